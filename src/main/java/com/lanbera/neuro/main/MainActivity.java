/*
 * Hosts the main screen: a Unity player whose rendering is moved from its SurfaceView into a
 * TextureView, a navigation host for the content fragments, and one shared slot for dialogs,
 * toasts and the loading view. initView builds the navigation host and the Unity player. initData
 * registers the screen and Home-key receiver and starts presenter monitoring, and the lifecycle
 * callbacks pass resume, pause, memory and configuration events on to the Unity player. Calls from
 * Unity arrive through the UnityInvokeInterface methods, and most are repackaged as Bundles with
 * an integer "action" code and posted on UnityInterface.EVENT_UNITY_ACTION. Brain version data
 * drives checkNext, which picks between the activation pages, the guide flow and the home page,
 * passing getPageId to each page it starts. Back-key presses go first to the registered
 * OnBackPressedCallbacks and then to the navigation back stack, while other key, touch and motion
 * events fall through to Unity.
 */
package com.lanbera.neuro.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;

import com.google.android.exoplayer2.util.Log;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseDialogFragment;
import com.lanbera.neuro.base.BaseFullScreenActivity;
import com.lanbera.neuro.base.BaseLoadingFragment;
import com.lanbera.neuro.base.BaseNoTitleDialogFragment2;
import com.lanbera.neuro.base.BaseTitleDialogFragment2;
import com.lanbera.neuro.base.BaseToastFragment;
import com.lanbera.neuro.base.OnBackPressedCallback;
import com.lanbera.neuro.configuration.program.bean.BrainVersionJsonData;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.device.bean.DeviceInfo;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.guide.StoryVideoFragment;
import com.lanbera.neuro.guide.activate.ActivateFragment;
import com.lanbera.neuro.guide.activate.ActivateReNameFragment;
import com.lanbera.neuro.guide.bac.BacBrainBornFragment;
import com.lanbera.neuro.guide.bac.BacGuideFirstFragment;
import com.lanbera.neuro.guide.bac.BacGuideStepFragment;
import com.lanbera.neuro.guide.bic.BicGuideFragment;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.unity.UnityInvokeInterface;
import com.lanbera.neuro.utils.DialogManager;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.NetworkUtils;
import com.lanbera.neuro.utils.Utils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.unity3d.player.UnityPlayer;
import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 主界面Activity
 * <p>
 * 1.接管Unity和Camera2显示相关的容器 fl_unity_container和fl_camera_container的创建与显示相关的动画
 * 2.弹出Dialog相关
 */
@RequiresPresenter(MainPresenter.class)
public class MainActivity extends BaseFullScreenActivity<MainPresenter> implements CameraFragmentManager, UnityInvokeInterface, MainView {

    @BindView(R.id.fl_container)
    public FrameLayout flContainer;

    //==== UNITY内容容器，承载Unity 拍摄
    @BindView(R.id.fl_unity_container)
    public FrameLayout flUnityContainer;
    //FragmentContainer 全屏挖孔 用于承载子fragment 业务 机器人运动 侧边栏 顶栏
    @BindView(R.id.fl_content_container)
    public FrameLayout flContentContainer;
    //==全屏挖孔 子fragment 业务 顶部和底部显示 用于承载对话框等业务
    @BindView(R.id.fl_dialog_container)
    public FrameLayout flDialogContainer;
    /**
     * Holds at most one camera fragment at a time, because addCameraFragment uses replace on this
     * container.
     */
    @BindView(R.id.fl_camera_container)
    public FrameLayout flCameraContainer;

    @BindPresenter
    private MainPresenter mMainPresenter;

    // 控制UnityPlayer的生命周期
    public UnityPlayer mUnityPlayer;

    /**
     * Set only by monitorStructChange; while true, the screen-on and screen-off broadcasts restart
     * or cancel structure monitoring.
     */
    public boolean isMonitor;

    /**
     * Passed to the presenter whenever structure monitoring is restarted, including by the
     * screen-on broadcast.
     */
    public boolean isMatchOffice;

    /**
     * One toast fragment is reused by every show*Toast overload; each call only changes its
     * background and message.
     */
    public BaseToastFragment toastFragment;
    /**
     * Set back to null by hideLoading, so the next showLoading builds a new fragment and applies
     * its cancel duration.
     */
    public BaseLoadingFragment loadingFragment;
    public BaseDialogFragment dialogFragment;

    /**
     * Reused if it already exists when initView runs. onKeyDown and onRequestPermissionsResult
     * check it for null before relying on navigation.
     */
    public NavHostFragment mainNavFragment;

    /**
     * Checked in the order the callbacks were added; the first one that reports the back press as
     * handled stops the loop.
     */
    final List<OnBackPressedCallback> mOnBackPressedCallbacks = new ArrayList<>();

    /**
     * -1 means the navigation host is not set up yet, 0 means it is set up and Unity has not
     * reported home, and 1 means Unity is at home. unityEnterHome moves 0 or 2 to 1.
     */
    public int navState = -1;

    /**
     * Set true by unityEnterHome; after that, unityGoto forwards only param 1.
     */
    public boolean isInHomeMode = false;

    public boolean isUserGraphical = false;// 使用图形化模式

    /**
     * Makes sure the app language is sent to Unity only on the first unityEnterHome that finds
     * navState at 0.
     */
    public boolean isUnityLanguageInit = false;// UnityLanguage是否初始化

    /**
     * flContentBlurOut animates only in state 1. In state 2 it just resets to 0, and in state 0 it
     * does nothing.
     */
    public int blurState = 0;//前面的fragment背景模糊状态 0 正常 展示 1 正在模糊 2模糊完毕
    /**
     * Created in initView and removed from flContainer once the blur-out animation ends.
     */
    private ImageView imgBlurBackground;

    /**
     * Wraps the TextureView's SurfaceTexture and is replaced each time a new texture becomes
     * available; ProxySurfaceHolder hands it to Unity.
     */
    protected Surface mSurface;
    /**
     * Passed to Unity's own callback in place of the SurfaceView's holder. Only its getSurface
     * carries data.
     */
    protected ProxySurfaceHolder mProxySurfaceHolder = new ProxySurfaceHolder();
    /**
     * Unity's SurfaceHolder.Callback, taken from the SurfaceView in initUnityPlayer so that
     * TextureView events can drive it.
     */
    protected SurfaceHolder.Callback mProxyCallback;
    /**
     * Set in onDestroy before the player quits, so texture events that arrive during teardown are
     * not forwarded to Unity.
     */
    boolean isDestroy;

    /**
     * A minimal SurfaceHolder whose getSurface returns mSurface. The other methods do nothing or
     * return null or false, so only the surface reaches Unity and the size comes through
     * surfaceChanged.
     */
    class ProxySurfaceHolder implements SurfaceHolder {
        @Override
        public void addCallback(Callback callback) {
        }

        @Override
        public Surface getSurface() {
            return mSurface;
        }

        @Override
        public Rect getSurfaceFrame() {
            return null;
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public Canvas lockCanvas() {
            return null;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return null;
        }

        @Override
        public void removeCallback(Callback callback) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    }

    /**
     * Turns TextureView lifecycle events into SurfaceHolder.Callback calls on Unity's callback,
     * with ProxySurfaceHolder as the holder.
     */
    class MySurfaceTextureListener implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (!isDestroy) {
                Log.e("TAGGG", "surfaceCreated");
                // mSurface must be set before surfaceCreated runs, because Unity reads the surface
                // back through the proxy holder's getSurface.
                mSurface = new Surface(surface);
                mProxyCallback.surfaceCreated(mProxySurfaceHolder);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            if (!isDestroy) {
                Log.e("TAGGG", "surfaceChanged");
                // The format argument is passed as 0; only the new width and height come from the
                // texture.
                mProxyCallback.surfaceChanged(mProxySurfaceHolder, 0, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (!isDestroy) {
                Log.e("TAGGG", "surfaceDestroyed");
                mProxyCallback.surfaceDestroyed(mProxySurfaceHolder);
            }

            // Returning false tells TextureView not to release the SurfaceTexture itself when it
            // is destroyed.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }

    /**
     * 监听屏幕亮灭和Home键
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // These are the extra key and value that come with ACTION_CLOSE_SYSTEM_DIALOGS when the
        // Home key closes system dialogs.
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An intent without an action is ignored, since the switch below needs one to pick a
            // case.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case Intent.ACTION_USER_PRESENT:
                case Intent.ACTION_SCREEN_ON:
                    // Structure monitoring is resumed on screen-on or unlock only if it was on
                    // (isMonitor), using the last isMatchOffice value.
                    if (isMonitor) {
                        mMainPresenter.monitorConfigurationStruct(isMatchOffice);
                        if (AppDataManager.getInstance().isBrainConnect()) {
                            Timber.i("ACTION_USER_PRESENT||ACTION_SCREEN_ON");
                        }
                    }
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    // Monitoring is cancelled while the screen is off, and isMonitor stays set so
                    // the next screen-on restarts it.
                    if (isMonitor) {
                        mMainPresenter.cancelMonitorConfigurationStruct();
                    }
                    break;
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS: {
                    // 监听Home键
                    String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                    // A short Home-key press is only logged here; other close reasons are ignored.
                    if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {// 短按Home键
                        Timber.i("短按Home键");
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        super.setTheme(theme);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Registers this activity with the data manager so that other code can reach it; onDestroy
        // clears it again.
        mMainPresenter.mDataManager.setMainActivity(this);
        //语言资源适配
        LanguageUtils.applyLanguage(this);

        Timber.i("initView");

        // The navigation host is set up only while navState is -1. Moving it to 0 below keeps a
        // second call from replacing the fragment again.
        if (navState == -1) {
            // 初始化配置好的Activity内容
            if (mainNavFragment == null) {
                mainNavFragment = NavHostFragment.create(R.navigation.nav_graph_main);
            }
            // commitAllowingStateLoss lets the transaction go ahead even if the activity state has
            // already been saved, where commit would throw.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content_container, mainNavFragment).commitAllowingStateLoss();

            Window window = getWindow();
            // Removing the window background means nothing is drawn behind the full-screen
            // containers.
            window.setBackgroundDrawable(null);

            navState = 0;

        }

        //初始化UnityPlayer
        initUnityPlayer(flUnityContainer);

        // Created but not attached here; flContentBlurOut removes it from flContainer once its
        // animation ends.
        imgBlurBackground = new ImageView(this);
        //开启调试信息
        Debuger.enable();

        // The presenter keeps this container so it can start navigation and pages in the content
        // area.
        mMainPresenter.setContentContainerView(flContentContainer);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Paired with unregisterReceiver in onDestroy; receives screen on, screen off, user
        // present and close-system-dialogs events.
        registerReceiver(mBroadcastReceiver, intentFilter);

        // Starts the presenter's network and brain monitoring; onResume fetches the network state
        // again each time.
        mMainPresenter.getNetworkState();
        mMainPresenter.monitorBrainConnectState();
        mMainPresenter.monitorBrainSourceData();
    }

    /**
     * 初始化UnityPlayer
     *
     * @param containerView 父View
     */
    private void initUnityPlayer(ViewGroup containerView) {
        // 创建UnityPlayer实例
        mUnityPlayer = new UnityPlayer(this);
        // 添加到容器中
        containerView.removeAllViews();
        // removeAllViews comes first, so the container holds only this player even if initView
        // runs more than once.
        containerView.addView(mUnityPlayer);
        //设置焦点
        mUnityPlayer.requestFocus();
        Timber.i("initUnityPlayer");
        // Looks for the first SurfaceView child of the player and stops after rewiring it, so only
        // one TextureView is inserted.
        for (int i = 0; i < mUnityPlayer.getChildCount(); ++i) {
            View child = mUnityPlayer.getChildAt(i);
            Timber.i("initUnityPlayer   i==%d", i);
            if (child instanceof SurfaceView) {
                SurfaceView surfaceView = (SurfaceView) child;

                ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
                // A zero-size SurfaceView takes up no space, so the TextureView inserted at the
                // same index is what shows the Unity output.
                layoutParams.width = 0;
                layoutParams.height = 0;
                surfaceView.setLayoutParams(layoutParams);
                // 取出Unity的SurfaceView回调，改由TextureView驱动
                try {
                    // Reads SurfaceView's private mCallbacks list through reflection. If that
                    // fails, the exception is only logged and mProxyCallback is left as it was.
                    Field field = SurfaceView.class.getDeclaredField("mCallbacks");
                    field.setAccessible(true);
                    @SuppressWarnings("unchecked")
                    ArrayList<SurfaceHolder.Callback> callbacks = (ArrayList<SurfaceHolder.Callback>) field.get(surfaceView);
                    // Takes the first registered callback as Unity's. Clearing the list afterwards
                    // stops the SurfaceView's own surface events from reaching Unity as well.
                    mProxyCallback = callbacks.get(0);
                    //清空
                    synchronized (callbacks) {
                        callbacks.clear();
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
                // setOpaque(false) lets the views behind show through where Unity draws
                // transparent pixels.
                TextureView textureView = new TextureView(this);
                textureView.setOpaque(false);
                textureView.setSurfaceTextureListener(new MySurfaceTextureListener());
                // Inserted at index i, the SurfaceView's own position, so the child order stays
                // the same.
                mUnityPlayer.addView(textureView, i);
                break;
            }
        }
    }

    /**
     * Created once and reused by every call to flContentBlurOut; each call builds a new
     * AnimatorSet around them.
     */
    private Animator contentAlphaOutAnimator, blurImageAlphaOutAnimator;

    public void flContentBlurOut() {
        Timber.i("flContentBlurOut blurState = %d", blurState);
        // In state 0 there is nothing to undo. In state 2 the state is only reset to 0 and nothing
        // is animated; only state 1 runs the fade below.
        if (blurState == 0) {
            return;
        } else if (blurState == 2) {
            blurState = 0;
            return;
        }
        if (contentAlphaOutAnimator == null) {
            // Fades the content container from 0 to 1 while the blur image fades from 1 to 0, both
            // over the 50 ms set on the AnimatorSet.
            contentAlphaOutAnimator = ObjectAnimator.ofFloat(flContentContainer, "alpha", 0f, 1f);
        }
        if (blurImageAlphaOutAnimator == null) {
            blurImageAlphaOutAnimator = ObjectAnimator.ofFloat(imgBlurBackground, "alpha", 1f, 0f);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(50);
        animatorSet.play(contentAlphaOutAnimator).with(blurImageAlphaOutAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The content is made visible when the fade starts, because its alpha begins at 0.
                flContentContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                imgBlurBackground.setVisibility(View.GONE);
                // Removing the image and resetting blurState to 0 at the end lets a later blur
                // start from the normal state.
                flContainer.removeView(imgBlurBackground);
                blurState = 0;
            }
        });
        animatorSet.start();
    }

    @Override
    public void addCameraFragment(Fragment frag) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the camera container before adding this one.
        ft.replace(R.id.fl_camera_container, frag);
        ft.commit();
    }

    @Override
    public void removeCameraFragment(Fragment frag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(frag);
        ft.commit();
    }

    /**
     * 开始匹配
     */
    @Override
    public void gotoMatchConfiguration() {
        // Before the presenter starts matching, the loading view is hidden and both structure and
        // angle monitoring are stopped, keeping the current isMatchOffice.
        hideLoading();
        monitorStructChange(false, isMatchOffice);
        monitorAngleChange(false, isMatchOffice);
        mMainPresenter.startMatch();
    }

    /**
     * These four fields let onResume show the version dialog again with the same data when
     * versionCheckDialogIshShow is still true.
     */
    BrainVersionJsonData brainVersionJsonData;
    boolean isAppp;
    BaseNoTitleDialogFragment2 versionCheckDialog;
    boolean versionCheckDialogIshShow;

    @Override
    public void checkBrainVersionAndAppVersion(BrainVersionJsonData brainVersionJsonData) {
        // Goes straight into the activation or guide decision; the version dialog is not shown
        // from here.
        checkNext(brainVersionJsonData);
    }

    private void showBrainOrAppNewVesion(BrainVersionJsonData brainVersionJsonData, boolean isAppp) {
        hideLoading();
        // Any loading view and match dialog are closed first so that they do not overlap the
        // version dialog.
        mMainPresenter.finishMatchDialog();
        // If the dialog is already on screen, nothing is changed, not even the stored data and
        // flag below.
        if (versionCheckDialogIsShow()) {
            return;
        }
        // Confirming closes the dialog, which also clears the re-show flag, and then goes on with
        // the same checkNext decision. isAppp picks between the app and brain tip text.
        versionCheckDialog = BaseDialogFactory.createNoTitleSingConfirm(MainActivity.this.getBaseContext(), R.string.cr_confirm, view -> {
            hintVersionCheckDialog();
            checkNext(brainVersionJsonData);
        }, getString(isAppp ? R.string.cr_comm_version_tip : R.string.cr_brain_version_tip));

        this.isAppp = isAppp;
        this.brainVersionJsonData = brainVersionJsonData;
        versionCheckDialogIshShow = true;
        showDialog(versionCheckDialog, "name_notitle_sing_button_dialog");
    }

    @Override
    public void hintVersionCheckDialog() {
        // The flag is cleared first, so onResume will not bring the dialog back even if it was not
        // on screen.
        versionCheckDialogIshShow = false;
        if (versionCheckDialogIsShow()) {
            versionCheckDialog.dismiss();
        }
    }

    @Override
    public boolean versionCheckDialogIsShow() {
        // False both when no dialog was ever built and when the built one has been dismissed.
        boolean is_show = versionCheckDialog != null && versionCheckDialog.isShowing();
        Timber.i("isShowCheckDialog==%b", is_show);
        return is_show;
    }

    @Override
    public void startActivateReNameFragment() {
        // Starts the page after a 1000 ms delay posted on the container; the null check skips it
        // if the view field was cleared by then.
        flContentContainer.postDelayed(() -> {
            if (flContentContainer != null) {
                ActivateReNameFragment.startActivateReNameFinshCurrent(flContentContainer, getPageId());
            }
        }, 1000);
    }

    @Override
    public void startActivateFragment(boolean isFirst) {
        flContentContainer.postDelayed(() -> {
            if (flContentContainer != null) {
                ActivateFragment.startActivateFragmentFinshCurrent(flContentContainer, getPageId(), isFirst);
            }
        }, 1000);
    }

    private void checkNext(BrainVersionJsonData brainVersionJsonData) {
        // brain_activate 1 forces activation. If guideActiviteProgress is 1, it is set to -1 and
        // the rename page opens; otherwise the activation page opens with isFirst false.
        if (brainVersionJsonData.getBrain_activate() == 1) {//去强制激活
            Timber.i("brainVersionJsonData.getBrain_activate() == 1");
            if (mMainPresenter.mDataManager.guideActiviteProgress == 1) {
                mMainPresenter.mDataManager.guideActiviteProgress = -1;
                startActivateReNameFragment();
            }else {
                startActivateFragment(false);
            }
        } else {
            Timber.i("brainVersionJsonData.getBrain_guide()==%d", brainVersionJsonData.getBrain_guide());
            // Without forced activation, a non-zero brain_guide goes to the guide flow and 0 goes
            // to noGuide. For example, brain_guide 3 leads through showGuideDialog to guide, which
            // opens BacGuideStepFragment.
            if (brainVersionJsonData.getBrain_guide() != 0) {
                showGuideDialog(brainVersionJsonData);
            } else {
                noGuide();
            }
        }
    }

    private void noGuide() {
        Timber.i("noGuide noGuide noGuide");
        // The home page is opened only when guideOrActivate is non-zero. The Unity skill init and
        // the value 2 on EVENT_BRAIN_SEND_DATA happen in both cases.
        if (mMainPresenter.mDataManager.guideOrActivate != 0) {
            HomeFragment.startHomeFragment(flContentContainer, getPageId());
        }
        UnityInterface.tellUnitySkillInit("0");
        mMainPresenter.mDataManager.EVENT_BRAIN_SEND_DATA.onNext(2);
    }

    public static int getPageId() {
        int page = getGuideOrActivateFirstEnterPageId();
        Timber.i("getPageId   getPageId==%d    guideOrActivate==%d", page, AppDataManager.getInstance().guideOrActivate);
        // An unmapped guideOrActivate gives 0, which falls back to the brain search-connect page.
        // For example, 4 gives fragment_bacguide_first, while 0 or 9 give
        // fragment_brain_search_connect.
        return page == 0 ? R.id.fragment_brain_search_connect : page;
    }

    //激活和引导前的判断页面
    private static int getGuideOrActivateFirstEnterPageId() {
        int guideOrActivate = AppDataManager.getInstance().guideOrActivate;
        Timber.i("guideOrActivate==" + guideOrActivate);
        int pageId = 0;
        // Maps guideOrActivate values 1 to 7 to activation and guide page ids; every other value
        // leaves pageId at 0.
        switch (guideOrActivate) {
            case 1:
                pageId = R.id.fragment_activate;
                break;
            case 2:
                pageId = R.id.fragment_activaterename;
                break;
            case 3:
                pageId = R.id.story_video_fragment;
                break;
            case 4:
                pageId = R.id.fragment_bacguide_first;
                break;
            case 5:
                pageId = R.id.fragment_bacguidestep;
                break;
            case 6:
                pageId = R.id.fragment_bacbrainborn;
                break;
            case 7:
                pageId = R.id.fragment_bicguide;
                break;
        }
        return pageId;
    }

    //引导
    public void showGuideDialog(BrainVersionJsonData brainVersionJsonData) {
        // guide_state 1 skips every check and goes straight into the guide.
        if (brainVersionJsonData.getGuide_state() == 1) {
            guide(brainVersionJsonData);
        } else {
            // If brain_guide is not positive and guide_state is not 1, the method does nothing.
            if (brainVersionJsonData.getBrain_guide() > 0) {//表示是需要引导的页面
                // A non-zero guideOrActivate starts the guide directly; otherwise the user is
                // asked first through the dialog below.
                if (mMainPresenter.mDataManager.guideOrActivate != 0) {//去引导
                    guide(brainVersionJsonData);
                } else {
                    // Stops a second copy of the dialog while one is already on screen.
                    if (guideDialog != null && guideDialog.isShowing()) {
                        return;
                    }
                    View view = LayoutInflater.from(MainActivity.this.getBaseContext()).inflate(R.layout.guide_break_dialog, null);
                    view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hintGuideDialog();
                            // If the checkbox was ticked, command 20 is sent before cancelling.
                            // Cancel then sends command 2 and goes on as if no guide were needed.
                            if (isCheckNotip) {
                                AppDataManager.getInstance().commExecuteActivateBrain(20, 0);
                            }
                            AppDataManager.getInstance().commExecuteActivateBrain(2, 0);
                            noGuide();
                        }
                    });
                    view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hintGuideDialog();
                            if (isCheckNotip) {
                                AppDataManager.getInstance().commExecuteActivateBrain(20, 0);
                            }
                            // On confirm, command 20 is also sent when the checkbox was ticked,
                            // and then the guide starts.
                            guide(brainVersionJsonData);
                        }
                    });
                    // isCheckNotip is a field that only this listener sets; both buttons read it
                    // when tapped.
                    CheckBox checkBox = view.findViewById(R.id.guide_break_checkBox);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            isCheckNotip = isChecked;
                        }
                    });
                    // Built with the base context and shown under the shared dialog tag, so any
                    // other dialog shown through showDialog is closed first.
                    guideDialog = BaseDialogFactory.createTitleCustomDialog(MainActivity.this.getBaseContext(), view, getString(R.string.cr_gd_going_guide));
                    showDialog(guideDialog, "commont_dialog");
                }
            }
        }
    }

    /**
     * Kept so that a repeated showGuideDialog call can tell the dialog is already showing, and so
     * hintGuideDialog can dismiss it.
     */
    BaseTitleDialogFragment2 guideDialog;
    boolean isCheckNotip;

    @Override
    public void hintGuideDialog() {
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
    }

    private void guide(BrainVersionJsonData brainVersionJsonData) {
        // Command 3 with 1 is sent on every guide entry, before the page is chosen.
        mMainPresenter.mDataManager.commExecuteActivateBrain(3, 1);
        // brain_guide 1 opens the volume dialog; 2 and 3 open the two BAC guide pages; 4 and 5
        // open the brain-born page with 1 or 2. Any other value sends only the command above.
        if (brainVersionJsonData.getBrain_guide() == 1) {//是要 音量的
            showVolumeDialog(null);
        } else if (brainVersionJsonData.getBrain_guide() == 2) {
            BacGuideFirstFragment.startBacGuideFirstFragmentFinshCurrent(flContentContainer, getPageId());
        } else if (brainVersionJsonData.getBrain_guide() == 3) {
            BacGuideStepFragment.startBacGuideStepFragmentFinshCurrent(flContentContainer, getPageId());
        } else if (brainVersionJsonData.getBrain_guide() == 4) {
            BacBrainBornFragment.startBacBrainBornFragmentFinshCurrent(flContentContainer, 1, getPageId());
        } else if (brainVersionJsonData.getBrain_guide() == 5) {
            BacBrainBornFragment.startBacBrainBornFragmentFinshCurrent(flContentContainer, 2, getPageId());
        }
    }

    /**
     * 显示SingleDialog
     */
    public void showVolumeDialog(View.OnClickListener onClickList) {
        // Inflated with the activity as context, while the dialog itself is built with the base
        // context.
        View view = LayoutInflater.from(this).inflate(R.layout.activate_finish_dialog, null);
        BaseDialogFragment volumeDialog = BaseDialogFactory.createSingCustomViewDialog(MainActivity.this.getBaseContext(), view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing by tag dismisses whatever dialog is in the shared slot, which is this
                // one because it was shown there.
                hideDialog(null, "tag_notitile_sing_custom_dialog");
                // In brain debug mode, tapping jumps to the first BAC guide page without sending
                // command 3 with 0 or running the listener.
                if (mMainPresenter.mDataManager.isBrainDebug) {
                    BacGuideFirstFragment.startBacGuideFirstFragmentFinshCurrent(flContentContainer, getPageId());
                    return;
                }
                mMainPresenter.mDataManager.commExecuteActivateBrain(3, 0);
                // A caller-supplied listener replaces the default, which releases every GSY video
                // and opens the story video page.
                if (onClickList != null) {
                    onClickList.onClick(v);
                } else {
                    Timber.i("showVolumeDialog  ThreadName==" + Thread.currentThread().getName());
                    GSYVideoManager.releaseAllVideos();
                    StoryVideoFragment.startStoryVideoFragmentFinshCurrent(flContentContainer, getPageId());
                }

            }
        }, getString(R.string.cr_gd_start_guide));
        showDialog(volumeDialog, "tag_notitile_sing_custom_dialog");
    }

    @Override
    public void showTranslucentDialog(View view) {
        hideLoading();
        // Built with the application context and shown in the shared dialog slot, after any
        // loading view is hidden.
        BaseDialogFragment dialogFragment = BaseDialogFactory.createBaseTranslucentDialog(getApplicationContext(), view);
        showDialog(dialogFragment, "tag_translucentdialog");
    }

    @Override
    public void hintTranslucentDialog() {
        hideDialog(null, "tag_translucentdialog");
    }

    public void monitorStructChange(boolean monitor, boolean isMatchOffice) {
        // Stores both flags so the screen broadcasts restart or cancel monitoring in the same
        // mode.
        isMonitor = monitor;
        this.isMatchOffice = isMatchOffice;
        Timber.i("monitorStructChange isMonitor = %b    isMatchOffice=%b", monitor, isMatchOffice);
        mMainPresenter.setMatchOffice(isMatchOffice);
        if (isMonitor) {
            mMainPresenter.monitorConfigurationStruct(isMatchOffice);
        } else {
            mMainPresenter.cancelMonitorConfigurationStruct();
        }
    }

    /**
     * Updates the office flag without starting or stopping any monitoring.
     */
    public void setMatchOffice(boolean isMatchOffice) {
        this.isMatchOffice = isMatchOffice;
        mMainPresenter.setMatchOffice(isMatchOffice);
    }

    /**
     * Unlike monitorStructChange, this neither stores isMonitor nor updates isMatchOffice; the
     * flag goes only to the presenter call.
     */
    public void monitorAngleChange(boolean monitor, boolean isMatchOffice) {
        Timber.i("monitorAngleChange isMonitor = %b", monitor);
        if (monitor) {
            mMainPresenter.monitorConfigurationAngle(isMatchOffice);

        } else {
            mMainPresenter.cancelMonitorConfigurationAngle();
        }
    }

    /**
     * Starts or stops the presenter's servo spline monitoring.
     */
    public void monitorServoSplineData(boolean monitor) {
        if (monitor) {
            mMainPresenter.monitorServoSplineData();
        } else {
            mMainPresenter.cancelMonitorServoSplineData();
        }
    }


    /**
     * Forwarded to the presenter, which builds and shows the match dialog.
     */
    public void showMatchDialog() {
        mMainPresenter.showMatchDialog();
    }

    /**
     * 显示单行提示框
     *
     * @param msg 提示文本
     * @param tag tag
     */
    @Override
    public void showPositiveToast(String msg, String tag) {
        Timber.e("showPositiveToast");
        // The shared toast fragment is created on first use, and touching outside it closes it.
        if (toastFragment == null) {
            toastFragment = new BaseToastFragment();
            toastFragment.setCanceledOnTouchOutside(true);
        }
        // If the toast is already on screen, it is not shown again; its background and text are
        // updated in place. The tag argument is not read.
        if (!toastFragment.isShowing()) {
            toastFragment.show(getSupportFragmentManager(), "toast");
        }
        toastFragment.setBackgroundResource(R.drawable.positive_toast_bg);
        toastFragment.setMessage(msg);
    }

    @Override
    public void showPositiveToast(int id, String tag) {
        // Same as the String form, except the text comes from a string resource resolved through
        // the application context.
        if (toastFragment == null) {
            toastFragment = new BaseToastFragment();
            toastFragment.setCanceledOnTouchOutside(true);
        }
        if (!toastFragment.isShowing()) {
            toastFragment.show(getSupportFragmentManager(), "toast");
        }
        toastFragment.setBackgroundResource(R.drawable.positive_toast_bg);
        toastFragment.setMessage(Utils.getApp(), id);
    }

    @Override
    public void showNegativeToast(String msg, String tag) {
        Timber.e("showNegativeToast");
        if (toastFragment == null) {
            toastFragment = new BaseToastFragment();
            toastFragment.setCanceledOnTouchOutside(true);
        }
        if (!toastFragment.isShowing()) {
            toastFragment.show(getSupportFragmentManager(), "toast");
        }
        toastFragment.setBackgroundResource(R.drawable.bg_rect_corner_5_gradual_red_gray);
        toastFragment.setMessage(msg);
    }

    @Override
    public void showNegativeToast(int id, String tag) {
        // Of the four toast methods, only this one hides the loading view first.
        hideLoading();
        if (toastFragment == null) {
            toastFragment = new BaseToastFragment();
            toastFragment.setCanceledOnTouchOutside(true);
        }
        if (!toastFragment.isShowing()) {
            toastFragment.show(getSupportFragmentManager(), "toast");
        }
        toastFragment.setBackgroundResource(R.drawable.bg_rect_corner_5_gradual_red_gray);
        toastFragment.setMessage(Utils.getApp(), id);
    }

    @Override
    public void showLoading(String msg) {
        // Integer.MAX_VALUE is used as the cancel duration when the caller gives none.
        showLoading(msg, Integer.MAX_VALUE);
    }

    @Override
    public void showLoading(int id) {
        showLoading(getResources().getString(id), Integer.MAX_VALUE);
    }

    @Override
    public void showLoading(String msg, int cancelDuration) {
        Timber.i("showLoading");
        if (loadingFragment == null) {
            // The duration is applied only when a new fragment is created, so a call while one
            // exists keeps the earlier duration.
            loadingFragment = new BaseLoadingFragment();
            loadingFragment.setDuration(cancelDuration);
        }
        if (loadingFragment != null && !loadingFragment.isShowing()) {
            loadingFragment.show(getSupportFragmentManager(), BaseLoadingFragment.TAG);
        }
        if (loadingFragment != null) {
            // A null or empty message is shown as an empty string.
            loadingFragment.setMessage(TextUtils.isEmpty(msg) ? "" : msg);
        }
    }

    @Override
    public void showLoading(int id, int cancelDuration) {
        showLoading(getResources().getString(id), cancelDuration);
    }

    @Override
    public void hideLoading() {
        // Cancels any delayed runnable kept in the data manager before closing the loading view,
        // and drops the reference.
        if (mMainPresenter.mDataManager.delayedRunnable != null) {
            Utils.clearDelayUIThread(mMainPresenter.mDataManager.delayedRunnable);
            mMainPresenter.mDataManager.delayedRunnable = null;
        }
        if (loadingFragment != null) {
            loadingFragment.dismiss();
            // Setting the field to null makes the next showLoading create a new fragment.
            loadingFragment = null;
        }
    }

    @Override
    public void showDialog(BaseDialogFragment dialogFragment, String tag) {
        Timber.i(BaseDialogFragment.TAG + "showDialog tag = %s ", tag);
        // A null dialog is ignored, and so is one that is already showing.
        if (dialogFragment == null) {
            return;
        }
        if (dialogFragment.isShowing()) {
            return;
        }
        // Every dialog shares the tag "commont_tag_dialog", so the current one is dismissed before
        // the new one is shown; the tag argument is only logged.
        hideDialog(null, "commont_tag_dialog");
        dialogFragment.show(getSupportFragmentManager(), "commont_tag_dialog");
    }

    @Override
    public void hideDialog(BaseDialogFragment dialogFragment, String tag) {
        Timber.i(BaseDialogFragment.TAG + "  hideDialog tag = %s ", tag);
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        } else {
            if (!TextUtils.isEmpty(tag)) {
                // With no dialog given and a non-empty tag, whatever dialog is under the shared
                // tag is dismissed, no matter which tag was passed.
                BaseDialogFragment fragment = (BaseDialogFragment) getSupportFragmentManager().findFragmentByTag("commont_tag_dialog");
                Timber.i(BaseDialogFragment.TAG + "fragment = %s", fragment == null ? "null" + "   ThreadName==" + Thread.currentThread().getName() : fragment.getClass().getName() + "    ThreadName==" + Thread.currentThread().getName());
                if (fragment != null) {
                    fragment.dismiss();
                }
            }
        }
    }

    @Override
    public void showDialog(BaseDialogFragment dialogFragment, String tag, boolean anim) {
        Timber.i(BaseDialogFragment.TAG + "showDialog22222 tag = %s ", tag);
        if (dialogFragment == null) {
            return;
        }
        if (dialogFragment.isShowing()) {
            return;
        }
        hideDialog(null, "commont_tag_dialog");
        dialogFragment.show(getSupportFragmentManager(), "commont_tag_dialog");
    }

    @Override
    public void hideDialog(BaseDialogFragment dialogFragment, String tag, boolean anim) {
        Timber.i(BaseDialogFragment.TAG + "hideDialog tag = %s ", tag);
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        } else {
            if (!TextUtils.isEmpty(tag)) {
                BaseDialogFragment fragment = (BaseDialogFragment) getSupportFragmentManager().findFragmentByTag("commont_tag_dialog");
                Timber.i(BaseDialogFragment.TAG + "fragment = %s", fragment == null ? "null" + "   ThreadName==" + Thread.currentThread().getName() : fragment.getClass().getName() + "    ThreadName==" + Thread.currentThread().getName());
                if (fragment != null) {
                    fragment.dismiss();
                }
            }
        }
    }

    @Override
    public void addFragment(Fragment fragment, String tag) {
        Timber.i(tag);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Adds the fragment on top of the content container, and adds a back-stack entry named
        // after the tag so back navigation can remove it.
        ft.add(R.id.fl_content_container, fragment, tag).addToBackStack(tag).commit();
    }

    @Override
    public void removeFragment(Fragment fragment, String tag) {
        Timber.i(tag);
        FragmentManager fm = getSupportFragmentManager();
        // Removes the given instance if there is one; otherwise looks the fragment up by its
        // non-empty tag.
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commit();
        } else {
            if (!TextUtils.isEmpty(tag)) {
                Fragment f = fm.findFragmentByTag(tag);
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(f);
                ft.commit();
            }
        }
    }

    //=================UNITY回调===========

    @Override
    public void unityEnterHome() {
        // isInHomeMode is set at once, before the UI-thread work below, so unityGoto calls that
        // follow already see home mode.
        Timber.i("unityEnterHome  navState==%d", navState);
        isInHomeMode = true;
        runOnUiThread(() -> {
            // On the first home entry after setup, the scrollbar offset is sent and the language
            // once, navState moves to 1 and 1000 is emitted. From state 2 it pops back to home; in
            // any other state -1 is emitted.
            if (navState == 0) {
                UnityInterface.tellUnityScrollbarLocation(getResources().getDimensionPixelSize(R.dimen.dp_44));
                if (!isUnityLanguageInit) {
                    UnityInterface.tellUnityLanguage(LanguageUtils.getLanguageLocale());
                    isUnityLanguageInit = true;
                }
                navState = 1;
                Timber.i("unityEnterHome  navState==%d", 1);
                AppDataManager.EVENT_UNITY_GOTO.onNext(1000);
            } else if (navState == 2) {
                navState = 1;
                mMainPresenter.mDataManager.getNavigation(flContentContainer).navigate(R.id.action_global_pop_up_to_home);
            } else {
                AppDataManager.EVENT_UNITY_GOTO.onNext(-1);
            }
        });

    }

    @Override
    public void unityGoto(final int param) {
        Timber.i("unityGoto: %d", param);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // In home mode only param 1 is forwarded; outside home mode every value goes out
                // unchanged. For example, param 5 is dropped in home mode and emitted otherwise.
                if (isInHomeMode) {
                    try {
                        if (param == 1) {
                            AppDataManager.EVENT_UNITY_GOTO.onNext(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppDataManager.EVENT_UNITY_GOTO.onNext(param);
                }
            }
        });
    }

    /**
     * 显示弹出窗
     */
    @Override
    public void unityShowDialog(final int dialogType) {
        Timber.i("unityShowDialog: type = %s", dialogType);
        // Posted as action 3 with the dialog type; subscribers of EVENT_UNITY_ACTION decide what
        // to show.
        Bundle bundle = new Bundle();
        bundle.putInt("action", 3);
        bundle.putInt("type", dialogType);
        UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
    }

    /**
     * 弹出提示窗
     */
    @Override
    public void unityShowMessage(final String message, final float seconds) {
        // The message is always shown as a negative toast on the UI thread; the seconds value is
        // not used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.showNegativeToast(message, "");
            }
        });
    }

    /**
     * 隐藏弹出窗
     */
    @Override
    public void unityDismissDialog(final int dialogType) {
        // Posted as action 4 with the same type key as unityShowDialog.
        Timber.i("unityDismissDialog: type = " + dialogType);
        Bundle bundle = new Bundle();
        bundle.putInt("action", 4);
        bundle.putInt("type", dialogType);
        UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
    }

    //Unity加载完成
    @Override
    public void unityCustomInitFinished() {
        Timber.e("unityCustomInitFinished");
        Bundle bundle = new Bundle();
        bundle.putInt("action", 8);
        // The presenter is told about the finished Unity init before action 8 is posted.
        mMainPresenter.setUnityInitSuccess();
        UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
    }

    /**
     * 模块锁定
     */
    @Override
    public void unityLockModule(int lock, int id) {
        Timber.i("unityLockModule");
        // Posted as action 5, with the lock value under "isLock" and the module id under "index".
        Bundle bundle = new Bundle();
        bundle.putInt("action", 5);
        bundle.putInt("isLock", lock);
        bundle.putInt("index", id);
        UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);

    }

    @Override
    public void unitySelectModule(int index, int id) {
        // Posted as action 6; the index argument goes under "isSelected" and the id under "index".
        Bundle bundle = new Bundle();
        bundle.putInt("action", 6);
        bundle.putInt("isSelected", index);
        bundle.putInt("index", id);
        UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
    }

    @Override
    public void unityStringData(int dataType, String jsonInfo) {
        Timber.i("dataType = %d , jsonInfo = %s", dataType, jsonInfo);
        // Maps dataType to an action code: 1 to 7, 2 and 3 to 10, 4 to 12, 5 to 13, 7 to 15, 10 to
        // 24, 11 to 23 and 12 to 25. Other dataType values post nothing.
        switch (dataType) {
            case 1: {
                Bundle bundle = new Bundle();
                bundle.putInt("action", 7);
                // jsonInfo is added only when it is non-empty, so subscribers must allow for the
                // key being absent.
                if (!TextUtils.isEmpty(jsonInfo)) {
                    bundle.putString("jsonInfo", jsonInfo);
                }
                UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
            }
            break;
            case 2: {
                Bundle bundle = new Bundle();
                bundle.putInt("action", 10);
                if (!TextUtils.isEmpty(jsonInfo)) {
                    bundle.putString("jsonInfo", jsonInfo);
                }
                UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
            }
            break;
            // Uses the same action 10 as case 2 but never attaches jsonInfo.
            case 3: {
                Bundle bundle = new Bundle();
                bundle.putInt("action", 10);
                UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
                break;
            }
            case 4: {
                Bundle bundle = new Bundle();
                bundle.putInt("action", 12);
                if (!TextUtils.isEmpty(jsonInfo)) {
                    bundle.putString("jsonInfo", jsonInfo);
                }
                UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
                break;
            }
            case 5: {
                Bundle bundle = new Bundle();
                bundle.putInt("action", 13);
                if (!TextUtils.isEmpty(jsonInfo)) {
                    bundle.putString("jsonInfo", jsonInfo);
                }
                UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
                break;
            }
            case 7: {
                Bundle bundle = new Bundle();
                bundle.putInt("action", 15);
                if (!TextUtils.isEmpty(jsonInfo)) {
                    bundle.putString("jsonInfo", jsonInfo);
                }
                UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
            }
            break;
            case 10: {
                Bundle bundle = new Bundle();
                bundle.putInt("action", 24);
                if (!TextUtils.isEmpty(jsonInfo)) {
                    bundle.putString("jsonInfo", jsonInfo);
                }
                UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
            }
            break;
            case 11: {
                Bundle bundle = new Bundle();
                bundle.putInt("action", 23);
                UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
            }
            break;
            case 12: {
                Bundle bundle = new Bundle();
                bundle.putInt("action", 25);
                if (!TextUtils.isEmpty(jsonInfo)) {
                    bundle.putString("jsonInfo", jsonInfo);
                }
                UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
            }
            break;
        }
    }

    @Override
    public void unityGetFirmware(int index) {
        // Posted as action 11, with the module index under "model_index".
        Timber.i("unityGetFirmware 请求固件版本 id = %d", index);
        Bundle bundle = new Bundle();
        bundle.putInt("action", 11);
        bundle.putInt("model_index", index);
        UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
    }

    @Override
    public void unityVideoFinished(String param) {
        // Posted as action 20; the param string is not forwarded.
        Bundle bundle = new Bundle();
        bundle.putInt("action", 20);
        UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
    }

    @Override
    public void unityBrainStringData(int dataType, String jsonData) {
        Timber.i("unityBrainStringData: 获取角度数据! dataType== %d  jsonData== %s ", dataType, jsonData);
        // Types 1 to 3 post actions 21, 28 and 22, with the JSON attached for 2 and 3. Types 4 and
        // 5 call the data manager's full stop with true or false instead.
        if (dataType == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("action", 21);
            UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
        } else if (dataType == 2) {
            Bundle bundle = new Bundle();
            bundle.putInt("action", 28);
            bundle.putString("jsonInfo", jsonData);
            UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
        } else if (dataType == 3) {
            Log.e("TAGGG", "flContainer==" + flContainer);
            Bundle bundle = new Bundle();
            bundle.putInt("action", 22);
            bundle.putString("jsonInfo", jsonData);
            UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
        } else if (dataType == 4) {
            mMainPresenter.mDataManager.commFullStop(true, 0);//锁定机器人
        } else if (dataType == 5) {
            mMainPresenter.mDataManager.commFullStop(false, 0);//解锁机器人
        }
    }

    // 通知首次进入BIC页面
    @Override
    public void unityMeetBic(String param) {
        Timber.i("unityMeetBic: unityMeetBic");
        // bacBrainBorn is reset before the BIC guide page opens on the UI thread.
        AppDataManager.getInstance().bacBrainBorn = false;
        Utils.runOnUiThread(() -> BicGuideFragment.startBicGuideFragment(flContentContainer, getPageId()));
    }

    // 通知按钮按下
    @Override
    public void unityBacPressBtn(int arg) {
        Timber.i("unityBacPressBtn: step==%d", arg);
        // Passed on as command 11 with the step value; command 12 below works the same way for
        // skill shows.
        mMainPresenter.mDataManager.commExecuteActivateBrain(11, arg, false);
    }

    @Override
    public void unityBacSkillShow(int arg) {
        Timber.i("unityBacSkillShow: step==%d", arg);
        mMainPresenter.mDataManager.commExecuteActivateBrain(12, arg, false);
    }

    @Override
    public void unityCallWindow(int type) {
        Timber.i("unityCallWindow: index==%d", type);
        Utils.runOnUiThread(() -> {
            // In brain debug mode every window type opens the BIC guide page instead.
            if (mMainPresenter.mDataManager.isBrainDebug) {
                BicGuideFragment.startBicGuideFragment(MainActivity.this.flContentContainer, MainActivity.getPageId());
                return;
            }
            // Type 1 shows the brain-connect dialog tied to the brain-born page, 2 a
            // firmware-update toast and 3 the BAC model-change dialog; other types do nothing.
            if (type == 1) {
                DialogManager.showBrainConnectDialog(getString(R.string.cr_gd_go_connect), getString(R.string.cr_gd_end), MainActivity.this.flContentContainer, R.id.fragment_bacbrainborn);
            } else if (type == 2) {
                showNegativeToast(R.string.cr_tcp_firmware_update2, "");
            } else if (type == 3) {
                DialogManager.showBacModelChange();
            }
        });
    }

    /**
     * Unity 运行阶段摄像头状态
     */
    @Override
    public void unityCameraOperate(String state) {
        // Posted as action 29 with Unity's camera state string.
        Bundle bundle = new Bundle();
        bundle.putInt("action", 29);
        bundle.putString("cameraState", state);
        UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
    }

    @Override
    public void unityExecuteActionCommand(int bid, int type) {
        // Posted as action 31 with the command type and button id.
        Bundle bundle = new Bundle();
        bundle.putInt("action", 31);
        bundle.putInt("actionCommand", type);
        bundle.putInt("buttonId", bid);
        UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
    }

    @Override
    public void unityOfficialExit(int index) {
        // Posted as action 32 with the exit index.
        Bundle bundle = new Bundle();
        bundle.putInt("action", 32);
        bundle.putInt("exit", index);
        UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
    }

    @Override
    public void unityJoystick(int actId, float speed, float angle) {
        // Posted as action 33, carrying the action id together with the joystick speed and angle
        // as floats.
        Bundle bundle = new Bundle();
        bundle.putInt("action", 33);
        bundle.putInt("actId", actId);
        bundle.putFloat("speed", speed);
        bundle.putFloat("angle", angle);
        UnityInterface.EVENT_UNITY_ACTION.onNext(bundle);
    }

    /**
     * Callbacks are kept in the order they were added. Callers must remove them when they stop
     * being valid, since the list is never cleared here.
     */
    public void addOnBackPressedCallback(OnBackPressedCallback backCallback) {
        mOnBackPressedCallbacks.add(backCallback);
    }

    /**
     * Returns false if the callback was not registered.
     */
    public boolean removeOnBackPressedCallback(OnBackPressedCallback backCallback) {
        return mOnBackPressedCallbacks.remove(backCallback);
    }

    /**
     * Screens that ask through this activity (PictureSelector's PermissionChecker, in
     * PictureCustomCameraFragment's chain) get the answer: it goes on to the screen shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The primary navigation fragment of the nav host's child manager is the destination on
        // screen. Nothing is forwarded when the host or that fragment is missing.
        Fragment shown = mainNavFragment == null ? null
                : mainNavFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        if (shown != null) {
            shown.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // ================== UnityPlayer 生命周期===============
    @Override
    public void onResume() {
        Timber.e("mUnityPlayer onResume   " + mMainPresenter.mDataManager.isOfficialPro);
        // The Unity player is resumed and given window focus after the activity's own onResume.
        super.onResume();
        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
            mUnityPlayer.windowFocusChanged(true);
        }
        // Brings the version dialog back if it was still marked as showing when the activity left
        // the foreground.
        if (versionCheckDialogIshShow) {
            showBrainOrAppNewVesion(brainVersionJsonData, isAppp);
        }
        // Paired with the unregister in onPause, so the network listener is active only in the
        // foreground.
        mMainPresenter.registerNetworkStatusChangedListener();
        mMainPresenter.getNetworkState();

        // The reconnect flag must be read before clearBrainConnectOnPause clears the state that
        // onPause recorded.
        boolean isNeedReConnect = AppDataManager.getInstance().isNeedReConnectOnResume();
        mMainPresenter.mDataManager.clearBrainConnectOnPause();
        // Reset on every resume and set to true only just before a reconnect attempt below.
        mMainPresenter.mDataManager.isReConnect = false;
        Timber.i("isNeedReConnect = %b  versionCheckDialogIshShow==%b", isNeedReConnect, versionCheckDialogIshShow);
        if (isNeedReConnect) {
            // No reconnect is tried while an activation or guide page is active (guideOrActivate
            // not 0).
            if (mMainPresenter.mDataManager.guideOrActivate != 0) {
                return;
            }
            DeviceInfo deviceInfo = AppDataManager.getInstance().getDeviceInfo();
            WifiInfo wifiInfo = NetworkUtils.getWifiConnectionInfo();
            Timber.i(" 恢复前台后 重连Brain \n isWifiConnected %b \ndeviceInfo =  %s \n wifiInfo = %s", NetworkUtils.isWifiConnected(), deviceInfo, wifiInfo);
            // Reconnects only when device info is stored; its IP, with the port converted to a
            // string, is handed to the socket manager before connect.
            if (deviceInfo != null) {
                Timber.i("connect");
                SocketManager mSocketManager = AppDataManager.getInstance().mSocketManager;
                mSocketManager.initSocketConnection(deviceInfo.IP, "" + deviceInfo.Port);
                mMainPresenter.mDataManager.isReConnect = true;
                mSocketManager.connect();
            }
        }
    }

    @Override
    public void onPause() {
        Timber.e("mUnityPlayer onPause   " + mMainPresenter.mDataManager.isOfficialPro);
        super.onPause();
        if (mUnityPlayer != null) {
            // The Unity player is paused after the activity's own onPause.
            mUnityPlayer.pause();
        }
        mMainPresenter.unregisterNetworkStatusChangedListener();
        // Records the brain connection state so that onResume can tell whether to reconnect.
        AppDataManager.getInstance().setBrainConnectStateOnPause();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /*
     * [Quit the player]
     * 释放资源*/
    @Override
    public void onDestroy() {
        // The receiver is unregistered first, so no screen broadcast reaches the presenter during
        // teardown.
        unregisterReceiver(mBroadcastReceiver);
        // Set before quit so that texture events fired while the player shuts down skip Unity's
        // callback.
        isDestroy = true;
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
        }
        // Clears the reference that initView registered with the data manager.
        mMainPresenter.mDataManager.setMainActivity(null);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Timber.e("mUnityPlayer onLowMemory");
        super.onLowMemory();
        if (mUnityPlayer != null) {
            // Unity is told about low memory after the activity's own handling.
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        Timber.e("mUnityPlayer onTrimMemory %d", level);
        super.onTrimMemory(level);
        // Only the RUNNING_CRITICAL trim level is passed on to Unity as low memory; other levels
        // are handled by the superclass alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            if (mUnityPlayer != null) {
                mUnityPlayer.lowMemory();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Timber.i("mUnityPlayer onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null) {
            // Unity gets the new configuration after the activity has applied it.
            mUnityPlayer.configurationChanged(newConfig);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /*
     * 【Forward key, touch, focus and motion events】
     * 如果没找到合适View，则分发到 Unity中处理*/
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE key events are injected into Unity here; all others go through
        // normal dispatch to the key handlers below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE && mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // A back-key release goes to the superclass; every other key release is injected into
            // Unity when the player exists.
            case KeyEvent.KEYCODE_BACK:
                return super.onKeyUp(keyCode, event);
        }

        if (mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Registered callbacks are asked in order, and the first that returns true
                // consumes the back press.
                for (OnBackPressedCallback callback : mOnBackPressedCallbacks) {
                    if (callback.handleOnBackPressed()) {
                        handled = true;
                        Timber.i("handleOnBackPressed : " + callback);
                        break;
                    }
                }
                if (!handled) {
                    // Otherwise the navigation back stack is popped, and only if that fails does
                    // the superclass handle the key. With no nav host the press reports unhandled.
                    handled = mainNavFragment != null && (mMainPresenter.mDataManager.getNavigation(flContentContainer).popBackStack() || super.onKeyDown(keyCode, event));
                }
                return handled;
            default:
                // Non-back keys go to Unity when the player exists; otherwise they fall through to
                // the superclass.
                if (mUnityPlayer != null) {
                    return mUnityPlayer.injectEvent(event);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events that no view consumed reach the activity and are injected into Unity when
        // the player exists.
        if (mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Generic motion events such as joystick or mouse input are injected into Unity the same
        // way.
        if (mUnityPlayer != null) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.onGenericMotionEvent(event);
    }


}
