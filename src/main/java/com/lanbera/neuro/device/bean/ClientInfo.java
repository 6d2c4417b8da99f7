/*
 * Builds the client description sent to the brain device. The two-argument constructor sets
 * jsonType 1, the user, the device model, the platform "Android", the app version, the device id
 * and the stored Blockly app_version. The four-argument constructor adds invite and reconnect on
 * top of that. The empty constructor leaves every field at its default.
 */
package com.lanbera.neuro.device.bean;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanbera.neuro.data.entity.BlocklyVersionInfo;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.utils.AppUtils;
import com.lanbera.neuro.utils.DeviceIdUtil;
import com.lanbera.neuro.utils.Utils;

public class ClientInfo {

    public int jsonType;
    public int userId;
    public String userName;
    public String deviceName;
    public String platform;
    public String brainAppVersion;
    public String appVersion;
    public String deviceToken;
    public String blocklyVersion;
    public int invite;
    public int reconnect;

    public ClientInfo() {
    }

    public ClientInfo(int userId, String userName) {
        jsonType = 1;
        this.userId = userId;
        this.userName = userName;
        deviceName = Build.MODEL;
        platform = "Android";
        brainAppVersion = "1.0";
        appVersion = AppUtils.getAppVersionName(Utils.getApp());
        deviceToken = DeviceIdUtil.getDeviceId(Utils.getApp());

        String json = User_SP.getBlocklyVisionInfo();
        // If nothing is stored, blocklyVersion is ""; otherwise the JSON is parsed into
        // BlocklyVersionInfo and only its app_version is kept.
        blocklyVersion = !TextUtils.isEmpty(json) ? new Gson().fromJson(json, BlocklyVersionInfo.class).app_version : "";
    }

    public ClientInfo(int userId, String userName, int invite, int reconnect) {
        this(userId, userName);
        this.invite = invite;
        this.reconnect = reconnect;
    }
}
