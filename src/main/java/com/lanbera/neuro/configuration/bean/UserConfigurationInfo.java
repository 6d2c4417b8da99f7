/*
 * Holds a user's configuration on top of the base one: a name, pro actions, button lists keyed by
 * string and the current page. The copy constructor takes over the base structure, actions and
 * adapter. Id helpers choose the smallest free actIndex, and toJson writes only @Expose fields
 * with Gson.
 */
package com.lanbera.neuro.configuration.bean;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.lanbera.neuro.configuration.BaseConfigurationInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserConfigurationInfo extends BaseConfigurationInfo implements Parcelable {
    @Expose
    public String NAME;
    @Expose
    public List<ProActionInfo> ACTIONSPRO;
    @Expose
    public Map<String, List<ButtonInfo>> BUTTONS;
    @Expose
    public int CurrentPage;

    public UserConfigurationInfo() {

    }

    /**
     * Assigns references, so this object and the base share the same ACTIONS list and other
     * fields.
     */
    public UserConfigurationInfo(BaseConfigurationInfo baseConfigurationInfo) {
        this.STRUCTURE = baseConfigurationInfo.STRUCTURE;
        this.ACTIONS = baseConfigurationInfo.ACTIONS;
        this.ADAPTER = baseConfigurationInfo.ADAPTER;
    }

    /**
     * Linear search returning the first pro action with that actIndex, or null when the list is
     * null or has no match.
     */
    public ProActionInfo getProActionById(int actIndex){
        if (ACTIONSPRO == null) {
            return null;
        }
        for (ProActionInfo a : ACTIONSPRO) {
            if (actIndex == a.actIndex) {
                return a;
            }
        }
        return null;
    }

    /**
     * Largest actIndex in ACTIONS, or -1 when it is null or empty.
     */
    public int getMaxActionId() {
        int id = -1;
        if (ACTIONS != null && ACTIONS.size() > 0) {
            for (ActionInfo actionInfo : ACTIONS) {
                id = Math.max(id, actionInfo.actIndex);
            }
        }
        return id;
    }

    /**
     * Smallest non-negative actIndex not yet used; e.g. indices 0, 1, 3 give 2, and a null or
     * empty list gives 0.
     */
    public int getNewActionId() {
        int id = 0;
        List<ActionInfo> temp = new ArrayList<>();
        if (ACTIONS != null && !ACTIONS.isEmpty()) {
            temp.addAll(ACTIONS);
        }

        if (!temp.isEmpty()) {
            Set<Integer> setI = new HashSet<>();
            for (ActionInfo actionInfo : temp) {
                setI.add(actionInfo.actIndex);
            }

            while (setI.contains(id)) {
                id++;
            }
            return id;
        }


        return 0;
    }

    /**
     * Same search over ACTIONSPRO, so its ids are independent of those in ACTIONS.
     */
    public int getNewProActionId() {
        int id = 0;
        List<ProActionInfo> temp = new ArrayList<>();
        if (ACTIONSPRO != null && !ACTIONSPRO.isEmpty()) {
            temp.addAll(ACTIONSPRO);
        }

        if (!temp.isEmpty()) {
            Set<Integer> setI = new HashSet<>();
            for (ActionInfo actionInfo : temp) {
                setI.add(actionInfo.actIndex);
            }

            while (setI.contains(id)) {
                id++;
            }
            return id;
        }


        return 0;
    }

    public String toJson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = gsonBuilder.create();
        return gson.toJson(this);
    }
}
