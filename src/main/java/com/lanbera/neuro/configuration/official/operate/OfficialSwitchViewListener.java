package com.lanbera.neuro.configuration.official.operate;

/**
 * Told when a mode switch of an official panel selects another mode. buttonIndex is the official
 * button bound to the selected option, or -1 when the option has none.
 */
public interface OfficialSwitchViewListener {

    void onModeChanged(OfficialOperateViewInterface view, int newMode, int buttonIndex);
}
