package com.lanbera.neuro.configuration.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One module of a robot's structure, as the brain reports it and as a configuration stores it.
 * The modules form a tree: each hangs on module pIndex, at that module's interface pInterface,
 * through its own interface mInterface; a module whose pIndex is not in the structure hangs on the
 * brain. circularInfo lists the further links that close loops. type: 1 servo (joint), 3 wheel,
 * 6 actuator, 7 sucker. matchType is set by matching (1 matched, see BaseConfigurationOperateHelper
 * for the issue codes) and read by Unity.
 */
public class ModelStructureInfo implements Parcelable {
    @Expose
    public int mIndex;
    @Expose
    public int type;
    @Expose
    public float angle;
    @Expose
    public int pIndex;
    @Expose
    public int pInterface;
    @Expose
    public int mInterface;
    @Expose
    public List<CircularInfo> circularInfo;
    @Expose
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
        circularInfo = in.createTypedArrayList(CircularInfo.CREATOR);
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
        dest.writeTypedList(circularInfo);
        dest.writeInt(matchType);
    }
}
