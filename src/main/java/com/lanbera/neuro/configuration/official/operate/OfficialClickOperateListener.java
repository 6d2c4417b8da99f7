package com.lanbera.neuro.configuration.official.operate;

/**
 * Told when a click control bound to an official button starts its action, ends it, or is
 * cancelled (a second click, or disabling while it runs).
 */
public interface OfficialClickOperateListener {

    void onStart(OfficialOperateViewInterface view, int buttonIndex);

    void onStop(OfficialOperateViewInterface view, int buttonIndex);

    void onCancel(OfficialOperateViewInterface view, int buttonIndex);
}
