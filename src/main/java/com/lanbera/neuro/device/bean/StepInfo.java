/*
 * Holds one step: its index, delay, execute and start times, segment and steering indices, a list
 * of postures and a pose colour string. Fields marked @Expose are the ones Gson reads and writes
 * when exposure filtering is on, so minExecuteTime, isGroupNode and groupNumber are skipped by it.
 * The Parcelable support writes and reads all eleven fields in one fixed order, so a step can be
 * passed between Android components.
 */
package com.lanbera.neuro.device.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.ArrayMap;

import com.google.gson.annotations.Expose;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;

import java.util.List;
import java.util.Map;


public class StepInfo implements Parcelable {


    @Expose
    public int stepIndex;
    @Expose
    public float delayTime;
    @Expose
    public float executeTime;
    @Expose
    public int segmentIndex;
    @Expose
    public int steeringIndex;
    @Expose
    public List<ModelPostureInfo> POSTURE;

    public float minExecuteTime;
    public int isGroupNode;
    public int groupNumber;
    @Expose
    public float startTime;
    @Expose
    public String poseRGB;

    public StepInfo() {
    }

    /**
     * Builds a map from each posture's moduleId to that posture. If two entries share a moduleId,
     * the later one replaces the earlier. A null or empty POSTURE list returns null rather than an
     * empty map, so callers must check for null.
     */
    public Map<Integer, ModelPostureInfo> getPostureMap() {
        if (POSTURE != null && POSTURE.size() > 0) {
            Map<Integer, ModelPostureInfo> map = new ArrayMap<>();
            for (int i = 0; i < POSTURE.size(); i++) {
                map.put(POSTURE.get(i).moduleId, POSTURE.get(i));
            }
            return map;
        }
        return null;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one method but not the other shifts every later read onto the wrong
     * bytes.
     */
    protected StepInfo(Parcel in) {
        stepIndex = in.readInt();
        delayTime = in.readFloat();
        executeTime = in.readFloat();
        segmentIndex = in.readInt();
        steeringIndex = in.readInt();
        POSTURE = in.createTypedArrayList(ModelPostureInfo.CREATOR);
        minExecuteTime = in.readFloat();
        isGroupNode = in.readInt();
        groupNumber = in.readInt();
        startTime = in.readFloat();
        poseRGB = in.readString();
    }

    public static final Creator<StepInfo> CREATOR = new Creator<StepInfo>() {
        @Override
        public StepInfo createFromParcel(Parcel in) {
            return new StepInfo(in);
        }

        @Override
        public StepInfo[] newArray(int size) {
            return new StepInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field.
        dest.writeInt(stepIndex);
        dest.writeFloat(delayTime);
        dest.writeFloat(executeTime);
        dest.writeInt(segmentIndex);
        dest.writeInt(steeringIndex);
        dest.writeTypedList(POSTURE);
        dest.writeFloat(minExecuteTime);
        dest.writeInt(isGroupNode);
        dest.writeInt(groupNumber);
        dest.writeFloat(startTime);
        dest.writeString(poseRGB);
    }
}
