package com.lanbera.neuro.configuration.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.lanbera.neuro.device.bean.StepInfo;

import java.util.List;

/**
 * One action of a configuration: its steps, each a posture held after a move. actType: 0 servo,
 * 1 rotate, 2 steering, 3 recorded (pro), 4 proportional, 5 logic.
 */
public class ActionInfo implements Parcelable {
    public static final int MODE_SERVO_ACTION = 0;      //伺服模式
    public static final int MODE_ROTATE_ACTION = 1;     //旋转模式
    public static final int MODE_STEERING_ACTION = 2;   //舵机模式
    public static final int MODE_RECORD_ACTION = 3;     //录制模式

    @Expose
    public int actIndex;
    @Expose
    public String actName;
    @Expose
    public int actType;
    @Expose
    public List<StepInfo> STEP;

    public ActionInfo() {
    }

    /**
     * Seconds the whole action takes: every step's execute and delay time.
     */
    public float getDuration() {
        float duration = 0;
        if (STEP != null) {
            for (StepInfo step : STEP) {
                duration += step.executeTime + step.delayTime;
            }
        }
        return duration;
    }

    /**
     * The highest stepIndex, or -1 without steps, so that max + 1 is the next free index.
     */
    public int getMaxStepIndex() {
        int max = -1;
        if (STEP != null) {
            for (StepInfo step : STEP) {
                max = Math.max(max, step.stepIndex);
            }
        }
        return max;
    }

    protected ActionInfo(Parcel in) {
        actIndex = in.readInt();
        actName = in.readString();
        actType = in.readInt();
        STEP = in.createTypedArrayList(StepInfo.CREATOR);
    }

    public static final Creator<ActionInfo> CREATOR = new Creator<ActionInfo>() {
        @Override
        public ActionInfo createFromParcel(Parcel in) {
            return new ActionInfo(in);
        }

        @Override
        public ActionInfo[] newArray(int size) {
            return new ActionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(actIndex);
        dest.writeString(actName);
        dest.writeInt(actType);
        dest.writeTypedList(STEP);
    }
}
