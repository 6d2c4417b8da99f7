/*
 * Carries one help entry, with its title, content and an int type, and can travel inside a Bundle
 * or Intent as a Parcelable.
 */
package com.lanbera.neuro.setting.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A help entry, read from the help JSON asset.
 */
public class HelpBean implements Parcelable {
    public String title;
    public String content;
    public int type;

    public HelpBean() {
    }

    /**
     * Reads title, content and type in the same order that writeToParcel writes them. Changing the
     * order on one side only would shift the values into the wrong fields.
     */
    protected HelpBean(Parcel in) {
        title = in.readString();
        content = in.readString();
        type = in.readInt();
    }

    public static final Creator<HelpBean> CREATOR = new Creator<HelpBean>() {
        @Override
        public HelpBean createFromParcel(Parcel in) {
            return new HelpBean(in);
        }

        @Override
        public HelpBean[] newArray(int size) {
            // Used when a Parcel reads a HelpBean array; the returned slots start out null.
            return new HelpBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(type);
    }
}
