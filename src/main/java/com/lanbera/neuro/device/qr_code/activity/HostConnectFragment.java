/*
 * Guide screen shown before QR scanning. Its single button checks location services, requests
 * location and then camera permission, and then opens the capture screen. A "don't remind"
 * checkbox can record that the guide was seen. When opened with isShowTitle false, the title bar
 * and checkbox are hidden and the button goes straight to capture without the checks. Refused
 * permissions lead to a reusable rationale dialog that links to the permission settings.
 */
package com.lanbera.neuro.device.qr_code.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavOptions;

import butterknife.BindView;

import com.aliya.permission.Permission;
import com.aliya.permission.PermissionCallback;
import com.aliya.permission.PermissionManager;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseTitleDialogFragment2;
import com.lanbera.neuro.base.BaseTitleFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.PermissionUtil;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewColorUtils;

import java.util.List;

import timber.log.Timber;

public class HostConnectFragment extends BaseTitleFragment {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.notip)
    CheckBox notip;
    @BindView(R.id.cardview1)
    CardView cardview1;
    @BindView(R.id.cardview3)
    CardView cardview3;
    @BindView(R.id.titlebar)
    ConstraintLayout titlebar;
    @BindView(R.id.text_one)
    TextView textOne;
    @BindView(R.id.text_three)
    TextView textThree;
    @BindView(R.id.text_two)
    TextView textTwo;
    @BindView(R.id.start_scan)
    TextView startScan;
    /**
     * The only request type gotoConnectBrain acts on; any other value does nothing after the
     * permission is granted.
     */
    final int GOTOCAPTURE = 1;
    /**
     * Mirrors the checkbox. It is read only when navigating to capture.
     */
    boolean check;
    /**
     * Defaults to true when the fragment has no arguments.
     */
    boolean isShowTitle = true;
    public BaseTitleDialogFragment2 permissionRationaleDialog;

    @Override
    public int setContentView() {
        return R.layout.fragment_host_connect;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        inititle();
        initViewLayout();
        onClickView();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void onClickView() {

        ViewClickUtils.setClick(startScan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guided path needs location services on; if they are off, the location
                // settings open and the user must press again.
                if (isShowTitle) {
                    if (!isLocationEnabled()) {
                        startAppSettings();
                    }else{
                        gotoConnectBrain(GOTOCAPTURE);
                    }
                } else{
                    gotoCaptureFragment();
                }

            }
        });
        notip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                check = isChecked;
            }
        });
    }

    private void initViewLayout() {
        ViewColorUtils.setColor(textOne, getResources().getColor(R.color.color_5a7ffe));
        ViewColorUtils.setColor(textThree, getResources().getColor(R.color.color_5a7ffe));
        ViewColorUtils.setColor(textTwo, getResources().getColor(R.color.color_5a7ffe));

    }

    /**
     * A bundle without the key reads as false, so callers must pass isShowTitle explicitly to keep
     * the guided layout.
     */
    private void inititle() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            isShowTitle = arguments.getBoolean("isShowTitle");
        }
        if (!isShowTitle) {
            titlebar.setVisibility(View.INVISIBLE);
            notip.setVisibility(View.GONE);
            startScan.setText(R.string.cr_confirm);
        } else
            startScan.setText(R.string.cr_brain_scan_start);
        title.setText(R.string.cr_tcp_wifi_hotspot);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        getActivity().startActivity(intent);
    }

    /**
     * From API 19, the location mode setting is read, and a missing setting counts as disabled.
     * Older versions count location as on when the allowed-providers string is non-empty.
     */
    public boolean isLocationEnabled() {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            Timber.d("locationMode = %d" ,locationMode);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        }else{
            locationProviders = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }

    }

    /**
     * Location permissions come first; camera permission is requested only after they are granted.
     */
    private void gotoConnectBrain(int type) {
        Timber.i("gotoConnectBrain ");
        PermissionManager.request(mContext, new PermissionCallback(){
            @Override
            public void onGranted(boolean isAlready) {
                if (type == GOTOCAPTURE) {//连接脑机
                    startCaptureActivity();
                }

            }

            @Override
            public void onDenied(List<String> deniedPermission, List<String> neverAskAgainPermission) {
                showPermissionRationaleDialog(LanguageUtils.getLanguageString(R.string.permission_of_scan_message));
            }
        },Permission.LOCATION_COARSE,Permission.LOCATION_FINE);
    }

    /**
     * Below API 23 on devices PermissionUtil flags, the camera is checked directly instead of
     * through a runtime request.
     */
    public void startCaptureActivity() {
        //先判断有没有相机权限 再跳转
        if (Build.VERSION.SDK_INT < 23 && PermissionUtil.isSpecialDevice()) {
            Timber.d("小于6.0");
            if (PermissionUtil.checkCameraPermission(getContext())) {
                gotoCaptureFragment();
            } else {
                showPermissionRationaleDialog(getString(R.string.permission_of_qr_code_scan_message));
            }
        } else {
            PermissionManager.request(mContext, new PermissionCallback() {
                @Override
                public void onGranted(boolean isAlready) {
                     gotoCaptureFragment();

                }

                @Override
                public void onDenied(List<String> deniedPermission, List<String> neverAskAgainPermission) {
                    showPermissionRationaleDialog(getString(R.string.permission_of_qr_code_scan_message));
                }
            }, Manifest.permission.CAMERA);
        }
    }

    /**
     * The preference is written only once, on the first navigation while the checkbox is ticked
     * and the flag is not yet set.
     */
    private void gotoCaptureFragment() {
        if (check && !User_SP.getStartScan()){
            User_SP.setStartScan(check);

        }
        CaptureFragment.startCaptureFragment(title, R.id.fragment_hostConnect);
    }

    /**
     * The dialog is built on the first call and reused, so the message passed then is the one
     * shown on later calls. The positive button opens the permission settings before closing the
     * dialog.
     */
    public void showPermissionRationaleDialog(String message) {
        if (permissionRationaleDialog == null) {
            permissionRationaleDialog = BaseDialogFactory.createPermissionRationaleDialog(message,
                    v -> {
                        PermissionUtil.gotoPermission(getActivity());
                        hideDialog(permissionRationaleDialog, "PermissionRationaleDialog");
                    }, v -> hideDialog(permissionRationaleDialog, "PermissionRationaleDialog")
            );
        }
        if (!permissionRationaleDialog.isShowing())
            showDialog(permissionRationaleDialog, "PermissionRationaleDialog");
    }

    /**
     * Navigates with popUpTo brain_capture_fragment inclusive, which removes that screen and
     * everything above it from the back stack before showing this one.
     */
    public static void startHostConnectFragment(View view,boolean isShowTitle) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitle",isShowTitle);
        NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.brain_capture_fragment, true).build();
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.action_to_hostConnect, bundle, navOptions);
    }

}
