/*
 * Callbacks to refresh the found-brain list, show or hide a confirm dialog for one DeviceInfo, and
 * report a connect's outcome.
 */
package com.lanbera.neuro.device.newconnect;

import com.lanbera.neuro.device.bean.DeviceInfo;
import com.lanbera.neuro.base.BaseView;

/**
 * The screen that BrainSearchConnectPresenter drives.
 */
public interface BrainSearchConnectView extends BaseView {
    void hintConfirmConnectDialog();

    void notifyDataSetChanged();

    void onConnectFailed();

    void onConnectSuccess();

    void showConfirmConnectDialog(DeviceInfo deviceInfo);
}
