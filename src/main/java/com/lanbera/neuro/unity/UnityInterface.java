package com.lanbera.neuro.unity;

import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;
import timber.log.Timber;

/**
 * The app's side of the Unity bridge. Each tell* call sends one message to the bridge object in
 * Unity's scene through UnityPlayer.UnitySendMessage: the method is the Java method's name, and
 * the single String argument is the caller's argument as text (int and boolean as String.valueOf,
 * a Locale as its tag such as zh-CN). Several arguments are joined with "|", the separator the
 * brain state already uses ("1|80"). A call without arguments sends "". It may be called from any
 * thread.
 * <p>
 * What Unity reports back reaches MainActivity through {@link UnityInvokeInterface}; MainActivity
 * publishes it on {@link #EVENT_UNITY_ACTION} as a Bundle with an int "action" and its values.
 */
public class UnityInterface {

    /** The GameObject in Unity's scene that receives the app's messages. */
    public static final String UNITY_OBJECT = "AppBridge";

    /** Direction argument of tellUnityRotateParameter: the module stops rotating. */
    public static final int ROTATE_STOP = -1;

    public static final PublishSubject<Bundle> EVENT_UNITY_ACTION = PublishSubject.create();

    /**
     * Unity's actions as MainActivity publishes them. Like the other event getters, nothing is
     * replayed to a late subscriber, and a slow one gets only the newest pending bundle.
     */
    public static Flowable<Bundle> getUnityActionEvent() {
        return EVENT_UNITY_ACTION.toFlowable(BackpressureStrategy.LATEST);
    }

    public static void tellUnityActionType(int type) {
        send("tellUnityActionType", type);
    }

    public static void tellUnityActionExecute(String state) {
        send("tellUnityActionExecute", state);
    }

    public static void tellUnityBacCorrect(String value) {
        send("tellUnityBacCorrect", value);
    }

    public static void tellUnityBrainStructure(String json) {
        send("tellUnityBrainStructure", json);
    }

    public static void tellUnityCameraOperateResult(String result) {
        send("tellUnityCameraOperateResult", result);
    }

    public static void tellUnityCaptureModelPicture(int modelId) {
        send("tellUnityCaptureModelPicture", modelId);
    }

    public static void tellUnityClearModuleRotateData() {
        send("tellUnityClearModuleRotateData");
    }

    public static void tellUnityClearSelectedModule() {
        send("tellUnityClearSelectedModule");
    }

    public static void tellUnityCloseBlur() {
        send("tellUnityCloseBlur");
    }

    public static void tellUnityCreate3DModel(int createType) {
        send("tellUnityCreate3DModel", createType);
    }

    public static void tellUnityCurrentJoyStickData(String json) {
        send("tellUnityCurrentJoyStickData", json);
    }

    public static void tellUnityEnterGraphicalProgram() {
        send("tellUnityEnterGraphicalProgram");
    }

    public static void tellUnityEnterTestDriveMode(int mode) {
        send("tellUnityEnterTestDriveMode", mode);
    }

    public static void tellUnityExecuteResponse(String json) {
        send("tellUnityExecuteResponse", json);
    }

    public static void tellUnityExitCustomEdit(String param) {
        send("tellUnityExitCustomEdit", param);
    }

    public static void tellUnityExitGraphicalProgram() {
        send("tellUnityExitGraphicalProgram");
    }

    public static void tellUnityFocusModel(String focus) {
        send("tellUnityFocusModel", focus);
    }

    public static void tellUnityGetModelLockState() {
        send("tellUnityGetModelLockState");
    }

    public static void tellUnityGraphicalGetMotionType(String json) {
        send("tellUnityGraphicalGetMotionType", json);
    }

    public static void tellUnityGraphicalProgramOperateAction(String param) {
        send("tellUnityGraphicalProgramOperateAction", param);
    }

    public static void tellUnityGraphicalProgramShow(String json) {
        send("tellUnityGraphicalProgramShow", json);
    }

    public static void tellUnityLanguage(Locale locale) {
        send("tellUnityLanguage", locale);
    }

    public static void tellUnityLoadScene(String sceneName) {
        send("tellUnityLoadScene", sceneName);
    }

    public static void tellUnityLockModel(int isLock) {
        send("tellUnityLockModel", isLock);
    }

    public static void tellUnityMatchEnter(String path) {
        send("tellUnityMatchEnter", path);
    }

    public static void tellUnityMatchMode(int mode) {
        send("tellUnityMatchMode", mode);
    }

    public static void tellUnityModelClickPermit(boolean lockAble, boolean selectAble) {
        send("tellUnityModelClickPermit", lockAble, selectAble);
    }

    public static void tellUnityModulesData(String json) {
        send("tellUnityModulesData", json);
    }

    public static void tellUnityOfficialControlEnter(String param) {
        send("tellUnityOfficialControlEnter", param);
    }

    public static void tellUnityOpenBlur(int blur) {
        send("tellUnityOpenBlur", blur);
    }

    public static void tellUnityPreviewStructure(boolean isFullMatch) {
        send("tellUnityPreviewStructure", isFullMatch);
    }

    public static void tellUnityProSetCharacterState(String state) {
        send("tellUnityProSetCharacterState", state);
    }

    public static void tellUnityProSetMatchState(String state) {
        send("tellUnityProSetMatchState", state);
    }

    public static void tellUnityReceiveFileInfo(String json) {
        send("tellUnityReceiveFileInfo", json);
    }

    public static void tellUnityResetModulesState(String param) {
        send("tellUnityResetModulesState", param);
    }

    public static void tellUnityRotateData(String json) {
        send("tellUnityRotateData", json);
    }

    public static void tellUnityRotateParameter(int direction, int moduleId, int speed) {
        send("tellUnityRotateParameter", direction, moduleId, speed);
    }

    public static void tellUnitySaveConfigurationSuccess() {
        send("tellUnitySaveConfigurationSuccess");
    }

    public static void tellUnityScrollbarLocation(int px) {
        send("tellUnityScrollbarLocation", px);
    }

    public static void tellUnitySetUnityBrainState(String state) {
        send("tellUnitySetUnityBrainState", state);
    }

    public static void tellUnityShow3DModel(int show) {
        send("tellUnityShow3DModel", show);
    }

    public static void tellUnityShowSubtitle(String subtitle) {
        send("tellUnityShowSubtitle", subtitle);
    }

    public static void tellUnitySkillInit(String skill) {
        send("tellUnitySkillInit", skill);
    }

    public static void tellGetPKMsgFromBrain(String json) {
        send("tellGetPKMsgFromBrain", json);
    }

    public static void modelCameraMatchProcessFinished(int matchState) {
        send("modelCameraMatchProcessFinished", matchState);
    }

    private static void send(String method, Object... args) {
        StringBuilder argument = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                argument.append('|');
            }
            Object arg = args[i];
            argument.append(arg instanceof Locale ? ((Locale) arg).toLanguageTag() : String.valueOf(arg));
        }
        Timber.i("UnitySendMessage %s(%s)", method, argument);
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, argument.toString());
    }
}
