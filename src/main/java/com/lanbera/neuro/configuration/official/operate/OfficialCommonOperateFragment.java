/*
 * Runs the operate screen for a robot model: for each button it prebuilds maps from command
 * Runnables to start offsets in milliseconds, and the inner listener classes post those maps, or
 * build postures from rocker ratios, through the presenter. Commands run on a work HandlerThread.
 * Held buttons repeat through messages on a second HandlerThread, using the button index as the
 * message what, and mutex button states go back to the main thread. initData must run first, since
 * it creates both threads and the maps; clear() quits the threads and nulls their handlers. A
 * CameraView overlay can record video, and exiting waits for recording to stop.
 */
package com.lanbera.neuro.configuration.official.operate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.core.CameraX;
import androidx.camera.core.VideoCapture;
import androidx.camera.view.CameraView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;

import butterknife.BindView;

import com.aliya.permission.PermissionCallback;
import com.aliya.permission.PermissionManager;
import com.google.gson.Gson;
import com.jakewharton.rxbinding3.view.RxView;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseFragment;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ButtonHitText;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.OfficialButtonActionProfile;
import com.lanbera.neuro.configuration.bean.OfficialButtonInfo;
import com.lanbera.neuro.configuration.official.panel.OfficialPanelBaseFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.device.bean.StepInfo;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.utils.ByteUtils;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.MatchUtils;
import com.lanbera.neuro.utils.ParcelHelper;
import com.lanbera.neuro.utils.StringUtils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.widget.ArmCircleRocker;
import com.lanbera.neuro.widget.ArmLineRocker;
import com.lanbera.neuro.widget.MarsRoverArmRocker;
import com.lanbera.neuro.widget.OfficialDirectionOperateLayout;
import com.lanbera.neuro.widget.OfficialPressButton;
import com.lanbera.neuro.widget.SensorOperateButton;
import com.lanbera.neuro.widget.TwoLinkArmRocker;
import com.lanbera.neuro.widget.VideoRecordMenuLayout2;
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
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import timber.log.Timber;

/**
 * Operate screen whose presenter the annotation injects. It implements the view callbacks the
 * presenter and panels call, and it creates the listener objects the panel widgets use.
 */
@RequiresPresenter(OfficialCommonOperatePresenter.class)
public class OfficialCommonOperateFragment extends BaseFragment<OfficialCommonOperatePresenter> implements OfficialCommonOperateView {

    private static final String TAG = "OfficialOperate";
    /**
     * Prebuilt press commands for each button index, where each Runnable maps to its start offset
     * in milliseconds. The Runnable instances are kept here so stopSettledButtonCommandList can
     * remove these same objects from workHandler; Runnables built anew could not cancel the ones
     * already queued.
     */
    public SparseArray<Map<Runnable, Long>> buttonCommandList;
    /**
     * Prebuilt release commands for each button index, with offsets in milliseconds;
     * runStopButtonCommandList posts them when a control is let go.
     */
    public SparseArray<Map<Runnable, Long>> buttonStopCommandList;
    /**
     * Panel currently in the container. Mutex button changes and stopExecuteAll are forwarded to
     * it, and both do nothing while it is null.
     */
    public OfficialPanelBaseFragment currentPanelFragment;
    /**
     * Thread and handler that run every posted command Runnable off the main thread. workHandler
     * becomes null in clear(), and every caller checks for that.
     */
    public HandlerThread mWorkHandlerThread;
    public Handler workHandler;
    /**
     * Thread and handler for held-button repeats. A message's what is the button index, so
     * removeMessages(index) stops exactly one button's loop.
     */
    public HandlerThread mRepeatHandlerThread;
    public Handler repeatHandler;
    /**
     * Button definitions keyed by button index, loaded from the presenter in initData; the
     * listeners look up buttons by the index the widgets report.
     */
    public SparseArray<OfficialButtonInfo> mButtonInfoList;
    @BindPresenter
    public OfficialCommonOperatePresenter mPresenter;
    @BindView(R.id.cv_camera_view)
    CameraView cvCameraView;
    @BindView(R.id.img_open_camera)
    ImageView imgOpenCamera;
    @BindView(R.id.top_layout_bg)
    ConstraintLayout topLayoutBg;
    @BindView(R.id.bottom_group)
    Group bottomGroup;
    @BindView(R.id.v_record_menu)
    VideoRecordMenuLayout2 vRecordMenu;
    @BindView(R.id.back_image)
    ImageView imgBack;
    @BindView(R.id.button_hit)
    TextView buttonHit;

    /**
     * File last reported by onVideoSaved. resetState deletes it while it is set, and it is cleared
     * once the saved video has been scanned or copied.
     */
    File mVideoFile;
    /**
     * Destination of the recording: a MediaStore content Uri string on API 29 and above, otherwise
     * the absolute file path. createVideoFile sets it; onVideoSaved and resetState read it.
     */
    String outPutUri;
    /**
     * Main-thread handler for UI-side work. Message 1 drives the exit wait while the camera is
     * still recording.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 re-posts itself every 100 ms while the camera is recording, so
                    // leaving waits until the recording stopped by resetState has finished. Once
                    // recording has stopped, or the view is gone, it goes home.
                    if (mHandler != null && cvCameraView != null && cvCameraView.isRecording()) {
                        mHandler.sendEmptyMessageDelayed(1, 100);
                        Timber.i("handleMessage在循环");
                    } else {
                        exitOfficialHome();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Length of the last finished recording as reported by the record menu. onVideoSaved deletes
     * the file when this is below 1000, and every cancel or exit path resets it to 0.
     */
    private long recordTime = 0;

    @Override
    public int setContentView() {
        // Unbinds any CameraX use cases still bound before this layout is inflated; the
        // isInitialized check keeps the unbind from running before CameraX is set up.
        if (CameraX.isInitialized()) {
            CameraX.unbindAll();
        }
        return R.layout.fragment_official_common_operate;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Timber.i("initView");
        // Tells the host activity that this screen is active; finish() later turns the activity's
        // struct and angle monitoring off.
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).setMatchOffice(true);
        }

        ViewLayoutUtils.setCommLeftMargen(imgBack, mActivity);
        //按钮命令提示
        ViewColorUtils.setShapeStoreBg(buttonHit, ContextCompat.getColor(mContext, R.color.translucent),
                ContextCompat.getColor(mContext, R.color.color_006AFF),
                ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_8));
        // The hint bubble is capped at a quarter of the width from ViewLayoutUtils; for example,
        // 1920 gives 480.
        int buttonHitMaxWidth = ViewLayoutUtils.getWidth() / 4;
        buttonHit.setMaxWidth(buttonHitMaxWidth);
        onViewClick();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Flags operate mode in shared data until finish() clears it, then starts the presenter's
        // configuration and brain-connection monitoring.
        mPresenter.mDataManager.isInOperateMode = true;
        mPresenter.monitorConfigurationStruct();
        mPresenter.mointorBrainConnect();
        //创建页线程
        mWorkHandlerThread = new HandlerThread("workHandlerThread");
        mWorkHandlerThread.start();
        workHandler = new Handler(mWorkHandlerThread.getLooper());

        //重复执行的线程
        mRepeatHandlerThread = new HandlerThread("repeatHandlerThread");
        mRepeatHandlerThread.start();
        repeatHandler = new Handler(mRepeatHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // One pass of a held button: it runs the button's press commands now, then
                // schedules the next pass after btnTime seconds. With btnTime 1.5, a held button
                // repeats every 1500 ms until stopRepeatButtonCommandList removes the message.
                int buttonIndex = msg.what;
                // Messages that arrive before the button list is loaded, or that carry an unknown
                // index, are dropped without being rescheduled, which ends that loop.
                if (mButtonInfoList == null || mButtonInfoList.size() <= 0) {
                    return;
                }
                OfficialButtonInfo buttonInfo = mButtonInfoList.get(buttonIndex);
                if (buttonInfo == null) {
                    return;
                }
                Timber.i("长按 ：buttonIndex = %d buttonInfo.btnTime = %f", buttonIndex, buttonInfo.btnTime);
                runSettledButtonCommandList(buttonIndex, 0);

                //生物结构长按不重复执行
                if (mPresenter.mConfigurationInfo != null
                        && !TextUtils.equals(mPresenter.mConfigurationInfo.NAME, "transformerCar")) {
                    if (repeatHandler != null) {
                        repeatHandler.sendEmptyMessageDelayed(buttonIndex, (long) (buttonInfo.btnTime * 1000));
                    }
                }
            }
        };

        // The presenter's handler and data are set up before the panel and the button list are
        // read from it.
        mPresenter.initHandler();

        mPresenter.initData();
        mPresenter.executeOpeningAction();
        //构建 fragment
        currentPanelFragment = mPresenter.getPanelFragment(0);
        if (currentPanelFragment != null) {
            currentPanelFragment.bindPanelContainerView(this);
            // The first panel is added to the container; later panels use replace.
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = Objects.requireNonNull(fragmentManager).beginTransaction();
            fragmentTransaction.add(R.id.fl_panel_container, currentPanelFragment).commit();
        }

        //预执行所有命令逻辑
        mButtonInfoList = mPresenter.getAllButtonList();
        preButtonCommandList();
        mPresenter.sendServoSplineData(mPresenter.getServoSplineActionList());

    }

    @Override
    public void onPause() {
        Timber.i("onPause");
        // Leaving the screen discards the camera session: the overlay is hidden, resetState
        // deletes any unsaved file, and the nav chrome comes back.
        if (cvCameraView != null) {
            if (cvCameraView.getVisibility() == View.VISIBLE) {
                setBottomBgVisible(View.VISIBLE);
                resetState();
                cvCameraView.setVisibility(View.INVISIBLE);
            }
        }

        // A visible record menu is stopped and hidden. After that, fullStop(false) clears both
        // command queues and sends an unlatched full stop before the fragment pauses.
        if (vRecordMenu != null) {
            if (vRecordMenu.getVisibility() == View.VISIBLE) {
                vRecordMenu.stopRecordVideo();
                recordTime = 0;
                Timber.i("onExitClick");
                imgOpenCamera.setVisibility(View.VISIBLE);
                vRecordMenu.setVisibility(View.GONE);
            }
        }

        //退出界面时只停止舵机动作
        fullStop(false);

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        Timber.i("onDestroyView   cvCameraView==" + cvCameraView + "   cvCameraView.isRecording()==" + cvCameraView.isRecording());
        // Resetting cameraViewInit lets initCamera bind the camera again on a new view. clear()
        // then stops all commands and quits both threads.
        cameraViewInit = false;
        clear();
        super.onDestroyView();
    }


    /**
     * Exit sequence: it leaves operate mode and turns off the activity's monitoring. Only while
     * the brain is connected, it releases sensors and sends state value 2 through the data
     * manager. With a camera view present, it stops any recording and lets message 1 wait for it
     * before leaving; otherwise it leaves at once.
     */
    private void finish() {
        mPresenter.mDataManager.isInOperateMode = false;
        Timber.i("finish   mHandler==" + mHandler);
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).monitorStructChange(false, false);
            ((MainActivity) mActivity).monitorAngleChange(false, false);
        }

        if (mPresenter.isBrainConnect()) {
            mPresenter.releaseAllSensor();
            mPresenter.mDataManager.commChangeBrainState((short) 2);
        }

        if (cvCameraView != null) {
            resetState();
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        } else {
            exitOfficialHome();
        }
    }

    /**
     * Closes a visible record menu, pops back to the home destination while the fragment is still
     * attached, and unbinds CameraX use cases.
     */
    private void exitOfficialHome() {
        Timber.i("exitOfficialHome");

        if (vRecordMenu != null) {
            if (vRecordMenu.getVisibility() == View.VISIBLE) {
                vRecordMenu.stopRecordVideo();
                recordTime = 0;
                Timber.i("onExitClick");
                imgOpenCamera.setVisibility(View.VISIBLE);
                vRecordMenu.setVisibility(View.GONE);
            }
        }

        // isAdded guards navigation, since this can run from a delayed message after the fragment
        // has been removed.
        if (isAdded()) {
            NavController navigation = AppDataManager.getInstance().getNavigation(imgBack);
            navigation.popBackStack(R.id.fragment_home, false);
        }

        if (CameraX.isInitialized()) {
            CameraX.unbindAll();
        }
    }


    /**
     * Wires the back and camera buttons through throttleFirst, so repeated taps inside the
     * throttle window are ignored, and registers the record menu callbacks.
     */
    private void onViewClick() {
        RxView.clicks(imgBack)
                .throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {

                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Timber.e(throwable);
                    }
                });


        // The camera opens only from the permission callback in checkPermissions.
        RxView.clicks(imgOpenCamera)
                .throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        //摄像机录像
                        checkPermissions();


                    }
                });

        // Record menu callbacks: exit discards the session, start begins writing a file, success
        // keeps the file, and a too-short recording is discarded through resetState.
        vRecordMenu.setCallBack(new VideoRecordMenuLayout2.VideoRecordCallBack() {
            @Override
            public void onExitClick() {

                // Exit hides the camera, restores the nav chrome and deletes any unsaved recording
                // before closing the menu.
                recordTime = 0;
                Timber.i("onExitClick");
                cvCameraView.setVisibility(View.INVISIBLE);
                setBottomBgVisible(View.VISIBLE);
                resetState();

                if (vRecordMenu != null) {
                    if (vRecordMenu.getVisibility() == View.VISIBLE) {
                        vRecordMenu.stopRecordVideo();
                        Timber.i("onExitClick");
                        imgOpenCamera.setVisibility(View.VISIBLE);
                        vRecordMenu.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public boolean onRecordStart() {

                Timber.i("onRecordStart");
                recordStart();

                return true;
            }

            @Override
            public void onRecordSuccess(long time) {

                Timber.i("onRecordSuccess");
                // recordTime is set before stopRecording, because stopping leads to onVideoSaved,
                // which reads this value to decide whether the file is too short to keep.
                recordTime = time;

                if (cvCameraView != null) {
                    if (cvCameraView.isRecording()) {
                        cvCameraView.stopRecording();
                        cvCameraView.setVisibility(View.INVISIBLE);
                    }
                }
                if (imgOpenCamera != null) {
                    imgOpenCamera.setVisibility(View.VISIBLE);
                }
                if (vRecordMenu != null) {
                    vRecordMenu.setVisibility(View.GONE);
                }
                setBottomBgVisible(View.VISIBLE);

                showPositiveToast(R.string.cr_save_success, "");

            }

            @Override
            public void onRecordShort() {
                // A too-short recording shows a warning and is deleted by resetState. Setting
                // recordTime to 0 also makes a later onVideoSaved delete its file.
                Timber.i("onRecordCancel");
                showNegativeToast(R.string.cr_gui_record_time_tip, "");
                recordTime = 0;
                resetState();
            }
        });
    }

    /**
     * Shows or hides the back button and the bottom group together. The top bar keeps its nav
     * background only in the visible state; otherwise its background is removed.
     */
    private void setBottomBgVisible(int visible) {
        if (imgBack != null) {
            imgBack.setVisibility(visible);
        }
        if (bottomGroup != null) {
            bottomGroup.setVisibility(visible);
        }
        if (topLayoutBg != null) {
            if (visible == View.VISIBLE) {
                topLayoutBg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_control_nav));
            } else {
                topLayoutBg.setBackground(null);
            }
        }
    }

    /**
     * Switches to the panel for the given mode group with a replace transaction. If the presenter
     * has no panel for the group, currentPanelFragment becomes null, the old panel stays on
     * screen, and mutex updates do nothing.
     */
    private void replacePanelFragment(int group) {
        OfficialPanelBaseFragment operateFragment = mPresenter.getPanelFragment(group);
        currentPanelFragment = operateFragment;
        if (currentPanelFragment != null) {
            currentPanelFragment.bindPanelContainerView(OfficialCommonOperateFragment.this);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = Objects.requireNonNull(fragmentManager).beginTransaction();
            fragmentTransaction.replace(R.id.fl_panel_container, currentPanelFragment).commit();
        }
    }

    // region Listener

    /**
     * 方向操作监听器
     *
     * @return
     */
    @Override
    public DirectionOperateListener createDirectionOperateListener() {
        // Each factory returns a new inner listener that routes widget events to this fragment's
        // command methods.
        return new DirectionOperateListener();
    }

    /**
     * 普通按钮操作监听器
     *
     * @return
     */
    @Override
    public ClickButtonOperateListener createClickButtonOperateListener() {
        return new ClickButtonOperateListener();
    }

    /**
     * 长按按钮操作监听器
     *
     * @return
     */
    @Override
    public PressButtonOperateListener createPressButtonOperateListener() {
        return new PressButtonOperateListener();
    }

    /**
     * 操作模式切换
     *
     * @return
     */
    @Override
    public OfficialSwitchViewListener createSwitchViewListener() {
        return new SwitchViewListener();
    }

    /**
     * 火星车机械臂摇杆监听器
     *
     * @return
     */
    @Override
    public MarsRoverArmRocker.OnOperateListener createMarsRoverArmRockerOperateListener() {
        return new MarsRoverArmRockerOperateListener();
    }


    /**
     * 方向摇杆监听器
     *
     * @return
     */
    @Override
    public DirectionRockerOperateListener createDirectionRockerOperateListener() {
        // This listener forwards rocker ratios to createCommandRunnableOfButton and releases
        // through the button's stop list.
        return new DirectionRockerOperateListenerImpl();
    }

    @Override
    public SensorOperateButton.OnOperateListener createSensorOperateListener() {
        return new SensorOperateListener();
    }

    @Override
    public ArmCircleRocker.OnOperateListener createArmRockerOperateListener() {
        return new ArmCircleRockerOperateListener();
    }

    @Override
    public ArmLineRocker.OnOperateListener createArmLineRockerOperateListener() {
        return new LineRockerOperateListener();
    }

    @Override
    public TwoLinkArmRocker.OnOperateListener createTwoLinkArmRockerOperateListener() {
        return new TwoLinkArmRockerOperateListener();
    }

    @Override
    public void stopExecuteAll() {
        // Delegates to the panel; does nothing without one.
        if (currentPanelFragment != null) {
            currentPanelFragment.stopExecuteAll();
        }
    }

    // endregion


    /**
     * 预执行所有队列
     */
    @Override
    public void preButtonCommandList() {
        // Only btnType 0 and 1 get press maps, while any button can get a release map. Buttons
        // without valid actions get no entry, which later makes the run methods return false. Each
        // call builds new maps; with an empty or null button list, the old maps, null on first
        // use, stay in place.
        long startTime = System.currentTimeMillis();
        Timber.i("preButtonCommandList start : %d", startTime);
        if (mButtonInfoList != null && mButtonInfoList.size() > 0) {
            buttonCommandList = new SparseArray<>(mButtonInfoList.size());
            buttonStopCommandList = new SparseArray<>(mButtonInfoList.size());
            for (int i = 0; i < mButtonInfoList.size(); i++) {
                OfficialButtonInfo buttonInfo = mButtonInfoList.valueAt(i);
                if (buttonInfo == null) {
                    continue;
                }
                //排队动作列表
                if (buttonInfo.btnType == 0 || buttonInfo.btnType == 1) {
                    // Building the press map also updates buttonInfo.btnTime, which sets the
                    // repeat interval.
                    Map<Runnable, Long> commandList = createSettledButtonCommandList(buttonInfo, buttonInfo.actArr);
                    if (commandList != null) {
                        buttonCommandList.put(buttonInfo.btnIndex, commandList);
                    }
                }
                //松手后停止动作列表
                Map<Runnable, Long> stopCommandList = createButtonStopCommandList(buttonInfo, buttonInfo.stopActArr);
                if (stopCommandList != null) {
                    buttonStopCommandList.put(buttonInfo.btnIndex, stopCommandList);
                }
            }

            long endTime = System.currentTimeMillis();
            Timber.i("preButtonCommandList time : %d", endTime - startTime);
        }
    }

    @Override
    public void exitCommonOperateView() {
        // Same exit path as the back button.
        finish();
    }

    /**
     * 按钮对应排队动作命令
     *
     * @param buttonInfo
     * @param actionProfiles
     * @return
     */
    public Map<Runnable, Long> createSettledButtonCommandList(OfficialButtonInfo buttonInfo, List<OfficialButtonActionProfile> actionProfiles) {

        // Builds the press schedule. Each profile starts at its startDelayTime in seconds and
        // repeats repeatTimes times back to back, and each Runnable is stored with its start in
        // milliseconds. Returns null for a null or empty profile list; the map can be empty when
        // every action is invalid.
        if (actionProfiles != null && actionProfiles.size() > 0) {
            Map<Runnable, Long> commandList = new ArrayMap<>();
            // Running end of the schedule in seconds, seeded with the configured btnTime.
            float btnTime = buttonInfo.btnTime;
            for (int i = 0; i < actionProfiles.size(); i++) {
                OfficialButtonActionProfile actionProfile = actionProfiles.get(i);

                ActionInfo actionInfo;

                // actIndex -100 needs no stored action: a bare ActionInfo with actType -100
                // selects the full-stop case. Other indexes are looked up, and actions that are
                // missing or have no steps are skipped.
                if (actionProfile.actIndex == -100) {
                    actionInfo = new ActionInfo();
                    actionInfo.actType = -100;
                } else {
                    actionInfo = mPresenter.getActionById(actionProfile.actIndex);
                    if (actionInfo == null || actionInfo.STEP == null || actionInfo.STEP.size() <= 0) {
                        continue; //动作无效，跳过
                    }
                }

                float startTime = actionProfile.startDelayTime;
                Timber.i("buttonInfo.btnTime = %f  actionInfo.actType = %d", buttonInfo.btnTime, actionInfo.actType);
                // An actType not listed here adds nothing to the map.
                switch (actionInfo.actType) {
                    case 0://运动 单个姿态
                        // Motion: repeats are spaced by the action's duration. Example:
                        // startDelayTime 0.5, duration 1.2 and repeatTimes 3 give runs at 500,
                        // 1700 and 2900 ms and leave startTime at 4.1.
                        final float duration = actionInfo.getDuration();
                        for (int j = 0; j < actionProfile.repeatTimes; j++) {
                            commandList.put(new Runnable() {
                                @Override
                                public void run() {
                                    // A one-step action sends its posture directly; a multi-step
                                    // action asks the controller to execute the stored action by
                                    // its index.
                                    if (actionInfo.STEP.size() == 1) {
                                        mPresenter.sendPostureData(actionInfo.STEP.get(0).POSTURE);
                                    } else {
                                        mPresenter.sendExecuteAction(actionInfo.actIndex);
                                    }
                                }
                            }, (long) (startTime * 1000));
                            startTime += duration;
                        }
                        btnTime = Math.max(btnTime, startTime);
                        break;
                    case 1://旋转
                        // Rotation uses 0.6 s per repeat when the action reports zero duration, so
                        // repeats get distinct start times.
                        float rotateDuration = actionInfo.getDuration() == 0 ? 0.6f : actionInfo.getDuration();
                        for (int j = 0; j < actionProfile.repeatTimes; j++) {
                            commandList.put(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.sendRotateDate(actionInfo.STEP.get(0).POSTURE);
                                }
                            }, (long) (startTime * 1000));
                            startTime += rotateDuration;
                        }
                        btnTime = Math.max(btnTime, startTime);
                        break;
                    case 5://逻辑动作
                        // Logic action: every non-empty step of every repeat is posted after its
                        // own delayTime, then the clock advances by executeTime plus delayTime.
                        // Example from 0: step A with delay 0.2 and exec 1.0 runs at 200 ms and
                        // moves the clock to 1.2; a rotate step B with exec 0 and delay 0 runs at
                        // 1200 ms and moves it to 1.8.
                        for (int j = 0; j < actionProfile.repeatTimes; j++) {
                            for (int k = 0; k < actionInfo.STEP.size(); k++) {
                                StepInfo stepInfo = actionInfo.STEP.get(k);
                                if (stepInfo == null || stepInfo.POSTURE == null || stepInfo.POSTURE.size() <= 0) {
                                    continue;
                                }
                                // The first posture's rotate flag decides whether the whole step
                                // goes out as rotation or as posture data.
                                if (stepInfo.POSTURE.get(0).rotate) {
                                    commandList.put(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPresenter.sendRotateDate(stepInfo.POSTURE);
                                        }
                                    }, (long) ((startTime + stepInfo.delayTime) * 1000));
                                    startTime += (stepInfo.executeTime == 0 ? 0.6f : stepInfo.executeTime) + stepInfo.delayTime;
                                } else {
                                    commandList.put(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPresenter.sendPostureData(stepInfo.POSTURE);
                                        }
                                    }, (long) ((startTime + stepInfo.delayTime) * 1000));
                                    startTime += stepInfo.executeTime + stepInfo.delayTime;
                                }
                            }

                        }
                        btnTime = Math.max(btnTime, startTime);
                        break;
                    case -100: //不存在的 全停动作
                        // Full stop: every repeat is posted at the same start time because the
                        // clock does not advance, and each sends a full stop with true.
                        for (int j = 0; j < actionProfile.repeatTimes; j++) {
                            Timber.i("添加官方全停！！！！！！！！");
                            commandList.put(new Runnable() {
                                @Override
                                public void run() {
                                    Timber.i("官方全停！！！！！！！！");
                                    mPresenter.sendFullStop(true);
                                }
                            }, (long) (startTime * 1000));
                            startTime += 0;
                        }

                        btnTime = Math.max(btnTime, startTime);
                        break;
                }
            }

            Timber.i("buttonInfo.btnTime = %f  btnTime = %f", buttonInfo.btnTime, btnTime);
            // A zero btnTime takes the computed end. Otherwise, since the local value started at
            // btnTime and only grew, the min keeps the configured value. Example: btnTime 0 with
            // an end of 4.1 gives 4.1; btnTime 2 stays 2. This value drives the repeat interval
            // and the mode-switch delay.
            buttonInfo.btnTime = buttonInfo.btnTime == 0 ? btnTime : Math.min(btnTime, buttonInfo.btnTime);
            Timber.i("buttonInfo.btnTime = %f  btnTime = %f", buttonInfo.btnTime, btnTime);


            return commandList;
        }


        return null;
    }

    /**
     * 按钮对应停止动作命令
     *
     * @param buttonInfo
     * @param actionProfiles
     * @return
     */
    public Map<Runnable, Long> createButtonStopCommandList(OfficialButtonInfo buttonInfo, List<OfficialButtonActionProfile> actionProfiles) {

        // Same scheduling rules as the press builder, for the release actions, except that the
        // computed end time is never written back to the button.
        if (actionProfiles != null && actionProfiles.size() > 0) {
            Map<Runnable, Long> commandList = new ArrayMap<>();
            float btnTime = buttonInfo.btnTime;

            // Once a full-stop profile has been seen, each later valid profile starts 0.02 s (20
            // ms) later, so it is posted after the stop; profiles listed before the full stop are
            // not shifted. Example: a full stop at 0 followed by a posture at 0 runs the posture
            // at 20 ms.
            boolean isHasFullStop = false;
            for (int i = 0; i < actionProfiles.size(); i++) {
                OfficialButtonActionProfile actionProfile = actionProfiles.get(i);
                float startTime = actionProfile.startDelayTime;
                ActionInfo actionInfo;
                if (actionProfile.actIndex == -100) {
                    isHasFullStop = true;
                    actionInfo = new ActionInfo();
                    actionInfo.actType = -100;
                } else {
                    actionInfo = mPresenter.getActionById(actionProfile.actIndex);
                    if (actionInfo == null || actionInfo.STEP == null || actionInfo.STEP.size() <= 0) {
                        continue; //动作无效，跳过
                    }
                    if (isHasFullStop) {
                        startTime += 0.02;// 全停延迟20毫秒执行其他动作
                    }
                }


                // The cases match the press builder, including the 0.6 s rotation default and the
                // non-advancing full stop.
                switch (actionInfo.actType) {
                    case 0://运动 单个姿态
                        final float duration = actionInfo.getDuration();
                        for (int j = 0; j < actionProfile.repeatTimes; j++) {
                            commandList.put(new Runnable() {
                                @Override
                                public void run() {
                                    if (actionInfo.STEP.size() == 1) {
                                        mPresenter.sendPostureData(actionInfo.STEP.get(0).POSTURE);
                                    } else {
                                        mPresenter.sendExecuteAction(actionInfo.actIndex);
                                    }

                                }
                            }, (long) (startTime * 1000));
                            startTime += duration;
                        }
                        btnTime = Math.max(btnTime, startTime);
                        break;
                    case 1://旋转
                        float rotateDuration = actionInfo.getDuration() == 0 ? 0.6f : actionInfo.getDuration();
                        for (int j = 0; j < actionProfile.repeatTimes; j++) {
                            commandList.put(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.sendRotateDate(actionInfo.STEP.get(0).POSTURE);
                                }
                            }, (long) (startTime * 1000));
                            startTime += rotateDuration;
                        }
                        btnTime = Math.max(btnTime, startTime);
                        break;
                    case 5://逻辑动作
                        for (int j = 0; j < actionProfile.repeatTimes; j++) {
                            for (int k = 0; k < actionInfo.STEP.size(); k++) {
                                StepInfo stepInfo = actionInfo.STEP.get(k);
                                if (stepInfo == null || stepInfo.POSTURE == null || stepInfo.POSTURE.size() <= 0) {
                                    continue;
                                }
                                if (stepInfo.POSTURE.get(0).rotate) {
                                    commandList.put(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPresenter.sendRotateDate(stepInfo.POSTURE);
                                        }
                                    }, (long) ((startTime + stepInfo.delayTime) * 1000));
                                    startTime += (stepInfo.executeTime == 0 ? 0.6f : stepInfo.executeTime) + stepInfo.delayTime;
                                } else {
                                    commandList.put(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPresenter.sendPostureData(stepInfo.POSTURE);
                                        }
                                    }, (long) ((startTime + stepInfo.delayTime) * 1000));
                                    startTime += stepInfo.executeTime + stepInfo.delayTime;
                                }
                            }

                        }
                        btnTime = Math.max(btnTime, startTime);
                        break;
                    case -100: //不存在的 全停动作
                        for (int j = 0; j < actionProfile.repeatTimes; j++) {
                            commandList.put(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.sendFullStop(true);
                                }
                            }, (long) (startTime * 1000));
                            startTime += 0;

                        }
                        btnTime = Math.max(btnTime, startTime);
                        break;
                }
            }

            return commandList;
        }


        return null;
    }

    /**
     * 执行排队动作对应命令
     *
     * @param buttonIndex
     */
    public boolean runSettledButtonCommandList(int buttonIndex, long duration) {
        // Posts a button's press commands on the work thread. Only for the configuration named
        // mars_rover is each stored offset used, plus duration; for any other configuration every
        // Runnable is posted with delay 0, in ArrayMap order, which follows key hash codes rather
        // than insertion. Returns false when nothing was built for the button.
        if (buttonCommandList == null || buttonCommandList.get(buttonIndex) == null) {
            Timber.i("buttonCommandList null");
            return false;
        }

        Map<Runnable, Long> commandList = buttonCommandList.get(buttonIndex);
        Timber.e("buttonIndex  =  %d  commandList = %d", buttonIndex, commandList != null ? commandList.size() : 0);
        if (workHandler != null) {
            for (Map.Entry<Runnable, Long> commandRunnable : commandList.entrySet()) {
                if (mPresenter.mConfigurationInfo != null &&
                        TextUtils.equals(mPresenter.mConfigurationInfo.NAME, "mars_rover")) {
                    workHandler.postDelayed(commandRunnable.getKey(), commandRunnable.getValue() + duration);
                } else {
                    workHandler.postDelayed(commandRunnable.getKey(), 0);
                }
            }
        }
        return true;
    }

    /**
     * 终止执行排队动作对应命令
     *
     * @param buttonIndex
     */
    public boolean stopSettledButtonCommandList(int buttonIndex) {
        // Removes this button's press Runnables still waiting in the work queue; one already
        // running is not interrupted. Returns false when nothing was built for the button.
        if (buttonCommandList == null || buttonCommandList.get(buttonIndex) == null) {
            return false;
        }

        Map<Runnable, Long> commandList = buttonCommandList.get(buttonIndex);
        if (workHandler != null) {
            for (Runnable commandRunnable : commandList.keySet()) {
                workHandler.removeCallbacks(commandRunnable);
            }
        }

        return true;
    }

    /**
     * 循环执行按钮对应状态
     *
     * @param buttonIndex
     */
    public boolean runRepeatButtonCommandList(int buttonIndex) {
        // Starts the held-button loop; the first pass runs as soon as the repeat thread takes the
        // message.
        if (repeatHandler != null) {
            repeatHandler.sendEmptyMessage(buttonIndex);
            return true;
        }
        return false;
    }

    /**
     * 终止循环执行按钮对应状态
     *
     * @param buttonIndex
     */
    public boolean stopRepeatButtonCommandList(int buttonIndex) {
        // The loop is stopped first so no new pass can queue commands, then the commands already
        // posted are removed.
        if (repeatHandler != null) {
            repeatHandler.removeMessages(buttonIndex);
        }
        return stopSettledButtonCommandList(buttonIndex);
    }

    /**
     * 执行方向操作按钮对应命令
     *
     * @param buttonIndex
     */
    public boolean runDirectionOperateCommandList(int buttonIndex, Object... args) {

        // Drives the direction pad. args must be an Integer direction, an Integer power and a
        // Double angle; a Float or Integer angle fails the unboxing cast with a
        // ClassCastException, which is not caught here. Any nonzero value sends steering data
        // built from the presenter's step map.
        if (mButtonInfoList == null || mButtonInfoList.get(buttonIndex) == null) {
            return false;
        }

        OfficialButtonInfo buttonInfo = mButtonInfoList.get(buttonIndex);
        if (buttonInfo == null) {
            return false;
        }

        //获取 所有动作步数 对应  所有方向操作对应舵机信息组合
        SparseArray<HashMap<Integer, ModelPostureInfo>> stepMap = mPresenter.getStepMapOfDirectionOperate(buttonIndex);
        if (stepMap == null) {
            Timber.e("stepMap == null");
            return false;
        }

        int direction = (int) args[0];
        int power = (int) args[1];
        double angle = (double) args[2];
        if (direction != 0 || power != 0 || angle != 0) {
            mPresenter.sendSteeringData(direction, power, angle, stepMap);
        } else {//发送  第一步 姿态数据
            // All-zero input resets the model: the first posture of the button's first action is
            // sent 10 ms later on the work thread.
            OfficialButtonActionProfile actionProfile = buttonInfo.actArr.get(0);
            final ActionInfo actionInfo = mPresenter.getActionById(actionProfile.actIndex);
            if (workHandler != null) {
                workHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.sendPostureData(actionInfo.STEP.get(0).POSTURE);
                    }
                }, 10);
            }
        }

        return true;
    }

    /**
     * 执行停止按钮对应命令
     *
     * @param buttonIndex
     */
    public boolean runStopButtonCommandList(int buttonIndex, long duration,
                                            final OfficialOperateViewInterface view,
                                            final boolean isEnable) {
        // Posts a button's release commands at their offsets plus duration, then schedules
        // setMutexButtonsState(view, isEnable) on the main thread for the latest of those times.
        // Example: offsets 0 and 1500 with duration 10 post at 10 and 1510 ms and change the
        // buttons at 1510. Returns false when the button or its release map is missing, and
        // callers then fall back to a full stop.
        if (mButtonInfoList == null || mButtonInfoList.get(buttonIndex) == null) {
            return false;
        }
        OfficialButtonInfo buttonInfo = mButtonInfoList.get(buttonIndex);
        if (buttonStopCommandList == null || buttonStopCommandList.get(buttonIndex) == null) {
            Timber.i("buttonCommandList null");
            return false;
        }

        Map<Runnable, Long> commandList = buttonStopCommandList.get(buttonIndex);
        Timber.e("buttonIndex  =  %d  commandList = %d", buttonIndex, commandList != null ? commandList.size() : 0);
        if (workHandler != null) {
            long maxTime = 0;
            for (Map.Entry<Runnable, Long> commandRunnable : commandList.entrySet()) {
                workHandler.postDelayed(commandRunnable.getKey(), commandRunnable.getValue() + duration);
                maxTime = Math.max(maxTime, commandRunnable.getValue() + duration);
            }

            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setMutexButtonsState(view, isEnable);
                    }
                }, maxTime);
            }
        }
        return true;
    }

    /**
     * 终止执行按钮对应状态
     *
     * @param buttonIndex
     */
    public boolean stopStopButtonCommandList(int buttonIndex,
                                             final OfficialOperateViewInterface view,
                                             final boolean isEnable) {
        // Cancels pending release commands and applies the mutex state at once on the main thread.
        if (buttonStopCommandList == null || buttonStopCommandList.get(buttonIndex) == null) {
            return false;
        }

        Map<Runnable, Long> commandList = buttonStopCommandList.get(buttonIndex);
        if (workHandler != null) {
            for (Runnable commandRunnable : commandList.keySet()) {
                workHandler.removeCallbacks(commandRunnable);
            }
        }

        if(mHandler != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setMutexButtonsState(view, isEnable);
                }
            });
        }
        return true;
    }

    /**
     * 设置互斥按钮状态
     *
     * @param view
     * @param isEnable
     */
    public void setMutexButtonsState(OfficialOperateViewInterface view, boolean isEnable) {
        // Overload that passes isEnableSelf as false.
        setMutexButtonsState(view, isEnable, false);
    }


    /**
     * 设置互斥按钮
     *
     * @param view
     * @param isEnable
     * @param isEnableSelf
     */
    public void setMutexButtonsState(OfficialOperateViewInterface view, boolean isEnable, boolean isEnableSelf) {
        Timber.i("OperateView : %s  isEnable : %b", view.toString(), isEnable);

        // Without a panel there are no buttons to update.
        if(currentPanelFragment == null){
            return;
        }
        currentPanelFragment.setMutexButtonsState(view, isEnable, isEnableSelf);
    }

    /**
     * 更新按钮动作动画进度
     *
     * @param buttonIndex
     * @param args
     * @return
     */
    public boolean createCommandRunnableOfButton(int buttonIndex, Object... args) {
        // Shortcut for pole index 0.
        return createCommandRunnableOfButton2(buttonIndex, 0, args);
    }

    /**
     * 更新按钮动作动画进度
     *
     * @param buttonIndex
     * @param poleIdex
     * @param args
     * @return
     */
    public boolean createCommandRunnableOfButton2(int buttonIndex, int poleIdex, Object... args) {
        // Turns a rocker ratio into postures for btnType 3 buttons whose first action has actType
        // 4. Any other btnType passes the switch untouched and returns true without sending.
        // Exceptions such as a null button, a null action or a non-Float ratio are caught and
        // reported as false.
        try {
            OfficialButtonInfo buttonInfo = mButtonInfoList.get(buttonIndex);
            switch (buttonInfo.btnType) {
                case 3:
                    if (args.length < 1) {
                        return false;
                    }

                    OfficialButtonActionProfile actionProfile = buttonInfo.actArr.get(0);
                    ActionInfo actionInfo = mPresenter.getActionById(actionProfile.actIndex);
                    Log.d(TAG, "actionInfo = " + new Gson().toJson(actionInfo));
                    if (actionInfo.actType != 4) {
                        return false;
                    }

                    // One step: the ratio is added straight to each angle in the list returned by
                    // ParcelHelper.copyList. Example: angle 90 with ratio 0.4 sends 90.4.
                    if (actionInfo.STEP.size() == 1) {
                        float ratio = (float) args[0];
                        List<ModelPostureInfo> newPosture = (List<ModelPostureInfo>) ParcelHelper.copyList(actionInfo.STEP.get(0).POSTURE);
                        if (newPosture == null || newPosture.size() <= 0) {
                            return false;
                        }
                        for (int i = 0; i < newPosture.size(); i++) {
                            newPosture.get(i).angle += ratio;
                        }
                        mPresenter.sendPostureData(newPosture);
                    } else if (actionInfo.STEP.size() == 2) {
                        // Two steps: ratios 0 and 1 send the end postures exactly, and anything
                        // else is interpolated, with poleIdex passed on for the per-pole rule.
                        float ratio = (float) args[0];
                        if (ratio == 0) {
                            mPresenter.sendPostureData(actionInfo.STEP.get(0).POSTURE);
                        } else if (ratio == 1) {
                            mPresenter.sendPostureData(actionInfo.STEP.get(1).POSTURE);
                        } else {
                            List<ModelPostureInfo> newPosture = calculateMiddlePostureByRatio(
                                    ratio, actionInfo.STEP.get(0).POSTURE, actionInfo.STEP.get(1).POSTURE, poleIdex);
                            mPresenter.sendPostureData(newPosture);
                        }

                    } else if (actionInfo.STEP.size() == 3) {
                        // Three steps split the range in halves. Example: 0.25 becomes 0.5 between
                        // steps one and two, and 0.75 becomes 0.5 between steps two and three.
                        // Values outside 0 to 1 return false. This branch always interpolates with
                        // pole index 0.
                        float ratio = (float) args[0];
                        if (ratio == 0) { //第一个姿态
                            mPresenter.sendPostureData(actionInfo.STEP.get(0).POSTURE);
                        } else if (ratio == 0.5f) {//第二个姿态
                            mPresenter.sendPostureData(actionInfo.STEP.get(1).POSTURE);
                        } else if (ratio == 1) { //第三个
                            mPresenter.sendPostureData(actionInfo.STEP.get(2).POSTURE);
                        } else if (ratio > 0 && ratio < 0.5f) { //第一个到第二个
                            List<ModelPostureInfo> newPosture = calculateMiddlePostureByRatio(ratio * 2,
                                    actionInfo.STEP.get(0).POSTURE, actionInfo.STEP.get(1).POSTURE);
                            mPresenter.sendPostureData(newPosture);
                        } else if (ratio > 0.5f && ratio < 1) { //第二个到第三个
                            List<ModelPostureInfo> newPosture = calculateMiddlePostureByRatio((ratio - 0.5f) * 2,
                                    actionInfo.STEP.get(1).POSTURE, actionInfo.STEP.get(2).POSTURE);
                            mPresenter.sendPostureData(newPosture);
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 执行二维摇杆操作对应命令
     *
     * @param buttonIndex
     * @param args
     * @return
     */
    public boolean createCommandRunnableOfArmRocker(int buttonIndex, Object... args) {
        // Builds one combined posture from two ratios. Step one's servos get 160 * (1 - args[0])
        // added and step two's get 160 * args[1]. Example: 0.25 and 0.25 add 120 and 40. Results
        // are not wrapped into 0 to 360. At least two Float arguments are needed, and failures
        // return false.
        try {
            OfficialButtonInfo buttonInfo = mButtonInfoList.get(buttonIndex);
            if (buttonInfo == null) {
                return false;
            }

            if (args.length < 2) {
                return false;
            }
            OfficialButtonActionProfile actionProfile = buttonInfo.actArr.get(0);
            ActionInfo actionInfo = mPresenter.getActionById(actionProfile.actIndex);
            Log.d(TAG, "createCommandRunnableOfArmRocker actionInfo = " + new Gson().toJson(actionInfo));
            if (actionInfo == null) {
                return false;
            }

            // Step one's entries come first in the list, followed by step two's, and all of them
            // are sent in one call.
            List<ModelPostureInfo> newPosture = new ArrayList<>();
            if (args.length > 0 && actionInfo.STEP != null && actionInfo.STEP.size() > 0) {
                StepInfo stepInfo = actionInfo.STEP.get(0);
                if (stepInfo != null && stepInfo.POSTURE != null && stepInfo.POSTURE.size() > 0) {
                    for (int i = 0; i < stepInfo.POSTURE.size(); i++) {
                        ModelPostureInfo modelPostureInfo = stepInfo.POSTURE.get(i);
                        if (modelPostureInfo != null) {
                            ModelPostureInfo newModelPostureInfo = (ModelPostureInfo) ParcelHelper.copy(stepInfo.POSTURE.get(i));
                            Log.d(TAG, "model.angle = " + newModelPostureInfo.angle + "    args[0]==" + args[0]);
                            newModelPostureInfo.angle += 160 * (1 - (float) args[0]);//减法 命令
                            Log.d(TAG, "model.angle 换算后= " + newModelPostureInfo.angle + "    160 * (1 - (float) args[0])==" + 160 * (1 - (float) args[0]));
                            newPosture.add(newModelPostureInfo);
                        }
                    }
                }
            }

            if (args.length > 1 && actionInfo.STEP != null && actionInfo.STEP.size() > 1) {
                StepInfo stepInfo = actionInfo.STEP.get(1);
                if (stepInfo != null && stepInfo.POSTURE != null && stepInfo.POSTURE.size() > 0) {
                    for (int i = 0; i < stepInfo.POSTURE.size(); i++) {
                        ModelPostureInfo modelPostureInfo = stepInfo.POSTURE.get(i);
                        if (modelPostureInfo != null) {
                            ModelPostureInfo newModelPostureInfo = (ModelPostureInfo) ParcelHelper.copy(stepInfo.POSTURE.get(i));
                            Log.d(TAG, "model.angle = " + newModelPostureInfo.angle + "    args[1]==" + args[1]);
                            newModelPostureInfo.angle += 160 * (float) args[1];//加法 命令
                            Log.d(TAG, "model.angle  换算后== " + newModelPostureInfo.angle + "    160 * (float) args[1]==" + 160 * (float) args[1]);
                            newPosture.add(newModelPostureInfo);
                        }
                    }
                }
            }

            Log.d(TAG, "createCommandRunnableOfArmRocker: newPosture = " + new Gson().toJson(newPosture));
            mPresenter.sendPostureData(newPosture);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


    /**
     * 计算两个姿态 按比例缩放的姿态
     *
     * @param ratio
     * @param firstPosition
     * @param secondPosition
     * @return
     */
    public List<ModelPostureInfo> calculateMiddlePostureByRatio(float ratio, List<ModelPostureInfo> firstPosition, List<ModelPostureInfo> secondPosition) {
        // Default overload for pole index 0.
        return calculateMiddlePostureByRatio(ratio, firstPosition, secondPosition, 0);
    }

    /**
     * 计算两个姿态 按比例缩放的姿态
     *
     * @param ratio
     * @param firstPosition
     * @param secondPosition
     * @return
     */
    public List<ModelPostureInfo> calculateMiddlePostureByRatio(
            float ratio, List<ModelPostureInfo> firstPosition,
            List<ModelPostureInfo> secondPosition, int poleIdex) {

        // Pairs servos by moduleId. A null entry or a servo missing from either posture gives no
        // output, and a moduleId repeated in the second posture gives one output per match. Each
        // output is a ModelPostureInfo constructed from the first posture's entry, with its speed
        // set to 50.
        List<ModelPostureInfo> newPosition = new ArrayList<>();

        for (int i = 0; i < firstPosition.size(); i++) {
            ModelPostureInfo firstModelPostureTemp = firstPosition.get(i);
            if (firstModelPostureTemp == null) {
                continue;
            }

            for (int j = 0; j < secondPosition.size(); j++) {
                ModelPostureInfo secondModelPostureTemp = secondPosition.get(j);
                if (secondModelPostureTemp == null || secondModelPostureTemp.moduleId != firstModelPostureTemp.moduleId) {
                    continue;
                }

                ModelPostureInfo newModelPostureTemp = new ModelPostureInfo(firstModelPostureTemp);
                float newAngleOfFirstPoseture;
                float distanceBetweenFirstAndSecond = secondModelPostureTemp.angle - firstModelPostureTemp.angle;
                float numberSingn = Math.signum(distanceBetweenFirstAndSecond);//计算符号
                // For the configuration engineering_car2, pole 1 uses first - sign * diff * (1 -
                // ratio) without the shortest-way rule. Example: 100 to 40 has diff -60 and sign
                // -1, so ratio 0.5 gives 100 - 30 = 70.
                if (mPresenter.mConfigurationInfo != null
                        && TextUtils.equals(mPresenter.mConfigurationInfo.NAME, "engineering_car2")
                        && poleIdex == 1) { //工程车第二根杆子
                    newAngleOfFirstPoseture = (float) (firstModelPostureTemp.angle - numberSingn * (distanceBetweenFirstAndSecond) * (1 - ratio));
                } else { //判断是否越过 0 点 360
                    int numberSingn2;
                    // The default rule goes the shorter way round the circle. Example: 350 to 10
                    // has diff -340; since that exceeds 180, the distance becomes 20 and the
                    // direction flips, so ratio 0.75 gives 350 + 15 = 365, wrapped to 5.
                    if (Math.abs(distanceBetweenFirstAndSecond) > 180) {
                        numberSingn2 = -1;
                        distanceBetweenFirstAndSecond = 360 - Math.abs(distanceBetweenFirstAndSecond);
                    } else {
                        numberSingn2 = 1;
                        distanceBetweenFirstAndSecond = Math.abs(distanceBetweenFirstAndSecond);
                    }
                    newAngleOfFirstPoseture = (float) (firstModelPostureTemp.angle + numberSingn2 * numberSingn * distanceBetweenFirstAndSecond * ratio);
                }

                // A single wrap brings the result into range; exactly 0 and exactly 360 are both
                // kept as they are.
                if (newAngleOfFirstPoseture < 0) {
                    newAngleOfFirstPoseture = (newAngleOfFirstPoseture + 360);
                } else if (newAngleOfFirstPoseture > 360) {
                    newAngleOfFirstPoseture = (newAngleOfFirstPoseture - 360);
                }

                newModelPostureTemp.angle = newAngleOfFirstPoseture;
                newModelPostureTemp.speed = 50;
                newPosition.add(newModelPostureTemp);

            }
        }

        return newPosition;
    }

    /**
     * 全停
     *
     * @param isLock   控制器是否需要锁存
     */
    private void fullStop(boolean isLock) {
        // Every queued command and repeat message on both threads is cleared before the stop is
        // sent, so nothing posted earlier runs after it.
        if (repeatHandler != null) {
            repeatHandler.removeCallbacksAndMessages(null);
        }
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }

        mPresenter.sendFullStop(isLock);
    }

    private void clear() {
        // fullStop runs while the handlers still exist. After the threads quit, the handlers are
        // nulled, so later run and stop calls fall through their null checks.
        fullStop(false);
        mRepeatHandlerThread.quit();
        repeatHandler = null;
        mWorkHandlerThread.quit();
        workHandler = null;
    }

    /**
     * Requests camera, audio and storage permissions. On grant, the camera is bound once and the
     * overlay and record menu replace the nav chrome; on denial, a hint toast is shown.
     */
    private void checkPermissions() {
        PermissionManager.request(mContext, new PermissionCallback() {
            @Override
            public void onGranted(boolean isAlready) {

                initCamera();

                cvCameraView.setVisibility(View.VISIBLE);
                imgOpenCamera.setVisibility(View.GONE);
                vRecordMenu.setVisibility(View.VISIBLE);
                setBottomBgVisible(View.GONE);
            }

            @Override
            public void onDenied(List<String> deniedList, List<String> neverAskList) {
                showNegativeToast(LanguageUtils.getLanguageString(R.string.denied_permission_hint), "");
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * Makes initCamera bind only once per view; onDestroyView resets it.
     */
    boolean cameraViewInit = false;

    /**
     * Turns the torch on and binds the camera view to this fragment's lifecycle, only the first
     * time after each view is created.
     */
    public void initCamera() {
        if (!cameraViewInit) {
            cameraViewInit = true;
            cvCameraView.enableTorch(true);
            cvCameraView.bindToLifecycle(new WeakReference<LifecycleOwner>(this).get());
        }
    }


    /**
     * 创建录像文件
     *
     * @param cameraFileName
     * @param outPutCameraPath
     * @return
     */
    public File createVideoFile(String cameraFileName, String outPutCameraPath) {

        // On API 29+, the file goes into the picture library's video cache directory, and a
        // separate MediaStore video Uri is created in outPutUri for the saved file to be copied
        // into. Below 29, the library creates the file and outPutUri holds its path. If no Uri is
        // created, outPutUri keeps its previous value.
        File file;
        if (Build.VERSION.SDK_INT >= 29) {

            String diskCacheDir = PictureFileUtils.getVideoDiskCacheDir(getContext());
            Timber.i("diskCacheDir : %s", diskCacheDir);
            File rootDir = new File(diskCacheDir);
            if (!rootDir.exists()) {
                boolean mkdirs = rootDir.mkdirs();
            }
            file = new File(rootDir, cameraFileName);
            Timber.i("file : %s", file.getAbsolutePath());
            Uri cameraUri = MediaUtils.createVideoUri(getContext(), null, PictureMimeType.MIME_TYPE_VIDEO);
            if (cameraUri != null) {
                outPutUri = cameraUri.toString();
            }
            Timber.i("outPutUri : %s", outPutUri);
        } else {
            file = PictureFileUtils.createCameraFile(getContext(),
                    PictureMimeType.ofVideo(), cameraFileName, "",
                    outPutCameraPath);
            if (file != null) {
                Timber.i("file : %s", file.getAbsolutePath());
            }
            outPutUri = file.getAbsolutePath();
            Timber.i("outPutUri : %s", outPutUri);
        }
        return file;
    }

    /**
     * Hides the nav chrome, forces video capture mode and records into a new .mp4 file whose name
     * starts with VID_; the save callbacks run on the main executor.
     */
    public void recordStart() {

        setBottomBgVisible(View.GONE);

        String fileName = DateUtils.getCreateFileName("VID_") + ".mp4";

        if (cvCameraView.getCaptureMode() != CameraView.CaptureMode.VIDEO) {
            cvCameraView.setCaptureMode(CameraView.CaptureMode.VIDEO);
        }
        File cameraFile = createVideoFile(fileName, "");

        cvCameraView.startRecording(cameraFile, ContextCompat.getMainExecutor(getContext().getApplicationContext()), new VideoCapture.OnVideoSavedCallback() {

            @Override
            public void onVideoSaved(File file) {

                Timber.i("onVideoSaved");

                mVideoFile = file;

                Timber.i("mVideoFile.exists()==" + (mVideoFile != null ? mVideoFile.exists() : "null"));

                // 1.录制 时长  < 1秒 删除文件
                if (recordTime < 1000 && mVideoFile.exists() && mVideoFile.delete()) {
                    // A recording shorter than 1000 ms is deleted and nothing is published; if the
                    // delete fails, the file is published like any other.
                    return;
                }

                // 2.创建了文件
                boolean isAndroidQ = Build.VERSION.SDK_INT >= 29;
                // Below API 29, the saved path is media-scanned. On API 29+ with a content
                // outPutUri, the file is copied into that Uri on the library's single background
                // thread, and mVideoFile is cleared after the copy.
                if (!isAndroidQ) {
                    // 广而告之重新 扫描资源
                    new PictureMediaScannerConnection(getContext(), outPutUri);
                    mVideoFile = null;
                } else {
                    if (PictureMimeType.isContent(outPutUri)) {
                        PictureThreadUtils.executeBySingle(new PictureThreadUtils.SimpleTask<Boolean>() {
                            @Override
                            public Boolean doInBackground() {
                                Timber.i("doInBackground");

                                return AndroidQTransformUtils.copyPathToDCIM(getContext(), mVideoFile,
                                        Uri.parse(outPutUri));
                            }

                            @Override
                            public void onSuccess(Boolean result) {
                                Timber.i("cancel(PictureThreadUtils.getSinglePool()   result==" + result);

                                mVideoFile = null;
                                PictureThreadUtils.cancel(PictureThreadUtils.getSinglePool());

                            }
                        });
                    }

                }
            }

            @Override
            public void onError(int videoCaptureError, String message, Throwable cause) {
                // Errors are only logged; the UI state is not changed here.
                Timber.i("onError " + Thread.currentThread().getName()
                        + "    message==" + message + "    cause.getMessage()==" + (cause != null ?
                        cause.getMessage() : "null"));
            }
        });


    }

    /**
     * Discards an unsaved recording, but only while the view is in video mode: it stops recording
     * and deletes mVideoFile. On API 29+ with a content Uri it also deletes that MediaStore entry;
     * otherwise it rescans the file's path.
     */
    private void resetState() {

        Timber.i("resetState   cvCameraView.getCaptureMode()==" + cvCameraView.getCaptureMode() );

        if (cvCameraView.getCaptureMode() == CameraView.CaptureMode.VIDEO) {

            if (cvCameraView.isRecording()) {
                cvCameraView.stopRecording();
            }
            if (mVideoFile != null && mVideoFile.exists()) {
                boolean delete = mVideoFile.delete();

                if (Build.VERSION.SDK_INT >= 29 && PictureMimeType.isContent(outPutUri)) {
                    getContext().getContentResolver().delete(Uri.parse(outPutUri),
                            null, null);
                } else {
                    // 广而告之重新 扫描资源
                    new PictureMediaScannerConnection(getContext(), mVideoFile.getAbsolutePath());
                }
            }

        }


    }

    /**
     * 跳转到官方通用操作页面
     *
     * @param finishCurrent
     * @param view
     */
    public static void startOfficialCommonOperateFragment(int finishCurrent, View view) {
        // Navigates here, popping the back stack up to and including the destination
        // finishCurrent.
        NavOptions options = new NavOptions.Builder().setPopUpTo(finishCurrent, true).build();
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.official_common_operate_fragment, null, options);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true for every back press; the screen's own exit is the back image, which calls
        // finish().
        return true;
    }


    public class ArmCircleRockerOperateListener implements ArmCircleRocker.OnOperateListener {

        @Override
        public void onChange(ArmCircleRocker view, int buttonIndex, float ratio) {
            Timber.i("buttonIndex : %d  ratio : %f", buttonIndex, ratio);

            // Each move sends a posture derived from the button's action, only while the brain
            // check passes.
            if (MatchUtils.checkBrainState(mPresenter.mDataManager, OfficialCommonOperateFragment.this)) {
                createCommandRunnableOfButton(buttonIndex, ratio);
            }
        }

        @Override
        public void onCancel(ArmCircleRocker view, int buttonIndex, float ratio) {

            // Release has no brain check: it posts the stop commands 10 ms later and re-enables
            // the other buttons after the last of them.
            runStopButtonCommandList(buttonIndex, 10, view, true);
        }
    }


    public class SensorOperateListener implements SensorOperateButton.OnOperateListener {
        @Override
        public boolean onStateChanged(SensorOperateButton view, int modelIndex, int modelType, int currentState) {
            Timber.i("currentState : %d", currentState);

            // Sends the module's new state as one byte. Returns false when the brain check fails,
            // the module lookup throws or finds nothing, or the send fails; otherwise it returns
            // true.
            if (MatchUtils.checkBrainState(mPresenter.mDataManager, OfficialCommonOperateFragment.this)) {
                ModelStructureInfo modelById = null;
                try {
                    modelById = mPresenter.getModelById(modelIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (modelById == null) {
                    return false;
                } else {
                    boolean b = mPresenter.sendExecutorControlData(modelById.mIndex,
                            modelById.type, ByteUtils.int2Byte(currentState));
                    if (!b) {
                        return false;
                    }
                }
            } else {
                return false;
            }

            return true;
        }
    }


    public class SwitchViewListener implements OfficialSwitchViewListener {

        @Override
        public void onModeChanged(final OfficialOperateViewInterface view, int newMode, int buttonIndex) {
            Timber.i("newMode : %d  buttonIndex : %d", newMode, buttonIndex);

            // A mode change sends a latched full stop first, because clearing the work queue
            // afterwards would also remove the mode button's commands posted next.
            fullStop(true);
            runSettledButtonCommandList(buttonIndex, 10);
            replacePanelFragment(newMode);
            // Mutex buttons are disabled at once and re-enabled btnTime * 1000 + 500 ms later; for
            // example, btnTime 2 gives 2500 ms. The disable is posted to the same view queue, so
            // it runs before the delayed enable.
            if (mButtonInfoList != null && mButtonInfoList.size() > 0) {
                OfficialButtonInfo buttonInfo = mButtonInfoList.get(buttonIndex);
                float time = 0;
                if (buttonInfo != null && buttonInfo.btnTime > 0) {
                    time = buttonInfo.btnTime * 1000;
                }

                imgBack.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setMutexButtonsState(view, true);
                    }
                }, (long) time + 500);

                imgBack.post(new Runnable() {
                    @Override
                    public void run() {
                        setMutexButtonsState(view, false);
                    }
                });
            }

        }
    }

    public class TwoLinkArmRockerOperateListener implements TwoLinkArmRocker.OnOperateListener {


        @Override
        public void onChange(TwoLinkArmRocker view, int buttonIndex, float firstRatio, float secondRatio) {
            Timber.i("TwoLinkArmRocker buttonIndex : %d  ratio1 : %f  ratio2 : %f", buttonIndex, firstRatio, secondRatio);

            if (MatchUtils.checkBrainState(mPresenter.mDataManager, OfficialCommonOperateFragment.this)) {
                createCommandRunnableOfArmRocker(buttonIndex, firstRatio, secondRatio);
            }
        }

        /**
         * Release only logs; this rocker posts no stop commands.
         */
        @Override
        public void onCancel(TwoLinkArmRocker view, int buttonIndex, float firstRatio, float secondRatio) {
            Timber.i("TwoLinkArmRocker buttonIndex : %d  ratio1 : %f  ratio2 : %f", buttonIndex, firstRatio, secondRatio);
        }
    }

    public class LineRockerOperateListener implements ArmLineRocker.OnOperateListener {

        @Override
        public void onChange(ArmLineRocker view, int buttonIndex, float ratio) {
            Timber.i("buttonIndex : %d  ratio : %f", buttonIndex, ratio);

            if (MatchUtils.checkBrainState(mPresenter.mDataManager, OfficialCommonOperateFragment.this)) {
                createCommandRunnableOfButton(buttonIndex, ratio);
            }
        }

        @Override
        public void onCancel(ArmLineRocker view, int buttonIndex, float ratio) {
            Timber.i("buttonIndex : %d  ratio : %f", buttonIndex, ratio);

            // Release posts the stop commands with 10 ms added and re-enables buttons after the
            // last one.
            runStopButtonCommandList(buttonIndex, 10, view, true);
        }
    }

    /**
     * 方向摇杆监听器实现
     */
    public class DirectionRockerOperateListenerImpl implements DirectionRockerOperateListener {
        @Override
        public void onChange(OfficialOperateViewInterface view, int buttonIndex, float ratio) {
            Timber.i("buttonIndex : %d  ratio : %f", buttonIndex, ratio);

            if (MatchUtils.checkBrainState(mPresenter.mDataManager, OfficialCommonOperateFragment.this)) {
                // Ratios are applied only while the brain check passes.
                createCommandRunnableOfButton(buttonIndex, ratio);
            }
        }

        @Override
        public void onCancel(OfficialOperateViewInterface view, int buttonIndex, float ratio) {
            Timber.i("buttonIndex : %d  ratio : %f", buttonIndex, ratio);

            runStopButtonCommandList(buttonIndex, 10, view, true);
        }
    }

    public class MarsRoverArmRockerOperateListener implements MarsRoverArmRocker.OnOperateListener {

        @Override
        public void onFirstChange(MarsRoverArmRocker view, int buttonIndex, float ratio) {
            Timber.i("buttonIndex : %d  ratio : %f", buttonIndex, ratio);

            if (MatchUtils.checkBrainState(mPresenter.mDataManager, OfficialCommonOperateFragment.this)) {
                // The first lever interpolates with pole index 0, and the second with pole index
                // 1, which engineering_car2 handles with its own rule.
                createCommandRunnableOfButton(buttonIndex, ratio);
            }
        }

        @Override
        public void onSecondChange(MarsRoverArmRocker view, int buttonIndex, float ratio) {
            Timber.i("buttonIndex : %d  ratio : %f", buttonIndex, ratio);

            if (MatchUtils.checkBrainState(mPresenter.mDataManager, OfficialCommonOperateFragment.this)) {
                createCommandRunnableOfButton2(buttonIndex, 1, ratio);
            }
        }

        @Override
        public void onCancel(MarsRoverArmRocker view, int buttonIndex, int buttonIndex2) {
            Timber.i("firstButtonIndex : %d  secondButtonIndex : %d", buttonIndex, buttonIndex2);
            // Release runs only the first button's stop list; buttonIndex2 is only logged.
            runStopButtonCommandList(buttonIndex, 10, view, true);
        }
    }


    public class PressButtonOperateListener implements OfficialPressButton.OnOperateListener {

        @Override
        public void onStart(OfficialPressButton view, int buttonIndex, int buttonIndex2) {
            Timber.i("onStart startButtonIndex : %d , stopButtonIndex : %d", buttonIndex, buttonIndex2);

            // Starts the repeat loop and locks the other buttons while this one is held.
            if (MatchUtils.checkBrainState(mPresenter.mDataManager, OfficialCommonOperateFragment.this)) {
                runRepeatButtonCommandList(buttonIndex);
                setMutexButtonsState(view, false);
            }
        }

        @Override
        public void onStop(OfficialPressButton view, int buttonIndex, int buttonIndex2) {
            Timber.i("onStop startButtonIndex : %d , stopButtonIndex : %d", buttonIndex, buttonIndex2);

            // The loop and queued press commands are stopped first, so no further pass is posted
            // after release.
            stopRepeatButtonCommandList(buttonIndex);
            boolean isEnable = true;
            // For littleBear, the buttons, including this one, stay disabled for the last release
            // action's duration * 1000 + 500 ms, or 10 ms without a valid action. Example: a 1.2 s
            // action keeps them off for 1700 ms. isEnable becomes false, so the stop list's own
            // callback keeps them disabled.
            if (mPresenter.mConfigurationInfo != null && TextUtils.equals(mPresenter.mConfigurationInfo.NAME, "littleBear")
                    && mButtonInfoList != null && mButtonInfoList.get(buttonIndex) != null) {

                float time = 10;
                OfficialButtonInfo buttonInfo = mButtonInfoList.get(buttonIndex);
                if(buttonInfo != null && buttonInfo.stopActArr != null && !buttonInfo.stopActArr.isEmpty()){
                    OfficialButtonActionProfile actionProfile = buttonInfo.stopActArr.get(buttonInfo.stopActArr.size() - 1);
                    if(actionProfile != null && mPresenter.getActionById(actionProfile.actIndex) != null){
                        time = mPresenter.getActionById(actionProfile.actIndex).getDuration() * 1000 + 500;
                    }
                }

                setMutexButtonsState(view, false, true);

                imgBack.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (imgBack != null) {
                            setMutexButtonsState(view, true, true);
                        }

                    }
                }, (long) time);

                isEnable = false;
            }

            // Without a release map, a plain full stop is sent, buttonIndex2's press commands are
            // posted, and the buttons are re-enabled at once.
            boolean isSuccessStopCommand = runStopButtonCommandList(buttonIndex, 10, view, isEnable);
            if (!isSuccessStopCommand) {
                mPresenter.sendFullStop();
                runSettledButtonCommandList(buttonIndex2, 10);
                setMutexButtonsState(view, true);
            }
        }

        @Override
        public void onCancel(OfficialPressButton view, int buttonIndex, int buttonIndex2) {
            Timber.i("onCancel startButtonIndex : %d , stopButtonIndex : %d", buttonIndex, buttonIndex2);

            // Same as onStop, without the littleBear delay.
            stopRepeatButtonCommandList(buttonIndex);
            boolean isSuccessStopCommand = runStopButtonCommandList(buttonIndex, 10, view, true);
            if (!isSuccessStopCommand) {
                mPresenter.sendFullStop();
                runSettledButtonCommandList(buttonIndex2, 10);
                setMutexButtonsState(view, true);
            }
        }
    }

    public class ClickButtonOperateListener implements OfficialClickOperateListener {


        @Override
        public void onStart(OfficialOperateViewInterface view, int buttonIndex) {
            Timber.i("onStart buttonIndex : %d", buttonIndex);

            // With the brain check passing, shows this button's hint if one exists, then posts its
            // press commands and disables the mutex buttons.
            if (MatchUtils.checkBrainState(mPresenter.mDataManager, OfficialCommonOperateFragment.this)) {
                //单击按钮提示
                ButtonHitText buttonHitText = mPresenter.mOperateHelper.getButtonHitText();
                if (buttonHitText != null) {
                    List<ButtonHitText.BtnTitleArrBean> btnTitleArr = buttonHitText.BtnTitleArr;
                    if (btnTitleArr != null && !btnTitleArr.isEmpty()) {
                        for (int i = 0; i < btnTitleArr.size(); i++) {
                            ButtonHitText.BtnTitleArrBean btnTitleArrBean = btnTitleArr.get(i);
                            if (btnTitleArrBean == null) {
                                continue;
                            }
                            if (btnTitleArrBean.btnIndex == buttonIndex) {
                                List<ButtonHitText.BtnTitleArrBean.TitleBean> title = btnTitleArrBean.title;
                                if (title != null && !title.isEmpty()) {
                                    ButtonHitText.BtnTitleArrBean.TitleBean titleBean;
                                    // With several titles, one is picked at random on each press.
                                    if (title.size() > 1) {
                                        //随机
                                        Random random = new Random();
                                        int index = random.nextInt(title.size());
                                        if (index >= title.size()) {
                                            index = 0;
                                        }
                                        titleBean = title.get(index);
                                    } else {
                                        titleBean = title.get(0);
                                    }
                                    if (titleBean != null) {
                                        String tip = null;
                                        // The text is chosen by the app language code, and any
                                        // unlisted code falls back to English.
                                        switch (LanguageUtils.getLanguage()) {
                                            default://英文
                                                tip = titleBean.en;
                                                break;
                                            case "zh"://中文简体
                                                tip = titleBean.zh;
                                                break;
                                            case "hant"://中文繁体
                                                tip = titleBean.hant;
                                                break;
                                            case "ja"://日文
                                                tip = titleBean.ja;
                                                break;
                                            case "ru"://俄文
                                                tip = titleBean.ru;
                                                break;
                                        }
                                        if (buttonHit != null) {
                                            buttonHit.setVisibility(View.VISIBLE);
                                            buttonHit.setText(StringUtils.isEmpty(tip));
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }

                runSettledButtonCommandList(buttonIndex, 0);
                setMutexButtonsState(view, false);
            }

        }

        @Override
        public void onStop(OfficialOperateViewInterface view, int buttonIndex) {
            Timber.i("onStop buttonIndex : %d", buttonIndex);

            if (buttonHit != null) {
                buttonHit.setVisibility(View.GONE);
            }
            // Release cancels press commands not yet run, then posts the release map; without a
            // release map, the buttons are re-enabled directly.
            stopSettledButtonCommandList(buttonIndex);
            boolean isSuccessStopCommand = runStopButtonCommandList(buttonIndex, 10, view, true);
            if (!isSuccessStopCommand) {
                setMutexButtonsState(view, true);
            }
        }

        @Override
        public void onCancel(OfficialOperateViewInterface view, int buttonIndex) {
            Timber.i("onCancel buttonIndex : %d", buttonIndex);

            if (buttonHit != null) {
                buttonHit.setVisibility(View.GONE);
            }
            // Cancel differs from stop only by sending a full stop when the button has no release
            // map.
            stopSettledButtonCommandList(buttonIndex);
            boolean isSuccessStopCommand = runStopButtonCommandList(buttonIndex, 10, view, true);
            if (!isSuccessStopCommand) {
                mPresenter.sendFullStop();
                setMutexButtonsState(view, true);
            }
        }
    }

    public class DirectionOperateListener implements OfficialDirectionOperateLayout.OperationListener {

        @Override
        public void onBoundKeyDragging(OfficialDirectionOperateLayout view, int centerButtonIndex, int resetButtonIndex, int direction, int power, double angle) {
            Timber.i("onBoundKeyDragging centerButtonIndex : %d , resetButtonIndex : %d, direction : %d, power : %d, angle : %f", centerButtonIndex, resetButtonIndex, direction, power, angle);

            // Each drag sends steering data for the centre button and keeps the other buttons
            // disabled.
            if (MatchUtils.checkBrainState(mPresenter.mDataManager, OfficialCommonOperateFragment.this)) {
                runDirectionOperateCommandList(centerButtonIndex, direction, power, angle);
                setMutexButtonsState(view, false);
            }
        }

        @Override
        public void onStartOperate(OfficialDirectionOperateLayout view, int centerButtonIndex, int resetButtonIndex, int direction, int power, double angle) {
            Timber.i("onStartOperate centerButtonIndex : %d , resetButtonIndex : %d, direction : %d, resetButtonIndex : %d, resetButtonIndex : %f", centerButtonIndex, resetButtonIndex, direction, power, angle);

        }

        @SuppressLint("CheckResult")
        @Override
        public void onStopOperate(OfficialDirectionOperateLayout view, final int centerButtonIndex, final int resetButtonIndex, int direction, int power, double angle) {
            Timber.i("onStopOperate centerButtonIndex : %d , resetButtonIndex : %d, direction : %d, resetButtonIndex : %d, resetButtonIndex : %f", centerButtonIndex, resetButtonIndex, direction, power, angle);


            // Without a release map for the centre button, a full stop is sent three times, at 10,
            // 20 and 30 ms, and then the model is reset. With a reset index of -1 or less, the
            // centre button's first posture is sent again; otherwise the reset button's press
            // commands run.
            boolean isSuccessStopCommand = runStopButtonCommandList(centerButtonIndex, 10, view, true);
            if (!isSuccessStopCommand) {
                Observable.interval(10, 10, TimeUnit.MILLISECONDS)     //每隔10毫秒发送一次全停
                        .take(3)                  //取3次
                        .subscribe(new Consumer<Long>() {
                                       @Override
                                       public void accept(Long aLong) throws Exception {
                                           Timber.i("方向盘发送全停命令！！！！");
                                           mPresenter.sendFullStop();
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(Throwable throwable) throws Exception {
                                       }
                                   }, new Action() {
                                       @Override
                                       public void run() throws Exception {
                                           //全停完成后归位
                                           if (resetButtonIndex <= -1) {
                                               // The angle is passed as 0.0 so it unboxes as a
                                               // Double in runDirectionOperateCommandList; an
                                               // Integer 0 would fail that cast.
                                               Timber.i("方向盘全停后 发送 前进姿态点归位！！！！");
                                               //前进姿态点归位
                                               runDirectionOperateCommandList(centerButtonIndex, 0, 0, 0.0);
                                           } else {
                                               Timber.i("方向盘全停后 发送 ： %d", resetButtonIndex);
                                               runSettledButtonCommandList(resetButtonIndex, 10);
                                           }

                                           // Observable.interval emits on RxJava's computation
                                           // scheduler by default, so the button change is posted
                                           // to the main thread.
                                           if (mHandler != null) {
                                               mHandler.post(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       setMutexButtonsState(view, true);
                                                   }
                                               });
                                           }
                                       }
                                   }

                        );
            }

        }
    }
}
