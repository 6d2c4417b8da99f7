/*
 * Lets the user turn the phone's current Wi-Fi network into a QR code that another device can
 * scan, then waits for the socket layer to report a connection and navigates away. initView starts
 * a UDP receiver and keeps its port. onResume reads the Wi-Fi SSID and IP into fields. The
 * create-QR click joins those values with the typed password into the QR payload. While the code
 * is on screen the window brightness is raised, and onPause restores the level read in onResume.
 */
package com.lanbera.neuro.device.newconnect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseTitleFragment;
import com.lanbera.neuro.base.BaseView;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.device.connect.BrainSearchManager2;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.main.HomeFragment;
import com.lanbera.neuro.setting.HelpFragment;
import com.lanbera.neuro.setting.bean.HelpBean;
import com.lanbera.neuro.utils.MatchUtils;
import com.lanbera.neuro.utils.NetworkUtils;
import com.lanbera.neuro.utils.QRCodeUnity;
import com.lanbera.neuro.utils.ResourcesUtil;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.widget.rclayout.RCImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BrainSetRouterFragment extends BaseTitleFragment implements BaseView {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rightText)
    TextView rightText;
    @BindView(R.id.wifiName)
    TextView wifiName;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.show_password)
    ImageView showPassword;
    @BindView(R.id.creat_qrcode)
    TextView creatQrcode;
    @BindView(R.id.cardview)
    CardView cardview;
    @BindView(R.id.linear)
    ConstraintLayout linear;
    @BindView(R.id.edit_bg)
    LinearLayout editBg;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.hit_linear)
    LinearLayout hitLinear;
    @BindView(R.id.img_wifi_qrcode)
    RCImageView imgWifiQrcode;
    @BindView(R.id.rest_qrCode)
    TextView restQrCode;
    @BindView(R.id.creat_qr_code_right_image)
    ImageView creatQrCodeRightImage;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.root)
    ConstraintLayout root;
    @BindView(R.id.creat_qr_code_rightlayout)
    ConstraintLayout creatQrCodeRightlayout;

    /**
     * Current password-visibility state. It starts false, so the field begins masked, and each tap
     * on showPassword flips it.
     */
    boolean isVisible;
    String wifiSSID;
    String wifiPassword;
    /**
     * Held so monitorBrainState can tell whether a live subscription already exists.
     */
    Disposable socketStateDisposable;
    /**
     * Dotted IPv4 address of the phone on Wi-Fi, set in onResume and embedded in the QR payload.
     * It stays null if no WifiInfo was available.
     */
    String ipString;
    /**
     * UDP port returned by startReceiveUdp in initView, written into the QR payload as Port.
     */
    int port;
    /**
     * Computed once in initViewLayout and used both as the image view size and as the pixel size
     * of the generated bitmap.
     */
    float qrcodeWidth;
    /**
     * Read from the arguments. On "next" it chooses between popping back and opening the search
     * screen, and after a successful connection it chooses between the two navigation targets.
     */
    boolean isPopBackStack;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Keeps the screen on while the activity window carries this flag, so it won't sleep while
        // the QR code is shown.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initTitle();
        initViewLayout();
        onClickView();
        // The port must be known before a QR code is built, since setCreatQrcode reads this field
        // directly.
        port = new BrainSearchManager2().startReceiveUdp();
        Bundle argument = getArguments();
        // Without arguments, isPopBackStack stays false.
        if (argument != null) {
            isPopBackStack = argument.getBoolean("isPopBackStack");
        }
    }

    private void onClickView() {
        // One list is shared by every help click, and it is cleared at the start of each click so
        // entries don't pile up.
        List<HelpBean> helpList = new ArrayList<>();
        ViewClickUtils.setClick(rightText, v -> {
            helpList.clear();
            // With the QR code showing, three question/answer pairs cr_brain_q_4_1..3 and
            // cr_brain_a_4_1..3 are looked up by name; otherwise two pairs from the _3_ set are
            // used. ResourcesUtil returns resource ids, which getString turns into text.
            if (imgWifiQrcode.getVisibility() == View.VISIBLE) {
                for (int i = 1; i <= 3; i++) {
                    int title = ResourcesUtil.getString(mContext, "cr_brain_q_4_" + i);
                    int content = ResourcesUtil.getString(mContext, "cr_brain_a_4_" + i);
                    HelpBean helpBean = new HelpBean();
                    helpBean.content = getString(content);
                    helpBean.title = getString(title);
                    helpList.add(helpBean);
                }
            } else {
                for (int i = 1; i <= 2; i++) {
                    int title = ResourcesUtil.getString(mContext, "cr_brain_q_3_" + i);
                    int content = ResourcesUtil.getString(mContext, "cr_brain_a_3_" + i);
                    HelpBean helpBean = new HelpBean();
                    helpBean.content = getString(content);
                    helpBean.title = getString(title);
                    helpList.add(helpBean);
                }
            }
            Bundle bundle = new Bundle();
            // The cast holds because helpList was created as an ArrayList.
            bundle.putParcelableArrayList("helpList", (ArrayList<? extends Parcelable>) helpList);
            HelpFragment.startHelpFragment(rightText, bundle);
        });
        ViewClickUtils.setClick(showPassword, v -> {
            isVisible = !isVisible;
            setPasswordVisible(isVisible);
        });
        ViewClickUtils.setClick(wifiName, v -> {
            // Tapping the SSID shows a hint panel, and confirm hides it again.
            hitLinear.setVisibility(View.VISIBLE);
        });
        ViewClickUtils.setClick(confirm, v -> {
            hitLinear.setVisibility(View.GONE);
        });
        ViewClickUtils.setClick(creatQrcode, v -> {
            // The password is trimmed, so leading or trailing spaces never reach the QR payload.
            wifiPassword = passwordEdit.getText().toString().trim();
            setCreatQrcode();
        });
        ViewClickUtils.setClick(next, v -> {
            if (isPopBackStack) {
                AppDataManager.getInstance().getNavigation(next).popBackStack();
            } else {
                BrainSearchConnectFragment.startBrainSearchConnectFragmentFinsh(next);
            }
        });
        // Undoes the view switch made by setCreatQrcode and brings the input form back. Brightness
        // stays raised until onPause.
        ViewClickUtils.setClick(restQrCode, v -> {
            cardview.setVisibility(View.VISIBLE);
            linear.setVisibility(View.VISIBLE);
            imgWifiQrcode.setVisibility(View.GONE);
            restQrCode.setVisibility(View.GONE);
            creatQrCodeRightlayout.setVisibility(View.GONE);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading Wi-Fi on every resume picks up a network change made in system settings while
        // the fragment was paused.
        getCurrentStepByWifiState();
        // Sampled before any override so onPause can put the window back to it.
        normalScreenBrightness = getScreenBrightness(mContext);
        monitorBrainState();
    }


    @Override
    public void onPause() {
        // Restores the value captured in onResume. This writes only the window attribute, not the
        // system setting.
        setAppScreenBrightness(normalScreenBrightness);
        super.onPause();
    }

    /**
     * 获取当前步骤通过wifi状态
     */
    private void getCurrentStepByWifiState() {
        // With Wi-Fi off, only a toast is shown, and wifiSSID and ipString keep whatever they held
        // before.
        if (!NetworkUtils.getWifiEnabled()) {
            showNegativeToast(R.string.cr_tcp_wifi_open_check2, "");
        } else {
            WifiInfo wifiInfo = NetworkUtils.getWifiConnectionInfo();
            Timber.d("ssid : %s", wifiInfo == null ? "wifiInfo = null" : wifiInfo.getSSID());
            if (wifiInfo != null) {
                ipString = getIpString(wifiInfo.getIpAddress());
            }
            // Empty and placeholder SSIDs such as "<unknown ssid>" are rejected, leaving the
            // previous name in place. Android wraps UTF-8 SSIDs in quotes, so "\"Home\"" becomes
            // Home once the quotes are stripped.
            if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())
                    && !TextUtils.equals("00:00:00:00:00:00", wifiInfo.getSSID())
                    && !TextUtils.equals("0x", wifiInfo.getSSID())
                    && !TextUtils.equals("<unknown ssid>", wifiInfo.getSSID())) {
                wifiSSID = wifiInfo.getSSID().replaceAll("\"", "");
                wifiName.setText(wifiSSID);
                Timber.d("ssid : %s", wifiSSID);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean onBackPressed() {
        // Always reports the back press as handled, whatever the screen state.
        return true;
    }

    /**
     * WifiInfo packs the address with the first octet in the lowest byte, so each shift by 8 takes
     * the next octet. For example, 0x0501A8C0 gives 192.168.1.5.
     */
    private String getIpString(int ip) {
        return ((ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff));
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_brain_set_router;
    }

    /**
     * false masks the text; true uses HideReturnsTransformationMethod, which shows the characters
     * in plain text.
     */
    public void setPasswordVisible(boolean flag) {
        if (!flag) {
            showPassword.setImageResource(R.drawable.icon_password_hide);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            showPassword.setImageResource(R.drawable.icon_password_show);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    private void initTitle() {
        title.setText(R.string.cr_set_brainwifi);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.cr_brain_help);
    }

    private void initViewLayout() {
        ViewLayoutUtils.setCommRightMargen(rightText, mActivity);
        ViewLayoutUtils.setCommRightMargen(linear, mActivity);
        ViewLayoutUtils.setCommLeftMargen(cardview, mActivity);
        ViewColorUtils.setShapeStoreBg180(editBg, ContextCompat.getColor(mContext, R.color.white), ContextCompat.getColor(mContext, R.color.color_B2DDFC));
        ViewColorUtils.setStrokeColor(confirm, getResources().getColor(R.color.white));
        ViewColorUtils.setStrokeColor(next, getResources().getColor(R.color.color_6d7dff));
        int subtractMarginWidth = ViewLayoutUtils.getSubtractMarginWidth(mActivity);
        // The card width is the usable width minus two margins, scaled by 340/812. For example,
        // 1000 usable px with a 20 px margin gives 960 × 340/812 ≈ 402 px.
        float width = (subtractMarginWidth - ViewLayoutUtils.getMargin() * 2) * (340.0f / 812);
        Timber.i("subtractMarginWidth==%d    width==%f    width*(269 / 340f)==%f", subtractMarginWidth, width, width * (269f / 340f));
        ViewLayoutUtils.setLayoutParams(cardview, width, 340f / 269);
        int dp_44 = ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_44);
        int dp_90 = ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_90);
        // The QR size follows the screen height less dp_90, scaled by 464/600. For example, a
        // height of 1080 with dp_90 = 90 gives 990 × 464/600 ≈ 765.6, which is truncated to 765
        // when the bitmap is made.
        qrcodeWidth = (ViewLayoutUtils.getHeight() - dp_90) * (464f / 600);
        ViewLayoutUtils.setLayoutParams(imgWifiQrcode, qrcodeWidth, 1);
        ViewLayoutUtils.setLeftMargen(imgWifiQrcode, dp_44 + ViewLayoutUtils.getMargin(mActivity));
        // Applies the initial masked state, since isVisible is still false here.
        setPasswordVisible(isVisible);
    }

    private void setCreatQrcode() {
        // Without a usable SSID, nothing is switched or generated and a toast is shown instead.
        if (TextUtils.isEmpty(wifiSSID)) {
            showNegativeToast(R.string.cr_brain_qr_lefttip4, "");
            return;
        }
        cardview.setVisibility(View.GONE);
        linear.setVisibility(View.GONE);
        imgWifiQrcode.setVisibility(View.VISIBLE);
        restQrCode.setVisibility(View.VISIBLE);
        creatQrCodeRightlayout.setVisibility(View.VISIBLE);
        // 150 of 255 becomes a window brightness of about 0.59.
        setAppScreenBrightness(150);
        String content = "WIFI:T:WPA;P:" + wifiPassword + ";S:" + wifiSSID + ";IP:" + ipString + ";Port:" + port;
        // The log line repeats the payload without the P field.
        Timber.d(" content : WIFI:T:WPA;S:%s;IP:%s;Port:%d", wifiSSID, ipString, port);
        Bitmap qrcode = QRCodeUnity.createQRCodeBitmap(content, (int) qrcodeWidth, "UTF-8",
                null, "2", Color.BLACK, Color.WHITE, null, null, 0);
        imgWifiQrcode.setImageBitmap(qrcode);
    }


    /**
     * Zero until onResume reads the system value.
     */
    private int normalScreenBrightness = 0;

    /**
     * 获取屏幕的亮度
     */
    private int getScreenBrightness(Context activity) {
        // 125 is returned both when no context is given and when the system setting is missing.
        if (activity == null) {
            return 125;
        }
        int nowBrightnessValue = android.provider.Settings.System.getInt(
                activity.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, 125
        );
        return nowBrightnessValue;
    }

    /**
     * 设置当前app屏幕的亮度
     *
     * @param birghtessValue 0 ~ 255
     */
    private void setAppScreenBrightness(int birghtessValue) {
        if (mActivity == null) {
            return;
        }
        Window localWindow = mActivity.getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        // Window brightness is a fraction from 0 to 1, so the 0–255 value is divided by 255.
        float f = birghtessValue / 255.0f;
        localLayoutParams.screenBrightness = f;
        localWindow.setAttributes(localLayoutParams);
    }

    /**
     * 监听大脑连接状态
     */
    private void monitorBrainState() {
        // Skips resubscribing while an earlier subscription is still live, since onResume runs on
        // every return to this screen.
        if (socketStateDisposable == null || socketStateDisposable.isDisposed()) {
            socketStateDisposable = SocketManager.getSocketStateChangeEvent()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> {
                        // Only state 1 is acted on; other values are ignored.
                        if (integer == 1) {
                            Timber.i(" BrainSetRouterFragment 连接成功");
                            boolean isFirstOpenAppHome = User_SP.isFirstOpenAppHome();
                            Timber.i("User_SP.isFirstOpenAppHome()==" + isFirstOpenAppHome);
                            // On the first app open, the flow jumps straight to home and skips the
                            // configuration check, data send and navigation below.
                            if (isFirstOpenAppHome) {
                                HomeFragment.startHomeFragmentFinishCurrent(rightText, R.id.fragment_brain_search_connect);
                                return;
                            }
                            if (AppDataManager.getInstance().getIsUserConfiguration()) {
                                // Both delayed actions run 600 ms later on rightText's handler,
                                // after the navigation below has already been issued.
                                rightText.postDelayed(() -> MatchUtils.checkBrainState(AppDataManager.getInstance(), this), 600);
                            }
                            if (AppDataManager.getInstance().isOfficialPro > 0) {
                                rightText.postDelayed(() -> {
                                    AppDataManager.getInstance().EVENT_BRAIN_SEND_DATA.onNext(20500);
                                }, 600);
                            }
                            if (isPopBackStack) {
                                AppDataManager.getInstance().getNavigation(rightText).navigate(R.id.action_pop_up_brain_search_connect);
                            } else {
                                AppDataManager.getInstance().getNavigation(rightText).popBackStack();
                            }
                        }
                    }, Timber::e);
            // Registers the subscription with the base class, which then holds it.
            add(socketStateDisposable, 2);
        }
    }


    /**
     * Entry point for other screens. The bundle can carry isPopBackStack to pick the return
     * behaviour.
     */
    public static void startBrainSetRouterFragment(View view, Bundle bundle) {
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.action_to_brain_set_router, bundle);
    }


}
