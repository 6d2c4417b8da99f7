package com.lanbera.neuro.configuration.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanbera.neuro.device.bean.StepInfo;

import java.util.List;

/**
 * Minimal version written by the brain-link helper (the "beans" helper writes the full one): an
 * action made of timed steps.
 */
public class ActionInfo implements Parcelable {
    public int actIndex;
    public int actType;
    public String actName;
    public List<StepInfo> STEP;

    public ActionInfo() {
    }

    protected ActionInfo(Parcel in) {
        actIndex = in.readInt();
        actType = in.readInt();
        actName = in.readString();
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
        dest.writeInt(actType);
        dest.writeString(actName);
        dest.writeTypedList(STEP);
    }
}
