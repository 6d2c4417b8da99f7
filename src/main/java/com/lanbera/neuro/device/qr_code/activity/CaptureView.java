/*
 * Callbacks for a Wi-Fi check, the connect outcome, and a dialog showing an SSID and password.
 */
package com.lanbera.neuro.device.qr_code.activity;

import com.lanbera.neuro.base.BaseView;

/**
 * The screen that CapturePresenter drives.
 */
public interface CaptureView extends BaseView {
    void checkWifiEnabled();

    void connectFailed();

    void connectSuccess();

    void showAndroidQWifiSetDialog(String ssid, String pwd);
}
