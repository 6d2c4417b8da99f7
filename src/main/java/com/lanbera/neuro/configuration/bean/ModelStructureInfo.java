package com.lanbera.neuro.configuration.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Minimal version written by the brain-link helper (the "beans" helper writes the full one): one
 * module of a robot structure, as the brain reports it in command 1001.
 */
public class ModelStructureInfo implements Parcelable {
    public int mIndex;
    public int type;
    public float angle;
    public int pIndex;
    public int pInterface;
    public int mInterface;
    public int matchType;

    public ModelStructureInfo() {
    }

    protected ModelStructureInfo(Parcel in) {
        mIndex = in.readInt();
        type = in.readInt();
        angle = in.readFloat();
        pIndex = in.readInt();
        pInterface = in.readInt();
        mInterface = in.readInt();
        matchType = in.readInt();
    }

    public static final Creator<ModelStructureInfo> CREATOR = new Creator<ModelStructureInfo>() {
        @Override
        public ModelStructureInfo createFromParcel(Parcel in) {
            return new ModelStructureInfo(in);
        }

        @Override
        public ModelStructureInfo[] newArray(int size) {
            return new ModelStructureInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIndex);
        dest.writeInt(type);
        dest.writeFloat(angle);
        dest.writeInt(pIndex);
        dest.writeInt(pInterface);
        dest.writeInt(mInterface);
        dest.writeInt(matchType);
    }
}
