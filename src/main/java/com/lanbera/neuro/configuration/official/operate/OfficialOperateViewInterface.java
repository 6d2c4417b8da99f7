package com.lanbera.neuro.configuration.official.operate;

/**
 * A control on an official robot's panel. The panel enables and disables its controls as a group
 * while one of them runs, and stops them all at once.
 */
public interface OfficialOperateViewInterface {

    void setEnable(boolean enable);

    /**
     * Stops a running animation or action of this control.
     */
    void stopExecute();
}
