/*
 * Contract for a user-configuration screen that handles item operations, receives a configuration
 * count, and opens dialogs or creation.
 */
package com.lanbera.neuro.configuration.custom;

import com.lanbera.neuro.base.BaseView;

public interface UserConfigurationView extends BaseView, UserConfigurationAdapter.ItemOperateListener {

    void onGetUserConfigurationCount(int count);

    void showBrainConnectDialog();

    void navToCreate();

}
