/*
 * Shows the connection page for the brain device and handles its taps. On every resume it reads
 * the connection flag and device info from AppDataManager into state (1 connected, 0 not), redraws
 * the page for that state, and subscribes once to socket state changes and to the brain's reply
 * values. It also writes the current Wi-Fi SSID into wifiName when one can be read. Renaming sends
 * a JSON message with jsonType 3 and shows the new name at once; the reply stream keeps it, or a
 * failure reply or a 5-second timeout puts the old name back. Router setup needs location services
 * on and location permission granted first.
 */
package com.lanbera.neuro.device.newconnect;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.aliya.permission.PermissionCallback;
import com.aliya.permission.PermissionManager;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseTitleDialogFragment2;
import com.lanbera.neuro.base.BaseTitleFragment;
import com.lanbera.neuro.configuration.program.bean.BrainVersionJsonData;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.device.bean.DeviceInfo;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.utils.AppUtils;
import com.lanbera.neuro.utils.JsonTricks;
import com.lanbera.neuro.utils.NetworkUtils;
import com.lanbera.neuro.utils.PermissionUtil;
import com.lanbera.neuro.utils.StringUtils;
import com.lanbera.neuro.utils.Utils;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.utils.glideutil.GlideUtils;
import com.lanbera.neuro.widget.CircleProgressBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;


public class BrainConnectFragment extends BaseTitleFragment {
    @BindView(R.id.image_type)
    ImageView image_type;
    @BindView(R.id.brain_name)
    TextView brainName;
    @BindView(R.id.wifi_name)
    TextView wifiName;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.progress)
    CircleProgressBar progress;
    @BindView(R.id.batter_linear)
    LinearLayout batterLinear;
    @BindView(R.id.battery)
    View battery;
    @BindView(R.id.linear1)
    LinearLayout linear1;
    @BindView(R.id.linear2)
    LinearLayout linear2;
    @BindView(R.id.linear3)
    LinearLayout linear3;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.connect_button)
    TextView connectButton;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.connect_type_text)
    TextView connectTypeText;

    /**
     * Device, version and battery data are read from mDataManager; mSocketManager is used here
     * only to disconnect.
     */
    private AppDataManager mDataManager = AppDataManager.getInstance();
    private SocketManager mSocketManager = SocketManager.getInstance();
    private DeviceInfo mDeviceInfo;
    /**
     * Full height of the battery fill bar, read from R.dimen.dp_15 in initView; setBatteryLevel
     * scales it by level/100.
     */
    private int maxBatteryLevelHeight;

    @Override
    public int setContentView() {
        return R.layout.fragment_brain_connect;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        isOnViewCreated = false;
        maxBatteryLevelHeight = ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_15);
        initTitleBar();
        onViewClick();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    private void onViewClick() {
        // Renaming is offered only when version data exists and checkBrainIsSupportVersion accepts
        // the reported brain version against a threshold. The threshold is 1.5.0, or 1.0.0 when
        // version_type is 2. Missing data shows the version tip instead.
        ViewClickUtils.setClick(linear1, view -> {
            BrainVersionJsonData data = mDataManager.brainVersionJsonData;
            String brain_version = "1.5.0";
            if (data != null && data.getVersion_type() == 2) {
                brain_version = "1.0.0";
            }
            Timber.i("supportBrainVersion==" + brain_version);
            if (data != null && AppUtils.checkBrainIsSupportVersion(brain_version, data.getBrain_version())) {
                createNameActionDialog();
            } else {
                showNegativeToast(R.string.cr_brain_version_tip, "");
            }
        });
        ViewClickUtils.setClick(linear2, view -> {
            // While connected, router setup is refused with a disconnect-first toast. Otherwise
            // location services must be on; if they are off, the system location settings open
            // instead of the permission request.
            if (state == 1) {
                showPositiveToast(R.string.cr_brain_disconnectfirst, "");
            } else {
                if (!isLocationEnabled()) {
                    startAppSettings();
                } else {
                    gotoConnectBrain();
                }

            }
        });
        ViewClickUtils.setClick(linear3, view -> {
            // Uses the same check as renaming but with thresholds 1.6.3, or 1.7.8 for version_type
            // 2. A passing version gets the latest-version toast; anything else, including missing
            // data, gets the update tip dialog.
            BrainVersionJsonData brainVersionJsonData = mDataManager.brainVersionJsonData;
            String brain_version = "1.6.3";
            if (brainVersionJsonData != null && brainVersionJsonData.getVersion_type() == 2) {
                brain_version = "1.7.8";
            }
            if (brainVersionJsonData != null && AppUtils.checkBrainIsSupportVersion(brain_version, brainVersionJsonData.getBrain_version())) {
                showPositiveToast(R.string.cr_set_latestversion, "");
            } else {
                showBrainNewVesion(false);
            }
        });
        ViewClickUtils.setClick(connectButton, view -> {
            // The same button acts by state: when connected it asks to disconnect, otherwise it
            // navigates to the search screen.
            if (state == 1) {
                showDisconnectDialog();
            } else {
                BrainSearchConnectFragment.startBrainSearchConnectFragment(connectButton);
            }
        });
    }

    /**
     * isApp picks the message, the app text for true and the brain update tip for false; only
     * false is passed in this file. The confirm handler hides the dialog by the same tag it is
     * shown under.
     */
    private void showBrainNewVesion(boolean isApp) {
        showDialog(BaseDialogFactory.createNoTitleSingConfirm(mContext, R.string.cr_confirm, view -> {
            hideDialog(null, "name_notitle_sing_button_dialog");
        }, getString(isApp ? R.string.cr_comm_version_tip : R.string.cr_brain_version_tip)),
                "name_notitle_sing_button_dialog", true);
    }

    /**
     * The name on screen when the rename dialog opened; both the failure reply and the timeout
     * restore it.
     */
    String oldName;
    /**
     * The pending rollback, kept so monitorBrainSendData can cancel it when a reply arrives.
     */
    Runnable renameRun;

    public void createNameActionDialog() {
        oldName = brainName.getText().toString().trim();
        View customView = LayoutInflater.from(mContext).inflate(R.layout.dialog_brain_rename_edit, null);
        ImageView finish_renamedialog = customView.findViewById(R.id.finish_renamedialog);
        EditText et_text = customView.findViewById(R.id.et_text);
        et_text.setText(StringUtils.isEmpty(oldName));
        ViewColorUtils.setColor(et_text, ContextCompat.getColor(mContext, R.color.color_f7f7f7));
        ViewClickUtils.setClick(finish_renamedialog, view -> {
            hideDialog(null, "tag_notitile_sing_custom_dialog");
        });
        showDialog(BaseDialogFactory.createSingCustomViewDialog(mContext, customView, view -> {
            // Empty input, or input longer than 12 characters, returns early with a toast and
            // leaves the dialog open. A name equal to oldName skips sending and only closes the
            // dialog.
            String newName = et_text.getText().toString().trim();
            if (TextUtils.isEmpty(newName)) {
                showNegativeToast(R.string.cr_empty_input, "");
                return;
            }
            if (newName.length() > 12) {
                showNegativeToast(String.format(getString(R.string.cr_app_input_toolong), 1, 12), "");
                return;
            }
            if (!TextUtils.equals(newName, oldName)) {
                try {
                    // The new name is shown before the brain confirms it; monitorBrainSendData
                    // later reads it back from brainName to save it on success.
                    brainName.setText(StringUtils.isEmpty(newName));
                    JSONObject object = new JSONObject();
                    object.put("jsonType", 3);
                    object.put("name", newName);
                    String data = object.toString();
                    showLoading("");
                    // Restore the old name if the brain does not confirm within 5 seconds
                    renameRun = () -> {
                        // The rollback runs only while brainName is still bound; otherwise the
                        // timeout does nothing.
                        if (brainName != null) {
                            showNegativeToast(R.string.cr_save_error, "");
                            brainName.setText(StringUtils.isEmpty(oldName));
                            hideLoading();
                        }
                    };
                    // Runs renameRun on the UI thread after 5000 ms unless monitorBrainSendData
                    // clears it first.
                    Utils.runOnUiThreadDelayed(renameRun, 5000);
                    mDataManager.commSendJsonData(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached on every path that does not return early, including an unchanged name and a
            // JSONException, so the dialog always closes there.
            hideDialog(null, "tag_notitile_sing_custom_dialog");
        }, getString(R.string.cr_confirm)), "tag_notitile_sing_custom_dialog");
    }

    /**
     * Only opens the system location settings; the user has to tap the router item again on
     * returning.
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        getActivity().startActivity(intent);
    }

    /**
     * On KitKat and later, any LOCATION_MODE other than LOCATION_MODE_OFF counts as enabled, and a
     * missing setting counts as disabled. Older versions count any non-empty list of allowed
     * providers as enabled.
     */
    public boolean isLocationEnabled() {
        int locationMode = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            Timber.d("locationMode = %d", locationMode);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    private void gotoConnectBrain() {
        Timber.i("gotoConnectBrain ");
        // Asks for fine and coarse location together. Only a grant leads to router setup; a denial
        // shows the rationale dialog, whose confirm button opens the app's permission settings.
        PermissionManager.request(mContext, new PermissionCallback() {
            @Override
            public void onGranted(boolean already) {
                BrainSetRouterFragment.startBrainSetRouterFragment(linear2, null);
            }

            @Override
            public void onDenied(List<String> deniedPermissions, List<String> neverAskPermissions) {
                showPermissionRationaleDialog(getString(R.string.permission_of_scan_message));
            }
        }, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
    }

    public BaseTitleDialogFragment2 permissionRationaleDialog;

    /**
     * The dialog is built on the first call only, so its message comes from that call. Later calls
     * reuse it and show it only if it is not already showing.
     */
    public void showPermissionRationaleDialog(String msg) {
        if (permissionRationaleDialog == null) {
            permissionRationaleDialog = BaseDialogFactory.createPermissionRationaleDialog(msg,
                    v -> {
                        PermissionUtil.gotoPermission(getActivity());
                        hideDialog(permissionRationaleDialog, "PermissionRationaleDialog");
                    }, v -> hideDialog(permissionRationaleDialog, "PermissionRationaleDialog")
            );
        }
        if (!permissionRationaleDialog.isShowing()) {
            showDialog(permissionRationaleDialog, "PermissionRationaleDialog");
        }
    }


    /**
     * With Wi-Fi off, only a toast is shown. Otherwise wifiName is set only when the SSID is
     * non-empty and not "00:00:00:00:00:00", "0x" or "<unknown ssid>". The double quotes around it
     * are stripped, so "\"Home\"" becomes Home.
     */
    private void getCurrentStepByWifiState() {
        boolean currWifiState = NetworkUtils.getWifiEnabled();
        if (!currWifiState) {
            showNegativeToast(R.string.cr_tcp_wifi_open_check2, "");
        } else {
            WifiInfo wifiInfo = NetworkUtils.getWifiConnectionInfo();
            Timber.d("frequency = %d ssid : %s", wifiInfo == null ? 0 : wifiInfo.getFrequency(), wifiInfo == null ? "wifiInfo = null" : wifiInfo.getSSID());
            if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())
                    && (!TextUtils.equals("00:00:00:00:00:00", wifiInfo.getSSID()))
                    && (!TextUtils.equals("0x", wifiInfo.getSSID()))
                    && (!TextUtils.equals("<unknown ssid>", wifiInfo.getSSID()))) {
                String ssid = wifiInfo.getSSID().replaceAll("\"", "");
                wifiName.setText(ssid);

                Timber.d("ssid : %s", ssid);
            }
        }
    }

    /**
     * Confirming hides the dialog and then disconnects. If the socket then reports a state other
     * than 1, the subscription in monitorBrainConnectState leaves this page.
     */
    public void showDisconnectDialog() {
        showDialog(BaseDialogFactory.createNoTitleCommontDialog(mContext, getString(R.string.cr_confirm), getString(R.string.cr_cancel),
                v -> {
                    hideDialog(null, "commont_notitle_dialog");
                    mSocketManager.disConnect();
                }, v -> hideDialog(null, "commont_notitle_dialog"), getString(R.string.cr_brain_disconnect_tip)), "commont_notitle_dialog");
    }


    private void initTitleBar() {
        title.setText(R.string.cr_brain_connect_tip);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is drawn before getCurrentStepByWifiState, so a readable live SSID replaces the
        // ssid taken from mDeviceInfo. The two monitor calls are safe to repeat on each resume
        // because each subscribes only when no live subscription exists.
        setBrainConnectView();
        monitorBrainConnectState();
        monitorBrainSendData();
        getCurrentStepByWifiState();
    }

    /**
     * 1 only when AppDataManager reports a connection and device info is present; the click
     * handlers branch on it.
     */
    private int state;

    public void setBrainConnectView() {
        mDeviceInfo = getDeviceInfo();
        Timber.i("mDeviceInfo==%s", JsonTricks.getSimpleString(mDeviceInfo));
        // A reported connection with null device info still gives 0, so the page is drawn as
        // disconnected.
        state = isBrainConnect() && mDeviceInfo != null ? 1 : 0;
        if (state == 1) {
            connectButton.setBackground(getResources().getDrawable(R.drawable.comm_stroke_circle));
            ViewColorUtils.setStrokeColor(connectButton, getResources().getColor(R.color.color_6d7dff));
            connectButton.setTextColor(getResources().getColor(R.color.color_6d7dff));
            connectButton.setText(R.string.cr_brain_disconnect);
            linear1.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
            linear3.setVisibility(View.VISIBLE);
            connectTypeText.setTextColor(getResources().getColor(R.color.color_10D23D));
            connectTypeText.setText(R.string.cr_brain_to_connect);
            if (mDeviceInfo != null) {
                wifiName.setVisibility(View.VISIBLE);
                wifiName.setText(StringUtils.isEmpty(mDeviceInfo.ssid));
            }
            // The name and the "v"-prefixed version come from brainVersionJsonData, not from
            // mDeviceInfo, and stay unchanged when that data is null.
            BrainVersionJsonData versionJsonData = mDataManager.brainVersionJsonData;
            if (versionJsonData != null) {
                brainName.setText(StringUtils.isEmpty(versionJsonData.getName()));
                text3.setText(StringUtils.isEmpty("v" + versionJsonData.getBrain_version()));
            }

            int level = AppDataManager.getInstance().currentBatteryLevel;
            setBatteryLevel(level);
            GlideUtils.setImageUrl(R.drawable.img_brain_list_connection, image_type);
        } else {
            wifiName.setVisibility(View.INVISIBLE);
            connectTypeText.setTextColor(getResources().getColor(R.color.color_666666));
            connectTypeText.setText(R.string.cr_brain_no_connect);
            linear1.setVisibility(View.GONE);
            linear3.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            connectButton.setTextColor(getResources().getColor(R.color.white));
            connectButton.setBackground(getResources().getDrawable(R.drawable.change_learn_more_gradient));
            GlideUtils.setImageUrl(R.drawable.icon_brain_no_connect, image_type);
            connectButton.setText(R.string.cr_brain_connect_tip);
            // setBatteryLevel only ever shows these views, so the disconnected branch must hide
            // them itself.
            if (progress.getVisibility() == View.VISIBLE) {
                progress.setVisibility(View.GONE);
            }
            if (batterLinear.getVisibility() == View.VISIBLE) {
                batterLinear.setVisibility(View.GONE);
            }
        }
    }

    public void setBatteryLevel(int level) {
        // A level of 0 returns at once and leaves the indicators as they were. For level 45 with a
        // maxBatteryLevelHeight of 40, the progress is 45*360/100 = 162 and the fill height is
        // (int)(40*0.45) = 18. For level 1 the progress is 360/100 = 3 in integer math, and a
        // height of (int)(40*0.01) = 0 is raised to 1 so the bar stays visible.
        if (level == 0) return;
        float value = level / 100F;
        if (value < 0.01F) value = 0.01F;
        if (progress.getVisibility() != View.VISIBLE) {
            progress.setVisibility(View.VISIBLE);
        }
        progress.setProgress(level * 360 / 100);
        if (batterLinear.getVisibility() != View.VISIBLE) {
            batterLinear.setVisibility(View.VISIBLE);
        }
        int finalValue = (int) (maxBatteryLevelHeight * value);
        if (finalValue == 0) {
            finalValue = 1;
        }
        if (battery != null) {
            ViewGroup.LayoutParams layoutParams = battery.getLayoutParams();
            layoutParams.height = finalValue;
            // Levels of 20 and below colour the fill with color_FF6666; higher levels colour it
            // black.
            if (level <= 20) {
                battery.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_FF6666));
            } else {
                battery.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
            }
            battery.setLayoutParams(layoutParams);
        }
    }

    Disposable socketStateDisposable;

    public void monitorBrainConnectState() {
        // The subscription is created only when none exists or the previous one was disposed. The
        // lambda's state parameter shadows the field: any value other than 1 goes to the search
        // screen via startBrainSearchConnectFragmentFinsh, and 1 redraws this page.
        if (socketStateDisposable == null || socketStateDisposable.isDisposed()) {
            add(socketStateDisposable = SocketManager.getSocketStateChangeEvent()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(state -> {
                        if (state != 1) {
                            BrainSearchConnectFragment.startBrainSearchConnectFragmentFinsh(R.id.fragment_brainconnect, connectButton);
                        } else {
                            setBrainConnectView();
                        }
                    }), 2);
        }
    }

    Disposable brainSendDataDisposable;

    public void monitorBrainSendData() {
        // Every reply hides the loading indicator and cancels the pending rename timeout. A value
        // of 0 restores oldName with an error toast. A value of 1 saves the name now on screen
        // into brainVersionJsonData and mDeviceInfo when they exist. Any other value only hides
        // and cancels.
        if (brainSendDataDisposable == null || brainSendDataDisposable.isDisposed()) {
            add(brainSendDataDisposable = mDataManager.getBrainSendData()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(value -> {
                        hideLoading();
                        if (renameRun != null) {
                            Utils.clearDelayUIThread(renameRun);
                        }
                        if (value == 0) {
                            brainName.setText(StringUtils.isEmpty(oldName));
                            showNegativeToast(R.string.cr_save_error, "");
                        } else if (value == 1) {
                            showPositiveToast(R.string.cr_brain_updatename_ok, "");
                            String name = brainName.getText().toString().trim();
                            if (mDataManager.brainVersionJsonData != null) {
                                mDataManager.brainVersionJsonData.setName(name);
                            }
                            if (mDataManager.mDeviceInfo != null) {
                                mDataManager.mDeviceInfo.name = name;
                            }
                        }
                    }), 2);
        }
    }

    /**
     * Both getters delegate to AppDataManager on each call, so setBrainConnectView always sees the
     * latest values.
     */
    public DeviceInfo getDeviceInfo() {
        return mDataManager.getDeviceInfo();
    }

    public boolean isBrainConnect() {
        return mDataManager.isBrainConnect();
    }

    /**
     * Static entry point that navigates to this page with the navigation controller found from the
     * given view.
     */
    public static void startBrainConnectFragment(View view) {
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.action_to_brainconnect);
    }


}
