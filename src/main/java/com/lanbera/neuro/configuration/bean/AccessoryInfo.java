package com.lanbera.neuro.configuration.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * A passive part (wheel, plate ...) that Unity lets the user put on module mIndex, at its interface
 * mInterface. The brain cannot see these parts.
 */
public class AccessoryInfo implements Parcelable {
    @Expose
    public int mIndex;
    @Expose
    public int mInterface;
    @Expose
    public int type;

    public AccessoryInfo() {
    }

    protected AccessoryInfo(Parcel in) {
        mIndex = in.readInt();
        mInterface = in.readInt();
        type = in.readInt();
    }

    public static final Creator<AccessoryInfo> CREATOR = new Creator<AccessoryInfo>() {
        @Override
        public AccessoryInfo createFromParcel(Parcel in) {
            return new AccessoryInfo(in);
        }

        @Override
        public AccessoryInfo[] newArray(int size) {
            return new AccessoryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIndex);
        dest.writeInt(mInterface);
        dest.writeInt(type);
    }
}
