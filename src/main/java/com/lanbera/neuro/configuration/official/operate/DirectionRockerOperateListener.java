package com.lanbera.neuro.configuration.official.operate;

/**
 * Told while a one-axis direction rocker is dragged (ratio 0..1 along its axis) and when it is let
 * go or cancelled.
 */
public interface DirectionRockerOperateListener {

    void onChange(OfficialOperateViewInterface view, int buttonIndex, float ratio);

    void onCancel(OfficialOperateViewInterface view, int buttonIndex, float ratio);
}
