package com.lanbera.neuro.configuration.official.operate;

import android.util.SparseArray;

import com.lanbera.neuro.configuration.bean.OfficialButtonInfo;

/**
 * An official button placed on a panel control, with the icons the control shows for it.
 * imageRes is the icon (-1: none, the control keeps its own); a switch shows imageRes when its
 * mode is selected and imageNorRes otherwise. Press buttons take images instead: key 1 the normal
 * icon, key 2 the pressed one.
 */
public class OfficialButtonMapInfo {
    public OfficialButtonInfo buttonInfo;
    public int imageRes = -1;
    public int imageNorRes = -1;
    public SparseArray<Integer> images;

    public OfficialButtonMapInfo(OfficialButtonInfo buttonInfo, int imageRes) {
        this.buttonInfo = buttonInfo;
        this.imageRes = imageRes;
    }

    public OfficialButtonMapInfo(OfficialButtonInfo buttonInfo, SparseArray<Integer> images) {
        this.buttonInfo = buttonInfo;
        this.images = images;
    }
}
