/*
 * Runs a screen for binding robot actions to keys on one of four panel pages, and then operating
 * the robot with those keys. It also toggles attached executors and records video from the camera.
 * The presenter supplies the action list and the saved button map, and `bindActionToButton` pushes
 * them into the panel fragments. Dragging an action out of the bottom list moves a floating clone,
 * which the current panel binds to a key on release; `mButtonsMap` collects each page's bindings
 * until confirm saves them. In operating mode, panel callbacks become presenter commands, and held
 * servo keys repeat through per-button timers in `repeatServoActionDispose` that every stop path
 * disposes.
 */
package com.lanbera.neuro.configuration.custom.operate;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraX;
import androidx.camera.core.VideoCapture;
import androidx.camera.view.CameraView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliya.permission.PermissionCallback;
import com.aliya.permission.PermissionManager;
import com.google.gson.Gson;
import com.jakewharton.rxbinding3.view.RxView;
import com.lanbera.neuro.utils.DensityUtils;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseFragment;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ButtonInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.SensorInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.device.socket.SocketManager;
import com.lanbera.neuro.exception.DefaultErrorConsumer;
import com.lanbera.neuro.guide.GuideUserView;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.MatchUtils;
import com.lanbera.neuro.utils.ScreenUtils;
import com.lanbera.neuro.widget.ActionExecuteView;
import com.lanbera.neuro.widget.CustomViewPager;
import com.lanbera.neuro.widget.VideoRecordMenuLayout;
import com.lanbera.neuro.widget.decoration.SpacesItemDecoration;
import com.luck.picture.lib.PictureMediaScannerConnection;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.luck.picture.lib.tools.AndroidQTransformUtils;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import timber.log.Timber;

@RequiresPresenter(OperationPanelEditPresenter.class)
public class OperationPanelEditFragment extends BaseFragment<OperationPanelEditPresenter> implements OperationPanelEditView {
    private static final String TAG = "OperationPanelEditFragment";

    // Panel states: binding actions to keys, or operating with the bound keys
    private static final int STATE_BIND_KEY = 0;
    private static final int STATE_BIND_MOTION = 1;

    @BindPresenter
    OperationPanelEditPresenter mPresenter;
    /**
     * Replaced as a whole by `bindActionToButton`. The list adapter and the drag code both index
     * into it by list position.
     */
    private List<ActionInfo> actionInfoList = new ArrayList<>();
    /**
     * Holds the four panels in a fixed order. The index is the pager page and also the string key
     * used in `mButtonsMap`.
     */
    private List<BaseOperationPanelFragment> operationPanelList = new ArrayList<>();
    private BaseOperationPanelFragment currentPanelFragment = null;
    private OperationPanelPagerAdapter pagerAdapter = null;
    /**
     * Starts at -1 so the first `setSelectedIndicator` call is not skipped by its "same page"
     * early return.
     */
    private int currentPanelPage = -1;
    /**
     * Starts in the operating state. The bind button switches to `STATE_BIND_KEY` and confirm
     * switches back. The slide animation reads this field on every frame to pick its direction, so
     * it must be set before `animator.start()`.
     */
    private int mState = STATE_BIND_MOTION;


    @BindView(R.id.cl_camera_container)
    ConstraintLayout clCameraContainer;
    @BindView(R.id.rl_bind_motion)
    RelativeLayout rlBindMotion;
    @BindView(R.id.rv_motion_list)
    RecyclerView rvMotionList;
    @BindView(R.id.vp_operation_panel_pager)
    CustomViewPager vpOperationPanelPager;
    @BindView(R.id.rl_root_view)
    RelativeLayout rlRootView;

    // PageIndicator
    @BindView(R.id.ll_panel_indicator_container)
    LinearLayout llPanelIndicatorContainer;
    @BindView(R.id.ll_panel_indicator)
    LinearLayout llPanelIndicator;

    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    /**
     * Not bound by ButterKnife. It is created lazily in `initCamera`, so null means the camera was
     * never opened, and `onBackPressed` and `popBackStack` branch on that.
     */
    CameraView cvCameraView;
    @BindView(R.id.fl_video_container)
    FrameLayout flVideoContainer;
    @BindView(R.id.ll_camera)
    LinearLayout llCamera;
    @BindView(R.id.v_record_menu)
    VideoRecordMenuLayout vRecordMenu;

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_full_stop)
    ImageView imgFullStop;
    @BindView(R.id.img_bind)
    ImageView imgBind;
    @BindView(R.id.img_bind_confirm)
    ImageView imgBindConfirm;
    @BindView(R.id.img_brain)
    ImageView imgBrain;
    @BindView(R.id.img_open_camera)
    ImageView imgOpenCamera;
    @BindView(R.id.img_help)
    ImageView imgHelp;

    private ValueAnimator animator;
    private int screenHeight;
    /**
     * Starts as a dp_100 estimate in `initView`. It is then replaced by the measured height once
     * layout has run.
     */
    private int rlBindMotionHeight;
    private float mTitleBarBottom;
    private float mContainerY;

    /**
     * Floating copy of the dragged action, inflated once in `createMotionLayout` and reused for
     * every drag.
     */
    private View clonedMotionView = null;
    private ActionInfo clonedMotion = null;
    /**
     * Remembers the last list position rendered into the clone, so `onMotionDraggingFromList` only
     * re-renders when a different item starts being dragged.
     */
    private int clonedMotionPosition = -1;

    /**
     * Maps page index as a decimal string ("0" to "3") to that page's bound buttons. It is filled
     * by `onMotionAttaching`, or replaced by the presenter's saved map.
     */
    private Map<String, List<ButtonInfo>> mButtonsMap = new ArrayMap<>();

    private CloneMotionViewHolder cloneMotionViewHolder;

    /**
     * One repeating timer per held servo key, keyed by button index. `onBoundKeyPress` adds
     * entries; key release, a lost connection or `stopAllRepeatServoAction` dispose and remove
     * them.
     */
    public SparseArray<Disposable> repeatServoActionDispose = new SparseArray<>();

    @Override
    public Activity getAttachedActivity() {
        return super.getAttachedActivity();
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_operation_panel_edit;
    }

    /**
     * Message 1 delays leaving the screen until a running recording has stopped. It reposts itself
     * every 100 ms while `cvCameraView` still reports recording, then calls `popBackStack`.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                // `popBackStack` sets `mHandler` to null, so this check also ends polling once the
                // screen has been left.
                if (mHandler != null && cvCameraView != null && cvCameraView.isRecording()) {
                    mHandler.sendEmptyMessageDelayed(1, 100);
                } else {
                    popBackStack();
                }
            }
        }
    };


    private SensorListAdapter mSensorListAdapter;
    @BindView(R.id.rv_sensor_list)
    RecyclerView rvSensorList;
    @BindView(R.id.img_left_arrow)
    ImageView imgLeftArrow;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.img_right_right)
    ImageView imgRightRight;

    private List<SensorInfo> mSensorList = new ArrayList<>();


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Releases any CameraX use cases still bound from an earlier screen before the view is set
        // up, because `initCamera` binds again later.
        if (CameraX.isInitialized()) {
            CameraX.unbindAll();
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Timber.i("initView");
        isOnViewCreated = false;
        imgHelp.setVisibility(View.GONE);
        UnityInterface.tellUnityShow3DModel(0);
        // The smaller real screen dimension is used as the height. On a 2340x1080 display this
        // gives 1080, whichever way the device is held.
        screenHeight = Math.min(ScreenUtils.getRealScreenHeight(mContext), ScreenUtils.getRealScreenWidth(mContext));

        // Posted so it runs after the first layout pass, when sizes and positions are real. The
        // slide animator only exists once this has run.
        rvMotionList.post(new Runnable() {
            @Override
            public void run() {
                rlBindMotionHeight = rlBindMotion.getHeight();
                mTitleBarBottom = titleBar.getBottom();
                mContainerY = vpOperationPanelPager.getY();

                createAnimation();
            }
        });
        rlBindMotionHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_100);
        llPanelIndicatorContainer.setVisibility(View.GONE);
        // Parks the bind list just below the bottom edge; the animation slides it up into view.
        rlBindMotion.setY(screenHeight);

        rvMotionList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvMotionList.addItemDecoration(new SpacesItemDecoration((int) mContext.getResources().getDimension(R.dimen.dp_6), 0));
        rvMotionList.setAdapter(new ActionBindListAdapter());
        rvMotionList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Lets a mostly vertical drag pull an action out of the horizontal list instead of
        // scrolling it.
        rvMotionList.addOnItemTouchListener(new MyOnItemTouchListener());

        // Each panel gets its own listener instances. The order of the adds fixes the page numbers
        // 0 to 3.
        panelOneFragment = new OperationPanelOneFragment();
        panelOneFragment.setEditListener(new OperationPanelEditListener());
        panelOneFragment.setOperationListener(new OperationPanelOperationListener());
        operationPanelList.add(panelOneFragment);

        panelTwoFragment = new OperationPanelTwoFragment();
        panelTwoFragment.setEditListener(new OperationPanelEditListener());
        panelTwoFragment.setOperationListener(new OperationPanelOperationListener());
        operationPanelList.add(panelTwoFragment);

        panelThreeFragment = new OperationPanelThreeFragment();
        panelThreeFragment.setEditListener(new OperationPanelEditListener());
        panelThreeFragment.setOperationListener(new OperationPanelOperationListener());
        operationPanelList.add(panelThreeFragment);

        panelFourFragment = new OperationPanelFourFragment();
        panelFourFragment.setEditListener(new OperationPanelEditListener());
        panelFourFragment.setOperationListener(new OperationPanelOperationListener());
        operationPanelList.add(panelFourFragment);

        pagerAdapter = new OperationPanelPagerAdapter(getChildFragmentManager(), operationPanelList);
        vpOperationPanelPager.setAdapter(pagerAdapter);
        vpOperationPanelPager.addOnPageChangeListener(new OperationPanelPagerChangeListener());
        vRecordMenu.setVisibility(View.GONE);
        // Must run after the adapter is set, since the number of indicator dots comes from
        // `pagerAdapter.getCount()`.
        setIndicator();
        initSensorListView();
        setSensorList();
        onViewClick();
        createMotionLayout();

        Timber.i("lpstone initView");

        // The first guide is shown once, until the user dismisses it. While `isGuide` is true,
        // back presses are swallowed.
        if (!User_SP.isOperateGuideStep1Finish()) {
            isGuide = true;
            showOperateGuideStep1();
        }

    }

    private OperationPanelOneFragment panelOneFragment;
    private OperationPanelTwoFragment panelTwoFragment;
    private OperationPanelThreeFragment panelThreeFragment;
    private OperationPanelFourFragment panelFourFragment;


    @Override
    public void initData(Bundle savedInstanceState) {
        // Marks the data manager as being in operate mode and sends a full stop before steering
        // preview starts. If the presenter already holds an action list, keys are bound right away
        // rather than waiting for a later callback.
        mPresenter.initHandler();

        mPresenter.mDataManager.isInOperateMode = true;
        mPresenter.sendFullStop(true);
        mPresenter.startPreviewSteeringWheel();

        if (mPresenter.getActionList() != null) {
            bindActionToButton(mPresenter.getActionList(), mPresenter.getButtonsMap());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.i("onResume");
        mPresenter.monitorSocketData();
        mPresenter.monitorConfigurationStruct();

        // Restores the page last saved by the confirm button. The panel for that page then
        // receives the current state so its keys are drawn for binding or for operating.
        currentPanelPage = mPresenter.getOperatePanelPage();
        Timber.i("currentPanelPage = %d", currentPanelPage);
        vpOperationPanelPager.setCurrentItem(currentPanelPage);
        currentPanelFragment = operationPanelList.get(currentPanelPage);
        currentPanelFragment.setState(mState);
        Timber.i("onResume currentPanelPage = %d mState = %d", currentPanelPage, mState);


        Timber.i("lpstone onResume");
    }

    @Override
    public void onPause() {
        // Leaving the screen with the camera open stops recording and deletes the unsaved file
        // through `resetState`. Any held servo repeats are also cancelled so the robot does not
        // keep moving.
        if (cvCameraView != null && cvCameraView.getVisibility() == View.VISIBLE) {
            resetState();
            cvCameraView.setVisibility(View.INVISIBLE);
        }

        if (vRecordMenu != null && vRecordMenu.getVisibility() == View.VISIBLE) {
            vRecordMenu.stopRecordVideo();
            recordTime = 0;
            Timber.i("onPause");
            llCamera.setVisibility(View.VISIBLE);
            vRecordMenu.setVisibility(View.GONE);
        }
        stopAllRepeatServoAction();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Cleared so that `initCamera` binds the camera again once the view is recreated.
        cameraViewInit = false;
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the press, so back does nothing while a guide overlay is up.
        if (isGuide) {
            return true;
        }
        // Shutdown order: stop repeating actions, send a full stop, stop steering preview, switch
        // off type-7 executors, then leave operate mode.
        stopAllRepeatServoAction();
        mPresenter.sendFullStop(false);
        mPresenter.stopPreviewSteeringWheel();
        releaseAllSensor();
        mPresenter.mDataManager.isInOperateMode = false;

        // With a camera, `resetState` stops recording. Message 1 then waits until recording has
        // actually ended before navigating away. Without a camera the screen pops at once.
        if (cvCameraView != null) {
            resetState();
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        } else {
            popBackStack();
        }
        return true;
    }

    /**
     * Stops the record menu first, then navigates. The handler is cleared and nulled so pending
     * polls end, and CameraX is unbound only when a camera was created.
     */
    private void popBackStack() {
        if (vRecordMenu != null && vRecordMenu.getVisibility() == View.VISIBLE) {
            vRecordMenu.stopRecordVideo();
            recordTime = 0;
            Timber.i("popBackStack");
            llCamera.setVisibility(View.VISIBLE);
            vRecordMenu.setVisibility(View.GONE);
        }

        AppDataManager.getInstance().getNavigation(imgBack).popBackStack();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mPresenter.clearHandler();

        if (cvCameraView != null) {
            Timber.i("unbindAll");
            if (CameraX.isInitialized()) {
                CameraX.unbindAll();
            }
        }
    }

    public void onViewClick() {
        // Every button is throttled to its first click within 300 units of
        // `Constant.BUTTON_THROTTLE_UNIT`, so rapid repeats are dropped.
        RxView.clicks(imgBack)
                .throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        onBackPressed();
                    }
                });
        RxView.clicks(imgFullStop)
                .throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // If the brain state check fails, nothing is sent. Otherwise repeats are
                        // cancelled, a full stop is sent, and the panel state is reapplied so
                        // running key animations reset.
                        if (!MatchUtils.checkBrainState(mPresenter.mDataManager, mPresenter.getView())) {
                            return;
                        }
                        stopAllRepeatServoAction();
                        mPresenter.sendFullStop(false);
                        currentPanelFragment.setState(mState);
                    }
                });
        RxView.clicks(imgBind)
                .throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Entering bind mode reuses the same 0 to 1 animator; with `mState` set to
                        // `STATE_BIND_KEY`, the update listener plays it forward.
                        mState = STATE_BIND_KEY;
                        currentPanelFragment.setState(mState);
                        animator.start();
                    }
                });
        RxView.clicks(imgBindConfirm)
                .throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Switching back reverses the animation. The current page and all
                        // collected page bindings are then persisted together.
                        mState = STATE_BIND_MOTION;
                        currentPanelFragment.setState(mState);
                        animator.start();
                        mPresenter.setOperatePanelPage(currentPanelPage);
                        mPresenter.saveBoundButtonsToLocal(mButtonsMap);
                    }
                });
        RxView.clicks(imgBrain)
                .throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                    }
                });
        RxView.clicks(imgOpenCamera)
                .throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        checkPermissions();
                    }
                });
        vRecordMenu.setCallBack(new VideoRecordMenuLayout.VideoRecordCallBack() {
            @Override
            public void onExitClick() {
                recordTime = 0;
                Timber.i("onExitClick");
                // Exiting deletes any partly recorded file via `resetState` and brings back the
                // camera button.
                cvCameraView.setVisibility(View.INVISIBLE);
                resetState();

                if (vRecordMenu != null && vRecordMenu.getVisibility() == View.VISIBLE) {
                    vRecordMenu.stopRecordVideo();
                    Timber.i("onExitClick");
                    llCamera.setVisibility(View.VISIBLE);
                    vRecordMenu.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onRecordStart() {
                Timber.i("onRecordStart");
                // `recordStart` starts a new recording, or stops the current one if it is already
                // running.
                recordStart();
                return true;
            }

            @Override
            public void onRecordSuccess(long time) {
                Timber.i("onRecordSuccess");
                // Stored before `stopRecording`, because `onVideoSaved` reads `recordTime` to
                // decide whether to keep the file.
                recordTime = time;

                if (cvCameraView != null && cvCameraView.isRecording()) {
                    cvCameraView.stopRecording();
                    cvCameraView.setVisibility(View.INVISIBLE);
                }
                if (llCamera != null)
                    llCamera.setVisibility(View.VISIBLE);

                if (vRecordMenu != null)
                    vRecordMenu.setVisibility(View.GONE);

                showPositiveToast(R.string.cr_save_success, "");
            }

            @Override
            public void onRecordShort() {
                Timber.i("onRecordShort");
                showNegativeToast(R.string.cr_gui_record_time_tip, "");
                // Zeroing `recordTime` makes `onVideoSaved` delete the short clip. `resetState`
                // also deletes any file already saved.
                recordTime = 0;
                resetState();
            }

            @Override
            public boolean onRecordReset() {
                Timber.i("onRecordReset");
                recordTime = 0;
                resetState();
                // After discarding the current take, recording restarts after an 800 ms delay. The
                // disposable is handed to the base class through `add`.
                Disposable disposable = Observable.just("")
                .delay(800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (vRecordMenu != null)
                            vRecordMenu.startRecordVideo();
                    }
                });
                add(disposable, 1);
                return true;
            }
        });

    }

    /**
     * Turns key gestures in operating mode into presenter commands. The returned boolean reports
     * whether the action is now considered started or stopped.
     */
    public class OperationPanelOperationListener implements BaseOperationPanelFragment.OperationListener {
        @Override
        public boolean onBoundKeyDragging(int buttonIndex, int direction, int power, double angle, ActionInfo info, HashMap<Integer, HashMap<Integer, ModelPostureInfo>> stepMap) {
            Timber.i("onBoundKeyDragging buttonIndex = %d ,power = %d , angle = %f , " +
                            "\nActionInfo = %s " +
                            "\n stepMap = %s",
                    buttonIndex, power, angle
                    , new Gson().toJson(info)
                    , new Gson().toJson(stepMap)
            );
            // Each drag update streams direction, power and angle to the presenter, together with
            // the step map built by the panel.
            mPresenter.sendSteeringData(direction, power, angle, stepMap);
            return true;
        }

        @Override
        public boolean onBoundKeyStartDrag(int buttonIndex, int direction, int power, double angle, ActionInfo info) {
            Timber.i("onBoundKeyStartDrag buttonIndex = %d ,power = %d , angle = %f , " +
                            "\nActionInfo = %s",
                    buttonIndex, power, angle, new Gson().toJson(info));
            return true;
        }

        @Override
        public boolean onBoundKeyStopDrag(int buttonIndex, int direction, int power, double angle, ActionInfo info) {
            Timber.i("onBoundKeyStopDrag buttonIndex = %d ,power = %d , angle = %f , " +
                            "\nActionInfo = %s",
                    buttonIndex, power, angle, new Gson().toJson(info));

            if (!MatchUtils.checkBrainState(mPresenter.mDataManager, mPresenter.getView())) {
                return true;
            }

            // A full stop is sent 30 ms after the joystick is released, without checking for
            // further drag events.
            Observable.timer(30, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    mPresenter.sendFullStop(true);
                }
            });
            return true;
        }

        /**
         * Clicking toggles an action. `isRunning` means it is already playing, so the click stops
         * it; otherwise it is started. The result only decides the key animation, and false is
         * always returned.
         */
        @Override
        public boolean onBoundKeyClick(int buttonIndex, int buttonType, boolean isRunning, ActionInfo info, ActionExecuteView animView) {
            Timber.i("onBoundKeyClick buttonIndex = %d ,buttonType = %d , isRunning = %b , " +
                            "ActionInfo = %s",
                    buttonIndex, buttonType, isRunning,
                    new Gson().toJson(info));

            if (!MatchUtils.checkBrainState(mPresenter.mDataManager, mPresenter.getView())) {
                return false;
            }
            boolean isStart = false;
            if (info.actType == ActionInfo.MODE_SERVO_ACTION) {
                if (!isRunning) {

                    // A single-step servo action is sent as one posture. Multi-step actions not
                    // yet uploaded to the brain go out as spline data, with no animation; uploaded
                    // ones run by index.
                    if (info.STEP.size() == 1) {
                        isStart = mPresenter.sendPostureData(info.STEP.get(0).POSTURE);
                    } else {
                        if (mPresenter.mOperateHelper.unUpload2BrainServoIndex.contains(info.actIndex)) {
                            mPresenter.sendServoSplineData(info);
                            isStart = false;
                        } else {
                            isStart = mPresenter.sendExecuteAction(info.actIndex);
                        }
                    }

                } else {
                    // If sending the stop fails, `isStart` stays true and the key keeps animating
                    // as still running.
                    if (!mPresenter.sendActionStop(info)) {
                        isStart = true;
                    }
                }
            } else if (info.actType == ActionInfo.MODE_ROTATE_ACTION) {
                if (!isRunning) {
                    isStart = mPresenter.sendRotateData(info.STEP.get(0).POSTURE);
                } else {
                    if (!mPresenter.sendActionStop(info)) {
                        isStart = true;
                    }
                }
            }

            if (isStart) {
                animView.startAnimation(info, false);
            } else {
                animView.stopAnimation();
            }
            return false;
        }

        @Override
        public boolean onBoundKeyPress(int buttonIndex, int buttonType, boolean isOpen, ActionInfo info, ActionExecuteView animView) {
            Timber.i("onBoundKeyPress buttonIndex = %d ,buttonType = %d , isOpen = %b , " +
                            "ActionInfo = %s",
                    buttonIndex, buttonType, isOpen, new Gson().toJson(info));

            // Press-and-hold mode. `isOpen` false is the press that starts the action and true is
            // the release that ends it.
            if (!MatchUtils.checkBrainState(mPresenter.mDataManager, mPresenter.getView())) {
                return false;
            }
            // An action not yet uploaded to the brain is sent once as spline data and is never
            // repeated, whether the key is pressed or released.
            if (info.actType == ActionInfo.MODE_SERVO_ACTION && mPresenter.mOperateHelper.unUpload2BrainServoIndex.contains(info.actIndex)) {
                mPresenter.sendServoSplineData(info);
                return false;
            }

            if (animView != null) {
                if (isOpen) {
                    animView.stopAnimation();
                } else {
                    animView.startAnimation(info, true);
                }
            }

            if (info.actType == ActionInfo.MODE_SERVO_ACTION) {
                if (!isOpen) {
                    // With no brain connection, socket state 5 is emitted on the shared subject
                    // and no repeat timer is created.
                    if (!mPresenter.isBrainConnect()) {
                        SocketManager.EVENT_SOCKET_STATE.onNext(5);
                        return false;
                    }

                    // `getDuration()` is scaled by 1000 into milliseconds, with a 20 ms floor. For
                    // example, 1.5 gives 1500 ms; with the 1100 ms added below, the action is
                    // resent every 2600 ms, starting immediately.
                    long duration = Math.max((long) (info.getDuration() * 1000), 20);
                    Timber.i("onBoundKeyPress repeat servo action  duration = %d", duration);
                    // Runs on the io scheduler. The first tick fires at once, so the action starts
                    // on press without waiting a full period.
                    Disposable disposable = Observable.interval(0, duration + 1100, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long data) throws Exception {
                                    if (mPresenter.isBrainConnect()) {
                                        if (info.STEP.size() == 1) {
                                            mPresenter.sendPostureData(info.STEP.get(0).POSTURE);
                                        } else {
                                            mPresenter.sendExecuteAction(info.actIndex);
                                        }
                                    } else {
                                        Disposable disp = repeatServoActionDispose.get(buttonIndex);
                                        if (disp != null && !disp.isDisposed()) {
                                            disp.dispose();
                                        }
                                        repeatServoActionDispose.remove(buttonIndex);
                                        mPresenter.sendActionStop(info);
                                    }
                                }
                            }, new DefaultErrorConsumer());
                    // Stored under the button index so that the matching release, or
                    // `stopAllRepeatServoAction`, can find and dispose it.
                    repeatServoActionDispose.put(buttonIndex, disposable);
                    return true;
                } else {
                    // On release, the repeat timer for this button is cancelled before the stop
                    // command is sent, so no resend can follow the stop.
                    Disposable disposable = repeatServoActionDispose.get(buttonIndex);
                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                    repeatServoActionDispose.remove(buttonIndex);
                    return mPresenter.sendActionStop(info);
                }
            } else if (info.actType == ActionInfo.MODE_ROTATE_ACTION) {
                if (!isOpen) {
                    return mPresenter.sendRotateData(info.STEP.get(0).POSTURE);
                } else {
                    return mPresenter.sendActionStop(info);
                }
            }
            return false;
        }

    }

    /**
     * Moves an action that is already bound to a panel key. The floating clone follows the finger,
     * and the drop rebinds the action through the same path as a list drag.
     */
    public class OperationPanelEditListener implements BaseOperationPanelFragment.EditListener {

        @Override
        public void onBoundKeyDragging(ActionInfo info, int x, int y) {
            if (clonedMotionView == null || cloneMotionViewHolder == null) {
                return;
            }

            // Keeps the pager from taking over horizontal moves while a key is being dragged; the
            // drop hands interception back.
            vpOperationPanelPager.requestDisallowInterceptTouchEvent(true);
            setActionView(cloneMotionViewHolder.tvShortName, null, cloneMotionViewHolder.imgMotion, info);
            onMotionDragging(info, x, y);
        }

        @Override
        public void onBoundKeyChanged(ActionInfo info, int x, int y) {
            onMotionAttaching(info);
            vpOperationPanelPager.requestDisallowInterceptTouchEvent(false);
        }

    }

    public class OperationPanelPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * `setSelectedIndicator` first sets `currentPanelPage` to `position`, so the lookup below
         * gets the newly shown panel.
         */
        @Override
        public void onPageSelected(int position) {
            Timber.i("onPageSelected: " + position + " currentItem :" + vpOperationPanelPager.getCurrentItem());
            setSelectedIndicator(position);
            currentPanelFragment = operationPanelList.get(currentPanelPage);
            currentPanelFragment.setState(mState);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Timber.i("onPageScrollStateChanged: state = %d ", state);
        }

    }

    /**
     * Rebuilds one 4dp dot per page with 5dp side margins, then selects the dot for the pager's
     * current item.
     */
    public void setIndicator() {
        int pages = pagerAdapter.getCount();
        llPanelIndicator.removeAllViews();
        for (int i = 0; i < pages; i++) {
            ImageView imageview = new ImageView(mContext);
            imageview.setImageResource(R.drawable.selector_indicator);
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
                    DensityUtils.dip2px(mContext, 4), DensityUtils.dip2px(mContext, 4));
            margin.leftMargin = DensityUtils.dip2px(mContext, 5);
            margin.rightMargin = DensityUtils.dip2px(mContext, 5);
            imageview.setLayoutParams(margin);
            llPanelIndicator.addView(imageview);
        }
        setSelectedIndicator(vpOperationPanelPager.getCurrentItem());
    }

    public void setSelectedIndicator(int currentPage) {
        // Returns early when the page is unchanged. `currentPanelPage` is updated before the
        // bounds checks, so it follows the requested page even if no dot changes.
        if (currentPanelPage == currentPage) {
            return;
        }
        currentPanelPage = currentPage;
        if (llPanelIndicator == null) {
            return;
        }
        int pages = llPanelIndicator.getChildCount();
        if (currentPage < 0 || currentPage >= pages) {
            return;
        }
        for (int i = 0; i < pages; i++) {
            View view = llPanelIndicator.getChildAt(i);
            if (i == currentPage) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }


    /**
     * One 0 to 1 animator drives both directions. In operating state the value is flipped to 1 -
     * v, so the same `start()` hides the bind panel instead of showing it.
     */
    private void createAnimation() {
        animator = ValueAnimator.ofFloat(0f, 1f);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = (float) animation.getAnimatedValue(); // 0 ~ 1
                if (mState == STATE_BIND_MOTION) {
                    value = 1.f - value;
                }

                // Example: with `screenHeight` 1080 and a list height of 300, value 1 places the
                // list at y 780. The pager moves from `mContainerY` up to 0 and the title bar
                // shifts up by its full bottom. The indicator fades in while the camera area fades
                // out.
                rlBindMotion.setY(screenHeight - rlBindMotionHeight * value);
                vpOperationPanelPager.setY(mContainerY - mContainerY * value);
                titleBar.setTranslationY(-mTitleBarBottom * value);
                llPanelIndicatorContainer.setAlpha(value);
                clCameraContainer.setAlpha(1 - value);
            }
        });
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // Final visibilities are set only when the animation ends. Entering bind mode also
                // cancels repeats and sends a full stop, then shows the second guide once.
                if (mState == STATE_BIND_MOTION) {
                    llPanelIndicatorContainer.setVisibility(View.GONE);
                    clCameraContainer.setVisibility(View.VISIBLE);
                } else {
                    clCameraContainer.setVisibility(View.GONE);
                    // reset
                    stopAllRepeatServoAction();
                    mPresenter.sendFullStop(true);

                    if (!User_SP.isOperateGuideStep2Finish()){
                        isGuide = true;
                        showOperateGuideStep2_2();
                    }
                }
            }
        });
    }

    /**
     * Renders each action from `actionInfoList` at its list position through the shared
     * `setActionView`.
     */
    private class ActionBindListAdapter extends RecyclerView.Adapter<ActionViewHolder> {

        @NonNull
        @Override
        public ActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action, parent, false);
            return new ActionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ActionViewHolder holder, int position) {
            setActionView(holder.tvShortName, holder.tvFullName, holder.imgAction, position);
        }

        @Override
        public int getItemCount() {
            return actionInfoList.size();
        }
    }

    /**
     * Decides, once per gesture, whether a drag on the action list is a horizontal scroll or a
     * vertical pull. If it is a pull, the rest of the gesture feeds the floating clone.
     */
    public class MyOnItemTouchListener implements RecyclerView.OnItemTouchListener {
        int mDownFocusX;
        int mDownFocusY;
        int mLastFocusX;
        int mLastFocusY;
        int position = -1;
        boolean isInterceptTouchEvent = false;
        boolean isContinueIntercept = true;

        /**
         * The squared slop is compared with the squared distance, which avoids a square root.
         */
        private final int mTouchSlopSquare;

        public MyOnItemTouchListener() {

            ViewConfiguration vc = ViewConfiguration.get(mContext);
            final int touchSlop = vc.getScaledTouchSlop();
            mTouchSlopSquare = touchSlop * touchSlop;
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            final int action = e.getAction();
            // Rounds to the nearest pixel instead of truncating.
            final int x = (int) (e.getX() + 0.5f);
            final int y = (int) (e.getY() + 0.5f);

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Remembers which item the gesture began on, together with the down point that
                    // later distances are measured from.
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    position = rv.getChildLayoutPosition(child);
                    mLastFocusX = x;
                    mDownFocusX = x;
                    mLastFocusY = y;
                    mDownFocusY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (position != -1) {
                        final int scrollX = x - mDownFocusX;
                        final int scrollY = y - mDownFocusY;

                        // The decision is made once, on the first move past the slop. Example:
                        // with slop 8 the threshold is 64. A move of dx 3, dy 9 gives 90 and 18 >
                        // 3, so it intercepts. A move of dx 9, dy 3 also gives 90 but 6 < 9, so
                        // the list scrolls for the rest of the gesture.
                        if ((scrollX * scrollX + scrollY * scrollY) > mTouchSlopSquare && isContinueIntercept) {
                            // mostly vertical movement drags the action out of the list
                            if (Math.abs(scrollY) * 2 > Math.abs(scrollX)) {
                                isInterceptTouchEvent = true;
                            }

                            isContinueIntercept = false;
                        }
                        mLastFocusX = x;
                        mLastFocusY = y;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isInterceptTouchEvent = false;
                    isContinueIntercept = true;
                    position = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    isInterceptTouchEvent = false;
                    isContinueIntercept = true;
                    position = -1;
                    break;
                default:
                    // Any other action resets the gesture state, just as up and cancel do.
                    isInterceptTouchEvent = false;
                    isContinueIntercept = true;
                    position = -1;
                    break;
            }

            // Once this returns true, RecyclerView stops its own scrolling and sends the rest of
            // the gesture to `onTouchEvent` below.
            return isInterceptTouchEvent;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            final int action = e.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (position != -1) {
                        // Raw screen coordinates are passed because the clone is placed by margins
                        // inside `rlRootView`, not relative to the list.
                        onMotionDraggingFromList(position, e.getRawX(), e.getRawY());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Releasing the finger drops the dragged action onto whichever key the panel
                    // has chosen; an out-of-range position is ignored.
                    onMotionAttaching(position);
                    isInterceptTouchEvent = false;
                    isContinueIntercept = true;
                    position = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    Timber.i("onTouchEvent: ACTION_CANCEL");
                    isInterceptTouchEvent = false;
                    isContinueIntercept = true;
                    position = -1;
                    break;
                default:
                    Timber.i("onTouchEvent: default");
                    isInterceptTouchEvent = false;
                    isContinueIntercept = true;
                    position = -1;
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            Timber.i("onRequestDisallowInterceptTouchEvent: ");
        }
    }

    /**
     * Loads the action and redraws the clone only when the dragged list position changes.
     * Positions past the end of `actionInfoList` keep the previous clone.
     */
    public void onMotionDraggingFromList(int position, float x, float y) {
        if (clonedMotionPosition != position && position < actionInfoList.size()) {
            clonedMotionPosition = position;
            clonedMotion = actionInfoList.get(position);

            cloneMotionLayout(position);
        }

        onMotionDragging(clonedMotion, x, y);
    }

    /**
     * Centres the clone on the finger. Example: x 500 and width 150 give a left margin of 425.
     * Half the clone width is passed as the reach when the panel picks a key under the finger.
     */
    public void onMotionDragging(ActionInfo action, float x, float y) {
        if (action == null) {
            return;
        }

        if (clonedMotionView.getVisibility() != View.VISIBLE) {
            clonedMotionView.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) clonedMotionView.getLayoutParams();
        params.leftMargin = (int) x - clonedMotionView.getWidth() / 2;
        params.topMargin = (int) y - clonedMotionView.getHeight() / 2;
        clonedMotionView.requestLayout();
        currentPanelFragment.chooseKey2Bind(action.actType, (int) x, (int) y, clonedMotionView.getWidth() / 2);
    }

    public void onMotionAttaching(int position) {
        if (position >= 0 && position < actionInfoList.size()) {
            ActionInfo action = actionInfoList.get(position);
            onMotionAttaching(action);
        }

    }

    /**
     * Hides the clone and has the panel bind the action to its chosen key. The page's full button
     * list is then stored under the page number, for example "2" for the third page.
     */
    public void onMotionAttaching(ActionInfo action) {
        clonedMotionView.setVisibility(View.GONE);
        currentPanelFragment.bind2TargetKey(action);

        List<ButtonInfo> buttonInfoList = currentPanelFragment.getBindButtonInfoList();
        if (mButtonsMap == null) {
            mButtonsMap = new ArrayMap<>();
        }
        mButtonsMap.put("" + currentPanelPage, buttonInfoList);
        Timber.i("mButtonsMap : %s", new Gson().toJson(mButtonsMap));
    }

    public void createMotionLayout() {
        // Inflated without a parent, then added to the root view at a fixed 75dp square, so its
        // margins are measured from the root's corner.
        clonedMotionView = LayoutInflater.from(mContext).inflate(R.layout.layout_action_clone, null, false);
        rlRootView.addView(clonedMotionView, new RelativeLayout.LayoutParams(
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_75),
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_75)
        ));

        cloneMotionViewHolder = new CloneMotionViewHolder(clonedMotionView);
        // Added as INVISIBLE so it takes part in the first layout pass, then switched to GONE one
        // message-loop turn later.
        clonedMotionView.setVisibility(View.INVISIBLE);
        clonedMotionView.post(new Runnable() {
            @Override
            public void run() {
                clonedMotionView.setVisibility(View.GONE);
            }
        });
    }

    public void cloneMotionLayout(int position) {
        if (clonedMotionView == null || cloneMotionViewHolder == null) {
            return;
        }
        setActionView(cloneMotionViewHolder.tvShortName, null, cloneMotionViewHolder.imgMotion, position);
    }

    /**
     * Convenience overload that reads the action at a list position. The position must be within
     * `actionInfoList`.
     */
    public void setActionView(TextView mtvShortName, TextView mtvFullName, ImageView imgMotion, int position) {
        setActionView(mtvShortName, mtvFullName, imgMotion, actionInfoList.get(position));
    }

    /**
     * The full name is set only when a view is given; the clone passes null. Steering actions show
     * only their icon, and the other three types show the name's first letter in upper case.
     */
    public void setActionView(TextView mtvShortName, TextView mtvFullName, ImageView imgMotion, ActionInfo action) {
        if (mtvFullName != null) {
            mtvFullName.setText(action.actName);
        }
        // MODE_SERVO_ACTION = 0;      //伺服模式   ; 原名：旋转动作
        // MODE_ROTATE_ACTION = 1;     //旋转模式   ; 原名：转身动作
        // MODE_STEERING_ACTION = 2;   //舵机模式
        // MODE_RECORD_ACTION = 3;     //录制模式
        switch (action.actType) {
            case ActionInfo.MODE_SERVO_ACTION:
                mtvShortName.setVisibility(View.VISIBLE);
                mtvShortName.setText(action.actName.substring(0, 1).toUpperCase());
                imgMotion.setImageResource(R.drawable.bg_motion_servo_mode);
                break;
            case ActionInfo.MODE_ROTATE_ACTION:
                mtvShortName.setVisibility(View.VISIBLE);
                mtvShortName.setText(action.actName.substring(0, 1).toUpperCase());
                imgMotion.setImageResource(R.drawable.bg_motion_rotate_mode);
                break;
            case ActionInfo.MODE_STEERING_ACTION:
                mtvShortName.setVisibility(View.GONE);
                imgMotion.setImageResource(R.drawable.bg_motion_steering_mode);
                break;
            case ActionInfo.MODE_RECORD_ACTION:
                mtvShortName.setVisibility(View.VISIBLE);
                mtvShortName.setText(action.actName.substring(0, 1).toUpperCase());
                imgMotion.setImageResource(R.drawable.bg_motion_record_mode);
                break;
        }
    }

    /**
     * When the model structure changes, repeats are cancelled and the panel is redrawn in the
     * current state before the full stop is sent.
     */
    @Override
    public void onConfigurationStructChanged() {
        stopAllRepeatServoAction();
        Timber.i("mState = %d", mState);
        currentPanelFragment.setState(mState);
        mPresenter.sendFullStop(false);
    }

    /**
     * Replaces the action list and refreshes the bottom list. A null `buttonMap` keeps the
     * bindings already held in `mButtonsMap`.
     */
    @Override
    public void bindActionToButton(List<ActionInfo> actionInfoList, Map<String, List<ButtonInfo>> buttonMap) {
        this.actionInfoList = actionInfoList;
        rvMotionList.getAdapter().notifyDataSetChanged();
        if (buttonMap != null) {
            mButtonsMap = buttonMap;
        }
        if (this.mButtonsMap != null) {
            Set<String> keySet = this.mButtonsMap.keySet();
            for (String panelCode : keySet) {
                // Only keys "0" to "3" reach a panel. Any other key stays in the map but is not
                // shown.
                switch (panelCode) {
                    case "0":
                        panelOneFragment.bindButtonInfoList(this.mButtonsMap.get(panelCode), actionInfoList);
                        break;
                    case "1":
                        panelTwoFragment.bindButtonInfoList(this.mButtonsMap.get(panelCode), actionInfoList);
                        break;
                    case "2":
                        panelThreeFragment.bindButtonInfoList(this.mButtonsMap.get(panelCode), actionInfoList);
                        break;
                    case "3":
                        panelFourFragment.bindButtonInfoList(this.mButtonsMap.get(panelCode), actionInfoList);
                        break;
                }

            }
        }
    }

    private void stopAllRepeatServoAction() {
        Timber.i("stopAllRepeatServoAction");
        // Indexing by `keyAt` walks every stored timer. The array is cleared only after the loop,
        // so removal cannot shift indices during iteration.
        for (int i = 0; i < repeatServoActionDispose.size(); i++) {
            int buttonIndex = repeatServoActionDispose.keyAt(i);
            Disposable disposable = repeatServoActionDispose.get(buttonIndex);
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        repeatServoActionDispose.clear();
    }

    /**
     * Appends an entry for each structure item of type 6 or 7 to `mSensorList`, copying its index
     * and type, then refreshes the row.
     */
    public void setSensorList() {
        List<ModelStructureInfo> structureList = mPresenter.getSensorList();
        if (structureList != null && structureList.size() > 0) {
            for (int i = 0; i < structureList.size(); i++) {
                ModelStructureInfo info = structureList.get(i);
                if (info.type == 6 || info.type == 7) {
                    SensorInfo sensorInfo = new SensorInfo();
                    sensorInfo.index = info.mIndex;
                    sensorInfo.type = info.type;
                    mSensorList.add(sensorInfo);
                }
            }
        }
        Timber.i("mSensorList : %s", new Gson().toJson(mSensorList));
        setSensorListView();
    }

    public void initSensorListView() {
        if (rvSensorList != null) {
            rvSensorList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            if (mSensorListAdapter == null) {
                mSensorListAdapter = new SensorListAdapter();
                mSensorListAdapter.setItemClickListener(new SensorListAdapter.OnItemClickListener() {
                    @Override
                    public void onSuckerClick(int position, SensorInfo info) {
                        // Clicks toggle `state` between 0 and 1 and send the new value as a byte.
                        // Any other state value is left unchanged, but the row is still redrawn.
                        if (info.state == 0) {
                            info.state = 1;
                            mPresenter.sendExecutorControlData(info.index, info.type, (byte) 1);
                        } else if (info.state == 1) {
                            info.state = 0;
                            mPresenter.sendExecutorControlData(info.index, info.type, (byte) 0);
                        }
                        mSensorListAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onGripperClick(int position, SensorInfo info) {
                        if (info.state == 0) {
                            info.state = 1;
                            mPresenter.sendExecutorControlData(info.index, info.type, (byte) 1);
                        } else if (info.state == 1) {
                            info.state = 0;
                            mPresenter.sendExecutorControlData(info.index, info.type, (byte) 0);
                        }
                        mSensorListAdapter.notifyItemChanged(position);
                    }
                });
            }
            rvSensorList.setAdapter(mSensorListAdapter);
            rvSensorList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        setSensorListView();
    }

    /**
     * Hides the row when there are no sensors. At 4 or more the list is fixed to dp_200 wide, and
     * the right arrow appears only above 4. So 4 sensors get a fixed width with no arrow, while 5
     * get both.
     */
    public void setSensorListView() {
        boolean bHiddenList = mSensorList == null || mSensorList.size() <= 0;
        boolean bIfNeedRight = mSensorList != null && mSensorList.size() > 4;


        if (imgRight != null) {
            imgRight.setVisibility(bIfNeedRight ? View.VISIBLE : View.GONE);
        }

        if (rvSensorList != null && mSensorListAdapter != null) {
            rvSensorList.setVisibility(bHiddenList ? View.GONE : View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = rvSensorList.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width =
                        mSensorList != null && mSensorList.size() >= 4 ? this.getResources().getDimensionPixelOffset(R.dimen.dp_200) :
                                ViewGroup.LayoutParams.WRAP_CONTENT;

                rvSensorList.setLayoutParams(layoutParams);
            }
            mSensorListAdapter.setSensorList(mSensorList);
        }
    }

    /**
     * Only type-7 entries are switched off, with state 0 sent as byte 0. Type-6 entries keep their
     * state.
     */
    public void releaseAllSensor() {
        if (mSensorList != null && mSensorList.size() > 0) {
            for (int i = 0; i < mSensorList.size(); i++) {
                SensorInfo info = mSensorList.get(i);
                if (info.type == 7) {
                    info.state = 0;
                    mPresenter.sendExecutorControlData(info.index, info.type, (byte) 0);
                }
            }
        }
        if (mSensorListAdapter != null) {
            mSensorListAdapter.setSensorList(mSensorList);
        }
    }

    /**
     * Holds the name, short-name and icon views of one action row, bound by ButterKnife.
     */
    public static class ActionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_short_name)
        TextView tvShortName;
        @BindView(R.id.tv_full_name)
        TextView tvFullName;
        @BindView(R.id.img_action)
        ImageView imgAction;

        public ActionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the clone's views so a drag can redraw its letter and icon without looking them up
     * again.
     */
    public static class CloneMotionViewHolder {
        @BindView(R.id.rl_root_view)
        RelativeLayout rlRootView;
        @BindView(R.id.tv_short_name)
        TextView tvShortName;
        @BindView(R.id.img_action)
        ImageView imgMotion;

        CloneMotionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /******************************************************************************
     *******************************************************************************
     *********************************相机区域**************************************
     ******************************************************************************
     *******************************************************************************
     */

    private void checkPermissions() {
        // Requests camera, audio and storage access together. Only when all are granted is the
        // camera created and the record menu shown in place of the camera button.
        PermissionManager.request(mContext,new PermissionCallback(){
            @Override
            public void onGranted(boolean alreadyGranted) {
                initCamera();
                cvCameraView.setVisibility(View.VISIBLE);
                llCamera.setVisibility(View.GONE);
                vRecordMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDenied(List<String> deniedPermissions, List<String> neverAskPermissions) {
                showNegativeToast(LanguageUtils.getLanguageString(R.string.denied_permission_hint), "");
            }

        },
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    boolean cameraViewInit = false;
    boolean isGuide = false;

    /**
     * Runs at most once per view, guarded by `cameraViewInit`. The `CameraView` is created the
     * first time and added to `flVideoContainer`. It is bound to the hosting activity's lifecycle,
     * which must be a `MainActivity`.
     */
    public void initCamera(){
        if(cameraViewInit){
            return;
        }
        cameraViewInit = true;
        if (cvCameraView == null) {
            cvCameraView = new CameraView(mActivity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            cvCameraView.setLayoutParams(params);
            flVideoContainer.addView(cvCameraView);
            cvCameraView.setVisibility(View.INVISIBLE);
        }
        cvCameraView.enableTorch(true);
        cvCameraView.bindToLifecycle(new WeakReference<LifecycleOwner>((MainActivity)mActivity).get());
    }


    /**
     * The file reported by the last `onVideoSaved`. It is deleted by `resetState` and nulled once
     * the file has been handed to media storage.
     */
    File mVideoFile;

    /**
     * The destination handed to media storage. From Android Q on it is a content URI string; below
     * that it is a plain file path.
     */
    String outPutUri;

    /**
     * @return 创建视频文件
     */
    public File createVideoFile(String cameraFileName, String outPutCameraPath) {
        // From Android Q on, the video goes into the app's video cache dir and a MediaStore URI is
        // created for the later copy. Below Q, a camera file is created directly and its path
        // becomes `outPutUri`.
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            String diskCacheDir = PictureFileUtils.getVideoDiskCacheDir(getContext());
            Timber.i("diskCacheDir : %s", diskCacheDir);
            File cameraFileDirExit = new File(diskCacheDir);
            if (!cameraFileDirExit.exists()) {
                cameraFileDirExit.mkdirs();
            }
            file = new File(cameraFileDirExit, cameraFileName);

            Timber.i("file : %s", file.getAbsolutePath());

            Uri outputVideoUri = MediaUtils.createVideoUri(getContext(), null, PictureMimeType.MIME_TYPE_VIDEO);
            if (outputVideoUri != null) {
                outPutUri = outputVideoUri.toString();
            }

            Timber.i("outPutUri : %s", outPutUri);

        }else{
            file = PictureFileUtils.createCameraFile(getContext(), PictureMimeType.ofVideo(), cameraFileName, "", outPutCameraPath);

            if (file != null) {
                Timber.i("file : %s", file.getAbsolutePath());
            }

            outPutUri =  file.getAbsolutePath();
            Timber.i("outPutUri : %s", outPutUri);
        }
        return file;
    }


    public void recordStart(){
        Timber.i("recordStart");
        // The file name is built from `DateUtils.getCreateFileName("VID_")` plus ".mp4".
        String cameraFileName = DateUtils.getCreateFileName("VID_") +  ".mp4";
        // Switches to video capture mode if needed before a file is made for this take.
        if(cvCameraView.getCaptureMode() != CameraView.CaptureMode.VIDEO){
            cvCameraView.setCaptureMode(CameraView.CaptureMode.VIDEO);
        }
        File file = createVideoFile(cameraFileName, "");

        // Acts as a toggle: a recording already running is stopped, and otherwise a new one is
        // started into the fresh file.
        if (cvCameraView.isRecording()) {
            Timber.i("recordStart isRecording");
            cvCameraView.stopRecording();
        } else {

            cvCameraView.startRecording(file, ContextCompat.getMainExecutor(getContext().getApplicationContext()), new VideoCapture.OnVideoSavedCallback() {
                @Override
                public void onVideoSaved(@NonNull File file) {
                    mVideoFile = file;

                    Timber.i("mVideoFile.exists()==" + (mVideoFile != null ? mVideoFile.exists() : "null"));

                    // Takes with `recordTime` under 100 are deleted, and the callback returns only
                    // if the delete succeeded. A file that cannot be deleted goes on to be
                    // published.
                    if (recordTime < 100) {
                        if (mVideoFile.exists()) {
                            boolean isDelFile = mVideoFile.delete();
                            if (isDelFile) {
                                return;
                            }
                        }

                    }

                    boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

                    // Below Q, a media scan makes the file visible. From Q on, the cache file is
                    // copied to the MediaStore URI on a single background thread, and that pool is
                    // cancelled afterwards.
                    if(!isAndroidQ){
                        new PictureMediaScannerConnection(getContext(), outPutUri);
                        mVideoFile = null;
                    }else{
                        if (PictureMimeType.isContent(outPutUri)) {
                            PictureThreadUtils.executeBySingle(new PictureThreadUtils.SimpleTask<Boolean>() {

                                @Override
                                public Boolean doInBackground() {
                                    Timber.i("doInBackground");
                                    return AndroidQTransformUtils.copyPathToDCIM(getContext(), mVideoFile, Uri.parse(outPutUri));
                                }

                                @Override
                                public void onSuccess(Boolean result) {
                                    mVideoFile = null;
                                    Timber.i("cancel(PictureThreadUtils.getSinglePool()   result==" + result);
                                    PictureThreadUtils.cancel(PictureThreadUtils.getSinglePool());
                                }
                            });
                        }
                    }

                }

                @Override
                public void onError(int videoCaptureError, @NonNull String message, Throwable cause) {
                    Timber.i("onError " + Thread.currentThread().getName() + "    message==" + message
                            + "    cause.getMessage()==" + (cause != null ? cause.getMessage() : "null")
                    );
                }
            });
        }

    }

    /**
     * Set from the record menu's success time and zeroed on exit, reset, short take or pause.
     * `onVideoSaved` compares it with 100.
     */
    private long recordTime = 0;

    /**
     * Requires a created `cvCameraView`. In video mode it stops any recording and deletes the last
     * saved file. A content URI entry is deleted through the resolver; otherwise a media scan is
     * run on the path.
     */
    private void resetState() {
        Timber.i("resetState");

        if (cvCameraView.getCaptureMode() == CameraView.CaptureMode.VIDEO) {
            if (cvCameraView.isRecording()) {
                cvCameraView.stopRecording();
            }

            //退出时删除录制文件
            if (mVideoFile != null && mVideoFile.exists()) {
                mVideoFile.delete();

                boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
                if (isAndroidQ && PictureMimeType.isContent(outPutUri)) {
                    getContext().getContentResolver().delete(Uri.parse(outPutUri), null, null);
                } else {

                    //告诉系统删除指定路径的文件
                    new PictureMediaScannerConnection(getContext(), mVideoFile.getAbsolutePath());
                }

            }

        }


    }

    /**
     * The step 1 guide points at the bind button. Dismissing it records the step as done and lifts
     * the back-press block.
     */
    public void showOperateGuideStep1() {
        GuideUserView.ViewEntity guideEntity = new GuideUserView.ViewEntity(imgBind,  R.layout.guide_user_robot_operate_step_1, GuideUserView.Direction.RIGHT_TOP);

        GuideUserView.show(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User_SP.setOperateGuideStep1Finished();
                isGuide = false;
            }
        }, mContext, guideEntity);
    }

    /**
     * The guide overlay is anchored at the top centre of the screen. Dismissing it chains to step
     * 2_2, which records step 2 as finished.
     */
    public void showOperateGuideStep2_1() {
        int screenWidth = ScreenUtils.getRealScreenWidth(mContext);
        GuideUserView.ViewEntity guideEntity =  new GuideUserView.ViewEntity(
                new int[]{screenWidth/2, 0 }
                , new int[]{0, 0},
                R.layout.guide_user_robot_operate_step_2_1, null);
        GuideUserView.show(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOperateGuideStep2_2();
            }
        }, mContext, guideEntity);
    }

    /**
     * Shown when bind mode is first entered. Dismissing it marks step 2 as finished and clears
     * `isGuide`.
     */
    public void showOperateGuideStep2_2() {
        int screenWidth = ScreenUtils.getRealScreenWidth(mContext);
        GuideUserView.ViewEntity guideEntity =  new GuideUserView.ViewEntity(
                new int[]{screenWidth/2, 0 }
                , new int[]{0, 0},
                R.layout.guide_user_robot_operate_step_2_2, null);
        GuideUserView.show(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User_SP.setOperateGuideStep2Finished();
                isGuide = false;
            }
        }, mContext, guideEntity);
    }


    /**
     * Same top-centre anchor with a different layout; dismissing it also marks step 2 as finished.
     */
    public void showOperateGuideStep2_3() {
        int screenWidth = ScreenUtils.getRealScreenWidth(mContext);
        GuideUserView.ViewEntity guideEntity =  new GuideUserView.ViewEntity(
                new int[]{screenWidth/2, 0 }
                , new int[]{0, 0},
                R.layout.guide_user_robot_operate_step_2_3, null);
        GuideUserView.show(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User_SP.setOperateGuideStep2Finished();
                isGuide = false;
            }
        }, mContext, guideEntity);
    }

}
