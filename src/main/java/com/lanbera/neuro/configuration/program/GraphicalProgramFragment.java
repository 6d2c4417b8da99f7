/*
 * Hosts a block-programming page in a bridged WebView and links it to the Unity view, the
 * presenter and a set of native dialogs. Native code sends JSON to the page through its
 * runJsCallBack handler. The page sends requests back through runLocalCallBack, and
 * handleReceiveData routes them by jsType to dialogs, action editors or Unity model selection. The
 * page's reply callback is kept in mCallBackFunction and in AppDataManager so an answer can be
 * sent later, after a dialog closes or after another screen returns. xmlDataRequestCode records
 * why program data was last requested, and the reply handler inside sendWebViewData acts on that
 * value. The WebView is cached in AppDataManager and re-attached when this screen is built again.
 */
package com.lanbera.neuro.configuration.program;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.aliya.permission.Permission;
import com.aliya.permission.PermissionCallback;
import com.aliya.permission.PermissionManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseDialogFragment;
import com.lanbera.neuro.base.BaseFragment;
import com.lanbera.neuro.base.BaseNoTitleDialogFragment2;
import com.lanbera.neuro.base.BaseTitleDialogFragment2;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.base.WebViewAlertDialog;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.configuration.custom.action.type.ActionTypeChooseDialog;
import com.lanbera.neuro.configuration.custom.match.UserConfigurationMatchFragment;
import com.lanbera.neuro.configuration.program.bean.ActionJsData;
import com.lanbera.neuro.configuration.program.bean.BaseJsData;
import com.lanbera.neuro.configuration.program.bean.ColorJsData;
import com.lanbera.neuro.configuration.program.bean.CompassJsData;
import com.lanbera.neuro.configuration.program.bean.GraphInfo;
import com.lanbera.neuro.configuration.program.bean.GraphicalJsData;
import com.lanbera.neuro.configuration.program.bean.GuideTypeJsCode;
import com.lanbera.neuro.configuration.program.bean.ModelIndexJsData;
import com.lanbera.neuro.configuration.program.bean.ModelJsSendData;
import com.lanbera.neuro.configuration.program.bean.ModelRotateJsData;
import com.lanbera.neuro.configuration.program.bean.PythonCodeJsCode;
import com.lanbera.neuro.configuration.program.bean.RotateInfo;
import com.lanbera.neuro.configuration.program.bean.ScrawlJsData;
import com.lanbera.neuro.configuration.program.bean.SoundJsData;
import com.lanbera.neuro.configuration.program.bean.SpeedJsData;
import com.lanbera.neuro.configuration.program.dialog.ColorPaletteDialog;
import com.lanbera.neuro.configuration.program.dialog.CompassDialog;
import com.lanbera.neuro.configuration.program.dialog.RatioDialog;
import com.lanbera.neuro.configuration.program.dialog.ScrawlDialog;
import com.lanbera.neuro.configuration.program.dialog.SoundRecordDialog;
import com.lanbera.neuro.configuration.program.dialog.VerifaceDialog;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.FileManager;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.transformer.SchedulerTransformer;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.AppUtils;
import com.lanbera.neuro.utils.ColorUtils;
import com.lanbera.neuro.utils.JsonTricks;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.MatchUtils;
import com.lanbera.neuro.utils.ScreenUtils;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.utils.ZipUtils;
import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import notchtools.geek.com.notchtools.NotchTools;

import timber.log.Timber;

/**
 * Fragment side of the graphical programming screen. It owns the WebView bridge, the menu and play
 * buttons, a sound pool for page feedback sounds, and two animators that slide the Unity container
 * over the content for model selection. Brain commands, configuration data and program sending are
 * delegated to GraphicalProgramPresenter.
 */
@RequiresPresenter(GraphicalProgramPresenter.class)
public class GraphicalProgramFragment extends BaseFragment<GraphicalProgramPresenter>
        implements GraphicalProgramView {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_readme)
    ImageView imgReadme;
    @BindView(R.id.img_python_code)
    ImageView imgPythonCode;
    @BindView(R.id.img_save)
    ImageView imgSave;
    @BindView(R.id.img_send)
    ImageView imgSend;
    @BindView(R.id.img_play)
    ImageView imgPlay;
    @BindView(R.id.img_cancel)
    ImageView imgCancel;

    @BindView(R.id.img_cancel_play)
    ImageView imgCancelPlay;

    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    @BindView(R.id.img_restart)
    ImageView imgRestart;

    @BindView(R.id.rl_menu)
    RelativeLayout rlMenu;

    @BindView(R.id.rl_play_container)
    RelativeLayout rlPlayContainer;

    @BindView(R.id.v_shade)
    View vShade;

    @BindPresenter
    GraphicalProgramPresenter mPresenter;

    /**
     * 数据请求
     */
    private int xmlDataRequestCode = 0;

    /**
     * Created once and stored in AppDataManager.mWebView, so later instances of this fragment take
     * the same view and page state instead of reloading the page.
     */
    private BridgeWebView mWebView;

    private WebSettings mWebSettings;

    private WebViewClient mWebViewClient;

    private WebChromeClient mWebChromeClient;

    /**
     * Reply channel of the most recent runLocalCallBack request. Every dialog answer and Unity
     * selection result is written to it, so a newer page request replaces where older pending
     * answers go.
     */
    private CallBackFunction mCallBackFunction;

    /**
     * Real screen height in pixels, used as the distance the Unity and content containers travel
     * in the slide animations and in onResume.
     */
    private int screenHeight;

    /**
     * Stays 0 unless the window reports a notch; it becomes the left or right WebView margin in
     * landscape rotations.
     */
    private int notchHeight;

    /**
     * 程序id
     */
    private int graphicalProgramId = -1;

    /**
     * 程序编辑状态
     */
    private int editMode = 0;

    /**
     * 角色类型
     */
    private int roleType = 0;

    /**
     * True from the end of showAnim until the end of hideAnim. While it is set, finish() does
     * nothing and onResume and onStop reposition the containers.
     */
    boolean isJointModel;
    /**
     * True from the start of showAnim until the end of hideAnim. It stops a second slide-in and,
     * when the cached WebView is re-attached, makes initWebView resend the pending selection to
     * Unity.
     */
    private boolean isSelectModel;

    /**
     * showAnim slides the Unity container in and the content out; hideAnim reverses this. Both are
     * built in initAnimation, so they are null until initData has run.
     */
    private ValueAnimator showAnim;
    private ValueAnimator hideAnim;

    /**
     * Pending model selection request from the page (jsType 6, 7 or 8). handleSendData answers it
     * with Unity's result and then sets it back to null, so only one answer is produced per
     * request.
     */
    private BaseJsData jsReceiveData;

    /**
     * Recomputed from the Python code each time the page returns program data (jsType 2). It is
     * false until the first such reply.
     */
    private boolean isNeedBrainCamera = false;

    /**
     * Bitmap loaded into the scrawl dialog from the page's saved picture. The confirm handler uses
     * it to close without writing a file when nothing was drawn.
     */
    public Bitmap oldBitmap = null;

    /**
     * Toggle states for the Python code and guide buttons. Each click flips the flag after the
     * matching message is sent, so clicks alternate between show and hide.
     */
    private boolean isShowPythonCode;
    private boolean isShowGuide;
    /**
     * Created in initSoundPool. The three ids below are the handles returned by load, and
     * playSound picks one of them by code.
     */
    private SoundPool soundPool;
    private int clickSoundId;
    private int deleteSoundId;
    private int disconnectSoundId;
    private OrientationEventListener mOrientationListener;
    boolean webLoadFail;

    @Override
    public int setContentView() {
        return R.layout.fragment_graphical_program;
    }

    /**
     * Reads the program index, edit mode and role type only when the bundle contains
     * program_index. Without that key, edit_model and role_type are ignored and the defaults
     * remain (-1, 0, 0).
     */
    @Override
    public void initArguments(Bundle arguments) {
        if (arguments != null && arguments.containsKey("program_index")) {
            if (arguments.containsKey("program_index")) {
                graphicalProgramId = arguments.getInt("program_index", -1);
            }
            if (arguments.containsKey("edit_model")) {
                editMode = arguments.getInt("edit_model");
            }
            if (arguments.containsKey("role_type")) {
                roleType = arguments.getInt("role_type");
            }
        }
        Timber.i("program_index = %d , editMode = %d", graphicalProgramId, editMode);
        // Hands the id and mode to the presenter even when no arguments were given, so the
        // presenter always gets a value, -1 meaning no program index was passed.
        mPresenter.saveGraphicalParam(graphicalProgramId, editMode);
    }

    /**
     * Prepares the screen before the page loads. It sets the data manager pattern, shows the
     * loading indicator, measures the screen and notch, hides both control bars, wires the buttons
     * and starts orientation tracking.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        Timber.i("图形化编程： initView");
        // Pattern 2 is set here and again in onResume, and goBack and the action-editor paths set
        // it to 0 before leaving.
        mPresenter.mDataManager.pattern = 2;

        isOnViewCreated = false;
        // The loading indicator stays up until the page reports jsType 1, a load error occurs, the
        // cached WebView is reused, or the no-network path leaves the screen.
        showLoading("");
        screenHeight = ScreenUtils.getRealScreenHeight(mContext);

        // The notch height is measured once here. Later rotations reuse this value as a margin and
        // do not measure again.
        boolean isNotchScreen = NotchTools.getFullScreenTools().isNotchScreen(getActivity().getWindow());
        if (isNotchScreen) {
            notchHeight = NotchTools.getFullScreenTools().getNotchHeight(getActivity().getWindow());
        }
        Timber.e("isNotchScreen = %b   notchHeight = %d", isNotchScreen, notchHeight);

        // Both bars start hidden. rlMenu appears when playing starts, and rlPlayContainer appears
        // when a send succeeds.
        rlMenu.setVisibility(View.GONE);
        rlPlayContainer.setVisibility(View.GONE);

        onViewClick();

        initOrientationEventListener();
    }

    /**
     * Keeps the WebView clear of the notch as the device turns. It watches orientation sensor
     * events and, whenever the display rotation changes while the WebView is visible, replaces the
     * WebView layout params with margins matching the new rotation.
     */
    private void initOrientationEventListener() {
        mOrientationListener = new OrientationEventListener(mContext, SensorManager.SENSOR_DELAY_NORMAL) {
            private int lastRotation = Surface.ROTATION_0;

            @Override
            public void onOrientationChanged(int orientation) {
                WindowManager windowManager = mActivity.getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                // The display's rotation, not the raw sensor angle, is compared with lastRotation.
                // Because of this, the layout is only redone when the screen actually rotated and
                // not on every sensor tick.
                int rotation = display.getRotation();
                if (mWebView != null) {
                    if (mWebView.getVisibility() == View.VISIBLE) {
                        if (lastRotation != rotation) {
                            Timber.i("lastRotation = %d  rotation = %d", lastRotation, rotation);
                            lastRotation = rotation;
                            FrameLayout.LayoutParams layoutParams =
                                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT);
                            // ROTATION_90 puts notchHeight on the left and ROTATION_270 puts it on
                            // the right; both portrait rotations clear the margins. For example, a
                            // notch of 80 px at ROTATION_90 gives leftMargin 80 and rightMargin 0.
                            switch (rotation) {
                                case Surface.ROTATION_0:
                                    layoutParams.leftMargin = 0;
                                    layoutParams.rightMargin = 0;
                                    break;
                                case Surface.ROTATION_270:
                                    layoutParams.leftMargin = 0;
                                    layoutParams.rightMargin = notchHeight;
                                    break;
                                case Surface.ROTATION_180:
                                    layoutParams.leftMargin = 0;
                                    layoutParams.rightMargin = 0;
                                    break;
                                case Surface.ROTATION_90:
                                    layoutParams.leftMargin = notchHeight;
                                    layoutParams.rightMargin = 0;
                                    break;
                            }

                            mWebView.setLayoutParams(layoutParams);

                        }
                    }
                }


            }
        };

        // Devices without an orientation sensor get a disabled listener, so the margins set in
        // initWebView remain until the next screen build.
        if (mOrientationListener.canDetectOrientation()) {
            Timber.i("Can detect orientation");
            mOrientationListener.enable();
        } else {
            Timber.i("Cannot detect orientation");
            mOrientationListener.disable();
        }
    }

    /**
     * Runs the start-up sequence in order: flag the activity, clear any pending data request, load
     * configuration data, tell Unity graphical mode has started, load the page, then build the
     * animators and sounds. initHtml can finish asynchronously, so the WebView may not exist yet
     * when this method returns.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        ((MainActivity) mActivity).isUserGraphical = true;
        xmlDataRequestCode = 0;
        mPresenter.initConfigurationData();
        Timber.i("图形化编程：initData");
        UnityInterface.tellUnityEnterGraphicalProgram();
        // initHtml either attaches the cached WebView, loads the unpacked local page, or unpacks
        // the page first and loads it from the background result.
        initHtml(savedInstanceState);
        initAnimation();
        initSoundPool();
    }

    /**
     * Adds the WebView's own state to the fragment's saved bundle; it is skipped if the WebView
     * was never created.
     */
    @Override
    public void saveArguments(Bundle outState) {
        super.saveArguments(outState);
        if (mWebView != null) {
            mWebView.saveState(outState);
        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Back-button handler. It stays on the screen while the Unity panel is shown, or while the
     * brain is connected and a preview is running (with a toast). Otherwise it asks whether to
     * save before leaving.
     */
    private void finish() {
        if (isJointModel) {
            return;
        }

        if (mPresenter.isBrainConnect() && mPresenter.isPreview) {
            showNegativeToast(R.string.cr_gui_runing_tip, "");
            return;
        }

        showNeedSaveDialog();
        xmlDataRequestCode = 0;
    }

    /**
     * Tears down graphical mode and returns to the configuration menu on tab 1. Playback is
     * cancelled, container offsets are reset, orientation tracking and presenter handles are
     * stopped, shared graphical data is cleared and Unity is told to exit. Any exception is only
     * printed, so navigation can be skipped silently.
     */
    public void goBack() {
        Timber.i(new Gson().toJson(mPresenter.mConfiguration));
        try {
            // Pattern goes back to 0 before leaving, the counterpart of the 2 set in initView and
            // onResume.
            mPresenter.mDataManager.pattern = 0;
            mPresenter.cancelPlay();
            ((MainActivity) mActivity).flUnityContainer.setY(0);
            ((MainActivity) mActivity).flContentContainer.setY(0);
            ((MainActivity) mActivity).isUserGraphical = false;
            mOrientationListener.disable();
            mPresenter.removeHandle();
            AppDataManager.getInstance().clearOnExitGraphicalProgram();
            UnityInterface.tellUnityExitGraphicalProgram();

            // Pops back to the user configuration menu instead of pushing a new screen. Tab id 1
            // selects which tab that menu opens on.
            GraphicalProgramFragmentDirections.ActionPopUpToUserConfigurationMenu action =
                    GraphicalProgramFragmentDirections.actionPopUpToUserConfigurationMenu();
            action.setTabId(1);
            AppDataManager.getInstance()
                    .getNavigation(imgBack)
                    .navigate(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the seven buttons. Save and send do not act directly: they set xmlDataRequestCode and
     * ask the page for its data, and the reply handler in sendWebViewData finishes the work once
     * the data arrives.
     */
    private void onViewClick() {
        ViewClickUtils.setClick(imgBack, view -> {
            finish();
        });

        ViewClickUtils.setClick(imgReadme, view -> {
            sendGuideTypeToWebView();
        });

        ViewClickUtils.setClick(imgPythonCode, view -> {
            sendPythoncodeToWebView();
        });

        // Code 3 makes the data reply run save(), which asks for storage permission and then the
        // program-name dialog.
        ViewClickUtils.setClick(imgSave, view -> {
            xmlDataRequestCode = 3;
            sendGetDataCommToWebView();
        });

        // Send needs a connected brain. Code 4 makes the data reply check isSaveAble and either
        // show a no-data toast or pass the program to the presenter.
        ViewClickUtils.setClick(imgSend, view -> {
            if (!MatchUtils.checkBrainState(mPresenter.mDataManager, mPresenter.getView())) {
                return;
            }

            if (rlMenu != null) {
                rlMenu.setVisibility(View.GONE);
            }

            xmlDataRequestCode = 4;

            sendGetDataCommToWebView();
        });

        // Play hides the play prompt and shows the running menu. If the program uses camera blocks
        // and getBrainCameraState reports 0, a confirmation dialog is shown first; confirming
        // there still starts the preview.
        ViewClickUtils.setClick(imgPlay, view -> {
            if (!MatchUtils.checkBrainState(mPresenter.mDataManager, mPresenter.getView())) {
                return;
            }

            if (rlPlayContainer != null) {
                rlPlayContainer.setVisibility(View.GONE);
            }

            if (rlMenu != null) {
                rlMenu.setVisibility(View.VISIBLE);
            }

            if (isNeedBrainCamera && AppDataManager.getInstance().getBrainCameraState() == 0) {
                showBrainCameraNeedDialog();
            } else {
                mPresenter.startPreview();
            }
        });

        // Stops the preview and hides both bars, returning the screen to its idle state.
        ViewClickUtils.setClick(imgCancelPlay, view -> {
            if (rlPlayContainer != null) {
                rlPlayContainer.setVisibility(View.GONE);
            }
            if (rlMenu != null) {
                rlMenu.setVisibility(View.GONE);
            }
            mPresenter.stopPreview();
        });

        // Hides only the running menu and cancels playback through the presenter; rlPlayContainer
        // is left as it is.
        ViewClickUtils.setClick(imgCancel, view -> {
            if (rlMenu != null) {
                rlMenu.setVisibility(View.GONE);
            }

            mPresenter.cancelPlay();
        });

        // Restart repeats the play checks (brain connected, camera prompt when needed) and then
        // asks the presenter to replay. It does not change bar visibility.
        ViewClickUtils.setClick(imgRestart, view -> {
            if (!MatchUtils.checkBrainState(mPresenter.mDataManager, mPresenter.getView())) {
                return;
            }

            if (isNeedBrainCamera && AppDataManager.getInstance().getBrainCameraState() == 0) {
                showBrainCameraNeedDialog();
            } else {
                mPresenter.rePlay();
            }

        });
    }

    /**
     * Makes sure the page exists locally before building the WebView. It either uses the
     * already-unpacked copy or unpacks the bundled archive on a background chain and passes the
     * outcome to initWebView.
     */
    private void initHtml(Bundle savedInstanceState) {
        // The unpacked page is reused only when the stored resource version is 5 and the page path
        // exists. If either check fails, the archive is unpacked again.
        File htmlDir = new File(Constant.PATH_GRAPHICAL_LOCAL);
        //1. 判断文件夹是否存在
        if (User_SP.getBacVersion() == 5 && htmlDir.exists()) {
            Timber.i("图形化编程：H5在本地解压过了" + Constant.PATH_GRAPHICAL_LOCAL);
            initWebView(true, savedInstanceState);
        } else {
            Timber.i("图形化编程： 将Asserts 目录下的H5压缩包解压到本地" + Constant.PATH_GRAPHICAL_LOCAL);
            Timber.i("更新图形化资源");
            // The version is recorded first. Any exception during copying or unpacking makes the
            // emitter send false, and initWebView then loads the remote page instead.
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                try {
                    // 更新版本号
                    User_SP.setBacVersion(5);

                    // An existing GRAPHICAL_LOCAL_HOME is cleared with FileManager.delAllFile if
                    // it is a directory, or deleted if it is a plain file. The folder is then
                    // recreated so the archive unpacks into it.
                    File file = new File(Constant.GRAPHICAL_LOCAL_HOME);
                    //判断文件夹是否存在
                    if (file.exists()) {
                        if(file.isDirectory()){
                            // 删除
                            Timber.i("更新图形化资源  是文件夹");
                            FileManager.delAllFile(Constant.GRAPHICAL_LOCAL_HOME);
                        } else {
                            // 文件替换
                            Timber.i("更新图形化资源  是文件");
                            file.delete();
                        }
                    }

                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // Copy bac.zip out of the app assets into the home folder, unpack it in place,
                    // then delete the copied archive.
                    FileManager.copyAssetsFiles2SD(mContext, "bac.zip",
                            Constant.GRAPHICAL_LOCAL_HOME + "bac.zip");

                    ZipUtils.unzipFile(Constant.GRAPHICAL_LOCAL_HOME + "bac.zip", Constant.GRAPHICAL_LOCAL_HOME);

                    File zip = new File( Constant.GRAPHICAL_LOCAL_HOME + "bac.zip");
                    zip.delete();

                    emitter.onNext(true);

                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onNext(false);
                }

            }).compose(SchedulerTransformer.IO2MainThread())
                    .subscribe(aBoolean -> {
                        // The result arrives through SchedulerTransformer.IO2MainThread. true
                        // loads the local page and false loads the hosted page.
                        initWebView(aBoolean, savedInstanceState);
                    });
        }
    }

    /**
     * Attaches the WebView. If AppDataManager already holds one, it is moved into this fragment's
     * container and the pending Unity selection may be replayed. Otherwise a new BridgeWebView is
     * created, configured, cached and pointed at either the local or the hosted page with the
     * program id, language, role type and app version as query parameters.
     */
    private void initWebView(boolean isLocal, Bundle savedInstanceState) {

        // Reuse path. The page is already loaded, so no onPageFinished will hide the loading
        // indicator; it is hidden here.
        if (AppDataManager.getInstance().mWebView != null) {
            Timber.e("图形化编程：mWebView 已经缓存");
            hideLoading();
            mWebView = AppDataManager.getInstance().mWebView;
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // A view can have only one parent, so the cached WebView is detached from its previous
            // container before being added to flContainer.
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            flContainer.addView(mWebView);

            // Code 1 tells onResume to push the presenter's newest action to the page through the
            // shared callback and then clear the code.
            xmlDataRequestCode = 1;
            Timber.i("isResuming = true xmlDataRequestCode = 1  isSelectModel = %b", isSelectModel);

            // The selection is replayed only while the Unity panel is marked as shown and a parsed
            // request with data is still pending. The jsType picks the overload that rebuilds the
            // same GraphInfo for Unity.
            if (!isSelectModel) {
                return;
            }

            if (jsReceiveData == null || jsReceiveData.data == null) {
                return;
            }

            Timber.i("jsReceiveData = %s", new Gson().toJson(jsReceiveData));

            switch (jsReceiveData.jsType) {
                case 8:
                    // 舵机模式
                    modelServoSelect(jsReceiveData);
                    break;
                case 7:
                    // 转动模式
                    modelRotateSelect(jsReceiveData);
                    break;
                case 6:
                    // 序列模式
                    modelIndexSelect(jsReceiveData);
                    break;
            }

            return;
        }

        Timber.e("图形化编程：创建并添加 mWebView");

        // The first layout uses the same rotation-to-margin rule as the orientation listener, so
        // the WebView starts clear of the notch before any sensor event arrives.
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

        WindowManager windowManager = mActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getRotation();

        Timber.i("rotation = %d", rotation);

        switch (rotation) {
            case Surface.ROTATION_0:
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                break;
            case Surface.ROTATION_270:
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = notchHeight;
                break;
            case Surface.ROTATION_180:
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                break;
            case Surface.ROTATION_90:
                layoutParams.leftMargin = notchHeight;
                layoutParams.rightMargin = 0;
                break;
        }

        // Built on the application context rather than the activity, since the view is cached in
        // AppDataManager and outlives this fragment.
        mWebView = new BridgeWebView(mActivity.getApplicationContext());
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.setLayoutParams(layoutParams);
        mWebView.setBackgroundResource(R.color.translucent);

        flContainer.addView(mWebView);

        // The new view is cached before the settings, clients and bridge handler are installed.
        // Later instances take it as it is and skip all of that setup.
        AppDataManager.getInstance().mWebView = mWebView;

        // The clients and the runLocalCallBack handler must be installed before loadUrl, so
        // onPageFinished and the page's first bridge calls reach this code.
        initWebViewSetting();
        initWebViewClient();
        initWebChromeClient();
        initWebRegisterHandler();

        // Example local URL: with program id 3, role type 0 and language en, the query reads
        // ?model_id=3&type=android&lan=en&role_type=0&app_version= followed by the version name.
        if (isLocal) {
            // url 交互
            String url = "file:" + Constant.PATH_GRAPHICAL_LOCAL +
                    "?model_id=" + graphicalProgramId +
                    "&type=android" +
                    "&lan=" + getLanguageString() +
                    "&role_type=" + roleType +
                    "&app_version=" + AppUtils.getAppVersionName(mContext);
            Timber.e("local url : %s", url);
            mWebView.loadUrl(url);
        } else {
            // Without a network connection the hosted page cannot load, so the screen is left at
            // once with a toast. A WebView has already been created and cached at this point.
            if (!AppDataManager.getInstance().isNetworkAvailable()) {
                hideLoading();
                goBack();
                showNegativeToast(R.string.cr_no_internet, "");
                return;
            }

            String url = "https://192.168.1.103/mmm/bac/blockpy/index.html" +
                    "?model_id=" + graphicalProgramId +
                    "&type=android" +
                    "&lan=" + getLanguageString() +
                    "&role_type=" + roleType +
                    "&app_version=" + AppUtils.getAppVersionName(mContext);
            Timber.e("remote url : %s", url);
            mWebView.loadUrl(url);
        }
    }

    private String getLanguageString() {
        return LanguageUtils.getLanguage();
    }

    /**
     * JavaScript and DOM storage are enabled for the block editor, and file access is enabled
     * because the local page and its assets are loaded from file: paths.
     */
    private void initWebViewSetting() {
        Timber.i("图形化编程：initWebViewSetting");
        // 启用 JavaScript
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAllowFileAccess(true);
    }

    /**
     * Extends the bridge library's client, so the super calls are kept and the bridge can handle
     * its own URLs. Page completion and errors are hooked to drive loading state.
     */
    private void initWebViewClient() {
        Timber.i("图形化编程： initWebViewClient");
        mWebViewClient = new BridgeWebViewClient(mWebView) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拦截页面上的请求
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Timber.i("图形化编程：onPageStarted");
            }

            // Once the page has loaded, the presenter fetches the stored program data; sending it
            // to the page is left to the presenter.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Timber.i("图形化编程：onPageFinished");
                mPresenter.getGraphicalProgramData();
            }

            // A load error only records webLoadFail and removes the loading indicator; the screen
            // stays open.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webLoadFail = true;
                hideLoading();
                Timber.i("图形化编程：onReceivedError" + errorCode + description + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };
        mWebView.setWebViewClient(mWebViewClient);
    }

    /**
     * Routes page dialogs to native dialogs and logs page progress and unload prompts.
     */
    private void initWebChromeClient() {
        Timber.i("图形化编程： initWebChromeClient");
        mWebChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d("图形化编程：", "onProgressChanged: " + newProgress);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                Timber.i("图形化编程：onJsBeforeUnload: url = " + url + " , message = " + message);
                return super.onJsBeforeUnload(view, url, message, result);
            }

            // Shows the page's alert as a WebViewAlertDialog. Returning true tells the WebView the
            // alert is handled here, so the JsResult must be completed by the confirm, cancel or
            // dismiss listener.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                Timber.i("图形化编程：onJsAlert: url = " + url + " , message = " + message);

                WebViewAlertDialog alertDialog = new WebViewAlertDialog();
                alertDialog.setMessage(message);
                alertDialog.setAlertDialogClickListener(new WebViewAlertDialog.AlertDialogListener() {
                    @Override
                    public void onConfirmClick(WebViewAlertDialog dialog) {
                        result.confirm();
                    }

                    @Override
                    public void onCancelClick(WebViewAlertDialog dialog) {
                        result.cancel();
                    }
                });

                // Dismissing without a button still cancels the result, so the page's alert call
                // cannot stay blocked.
                alertDialog.setDismissListener(new BaseDialogFragment.DismissListener() {
                    @Override
                    public void onDismiss() {
                        Timber.i("onDismiss");
                        result.cancel();
                    }
                });

                showDialog(alertDialog, "WebViewAlertDialog");
                return true;
            }

            // Same handling as onJsAlert. Confirm resolves the page's confirm() as true, and
            // cancel or dismiss resolves it as false.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                Timber.i("图形化编程：onJsConfirm: url = " + url + " , message = " + message);

                WebViewAlertDialog alertDialog = new WebViewAlertDialog();
                alertDialog.setMessage(message);
                alertDialog.setAlertDialogClickListener(new WebViewAlertDialog.AlertDialogListener() {
                    @Override
                    public void onConfirmClick(WebViewAlertDialog dialog) {
                        result.confirm();
                    }

                    @Override
                    public void onCancelClick(WebViewAlertDialog dialog) {
                        result.cancel();
                    }
                });
                alertDialog.setDismissListener(new BaseDialogFragment.DismissListener() {
                    @Override
                    public void onDismiss() {
                        Timber.i("onDismiss");
                        result.cancel();
                    }
                });
                showDialog(alertDialog, "WebViewAlertDialog");
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                Timber.i("图形化编程：onJsPrompt: url = " + url
                        + " , message = " + message
                        + " , defaultValue = " + defaultValue);
                Uri uri = Uri.parse(message);
                if ("js".equals(uri.getScheme())) {
                    if ("webview".equals(uri.getAuthority())) {
                        System.out.println("js调用了Android的方法");
                        HashMap<String, String> params = new HashMap<>();
                        Set<String> collection = uri.getQueryParameterNames();
                        result.confirm("js调用了Android的方法成功啦");
                    }
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        };
        mWebView.setWebChromeClient(mWebChromeClient);
    }

    /**
     * Restores graphical mode whenever the screen returns. It re-subscribes the activity and
     * presenter monitors, resumes the WebView timers paused in onPause, and delivers a pending new
     * action to the page.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPresenter.mDataManager.pattern = 2;
        ((MainActivity) mActivity).monitorStructChange(true, false);
        ((MainActivity) mActivity).monitorAngleChange(true, false);
        // While the Unity panel is shown, Unity is kept at the top and the content one screen
        // height above it, the same end positions showAnim leaves.
        if (isJointModel) {
            ((MainActivity) mActivity).flUnityContainer.setY(0);
            ((MainActivity) mActivity).flContentContainer.setY(-screenHeight);
        }

        // These presenter subscriptions are started on every resume; their lifetime is managed by
        // the presenter.
        mPresenter.monitorUnityAction();
        mPresenter.monitorConfigurationStruct();
        mPresenter.monitorSocketData();

        Timber.i("图形化编程：onResume mWebView = null ? :%b", mWebView == null);

        // pauseTimers in onPause pauses JavaScript timers for the whole WebView process, so
        // resumeTimers here is needed to restart them.
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }

        Timber.i("图形化编程：onResume  xmlDataRequestCode = %d ,mCallBackFunction = null ? :%b "
                , xmlDataRequestCode
                , AppDataManager.getInstance().mCallBackFunction == null);

        // Code 1 is set by case 14 in handleReceiveData and by the cached reuse path in
        // initWebView. It is cleared after one pass, so the action is sent once.
        if (xmlDataRequestCode == 1) {

            // The callback is taken from AppDataManager, where the action-editor paths stored it
            // before navigating away, and the JSON of the presenter's newest action is sent to it.
            // If either is missing, nothing is sent, but the code is still cleared.
            mCallBackFunction = AppDataManager.getInstance().mCallBackFunction;
            BaseJsData action = mPresenter.getNewJsAction();
            if (mCallBackFunction != null && action != null) {
                Timber.i(new Gson().toJson(action));

                mCallBackFunction.onCallBack(new Gson().toJson(action));
            }

            xmlDataRequestCode = 0;
        }
    }

    /**
     * Pauses the WebView and its timers before the fragment pauses; onResume undoes both.
     */
    @Override
    public void onPause() {
        Timber.i("图形化编程：onPause");
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
        super.onPause();
    }

    /**
     * If the Unity panel was up, both containers are reset to 0 when the screen stops; onResume
     * moves the content away again if the panel is still marked as shown.
     */
    @Override
    public void onStop() {
        Timber.i("图形化编程：onStop");
        if (isJointModel) {
            ((MainActivity) mActivity).flUnityContainer.setY(0);
            ((MainActivity) mActivity).flContentContainer.setY(0);
        }
        super.onStop();
    }

    /**
     * Asks the page for its program data with jsType 2. The reply reaches the case 2 branch of
     * sendWebViewData's callback, which acts on xmlDataRequestCode, so the code must be set before
     * this call.
     */
    private void sendGetDataCommToWebView() {
        BaseJsData<String> baseJsData = new BaseJsData<>();
        baseJsData.jsType = 2;
        sendWebViewData(new Gson().toJson(baseJsData));
    }

    /**
     * Sends jsType 3 with pythonType 1 on the first click and 0 on the next, and so on, following
     * isShowPythonCode.
     */
    private void sendPythoncodeToWebView() {
        BaseJsData<PythonCodeJsCode> baseJsData = new BaseJsData<>();
        baseJsData.jsType = 3;
        baseJsData.data = new PythonCodeJsCode();

        if (!isShowPythonCode) {
            baseJsData.data.setPythonType(1);
        } else {
            baseJsData.data.setPythonType(0);
        }
        isShowPythonCode = !isShowPythonCode;
        sendWebViewData(new Gson().toJson(baseJsData));
    }

    /**
     * Sends jsType 4. guideType is 1 while the first-guide flag is still set or the guide is not
     * shown, and 0 otherwise. The first reply of type 1 calls this with the flag set and then
     * clears the flag.
     */
    private void sendGuideTypeToWebView() {
        BaseJsData<GuideTypeJsCode> baseJsData = new BaseJsData<>();
        baseJsData.jsType = 4;
        baseJsData.data = new GuideTypeJsCode();

        // Example: with the flag cleared, the first click sends 1 and sets isShowGuide; the second
        // click sends 0 and clears it.
        if (User_SP.getIsFirstGraphicalGuide() || !isShowGuide) {
            baseJsData.data.setGuideType(1);
        } else {
            baseJsData.data.setGuideType(0);
        }
        isShowGuide = !isShowGuide;
        sendWebViewData(new Gson().toJson(baseJsData));
    }

    /**
     * Single entry point for messages to the page. Each message is sent to the runJsCallBack
     * handler, and the page's answer is parsed and dispatched by jsType: 1 means page data is
     * ready, 2 carries the program data requested by sendGetDataCommToWebView.
     */
    @Override
    public void sendWebViewData(String data) {
        // Every % becomes ///, e.g. 50% becomes 50///. replaceAll takes a regex, but % has no
        // special meaning in it, so this is a plain text replacement.
        data = data.replaceAll("%", "///");
        Timber.i("图形化编程：runJsCallBack xmlDataRequestCode = %d , data : %s ", xmlDataRequestCode, data);
        mWebView.callHandler("runJsCallBack", data,
                new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        Timber.i("图形化编程：runJsCallBack 接收到js的数据 : %s", data);
                        try {
                            // The answer is first parsed as the raw BaseJsData just to read
                            // jsType. Any parse or field error is caught below and only printed.
                            BaseJsData baseData = new Gson().fromJson(data, BaseJsData.class);
                            switch (baseData.jsType) {
                                case 1:
                                    // javascript 数据加载完成
                                    hideLoading();

                                    // The guide is shown once, on the first page-ready message
                                    // after install, and the flag is cleared right after.
                                    if(User_SP.getIsFirstGraphicalGuide()) {
                                        sendGuideTypeToWebView();
                                        User_SP.setIsFirstGraphicalGuide(false);
                                    }
                                    Timber.e("图形化编程：数据加载完成！！！！！");
                                    break;
                                // The same answer is parsed again with the GraphicalJsData type,
                                // so data holds the program's fields, including python_code and
                                // code_string.
                                case 2:
                                    Timber.e("图形化编程：获取数据！！！！！");
                                    Type type = new TypeToken<BaseJsData<GraphicalJsData>>() {
                                    }.getType();
                                    BaseJsData<GraphicalJsData> graphicalJsData =
                                            new Gson().fromJson(data, type);

                                    // The camera check is refreshed on every data answer, whatever
                                    // xmlDataRequestCode is, so the play and restart buttons use
                                    // the latest program.
                                    isNeedBrainCamera = isNeedBrainCamera(graphicalJsData.data.python_code);
                                    Timber.i("isNeedBrainCamera = %b", isNeedBrainCamera);

                                    switch (xmlDataRequestCode) {
                                        // Code 1 sends the program back as jsType 1. guiType is 0
                                        // when code_string is empty and 1 otherwise, and act_list
                                        // holds the presenter's actions. This goes through
                                        // sendWebViewData again, so the page's answer to it is
                                        // handled by this same switch.
                                        case 1:
                                            graphicalJsData.jsType = 1;
                                            if (TextUtils.isEmpty(graphicalJsData.data.code_string)) {
                                                graphicalJsData.data.guiType = 0;
                                            } else {
                                                graphicalJsData.data.guiType = 1;
                                            }
                                            graphicalJsData.data.act_list = mPresenter.getJsActionList();
                                            sendWebViewData(new Gson().toJson(graphicalJsData));
                                            Timber.i("图形化编程：webViewState save xml : %s", data);
                                            xmlDataRequestCode = 0;
                                            break;
                                        // Code 2 shows the exit and save prompt. No code path in
                                        // this class sets code 2.
                                        case 2:
                                            showNeedSaveDialog();
                                            xmlDataRequestCode = 0;
                                            break;
                                        // Code 3 hands the data to save(); xmlDataRequestCode is
                                        // not reset in this branch.
                                        case 3:
                                            // 保存
                                            save(graphicalJsData.data);
                                            break;
                                        // isSaveAble returning 0 means there is nothing to send
                                        // and only a toast is shown; any other value passes the
                                        // program to the presenter.
                                        case 4:
                                            // 发送
                                            if (mPresenter.isSaveAble(graphicalJsData.data) == 0) {
                                                showNegativeToast(R.string.graphical_program_no_data, "");
                                            } else {
                                                mPresenter.sendGraphicalProgramData(graphicalJsData.data);
                                            }
                                            xmlDataRequestCode = 0;
                                            break;
                                    }
                                    break;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Decides whether a Python program uses camera blocks. It scans line by line, skips
     * triple-quote comment blocks and #-comments, and returns true at the first code line
     * containing one of the three camera function names. A null python_code throws, which the
     * caller catches.
     */
    public boolean isNeedBrainCamera(String python_code) {
        String pythonContent = python_code;

        // 分行
        String[] content = pythonContent.split("\n");

        boolean isCommentStart = false;
        // Example: the lines """, percept_check_camera(), """, x = percept_face_direct() turn the
        // comment on, skip the second line, turn it off, then match on the fourth line and return
        // true.
        for (int i = 0; i < content.length; i++) {
            String lineContent = content[i];
            // line : 进入或退出注释模式 """
            if (lineContent.equals("\"\"\"")) {
                isCommentStart = !isCommentStart;
            } else if (!isCommentStart) {
                // line : 注释行
                if (lineContent.startsWith("#")) {

                } else {
                    if (lineContent.contains("percept_check_camera")) {
                        return true;
                    } else if (lineContent.contains("percept_face_direct")) {
                        return true;
                    } else if (lineContent.contains("percept_face_location")) {
                        return true;
                    }
                }
            }

        }
        return false;

    }

    /**
     * Called after a successful send; it shows the play prompt so the user can start the program.
     */
    @Override
    public void onSendSuccess() {
        if (rlPlayContainer != null) {
            rlPlayContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the brain starts running a program, the play prompt is swapped for the running menu.
     */
    @Override
    public void onBrainExecuteProgram() {
        if (rlPlayContainer != null && rlPlayContainer.getVisibility() == View.VISIBLE) {
            rlPlayContainer.setVisibility(View.GONE);
        }

        if (rlMenu != null && rlMenu.getVisibility() == View.GONE) {
            rlMenu.setVisibility(View.VISIBLE);
        }

    }

    /**
     * When the brain leaves the program, both bars are hidden and the screen goes back to editing.
     */
    @Override
    public void onBrainExitProgram() {
        if (rlPlayContainer != null && rlPlayContainer.getVisibility() == View.VISIBLE) {
            rlPlayContainer.setVisibility(View.GONE);
        }

        if (rlMenu != null && rlMenu.getVisibility() == View.VISIBLE) {
            rlMenu.setVisibility(View.GONE);
        }

    }


    /**
     * Registers runLocalCallBack, the single handler the page uses for native requests; each call
     * is passed to handleReceiveData along with its reply function.
     */
    private void initWebRegisterHandler() {
        mWebView.registerHandler("runLocalCallBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Timber.i("图形化编程：指定接收到js的数据: %s", data);
                handleReceiveData(data, function);
            }
        });
    }

    /**
     * Dispatches one page request by jsType. It saves the reply function first, so every dialog
     * and Unity result answers the latest request. It returns false only when the JSON cannot be
     * parsed, and true in every other case, including unknown types and refused actions.
     */
    public boolean handleReceiveData(String data, CallBackFunction function) {
        mCallBackFunction = function;
        AppDataManager.getInstance().mCallBackFunction = mCallBackFunction;

        BaseJsData jsData;

        // Only JsonSyntaxException is caught. Any other failure in the handlers below reaches the
        // bridge caller.
        try {
            jsData = new Gson().fromJson(data, BaseJsData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return false;
        }



        switch (jsData.jsType) {
            case 3:
                //涂鸦
                showScrawlDialog(data);
                break;
            case 4:
                // 调色盘
                showColorPaletteDialog(data);
                break;
            case 5:
                // 录音
                showSoundRecordDialog(data);
                break;
            case 6:
                // 序号模式
                modelIndexSelect(data);
                break;
            case 7:
                // 转动模式
                modelRotateSelect(data);
                break;
            // Servo selection starts only when the brain is connected; index and rotate selection
            // (6 and 7) have no such check.
            case 8:
                // 舵机模式
                if (MatchUtils.checkBrainState(mPresenter.mDataManager, mPresenter.getView())) {
                    modelServoSelect(data);
                }
                break;

            // Type 1 covers the editor with the shade and blocks play. Type 2 lifts it after a 300
            // ms delay on the main thread, so a press right after the page's type 2 message does
            // not start play.
            case 1:
                // 显示遮罩层，禁止播放
                if (vShade != null) {
                    vShade.setVisibility(View.VISIBLE);
                    imgPlay.setClickable(false);
                }
                break;
            case 2:
                // 延时隐藏遮罩层，恢复播放
                Observable.timer(300, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                vShade.setVisibility(View.GONE);
                                imgPlay.setClickable(true);
                            }
                        });
                break;
            case 9:
                // 速度选择
                showSpeedRatioDialog(data);
                break;
            // Type 15 only plays a feedback sound, chosen by data.type through playSound.
            case 15:
                Type type = new TypeToken<BaseJsData<ActionJsData>>() {
                }.getType();
                BaseJsData<ActionJsData> baseData = new Gson().fromJson(data, type);
                playSound(baseData.data.type);
                break;
            case 12:
                // 指南针
                showCompassDialog(data);
                break;
            // While a preview runs, action changes are refused with a toast but still count as
            // handled. In all other cases, code 1 and the changed flag are set before the action
            // type is examined.
            case 14:
                // 动作操作
                if (mPresenter.isPreview) {
                    showNegativeToast(R.string.cr_gui_runing_tip, "");
                    return true;
                }
                // Code 1 makes the next onResume, or the next cached-view reuse, push the
                // presenter's newest action back to the page.
                xmlDataRequestCode = 1;
                mPresenter.isConfigurationXmlChanged = true;
                BaseJsData<ActionJsData> actionJsBaseData = (BaseJsData<ActionJsData>) JsonTricks.getSimpleObject(data,
                        new TypeToken<BaseJsData<ActionJsData>>() {
                        }.getType());
                // data.type selects the operation: 0 creates, 1 edits and 2 deletes an action
                // named by data.act.
                switch (actionJsBaseData.data.type) {
                    case 0:
                        // 新建动作
                        if (MatchUtils.checkBrainState(mPresenter.mDataManager, mPresenter.getView())) {
                            mPresenter.mDataManager.commExecuteGraphicProgram((short) 101);
                            showSelectActionTypeDialog(actionJsBaseData);
                        }

                        break;
                    case 1:
                        // 编辑动作
                        if (MatchUtils.checkBrainState(mPresenter.mDataManager, mPresenter.getView())) {
                            mPresenter.mDataManager.commExecuteGraphicProgram((short) 101);
                            // The action is found by both name and type; -1 means no match, and
                            // only a toast is shown.
                            int actionId = mPresenter.getActionIdByName(actionJsBaseData.data.act.actName,
                                    actionJsBaseData.data.act.actType);
                            if (actionId == -1) {
                                showNegativeToast("图形化编程：找不到动作: " + actionJsBaseData.data.act.actName, "");
                            } else {
                                switch (actionJsBaseData.data.act.actType) {
                                    // Each editor branch sets pattern 0, parks the reply function
                                    // and the request in AppDataManager, tells Unity an action is
                                    // being operated on, then navigates with the action id.
                                    // actType 0 opens the servo editor, 1 the rotate editor and 2
                                    // the steering editor.
                                    case 0:
                                        // 自定义动作
                                        mPresenter.mDataManager.pattern = 0;
                                        AppDataManager.getInstance().mCallBackFunction = mCallBackFunction;
                                        AppDataManager.getInstance().actionJsData = actionJsBaseData;
                                        UnityInterface.tellUnityGraphicalProgramOperateAction("");
                                        GraphicalProgramFragmentDirections.ActionGraphicalProgramToCreateServo action
                                                = GraphicalProgramFragmentDirections.actionGraphicalProgramToCreateServo();
                                        action.setServoActionId(actionId);
                                        AppDataManager.getInstance().getNavigation(mWebView).navigate(action);
                                        break;
                                    case 1:
                                        // 转轮动作
                                        mPresenter.mDataManager.pattern = 0;
                                        AppDataManager.getInstance().mCallBackFunction = mCallBackFunction;
                                        AppDataManager.getInstance().actionJsData = actionJsBaseData;
                                        UnityInterface.tellUnityGraphicalProgramOperateAction("");
                                        GraphicalProgramFragmentDirections.ActionGraphicalProgramToCreateRotate action1
                                                = GraphicalProgramFragmentDirections.actionGraphicalProgramToCreateRotate();
                                        action1.setRotateActionId(actionId);
                                        AppDataManager.getInstance().getNavigation(mWebView).navigate(action1);
                                        break;
                                    case 2:
                                        // 方向转轮动作
                                        mPresenter.mDataManager.pattern = 0;
                                        AppDataManager.getInstance().mCallBackFunction = mCallBackFunction;
                                        AppDataManager.getInstance().actionJsData = actionJsBaseData;
                                        UnityInterface.tellUnityGraphicalProgramOperateAction("");
                                        GraphicalProgramFragmentDirections.ActionGraphicalProgramToCreateSteering action2
                                                = GraphicalProgramFragmentDirections.actionGraphicalProgramToCreateSteering();
                                        action2.setSteeringActionId(actionId);
                                        AppDataManager.getInstance().getNavigation(mWebView).navigate(action2);
                                        break;
                                }
                            }

                        }
                        break;
                    // Deletion needs no brain connection; a name that matches no action is ignored
                    // without a message.
                    case 2:
                        // 删除动作
                        ActionInfo actionInfo = mPresenter.getActionByName(actionJsBaseData.data.act.actName,
                                actionJsBaseData.data.act.actType);
                        if (actionInfo != null) {
                            mPresenter.deleteAction(actionInfo);
                        }
                        break;
                }
                break;
            // The face dialog is shown without using the request data.
            case 17:
                // 人脸识别
                showFaceDialog(data);
                break;


        }
        return true;
    }

    /**
     * Answers the pending model selection with Unity's result. Unity's GraphInfo JSON is turned
     * into a comma-separated list in ModelJsSendData and sent to the saved reply function on the
     * main thread. The pending request is then cleared, so a later call without a new request
     * replies with an empty string.
     */
    @Override
    public void handleSendData(String data) {
        Timber.i(data);
        // An empty answer is sent when there is no pending request or Unity returned nothing or
        // [], so the page is not left waiting.
        if (jsReceiveData == null || TextUtils.isEmpty(data) || data.trim().equals("[]")) {
            Timber.e("jsReceiveData == null");
            Observable.just("a").compose(SchedulerTransformer.IO2MainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            mCallBackFunction.onCallBack("");
                        }
                    });

            return;
        }

        // The reply keeps the request's jsType and copies interactType and multiple from it. The
        // cast for each case matches the type the request was parsed with: 6 with
        // ModelIndexJsData, and 7 and 8 with ModelRotateJsData.
        BaseJsData<ModelJsSendData> modelData = new BaseJsData<>();
        modelData.jsType = jsReceiveData.jsType;
        modelData.data = new ModelJsSendData();
        switch (jsReceiveData.jsType) {
            // Index mode sends only the indices. For example, info entries with mIndex 2 and 5
            // give list "2,5".
            case 6:
                modelData.data.interactType = ((ModelIndexJsData) jsReceiveData.data).interactType;
                modelData.data.multiple = ((ModelIndexJsData) jsReceiveData.data).multiple;
                GraphInfo graphInfo1 = new Gson().fromJson(data, GraphInfo.class);
                StringBuffer buffer1 = new StringBuffer();
                if (graphInfo1 != null) {
                    if (graphInfo1.info != null) {
                        if (graphInfo1.info.size() > 0) {
                            for (int i = 0; i < graphInfo1.info.size(); i++) {
                                if (i == 0) {
                                    buffer1.append(graphInfo1.info.get(i).mIndex);
                                } else {
                                    buffer1.append("," + graphInfo1.info.get(i).mIndex);
                                }
                            }
                        }
                    }

                }

                modelData.data.list = buffer1.toString();
                break;
            // Rotate mode appends each index's direction text from forwardParse. Entries (2,
            // forward 1) and (5, forward 0) give "2" plus the clockwise string, then "," and "5"
            // plus the anticlockwise string.
            case 7:
                modelData.data.interactType = ((ModelRotateJsData) jsReceiveData.data).interactType;
                modelData.data.multiple = ((ModelRotateJsData) jsReceiveData.data).multiple;
                GraphInfo graphInfo2 = new Gson().fromJson(data, GraphInfo.class);
                StringBuffer buffer2 = new StringBuffer();
                if (graphInfo2.info != null) {
                    if (graphInfo2.info.size() > 0) {
                        for (int i = 0; i < graphInfo2.info.size(); i++) {
                            if (i == 0) {
                                buffer2.append(graphInfo2.info.get(i).mIndex + forwardParse(graphInfo2.info.get(i).forward));
                            } else {
                                buffer2.append("," + graphInfo2.info.get(i).mIndex + forwardParse(graphInfo2.info.get(i).forward));
                            }
                        }
                    }
                }

                modelData.data.list = buffer2.toString();
                break;
            // Servo mode builds its list in the same way as rotate mode.
            case 8:
                Timber.i("");
                modelData.data.interactType = ((ModelRotateJsData) jsReceiveData.data).interactType;
                modelData.data.multiple = ((ModelRotateJsData) jsReceiveData.data).multiple;
                GraphInfo graphInfo3 = new Gson().fromJson(data, GraphInfo.class);
                StringBuffer buffer3 = new StringBuffer();
                if (graphInfo3.info != null) {
                    if (graphInfo3.info.size() > 0) {
                        for (int i = 0; i < graphInfo3.info.size(); i++) {
                            if (i == 0) {
                                buffer3.append(graphInfo3.info.get(i).mIndex + forwardParse(graphInfo3.info.get(i).forward));
                            } else {
                                buffer3.append("," + graphInfo3.info.get(i).mIndex + forwardParse(graphInfo3.info.get(i).forward));
                            }
                        }
                    }
                }

                modelData.data.list = buffer3.toString();
                break;

        }
        Observable.just(modelData).compose(SchedulerTransformer.IO2MainThread())
                .subscribe(new Consumer<BaseJsData<ModelJsSendData>>() {
                    @Override
                    public void accept(BaseJsData<ModelJsSendData> data) throws Exception {
                        if( data == null){
                            mCallBackFunction.onCallBack("");
                        } else {

                            mCallBackFunction.onCallBack(new Gson().toJson(data));
                        }
                    }
                });

        Timber.i("onCallBack : %s", new Gson().toJson(modelData));

        // Clearing the request makes each Unity selection answer the page at most once.
        jsReceiveData = null;

    }

    /**
     * Turns a direction code into the localised label used in selection lists: 0 gives
     * anticlockwise, 1 clockwise and 2 nearest. Any other value also gives the anticlockwise
     * label, which is set before the switch.
     */
    public String forwardParse(int forward) {
        String direction = mContext.getResources().getString(R.string.cr_gui_rotate_ni);
        switch (forward) {
            case 0:
                // 逆
                direction = mContext.getResources().getString(R.string.cr_gui_rotate_ni);
                break;
            case 1:
                // 顺
                direction = mContext.getResources().getString(R.string.cr_gui_rotate_shun);
                break;
            case 2:
                // 就近
                direction = mContext.getResources().getString(R.string.cr_gui_rotate_near);
                break;
        }

        return direction;
    }

    /**
     * Opens the drawing dialog preloaded with the picture the page already has. On confirm, the
     * new drawing is written to the temporary source folder and its relative path is sent to the
     * page as jsType 3.
     */
    public void showScrawlDialog(String data) {
        ScrawlDialog scrawlDialog = new ScrawlDialog();
        scrawlDialog.setScrawlListener(new ScrawlDialog.ScrawlListener() {
            @Override
            public void onCancelClick(BaseDialogFragment dialog) {
                hideDialog(dialog, "ScrawlDialog");
            }

            @Override
            public void onConfirmClick(BaseDialogFragment dialogFragment, Bitmap bitmap, boolean isChangedInDialog) {
                // If a previous picture was loaded and nothing changed, the dialog closes without
                // writing a file or replying.
                if (oldBitmap != null && !isChangedInDialog) {
                    Timber.tag("ScrawlDialog").i("没有变化直接关闭弹窗");
                    hideDialog(dialogFragment, "ScrawlDialog");
                    oldBitmap = null;
                    return;
                }

                // Only a non-null bitmap is saved and sent. With a null bitmap nothing is sent and
                // the dialog stays open.
                if (bitmap != null) {
                    try {
                        //产生1到10位随机数
                        long random = (long) (Math.random() * 9999999999L);
                        //补0操作，如果不够10位则在前面补0
                        String randomNum = String.format(LanguageUtils.getLanguageLocale(), "%010d",
                                random);
                        // The file name is the current time in seconds, e.g. 1234567890123 ms
                        // gives 1234567890.jpg. The padded random number only appears in the log.
                        String name = System.currentTimeMillis() / 1000 + ".jpg";
                        Timber.tag("ScrawlDialog").i("random = %d , randomStr = %s , scrawlName = %s",
                                random, randomNum, name);
                        FileManager.writeBitmap2File(bitmap,
                                Constant.GRAPHICAL_TMP_SOURCE
                                , File.separator + name);

                        BaseJsData<ScrawlJsData> baseJsData = new BaseJsData<>();
                        baseJsData.jsType = 3;
                        baseJsData.data = new ScrawlJsData();
                        // The page receives a path relative to its own folder, e.g.
                        // ../../source_tmp/1234567890.jpg.
                        baseJsData.data.pic_path = "../../source_tmp" + File.separator + name;
                        Timber.tag("ScrawlDialog").i(new Gson().toJson(baseJsData));

                        mCallBackFunction.onCallBack(new Gson().toJson(baseJsData));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        hideDialog(dialogFragment, "ScrawlDialog");
                    }

                }

            }

            @Override
            public void onUndoClick(BaseDialogFragment dialog, int oneRecord) {
                // oneRecord 1 from the dialog triggers a toast saying the undo cannot be done.
                if (oneRecord == 1) {
                    showNegativeToast(R.string.cr_gui_can_not_repeal, "");
                }
            }
        });
        // The dialog is shown before the old picture is decoded, so setDrawBitmap is applied to a
        // dialog that is already showing.
        showDialog(scrawlDialog, "ScrawlDialog");

        try {
            Type type = new TypeToken<BaseJsData<ScrawlJsData>>() {
            }.getType();
            BaseJsData<ScrawlJsData> scrawlJsDataBaseJsData = new Gson().fromJson(data,
                    type);
            // Reverses the path form used on save: ../../source_tmp/x.jpg becomes
            // GRAPHICAL_LOCAL_HOME + source_tmp/x.jpg. An image that fails to decode leaves
            // oldBitmap null, so the next confirm always writes a file.
            String pic_path = scrawlJsDataBaseJsData.data.pic_path;
            pic_path = pic_path.replace("../../", "");
            pic_path = Constant.GRAPHICAL_LOCAL_HOME + pic_path;
            Timber.tag("ScrawlDialog")
                    .i("scrawlData pic_path = %s , filePath = %s", scrawlJsDataBaseJsData.data.pic_path, pic_path);
            Bitmap bitmap = BitmapFactory.decodeFile(pic_path);
            oldBitmap = bitmap;
            if (bitmap != null) {
                scrawlDialog.setDrawBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a colour picker set to the page's current colour and replies with jsType 4 and the
     * chosen colour as an upper-case RGB string each time the listener fires.
     */
    public void showColorPaletteDialog(String data) {
        ColorPaletteDialog colorPaletteDialog = new ColorPaletteDialog();
        colorPaletteDialog.setOnColorSelectedListener((dialogFragment, color) -> {
            Timber.i("color = %d", color);
            BaseJsData<ColorJsData> colorData = new BaseJsData<>();
            colorData.jsType = 4;
            colorData.data = new ColorJsData();
            colorData.data.rgb = ColorUtils.int2RgbString(color).toUpperCase();
            Timber.i("color = %d ，color hex str = %s", color, colorData.data.rgb);
            Timber.i("colorData = %s", new Gson().toJson(colorData));
            mCallBackFunction.onCallBack(new Gson().toJson(colorData));
        });

        showDialog(colorPaletteDialog, "ColorPaletteDialog");

        try {
            Type type = new TypeToken<BaseJsData<ColorJsData>>() {
            }.getType();
            BaseJsData<ColorJsData> colorData = new Gson().fromJson(data,
                    type);
            // Color.parseColor throws for a missing or malformed value; the exception is caught
            // and the picker keeps its default colour.
            int colorInt = Color.parseColor(colorData.data.rgb);
            Timber.i("colorData rgb = %s , color int  = %d", colorData.data.rgb, colorInt);
            colorPaletteDialog.setColor(colorInt);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Asks for storage and microphone permission before opening the recorder. On grant, the dialog
     * is pointed at the page's existing recording in the temporary source folder. Denial only
     * shows a toast.
     */
    public void showSoundRecordDialog(String data) {
        PermissionManager.request(mContext, new PermissionCallback() {
                    @Override
                    public void onGranted(boolean already) {
                        SoundRecordDialog soundRecordDialog = new SoundRecordDialog();
                        soundRecordDialog.setSoundRecordListener(new SoundRecordDialog.SoundRecordListener() {
                            @Override
                            public void onCancelClick(BaseDialogFragment dialogFragment) {

                            }

                            @Override
                            public void onConfirmClick(BaseDialogFragment dialogFragment, long time, String path) {
                                Timber.i("recordTime = %d , recordFilePath = %s", time, path);

                                // A zero-length recording sends nothing back to the page.
                                if (time == 0) {
                                    return;
                                }

                                BaseJsData<SoundJsData> soundJsData = new BaseJsData<>();
                                soundJsData.jsType = 5;
                                soundJsData.data = new SoundJsData();
                                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                                // Milliseconds become seconds with one decimal place, e.g. 1500
                                // gives 1.5s.
                                soundJsData.data.voice_length = decimalFormat.format(time / 1000f) + "s";
                                // Only the file name after the last slash is sent, e.g.
                                // /a/b/rec.aac gives rec.aac, because the page resolves names
                                // against the temporary source folder.
                                soundJsData.data.voice_path = path.substring(path.lastIndexOf("/") + 1);
                                Timber.i(new Gson().toJson(soundJsData));
                                mCallBackFunction.onCallBack(new Gson().toJson(soundJsData));
                            }

                            @Override
                            public void onRecordShort(BaseDialogFragment dialogFragment) {
                                showNegativeToast(R.string.cr_gui_record_time_tip, "");
                            }
                        });

                        try {
                            Type type = new TypeToken<BaseJsData<SoundJsData>>() {
                            }.getType();
                            BaseJsData<SoundJsData> data1 = new Gson().fromJson(data,
                                    type);
                            // The existing recording path is built from the page's voice_path; a
                            // parse failure leaves the dialog without a preset file.
                            String filePath = Constant.GRAPHICAL_TMP_SOURCE
                                    + File.separator + data1.data.voice_path;
                            Timber.i("soundData pic_path = %s , filePath = %s", data1.data.voice_path, filePath);
                            soundRecordDialog.setFilePath(filePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        showDialog(soundRecordDialog, "SoundRecordDialog");
                    }

                    @Override
                    public void onDenied(List<String> deniedList, List<String> deniedAndNeverAsk) {
                        showNegativeToast("Denied permission without ask never again", "");
                    }
                },
                Permission.STORAGE_READ, Permission.STORAGE_WRITE,
                Permission.MICROPHONE_RECORD_AUDIO);
    }

    /**
     * Handles an index-mode request: it stores the request for handleSendData, sends the selection
     * to Unity, and slides the Unity panel in unless it is already shown. The animation is started
     * on the UI thread and only when it is not already running.
     */
    public void modelIndexSelect(String data) {
        try {
            Type type = new TypeToken<BaseJsData<ModelIndexJsData>>() {
            }.getType();
            jsReceiveData = new Gson().fromJson(data,
                    type);

            modelIndexSelect(jsReceiveData);

            if (isSelectModel) {
                return;
            }

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (showAnim != null && !showAnim.isRunning()) {
                        showAnim.start();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds Unity's GraphInfo for index mode: editType is 3 when multiple is 0 and 2 otherwise,
     * and each index becomes one RotateInfo. For example, list [4, 7] gives two entries with
     * mIndex 4 and 7.
     */
    private void modelIndexSelect(BaseJsData<ModelIndexJsData> jsData) {
        // json
        GraphInfo graphInfo = new GraphInfo();
        graphInfo.editType = (jsData.data.multiple == 0) ? 3 : 2;
        graphInfo.interactType = jsData.data.interactType;
        graphInfo.info = new ArrayList<RotateInfo>();
        if (jsData.data.list != null) {
            if (jsData.data.list.size() > 0) {
                for (int i = 0; i < jsData.data.list.size(); i++) {
                    RotateInfo rotateInfo = new RotateInfo();
                    rotateInfo.mIndex = jsData.data.list.get(i);
                    graphInfo.info.add(rotateInfo);
                }
            }
        }

        Timber.e("graphInfo = %s", new Gson().toJson(graphInfo));

        UnityInterface.tellUnityGraphicalProgramShow(new Gson().toJson(graphInfo));
    }

    /**
     * Handles a rotate-mode request in the same way as index mode: store it, send the selection to
     * Unity, then slide the panel in if it is not yet shown.
     */
    public void modelRotateSelect(String data) {
        try {
            Type type = new TypeToken<BaseJsData<ModelRotateJsData>>() {
            }.getType();
            jsReceiveData = new Gson().fromJson(data,
                    type);

            modelRotateSelect(jsReceiveData);

            if (isSelectModel) {
                return;
            }

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (showAnim != null && !showAnim.isRunning()) {
                        showAnim.start();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rotate mode uses editType 1 and passes the page's RotateInfo list through unchanged. A null
     * or empty list leaves an empty info list.
     */
    private void modelRotateSelect(BaseJsData<ModelRotateJsData> jsData) {
        // json
        GraphInfo graphInfo = new GraphInfo();
        graphInfo.editType = 1;
        graphInfo.interactType = jsData.data.interactType;
        graphInfo.info = new ArrayList<RotateInfo>();
        if (jsData.data.list != null) {
            if (jsData.data.list.size() > 0) {
                graphInfo.info = jsData.data.list;
            }
        }

        Timber.e("graphInfo = %s", new Gson().toJson(graphInfo));

        UnityInterface.tellUnityGraphicalProgramShow(new Gson().toJson(graphInfo));
    }

    /**
     * Handles a servo-mode request. It is refused during preview. Otherwise it sends brain
     * commands, stops and locks the structure, and requests the posture 200 ms later through the
     * WebView's message queue; then it stores and forwards the selection like the other modes.
     */
    public void modelServoSelect(String data) {
        try {
            if (mPresenter.isPreview) {
                showNegativeToast(R.string.cr_gui_runing_tip, "");
                return;
            }
            // These commands are sent before the request is parsed, so malformed JSON still
            // reaches the brain commands before the exception is caught.
            mPresenter.mDataManager.commExecuteGraphicProgram((short) 101);
            mPresenter.mDataManager.commStopAndLockStructure(false);

            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.mDataManager.commGetConfigurationPosture(false);
                }
            }, 200);

            Type type = new TypeToken<BaseJsData<ModelRotateJsData>>() {
            }.getType();
            jsReceiveData = new Gson().fromJson(data, type);

            modelServoSelect(jsReceiveData);

            if (isSelectModel) {
                return;
            }


            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (showAnim != null && !showAnim.isRunning()) {
                        showAnim.start();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Servo mode uses editType 0 and, like rotate mode, passes the page's RotateInfo list through
     * unchanged.
     */
    private void modelServoSelect(BaseJsData<ModelRotateJsData> jsData) {
        // json
        GraphInfo graphInfo = new GraphInfo();
        graphInfo.editType = 0;
        graphInfo.interactType = jsData.data.interactType;
        graphInfo.info = new ArrayList<RotateInfo>();
        if (jsData.data.list != null) {
            if (jsData.data.list.size() > 0) {
                graphInfo.info = jsData.data.list;
            }
        }

        Timber.e("graphInfo = %s", new Gson().toJson(graphInfo));

        UnityInterface.tellUnityGraphicalProgramShow(new Gson().toJson(graphInfo));
    }


    /**
     * Opens the speed dialog with the page's current value and replies with jsType 9 and the
     * chosen ratio as a string.
     */
    public void showSpeedRatioDialog(String data) {
        RatioDialog ratioDialog = new RatioDialog();
        ratioDialog.setHint(R.string.cr_gui_dg_speed);
        ratioDialog.setOnSelectListener(new RatioDialog.OnSelectListener() {
            @Override
            public void onSelect(int ratio) {
                BaseJsData<SpeedJsData> speedData = new BaseJsData<>();
                speedData.jsType = 9;
                speedData.data = new SpeedJsData();
                speedData.data.speed = ratio + "";
                Timber.i("speedData = %s", new Gson().toJson(speedData));
                mCallBackFunction.onCallBack(new Gson().toJson(speedData));
            }
        });
        showDialog(ratioDialog, "RatioDialog");

        try {
            Type type = new TypeToken<BaseJsData<SpeedJsData>>() {
            }.getType();
            BaseJsData<SpeedJsData> speedData = new Gson().fromJson(data,
                    type);
            Timber.i("speedData : %s", new Gson().toJson(speedData));
            // The speed arrives as text. A non-numeric value throws, is caught, and the dialog
            // keeps its default ratio.
            int rgb = Integer.parseInt(speedData.data.speed);
            Timber.i("speedData rgb = %d", rgb);
            ratioDialog.setRatio(rgb);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Opens the compass dialog with the page's current direction and angle and replies with jsType
     * 12 holding the two selected values.
     */
    public void showCompassDialog(String data) {
        CompassDialog compassDialog = new CompassDialog();
        compassDialog.setOnSelectListener(new CompassDialog.OnSelectListener() {
            @Override
            public void onSelect(int zhen, int shu) {
                BaseJsData<CompassJsData> compassData = new BaseJsData<>();
                compassData.jsType = 12;
                compassData.data = new CompassJsData();
                compassData.data.direction = zhen;
                compassData.data.angle = shu;
                Timber.i("speedData = %s", new Gson().toJson(compassData));
                mCallBackFunction.onCallBack(new Gson().toJson(compassData));
            }
        });
        showDialog(compassDialog, "CompassDialog");

        try {
            Type type = new TypeToken<BaseJsData<CompassJsData>>() {
            }.getType();
            BaseJsData<CompassJsData> compassData = new Gson().fromJson(data,
                    type);
            int direction = compassData.data.direction;
            int angle = compassData.data.angle;
            Timber.i("compassData direction = %d  angle = %d", direction, angle);
            compassDialog.setCompass(direction, angle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Lets the user pick the kind of action to create. Each choice checks the action limit and the
     * parts it needs, then parks the reply function and request in AppDataManager and navigates to
     * the matching editor.
     */
    private void showSelectActionTypeDialog(BaseJsData<ActionJsData> actionJsData) {
        ActionTypeChooseDialog selectTypeDialog = new ActionTypeChooseDialog();
        UserConfigurationInfo userConfigurationInfo = mPresenter.getUserConfigurationInfo();
        // count is one more than the number of existing ACTIONS, i.e. the number the new action
        // would have. With 30 actions, count is 31 and every choice is refused by the limit check
        // below.
        int count = 1;
        if (userConfigurationInfo != null) {
            count += userConfigurationInfo.ACTIONS == null ? 0 : userConfigurationInfo.ACTIONS.size();
            if (userConfigurationInfo.ACTIONSPRO != null) {
                userConfigurationInfo.ACTIONSPRO.size();
            }
        }

        final int finalActionCount = count;

        selectTypeDialog.setOnSelectListener(new ActionTypeChooseDialog.OnSelectListener() {
            @Override
            public void onSelectServoAction(BaseDialogFragment dialogFragment) {
                if (finalActionCount > 30) {
                    showNegativeToast(R.string.cr_custom_action_more_count, "");
                    return;
                }

                // A servo action needs at least one joint.
                if (mPresenter.getJointNumber() > 0) {
                    mPresenter.mDataManager.pattern = 0;
                    AppDataManager.getInstance().mCallBackFunction = mCallBackFunction;
                    AppDataManager.getInstance().actionJsData = actionJsData;
                    hideDialog(dialogFragment, "ActionTypeChooseDialog");
                    UnityInterface.tellUnityGraphicalProgramOperateAction("");
                    AppDataManager.getInstance().getNavigation(mWebView).navigate(R.id.action_graphical_program_to_create_servo);
                } else {
                    showNegativeToast(R.string.cr_custom_ru_no_cell, "");
                }
            }

            @Override
            public void onSelectRotateAction(BaseDialogFragment dialogFragment) {
                if (finalActionCount > 30) {
                    showNegativeToast(R.string.cr_custom_action_more_count, "");
                    return;
                }

                // A rotate action needs a wheel or a joint, and a steering action below needs
                // both. Both refusals show the same toast.
                if (mPresenter.getWheelNumber() > 0 || mPresenter.getJointNumber() > 0) {
                    mPresenter.mDataManager.pattern = 0;
                    AppDataManager.getInstance().mCallBackFunction = mCallBackFunction;
                    AppDataManager.getInstance().actionJsData = actionJsData;
                    hideDialog(dialogFragment, "ActionTypeChooseDialog");
                    UnityInterface.tellUnityGraphicalProgramOperateAction("");
                    AppDataManager.getInstance().getNavigation(mWebView)
                            .navigate(R.id.action_graphical_program_to_create_rotate);
                } else {
                    showNegativeToast(R.string.cr_custom_ru_no_roration, "");
                }
            }

            @Override
            public void onSelectSteeringAction(BaseDialogFragment dialogFragment) {
                if (finalActionCount > 30) {
                    showNegativeToast(R.string.cr_custom_action_more_count, "");
                    return;
                }

                if (mPresenter.getWheelNumber() > 0 && mPresenter.getJointNumber() > 0) {
                    mPresenter.mDataManager.pattern = 0;
                    AppDataManager.getInstance().mCallBackFunction = mCallBackFunction;
                    AppDataManager.getInstance().actionJsData = actionJsData;
                    hideDialog(dialogFragment, "ActionTypeChooseDialog");
                    UnityInterface.tellUnityGraphicalProgramOperateAction("");
                    AppDataManager.getInstance().getNavigation(mWebView)
                            .navigate(R.id.action_graphical_program_to_create_steering);
                } else {
                    showNegativeToast(R.string.cr_custom_ru_no_roration, "");
                }
            }

            @Override
            public void onSelectProAction(BaseDialogFragment dialogFragment) {

            }
        });
        selectTypeDialog.setHeight(ViewLayoutUtils.getHeight());
        selectTypeDialog.setWidth(ViewLayoutUtils.getWidth());
        showDialog(selectTypeDialog, "ActionTypeChooseDialog");
    }


    /**
     * 初始化音频
     */
    private void initSoundPool() {
        // Created only once, with at most 3 sounds playing at the same time; the three effects are
        // loaded after that.
        if (soundPool == null) {
            //设置同时播放的音频为3个
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        }
        // load returns the ids that playSound uses. Loading is asynchronous, so a sound requested
        // right after start may not be ready yet.
        clickSoundId = soundPool.load(mContext, R.raw.cr_js_click, 1);
        deleteSoundId = soundPool.load(mContext, R.raw.cr_js_delete, 1);
        disconnectSoundId = soundPool.load(mContext, R.raw.cr_js_disconnect, 1);
    }

    /**
     * The dialog is shown without using the page data.
     */
    private void showFaceDialog(String data) {
        VerifaceDialog dialog = new VerifaceDialog();
        showDialog(dialog, "VerifaceDialog");
    }

    /**
     * 播放声音
     *
     * @param code
     */
    private void playSound(int code) {
        Timber.i("soundType = %d", code);
        // Codes 0, 1 and 2 select the click, delete and disconnect sounds; any other code leaves
        // soundId at 0.
        int soundId = 0;
        // Volumes are 0.1 left and 0.5 right, and loop 1 means each effect plays twice.
        switch (code) {
            case 0://点击
                soundId = clickSoundId;
                break;
            case 1://删除
                soundId = deleteSoundId;
                break;
            case 2://错误
                soundId = disconnectSoundId;
                break;
        }

        //第一个参数soundID
        /**
         * 第二个参数leftVolume为左侧音量值（范围= 0.0到1.0）
         * 第三个参数rightVolume为右侧的音量值（范围= 0.0到1.0）
         * 第四个参数priority 为流的优先级，值越大优先级高，影响当同时播放数量超出了最大支持数时SoundPool对该流的处理
         * 第五个参数loop 为音频重复播放次数，0为值播放一次，-1为无限循环，其他值为播放loop+1次
         * 第六个参数 rate为播放的速率，范围0.5-2.0(0.5为一半速率，1.0为正常速率，2.0为两倍速率)
         */
        soundPool.play(soundId, 0.1f, 0.5f, 0, 1, 1);
    }


    /**
     * Asks whether to leave. Confirm closes the dialog and runs goBack, cancel only closes it, and
     * any dismissal tells the activity to remove its content blur.
     */
    private void showNeedSaveDialog() {
        Timber.i("showNeedSaveDialog ");
        BaseTitleDialogFragment2 exitDialog = BaseDialogFactory.createGraphicalExitDialog(view -> {
            hideDialog(null, "action_need_save", true);
            goBack();
        }, view -> {
            hideDialog(null, "action_need_save", true);
        });

        exitDialog.setDismissListener(() -> ((MainActivity) mActivity).flContentBlurOut());
        showDialog(exitDialog, "action_need_save", true);
    }

    /**
     * Saving needs read and write storage permission. After the grant, the presenter shows the
     * naming dialog with the program data; denial only shows a toast.
     */
    private void save(GraphicalJsData graphicalJsData) {
        PermissionManager.request(mContext,
                new PermissionCallback() {
                    @Override
                    public void onGranted(boolean already) {
                        mPresenter.showNameProgramDialog(graphicalJsData);
                    }

                    @Override
                    public void onDenied(List<String> deniedList, List<String> deniedAndNeverAsk) {
                        showNegativeToast(R.string.external_storage_permission_request, "");
                    }
                }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Called when Unity leaves selection. The panel slides back only if it was shown and hideAnim
     * exists.
     */
    @Override
    public void unityExit() {
        if (isSelectModel && hideAnim != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideAnim.start();
                }
            });
        }
    }

    /**
     * Opens the match screen with match_mode 2 and the given graphical id; programId and type are
     * not put in the bundle.
     */
    @Override
    public void navGotoMatch(int programId, int type, int graphicalProgramId) {
        Bundle bundle = new Bundle();
        bundle.putInt("match_mode", 2);
        bundle.putInt("graphical_id", graphicalProgramId);
        UserConfigurationMatchFragment.startUserMatchFragment(imgBack, bundle);
    }

    /**
     * Builds the slide animators. Each frame moves Unity to (1 - v) x H and the content to -v x H.
     * With H = 1080, v = 0.5 puts Unity at 540 and the content at -540, and v = 1 puts Unity at 0
     * and the content at -1080.
     */
    public void initAnimation() {
        showAnim = ValueAnimator.ofFloat(0, 1);
        showAnim.setDuration(300);
        showAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ((MainActivity) mActivity).flUnityContainer.setY((1 - value) * screenHeight);
                ((MainActivity) mActivity).flContentContainer.setY(-value * 1f * screenHeight);
            }
        });

        // isSelectModel is set as the slide starts, so a second request during the 300 ms does not
        // start it again. isJointModel is set only once the slide has finished.
        showAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isSelectModel = true;
                Timber.i("showAnim onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Timber.i("showAnim onAnimationEnd");
                isJointModel = true;
            }
        });


        // Runs from 1 to 0 with the same formula, moving the content back to 0 and Unity down to
        // H.
        hideAnim = ValueAnimator.ofFloat(1, 0);
        hideAnim.setDuration(300);
        hideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ((MainActivity) mActivity).flUnityContainer.setY((1 - value) * screenHeight);
                ((MainActivity) mActivity).flContentContainer.setY(-value * 1f * screenHeight);
            }
        });

        // The content container is made visible before it slides back. At the end, Unity is reset
        // to Y 0 and both flags are cleared.
        hideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                Timber.i("hideAnim onAnimationStart");
                ((MainActivity) mActivity).flContentContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isJointModel = false;
                super.onAnimationEnd(animation);
                Timber.i("hideAnim onAnimationEnd");
                ((MainActivity) mActivity).flUnityContainer.setY(0);
                isSelectModel = false;


            }
        });
    }

    /**
     * Warns that the program needs the camera. It cannot be closed by touching outside. Cancel
     * only closes it, while confirm closes it and starts the preview anyway.
     */
    public void showBrainCameraNeedDialog() {
        BaseNoTitleDialogFragment2 dialogFragment = new BaseNoTitleDialogFragment2();
        dialogFragment.setCanceledOnTouchOutside(false);
        dialogFragment.setMessage(R.string.cr_gui_camera_tip);
        dialogFragment.setCancelClickListener(R.string.cr_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDialog(dialogFragment, "BrainCameraNeedDialog");
            }
        });

        dialogFragment.setConfirmClickListener(R.string.cr_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDialog(dialogFragment, "BrainCameraNeedDialog");
                mPresenter.startPreview();
            }
        });

        showDialog(dialogFragment, "BrainCameraNeedDialog");

    }

    @Override
    public void onSaveSuccess() {

    }

}
