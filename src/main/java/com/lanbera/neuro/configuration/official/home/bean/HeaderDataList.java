/*
 * Holds one header media entry (an int type plus two strings for a video picture and a video path)
 * and lets Android pass it between components through a Parcel.
 */
package com.lanbera.neuro.configuration.official.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HeaderDataList implements Parcelable {
    public int type;
    public String video_pic;
    public String video_path;

    /**
     * Reads the fields in the same order writeToParcel writes them: the int first, then the two
     * strings. If one side's order changes and the other's does not, values land in the wrong
     * fields.
     */
    protected HeaderDataList(Parcel in) {
        type = in.readInt();
        video_pic = in.readString();
        video_path = in.readString();
    }

    public static final Creator<HeaderDataList> CREATOR = new Creator<HeaderDataList>() {
        @Override
        public HeaderDataList createFromParcel(Parcel in) {
            return new HeaderDataList(in);
        }

        @Override
        public HeaderDataList[] newArray(int size) {
            return new HeaderDataList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(video_pic);
        dest.writeString(video_path);
    }
}
