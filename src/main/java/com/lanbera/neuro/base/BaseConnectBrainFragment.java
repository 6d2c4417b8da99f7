/*
 * Adds a shared brain-connection header to any subclass layout: it looks up optional views by id,
 * shows either a connect prompt or the connection-type icon with a battery bar, and reacts to
 * three event streams. Socket state events drive setBrainConnectView, which starts the
 * battery-report subscription on connect and disposes it on disconnect. Language events call the
 * subclass hook swichLanguage. Tapping the connect button checks the system location mode, then
 * requests coarse and fine location permission before opening the connected or search screen.
 * initData draws the battery from the view that initView looks up, and onDestroy disposes the
 * subscriptions.
 */
package com.lanbera.neuro.base;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliya.permission.Permission;
import com.aliya.permission.PermissionCallback;
import com.aliya.permission.PermissionManager;
import com.lanbera.neuro.R;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.device.newconnect.BrainConnectFragment;
import com.lanbera.neuro.device.newconnect.BrainSearchConnectFragment;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.utils.ByteUtils;
import com.lanbera.neuro.utils.NetworkUtils;
import com.lanbera.neuro.utils.PermissionUtil;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import timber.log.Timber;

public abstract class BaseConnectBrainFragment<P extends RxMvpPresenter> extends BaseFragment<P> {

    /**
     * Any of these views stays null when the subclass layout lacks its id, so each use checks for
     * null first.
     */
    public LinearLayout connectBrain;
    public ImageView connectBrainType;
    TextView connectText;
    public LinearLayout batterLinear;
    View battery;
    public ImageView challangeBack;

    /**
     * The socket and language subscriptions are made once in initView; the battery one is created
     * and disposed as the connection state changes.
     */
    Disposable socketStateDisposable;
    Disposable languageChangeDisposable;
    Disposable brainBatteryLevelDisposable;
    public BaseTitleDialogFragment2 permissionRationaleDialog;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Without a root view no ids are looked up and every view field stays null, but the
        // initial connect state and both event subscriptions are still set up.
        if (mRootView != null) {
            connectBrainType = mRootView.findViewById(R.id.connect_brain_type);
            connectText = mRootView.findViewById(R.id.connect_text);
            batterLinear = mRootView.findViewById(R.id.batter_linear);
            connectBrain = mRootView.findViewById(R.id.connect_brain);
            if (connectBrain != null) {
                ViewLayoutUtils.setCommRightMargen(connectBrain);
                ViewColorUtils.setColor(connectBrain, getResources().getColor(R.color.color_3959FF));
                ViewClickUtils.setClick(connectBrain, view -> {
                    // With location mode off, the tap opens the system location settings instead
                    // of starting the permission request.
                    if (!isLocationEnabled()) {
                        startAppSettings();
                    } else {
                        gotoConnectBrain();
                    }
                });
            }
            battery = mRootView.findViewById(R.id.battery);
            challangeBack = mRootView.findViewById(R.id.challenge_back);
            if (challangeBack != null) {
                // The back button's left margin is the common page margin less the dp_5 dimension.
                ViewLayoutUtils.setLeftMargen(challangeBack, ViewLayoutUtils.getMargin(mActivity) - ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_5));
                ViewClickUtils.setClick(challangeBack, view -> AppDataManager.getInstance().getNavigation(challangeBack).popBackStack());
            }
        }
        // Seeds the header from the stored state so it is correct before the first socket event
        // arrives.
        setBrainConnectView(AppDataManager.getInstance().isBrainConnect());
        monitorBrainConnectState();
        monitorLanguageChangeDisposable();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (battery != null) {
            setBatteryLevel(AppDataManager.getInstance().currentBatteryLevel, battery);
        }
    }

    public void monitorBatteryLevelData(boolean isStart) {
        if (isStart) {
            // The null check stops a second subscription when setBrainConnectView(true) runs
            // twice, such as the initial call followed by a socket event.
            if (brainBatteryLevelDisposable == null) {
                brainBatteryLevelDisposable = SocketManager.getSocketReceiveDataEvent().observeOn(AndroidSchedulers.mainThread()).subscribe(receiveDataBean -> {
                    // 1031: battery level report from the brain
                    if (receiveDataBean.command == 1031) {
                        byte[] body = receiveDataBean.body;
                        // A report with an empty body is ignored; only the first byte is read as
                        // the level.
                        if (body.length >= 1) {
                            AppDataManager.getInstance().currentBatteryLevel = (int) ByteUtils.byte2Int(body[0]);
                            setBatteryLevel(AppDataManager.getInstance().currentBatteryLevel,battery);
                        }
                    }
                }, Throwable::printStackTrace);

            }
        } else {
            if (brainBatteryLevelDisposable != null && !brainBatteryLevelDisposable.isDisposed()) {
                brainBatteryLevelDisposable.dispose();
                // Resetting to null lets the next connect create a fresh subscription past the
                // guard above.
                brainBatteryLevelDisposable = null;
            }
        }
    }

    /**
     * Scales a percentage onto a bar height whose full value is the dp_12 dimension in pixels:
     * with maxLevel 36 and batteryLevel 50, 36 * 0.5 gives 18 pixels.
     */
    public void setBatteryLevel(int batteryLevel,View view) {
        int maxLevel = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_12);
        // A level of 0 leaves the bar at whatever height it had before.
        if (batteryLevel == 0) {
            return;
        }
        float valueF = ((float) batteryLevel) / ((float) 100);
        // Levels under 1 are raised to 1 percent, and a height truncated to 0 becomes 1, so with
        // maxLevel 36 a level of 1 gives 0.36, then 0, then 1 pixel.
        if (valueF < 0.01f) {
            valueF = 0.01f;
        }
        int level = (int) (((float) (maxLevel)) * valueF);
        if (level == 0) {
            level = 1;
        }
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = level;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Called on the main thread for each language event, before the connect prompt text is
     * reloaded.
     */
    protected abstract void swichLanguage();

    private void monitorLanguageChangeDisposable() {
        languageChangeDisposable = AppDataManager.setLanguageChange().observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            swichLanguage();
            if (connectText != null)
                connectText.setText(R.string.cr_brain_connect_tip);
        });
    }

    public boolean isLocationEnabled() {
        // A missing LOCATION_MODE setting counts as disabled; any mode other than off counts as
        // enabled.
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            locationMode = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        Timber.i("locationMode = %d", locationMode);
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        getActivity().startActivity(intent);
    }

    private void gotoConnectBrain() {
        Timber.i("imgBrainState ");
        // The denied callback always shows the rationale dialog, even for permissions marked
        // never-ask-again.
        PermissionManager.request(mContext, new PermissionCallback() {
            @Override
            public void onGranted(boolean already) {
                gotoBrainSearchConnect();
            }

            @Override
            public void onDenied(List<String> deniedPermissions, List<String> neverAskAgainPermissions) {
                showPermissionRationaleDialog(getString(R.string.permission_of_scan_message));
            }
        }, Permission.LOCATION_COARSE, Permission.LOCATION_FINE);
    }

    private void gotoBrainSearchConnect() {
        Timber.i("gotoBrainSearchConnect");

        try {
            // Both screens are opened with connectBrain as the navigation anchor, so nothing
            // happens on a layout without the connect button; any exception thrown by navigation
            // is printed and dropped.
            if (connectBrain != null) {
                if (AppDataManager.getInstance().isBrainConnect()) {
                    BrainConnectFragment.startBrainConnectFragment(connectBrain);
                } else {
                    BrainSearchConnectFragment.startBrainSearchConnectFragment(connectBrain);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPermissionRationaleDialog(String msg) {
        // An earlier dialog is dismissed and dropped first, so only one rationale dialog is kept
        // at a time.
        if (permissionRationaleDialog != null) {
            if (permissionRationaleDialog.isShowing()) {
                permissionRationaleDialog.dismiss();
            }
            permissionRationaleDialog = null;
        }
        // The confirm action opens the app's permission settings and then hides the dialog; the
        // other action only hides it. Both read the field when clicked, so they act on the dialog
        // currently stored.
        permissionRationaleDialog = BaseDialogFactory.createPermissionRationaleDialog(msg, view -> {
            PermissionUtil.gotoPermission(getActivity());
            hideDialog(permissionRationaleDialog, "PermissionRationaleDialog");
        }, view -> hideDialog(permissionRationaleDialog, "PermissionRationaleDialog"));
        showDialog(permissionRationaleDialog, "PermissionRationaleDialog");
    }

    /**
     * Every state value other than 1 is treated as disconnected and hides the icon and battery.
     */
    public void monitorBrainConnectState() {
        // state 1 means the socket to the brain is connected
        socketStateDisposable = SocketManager.getSocketStateChangeEvent().observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> setBrainConnectView(integer == 1));
    }

    public void setBrainConnectView(boolean isConnect) {

        // On connect, the battery stream starts, the prompt hides, and the icon shows hotspot or
        // Wi-Fi depending on isHostSport; the bar redraws from the last stored level until a new
        // report arrives.
        if (isConnect) {
            monitorBatteryLevelData(true);
            if (connectText != null)
                connectText.setVisibility(View.GONE);
            if (connectBrainType != null) {
                connectBrainType.setVisibility(View.VISIBLE);

                if (AppDataManager.getInstance().isHostSport()) {
                    connectBrainType.setImageResource(R.drawable.icon_hotspot_18_nav);
                } else {
                    connectBrainType.setImageResource(R.drawable.icon_wifi_18_nav);
                }
            }
            if (batterLinear != null) {
                batterLinear.setVisibility(View.VISIBLE);
                setBatteryLevel(AppDataManager.getInstance().currentBatteryLevel, battery);
            }
        } else {
            monitorBatteryLevelData(false);
            if (connectText != null)
                connectText.setVisibility(View.VISIBLE);
            if (connectBrainType != null)
                connectBrainType.setVisibility(View.GONE);
            if (batterLinear != null)
                batterLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("requestCode = %d resultCode = %d", requestCode, resultCode);
        // Navigation continues only if Wi-Fi is now enabled; resultCode is not checked.
        if (requestCode == 1000) {//开启WIFI
            if (NetworkUtils.getWifiEnabled()) {
                gotoBrainSearchConnect();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are disposed here when the fragment is destroyed, not when its view is
        // destroyed.
        if (socketStateDisposable != null) {
            socketStateDisposable.dispose();
        }
        if (languageChangeDisposable != null) {
            languageChangeDisposable.dispose();
        }
        if (brainBatteryLevelDisposable != null) {
            brainBatteryLevelDisposable.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
