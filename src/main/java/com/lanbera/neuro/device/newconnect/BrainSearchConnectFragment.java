/*
 * Screen that lists devices found over Wi-Fi and starts a connection to one of them, with side
 * routes to QR-code scanning and router setup. One list object is passed to both the presenter
 * (setDeviceList) and the adapter. Whenever the presenter calls notifyDataSetChanged, setViewData
 * picks one of three layouts from the Wi-Fi state and the list size. Searching is tied to the
 * lifecycle: it starts in onResume unless already running, and stops in onPause and onDestroyView.
 * The network listener registered in initView is unregistered in onDestroyView. A successful
 * connection stops the search and either opens home or pops back, with follow-up events delayed by
 * 600 ms.
 */
package com.lanbera.neuro.device.newconnect;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavOptions;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.aliya.permission.PermissionCallback;
import com.aliya.permission.PermissionManager;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseTitleDialogFragment2;
import com.lanbera.neuro.base.BaseTitleFragment;
import com.lanbera.neuro.base.BaseTranslucentDialogFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.device.bean.DeviceInfo;
import com.lanbera.neuro.device.qr_code.activity.CaptureFragment;
import com.lanbera.neuro.device.qr_code.activity.HostConnectFragment;
import com.lanbera.neuro.main.HomeFragment;
import com.lanbera.neuro.setting.HelpFragment;
import com.lanbera.neuro.setting.bean.HelpBean;
import com.lanbera.neuro.utils.MatchUtils;
import com.lanbera.neuro.utils.NetworkUtils;
import com.lanbera.neuro.utils.PermissionUtil;
import com.lanbera.neuro.utils.ResourcesUtil;
import com.lanbera.neuro.utils.StringUtils;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.utils.glideutil.GlideUtils;
import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@RequiresPresenter(BrainSearchConnectPresenter.class)
public class BrainSearchConnectFragment extends BaseTitleFragment<BrainSearchConnectPresenter> implements
    BrainSearchConnectView  {


  @BindView(R.id.base_back)
  ImageView baseBack;
  @BindView(R.id.title)
  TextView title;
  @BindView(R.id.rightText)
  TextView rightText;
  @BindView(R.id.linear_image)
  ImageView linearImage;
  @BindView(R.id.linear_text_hint)
  TextView linearTextHint;
  @BindView(R.id.linear_connect_button)
  TextView linearConnectButton;
  @BindView(R.id.linear)
  LinearLayout linear;
  @BindView(R.id.zhanwei)
  TextView zhanwei;
  @BindView(R.id.cardview_image)
  ImageView cardviewImage;
  @BindView(R.id.card_brain_name)
  TextView cardBrainName;
  @BindView(R.id.cardview_connect_button)
  TextView cardviewConnectButton;
  @BindView(R.id.cardview)
  CardView cardview;
  @BindView(R.id.refresh_list)
  TextView refreshList;
  @BindView(R.id.direct_connect)
  TextView directConnect;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.brain_list_hit_text)
  TextView brainListHitText;

  @BindPresenter
  BrainSearchConnectPresenter mPresenter;

  /**
   * Created in initData and handed to both the presenter and the adapter, so a clear() in
   * setViewData empties what the adapter shows.
   */
  List<DeviceInfo> deviceInfoList;
  private BrainSearchConnectAdapter brainSearchConnectAdapter;
  /**
   * Holds the most recent connecting dialog built by showConfirmConnectDialog, and is checked
   * before hiding by tag.
   */
  BaseTranslucentDialogFragment baseTranslucentDialog;
  /**
   * Built on the first showPermissionRationaleDialog call and reused after that.
   */
  public BaseTitleDialogFragment2 permissionRationaleDialog;
  /**
   * GOTOCAPTURE and GOTOSERACHBRAIN are the two type values gotoConnectBrain accepts once location
   * permission is granted: 1 goes to QR scanning and 2 goes to router setup.
   */
  final int GOTOCAPTURE = 1;
  final int GOTOSERACHBRAIN = 2;

  @Override
  public int setContentView() {
    return R.layout.fragment_brain_search_connect;
  }

  @Override
  public boolean onBackPressed() {
    // Returns true for every back press; the title back button's own handler does the navigation.
    return true;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);

    // Resets the data manager's isReConnect flag each time this screen's view is built.
    mPresenter.mDataManager.isReConnect = false;

    // Clears the keep-screen-on window flag so the display can sleep while the user is on this
    // screen.
    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    initTitle();
    initViewLayout();
    onClickView();
    // Must be balanced by unregisterNetworkStatusChangedListener in onDestroyView.
    mPresenter.registerNetworkStatusChangedListener();

  }

  private void initTitle() {
    title.setText(R.string.cr_brain_wlan);
    rightText.setVisibility(View.VISIBLE);
    rightText.setText(R.string.cr_brain_help);
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    deviceInfoList = new ArrayList<>();
    // The cast holds because deviceInfoList was just created as an ArrayList.
    mPresenter.setDeviceList((ArrayList<DeviceInfo>) deviceInfoList);

    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    brainSearchConnectAdapter = new BrainSearchConnectAdapter(deviceInfoList);
    recyclerView.setAdapter(brainSearchConnectAdapter);
    // Rejects a null list or a position past the end, which can happen if the list changed after
    // binding; a device with brain_state 5 gets the cr_tcp_firmware_update toast instead of a
    // connection attempt.
    brainSearchConnectAdapter.setOnItemClickListener((position) -> {
      if (deviceInfoList == null) {
        return;
      }
      if (deviceInfoList.size() <= position) {
        return;
      }
      DeviceInfo deviceInfo = deviceInfoList.get(position);
      if (deviceInfo != null) {
        if (deviceInfo.brain_state == 5) {
          showPositiveToast(R.string.cr_tcp_firmware_update, "");
          return;
        }

        mPresenter.connectInit(deviceInfo);
      }
    });
  }

  private void onClickView() {
    // The help list is created once and cleared on every click, so repeated clicks do not add
    // duplicate entries.
    List<HelpBean> helpList = new ArrayList<>();
    ViewClickUtils.setClick(rightText, view -> {
      helpList.clear();
      // wifiConnected is set only in setViewData and is false until that first runs, so the help
      // page shows the three cr_brain_q_1_/cr_brain_a_1_ pairs until Wi-Fi has been seen, and the
      // four _2_ pairs after that.
      if (wifiConnected) {
        for (int i = 1; i <= 4; i++) {
          // Looks up resource ids by built names, e.g. i = 3 gives cr_brain_q_2_3 and
          // cr_brain_a_2_3, then resolves them to text with getString.
          int helpTitle = ResourcesUtil.getString(mContext, "cr_brain_q_2_" + i);
          int helpMsg = ResourcesUtil.getString(mContext, "cr_brain_a_2_" + i);
          HelpBean helpBean = new HelpBean();
          helpBean.content = getString(helpMsg);
          helpBean.title = getString(helpTitle);
          helpList.add(helpBean);
        }
      } else {
        for (int i = 1; i <= 3; i++) {
          int helpTitle = ResourcesUtil.getString(mContext, "cr_brain_q_1_" + i);
          int helpMsg = ResourcesUtil.getString(mContext, "cr_brain_a_1_" + i);
          HelpBean helpBean = new HelpBean();
          helpBean.content = getString(helpMsg);
          helpBean.title = getString(helpTitle);
          helpList.add(helpBean);
        }
      }
      Bundle bundle = new Bundle();
      bundle.putParcelableArrayList("helpList", (ArrayList<? extends Parcelable>) helpList);
      HelpFragment.startHelpFragment(rightText, bundle);
    });
    ViewClickUtils.setClick(baseBack, view -> {
      // When the first-open-home flag is set, this screen is replaced by home rather than popped,
      // as it may be the only destination on the back stack.
      boolean isFirstOpenAppHome = User_SP.isFirstOpenAppHome();
      Timber.i("baseBack    User_SP.isFirstOpenAppHome()==%b", isFirstOpenAppHome);
      if (isFirstOpenAppHome) {
        HomeFragment.startHomeFragmentFinishCurrent(baseBack,
            R.id.fragment_brain_search_connect);
      } else {
        AppDataManager.getInstance().getNavigation(baseBack).popBackStack();
      }
    });

    // Every entry into scanning or router setup first checks the device location setting; when
    // location is off, the user is sent to system location settings instead.
    ViewClickUtils.setClick(directConnect, view -> {
      if (!isLocationEnabled()) {
        startAppSettings();
      } else {
        gotoConnectBrain(GOTOCAPTURE);
      }
    });
    ViewClickUtils.setClick(brainListHitText, view -> {
      if (!isLocationEnabled()) {
        startAppSettings();
      } else {
        gotoConnectBrain(GOTOSERACHBRAIN);
      }
    });
    ViewClickUtils.setClick(linearConnectButton, view -> {
      if (!isLocationEnabled()) {
        startAppSettings();
      } else {
        gotoConnectBrain(GOTOSERACHBRAIN);
      }
    });
    // Connects to the first entry, because the single-card layout is only shown when the list
    // holds exactly one device; the same brain_state 5 check as the list click applies.
    ViewClickUtils.setClick(cardviewConnectButton, view -> {
      if (deviceInfoList == null) {
        return;
      }
      if (deviceInfoList.isEmpty()) {
        return;
      }
      DeviceInfo deviceInfo = deviceInfoList.get(0);
      if (deviceInfo != null) {
        if (deviceInfo.brain_state == 5) {
          showPositiveToast(R.string.cr_tcp_firmware_update, "");
          return;
        }

        mPresenter.connectInit(deviceInfo);
      }
    });
    // Searches again and plays the refresh icon animation for 1900 ms. The start (index 0)
    // compound drawable must be Animatable, and the animation is not restarted while it is running.
    ViewClickUtils.setClick(refreshList, view -> {
      mPresenter.startSearch();
      Animatable animatable = (Animatable) refreshList.getCompoundDrawables()[0];
      if (!animatable.isRunning()) {
        animatable.start();
        refreshList.postDelayed(() -> {
          if (animatable != null) {
            animatable.stop();
          }
        }, 1900);
      }
    });
  }

  /**
   * Opens the system location-source settings screen so the user can turn location on.
   */
  private void startAppSettings() {
    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    getActivity().startActivity(intent);
  }

  /**
   * On API 19 and up, reads LOCATION_MODE and treats any value but LOCATION_MODE_OFF as enabled,
   * and returns false if the setting is missing. Older versions count location as enabled when the
   * allowed-providers string is non-empty.
   */
  public boolean isLocationEnabled() {
    if (Build.VERSION.SDK_INT >= 19) {//位置模式
      int locationMode = -1;
      try {
        locationMode = Settings.Secure
            .getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
      } catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
        return false;
      }
      Timber.d("locationMode = %d", locationMode);
      return locationMode != Settings.Secure.LOCATION_MODE_OFF;

    } else {
      String locationProviders = Settings.Secure
          .getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
      return !TextUtils.isEmpty(locationProviders);
    }
  }

  /**
   * Requests fine and coarse location, then routes by type: GOTOCAPTURE goes on to the camera
   * permission path, and GOTOSERACHBRAIN opens router setup with isPopBackStack true. A denial
   * shows the scan-permission rationale dialog.
   */
  private void gotoConnectBrain(int type) {
    Timber.i("imgBrainState ");
    PermissionManager.request(mContext,
        new PermissionCallback() {
          @Override
          public void onGranted(boolean allGranted) {
            if (type == GOTOCAPTURE) {
              startCaptureActivity();
            } else if (type == GOTOSERACHBRAIN) {
              Bundle bundle = new Bundle();
              bundle.putBoolean("isPopBackStack", true);
              BrainSetRouterFragment.startBrainSetRouterFragment(
                  rightText, bundle);
            }
          }

          @Override
          public void onDenied(@NonNull List<String> permissionDenied,
              @NonNull List<String> permissionDeniedForever) {
            showPermissionRationaleDialog(
                getString(R.string.permission_of_scan_message));
          }
        },
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION);
  }

  /**
   * 扫码二维码界面
   */
  public void startCaptureActivity() {
    // Below Android 6.0 on devices flagged by isSpecialDevice, the camera permission is checked
    // directly instead of through a runtime request. Both paths end in gotoCaptureFragment or the
    // QR-scan rationale dialog.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M &&
        PermissionUtil.isSpecialDevice()) {
      Timber.d("小于6.0");
      if (PermissionUtil.checkCameraPermission(getContext())) {

        gotoCaptureFragment();

      } else {
        showPermissionRationaleDialog(
            getString(R.string.permission_of_qr_code_scan_message));
      }
    } else {

      PermissionManager.request(mContext,
          new PermissionCallback() {
            @Override
            public void onGranted(boolean allGranted) {
              gotoCaptureFragment();
            }

            @Override
            public void onDenied(@NonNull List<String> permissionDenied,
                @NonNull List<String> permissionDeniedForever) {
              showPermissionRationaleDialog(
                  getString(R.string.permission_of_qr_code_scan_message));
            }
          }, Manifest.permission.CAMERA);
    }
  }

  private void gotoCaptureFragment() {
    // The stored start-scan flag decides the target: false opens the host-connect screen with
    // true, and true opens the QR capture screen.
    if (!User_SP.getStartScan()) {
      HostConnectFragment.startHostConnectFragment(rightText, true);
      return;
    }

    CaptureFragment.startCaptureFragment(rightText);
  }

  /**
   * 显示权限Dialog
   */
  public void showPermissionRationaleDialog(String rationale) {

    // The dialog is only built when none exists, so the rationale text and button actions from the
    // first call stay in place. Later calls only show it again if it is hidden.
    if (permissionRationaleDialog == null) {
      permissionRationaleDialog = BaseDialogFactory
          .createPermissionRationaleDialog(rationale,
              view -> {
                // The positive button opens the app's permission settings and then hides the
                // dialog; the negative button only hides it.
                PermissionUtil.gotoPermission(getActivity());
                hideDialog(permissionRationaleDialog, "PermissionRationaleDialog");
              }, view -> hideDialog(permissionRationaleDialog, "PermissionRationaleDialog"));
    }

    if (!permissionRationaleDialog.isShowing()) {
      showDialog(permissionRationaleDialog, "PermissionRationaleDialog");

    }
  }

  boolean wifiConnected;

  private void initViewLayout() {
    ViewLayoutUtils.setCommRightMargen(rightText, mActivity);
    ViewLayoutUtils.setCommRightMargen(refreshList, mActivity);

    ViewLayoutUtils.setCommLeftMargen(directConnect, mActivity);
    ViewLayoutUtils.setCommLeftMargen(zhanwei, mActivity);

    directConnect.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    directConnect.getPaint().setAntiAlias(true);
    brainListHitText.setVisibility(View.GONE);
    ViewColorUtils.setShapeStoreBg180(brainListHitText, ContextCompat.getColor(mContext,
        R.color.white), ContextCompat.getColor(mContext, R.color.color_006AFF));
  }

  /**
   * Without Wi-Fi, the list is cleared and the no-Wi-Fi panel is shown with no connect button.
   * With Wi-Fi, the layout depends on the list size: 0 shows the not-found panel with a connect
   * button, 1 shows a single device card, and 2 or more show the list.
   */
  private void setViewData() {

    wifiConnected = NetworkUtils.isWifiConnected();

    if (!wifiConnected) {
      Timber.i("0000000000");
      deviceInfoList.clear();
      linear.setVisibility(View.VISIBLE);
      linearConnectButton.setVisibility(View.GONE);
      linearImage.setImageResource(R.drawable.img_no_wifi_connection);
      linearTextHint.setText(R.string.cr_tcp_wifi_connect);

      // INVISIBLE rather than GONE here keeps the list's layout space in the no-Wi-Fi case, unlike
      // the Wi-Fi branch below.
      recyclerView.setVisibility(View.INVISIBLE);
      brainListHitText.setVisibility(View.GONE);
      refreshList.setVisibility(View.GONE);
      zhanwei.setVisibility(View.GONE);
      cardview.setVisibility(View.GONE);
      cardviewImage.setVisibility(View.GONE);
    } else {
      recyclerView.setVisibility(View.GONE);
      refreshList.setVisibility(View.VISIBLE);
      if (deviceInfoList.isEmpty()) {
        brainListHitText.setVisibility(View.GONE);
        cardview.setVisibility(View.GONE);
        cardviewImage.setVisibility(View.GONE);
        Timber.i("4444444444");
        linear.setVisibility(View.VISIBLE);
        linearConnectButton.setVisibility(View.VISIBLE);
        linearImage.setImageResource(R.drawable.img_no_clicbot_connection);
        linearTextHint.setText(R.string.cr_tcp_nofind);

        zhanwei.setVisibility(View.GONE);
      } else if (deviceInfoList.size() == 1) {
        Timber.i("deviceInfoList.size()");
        brainListHitText.setVisibility(View.VISIBLE);
        linear.setVisibility(View.GONE);
        cardviewImage.setVisibility(View.VISIBLE);
        cardview.setVisibility(View.VISIBLE);
        DeviceInfo deviceInfo = deviceInfoList.get(0);
        if (deviceInfo != null) {
          // The card text is set from StringUtils.isEmpty applied to the device name.
          cardBrainName.setText(StringUtils.isEmpty(deviceInfo.name));
        }
        zhanwei.setVisibility(View.INVISIBLE);
      } else {
        brainListHitText.setVisibility(View.VISIBLE);
        Timber.i("555555555555");
        cardviewImage.setVisibility(View.GONE);
        cardview.setVisibility(View.GONE);
        linear.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        zhanwei.setVisibility(View.INVISIBLE);

      }
    }

    // Runs after every branch, so the adapter also redraws after the no-Wi-Fi branch clears the
    // list.
    brainSearchConnectAdapter.notifyDataSetChanged();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Skips a second start if a search is already running, so startSearch and monitorBrainSendData
    // are not repeated when resuming.
    if (mPresenter.isSearching()) {
      return;
    }
    mPresenter.startSearch();
    mPresenter.monitorBrainSendData();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (mPresenter.isSearching()) {
      mPresenter.stopSearch();
    }
  }

  @Override
  public void onConnectSuccess() {
    // Hides loading, clears the host-sport flag, and stops the search before navigating away.
    stopSearchBrain();
    finish();
  }

  @Override
  public void onConnectFailed() {
    hintConfirmConnectDialog();
  }

  private void stopSearchBrain() {
    hideLoading();
    mPresenter.mDataManager.setHostSport(false);
    mPresenter.stopSearch();
    Timber.d("onConnectSuccess");
  }

  private void finish() {
    boolean isFirstOpenAppHome = User_SP.isFirstOpenAppHome();
    Timber.i("finish    User_SP.isFirstOpenAppHome()==%b     mPresenter.mDataManager.isOfficialPro==%d", isFirstOpenAppHome,mPresenter.mDataManager.isOfficialPro);
    if (isFirstOpenAppHome) {
      HomeFragment.startHomeFragmentFinishCurrent(rightText,
          R.id.fragment_brain_search_connect);
    } else {
      if (mPresenter.mDataManager.getIsUserConfiguration()) {
        // The two follow-ups are posted 600 ms after the back-stack pop below runs: a brain-state
        // check for user configuration, and event value 20500 on EVENT_BRAIN_SEND_DATA when
        // isOfficialPro is above 0.
        rightText.postDelayed(() -> MatchUtils
            .checkBrainState(mPresenter.mDataManager, mPresenter.getView()),600);
      }
      if (mPresenter.mDataManager.isOfficialPro>0) {
        rightText.postDelayed(() -> mPresenter.mDataManager.EVENT_BRAIN_SEND_DATA
            .onNext(20500),600);
      }
      AppDataManager.getInstance().getNavigation(rightText).popBackStack();
    }

  }

  @Override
  public void showConfirmConnectDialog(DeviceInfo deviceInfo) {
    // Hides any existing dialog first so that only one connecting dialog is shown under the tag.
    hintConfirmConnectDialog();
    View inflate = LayoutInflater.from(mContext)
        .inflate(R.layout.search_brain_cancleconnect_dialog, null);
    TextView tvCancle = inflate.findViewById(R.id.cancle);
    ImageView cancle = inflate.findViewById(R.id.wifi_gif);
    GlideUtils.setImageUrl(R.drawable.wifi_gif, cancle);
    ViewColorUtils.setStrokeColor(tvCancle,
        ContextCompat.getColor(mContext, R.color.white));
    ViewClickUtils.setClick(tvCancle, view -> {
      // Cancel stops the connection attempt in the presenter before closing the dialog.
      mPresenter.stopConnectBrain();
      hintConfirmConnectDialog();
    });
    baseTranslucentDialog = BaseDialogFactory
        .createBaseTranslucentDialog(mContext, inflate);
    showDialog(baseTranslucentDialog, "tag_translucentdialog");
  }

  @Override
  public void hintConfirmConnectDialog() {
    // Also used on connection failure; the dialog is hidden by its tag only when it exists and is
    // showing.
    hideLoading();
    if (baseTranslucentDialog!=null) {
      if (baseTranslucentDialog.isShowing()) {
        hideDialog(null, "tag_translucentdialog");
      }
    }
  }


  @Override
  public void notifyDataSetChanged() {
    setViewData();
  }

  @Override
  public void onDestroyView() {
    // Stops any running search and removes the network listener before the view goes away, to
    // balance the registration made in initView.
    if (mPresenter != null) {
      if (mPresenter.isSearching()) {
        mPresenter.stopSearch();
      }
      mPresenter.unregisterNetworkStatusChangedListener();
    }
    super.onDestroyView();
  }

  public static void startBrainSearchConnectFragment(View view){
    AppDataManager.getInstance().getNavigation(view)
        .navigate(R.id.action_to_brain_search_connect);
  }
  /**
   * setPopUpTo(currentId, true) removes currentId and everything above it before navigating, so
   * the caller's screen is not left on the back stack.
   */
  public static void startBrainSearchConnectFragment(View view,int currentId,Bundle bundle){
    NavOptions navOptions = new  NavOptions.Builder()
        .setPopUpTo(currentId, true).build();
    AppDataManager.getInstance().getNavigation(view)
        .navigate(R.id.action_to_brain_search_connect,bundle,navOptions);
  }
  /**
   * Pops this screen itself, inclusive, before navigating to it again, so the new copy replaces
   * the old one instead of stacking on it.
   */
  public static void startBrainSearchConnectFragmentFinsh(View v) {
    NavOptions options = new  NavOptions.Builder()
        .setPopUpTo(R.id.fragment_brain_search_connect, true).build();
    AppDataManager.getInstance().getNavigation(v).navigate(R.id.action_to_brain_search_connect, null, options);
  }
  /**
   * Same as the previous method, except the caller picks which destination to pop up to,
   * inclusive.
   */
  public static void startBrainSearchConnectFragmentFinsh(int id,View v) {
    NavOptions options = new  NavOptions.Builder()
        .setPopUpTo(id, true).build();
    AppDataManager.getInstance().getNavigation(v).navigate(R.id.action_to_brain_search_connect, null, options);
  }
}
