package com.lanbera.neuro.unity;

/**
 * The calls Unity makes into the app, by method name, on Unity's own thread. MainActivity
 * implements it and turns most of them into {@link UnityInterface#EVENT_UNITY_ACTION} bundles.
 */
public interface UnityInvokeInterface {

    /** Unity's home scene is loaded. */
    void unityEnterHome();

    void unityGoto(int param);

    void unityShowDialog(int dialogType);

    void unityShowMessage(String message, float seconds);

    void unityDismissDialog(int dialogType);

    /** The 3D model asked for with tellUnityCreate3DModel is built. */
    void unityCustomInitFinished();

    void unityLockModule(int lock, int id);

    void unitySelectModule(int index, int id);

    void unityStringData(int dataType, String jsonInfo);

    void unityGetFirmware(int index);

    void unityVideoFinished(String param);

    void unityBrainStringData(int dataType, String jsonData);

    void unityMeetBic(String param);

    void unityBacPressBtn(int arg);

    void unityBacSkillShow(int arg);

    void unityCallWindow(int type);

    void unityCameraOperate(String state);

    void unityExecuteActionCommand(int bid, int type);

    void unityOfficialExit(int index);

    void unityJoystick(int actId, float speed, float angle);
}
