package com.lanbera.neuro.configuration.bean;

import android.os.Parcel;

/**
 * An action of the ACTIONSPRO list (proportional and logic actions), kept apart from ACTIONS.
 */
public class ProActionInfo extends ActionInfo {

    public ProActionInfo() {
    }

    protected ProActionInfo(Parcel in) {
        super(in);
    }

    public static final Creator<ProActionInfo> CREATOR = new Creator<ProActionInfo>() {
        @Override
        public ProActionInfo createFromParcel(Parcel in) {
            return new ProActionInfo(in);
        }

        @Override
        public ProActionInfo[] newArray(int size) {
            return new ProActionInfo[size];
        }
    };
}
