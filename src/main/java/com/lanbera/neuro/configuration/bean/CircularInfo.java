package com.lanbera.neuro.configuration.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * A second link of a module that closes a loop: the module is also joined to module cPindex, at
 * that module's interface cPinterface, through its own interface cMinterface.
 */
public class CircularInfo implements Parcelable {
    @Expose
    public int cPindex;
    @Expose
    public int cPinterface;
    @Expose
    public int cMinterface;

    public CircularInfo() {
    }

    protected CircularInfo(Parcel in) {
        cPindex = in.readInt();
        cPinterface = in.readInt();
        cMinterface = in.readInt();
    }

    public static final Creator<CircularInfo> CREATOR = new Creator<CircularInfo>() {
        @Override
        public CircularInfo createFromParcel(Parcel in) {
            return new CircularInfo(in);
        }

        @Override
        public CircularInfo[] newArray(int size) {
            return new CircularInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cPindex);
        dest.writeInt(cPinterface);
        dest.writeInt(cMinterface);
    }
}
