/*
 * Asks the screen to run a camera operation named by a string, or to exit with an int argument.
 */
package com.lanbera.neuro.configuration.official.operate.sizu;

import com.lanbera.neuro.base.BaseView;

/**
 * The screen that OfficialProPresenter drives.
 */
public interface OfficialProView extends BaseView {
    void cameraOperate(String operate);

    void officialExit(int exit);
}
