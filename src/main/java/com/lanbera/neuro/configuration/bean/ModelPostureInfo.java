package com.lanbera.neuro.configuration.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Minimal version written by the brain-link helper (the "beans" helper writes the full one): the
 * target of one module, a servo angle or a wheel's speed and direction.
 */
public class ModelPostureInfo implements Parcelable {
    public int moduleId;
    public float angle;
    public int speed;
    public boolean forward;
    public boolean rotate;
    public int type;

    public ModelPostureInfo() {
    }

    public ModelPostureInfo(ModelStructureInfo info) {
        moduleId = info.mIndex;
        angle = info.angle;
        type = info.type;
    }

    protected ModelPostureInfo(Parcel in) {
        moduleId = in.readInt();
        angle = in.readFloat();
        speed = in.readInt();
        forward = in.readByte() != 0;
        rotate = in.readByte() != 0;
        type = in.readInt();
    }

    public static final Creator<ModelPostureInfo> CREATOR = new Creator<ModelPostureInfo>() {
        @Override
        public ModelPostureInfo createFromParcel(Parcel in) {
            return new ModelPostureInfo(in);
        }

        @Override
        public ModelPostureInfo[] newArray(int size) {
            return new ModelPostureInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(moduleId);
        dest.writeFloat(angle);
        dest.writeInt(speed);
        dest.writeByte((byte) (forward ? 1 : 0));
        dest.writeByte((byte) (rotate ? 1 : 0));
        dest.writeInt(type);
    }
}
