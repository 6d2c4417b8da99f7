/*
 * Carries one module's posture for an action step, either built from a structure module or copied
 * from another posture, and passes it through a Parcel field by field; all six fields carry
 * @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation writes every one.
 */
package com.lanbera.neuro.configuration.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * The state of one module within an action step: a servo angle in degrees, or, for a rotating
 * module (rotate true), its speed and direction.
 */
public class ModelPostureInfo implements Parcelable {
    @Expose
    public int moduleId;
    @Expose
    public float angle;
    @Expose
    public int speed;
    @Expose
    public boolean forward;
    @Expose
    public boolean rotate;
    @Expose
    public int type;

    public ModelPostureInfo() {
    }

    /**
     * The module's index, type and current angle.
     */
    public ModelPostureInfo(ModelStructureInfo structureInfo) {
        // speed stays 0 and forward and rotate stay false, so the new posture is a plain servo
        // angle.
        moduleId = structureInfo.mIndex;
        type = structureInfo.type;
        angle = structureInfo.angle;
    }

    public ModelPostureInfo(ModelPostureInfo postureInfo) {
        // All six fields are primitives, so the copy is fully independent of its source.
        moduleId = postureInfo.moduleId;
        angle = postureInfo.angle;
        speed = postureInfo.speed;
        forward = postureInfo.forward;
        rotate = postureInfo.rotate;
        type = postureInfo.type;
    }

    protected ModelPostureInfo(Parcel in) {
        // Reads in writeToParcel's order (int, float, int, byte, byte, int); changing one side
        // alone misreads every later field.
        moduleId = in.readInt();
        angle = in.readFloat();
        speed = in.readInt();
        // Each boolean is one byte; any nonzero byte reads as true.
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
