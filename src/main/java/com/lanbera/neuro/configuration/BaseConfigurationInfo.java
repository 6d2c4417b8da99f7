package com.lanbera.neuro.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.lanbera.neuro.configuration.bean.AccessoryInfo;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * What every configuration holds: the module structure (STRUCTURE), the sensor modules the brain
 * reports beside it (SENSOR), the passive parts set in Unity (ADAPTER) and the actions (ACTIONS).
 * The field names are the JSON names.
 */
public class BaseConfigurationInfo implements Parcelable {
    /** Module type of a servo, a joint of the robot. */
    private static final int TYPE_JOINT = 1;
    /** Module type of a wheel motor. */
    private static final int TYPE_WHEEL = 3;

    @Expose
    public List<ModelStructureInfo> STRUCTURE;
    @Expose
    public List<ModelStructureInfo> SENSOR;
    @Expose
    public List<AccessoryInfo> ADAPTER;
    @Expose
    public List<ActionInfo> ACTIONS;

    public BaseConfigurationInfo() {
    }

    public BaseConfigurationInfo(List<ModelStructureInfo> structure, List<ModelStructureInfo> sensor,
                                 List<AccessoryInfo> adapter, List<ActionInfo> actions) {
        STRUCTURE = structure;
        SENSOR = sensor;
        ADAPTER = adapter;
        ACTIONS = actions;
    }

    /**
     * The first action of ACTIONS with this actIndex, or null.
     */
    public ActionInfo getActionById(int actIndex) {
        if (ACTIONS != null) {
            for (ActionInfo actionInfo : ACTIONS) {
                if (actionInfo.actIndex == actIndex) {
                    return actionInfo;
                }
            }
        }
        return null;
    }

    public int getModelNum() {
        return STRUCTURE == null ? 0 : STRUCTURE.size();
    }

    public int getJointNum() {
        return countType(TYPE_JOINT);
    }

    public int getWheelNum() {
        return countType(TYPE_WHEEL);
    }

    private int countType(int type) {
        int count = 0;
        if (STRUCTURE != null) {
            for (ModelStructureInfo info : STRUCTURE) {
                if (info.type == type) count++;
            }
        }
        return count;
    }

    /**
     * The module types the structure holds, ascending and comma separated, e.g. "1,3".
     */
    public String getType() {
        TreeSet<Integer> types = new TreeSet<>();
        if (STRUCTURE != null) {
            for (ModelStructureInfo info : STRUCTURE) {
                types.add(info.type);
            }
        }
        StringBuilder builder = new StringBuilder();
        for (Integer type : types) {
            if (builder.length() > 0) builder.append(",");
            builder.append(type);
        }
        return builder.toString();
    }

    public String getModelStructureJson() {
        return getModelStructureJson(STRUCTURE, SENSOR, ADAPTER);
    }

    /**
     * {"STRUCTURE":[...],"SENSOR":[...],"ADAPTER":[...]}, STRUCTURE first; null lists are left out.
     */
    public static String getModelStructureJson(List<ModelStructureInfo> structure, List<ModelStructureInfo> sensor,
                                               List<AccessoryInfo> adapter) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("STRUCTURE", structure);
        map.put("SENSOR", sensor);
        map.put("ADAPTER", adapter);
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(map);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(STRUCTURE);
        dest.writeTypedList(SENSOR);
        dest.writeTypedList(ADAPTER);
        dest.writeTypedList(ACTIONS);
    }
}
