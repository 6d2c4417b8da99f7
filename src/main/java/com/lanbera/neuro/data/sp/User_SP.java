/*
 * Stores per-user flags and values for the app in one private SharedPreferences file, opened once
 * when the class loads, through static getter and setter pairs. Each getter supplies a default for
 * a missing key, so a fresh install reads the first-open flags and the graphical guide flag as
 * true, guide step flags as false, numbers as 0 and the version info string as empty. Setters
 * write with apply, which updates the in-memory values at once and saves to disk in the
 * background, while clear uses commit and blocks until the file is written. Device info is kept as
 * a JSON string, and the UUID is created on its first read.
 */
package com.lanbera.neuro.data.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanbera.neuro.device.bean.DeviceInfo;
import com.lanbera.neuro.utils.DeviceIdUtil;
import com.lanbera.neuro.utils.Utils;

import timber.log.Timber;

public class User_SP {

    private static String FILE_USER_INFO = "user_info";
    /**
     * Opened during class initialization, so Utils.getApp() must already return the application
     * when any member of this class is first used.
     */
    public static SharedPreferences SP_USER_INFO =  Utils.getApp().getSharedPreferences(FILE_USER_INFO, Context.MODE_PRIVATE);

    /**
     * Key names under which values are stored; changing a string leaves the value saved under the
     * old name unreachable.
     */
    public static String APP_ISFIRSTOPEN = "app_isfirstopen";                                 //是否第一次打开客户端
    public static String PRIVACY_DISCLOSURE_CONFIRMED = "PrivacyDisclosureConfirmed";         //是否确定并接受"隐私声明及条款"
    public static String DEVICE_INFO = "device_info";
    public static String RECENT_USER_MODEL_ID = "recent_user_configuration_id";
    public static String RECENT_OFFICIAL_MODEL_ID = "recent_official_configuration_id";

    public static String EARCH_TAG_HISTORY_LIST = "earch_tag_history_list";                   //搜索关键词历史记录
    public static String TAG_JONITDEVELOP_HISTORY_LIST = "tag_jonitdevelop_history_list";      //关联开发关键词历史记录

    public static String SYS_MESSAGE_DIALOG_TIMESTAMP = "sys_message_dialog_timestamp";	//记录弹窗显示服务端推送的系统消息的上一次时间戳

    /**
     * 清空用户信息
     */
    public static void clear() {
        // commit writes synchronously, so the file is empty on disk when this returns; every
        // getter then falls back to its default.
        SharedPreferences.Editor editor = SP_USER_INFO.edit();
        editor.clear();
        editor.commit();
    }

    public static void setFirstOpenApp() {
        // First-open is stored inverted: the key is absent, and read as true, until this writes
        // false.
        SP_USER_INFO.edit().putBoolean(APP_ISFIRSTOPEN, false).apply();
    }

    public static boolean isFirstOpenApp() {
        return SP_USER_INFO.getBoolean(APP_ISFIRSTOPEN, true);
    }

    public static void setPrivacyDisclosureConfirmed() {
        // Only ever writes true; only clear brings the default of false back.
        SP_USER_INFO.edit().putBoolean(PRIVACY_DISCLOSURE_CONFIRMED, true).apply();
    }

    public static boolean isPrivacyDisclosureConfirmed() {
        return SP_USER_INFO.getBoolean(PRIVACY_DISCLOSURE_CONFIRMED, false);
    }

    public static void setUUID(String s) {
        SP_USER_INFO.edit().putString("device_token_UUID", s).apply();
    }

    /**
     * 获取uuid，为空时生成并保存
     */
    public static String getUUID() {
        // An empty or missing value triggers a new id from DeviceIdUtil, which is saved so later
        // calls return the same string until clear removes it.
        String deviceUUID = SP_USER_INFO.getString("device_token_UUID", "");
        if (TextUtils.isEmpty(deviceUUID)) {
            deviceUUID = DeviceIdUtil.getUUID();
            setUUID(deviceUUID);
        }
        return deviceUUID;
    }

    /**
     * 设置设备信息
     */
    public static void setDeviceInfo(DeviceInfo deviceinfo) {
        // A null device is stored as an empty string; otherwise getCleanJson supplies the JSON.
        SP_USER_INFO.edit().putString(DEVICE_INFO, deviceinfo == null ? "" : deviceinfo.getCleanJson())
                .apply();
    }

    public static DeviceInfo getDeviceInfo() {
        String strDeviceinfo = User_SP.SP_USER_INFO.getString(User_SP.DEVICE_INFO, null);
        // With no key stored the string is null and Gson returns null, so callers must handle a
        // null DeviceInfo.
        DeviceInfo deviceinfo = new Gson().fromJson(strDeviceinfo, DeviceInfo.class);
        return deviceinfo;
    }

    /**
     * 设置我的最新编辑的模型id
     * @param id
     */
    public static void setRecentUserModelId(int id) {
        SP_USER_INFO.edit().putInt(RECENT_USER_MODEL_ID, id).apply();
    }

    public static int getRecentUserModelId() {
        // A read before any write returns 0.
        return SP_USER_INFO.getInt(RECENT_USER_MODEL_ID, 0);
    }

    /**
     * 设置官方最新的模型id
     * @param id
     */
    public static void setRecentOfficialModelId(int id) {
        SP_USER_INFO.edit().putInt(RECENT_OFFICIAL_MODEL_ID, id).apply();
    }

    public static int getRecentOfficialModelId() {
        // Same default of 0 as the user model id; the value is also logged on each read.
        int mode_ID = SP_USER_INFO.getInt(RECENT_OFFICIAL_MODEL_ID, 0);

        Timber.i( "mode_ID=="+mode_ID );

        return mode_ID;
    }

    public static void setSystemMessageDialogTimestamp(long timestamp) {
        // Stored as a long; a read before any write returns 0.
        SP_USER_INFO.edit().putLong(SYS_MESSAGE_DIALOG_TIMESTAMP, timestamp).apply();
    }

    public static long getSystemMessageDialogTimestamp() {
        return SP_USER_INFO.getLong(SYS_MESSAGE_DIALOG_TIMESTAMP, 0);
    }

    /**
     * Each guide step has its own boolean key; a step setter only ever writes true, so a step
     * stays finished until clear.
     */
    private static final String SERVO_GUIDE_STEP_1 = "servo_guide_step_1";
    private static final String SERVO_GUIDE_STEP_2 = "servo_guide_step_2";
    private static final String SERVO_GUIDE_STEP_3 = "servo_guide_step_3";
    private static final String SERVO_GUIDE_STEP_4 = "servo_guide_step_4";
    private static final String SERVO_GUIDE_STEP_5 = "servo_guide_step_5";

    public static void setServoGuideStep1Finished() {
        SP_USER_INFO.edit().putBoolean(SERVO_GUIDE_STEP_1, true).apply();
    }

    public static boolean isServoGuideStep1Finish() {
        return SP_USER_INFO.getBoolean(SERVO_GUIDE_STEP_1, false);
    }

    public static void setServoGuideStep2Finished() {
        SP_USER_INFO.edit().putBoolean(SERVO_GUIDE_STEP_2, true).apply();
    }

    public static boolean isServoGuideStep2Finish() {
        return SP_USER_INFO.getBoolean(SERVO_GUIDE_STEP_2, false);
    }

    public static void setServoGuideStep3Finished() {
        SP_USER_INFO.edit().putBoolean(SERVO_GUIDE_STEP_3, true).apply();
    }

    public static boolean isServoGuideStep3Finish() {
        return SP_USER_INFO.getBoolean(SERVO_GUIDE_STEP_3, false);
    }

    public static void setServoGuideStep4Finished() {
        SP_USER_INFO.edit().putBoolean(SERVO_GUIDE_STEP_4, true).apply();
    }

    public static boolean isServoGuideStep4Finish() {
        return SP_USER_INFO.getBoolean(SERVO_GUIDE_STEP_4, false);
    }

    public static void setServoGuideStep5Finished() {
        SP_USER_INFO.edit().putBoolean(SERVO_GUIDE_STEP_5, true).apply();
    }

    public static boolean isServoGuideStep5Finish() {
        return SP_USER_INFO.getBoolean(SERVO_GUIDE_STEP_5, false);
    }



    /**
     * Same pattern as the servo steps: keys exist for steps 1, 2 and 4, each false until marked
     * finished.
     */
    private static final String STEERING_GUIDE_STEP_1 = "steering_guide_step_1";
    private static final String STEERING_GUIDE_STEP_2 = "steering_guide_step_2";
    private static final String STEERING_GUIDE_STEP_4 = "steering_guide_step_4";

    public static void setSteeringGuideStep1Finished() {
        SP_USER_INFO.edit().putBoolean(STEERING_GUIDE_STEP_1, true).apply();
    }

    public static boolean isSteeringGuideStep1Finish() {
        return SP_USER_INFO.getBoolean(STEERING_GUIDE_STEP_1, false);
    }

    public static void setSteeringGuideStep2Finished() {
        SP_USER_INFO.edit().putBoolean(STEERING_GUIDE_STEP_2, true).apply();
    }

    public static boolean isSteeringGuideStep2Finish() {
        return SP_USER_INFO.getBoolean(STEERING_GUIDE_STEP_2, false);
    }

    public static void setSteeringGuideStep4Finished() {
        SP_USER_INFO.edit().putBoolean(STEERING_GUIDE_STEP_4, true).apply();
    }

    public static boolean isSteeringGuideStep4Finish() {
        return SP_USER_INFO.getBoolean(STEERING_GUIDE_STEP_4, false);
    }



    /**
     * Two operate guide steps with the same write-true, default-false pattern.
     */
    private static final String OPERATE_GUIDE_STEP_1 = "operate_guide_step_1";
    private static final String OPERATE_GUIDE_STEP_2 = "operate_guide_step_2";

    public static void setOperateGuideStep1Finished() {
        SP_USER_INFO.edit().putBoolean(OPERATE_GUIDE_STEP_1, true).apply();
    }

    public static boolean isOperateGuideStep1Finish() {
        return SP_USER_INFO.getBoolean(OPERATE_GUIDE_STEP_1, false);
    }

    public static void setOperateGuideStep2Finished() {
        SP_USER_INFO.edit().putBoolean(OPERATE_GUIDE_STEP_2, true).apply();
    }

    public static boolean isOperateGuideStep2Finish() {
        return SP_USER_INFO.getBoolean(OPERATE_GUIDE_STEP_2, false);
    }


    /**
     * The key string "blockly_vision" holds whatever info string was last passed in;
     * getBlocklyVisionInfo returns an empty string when nothing was stored.
     */
    private static final String version_info = "blockly_vision";
    public static void setBlocklyVisionInfo(String info) {
        Timber.d( "versionInfo ：%s ",info );
        SP_USER_INFO.edit().putString(version_info, info).apply();
    }

    public static String getBlocklyVisionInfo() {
        return SP_USER_INFO.getString(version_info,"");
    }

    private static final String firstGraphicalGuide = "firstGraphicalGuide";
    /**
     * Unlike the step flags this setter takes the value, and the getter defaults to true, so the
     * guide counts as first until false is written.
     */
    public static void setIsFirstGraphicalGuide(boolean isFirst) {
        SP_USER_INFO.edit().putBoolean(firstGraphicalGuide, isFirst).apply();
    }

    public static boolean getIsFirstGraphicalGuide() {
        return SP_USER_INFO.getBoolean(firstGraphicalGuide,true);
    }

    private static final String startScan = "StartScan";
    /**
     * Holds the last value passed in, false if never set.
     */
    public static void setStartScan(boolean isStartScan) {
        SP_USER_INFO.edit().putBoolean(startScan, isStartScan).apply();
    }
    public static boolean getStartScan() {
        return SP_USER_INFO.getBoolean(startScan,false);
    }

    private static final String FirstBicGuide = "FirstBicGuide";
    public static void setFirstBicGuide(boolean isFirst) {
        SP_USER_INFO.edit().putBoolean(FirstBicGuide, isFirst).apply();
    }



    private static final String keyDebug_ClickCount = "debug_clickbot";
    /**
     * Stores a boolean under the key "debug_clickbot", read as false until set.
     */
    public static void setDebug(boolean debug) {
        SP_USER_INFO.edit().putBoolean(keyDebug_ClickCount, debug).apply();
    }

    public static boolean isDebug() {
        return SP_USER_INFO.getBoolean(keyDebug_ClickCount, false);
    }




    private static final String keyIsShowSteerGuide = "steer_guide";
    /**
     * Read with a default of true, so the guide shows until false is written.
     */
    public static void setSteerGuide(boolean isShow) {
        SP_USER_INFO.edit().putBoolean(keyIsShowSteerGuide, isShow).apply();
    }

    /**
     * 是否显示舵机操作引导，默认为true
     */
    public static boolean isShowSteerGuide() {
        return SP_USER_INFO.getBoolean(keyIsShowSteerGuide, true);
    }




    /**
     * 记录已进入过主页面(首页)
     */
    public static void setFirstOpenAppHome() {
        // Like setFirstOpenApp, writes false so later isFirstOpenAppHome calls return false; the
        // key is a literal, not one of the constants above.
        Timber.i( "setFirstOpenAppHome==" );
        SP_USER_INFO.edit().putBoolean("app_firstopenhome", false).apply();
    }

    public static boolean isFirstOpenAppHome() {
        boolean appFirstopenhome = SP_USER_INFO.getBoolean("app_firstopenhome", true);
        Timber.i( "app_firstopenhome=="+appFirstopenhome );
        return appFirstopenhome;
    }

    /**
     * bac的版本
     */
    public static void setBacVersion(int index) {
        // The version numbers are plain ints under literal keys, each 0 until first saved; the
        // bac, official and official JSON versions are stored independently of each other.
        SP_USER_INFO.edit().putInt("app_bac_version", index).apply();
    }

    public static int getBacVersion() {
        return SP_USER_INFO.getInt("app_bac_version", 0 );
    }

    /**
     * 官方模型的版本
     */
    public static void setOfficialVersion(int index) {
        SP_USER_INFO.edit().putInt("app_official_version", index).apply();
    }

    public static int getOfficialVersion() {
        return SP_USER_INFO.getInt("app_official_version", 0 );
    }


    /**
     * 官方模型Json的版本
     */
    public static void setOfficialJsonVersion(int index) {
        SP_USER_INFO.edit().putInt("app_official_json_version", index).apply();
    }

    public static int getOfficialJsonVersion() {
        return SP_USER_INFO.getInt("app_official_json_version", 0 );
    }

}
