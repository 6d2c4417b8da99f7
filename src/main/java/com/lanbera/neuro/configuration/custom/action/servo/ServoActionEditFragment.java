package com.lanbera.neuro.configuration.custom.action.servo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding3.view.RxView;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseDialogFragment;
import com.lanbera.neuro.base.BaseNoTitleDialogFragment2;
import com.lanbera.neuro.base.BaseTitleFragment;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.base.PoseGestureDetector;
import com.lanbera.neuro.configuration.bean.ModelFocusInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.device.bean.StepInfo;
import com.lanbera.neuro.guide.GuideUserView;
import com.lanbera.neuro.unity.ModulesInfo2Unity;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.JsonTricks;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.MatchUtils;
import com.lanbera.neuro.utils.ParcelHelper;
import com.lanbera.neuro.utils.ScreenUtils;
import com.lanbera.neuro.utils.Utils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.widget.MyHorizontalScrollView;
import com.lanbera.neuro.widget.OutSideRelativeLayout;
import com.lanbera.neuro.widget.ServoDelayMenuLayout;
import com.lanbera.neuro.widget.ServoPoseMenuLayout;
import com.lanbera.neuro.widget.dialog.ActionPlayCountDownDialog;
import com.lanbera.neuro.widget.dialog.ActionRecurrenceDialog;
import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import timber.log.Timber;

/**
 * Implements ServoActionEditView, whose overridden methods here (onReceivePostureData,
 * startMotionPreview, saveAction, brainDisconnect, refreshAllPoseItemView and others) are the
 * calls coming back from the presenter; user actions go the other way through mPresenter.
 */
@RequiresPresenter(ServoActionEditPresenter.class)
public class ServoActionEditFragment extends BaseTitleFragment<ServoActionEditPresenter> implements ServoActionEditView {
    /**
     * View-refresh states passed to refreshAllPoseItemView. STATE_GROUP_POSE, STATE_TAG_POSE and
     * STATE_COPY_GROUP_POSE are also stored in poseEditMode, but the reset, single copy and insert
     * edit modes are stored there as the literals 1, 2 and 3, which mean something else than the
     * refresh states with the same numbers.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREVIEW = 1;
    public static final int STATE_RESET_POSE = 2;
    public static final int STATE_COPY_POSE = 3;
    public static final int STATE_INSERT_POSE = 4;
    public static final int STATE_GROUP_POSE = 6;
    public static final int STATE_TAG_POSE = 7;
    public static final int STATE_COPY_GROUP_POSE = 8;
    @BindView(R.id.v_background)
    View vBackground;
    @BindView(R.id.sv_pose_play)
    MyHorizontalScrollView svPosePlay;
    @BindView(R.id.ll_pose_play)
    LinearLayout llPosePlay;
    @BindView(R.id.tv_add_hint)
    TextView tvAddHint;
    @BindView(R.id.img_empty_pose)
    ImageView imgEmptyPose;
    @BindView(R.id.rl_menu_container)
    RelativeLayout rlMenuContainer;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    /**
     * Message code of the posture-request timeout posted by getPosture; handleMessage treats what
     * == 1 separately, as a request to query Unity's model lock state.
     */
    private static final int MESSAG_FILL_STATE = 0;
    /**
     * Format strings for the drag hint in tvMessage: the pose one takes an int percentage and a
     * float time, the delay one a single float time.
     */
    public String poseTimeFormat = LanguageUtils.getLanguageString(R.string.cr_custom_sr_pose_execute_time);
    public String delayTimeFormat = LanguageUtils.getLanguageString(R.string.cr_custom_sr_pose_execute_timer);
    private ServoDelayMenuLayout mServoDelayMenu;
    private ServoPoseMenuLayout mServoPoseMenu;
    /**
     * Alpha for dimmed items and buttons while an edit, copy or preview is active; 1.0 restores
     * them.
     */
    private final float viewAlpha = 0.4f;
    /**
     * Index of the pose whose menu was opened last; reset, insert, copy, tag, play and delete all
     * act on it, and -1 means no menu has been opened yet.
     */
    private int positionPoseMenuActOn = -1;
    private boolean isShowingPoseMenu = false;
    /**
     * Index whose delay or group menu was opened last; group copy, group delete and ungroup read
     * it as the group start.
     */
    private int positionDelayMenuActOn = -1;
    private boolean isShowingDelayMenu = false;
    /**
     * True when the delay menu was opened from a group start's pose icon; it switches the menu to
     * its group actions and anchors it on the pose icon instead of the delay icon.
     */
    private boolean isShowDeleteGroup = false;
    /**
     * Current edit mode; the confirm and cancel buttons, the timeout handler, the drag listeners
     * and onReceivePostureData all switch on it.
     */
    private int poseEditMode = STATE_NORMAL;
    private boolean isResetPose = false;
    /**
     * Set while clickCopy has appended an anchor step at the end so a copy can be pasted after the
     * last real pose; cleared when a paste or a cancel removes that anchor again.
     */
    private boolean isAddLastCopyAnchor = false;
    private boolean isInsertServoPose = false;
    /**
     * While true the pose menu's play item opens ActionRecurrenceDialog first; the dialog's
     * no-prompt checkbox turns it off for the rest of this screen.
     */
    public boolean recurrenceShowTag = true;
    /**
     * Dirty flag set by every edit; finish() offers the save dialog while it is true and
     * saveAction clears it.
     */
    private boolean isNeedSave = false;
    public boolean isFromGraphical = false;
    /**
     * True while a first-run guide overlay is up; finish() ignores the back button while it is set
     * unless the data manager is in brain debug mode.
     */
    boolean isGuide = false;

    @BindView(R.id.rl_root_view)
    OutSideRelativeLayout rlRootView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.cl_lock)
    ConstraintLayout clLock;
    @BindView(R.id.img_lock_confirm)
    ImageView imgLockConfirm;
    @BindView(R.id.tv_lock_note)
    TextView tvLockNote;
    @BindView(R.id.img_unlock)
    ImageView imgUnlock;
    @BindView(R.id.img_lock)
    ImageView imgLock;
    @BindView(R.id.img_play)
    ImageView imgPlay;
    @BindView(R.id.tv_play)
    TextView tvPlay;
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;

    @BindView(R.id.img_play_background)
    ImageView imgPlayBackground;

    @BindView(R.id.img_add_pose)
    ImageView imgAddPose;
    @BindView(R.id.img_add_delay)
    ImageView imgAddDelay;
    @BindView(R.id.right_icon)
    ImageView imgSave;
    @BindView(R.id.img_edit_conform)
    ImageView imgEditConform;
    @BindView(R.id.img_edit_cancel)
    ImageView imgEditCancel;
    @BindView(R.id.img_lock_mode)
    ImageView imgLockMode;

    /**
     * Cap on the number of steps, checked by add pose, insert pose and both copy paths before they
     * change the list.
     */
    private static final int MAX_POSE_SIZE = 50;
    private static final long ITEM_ANIM_DURATION = 300;
    /**
     * Id of the action being edited, -1 for a new one; saveAction replaces it with the index the
     * save returned.
     */
    public int mActionId = -1;

    /**
     * Holds the result of presenter.getNewPosture() while a posture request is in flight;
     * onReceivePostureData uses it to tell requested angles from unsolicited ones.
     */
    public boolean isWaitingPoseData = false;
    @BindPresenter
    ServoActionEditPresenter mPresenter;
    /**
     * The holder at index i draws mServoPoseList.get(i), and its itemView is child i of
     * llPosePlay.
     */
    public List<ServoPoseViewHolder> mServoPoseViewHolderList;
    /**
     * Animators rebuilt by startMotionPreview for each run, in play order.
     */
    public List<Animator> mServoPoseAnimatorList;
    /**
     * Steps loaded from the presenter for mActionId; the list that edits change and that preview
     * plays.
     */
    public List<StepInfo> mServoPoseList;

    /**
     * The running preview; play, pause, finish and brain disconnect check it and cancel it.
     */
    private AnimatorSet previewAnimatorSet;

    /**
     * Time limits in units that are multiplied by the matching unity factor: pose time is bounded
     * by minPoseTimes and maxPoseTimes times poseTimeUnity, delay time by minDelayTimes and
     * maxDelayTimes times delayTimeUnity.
     */
    private float minPoseTimes;
    private float maxPoseTimes;
    private float minDelayTimes;
    private float maxDelayTimes;
    private float defaultDelayTimes;

    /**
     * Scale between seconds and pixels, set in initData: a time bar of minWidth plus
     * poseWidthUnity pixels stands for poseTimeUnity seconds, and each delayWidthUnity pixels past
     * minWidth adds delayTimeUnity seconds on top of minDelayTimes.
     */
    private float poseTimeUnity;
    private float delayTimeUnity;
    private int minWidth;
    private int poseWidthUnity;
    private int delayWidthUnity;
    /**
     * Screen-space edges of svPosePlay, measured after layout in createServoMenu; used to scroll
     * items into view and to put the menus just above the strip.
     */
    private int poseListViewLeftLimit;
    private int poseListViewRightLimit;
    private int poseListViewTopLimit;
    /**
     * Measured once after layout so that the pose menu can be placed with its bottom on the
     * strip's top edge.
     */
    private int servoPoseMenuHeight;
    /**
     * Lead-in and lead-out of each preview animator: the moving point travels add pixels before
     * and after the bar it fills.
     */
    private int add;

    @Override
    public int setContentView() {
        return R.layout.fragment_servo_action_edit;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // Both keys are optional: without servo_action_id the fragment edits a new action with
        // mActionId -1, and is_from_graphical makes finish() pop the back stack instead of
        // navigating to the configuration menu.
        if (bundle != null) {
            if (bundle.containsKey("servo_action_id")) {
                mActionId = bundle.getInt("servo_action_id");
            }
            if (bundle.containsKey("is_from_graphical")) {
                isFromGraphical = bundle.getBoolean("is_from_graphical");
            }
        }

    }

    /**
     * Returns true unconditionally; leaving the screen goes through the title-bar back button,
     * which onViewClick wires to finish().
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        isOnViewCreated = false;

        // Sets up Unity for this editor and turns model clicking off; the lock panel opened by
        // imgLockMode is the only place that turns it on again.
        UnityInterface.tellUnityActionType(0);
        UnityInterface.tellUnityModelClickPermit(false, false);

        imgSave.setVisibility(View.VISIBLE);

        title.setText(LanguageUtils.getLanguageString(R.string.cr_custom_action_servo_type));

        ViewLayoutUtils.setCommLeftMargen(rlPlay);

        // Must run after view binding, since it measures svPosePlay after layout and adds both
        // menus to rlMenuContainer.
        createServoMenu();

        onViewClick();

        // Runs once per install: the guide chain ends in showServoGuideStep1_2, which stores the
        // step as finished and clears isGuide so back works again.
        if (!User_SP.isServoGuideStep1Finish()) {
            isGuide = true;
            showServoGuideStep1_1();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The holder and animator lists are cleared or created here so that
        // initServoPoseViewHolder starts from empty lists.
        if (mServoPoseViewHolderList != null) {
            mServoPoseViewHolderList.clear();
        } else {
            mServoPoseViewHolderList = new ArrayList<>();
        }
        if (mServoPoseAnimatorList != null) {
            mServoPoseAnimatorList.clear();
        } else {
            mServoPoseAnimatorList = new ArrayList<>();
        }

        // Worked scale: executeTime 1.0 gives a bar of 1.0 / 2.0 * poseWidthUnity + minWidth, that
        // is paintWidth + minWidth, and the default 1.0 s delay gives (1.0 - 0.5) *
        // delayWidthUnity + minWidth, that is half of paintWidth + minWidth.
        poseTimeUnity = 2.0f;
        delayTimeUnity = 1.0f;

        minWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_45);
        int paintWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_30);
        poseWidthUnity = paintWidth * 2;
        delayWidthUnity = paintWidth;

        // Once multiplied by their unity factors, pose time spans 0.01 s to 2 s and delay 0.5 s to
        // 5 s; defaultDelayTimes is what add-delay and the clock menu write into a step.
        minPoseTimes = 0.005f;
        maxPoseTimes = 1f;
        minDelayTimes = 0.5f;
        maxDelayTimes = 5f;
        defaultDelayTimes = 1f;

        add = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10);

        // Loading must come before the two view steps below, which both read mServoPoseList.
        mServoPoseList = mPresenter.getServoPoseList(mActionId);

        showEmptyPoseOnDataListChanged();

        initServoPoseViewHolder();

        // Starts unlocked on both sides: the Unity model, and the device structure when a brain is
        // connected.
        UnityInterface.tellUnityLockModel(0);
        if (mPresenter.isBrainConnect()) {
            mPresenter.sendLockStructure(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UnityInterface.tellUnityShow3DModel(1);
        mPresenter.monitorSocketData();
        mPresenter.monitorUnityAction();
        mPresenter.monitorBrainConnectState();
        mPresenter.monitorConfigurationStruct();
    }

    @Override
    public void finish() {
        // While a guide overlay is showing, back does nothing unless the data manager is in brain
        // debug mode.
        if (!mPresenter.mDataManager.isBrainDebug && isGuide) {
            return;
        }
        // Unsaved edits divert to the save dialog, except for a new action whose list is still
        // empty; the dialog is opened with the exit flag, so after saveAction clears isNeedSave
        // the following finish() goes through.
        if (isNeedSave) {
            if (mServoPoseList != null && !(mActionId == -1 && mServoPoseList.isEmpty())) {
                showActionNameEditDialog(R.string.cr_cu_save_update, R.string.cr_cu_save, R.string.cr_cu_no_save, true);
                return;
            }
        }
        // Teardown order: stop the device and any preview, release the locks, clear presenter
        // state, navigate away, drop the handler, then reset Unity's module state and leave custom
        // edit.
        mPresenter.sendFullStop();
        if (previewAnimatorSet != null && previewAnimatorSet.isRunning()) {
            previewAnimatorSet.cancel();
        }
        UnityInterface.tellUnityLockModel(0);
        UnityInterface.tellUnityModelClickPermit(false, false);
        if (mPresenter.isBrainConnect()) {
            mPresenter.sendLockStructure(false);
        }
        mPresenter.clear();
        if (isFromGraphical) {
            AppDataManager.getInstance().getNavigation(baseBack).popBackStack();
        } else {
            AppDataManager.getInstance().getNavigation(baseBack).navigate(R.id.action_global_pop_up_to_user_configuration_menu);
        }
        // Drops pending timeout messages (what 0) and nulls the handler; getPosture and
        // onReceivePostureData check it for null before use.
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler = null;
        }
        UnityInterface.tellUnityResetModulesState("");
        UnityInterface.tellUnityExitCustomEdit("");
    }

    /**
     * Locks or unlocks the Unity model and the device structure together; bound to imgLock and
     * imgUnlock in lock mode.
     */
    private void lockAll(boolean isLock) {
        UnityInterface.tellUnityLockModel(isLock ? 1 : 0);
        mPresenter.sendLockStructure(isLock);
    }

    @Override
    public void onPause() {
        // Closes the countdown dialog and, if a preview is running, sends a full stop before
        // cancelling the animator set, whose cancel listener restores the strip.
        mPresenter.hideCountDownDialog();
        if (previewAnimatorSet != null && previewAnimatorSet.isRunning()) {
            mPresenter.sendFullStop();
            previewAnimatorSet.cancel();
        }
        super.onPause();
    }

    /**
     * Wires every button; each stream keeps only the first click within 300 units of
     * Constant.BUTTON_THROTTLE_UNIT, so a double tap does not run an action twice.
     */
    public void onViewClick() {
        RxView.clicks(baseBack).throttleFirst(300, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(unit -> finish());
        // The dialog text depends on whether the presenter holds an existing action in oldAction:
        // a new name for a new action, an overwrite prompt otherwise.
        RxView.clicks(imgSave).throttleFirst(300, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(unit ->
                        showActionNameEditDialog(mPresenter.oldAction == null ? R.string.cr_cu_act_newname : R.string.cr_cu_recove_act, R.string.cr_save, R.string.cr_cancel, false));

        // Toggles preview: a running preview is stopped on the device and cancelled; otherwise a
        // connected brain and at least one pose are required before startPreview.
        RxView.clicks(rlPlay).throttleFirst(300, Constant.BUTTON_THROTTLE_UNIT).subscribe(unit -> {
            if (!MatchUtils.checkBrainState(mPresenter.mDataManager, mPresenter.getView())) {
                return;
            }
            if (previewAnimatorSet != null && previewAnimatorSet.isRunning()) {
                mPresenter.sendFullStop();
                previewAnimatorSet.cancel();
            } else {
                if (!mPresenter.isBrainConnect()) {
                    mPresenter.requestBrainConnect();
                    return;
                }
                if (mServoPoseList == null || mServoPoseList.size() <= 0) {
                    showNegativeToast(R.string.cr_custom_robot_run_noaction, "");
                    return;
                }
                startPreview();
            }
        });

        // Refuses at MAX_POSE_SIZE; otherwise requests the current angles, and the new pose is
        // added later by the append branch of onReceivePostureData.
        RxView.clicks(imgAddPose).throttleFirst(300, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(unit -> {
                    Timber.i("onViewClicked: 添加姿态点");
                    if (!MatchUtils.checkBrainState(mPresenter.mDataManager, mPresenter.getView())) {
                        return;
                    }
                    if (mServoPoseList != null && mServoPoseList.size() >= MAX_POSE_SIZE) {
                        showNegativeToast(R.string.cr_custom_sr_posture_more_count, "");
                        return;
                    }
                    getPosture();
                });

        RxView.clicks(imgAddDelay).throttleFirst(300, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(unit -> {
                    Timber.i("onViewClicked: 添加延时点");
                    // Only the last pose can get a delay from this button; index is -1 for an
                    // empty list, so nothing happens until a pose exists.
                    int index = mServoPoseList.size() - 1;
                    if (index < 0) {
                        return;
                    }
                    // A last pose that already has a delay is left alone.
                    if (mServoPoseList.size() > index && mServoPoseList.get(index).delayTime != 0) {
                        return;
                    }
                    // The delay, 1 s by default, is written to the step before the bar grows in so
                    // that saving and later bindings see it.
                    mServoPoseList.get(index).delayTime = defaultDelayTimes * delayTimeUnity;
                    delayViewAddAnim(index, mServoPoseViewHolderList.get(index));
                    setNeedSaveState(true);
                });
        //最后编辑状态保存
        RxView.clicks(imgEditConform).throttleFirst(300, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(unit -> {
                    Timber.d("imgEditConform  clicks");
                    if (!MatchUtils.checkBrainState(mPresenter.mDataManager, mPresenter.getView())) {
                        return;
                    }
                    // Confirming reset (1) or insert (3) requests fresh angles; the edit is rolled
                    // back here only when the request could not be issued, otherwise
                    // onReceivePostureData or the timeout ends it. The copy modes have no confirm
                    // action.
                    switch (poseEditMode) {
                        case 1: {// reset pose
                            if (!getPosture()) {
                                setViewOnEditStateChange(false);
                                refreshAllPoseItemView(STATE_NORMAL);
                                isResetPose = false;
                            }
                            break;
                        }
                        case 3: {// insert pose
                            if (!getPosture()) {
                                setViewOnEditStateChange(false);
                                // Removes the step inserted at positionPoseMenuActOn + 1 by
                                // onPoseMenuClick.
                                removeDataAndView(positionPoseMenuActOn + 1);
                                refreshAllPoseItemView(STATE_NORMAL);
                                isInsertServoPose = false;
                            }
                            break;
                        }
                        case STATE_GROUP_POSE: {
                            setViewOnEditStateChange(false);
                            poseEditMode = STATE_NORMAL;
                            // The selection may have been extended to the left of where it began,
                            // so start and end are swapped to give start <= end.
                            if (groupEndPosition < groupStartPosition) {
                                int start = groupStartPosition;
                                groupStartPosition = groupEndPosition;
                                groupEndPosition = start;
                            }
                            // A single selected pose makes no group: its highlight is cleared and
                            // nothing is stored.
                            if (groupEndPosition - groupStartPosition < 1) {
                                setGroupBackGroundView(groupStartPosition, false, null);
                                return;
                            }
                            // The end index is inclusive here; the STATE_GROUP_POSE branch hands
                            // both to setConfirmGroupItem.
                            refreshAllPoseItemView(STATE_GROUP_POSE, groupStartPosition, groupEndPosition);
                        }
                        break;
                        default:
                            break;
                    }
                });

        //最后编辑状态取消
        RxView.clicks(imgEditCancel).throttleFirst(300, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(unit -> {
                    // Cancel undoes whatever the current mode added, whether the reset highlight,
                    // the copy anchor, the inserted step or the group highlight, and then returns
                    // to STATE_NORMAL.
                    switch (poseEditMode) {
                        case 1: {// reset pose
                            setViewOnEditStateChange(false);
                            refreshAllPoseItemView(STATE_NORMAL);
                            isResetPose = false;
                        }
                        break;
                        case 2:// copy pose
                        case STATE_COPY_GROUP_POSE: {
                            // Removes the end anchor appended by clickCopy before rebinding the
                            // items and restoring the bottom buttons.
                            if (isAddLastCopyAnchor) {
                                removeDataAndView(mServoPoseList.size() - 1);
                                isAddLastCopyAnchor = false;
                            }
                            refreshAllPoseItemView(STATE_NORMAL);
                            onCopyServoMenuClick(1.0f, true);
                        }
                        break;
                        case 3: {// insert pose
                            // Removes the step inserted after positionPoseMenuActOn; the early
                            // return skips the shared reset at the end because the mode is reset
                            // here.
                            removeDataAndView(positionPoseMenuActOn + 1);
                            setViewOnEditStateChange(false);
                            refreshAllPoseItemView(STATE_NORMAL);
                            isInsertServoPose = false;
                            poseEditMode = STATE_NORMAL;
                            return;
                        }
                        case STATE_GROUP_POSE: {
                            setViewOnEditStateChange(false);
                            if (groupEndPosition < groupStartPosition) {
                                int start = groupStartPosition;
                                groupStartPosition = groupEndPosition;
                                groupEndPosition = start;
                            }
                            // A range that reaches past the end of the list only leaves group
                            // mode.
                            if (mServoPoseList == null || mServoPoseList.isEmpty() || mServoPoseList.size() <= groupEndPosition) {
                                poseEditMode = STATE_NORMAL;
                                return;
                            }
                            // Clears the selection highlight across the range and gives any group
                            // start inside it back its confirmed-group background, with
                            // confirmViewGroupZhanweiBg hidden.
                            for (int i = groupStartPosition; i <= groupEndPosition; i++) {
                                StepInfo stepInfo = mServoPoseList.get(i);
                                if (stepInfo != null) {
                                    if (stepInfo.isGroupNode == 1) {
                                        setConfirmGroupBg(i, getResources().getDrawable(R.drawable.pose_group_confirm_circle_bg), View.GONE);
                                    }
                                }
                                setGroupBackGroundView(i, true, null);
                            }
                        }
                        default:
                            break;
                    }
                    poseEditMode = STATE_NORMAL;
                });

        // Swaps the editing strip for the lock panel and allows clicks on the Unity model while it
        // is shown; its guide runs once per install.
        RxView.clicks(imgLockMode).throttleFirst(300, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(unit -> {
                    rlRootView.setVisibility(View.GONE);
                    clLock.setVisibility(View.VISIBLE);
                    UnityInterface.tellUnityModelClickPermit(true, false);
                    if (!User_SP.isServoGuideStep2Finish()) {
                        isGuide = true;
                        showServoGuideStep2_1();
                    }
                });

        // Leaves lock mode: strip back, lock panel hidden, model clicks off again.
        RxView.clicks(imgLockConfirm).throttleFirst(300, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(unit -> {
                    rlRootView.setVisibility(View.VISIBLE);
                    clLock.setVisibility(View.GONE);
                    UnityInterface.tellUnityModelClickPermit(false, false);
                });

        RxView.clicks(imgUnlock).throttleFirst(300, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(unit -> {
                    lockAll(false);
                });

        RxView.clicks(imgLock).throttleFirst(300, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(unit -> {
                    lockAll(true);
                });
    }

    @Override
    public void setNeedSaveState(boolean b) {
        Timber.d("isNeedSave : %b", b);
        isNeedSave = b;
    }

    /**
     * Schedules a 5 s timeout and shows loading only when a brain is connected, then asks the
     * presenter for angles; the returned flag becomes isWaitingPoseData, so false tells the
     * confirm handlers to roll back. onReceivePostureData cancels the timeout.
     */
    private boolean getPosture() {
        if (mHandler != null && mPresenter.isBrainConnect()) {
            mHandler.sendEmptyMessageDelayed(MESSAG_FILL_STATE, 5000L);
            showLoading("");
        }
        isWaitingPoseData = mPresenter.getNewPosture();
        return isWaitingPoseData;
    }

    /**
     * Shows the empty hint and image only for an empty list; called after changes that can empty
     * or first fill the list.
     */
    public void showEmptyPoseOnDataListChanged() {
        tvAddHint.setVisibility(mServoPoseList.size() == 0 ? View.VISIBLE : View.GONE);
        imgEmptyPose.setVisibility(mServoPoseList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; handles the posture timeout
     * and, for what == 1, asks Unity for the model lock state after a play or a preview.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // No posture arrived within 5 s: clear the wait flag, tell the user, and undo the
            // pending edit according to the mode.
            if (msg.what == MESSAG_FILL_STATE) {
                isWaitingPoseData = false;
                hideLoading();
                showNegativeToast(R.string.cr_custom_sr_angle_timeout, "");

                switch (poseEditMode) {
                    case 1: {// reset pose
                        setViewOnEditStateChange(false);
                        refreshAllPoseItemView(STATE_NORMAL);
                        isResetPose = false;
                        break;
                    }
                    case 2:// copy pose
                        refreshAllPoseItemView(STATE_NORMAL);
                        break;
                    // Insert timed out: remove the step inserted at positionPoseMenuActOn + 1 and
                    // leave insert state.
                    case 3: {// insert pose
                        setViewOnEditStateChange(false);
                        removeDataAndView(positionPoseMenuActOn + 1);
                        refreshAllPoseItemView(STATE_NORMAL);
                        isInsertServoPose = false;
                        break;
                    }
                    default:
                        break;
                }
            } else if (msg.what == 1) {
                UnityInterface.tellUnityGetModelLockState();
            }
        }
    };

    /**
     * Builds one holder per loaded step, asks the presenter for each step's timing against its
     * predecessor, and rebuilds the groups from segmentIndex: a change to a non-zero value opens a
     * group at that step, a change to 0 or to another value closes the group before it, and a list
     * ending inside a group closes that group counting the last step.
     */
    public void initServoPoseViewHolder() {

        if (mServoPoseList == null) {
            return;
        }
        StepInfo tempStepInfo = null;
        // These locals track the walk; this.lastSegmentIndex keeps the largest value seen, so
        // groups created later take a higher id.
        int lastSegmentIndex = 0;
        int lastGroupStart = 0;
        for (int i = 0; i < mServoPoseList.size(); i++) {
            if (i > 0) {
                StepInfo info = mServoPoseList.get(i);
                mPresenter.currentMinExecuteTime(info, mServoPoseList.get(i - 1));
            }
            ServoPoseViewHolder holder = createItemView(i, mServoPoseList.get(i));
            if (holder != null) {
                llPosePlay.addView(holder.itemView);
                mServoPoseViewHolderList.add(holder);
            }
            if (mServoPoseList.size() > i) {
                StepInfo stepInfo = mServoPoseList.get(i);
                // Example with segmentIndex 0,1,1,1,0,2,2: step 1 opens group 1, step 4 closes it
                // with 4 - 1 = 3 members, step 5 opens group 2, and the last step closes it with 6
                // - 5 + 1 = 2.
                if (stepInfo != null && stepInfo.segmentIndex != lastSegmentIndex) {
                    lastSegmentIndex = stepInfo.segmentIndex;
                    if (this.lastSegmentIndex < lastSegmentIndex) {
                        this.lastSegmentIndex = lastSegmentIndex;
                    }
                    if (stepInfo.segmentIndex != 0) {
                        //开始存储点
                        stepInfo.isGroupNode = 1;
                        // Closes the group just before this one when two groups touch;
                        // tempStepInfo is still null at the first group, which initGroupData
                        // ignores.
                        initGroupData(tempStepInfo, i - lastGroupStart);
                        lastGroupStart = i;
                        tempStepInfo = stepInfo;
                    } else {
                        //索引归0说明新的一组结束，初始化上一组信息
                        initGroupData(tempStepInfo, i - lastGroupStart);
                    }
                }
                if (i == mServoPoseList.size() - 1) {
                    if (stepInfo != null && stepInfo.segmentIndex != 0) {
                        // the list ends inside a group, close it
                        initGroupData(tempStepInfo, (i - lastGroupStart) + 1);
                    }
                }
            }
        }

        // Second pass, once every holder exists: each group start folds its members from i through
        // i + groupNumber - 1.
        for (int i = 0; i < mServoPoseList.size(); i++) {
            if (mServoPoseList.size() > i) {
                StepInfo stepInfo = mServoPoseList.get(i);
                if (stepInfo != null && stepInfo.isGroupNode == 1) {
                    setConfirmGroupItem(i, (stepInfo.groupNumber + i - 1));
                }
            }
        }
    }

    /**
     * Writes the length only to a group start whose groupNumber is still 0, so a length loaded
     * with the step is kept and a second close of the same start does not overwrite the first.
     */
    private void initGroupData(StepInfo stepInfo, int groupNumber) {
        if (stepInfo != null && stepInfo.isGroupNode == 1 && stepInfo.groupNumber == 0) {
            stepInfo.groupNumber = groupNumber;
        }
    }

    /**
     * Inflates a holder and binds it in the normal state for the given position; the caller
     * decides where the view is attached.
     */
    public ServoPoseViewHolder createItemView(int position, StepInfo mInfo) {
        ServoPoseViewHolder holder = createItemViewHolder();
        setItemViewOnNormal(holder, position, mInfo);
        return holder;
    }

    public ServoPoseViewHolder createItemViewHolder() {
        // Not attached here; addDataAndView or initServoPoseViewHolder adds the view at its index.
        View newPose = LayoutInflater.from(mContext).inflate(R.layout.item_servo_pose, llPosePlay, false);
        ServoPoseViewHolder holder = new ServoPoseViewHolder(newPose);
        return holder;
    }

    /**
     * Receives angles keyed by module id. Without a pending request it only updates the Unity
     * model; with one it applies them as a pose reset, an insert, or a new pose at the end, in
     * that order of precedence.
     */
    @Override
    public void onReceivePostureData(Map<Integer, Float> angleMap) {
        Timber.i("isWaitingPoseData = %b , isResetPose = %b , isInsertServoPose = %b", isWaitingPoseData, isResetPose, isInsertServoPose);
        hideLoading();
        if (mHandler != null) {
            mHandler.removeMessages(MESSAG_FILL_STATE);
        }
        // Unsolicited data: builds a posture from every structure module of type 1, taking its
        // angle from the map when present, and shows it in Unity without touching the list.
        if (!isWaitingPoseData) {
            StepInfo pose = new StepInfo();
            pose.executeTime = 0;
            pose.delayTime = 0;
            pose.POSTURE = new ArrayList<>();
            if (mPresenter.getStructureList() != null) {
                for (int i = 0; i < mPresenter.getStructureList().size(); i++) {
                    ModelStructureInfo modelStructureInfo = mPresenter.getStructureList().get(i);
                    if (modelStructureInfo != null && modelStructureInfo.type == 1) {
                        ModelPostureInfo newPosture = new ModelPostureInfo(modelStructureInfo);
                        if (angleMap != null && angleMap.containsKey(newPosture.moduleId)) {
                            newPosture.angle = angleMap.get(newPosture.moduleId);
                        }
                        pose.POSTURE.add(newPosture);
                    }
                }
            }
            UnityInterface.tellUnityModulesData(new Gson().toJson(new ModulesInfo2Unity(1003, pose.POSTURE)));
        } else {
            isWaitingPoseData = false;
            setNeedSaveState(true);
            // Reset branch: overwrite the chosen pose's angles, then recompute timing for it
            // against its predecessor and for its successor against it, since both transitions
            // changed.
            if (isResetPose && mServoPoseList.size() > positionPoseMenuActOn) {
                Timber.i("positionPoseMenuActOn = %d", positionPoseMenuActOn);
                //重置当前姿态点
                if (positionPoseMenuActOn != -1) {
                    StepInfo stepInfo = mServoPoseList.get(positionPoseMenuActOn);
                    for (int i = 0; i < stepInfo.POSTURE.size(); i++) {
                        ModelPostureInfo postureInfo = stepInfo.POSTURE.get(i);
                        if (angleMap != null && angleMap.containsKey(postureInfo.moduleId)) {
                            postureInfo.angle = angleMap.get(postureInfo.moduleId);
                        }
                    }
                    if (positionPoseMenuActOn - 1 >= 0) {
                        StepInfo lastStepInfo = mServoPoseList.get(positionPoseMenuActOn - 1);
                        if (lastStepInfo != null && lastStepInfo.POSTURE != null && lastStepInfo.POSTURE.size() > 0) {
                            mPresenter.currentMinExecuteTime(stepInfo, lastStepInfo);
                        }
                    }
                    if (positionPoseMenuActOn < mServoPoseList.size() - 1) {
                        StepInfo nextStepInfo = mServoPoseList.get(positionPoseMenuActOn + 1);
                        if (nextStepInfo != null && nextStepInfo.POSTURE != null && nextStepInfo.POSTURE.size() > 0) {
                            mPresenter.currentMinExecuteTime(nextStepInfo, stepInfo);
                        }
                    }
                    UnityInterface.tellUnityModulesData(new Gson().toJson(new ModulesInfo2Unity(1003, stepInfo.POSTURE)));
                    setViewOnEditStateChange(false);
                    refreshAllPoseItemView(STATE_NORMAL);
                }
                isResetPose = false;
            } else if (isInsertServoPose) {//插入的姿态点
                // Insert branch: the inserted step starts as a copy of its predecessor's posture,
                // so modules missing from the map keep that pose's angle.
                if (positionPoseMenuActOn + 1 > 0 && positionPoseMenuActOn + 1 < mServoPoseList.size()) {
                    StepInfo stepInfo = mServoPoseList.get(positionPoseMenuActOn + 1);
                    stepInfo.POSTURE = ParcelHelper.copyList(mServoPoseList.get(positionPoseMenuActOn).POSTURE);
                    float maxDiff = 0;
                    for (int i = 0; i < stepInfo.POSTURE.size(); i++) {
                        ModelPostureInfo postureInfo = stepInfo.POSTURE.get(i);
                        if (angleMap.containsKey(postureInfo.moduleId)) {
                            float newAngle = angleMap.get(postureInfo.moduleId);
                            maxDiff = Math.max(maxDiff, Math.abs(newAngle - postureInfo.angle));
                            postureInfo.angle = newAngle;
                        }
                    }

                    // A change under 2 on every module is rejected and insert mode stays open for
                    // another try. Example: angles 30 and 90 read back as 31 and 90 give maxDiff
                    // 1, so the toast is shown.
                    if (maxDiff < 2) {
                        showNegativeToast(R.string.cr_custom_sr_posture_nochange, "");
                    } else {
                        setViewOnEditStateChange(false);
                        currentMinExecuteTime(positionPoseMenuActOn + 1, stepInfo);
                        refreshAllPoseItemView(STATE_NORMAL);
                        isInsertServoPose = false;
                        poseEditMode = STATE_NORMAL;
                    }
                }
                isResetPose = false;
            } else {//获取姿态添加新点
                // Append branch: a new step is built here and, if accepted, added at the end of
                // the list.
                StepInfo stepInfo = new StepInfo();
                stepInfo.executeTime = 0;
                stepInfo.delayTime = 0;
                ServoPoseViewHolder holder = createItemView(mServoPoseList.size(), stepInfo);
                // With more than two steps and the current last one inside a group, the new item's
                // time bar gets a zero start margin, as setConfirmGroupItem gives the item that
                // follows a group.
                if (mServoPoseList != null && mServoPoseList.size() > 2) {

                    StepInfo tempStepInfo = mServoPoseList.get(mServoPoseList.size() - 1);
                    if (tempStepInfo != null && tempStepInfo.segmentIndex != 0) {
                        setRlTimeLayoutOffset(0, holder);
                    }
                }
                // First pose: there is nothing to compare against, so it is built from the module
                // structure and added directly without the grow animation; the delay guide follows
                // once per install.
                if (mServoPoseList.size() == 0) {//添加第一个姿态点，默认传递当前姿态点到Unity上
                    stepInfo.POSTURE = new ArrayList<>();
                    if (mPresenter.getStructureList() != null) {
                        for (int i = 0; i < mPresenter.getStructureList().size(); i++) {
                            ModelStructureInfo modelStructureInfo = mPresenter.getStructureList().get(i);
                            if (modelStructureInfo != null && modelStructureInfo.type == 1) {
                                ModelPostureInfo newPosture = new ModelPostureInfo(modelStructureInfo);
                                if (angleMap != null && angleMap.containsKey(newPosture.moduleId)) {
                                    newPosture.angle = angleMap.get(newPosture.moduleId);
                                }
                                stepInfo.POSTURE.add(newPosture);
                            }
                        }
                    }
                    addDataAndView(0, holder, stepInfo);
                    showEmptyPoseOnDataListChanged();
                    UnityInterface.tellUnityModulesData(new Gson().toJson(new ModulesInfo2Unity(1003, stepInfo.POSTURE)));

                    if (!User_SP.isServoGuideStep3Finish()) {
                        isGuide = true;
                        showServoGuideStep3_1();
                    }
                } else {
                    // Later poses copy the last pose's posture, overwrite the angles that arrived,
                    // and are accepted only if some module moved by 2 or more.
                    float maxDiff = 0;
                    if (!mServoPoseList.isEmpty() && mServoPoseList.get(mServoPoseList.size() - 1).POSTURE != null) {
                        stepInfo.POSTURE = ParcelHelper.copyList(mServoPoseList.get(mServoPoseList.size() - 1).POSTURE);
                        for (int i = 0; i < stepInfo.POSTURE.size(); i++) {
                            ModelPostureInfo postureInfo = stepInfo.POSTURE.get(i);
                            if (angleMap.containsKey(postureInfo.moduleId)) {
                                float newAngle = angleMap.get(postureInfo.moduleId);
                                maxDiff = Math.max(maxDiff, Math.abs(newAngle - postureInfo.angle));
                                postureInfo.angle = newAngle;
                            }
                        }
                    }

                    if (maxDiff < 2) {
                        showNegativeToast(R.string.cr_custom_sr_posture_nochange, "");
                    } else {
                        // Timing is computed while the step is not yet in the list, so the current
                        // last step serves as its predecessor.
                        currentMinExecuteTime(mServoPoseList.size(), stepInfo);
                        poseViewAddAnim(mServoPoseList.size(), holder, stepInfo);
                        UnityInterface.tellUnityModulesData(new Gson().toJson(new ModulesInfo2Unity(1003, stepInfo.POSTURE)));
                    }
                }
            }
        }

    }

    /**
     * Gives the step a stepIndex one above the presenter's maximum and inserts step, view and
     * holder at the same position; the three must move together because everything else indexes
     * them as one.
     */
    void addDataAndView(int position, ServoPoseViewHolder holder, StepInfo stepInfo) {
        stepInfo.stepIndex = mPresenter.getMaxStepIndex() + 1;
        mServoPoseList.add(position, stepInfo);
        llPosePlay.addView(holder.itemView, position);
        mServoPoseViewHolderList.add(position, holder);
        Timber.i("addDataAndView: stepIndex = %d , info = %s   mServoPoseList.size()==%d", stepInfo.stepIndex, JsonTricks.getSimpleString(stepInfo), mServoPoseList.size());
    }

    /**
     * Removes step, view and holder at position; only the view removal is unguarded, so position
     * must name a current child of llPosePlay.
     */
    void removeDataAndView(int position) {
        if (mServoPoseList.size() > position) {
            mServoPoseList.remove(position);
        }
        Timber.i("mServoPoseList==" + mServoPoseList + "   mServoPoseList.size()==" + mServoPoseList.size() + "   mServoPoseList.hashCode()==" + mServoPoseList.hashCode());
        llPosePlay.removeViewAt(position);
        if (mServoPoseViewHolderList.size() > position) {
            mServoPoseViewHolderList.remove(position);
        }
    }

    /**
     * With b true it restores the bottom bar after a copy; with b false it enters copy look: add
     * buttons hidden, only cancel shown, play dimmed and not clickable. Confirm stays invisible
     * either way.
     */
    private void onCopyServoMenuClick(float viewAlpha, boolean b) {
        Timber.i("onCopyServoMenuClick: viewAlpha = " + viewAlpha + " b = " + b);
        imgAddDelay.setVisibility(b ? View.VISIBLE : View.GONE);
        imgAddDelay.setClickable(b);

        imgAddPose.setVisibility(b ? View.VISIBLE : View.GONE);
        imgAddPose.setClickable(b);

        imgEditConform.setVisibility(View.INVISIBLE);
        imgEditCancel.setVisibility(b ? View.GONE : View.VISIBLE);

        setPlayButtonClickable(viewAlpha, b);
    }

    /**
     * Dims or restores the three parts of the play button together and sets whether it takes
     * clicks.
     */
    private void setPlayButtonClickable(float alpha, boolean clickable) {
        imgPlayBackground.setAlpha(alpha);
        imgPlay.setAlpha(alpha);
        tvPlay.setAlpha(alpha);
        rlPlay.setClickable(clickable);
    }

    /**
     * Edit state dims and disables play, hides both add buttons and shows confirm and cancel;
     * false reverses each of these.
     */
    private void setViewOnEditStateChange(boolean editState) {
        setPlayButtonClickable(editState ? viewAlpha : 1.0f, !editState);

        imgAddPose.setVisibility(editState ? View.GONE : View.VISIBLE);
        imgAddDelay.setVisibility(editState ? View.GONE : View.VISIBLE);

        imgEditConform.setVisibility(editState ? View.VISIBLE : View.GONE);
        imgEditCancel.setVisibility(editState ? View.VISIBLE : View.GONE);
    }

    /**
     * Whole strip: indices 0 up to size, end exclusive.
     */
    @Override
    public void refreshAllPoseItemView(int state) {
        refreshAllPoseItemView(state, 0, mServoPoseList.size());
    }

    /**
     * Rebinds holders from startPos up to endPos (exclusive) in the given state; each loop stops
     * quietly at the first index with no holder. STATE_GROUP_POSE differs: it takes endPos as
     * inclusive and folds that range into a group.
     */
    void refreshAllPoseItemView(int state, int startPos, int endPos) {
        switch (state) {
            case STATE_NORMAL:
                // The normal refresh is skipped entirely if either list is shorter than endPos.
                if (mServoPoseViewHolderList == null || mServoPoseViewHolderList.size() < endPos || mServoPoseList == null || mServoPoseList.size() < endPos) {
                    return;
                }
                for (int i = startPos; i < endPos; i++) {
                    ServoPoseViewHolder holder = null;
                    try {
                        holder = mServoPoseViewHolderList.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (holder != null) {
                        setItemViewOnNormal(holder, i, mServoPoseList.get(i));
                    }
                }
                break;
            case STATE_PREVIEW://点击设置动画状态
            {
                for (int i = startPos; i < endPos; i++) {
                    ServoPoseViewHolder holder = null;
                    try {
                        holder = mServoPoseViewHolderList.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (holder != null) {
                        setItemViewOnMotionPreview(holder, i, mServoPoseList.get(i));
                    }
                }
                break;
            }
            case STATE_RESET_POSE: {
                for (int i = startPos; i < endPos; i++) {
                    ServoPoseViewHolder holder = null;
                    try {
                        holder = mServoPoseViewHolderList.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (holder != null) {
                        setItemOnResetPose(holder, i, mServoPoseList.get(i));
                    }
                }
                break;
            }
            case STATE_COPY_POSE: {
                for (int i = startPos; i < endPos; i++) {
                    ServoPoseViewHolder holder = null;
                    try {
                        holder = mServoPoseViewHolderList.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (holder != null) {
                        setItemViewOnCopyPose(holder, i, mServoPoseList.get(i), false);
                    }
                }
                break;
            }
            case STATE_INSERT_POSE: {
                for (int i = startPos; i < endPos; i++) {
                    ServoPoseViewHolder holder = null;
                    try {
                        holder = mServoPoseViewHolderList.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (holder != null) {
                        setItemOnInsertPose(holder, i, mServoPoseList.get(i));
                    }
                }
                break;
            }
            case STATE_COPY_GROUP_POSE: {
                for (int i = startPos; i < endPos; i++) {
                    ServoPoseViewHolder holder = null;
                    try {
                        holder = mServoPoseViewHolderList.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (holder != null) {
                        setItemViewOnCopyPose(holder, i, mServoPoseList.get(i), true);
                    }
                }
                break;
            }
            case STATE_GROUP_POSE: {
                setConfirmGroupItem(startPos, endPos);
                break;
            }
        }
    }

    /**
     * Normal binding: sizes the time and delay bars from the step's times, colours the pose icon
     * from its tag, and attaches fresh touch listeners that capture index i and the step's
     * minExecuteTime, which is why each insert or removal is followed by a normal refresh from the
     * changed index.
     */
    public void setItemViewOnNormal(ServoPoseViewHolder holder, int i, StepInfo info) {
        Log.i(OnServoDelayTouchListener.class.getSimpleName(), "setItemViewOnNormal: ");
        ViewGroup.LayoutParams lp;
        // The first step has no transition before it, so its time bar gets a fixed width and is
        // invisible but still takes its space.
        if (i == 0) {
            lp = (RelativeLayout.LayoutParams) holder.rlPostTime.getLayoutParams();
            lp.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_34);
            holder.rlPostTime.setLayoutParams(lp);
            holder.rlPostTime.requestLayout();
            holder.rlPostTime.setVisibility(View.INVISIBLE);
        } else {
            lp = (RelativeLayout.LayoutParams) holder.rlPostTime.getLayoutParams();
            // Example: executeTime 0.5 gives 0.5 / 2.0 * poseWidthUnity + minWidth, that is a
            // quarter of poseWidthUnity past minWidth.
            lp.width = Math.round(info.executeTime / poseTimeUnity * poseWidthUnity + minWidth);
            holder.rlPostTime.setLayoutParams(lp);
            holder.vPoseTime.setAlpha(1.0f);
            holder.vPoseTimeAnim.setVisibility(View.GONE);
            holder.vPoseTime.setVisibility(View.VISIBLE);
            holder.rlPostTime.setVisibility(View.VISIBLE);
            holder.imgCopyPose.setVisibility(View.GONE);
        }

        holder.imgPose.setAlpha(1.0f);
        if (info != null) {
            setImgPoseResource(info.poseRGB, holder.imgPose);
        } else {
            holder.imgPose.setImageResource(R.drawable.icon_pose);
        }
        holder.imgPose.setVisibility(View.VISIBLE);
        // Delays below minDelayTimes * delayTimeUnity, 0.5 s, including 0, count as no delay and
        // hide the bar.
        if (info.delayTime < (minDelayTimes * delayTimeUnity)) {
            holder.rlDelayTime.setVisibility(View.GONE);
            holder.imgDelay.setVisibility(View.GONE);
            holder.vDelayTimeAnimPoint.setVisibility(View.GONE);
        } else {
            // While a group copy is in progress the delay bar's visibility is left as it is.
            if (poseEditMode != STATE_COPY_GROUP_POSE) {
                holder.rlDelayTime.setVisibility(View.VISIBLE);
                holder.imgDelay.setVisibility(View.VISIBLE);
            }
            holder.vDelayTimeAnimPoint.setVisibility(View.INVISIBLE);
            lp = holder.rlDelayTime.getLayoutParams();
            // Example: delayTime 2.0 gives (2.0 - 0.5) * delayWidthUnity + minWidth.
            lp.width = Math.round(((info.delayTime / delayTimeUnity) - minDelayTimes) * delayWidthUnity + minWidth);
            holder.rlDelayTime.setLayoutParams(lp);
            holder.vDelayTime.setAlpha(1.0f);
            holder.imgDelay.setAlpha(1.0f);
            holder.vDelayTimeAnim.setVisibility(View.GONE);
            holder.vDelayTime.setVisibility(View.VISIBLE);
        }

        holder.imgPose.setOnTouchListener(new OnServoPoseTouchListener(i, info.minExecuteTime, holder));
        holder.imgDelay.setOnTouchListener(new OnServoDelayTouchListener(i, holder));
    }

    /**
     * Folds steps startPos through endPos (inclusive) into a group headed by startPos: the start
     * gets isGroupNode 1, the count and the current lastSegmentIndex plus a badge, and every other
     * member loses its own group marks, takes the same segmentIndex and has its item hidden. It
     * walks from the end back so the count can absorb a group already headed at endPos before the
     * start is written.
     */
    public void setConfirmGroupItem(int startPos, int endPos) {
        if (mServoPoseList == null || mServoPoseList.isEmpty() || mServoPoseList.size() <= endPos) {
            return;
        }
        // Example: startPos 2 and endPos 5 give 4; if step 5 already headed a group of 3, the
        // total becomes 4 + 3 - 1 = 6.
        int groupNumber = endPos - startPos + 1;
        for (int i = endPos; i >= startPos; i--) {
            // Also clears the selection highlight on the item; an index with no holder is skipped.
            ServoPoseViewHolder holder = setGroupBackGroundView(i, false, null);
            if (holder != null) {
                if (i == startPos) {
                    StepInfo stepInfo = mServoPoseList.get(startPos);
                    if (stepInfo != null) {
                        stepInfo.isGroupNode = 1;
                        stepInfo.groupNumber = groupNumber;
                        stepInfo.segmentIndex = lastSegmentIndex;
                    }

                    setGroupPoseBgIsShow(true, holder, "" + groupNumber, i);
                    setConfirmGroupBg(i, getResources().getDrawable(R.drawable.pose_group_confirm_circle_bg), View.GONE);

                    if (startPos > 0) {
                        StepInfo tempInfo = mServoPoseList.get(startPos);
                        if (tempInfo == null || tempInfo.isGroupNode != 1) {
                            //设置姿态点位置margen
                            setRlTimeLayoutOffset(getResources().getDimensionPixelOffset(R.dimen.dp_m_17), holder);
                        }
                    }
                    // The item right after the group gets a zero time-bar margin.
                    if (mServoPoseList.size() > endPos + 1 && mServoPoseViewHolderList != null && mServoPoseViewHolderList.size() > endPos + 1) {
                        setRlTimeLayoutOffset(0, mServoPoseViewHolderList.get(endPos + 1));
                    }
                } else {
                    StepInfo info = mServoPoseList.get(i);
                    if (info != null) {
                        if (info.isGroupNode == 1) {
                            if (i == endPos) {
                                groupNumber += (info.groupNumber - 1);
                            }
                            if (mServoPoseViewHolderList != null && mServoPoseViewHolderList.size() > i) {
                                setGroupPoseBgIsShow(false, mServoPoseViewHolderList.get(i), "", i);
                            }
                        }
                        info.isGroupNode = 0;
                        info.groupNumber = 0;
                        info.segmentIndex = lastSegmentIndex;
                    }
                    holder.itemView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Preview binding: the same bar widths as normal, but every fill starts at width 0 for the
     * animators to grow, items are dimmed, tag colours give way to the plain icon and touch is
     * switched off.
     */
    public void setItemViewOnMotionPreview(ServoPoseViewHolder holder, int i, StepInfo info) {
        ViewGroup.LayoutParams lp;
        if (i == 0) {
            lp = (RelativeLayout.LayoutParams) holder.rlPostTime.getLayoutParams();
            lp.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_34);
            holder.rlPostTime.setLayoutParams(lp);
            holder.rlPostTime.requestLayout();
            holder.rlPostTime.setVisibility(View.INVISIBLE);
        } else {
            lp = holder.rlPostTime.getLayoutParams();
            lp.width = Math.round(info.executeTime / poseTimeUnity * poseWidthUnity + minWidth);
            holder.rlPostTime.setLayoutParams(lp);
            lp = holder.vPoseTimeAnim.getLayoutParams();
            lp.width = 0;
            holder.vPoseTimeAnim.setLayoutParams(lp);
            holder.vPoseTimeAnim.setVisibility(View.VISIBLE);
            holder.vPoseTime.setAlpha(viewAlpha);
            holder.vPoseTime.setVisibility(View.VISIBLE);
            holder.rlPostTime.setVisibility(View.VISIBLE);
            holder.imgCopyPose.setVisibility(View.GONE);
        }

        holder.imgPose.setAlpha(viewAlpha);
        holder.imgPose.setImageResource(R.drawable.icon_pose);
        holder.imgPose.setVisibility(View.VISIBLE);
        if (info.delayTime < (minDelayTimes * delayTimeUnity)) {
            holder.rlDelayTime.setVisibility(View.GONE);
            holder.imgDelay.setVisibility(View.GONE);
            holder.vDelayTimeAnimPoint.setVisibility(View.GONE);
        } else {
            holder.rlDelayTime.setVisibility(View.VISIBLE);
            holder.imgDelay.setVisibility(View.VISIBLE);
            holder.vDelayTimeAnimPoint.setVisibility(View.INVISIBLE);
            lp = holder.rlDelayTime.getLayoutParams();
            lp.width = Math.round(((info.delayTime / delayTimeUnity) - minDelayTimes) * delayWidthUnity + minWidth);
            holder.rlDelayTime.setLayoutParams(lp);
            lp = holder.vDelayTimeAnim.getLayoutParams();
            lp.width = 0;
            holder.vDelayTimeAnim.setLayoutParams(lp);
            holder.vDelayTimeAnim.setVisibility(View.VISIBLE);
            holder.vDelayTime.setAlpha(viewAlpha);
            holder.imgDelay.setAlpha(viewAlpha);
            holder.vDelayTime.setVisibility(View.VISIBLE);
            holder.imgDelay.setVisibility(View.VISIBLE);
        }

        holder.imgPose.setOnTouchListener(null);
        holder.imgDelay.setOnTouchListener(null);
    }

    /**
     * Reset binding: everything is dimmed and untouchable except the pose at
     * positionPoseMenuActOn, which shows the reset icon at full alpha.
     */
    public void setItemOnResetPose(ServoPoseViewHolder holder, int i, StepInfo info) {
        ViewGroup.LayoutParams lp;
        if (i != 0) {
            lp = holder.rlPostTime.getLayoutParams();
            lp.width = Math.round(info.executeTime / poseTimeUnity * poseWidthUnity + minWidth);
            holder.rlPostTime.setLayoutParams(lp);
            holder.vPoseTime.setAlpha(viewAlpha);
            holder.vPoseTimeAnim.setVisibility(View.GONE);
            holder.vPoseTimeAnim.setVisibility(View.GONE);
            holder.vPoseTime.setVisibility(View.VISIBLE);
            holder.rlPostTime.setVisibility(View.VISIBLE);
            holder.imgCopyPose.setVisibility(View.GONE);
        }

        if (i == positionPoseMenuActOn) {
            holder.imgPose.setImageResource(R.drawable.icon_pose_reset);
            holder.imgPose.setAlpha(1.0f);
        } else {
            holder.imgPose.setImageResource(R.drawable.icon_pose);
            holder.imgPose.setAlpha(viewAlpha);
        }

        holder.imgPose.setVisibility(View.VISIBLE);
        if (info.delayTime < (minDelayTimes * delayTimeUnity)) {
            holder.rlDelayTime.setVisibility(View.GONE);
            holder.imgDelay.setVisibility(View.GONE);
            holder.vDelayTimeAnimPoint.setVisibility(View.GONE);
        } else {
            holder.rlDelayTime.setVisibility(View.VISIBLE);
            holder.imgDelay.setVisibility(View.VISIBLE);
            holder.vDelayTimeAnimPoint.setVisibility(View.INVISIBLE);
            lp = holder.rlDelayTime.getLayoutParams();
            lp.width = Math.round(((info.delayTime / delayTimeUnity) - minDelayTimes) * delayWidthUnity + minWidth);
            holder.rlDelayTime.setLayoutParams(lp);
            holder.vDelayTime.setAlpha(viewAlpha);
            holder.imgDelay.setAlpha(viewAlpha);
            holder.vDelayTimeAnim.setVisibility(View.GONE);
            holder.vDelayTimeAnim.setVisibility(View.GONE);
            holder.vDelayTime.setVisibility(View.VISIBLE);
            holder.imgDelay.setVisibility(View.VISIBLE);
        }

        holder.imgPose.setOnTouchListener(null);
        holder.imgDelay.setOnTouchListener(null);
    }

    /**
     * Insert binding: full alpha but untouchable; the step inserted after positionPoseMenuActOn
     * shows the reset icon.
     */
    public void setItemOnInsertPose(ServoPoseViewHolder holder, int i, StepInfo info) {
        ViewGroup.LayoutParams lp;
        if (i != 0) {
            lp = holder.rlPostTime.getLayoutParams();
            lp.width = Math.round(info.executeTime / poseTimeUnity * poseWidthUnity + minWidth);
            holder.rlPostTime.setLayoutParams(lp);
            holder.vPoseTime.setAlpha(1.0f);
            holder.vPoseTimeAnim.setVisibility(View.GONE);
            holder.vPoseTimeAnim.setVisibility(View.GONE);
            holder.vPoseTime.setVisibility(View.VISIBLE);
            holder.rlPostTime.setVisibility(View.VISIBLE);
            holder.imgCopyPose.setVisibility(View.GONE);
        }
        if (i == positionPoseMenuActOn + 1) {
            holder.imgPose.setImageResource(R.drawable.icon_pose_reset);
        } else {
            holder.imgPose.setImageResource(R.drawable.icon_pose);
        }
        holder.imgPose.setAlpha(1.0f);
        holder.imgPose.setVisibility(View.VISIBLE);
        if (info.delayTime < (minDelayTimes * delayTimeUnity)) {
            holder.rlDelayTime.setVisibility(View.GONE);
            holder.imgDelay.setVisibility(View.GONE);
            holder.vDelayTimeAnimPoint.setVisibility(View.GONE);
        } else {
            holder.rlDelayTime.setVisibility(View.VISIBLE);
            holder.imgDelay.setVisibility(View.VISIBLE);
            holder.vDelayTimeAnimPoint.setVisibility(View.INVISIBLE);
            lp = holder.rlDelayTime.getLayoutParams();
            lp.width = Math.round(((info.delayTime / delayTimeUnity) - minDelayTimes) * delayWidthUnity + minWidth);
            holder.rlDelayTime.setLayoutParams(lp);
            holder.vDelayTime.setAlpha(1f);
            holder.imgDelay.setAlpha(1f);
            holder.vDelayTimeAnim.setVisibility(View.GONE);
            holder.vDelayTimeAnim.setVisibility(View.GONE);
            holder.vDelayTime.setVisibility(View.VISIBLE);
            holder.imgDelay.setVisibility(View.VISIBLE);
        }

        holder.imgPose.setOnTouchListener(null);
        holder.imgDelay.setOnTouchListener(null);
    }

    /**
     * Copy binding: items are dimmed and untouchable, and chosen items show a copy icon whose
     * click pastes the source at that item's index i, before it. The end anchor added by clickCopy
     * shows only a minimal time bar and its copy icon, so pasting there appends after the last
     * real pose.
     */
    public void setItemViewOnCopyPose(ServoPoseViewHolder holder, int i, StepInfo info, boolean isGroup) {
        ViewGroup.LayoutParams lp;
        if (i != 0) {
            if (isAddLastCopyAnchor && i == mServoPoseList.size() - 1) {
                lp = holder.rlPostTime.getLayoutParams();
                lp.width = Math.round(minWidth);
                holder.rlPostTime.setLayoutParams(lp);
                holder.vPoseTimeAnim.setVisibility(View.GONE);
                holder.vPoseTime.setVisibility(View.GONE);
                holder.rlPostTime.setVisibility(View.VISIBLE);
            } else {
                lp = holder.rlPostTime.getLayoutParams();
                lp.width = Math.round(info.executeTime / poseTimeUnity * poseWidthUnity + minWidth);
                holder.rlPostTime.setLayoutParams(lp);
                holder.vPoseTime.setAlpha(viewAlpha);
                holder.vPoseTimeAnim.setVisibility(View.GONE);
                holder.vPoseTime.setVisibility(View.VISIBLE);
                holder.rlPostTime.setVisibility(View.VISIBLE);
            }
        }

        boolean isShow;
        int posMenuAct;

        if (!isGroup) {
            // A single copy hides the icon on the source and on the item right after it, since
            // pasting at either index would put the copy next to the source; a group copy offers
            // every item. Index 0 never gets an icon in either case.
            isShow = i < positionPoseMenuActOn || i > positionPoseMenuActOn + 1;
            posMenuAct = positionPoseMenuActOn;
        } else {
            isShow = true;
            posMenuAct = positionDelayMenuActOn;
        }

        if (i != 0 && isShow) {
            holder.imgCopyPose.setAlpha(1.0f);
            holder.imgCopyPose.setVisibility(View.VISIBLE);

            holder.imgCopyPose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pastes the one step, then leaves copy mode and rebinds the whole strip
                    // normally.
                    if (!isGroup) {
                        if (mServoPoseList != null && mServoPoseList.size() > posMenuAct) {
                            copyPoseToPosition(i, mServoPoseList.get(posMenuAct), isGroup);
                        }
                        onCopyServoMenuClick(1.0f, true);
                        refreshAllPoseItemView(STATE_NORMAL);
                    } else {
                        if (mServoPoseList != null && mServoPoseList.size() > posMenuAct) {
                            StepInfo stepInfo = mServoPoseList.get(posMenuAct);
                            if (stepInfo == null) {
                                onCopyServoMenuClick(1.0f, true);
                                refreshAllPoseItemView(STATE_NORMAL);
                                return;
                            }
                            // The source runs from the group start for groupNumber steps; the
                            // pasted steps go to i, i + 1 and on, under a fresh segment id.
                            int endIndex = posMenuAct + stepInfo.groupNumber;
                            int index = i - 1;
                            lastSegmentIndex++;
                            // Example: a group at 5 to 7 pasted at 2 reads step 5 into 2, then the
                            // step now at 7 (previously 6) into 3, then the step now at 9
                            // (previously 7) into 4.
                            for (int j = posMenuAct; j < endIndex; j++) {
                                index++;
                                // Copies placed at or before a source step push it right by the
                                // number already pasted.
                                copyPoseToPosition(index, mServoPoseList.get(j >= i ? j + (index - i) : j), isGroup);
                            }
                            // Folds the pasted range into one group carrying the new segment id.
                            setConfirmGroupItem(i, index);
                            //设置姿态点位置margen
                            if (endIndex == i) {
                                // When the paste lands right after the source group, its first
                                // step follows a group and gets a zero margin.
                                if (mServoPoseViewHolderList != null && mServoPoseViewHolderList.size() > endIndex) {
                                    setRlTimeLayoutOffset(0, mServoPoseViewHolderList.get(endIndex));
                                }
                            }
                        }
                        onCopyServoMenuClick(1.0f, true);
                        refreshAllPoseItemView(STATE_NORMAL);
                    }
                }
            });
        } else {
            holder.imgCopyPose.setVisibility(View.GONE);
        }
        // The end anchor shows no pose icon and no delay bar.
        if (isAddLastCopyAnchor && i == mServoPoseList.size() - 1) {
            holder.imgPose.setVisibility(View.GONE);
        } else {
            holder.imgPose.setImageResource(R.drawable.icon_pose);
            holder.imgPose.setAlpha(viewAlpha);
            holder.imgPose.setVisibility(View.VISIBLE);
        }
        if (isAddLastCopyAnchor && i == mServoPoseList.size() - 1) {
            holder.rlDelayTime.setVisibility(View.GONE);
            holder.imgDelay.setVisibility(View.GONE);
        } else {
            if (info.delayTime < (minDelayTimes * delayTimeUnity)) {
                holder.rlDelayTime.setVisibility(View.GONE);
                holder.imgDelay.setVisibility(View.GONE);
                holder.vDelayTimeAnimPoint.setVisibility(View.GONE);
            } else {
                if (!isGroup) {
                    holder.rlDelayTime.setVisibility(View.VISIBLE);
                    holder.imgDelay.setVisibility(View.VISIBLE);
                }

                holder.vDelayTimeAnimPoint.setVisibility(View.INVISIBLE);
                lp = holder.rlDelayTime.getLayoutParams();
                lp.width = Math.round(((info.delayTime / delayTimeUnity) - minDelayTimes) * delayWidthUnity + minWidth);
                holder.rlDelayTime.setLayoutParams(lp);
                holder.vDelayTime.setAlpha(viewAlpha);
                holder.imgDelay.setAlpha(viewAlpha);
                holder.vDelayTimeAnim.setVisibility(View.GONE);
                holder.vDelayTime.setVisibility(View.VISIBLE);
            }
        }

        holder.imgPose.setOnTouchListener(null);
        holder.imgDelay.setOnTouchListener(null);
    }

    /**
     * Sets the start margin of the time bar; callers use 0 for an item that follows a group and
     * dp_m_17 otherwise.
     */
    private void setRlTimeLayoutOffset(int offset, ServoPoseViewHolder holder) {
        if (holder != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.rlPostTime.getLayoutParams();
            layoutParams.setMarginStart(offset);
            holder.rlPostTime.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds a new step from info, with its times, tag colour, a copy of its posture and, for
     * groups, the current segment id, removes the end anchor, computes timing against the
     * neighbours at position and animates the step in there. A source without posture is ignored.
     * Because the anchor goes first, a paste onto the anchor's own index lands at the new end of
     * the list.
     */
    private void copyPoseToPosition(int position, StepInfo info, boolean isGroup) {
        Timber.i("copyPoseToPosition: " + position + " mServoPoseList size: " + mServoPoseList.size()
                + " positionPoseMenuActOn: " + positionPoseMenuActOn + "     positionDelayMenuActOn==" + positionDelayMenuActOn);
        if (info != null && info.POSTURE != null) {
            StepInfo stepInfo = new StepInfo();
            stepInfo.stepIndex = mPresenter.getMaxStepIndex() + 1;
            stepInfo.executeTime = info.executeTime;
            stepInfo.delayTime = info.delayTime;
            if (isGroup) {
                stepInfo.segmentIndex = lastSegmentIndex;
            }
            stepInfo.poseRGB = info.poseRGB;
            stepInfo.POSTURE = ParcelHelper.copyList(info.POSTURE);
            if (isAddLastCopyAnchor) {
                removeDataAndView(mServoPoseList.size() - 1);
            }
            isAddLastCopyAnchor = false;
            setNeedSaveState(true);
            ServoPoseViewHolder holder = createItemView(position, stepInfo);
            currentMinExecuteTime(position, stepInfo);
            poseViewAddAnim(position, holder, stepInfo);
        }
    }

    public void setAddPoseOnEndButtonClickable(float alpha, boolean clickable) {
        imgAddPose.setAlpha(alpha);
        imgAddPose.setClickable(clickable);
    }

    public void setAddDelayOnEndButtonClickable(float alpha, boolean clickable) {
        imgAddDelay.setAlpha(alpha);
        imgAddDelay.setClickable(clickable);
    }

    /**
     * Creates both menus once inside rlMenuContainer and gives them their listeners. A tap
     * anywhere on the container closes both.
     */
    private void createServoMenu() {
        // Posted so the strip has been laid out and its screen position and width are real values.
        svPosePlay.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                svPosePlay.getLocationOnScreen(location);
                poseListViewLeftLimit = location[0];
                poseListViewRightLimit = location[0] + svPosePlay.getWidth();
                poseListViewTopLimit = location[1];
            }
        });
        mServoPoseMenu = new ServoPoseMenuLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlMenuContainer.addView(mServoPoseMenu, params);
        mServoPoseMenu.setVisibility(View.INVISIBLE);
        // INVISIBLE still takes part in layout, so the posted height is the menu's real height;
        // the menu is then hidden with GONE.
        mServoPoseMenu.post(new Runnable() {
            @Override
            public void run() {
                servoPoseMenuHeight = mServoPoseMenu.getHeight();
                mServoPoseMenu.setVisibility(View.GONE);
            }
        });
        mServoPoseMenu.setListener(new MyServoPoseMenuListener());

        mServoDelayMenu = new ServoDelayMenuLayout(mContext);
        RelativeLayout.LayoutParams delayParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlMenuContainer.addView(mServoDelayMenu, delayParams);
        mServoDelayMenu.setVisibility(View.INVISIBLE);
        mServoDelayMenu.post(new Runnable() {
            @Override
            public void run() {
                mServoDelayMenu.setVisibility(View.GONE);
            }
        });
        mServoDelayMenu.setListener(new MyServoDelayMenuListener());

        // Tapping the container area outside the menus closes whichever menu is open and hides the
        // container.
        RxView.clicks(rlMenuContainer).throttleFirst(300, Constant.BUTTON_THROTTLE_UNIT).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                dismissServoPoseMenu();
                dismissServoDelayMenu();
                rlMenuContainer.setVisibility(View.INVISIBLE);
            }
        });

        rlMenuContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Records the target index, which is also the start of a possible group, and shows the menu
     * over the pose icon. If the icon lies more than 1 px left of the strip, or its left edge plus
     * dp_55 lies past the right edge, the strip scrolls first and a one-shot scroll listener shows
     * the menu once the icon is back inside, then removes itself.
     */
    private void preServoPoseMenu(int position, ServoPoseViewHolder holder) {
        Timber.d("preServoPoseMenu position = %d", position);
        positionPoseMenuActOn = position;
        groupStartPosition = position;

        if (mServoPoseMenu != null) {
            int[] location = new int[2];
            holder.imgPose.getLocationOnScreen(location);
            Timber.d("poseListViewLeftLimit = %d  location[0] = %d ", poseListViewLeftLimit, location[0]);
            if ((poseListViewLeftLimit - location[0]) > 1) {
                Timber.i("preServoPoseMenu: pose_group_left_bg = %d", (poseListViewLeftLimit - location[0]));
                svPosePlay.setOnMyScrollChangeListener(new MyHorizontalScrollView.MyOnScrollChangeListener() {
                    @Override
                    public void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        Timber.i("onScrollChanged: scrollX = " + scrollX + " scrollY = " + scrollY + " oldScrollX = " + oldScrollX + " oldScrollY = " + oldScrollY);
                        int[] location = new int[2];
                        holder.imgPose.getLocationOnScreen(location);
                        Timber.d("poseListViewLeftLimit = %d  location[0] = %d ", poseListViewLeftLimit, location[0]);
                        if ((poseListViewLeftLimit - location[0]) <= 1) {
                            showServoPoseMenu(holder);
                            svPosePlay.setOnMyScrollChangeListener(null);
                        }
                    }
                });
                svPosePlay.smoothScrollBy(location[0] - poseListViewLeftLimit, 0);
            } else if (poseListViewRightLimit < (location[0] + mContext.getResources().getDimensionPixelOffset(R.dimen.dp_55))) {
                Timber.i("preServoPoseMenu: pose_group_right_bg = %d", ((location[0] + mContext.getResources().getDimensionPixelOffset(R.dimen.dp_55)) - poseListViewRightLimit));
                svPosePlay.smoothScrollBy((location[0] + mContext.getResources().getDimensionPixelOffset(R.dimen.dp_55)) - poseListViewRightLimit, 0);
                svPosePlay.setOnMyScrollChangeListener(new MyHorizontalScrollView.MyOnScrollChangeListener() {
                    @Override
                    public void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        Timber.i("onScrollChanged: scrollX = " + scrollX + " scrollY = " + scrollY + " oldScrollX = " + oldScrollX + " oldScrollY = " + oldScrollY);
                        int[] location = new int[2];
                        holder.imgPose.getLocationOnScreen(location);
                        if (poseListViewRightLimit >= (location[0] + mContext.getResources().getDimensionPixelOffset(R.dimen.dp_55))) {
                            showServoPoseMenu(holder);
                            svPosePlay.setOnMyScrollChangeListener(null);
                        }
                    }
                });
            } else {
                showServoPoseMenu(holder);
            }
        }
    }

    private void showServoPoseMenu(ServoPoseViewHolder holder) {
        Timber.d("showServoPoseMenu");
        int[] location = new int[2];
        holder.imgPose.getLocationOnScreen(location);
        // Centres the menu on the icon. Example: icon at x 300 and 60 px wide with a menu half
        // width of 100 gives 300 - 100 + 30 = 230.
        int menuLeft = location[0] - mServoPoseMenu.getHalfWidth() + Math.round(holder.imgPose.getWidth() / 2);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mServoPoseMenu.getLayoutParams();

        // The clock item, which adds a delay, is offered only when the pose shows no delay icon.
        if (holder.imgDelay.getVisibility() == View.VISIBLE) {
            mServoPoseMenu.setClockMenuVisible(false);
        } else {
            mServoPoseMenu.setClockMenuVisible(true);
        }
        // Copy needs a slot to paste into: none exists with one pose, or with two poses when the
        // second is the source, since index 0 never gets a copy icon and no end anchor is added
        // after a last source.
        if (mServoPoseList.size() > 1 && !(mServoPoseList.size() == 2 && positionPoseMenuActOn == 1)) {
            mServoPoseMenu.setCopyMenuVisible(true);
        } else {
            mServoPoseMenu.setCopyMenuVisible(false);
        }

        params.leftMargin = menuLeft;
        params.topMargin = poseListViewTopLimit - servoPoseMenuHeight;

        mServoPoseMenu.setBottomArrowLocation();
        mServoPoseMenu.setBottomArrowRightLocation();
        mServoPoseMenu.requestLayout();

        rlMenuContainer.setVisibility(View.VISIBLE);
        mServoPoseMenu.setVisibility(View.VISIBLE);
        setOtherButtonEnable(false);
    }

    /**
     * Turns the other buttons back on even when no menu was showing.
     */
    private void dismissServoPoseMenu() {
        if (isShowingPoseMenu && mServoPoseMenu != null) {
            mServoPoseMenu.setVisibility(View.GONE);
            isShowingPoseMenu = false;
            rlMenuContainer.setVisibility(View.INVISIBLE);
        }
        setOtherButtonEnable(true);
    }

    /**
     * Same scroll-then-show scheme as preServoPoseMenu, measured on the delay icon and without the
     * 1 px tolerance.
     */
    private void preServoDelayMenu(int position, ServoPoseViewHolder holder) {
        positionDelayMenuActOn = position;
        if (mServoDelayMenu != null) {
            int[] location = new int[2];
            holder.imgDelay.getLocationOnScreen(location);
            if (poseListViewLeftLimit > location[0]) {
                svPosePlay.smoothScrollBy(location[0] - poseListViewLeftLimit, 0);
                svPosePlay.setOnMyScrollChangeListener(new MyHorizontalScrollView.MyOnScrollChangeListener() {
                    @Override
                    public void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        Timber.i("onScrollChanged: scrollX = " + scrollX + " scrollY = " + scrollY + " oldScrollX = " + oldScrollX + " oldScrollY = " + oldScrollY);
                        int[] location = new int[2];
                        holder.imgDelay.getLocationOnScreen(location);
                        if (poseListViewLeftLimit <= location[0]) {
                            showServoDelayMenu(holder);
                            svPosePlay.setOnMyScrollChangeListener(null);
                        }
                    }
                });
            } else if (poseListViewRightLimit < (location[0] + mContext.getResources().getDimensionPixelOffset(R.dimen.dp_55))) {
                svPosePlay.smoothScrollBy((location[0] + mContext.getResources().getDimensionPixelOffset(R.dimen.dp_55)) - poseListViewRightLimit, 0);
                svPosePlay.setOnMyScrollChangeListener(new MyHorizontalScrollView.MyOnScrollChangeListener() {
                    @Override
                    public void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        Timber.i("onScrollChanged: scrollX = " + scrollX + " scrollY = " + scrollY + " oldScrollX = " + oldScrollX + " oldScrollY = " + oldScrollY);
                        int[] location = new int[2];
                        holder.imgDelay.getLocationOnScreen(location);
                        if (poseListViewRightLimit >= (location[0] + mContext.getResources().getDimensionPixelOffset(R.dimen.dp_55))) {
                            showServoDelayMenu(holder);
                            svPosePlay.setOnMyScrollChangeListener(null);
                        }
                    }
                });
            } else {
                showServoDelayMenu(holder);
            }
        }
    }


    /**
     * A group start opens the menu with its group actions, anchored on the pose icon; any other
     * step anchors on the delay icon. Placement is done in the Runnable handed to
     * setBottomArrowRightLocation, from the menu's height and halfWidth, and the menu stays
     * INVISIBLE until then.
     */
    private void showServoDelayMenu(ServoPoseViewHolder holder) {
        int[] location = new int[2];
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mServoDelayMenu.getLayoutParams();

        if (isShowDeleteGroup) {
            holder.imgPose.getLocationOnScreen(location);
            mServoDelayMenu.showGroupView(View.VISIBLE);
        } else {
            holder.imgDelay.getLocationOnScreen(location);
            mServoDelayMenu.showGroupView(View.GONE);
        }

        mServoDelayMenu.setBottomArrowLocation();
        mServoDelayMenu.setBottomArrowRightLocation(new Runnable() {
            @Override
            public void run() {
                int topMargin = poseListViewTopLimit - mServoDelayMenu.height;
                int leftMargin;
                if (isShowDeleteGroup) {
                    leftMargin = location[0] - mServoDelayMenu.halfWidth + Math.round(holder.imgPose.getWidth() / 2);
                } else {
                    leftMargin = location[0] - mServoDelayMenu.halfWidth + Math.round(holder.imgDelay.getWidth() / 2);
                }
                lp.topMargin = topMargin;
                lp.leftMargin = leftMargin;
                mServoDelayMenu.setLayoutParams(lp);
                mServoDelayMenu.setVisibility(View.VISIBLE);
            }
        });

        mServoDelayMenu.setVisibility(View.INVISIBLE);
        rlMenuContainer.setVisibility(View.VISIBLE);
        Timber.i("showServoDelayMenu");
        setOtherButtonEnable(false);

    }

    private void dismissServoDelayMenu() {
        if (isShowingDelayMenu && mServoDelayMenu != null) {
            mServoDelayMenu.setVisibility(View.GONE);
            isShowingDelayMenu = false;
            rlMenuContainer.setVisibility(View.INVISIBLE);
        }
        setOtherButtonEnable(true);
    }

    /**
     * Turns back, lock, save, play and both add buttons off while a menu is open; dismissing
     * either menu turns them on again.
     */
    public void setOtherButtonEnable(boolean isEnable) {
        baseBack.setClickable(isEnable);
        imgLock.setClickable(isEnable);
        imgSave.setClickable(isEnable);
        rlPlay.setClickable(isEnable);
        imgAddPose.setClickable(isEnable);
        imgAddDelay.setClickable(isEnable);
    }

    /**
     * Enters a copy mode: checks the step cap, closes the menus, dims the controls and, unless the
     * source is already last, appends an anchor step with the shortest time (minPoseTimes *
     * poseTimeUnity = 0.01 s) and the source's posture so that a slot after the end exists; then
     * rebinds all items in animationstate.
     */
    private void clickCopy(int posturestate, int position, int animationstate) {
        Timber.i("clickCopy  clickCopy   mServoPoseList.size()==" + mServoPoseList.size() + "   mServoPoseList.get(position).groupNumber==" + mServoPoseList.get(position).groupNumber);
        dismissServoPoseMenu();
        dismissServoDelayMenu();
        if (posturestate == STATE_COPY_GROUP_POSE) {
            if (mServoPoseList != null && mServoPoseList.size() > positionDelayMenuActOn) {
                int positionGroupSize = mServoPoseList.get(positionDelayMenuActOn).groupNumber;
                // A group copy needs room for all its steps: 45 steps plus a group of 6 makes 51,
                // over MAX_POSE_SIZE.
                if (mServoPoseList.size() + positionGroupSize > MAX_POSE_SIZE) {
                    showNegativeToast(R.string.cr_custom_sr_posture_more_count, "");
                    return;
                }
            }
        } else {
            //普通姿态点拷贝，超过最大个数判断
            if (mServoPoseList != null && mServoPoseList.size() >= MAX_POSE_SIZE) {
                showNegativeToast(R.string.cr_custom_sr_posture_more_count, "");
                return;
            }
        }
        poseEditMode = posturestate;
        onCopyServoMenuClick(viewAlpha, false);

        // No anchor when the source is last: pasting after it would put the copy right next to the
        // source.
        if (position != mServoPoseList.size() - 1) {
            StepInfo info = new StepInfo();
            info.executeTime = minPoseTimes * poseTimeUnity;
            info.delayTime = 0;
            info.POSTURE = ParcelHelper.copyList(mServoPoseList.get(position).POSTURE);
            {
                ServoPoseViewHolder holder = createItemView(mServoPoseList.size(), info);
                // Added through addDataAndView, so the anchor gets its own stepIndex and is a real
                // list entry until removed.
                addDataAndView(mServoPoseList.size(), holder, info);
                isAddLastCopyAnchor = true;
            }
        }
        refreshAllPoseItemView(animationstate);
    }

    /**
     * Selection range in group mode: the start is set when the pose menu opens and the end follows
     * each tap, so the end can lie on either side of the start.
     */
    private int groupStartPosition = -1;
    private int groupEndPosition = -1;

    /**
     * In group mode a tap moves the selection end to mPosition and redraws the highlight between
     * start and end, first clearing whatever the old range covered beyond the new one; returns
     * true so the tap goes no further, or false outside group mode.
     */
    private boolean groupDispose(int mPosition) {
        if (STATE_GROUP_POSE == poseEditMode) {
            if (mPosition == groupEndPosition) {
                return true;
            }
            if (mPosition > groupStartPosition) {
                // Coming back from a selection that ran left of the start: the items that lay left
                // of it are cleared first.
                if (groupEndPosition != -1 && groupEndPosition < groupStartPosition) {
                    for (int i = groupEndPosition; i < groupStartPosition; i++) {
                        setGroupBackGroundView(i, false, null);
                    }
                } else if (groupEndPosition != -1 && groupEndPosition > mPosition) {
                    for (int i = groupEndPosition; i > mPosition; i--) {
                        setGroupBackGroundView(i, false, null);
                    }
                }
                if (mPosition == groupStartPosition) {
                    setGroupBackGroundView(mPosition, false, getResources().getDrawable(R.drawable.pose_group_circle_bg));
                } else {
                    for (int i = (groupStartPosition); i < mPosition + 1; i++) {
                        if (i == mPosition) {
                            setGroupBackGroundView(i, true, getResources().getDrawable(R.drawable.pose_group_right_bg));
                        } else {
                            if (i == groupStartPosition) {
                                setGroupBackGroundView(i, false, getResources().getDrawable(R.drawable.pose_group_left_bg));
                            } else {
                                setGroupBackGroundView(i, true, getResources().getDrawable(R.drawable.pose_group_nordius_bg));
                            }
                        }
                    }
                }
            } else {
                // Selection at or left of the start: the tapped item gets the left cap, the start
                // the right cap and the items between the flat middle piece; a tapped item that
                // already heads a group keeps its confirmed-group look instead.
                if (groupEndPosition != -1 && groupEndPosition > groupStartPosition) {
                    for (int i = groupEndPosition; i > groupStartPosition; i--) {
                        setGroupBackGroundView(i, false, null);
                    }
                } else if (groupEndPosition != -1 && mPosition > groupEndPosition) {
                    for (int i = groupEndPosition; i < mPosition; i++) {
                        setGroupBackGroundView(i, false, null);
                    }
                }
                // Tapping the start itself shows a single circle.
                if (mPosition == groupStartPosition) {
                    setGroupBackGroundView(mPosition, false, getResources().getDrawable(R.drawable.pose_group_circle_bg));
                } else {
                    for (int i = mPosition; i <= groupStartPosition; i++) {
                        if (i == mPosition) {
                            if (mServoPoseList != null && mServoPoseList.size() > i) {
                                StepInfo info = mServoPoseList.get(i);
                                if (info != null && info.isGroupNode == 1) {
                                    setGroupBackGroundView(i, false, null);
                                    setConfirmGroupBg(i, getResources().getDrawable(R.drawable.pose_group_confirm_circle_bg), View.VISIBLE);
                                } else {
                                    setGroupBackGroundView(i, false, getResources().getDrawable(R.drawable.pose_group_left_bg));
                                }
                            } else {
                                setGroupBackGroundView(i, false, getResources().getDrawable(R.drawable.pose_group_left_bg));
                            }

                        } else if (i == groupStartPosition) {
                            setGroupBackGroundView(i, true, getResources().getDrawable(R.drawable.pose_group_right_bg));
                        } else {
                            setGroupBackGroundView(i, true, getResources().getDrawable(R.drawable.pose_group_nordius_bg));
                        }
                    }
                }
            }
            groupEndPosition = mPosition;
            return true;
        }
        return false;
    }

    /**
     * Passes step and predecessor pairs to the presenter, for the step at position and for its
     * successor. Neighbours are read by index as they stand, so with stepInfo not yet inserted,
     * the item at position - 1 is its predecessor and the item now at position becomes its
     * successor.
     */
    public void currentMinExecuteTime(int position, StepInfo stepInfo) {
        if (position - 1 >= 0 && mServoPoseList.size() > position - 1 && mServoPoseList.get(position - 1) != null) {
            StepInfo lastStepInfo = mServoPoseList.get(position - 1);
            if (lastStepInfo != null && lastStepInfo.POSTURE != null && lastStepInfo.POSTURE.size() > 0) {
                mPresenter.currentMinExecuteTime(stepInfo, lastStepInfo);
            }
        }
        if (position < mServoPoseList.size() - 1) {
            StepInfo nextStepInfo = mServoPoseList.get(position);
            if (nextStepInfo != null && nextStepInfo.POSTURE != null && nextStepInfo.POSTURE.size() > 0) {
                mPresenter.currentMinExecuteTime(nextStepInfo, stepInfo);
            }
        }
    }

    /**
     * Gesture handler on one pose icon: a tap opens the pose menu, the group menu on a group
     * start, or extends a group selection; a long press followed by a drag retimes the step.
     * Position and minimum time are captured at bind time, so the listener must be rebuilt
     * whenever indices shift.
     */
    public class OnServoPoseTouchListener implements View.OnTouchListener {
        private PoseGestureDetector mGestureDetector;
        private int mPosition = -1;
        private ServoPoseViewHolder mHolder;
        private float poseTime;
        private int startWidth;
        /**
         * Lower bound for the dragged time, taken from the step when the item was bound.
         */
        private float mMinExecuteTime;

        public OnServoPoseTouchListener(int mPosition, float minExecuteTime, ServoPoseViewHolder serServoPoseViewHolder) {
            Log.i(OnServoDelayTouchListener.class.getSimpleName(), "OnServoPoseTouchListener: " + mPosition);
            this.mPosition = mPosition;
            this.mHolder = serServoPoseViewHolder;
            this.mMinExecuteTime = minExecuteTime;
            createListener();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return mGestureDetector.onTouchEvent(event);
        }

        public void createListener() {
            mGestureDetector = new PoseGestureDetector(mContext, new PoseGestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    Timber.i("onLongPress: %d", mPosition);
                    // The first step has no execute time to edit, and drags are off in group mode.
                    if (mPosition == 0 || STATE_GROUP_POSE == poseEditMode) {
                        return;
                    }
                    //记录拖拽开始的时间
                    ViewGroup.LayoutParams lp = mHolder.rlPostTime.getLayoutParams();
                    startWidth = lp.width;
                    // Inverse of the width formula. Example: a bar of minWidth + poseWidthUnity
                    // gives 2.0 s, and with mMinExecuteTime 0.5 the hint shows 0.5 * 100 / 2.0 =
                    // 25 percent.
                    poseTime = ((startWidth - minWidth) * poseTimeUnity / poseWidthUnity);
                    tvMessage.setText(String.format(LanguageUtils.getLanguageLocale(), poseTimeFormat, (int) (mMinExecuteTime * 100 / poseTime), poseTime));
                    //显示提示框
                    tvMessage.setVisibility(View.VISIBLE);
                    // Keeps the horizontal scroll view from taking over the drag.
                    svPosePlay.requestDisallowInterceptTouchEvent(true);
                    //设备震动
                    Vibrator vibrator = (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(70);
                }

                @Override
                public void onLongPressUp(MotionEvent e) {
                    tvMessage.setVisibility(View.GONE);
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (mPosition == 0 || STATE_GROUP_POSE == poseEditMode)
                        return false;
                    float xDown = e1.getRawX();
                    float xMove = e2.getRawX();
                    ViewGroup.LayoutParams lp = mHolder.rlPostTime.getLayoutParams();
                    // The new width is the width at long press plus the finger's horizontal travel
                    // in screen pixels.
                    float width = startWidth + (xMove - xDown);
                    // Clamped below at the width of mMinExecuteTime, which the hint shows as 100
                    // percent.
                    if (width < minWidth + poseWidthUnity * (mMinExecuteTime / poseTimeUnity)) {
                        lp.width = Math.round(minWidth + poseWidthUnity * (mMinExecuteTime / poseTimeUnity));
                        mHolder.rlPostTime.setLayoutParams(lp);
                        mHolder.itemView.requestLayout();
                        tvMessage.setText(String.format(LanguageUtils.getLanguageLocale(), poseTimeFormat, 100, mMinExecuteTime));
                        poseTime = mMinExecuteTime;
                        return false;
                    } else if (width > poseWidthUnity * maxPoseTimes + minWidth) {
                        lp.width = Math.round(poseWidthUnity * maxPoseTimes + minWidth);
                        mHolder.rlPostTime.setLayoutParams(lp);
                        mHolder.itemView.requestLayout();
                        poseTime = maxPoseTimes * poseTimeUnity;
                        tvMessage.setText(String.format(LanguageUtils.getLanguageLocale(), poseTimeFormat, (int) (mMinExecuteTime * 100 / poseTime), maxPoseTimes * poseTimeUnity));
                        return false;
                    } else {
                        lp.width = Math.round(width);
                        mHolder.rlPostTime.setLayoutParams(lp);
                        mHolder.itemView.requestLayout();
                        // Example: a width of minWidth + poseWidthUnity / 2 gives 0.5 * 2.0 = 1.0
                        // s.
                        poseTime = (width - minWidth) / poseWidthUnity * poseTimeUnity;
                        tvMessage.setText(String.format(LanguageUtils.getLanguageLocale(), poseTimeFormat, (int) (mMinExecuteTime * 100 / poseTime), poseTime));
                    }
                    return true;
                }

                @Override
                public boolean onScrollFinished(MotionEvent e) {
                    Log.i(OnServoDelayTouchListener.class.getSimpleName(), "onScrollFinished: " + mPosition);
                    // Commits the last computed time to the step at the captured index; the bar
                    // already has the matching width.
                    if (mServoPoseList.size() > mPosition && mServoPoseList.get(mPosition) != null) {
                        mServoPoseList.get(mPosition).executeTime = poseTime;
                    }
                    setNeedSaveState(true);
                    svPosePlay.requestDisallowInterceptTouchEvent(false);
                    startWidth = 0;
                    //隐藏提示框
                    tvMessage.setVisibility(View.GONE);
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    Timber.i("onSingleTapConfirmed: %d", mPosition);
                    dismissServoDelayMenu();
                    dismissServoPoseMenu();

                    // Group selection takes priority over opening any menu.
                    if (groupDispose(mPosition)) {
                        return true;
                    }
                    if (mServoPoseList != null && mServoPoseList.size() > mPosition) {
                        StepInfo info = mServoPoseList.get(mPosition);
                        // A tap on a group start opens the delay menu in its group form, anchored
                        // on this pose.
                        if (info != null && info.isGroupNode == 1) {
                            isShowingDelayMenu = true;

                            isShowDeleteGroup = true;
                            preServoDelayMenu(mPosition, mHolder);
                            return true;
                        }
                    }
                    isShowingPoseMenu = true;
                    // A plain tap also moves the selection end here, so a group started from this
                    // menu begins as a one-item range.
                    groupEndPosition = mPosition;
                    preServoPoseMenu(mPosition, mHolder);

                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    Timber.i("onSingleTapUp: %d", mPosition);
                    return super.onSingleTapUp(e);
                }
            });
        }
    }

    /**
     * Gesture handler on one delay icon: a tap opens the delay menu or extends a group selection;
     * a long press followed by a drag retimes the delay within 0.5 s to 5 s.
     */
    public class OnServoDelayTouchListener implements View.OnTouchListener {
        private PoseGestureDetector mGestureDetector;
        private int mPosition = -1;
        private ServoPoseViewHolder mHolder;
        private float delayTime;
        private int startWidth;

        public OnServoDelayTouchListener(int mPosition, ServoPoseViewHolder serServoPoseViewHolder) {
            this.mPosition = mPosition;
            this.mHolder = serServoPoseViewHolder;
            createListener();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return mGestureDetector.onTouchEvent(event);
        }

        public void createListener() {
            mGestureDetector = new PoseGestureDetector(mContext, new PoseGestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    Log.i(OnServoDelayTouchListener.class.getSimpleName(), "onLongPress: " + mPosition);

                    // Delay drags are off in group mode; unlike pose drags, the first step's delay
                    // can be edited.
                    if (STATE_GROUP_POSE == poseEditMode) {
                        return;
                    }
                    //记录拖拽开始的时间
                    ViewGroup.LayoutParams lp = mHolder.rlDelayTime.getLayoutParams();
                    startWidth = lp.width;
                    // Example: a bar of minWidth + delayWidthUnity gives (1 + 0.5) * 1.0 = 1.5 s.
                    delayTime = ((startWidth - minWidth) * 1.0f / delayWidthUnity + minDelayTimes) * delayTimeUnity;
                    tvMessage.setText(String.format(LanguageUtils.getLanguageLocale(), delayTimeFormat, delayTime));
                    //显示提示框
                    tvMessage.setVisibility(View.VISIBLE);
                    svPosePlay.requestDisallowInterceptTouchEvent(true);
                    //设备震动
                    Vibrator vibrator = (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(70);
                }

                @Override
                public void onLongPressUp(MotionEvent e) {
                    tvMessage.setVisibility(View.GONE);
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (STATE_GROUP_POSE == poseEditMode)
                        return false;
                    float xDown = e1.getRawX();
                    float xMove = e2.getRawX();
                    ViewGroup.LayoutParams lp = mHolder.rlDelayTime.getLayoutParams();
                    float width = startWidth + (xMove - xDown);
                    Log.i("LPSTONE", "onScroll: " + width);
                    // Below minWidth the delay is held at 0.5 s; dragging cannot remove a delay,
                    // only the menu's delete can.
                    if (width < minWidth) {
                        lp.width = Math.round(minWidth);
                        mHolder.rlDelayTime.setLayoutParams(lp);
                        mHolder.itemView.requestLayout();
                        tvMessage.setText(String.format(LanguageUtils.getLanguageLocale(), delayTimeFormat, minDelayTimes * delayTimeUnity));
                        delayTime = minDelayTimes * delayTimeUnity;
                        return false;
                    } else if (width > minWidth + delayWidthUnity * (maxDelayTimes - minDelayTimes)) {
                        lp.width = Math.round(minWidth + delayWidthUnity * (maxDelayTimes - minDelayTimes));
                        mHolder.rlDelayTime.setLayoutParams(lp);
                        mHolder.itemView.requestLayout();
                        tvMessage.setText(String.format(LanguageUtils.getLanguageLocale(), delayTimeFormat, maxDelayTimes * delayTimeUnity));
                        delayTime = maxDelayTimes * delayTimeUnity;
                        return false;
                    } else {
                        lp.width = Math.round(width);
                        mHolder.rlDelayTime.setLayoutParams(lp);
                        mHolder.itemView.requestLayout();
                        delayTime = ((width - minWidth) / delayWidthUnity + minDelayTimes) * delayTimeUnity;
                        tvMessage.setText(String.format(LanguageUtils.getLanguageLocale(), delayTimeFormat, delayTime));
                    }
                    return true;
                }

                @Override
                public boolean onScrollFinished(MotionEvent e) {
                    tvMessage.setVisibility(View.GONE);
                    // Commits the dragged delay to the step at the captured index.
                    if (mServoPoseList.size() > mPosition && mServoPoseList.get(mPosition) != null) {
                        mServoPoseList.get(mPosition).delayTime = delayTime;
                    }
                    setNeedSaveState(true);

                    svPosePlay.requestDisallowInterceptTouchEvent(false);
                    startWidth = 0;
                    //隐藏提示框
                    tvMessage.setVisibility(View.GONE);

                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    dismissServoPoseMenu();
                    dismissServoDelayMenu();

                    if (groupDispose(mPosition)) {
                        return true;
                    }
                    isShowingDelayMenu = true;
                    isShowDeleteGroup = false;
                    preServoDelayMenu(mPosition, mHolder);

                    return true;
                }


                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }
            });
        }
    }

    /**
     * Actions of the pose menu; each acts on positionPoseMenuActOn, set when the menu was opened.
     */
    public class MyServoPoseMenuListener implements ServoPoseMenuLayout.ServoPoseMenuListener {
        private final String TAG = MyServoPoseMenuListener.class.getSimpleName();

        @Override
        public void onPlayMenuClick() {
            Timber.i("onPlayMenuClick: ");
            if (!MatchUtils.checkBrainState(mPresenter.mDataManager, mPresenter.getView())) {
                return;
            }
            dismissServoPoseMenu();
            // While recurrenceShowTag is set the dialog asks first and its confirm does the same
            // as the branch below.
            if (recurrenceShowTag) {
                showRecurrenceDialog();
            } else {
                // Shows the pose in Unity and sends it to the device; the delayed what-1 message
                // later queries Unity's model lock state.
                StepInfo info = mServoPoseList.get(positionPoseMenuActOn);
                Timber.i("stepIndex =  %d  : %s", info.stepIndex, new Gson().toJson(info));
                UnityInterface.tellUnityModulesData(new Gson().toJson(new ModulesInfo2Unity(1003, info.POSTURE)));
                mPresenter.sendPostureData(info.POSTURE);
                //算上下首下延时，大概要延时一秒左右的时间
                mHandler.sendEmptyMessageDelayed(1, 1667);
            }
        }

        //修改磁点
        @Override
        public void onEditMenuClick() {
            Timber.i("onEditMenuClick: %d ", positionPoseMenuActOn);
            if (!MatchUtils.checkBrainState(mPresenter.mDataManager, mPresenter.getView())) {
                return;
            }
            // Enters reset mode (1): the chosen pose is highlighted and the next confirm requests
            // fresh angles to overwrite it.
            dismissServoPoseMenu();
            setViewOnEditStateChange(true);
            isResetPose = true;
            poseEditMode = 1;
            refreshAllPoseItemView(STATE_RESET_POSE);
        }

        @Override
        public void onCopyMenuClick() {
            Timber.i("onCopyMenuClick: %d", positionPoseMenuActOn);
            // Copy mode 2 for a single pose, bound in STATE_COPY_POSE.
            clickCopy(2, positionPoseMenuActOn, STATE_COPY_POSE);
        }

        @Override
        public void onDeleteMenuClick() {
            Timber.i("onDeleteMenuClick: %d", positionPoseMenuActOn);
            dismissServoPoseMenu();
            if (positionPoseMenuActOn < mServoPoseViewHolderList.size()) {
                // Removing a middle step makes its neighbours adjacent, so the successor's timing
                // is recomputed against the predecessor before the item shrinks away.
                if (positionPoseMenuActOn > 0 && positionPoseMenuActOn < mServoPoseViewHolderList.size() - 1) {
                    StepInfo lastStepInfo = mServoPoseList.get(positionPoseMenuActOn - 1);
                    StepInfo nextStepInfo = mServoPoseList.get(positionPoseMenuActOn + 1);
                    mPresenter.currentMinExecuteTime(nextStepInfo, lastStepInfo);
                }
                poseViewRemoveAnim(positionPoseMenuActOn, mServoPoseViewHolderList.get(positionPoseMenuActOn));

                setNeedSaveState(true);
            }
        }

        @Override
        public void onClockMenuClick() {
            Timber.i("onClockMenuClick: %d ", positionPoseMenuActOn);
            if (!MatchUtils.checkBrainState(mPresenter.mDataManager, mPresenter.getView())) {
                return;
            }
            if (mServoPoseList.size() > positionPoseMenuActOn && mServoPoseList.get(positionPoseMenuActOn) != null) {
                dismissServoPoseMenu();
                // Adds the default 1 s delay and grows its bar in.
                mServoPoseList.get(positionPoseMenuActOn).delayTime = defaultDelayTimes * delayTimeUnity;
                ServoPoseViewHolder holder = mServoPoseViewHolderList.get(positionPoseMenuActOn);
                delayViewAddAnim(positionPoseMenuActOn, holder);

                setNeedSaveState(true);
            }
        }

        //插入姿态点
        @Override
        public void onPoseMenuClick() {
            Timber.i("onPoseMenuClick: %d ", positionPoseMenuActOn);
            dismissServoPoseMenu();
            // Insert is refused at the step cap before any mode changes.
            if (mServoPoseList != null && mServoPoseList.size() >= MAX_POSE_SIZE) {
                showNegativeToast(R.string.cr_custom_sr_posture_more_count, "");
                return;
            }
            // Insert mode (3): a step with executeTime 1 is animated in after the chosen pose;
            // confirm fills it with fresh angles, while cancel or the timeout remove it.
            isInsertServoPose = true;
            poseEditMode = 3;
            setViewOnEditStateChange(true);
            StepInfo info = new StepInfo();
            info.executeTime = 1;
            info.delayTime = 0;
            ServoPoseViewHolder holder = createItemView(positionPoseMenuActOn + 1, info);
            holder.imgPose.setImageResource(R.drawable.icon_pose_reset);
            poseViewAddAnim(positionPoseMenuActOn + 1, holder, info);
        }

        //组合
        @Override
        public void onGroupMenuClick() {

            // Enters group mode with the chosen pose as the selection start; later taps on poses
            // extend the selection through groupDispose until confirm or cancel.
            poseEditMode = STATE_GROUP_POSE;
            dismissServoPoseMenu();
            if (mServoPoseViewHolderList == null || mServoPoseViewHolderList.isEmpty()) {
                return;
            }
            if (mServoPoseList == null || mServoPoseList.isEmpty()) {
                return;
            }
            // With a valid start, a new segment id is taken, the start is drawn as a single circle
            // and the bottom bar switches to confirm and cancel.
            if (mServoPoseViewHolderList.size() > groupStartPosition && mServoPoseList.size() > groupStartPosition) {
                lastSegmentIndex++;

                setGroupBackGroundView(groupStartPosition, false, ContextCompat.getDrawable(mContext, R.drawable.pose_group_circle_bg));
                setViewOnEditStateChange(true);
            }
            setNeedSaveState(true);
        }

        @Override
        public void onTagMenuClick() {
            // The chosen tag code is written to the step and its icon on confirm; the dialog opens
            // with the step's current tag selected.
            poseEditMode = STATE_TAG_POSE;
            dismissServoPoseMenu();
            setNeedSaveState(true);
            TagPoseDialogFragment poseDialogFragment = BaseDialogFactory.createTagPoseDialog(new TagPoseDialogFragment.TagConfirmListener() {
                @Override
                public void onConfirmListener(String rgb) {
                    if (mServoPoseList != null && mServoPoseList.size() > positionPoseMenuActOn && mServoPoseViewHolderList != null && mServoPoseViewHolderList.size() > positionPoseMenuActOn) {
                        StepInfo info = mServoPoseList.get(positionPoseMenuActOn);
                        if (info != null) {
                            info.poseRGB = rgb;
                        }
                        ServoPoseViewHolder holder = mServoPoseViewHolderList.get(positionPoseMenuActOn);
                        if (holder != null) {
                            setImgPoseResource(rgb, holder.imgPose);
                        }
                    }
                }
            });
            poseDialogFragment.setWidth(getResources().getDimensionPixelOffset(R.dimen.dp_360));
            poseDialogFragment.setHeight(getResources().getDimensionPixelOffset(R.dimen.dp_130));
            if (mServoPoseList != null && mServoPoseList.size() > positionPoseMenuActOn) {
                StepInfo info = mServoPoseList.get(positionPoseMenuActOn);
                if (info != null) {
                    poseDialogFragment.setSelectTag(info.poseRGB);
                }
            }
            poseDialogFragment.show(getFragmentManager(), "TagPoseDialog");

        }
    }

    /**
     * First guide step points at add pose; closing it continues with step 1_2.
     */
    public void showServoGuideStep1_1() {
        GuideUserView.ViewEntity viewEntity1 = new GuideUserView.ViewEntity(imgAddPose, R.layout.guide_servo_step_1_1, null);
        GuideUserView.show(view -> {
            showServoGuideStep1_2();
        }, mContext, new GuideUserView.ViewEntity[]{viewEntity1});
    }

    /**
     * Closing the last step of guide 1 stores it as finished and clears isGuide so back works
     * again.
     */
    public void showServoGuideStep1_2() {
        GuideUserView.ViewEntity viewEntity1 = new GuideUserView.ViewEntity(imgLockMode, R.layout.guide_servo_step_1_2, GuideUserView.Direction.LEFT);
        GuideUserView.show(view -> {
            Timber.d("showServoGuideStep1_2");
            User_SP.setServoGuideStep1Finished();
            isGuide = false;
        }, mContext, new GuideUserView.ViewEntity[]{viewEntity1});
    }

    /**
     * Points at unlock and lock together; closing it asks Unity to focus the model with "1", and
     * showServoGuideStep2_2 later sends "0" and finishes guide 2.
     */
    public void showServoGuideStep2_1() {
        GuideUserView.ViewEntity viewEntity1 = new GuideUserView.ViewEntity(imgUnlock, R.layout.guide_servo_step_2_1_1, GuideUserView.Direction.LEFT_CENTER_BOTTOM);
        GuideUserView.ViewEntity viewEntity2 = new GuideUserView.ViewEntity(imgLock, R.layout.guide_servo_step_2_1_2, GuideUserView.Direction.LEFT_CENTER_TOP);
        GuideUserView.show(view -> {
            Timber.d("tellUnityFocusModel");
            UnityInterface.tellUnityFocusModel("1");
        }, mContext, new GuideUserView.ViewEntity[]{viewEntity1, viewEntity2});
    }

    /**
     * Converts the first focus entry from fractions of the screen to pixels: centre x and y scale
     * by width and height, and the highlight size is 2 * r * width. Example: x 0.5, y 0.4, r 0.1
     * on 2000 by 1000 gives centre (1000, 400) and size 400.
     */
    @Override
    public void showServoGuideStep2_2(List<ModelFocusInfo> modelFocusInfos) {
        Timber.d("modelFocusInfoList ：%s", JsonTricks.getSimpleString(modelFocusInfos));
        if (modelFocusInfos == null || modelFocusInfos.size() <= 0) {
            return;
        }
        int screenWidth = ScreenUtils.getRealScreenWidth(mContext);
        int screenHeight = ScreenUtils.getRealScreenHeight(mContext);
        float centerX = modelFocusInfos.get(0).x * screenWidth;
        float centerY = modelFocusInfos.get(0).y * screenHeight;
        float r = 2 * modelFocusInfos.get(0).r * screenWidth;
        int[] centerPoint = new int[]{(int) (centerX), (int) (centerY)};
        int[] rPoint = new int[]{(int) (r), (int) (r)};
        Timber.d("screenWidth = %d  screenHeight = %d   centerX = %f   centerY = %f  r = %f ", screenWidth, screenHeight, centerX, centerY, r);
        // Shown through the main-thread scheduler so the overlay is created on the UI thread
        // whichever thread calls this.
        Observable.just("").observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    GuideUserView.ViewEntity viewEntity1 = new GuideUserView.ViewEntity(centerPoint, rPoint, R.layout.guide_servo_step_2_2, GuideUserView.Direction.BOTTOM);
                    GuideUserView.show(view -> {
                        User_SP.setServoGuideStep2Finished();
                        UnityInterface.tellUnityFocusModel("0");
                        isGuide = false;
                    }, mContext, new GuideUserView.ViewEntity[]{viewEntity1});
                });
    }

    /**
     * Guide 3 follows the first added pose: it points at add delay, then at the first pose.
     */
    public void showServoGuideStep3_1() {
        GuideUserView.ViewEntity viewEntity1 = new GuideUserView.ViewEntity(imgAddDelay, R.layout.guide_servo_step_3_1, GuideUserView.Direction.LEFT);
        GuideUserView.show(view -> {
            Timber.d("showServoGuideStep1_2");
            showServoGuideStep3_2();
        }, mContext, new GuideUserView.ViewEntity[]{viewEntity1});
    }

    /**
     * Skipped when no pose holder exists yet.
     */
    public void showServoGuideStep3_2() {
        ImageView imageViewPose = null;
        if (mServoPoseViewHolderList != null && mServoPoseViewHolderList.size() > 0) {
            imageViewPose = mServoPoseViewHolderList.get(0).imgPose;

        }
        if (imageViewPose == null) {
            return;
        }
        GuideUserView.ViewEntity viewEntity1 = new GuideUserView.ViewEntity(imageViewPose, R.layout.guide_servo_step_3_2, GuideUserView.Direction.RIGHT_TOP);
        GuideUserView.show(view -> {
            Timber.d("showServoGuideStep1_2");

            User_SP.setServoGuideStep3Finished();
            isGuide = false;
        }, mContext, new GuideUserView.ViewEntity[]{viewEntity1});
    }

    /**
     * Shown once from poseViewAddAnim when the strip reaches two items; closing it stores guide 4
     * as finished.
     */
    public void showServoGuideStep4(View targetView) {
        GuideUserView.ViewEntity viewEntity1 = new GuideUserView.ViewEntity(targetView, R.layout.guide_servo_step_4, GuideUserView.Direction.TOP_COVER);
        GuideUserView.show(view -> {
            Timber.d("showServoGuideStep1_2");

            User_SP.setServoGuideStep4Finished();
            isGuide = false;
        }, mContext, new GuideUserView.ViewEntity[]{viewEntity1});
    }

    /**
     * Shown once from delayViewAddAnim on the new delay icon; closing it stores guide 5 as
     * finished.
     */
    public void showServoGuideStep5(View targetView) {
        GuideUserView.ViewEntity viewEntity1 = new GuideUserView.ViewEntity(targetView, R.layout.guide_servo_step_5, GuideUserView.Direction.TOP_COVER);
        GuideUserView.show(view -> {
            Timber.d("showServoGuideStep1_2");

            User_SP.setServoGuideStep5Finished();
            isGuide = false;
        }, mContext, new GuideUserView.ViewEntity[]{viewEntity1});
    }

    /**
     * Confirming plays the chosen pose as the play menu does; ticking the no-prompt box sets
     * recurrenceShowTag false so later plays skip this dialog.
     */
    public void showRecurrenceDialog() {
        ActionRecurrenceDialog actionRecurrenceDialog = new ActionRecurrenceDialog();
        actionRecurrenceDialog.setListener(new ActionRecurrenceDialog.ActionRecurrenceListener() {
            @Override
            public void onRecurrenceClick(BaseDialogFragment dialog) {
                if (mServoPoseList.size() > positionPoseMenuActOn && mServoPoseList.get(positionPoseMenuActOn) != null) {
                    StepInfo info = mServoPoseList.get(positionPoseMenuActOn);
                    Timber.i("stepIndex =  %d  : %s", info.stepIndex, new Gson().toJson(info));
                    UnityInterface.tellUnityModulesData(new Gson().toJson(new ModulesInfo2Unity(1003, info.POSTURE)));
                    mPresenter.sendPostureData(info.POSTURE);
                    //算上下首下延时，大概要延时一秒左右的时间
                    mHandler.sendEmptyMessageDelayed(1, 1667);
                }
            }

            @Override
            public void onNoPromptStateChecked(BaseDialogFragment dialog, boolean isRecord) {
                recurrenceShowTag = !isRecord;
            }

            @Override
            public void onCancelClick(BaseDialogFragment dialog) {

            }
        });
        actionRecurrenceDialog.show(getChildFragmentManager(), "");
    }

    /**
     * Cancelling runs the preview set's cancel listener, which restores the strip and the buttons.
     */
    @Override
    public void brainDisconnect() {
        if (previewAnimatorSet != null && previewAnimatorSet.isRunning()) {
            previewAnimatorSet.cancel();
        }
    }

    /**
     * Switches the play button to stop, dims and disables both add buttons, binds every item for
     * preview with empty fills, and hands over to the countdown.
     */
    private void startPreview() {
        UnityInterface.tellUnityModelClickPermit(false, false);
        imgPlay.setImageResource(R.drawable.icon_stop);
        tvPlay.setText(R.string.cr_custom_action_stop_preview);

        setAddDelayOnEndButtonClickable(viewAlpha, false);
        setAddPoseOnEndButtonClickable(viewAlpha, false);

        refreshAllPoseItemView(STATE_PREVIEW);
        Timber.i("onViewClicked: rl_play %s", JsonTricks.getSimpleString(mServoPoseList));
        showCountDownDialog();
    }

    /**
     * Scrolls to the start and shows the first pose in Unity. A single pose, or a true result from
     * presenter.sendSplineData(), opens the countdown dialog; otherwise the normal view is
     * restored at once.
     */
    public void showCountDownDialog() {
        svPosePlay.smoothScrollTo(0, 0);
        if (!mServoPoseList.isEmpty() && mServoPoseList.get(0) != null) {
            StepInfo info = mServoPoseList.get(0);
            UnityInterface.tellUnityModulesData(new Gson().toJson(new ModulesInfo2Unity(1003, info.POSTURE)));
        }
        if (mServoPoseList.size() == 1 || mPresenter.sendSplineData()) {
            showDialog(mPresenter.createCountDownDialog(), ActionPlayCountDownDialog.TAG);
        } else {
            setViewOnPreviewFinish();
        }
    }

    /**
     * Builds the preview as one sequential chain: the first step's delay, then for each later step
     * an execute-time animator followed by a delay animator, each lasting the step's time in
     * milliseconds rounded up. Each animator moves a point along its bar and grows the fill, and
     * execute-time animators push their step's pose to Unity when they start.
     */
    @Override
    public void startMotionPreview() {
        // Cleared on each run so the chain uses the current times and widths.
        mServoPoseAnimatorList.clear();
        try {
            final ServoPoseViewHolder finalHolder = mServoPoseViewHolderList.get(0);
            final StepInfo info = mServoPoseList.get(0);
            // The point travels add pixels, the bar, then add pixels, and the fill grows only
            // while the point is over the bar. Example: bar 100 px and add 10 give values 0 to
            // 120, with a fill of value - 10 for values 11 to 110.
            ValueAnimator animation = ValueAnimator.ofInt(0, add * 2 + finalHolder.vDelayTime.getWidth());
            // Example: delayTime 0.75 gives 750 ms; a step without delay gives a zero-length
            // animator that still fires its start and end.
            animation.setDuration((int) Math.ceil(info.delayTime * 1000.0));
            final RelativeLayout.LayoutParams lpAnimPoint = (RelativeLayout.LayoutParams) finalHolder.vDelayTimeAnimPoint.getLayoutParams();
            final int animPointStartMargen = lpAnimPoint.leftMargin;
            animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    if (value - add > 0 && value - add <= finalHolder.vDelayTime.getWidth()) {
                        ViewGroup.LayoutParams lpAnim = finalHolder.vDelayTimeAnim.getLayoutParams();
                        lpAnim.width = value - add;
                        finalHolder.vDelayTimeAnim.setLayoutParams(lpAnim);
                    }
                    //更新延时圆点位置
                    lpAnimPoint.leftMargin = animPointStartMargen + value;
                    finalHolder.vDelayTimeAnimPoint.setLayoutParams(lpAnimPoint);
                }
            });
            animation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    StepInfo stepInfo = mServoPoseList.get(0);
                    finalHolder.vDelayTimeAnimPoint.setVisibility(View.VISIBLE);
                    Timber.i("onAnimationStart: 动画开始 发送命令 延时 " + "finalI = " + 0 + " stepIndex = " + stepInfo.stepIndex + " :" + new Gson().toJson(stepInfo));
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Timber.i("onAnimationEnd: 动画结束");
                    finalHolder.vDelayTimeAnimPoint.setVisibility(View.INVISIBLE);

                    lpAnimPoint.leftMargin = animPointStartMargen;
                    finalHolder.vDelayTimeAnimPoint.setLayoutParams(lpAnimPoint);
                    finalHolder.imgDelay.setAlpha(1f);
                    // When the first wait ends, the strip scrolls so the next pose icon is fully
                    // visible if that step has an execute time.
                    if (1 < mServoPoseViewHolderList.size()) {
                        final ServoPoseViewHolder tempServoPoseViewHolder = mServoPoseViewHolderList.get(1);
                        if (mServoPoseList.get(1).executeTime > 0) {
                            int[] location = new int[2];
                            tempServoPoseViewHolder.imgPose.getLocationOnScreen(location);
                            int right = location[0] + tempServoPoseViewHolder.imgPose.getWidth();
                            if (right > poseListViewRightLimit) {
                                svPosePlay.smoothScrollBy(right - poseListViewRightLimit, 0);
                            }
                        }
                    }
                }
            });
            // If the first holder or step is missing, the error is caught and the chain starts
            // with the loop below.
            mServoPoseAnimatorList.add(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 1; i < mServoPoseList.size(); i++) {
            try {
                final int finalI = i;
                final ServoPoseViewHolder finalHolder = mServoPoseViewHolderList.get(i);
                final StepInfo info = mServoPoseList.get(i);
                if (finalHolder != null && info != null) {
                    // Execute-time animator of step i, built only when both holder and step exist.
                    ValueAnimator animationPoseTime = ValueAnimator.ofInt(0, add * 2 + finalHolder.vPoseTime.getWidth());
                    animationPoseTime.setDuration((int) Math.ceil(info.executeTime * 1000.0));
                    final RelativeLayout.LayoutParams lpAnimPoint = (RelativeLayout.LayoutParams) finalHolder.vPoseTimeAnimPoint.getLayoutParams();
                    final int animPointStartMargen = lpAnimPoint.leftMargin;
                    animationPoseTime.addUpdateListener(animation -> {
                        int value = (int) animation.getAnimatedValue();
                        if (value - add > 0 && value - add <= finalHolder.vPoseTime.getWidth()) {
                            ViewGroup.LayoutParams lpAnim = finalHolder.vPoseTimeAnim.getLayoutParams();
                            lpAnim.width = value - add;
                            finalHolder.vPoseTimeAnim.setLayoutParams(lpAnim);
                        }
                        lpAnimPoint.leftMargin = animPointStartMargen + value;
                        finalHolder.vPoseTimeAnimPoint.setLayoutParams(lpAnimPoint);
                    });
                    animationPoseTime.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            finalHolder.vPoseTimeAnimPoint.setVisibility(View.VISIBLE);
                            StepInfo stepInfo = mServoPoseList.get(finalI);
                            UnityInterface.tellUnityModulesData(new Gson().toJson(new ModulesInfo2Unity(1003, stepInfo.POSTURE)));
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            finalHolder.vPoseTimeAnimPoint.setVisibility(View.INVISIBLE);

                            lpAnimPoint.leftMargin = animPointStartMargen;
                            finalHolder.vPoseTimeAnimPoint.setLayoutParams(lpAnimPoint);
                            finalHolder.imgPose.setAlpha(1f);
                            // After the move, the strip scrolls to show this step's delay icon if
                            // it has a delay, otherwise the next pose icon.
                            if (info.delayTime > 0) {
                                int[] location = new int[2];
                                finalHolder.imgDelay.getLocationOnScreen(location);
                                int right = location[0] + finalHolder.imgDelay.getWidth();
                                if (right > poseListViewRightLimit) {
                                    svPosePlay.smoothScrollBy(right - poseListViewRightLimit, 0);
                                }
                            } else if (finalI + 1 < mServoPoseViewHolderList.size()) {
                                final ServoPoseViewHolder tempServoPoseViewHolder = mServoPoseViewHolderList.get(finalI + 1);
                                if (mServoPoseList.get(finalI + 1).executeTime > 0) {
                                    int[] location = new int[2];
                                    tempServoPoseViewHolder.imgPose.getLocationOnScreen(location);
                                    int right = location[0] + tempServoPoseViewHolder.imgPose.getWidth();
                                    if (right > poseListViewRightLimit) {
                                        svPosePlay.smoothScrollBy(right - poseListViewRightLimit, 0);
                                    }
                                }
                            }
                        }
                    });
                    mServoPoseAnimatorList.add(animationPoseTime);
                }

                // The delay animator is added even for a zero delay, as for the first step.
                ValueAnimator animation = ValueAnimator.ofInt(0, add * 2 + finalHolder.vDelayTime.getWidth());
                animation.setDuration((int) Math.ceil(info.delayTime * 1000.0));
                final RelativeLayout.LayoutParams lpAnimPoint = (RelativeLayout.LayoutParams) finalHolder.vDelayTimeAnimPoint.getLayoutParams();
                final int animPointStartMargen = lpAnimPoint.leftMargin;
                animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        if (value - add > 0 && value - add <= finalHolder.vDelayTime.getWidth()) {
                            ViewGroup.LayoutParams lpAnim = finalHolder.vDelayTimeAnim.getLayoutParams();
                            lpAnim.width = value - add;
                            finalHolder.vDelayTimeAnim.setLayoutParams(lpAnim);
                        }
                        //更新延时圆点位置
                        lpAnimPoint.leftMargin = animPointStartMargen + value;
                        finalHolder.vDelayTimeAnimPoint.setLayoutParams(lpAnimPoint);
                    }
                });
                animation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        StepInfo stepInfo = mServoPoseList.get(finalI);
                        finalHolder.vDelayTimeAnimPoint.setVisibility(View.VISIBLE);
                        Timber.i("onAnimationStart: 动画开始 发送命令 延时 " + "finalI = " + finalI + " stepIndex = " + stepInfo.stepIndex + " :" + new Gson().toJson(stepInfo));
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Timber.i("onAnimationEnd: 动画结束");
                        finalHolder.vDelayTimeAnimPoint.setVisibility(View.INVISIBLE);
                        lpAnimPoint.leftMargin = animPointStartMargen;
                        finalHolder.vDelayTimeAnimPoint.setLayoutParams(lpAnimPoint);
                        finalHolder.imgDelay.setAlpha(1f);
                        if (finalI + 1 < mServoPoseViewHolderList.size()) {
                            final ServoPoseViewHolder tempServoPoseViewHolder = mServoPoseViewHolderList.get(finalI + 1);
                            if (mServoPoseList.get(finalI + 1).executeTime > 0) {
                                int[] location = new int[2];
                                tempServoPoseViewHolder.imgPose.getLocationOnScreen(location);
                                int right = location[0] + tempServoPoseViewHolder.imgPose.getWidth();
                                if (right > poseListViewRightLimit) {
                                    svPosePlay.smoothScrollBy(right - poseListViewRightLimit, 0);
                                }
                            }
                        }

                    }
                });
                mServoPoseAnimatorList.add(animation);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure stops building; the animators collected so far still play.
                return;
            }
        }
        // LinearInterpolator on the set moves the point at constant speed through every bar.
        previewAnimatorSet = new AnimatorSet();
        previewAnimatorSet.setInterpolator(new LinearInterpolator());
        previewAnimatorSet.playSequentially(mServoPoseAnimatorList);
        previewAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                ServoPoseViewHolder holder = mServoPoseViewHolderList.get(0);
                if (holder != null) {
                    holder.imgPose.setAlpha(1f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both end and cancel query Unity's lock state after 500 ms and restore the normal
                // strip.
                mHandler.sendEmptyMessageDelayed(1, 500);
                setViewOnPreviewFinish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Timber.i("onAnimationCancel: 动画全部终止");
                mHandler.sendEmptyMessageDelayed(1, 500);
                setViewOnPreviewFinish();
            }
        });
        previewAnimatorSet.start();
    }

    /**
     * Restores the play button, rebinds every item in the normal state and re-enables both add
     * buttons.
     */
    @Override
    public void setViewOnPreviewFinish() {
        imgPlay.setImageResource(R.drawable.icon_play);
        tvPlay.setText(R.string.cr_custom_action_servo_type);

        refreshAllPoseItemView(STATE_NORMAL);

        setAddDelayOnEndButtonClickable(1.0f, true);
        setAddPoseOnEndButtonClickable(1.0f, true);
    }

    /**
     * Grows the delay bar from 0 to the default width, minWidth + (1 - 0.5) * delayWidthUnity, and
     * the icon to dp_55 over 300 ms; both stay invisible while growing and are shown and scrolled
     * into view at the end. The caller sets delayTime first.
     */
    public void delayViewAddAnim(int position, ServoPoseViewHolder holder) {
        ViewGroup.LayoutParams lp;
        lp = holder.rlDelayTime.getLayoutParams();
        lp.width = 0;
        holder.rlDelayTime.setLayoutParams(lp);
        ViewGroup.LayoutParams lpImg = holder.imgDelay.getLayoutParams();
        lpImg.width = 0;
        holder.imgDelay.setLayoutParams(lpImg);
        int targetWidth = Math.round(minWidth + (defaultDelayTimes - minDelayTimes) * delayWidthUnity);
        int targetImgWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_55);
        ValueAnimator va = ValueAnimator.ofFloat(0, 1f);
        va.setDuration(ITEM_ANIM_DURATION);
        va.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            lp.width = Math.round(targetWidth * value);
            holder.rlDelayTime.setLayoutParams(lp);
            lpImg.width = Math.round(targetImgWidth * value);
            holder.imgDelay.setLayoutParams(lpImg);
            holder.itemView.requestLayout();
            llPosePlay.requestLayout();
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Timber.i("onAnimationStart: ");
                holder.rlDelayTime.setVisibility(View.INVISIBLE);
                holder.imgDelay.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Timber.i("onAnimationEnd: ");
                holder.rlDelayTime.setVisibility(View.VISIBLE);
                holder.imgDelay.setVisibility(View.VISIBLE);

                int[] location = new int[2];
                holder.imgDelay.getLocationOnScreen(location);
                int right = location[0] + holder.imgDelay.getWidth();
                if (right > poseListViewRightLimit) {
                    svPosePlay.smoothScrollBy(right - poseListViewRightLimit, 0);
                }

                if (!User_SP.isServoGuideStep5Finish()) {
                    isGuide = true;
                    showServoGuideStep5(holder.imgDelay);
                }
            }
        });
        va.start();
    }

    /**
     * Shrinks the delay bar and icon from their measured widths to 0 over 300 ms, then hides them;
     * the caller has already set delayTime to 0.
     */
    public void delayViewRemoveAnim(int position, ServoPoseViewHolder holder) {
        ViewGroup.LayoutParams lp;
        lp = holder.rlDelayTime.getLayoutParams();
        final int delayTimeWidth = holder.rlDelayTime.getWidth();

        ViewGroup.LayoutParams lpImg = holder.imgDelay.getLayoutParams();
        final int imgDelayWidth = holder.imgDelay.getWidth();

        ValueAnimator va = ValueAnimator.ofFloat(1f, 0f);
        va.setDuration(ITEM_ANIM_DURATION);
        va.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            lp.width = Math.round(delayTimeWidth * value);
            holder.rlDelayTime.setLayoutParams(lp);
            lpImg.width = Math.round(imgDelayWidth * value);
            holder.imgDelay.setLayoutParams(lpImg);
            holder.itemView.requestLayout();
            llPosePlay.requestLayout();
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Timber.i("onAnimationStart: ");
                holder.rlDelayTime.setVisibility(View.INVISIBLE);
                holder.imgDelay.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Timber.i("onAnimationEnd: ");
                holder.rlDelayTime.setVisibility(View.GONE);
                holder.imgDelay.setVisibility(View.GONE);

            }
        });
        va.start();
    }

    /**
     * Inserts the step and its view at position at once, at zero width, then grows the time bar to
     * its target and the icon to dp_55 over 300 ms. At the end it scrolls the icon into view and
     * rebinds from position onwards, or the whole strip in insert mode, so shifted items get
     * listeners with their new index.
     */
    public void poseViewAddAnim(int position, ServoPoseViewHolder holder, StepInfo info) {
        int targetWidth = Math.round(info.executeTime / poseTimeUnity * poseWidthUnity + minWidth);
        ViewGroup.LayoutParams lp;
        lp = holder.rlPostTime.getLayoutParams();
        lp.width = 0;
        holder.rlPostTime.setLayoutParams(lp);
        int targetImgPoseWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_55);
        ViewGroup.LayoutParams lpImg = holder.imgPose.getLayoutParams();
        lpImg.width = 0;
        holder.imgPose.setLayoutParams(lpImg);

        // Inserted before the animation starts, so list, holders and children already hold the new
        // step while it grows.
        addDataAndView(position, holder, info);
        ValueAnimator va = ValueAnimator.ofFloat(0, 1f);
        va.setDuration(ITEM_ANIM_DURATION);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                lp.width = Math.round(targetWidth * value);
                holder.rlPostTime.setLayoutParams(lp);

                lpImg.width = Math.round(targetImgPoseWidth * value);
                holder.imgPose.setLayoutParams(lpImg);

                holder.itemView.requestLayout();
                llPosePlay.requestLayout();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                holder.rlPostTime.setVisibility(View.INVISIBLE);
                holder.imgPose.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                holder.rlPostTime.setVisibility(View.VISIBLE);
                holder.imgPose.setVisibility(View.VISIBLE);

                int[] location = new int[2];
                holder.imgPose.getLocationOnScreen(location);
                int right = location[0] + holder.imgPose.getWidth();
                if (right > poseListViewRightLimit) {
                    svPosePlay.smoothScrollBy(right - poseListViewRightLimit, 0);
                }
                if (isInsertServoPose) {
                    refreshAllPoseItemView(STATE_INSERT_POSE);
                } else {
                    refreshAllPoseItemView(STATE_NORMAL, position, mServoPoseList.size());
                }
                // Guide 4 runs once, when the second pose has just been added.
                if (!User_SP.isServoGuideStep4Finish() && mServoPoseViewHolderList != null && mServoPoseViewHolderList.size() == 2) {
                    isGuide = true;
                    showServoGuideStep4(mServoPoseViewHolderList.get(1).imgPose);
                }
            }
        });

        va.start();
    }

    /**
     * Shrinks all four parts of the item to zero, then removes step, view and holder and rebinds
     * from position so the items after it get their new index.
     */
    public void poseViewRemoveAnim(int position, ServoPoseViewHolder holder) {

        ViewGroup.LayoutParams lpPose = holder.rlPostTime.getLayoutParams();
        final int poseTimeWidth = holder.rlPostTime.getWidth();
        ViewGroup.LayoutParams lpImgPose = holder.imgPose.getLayoutParams();
        final int imgPoseWidth = holder.imgPose.getWidth();

        ViewGroup.LayoutParams lpDelay = holder.rlDelayTime.getLayoutParams();
        final int delayTimeWidth = holder.rlDelayTime.getWidth();
        ViewGroup.LayoutParams lpImgDelay = holder.imgDelay.getLayoutParams();
        final int imgDelayWidth = holder.imgDelay.getWidth();


        ValueAnimator va = ValueAnimator.ofFloat(1f, 0);
        va.setDuration(ITEM_ANIM_DURATION);
        va.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            lpPose.width = Math.round(poseTimeWidth * value);
            holder.rlPostTime.setLayoutParams(lpPose);
            lpImgPose.width = Math.round(imgPoseWidth * value);
            holder.imgPose.setLayoutParams(lpImgPose);

            lpDelay.width = Math.round(delayTimeWidth * value);
            holder.rlDelayTime.setLayoutParams(lpDelay);
            lpImgDelay.width = Math.round(imgDelayWidth * value);
            holder.imgDelay.setLayoutParams(lpImgDelay);

            holder.itemView.requestLayout();
            llPosePlay.requestLayout();
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                holder.rlPostTime.setVisibility(View.INVISIBLE);
                holder.imgPose.setVisibility(View.INVISIBLE);

                holder.rlDelayTime.setVisibility(View.INVISIBLE);
                holder.imgDelay.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Data removal waits for the shrink to finish, so indices stay valid during the
                // animation.
                removeDataAndView(position);
                showEmptyPoseOnDataListChanged();
                refreshAllPoseItemView(STATE_NORMAL, position, mServoPoseList.size());
            }
        });
        va.start();
    }

    public void showActionNameEditDialog(int tvContent, int btnConfirmString, int btnCancelString, boolean isExitAction) {
        // An explicit save of an empty list is refused with a toast; the exit path skips this
        // check.
        if (!isExitAction && (mServoPoseList == null || mServoPoseList.size() <= 0)) {
            showNegativeToast(R.string.cr_custom_data_null_nosave, "");
            return;
        }
        // The presenter builds the dialog from the dirty flag and the texts; a null result shows
        // nothing.
        BaseNoTitleDialogFragment2 baseNoTitleDialogFragment = mPresenter.createNameActionDialog(isNeedSave, tvContent, btnConfirmString, btnCancelString, isExitAction);
        if (baseNoTitleDialogFragment != null)
            showDialog(baseNoTitleDialogFragment, "name_action_dialog", true);

    }

    /**
     * Records the saved index as mActionId and clears the dirty flag before finish(), so finish()
     * does not open the save dialog again.
     */
    @Override
    public void saveAction(boolean exitCurrentPage, int actIndex) {
        mActionId = actIndex;
        Timber.i("saveAction");
        setNeedSaveState(false);
        showPositiveToast(R.string.cr_save_success, "");
        if (exitCurrentPage) {
            finish();
        }
    }

    /**
     * Opens the editor for a new action; the overload below passes servo_action_id, which
     * initArguments reads.
     */
    public static void startServoActionFragment(View view) {
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.servo_action_edit_fragment);
    }

    public static void startServoActionFragment(View view, int actionId) {
        Bundle bundle = new Bundle();
        bundle.putInt("servo_action_id", actionId);
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.servo_action_edit_fragment, bundle);
    }

    /**
     * Highest segment id in use; raised for each new group and each group paste, and written to
     * members by setConfirmGroupItem.
     */
    private int lastSegmentIndex = 0;

    /**
     * Actions of the delay menu, acting on positionDelayMenuActOn; on a group start they delete,
     * copy or dissolve the whole group.
     */
    public class MyServoDelayMenuListener implements ServoDelayMenuLayout.ServoDelayMenuListener {

        @Override
        public void onDeleteMenuClick() {
            Timber.i("onDeleteMenuClick: %d", positionPoseMenuActOn);
            dismissServoDelayMenu();
            if (mServoPoseList == null) {
                return;
            }
            if (positionDelayMenuActOn != -1 && positionDelayMenuActOn < mServoPoseList.size()) {
                StepInfo stepInfo = mServoPoseList.get(positionDelayMenuActOn);
                // A group is deleted from its last step back to the start so earlier indices stay
                // valid. Example: a start at 3 with groupNumber 4 removes 6, 5, 4, then 3.
                if (stepInfo != null && (stepInfo.isGroupNode == 1)) {
                    if (mServoPoseList.size() >= positionDelayMenuActOn + stepInfo.groupNumber) {
                        int startPos = positionDelayMenuActOn;
                        int endPos = positionDelayMenuActOn + stepInfo.groupNumber - 1;
                        for (int i = endPos; i >= startPos; i--) {
                            // If the step before the group is not grouped, the item after the
                            // group gets the dp_m_17 margin back before the removals.
                            if (i == endPos && positionDelayMenuActOn >= 1 && mServoPoseList.size() > positionDelayMenuActOn - 1 && mServoPoseList.get(positionDelayMenuActOn - 1).segmentIndex == 0) {
                                if (mServoPoseList.size() > endPos + 1) {
                                    setRlTimeLayoutOffset(getResources().getDimensionPixelOffset(R.dimen.dp_m_17), mServoPoseViewHolderList.get(endPos + 1));
                                }
                            }
                            removeDataAndView(i);
                        }
                        refreshAllPoseItemView(STATE_NORMAL);
                    }
                } else {
                    // A plain delay is set to 0, which later bindings treat as no delay, then its
                    // bar shrinks away.
                    mServoPoseList.get(positionDelayMenuActOn).delayTime = 0;

                    delayViewRemoveAnim(positionDelayMenuActOn, mServoPoseViewHolderList.get(positionDelayMenuActOn));
                }

                setNeedSaveState(true);

            }
        }

        @Override
        public void onCopyGroupMenuClick() {
            Timber.i("positionDelayMenuActOn: %d", positionDelayMenuActOn);
            // Copy mode for a whole group, bound in STATE_COPY_GROUP_POSE.
            clickCopy(STATE_COPY_GROUP_POSE, positionDelayMenuActOn, STATE_COPY_GROUP_POSE);
        }

        /**
         * Dissolves the group: members get segmentIndex 0, the start loses its badge, hidden
         * members are shown again with their delay bars and the dp_m_17 margin, and the start's
         * group marks are cleared last.
         */
        @Override
        public void onCancleGroupMenuClick() {
            Timber.i("onCancleGroupMenuClick   positionDelayMenuActOn: %d", positionDelayMenuActOn);
            dismissServoDelayMenu();
            if (mServoPoseList != null && mServoPoseList.size() > positionDelayMenuActOn) {
                StepInfo stepInfo = mServoPoseList.get(positionDelayMenuActOn);
                if (stepInfo != null) {
                    // Members are the start through start + groupNumber - 1; the loop runs only if
                    // every member has a holder.
                    int endPos = positionDelayMenuActOn + stepInfo.groupNumber - 1;
                    if (mServoPoseViewHolderList != null && mServoPoseViewHolderList.size() >= endPos + 1) {
                        for (int i = positionDelayMenuActOn; i <= endPos; i++) {
                            if (mServoPoseList.size() > i) {
                                mServoPoseList.get(i).segmentIndex = 0;
                            }
                            ServoPoseViewHolder holder = mServoPoseViewHolderList.get(i);
                            if (holder != null) {
                                if (i == positionDelayMenuActOn) {
                                    setGroupPoseBgIsShow(false, holder, "", i);
                                } else {
                                    setRlTimeLayoutOffset(getResources().getDimensionPixelOffset(R.dimen.dp_m_17), holder);
                                    if (mServoPoseList != null && mServoPoseList.size() > i) {
                                        StepInfo mInfo = mServoPoseList.get(i);
                                        if (mInfo != null && mInfo.delayTime > 0) {
                                            holder.imgDelay.setVisibility(View.VISIBLE);
                                            holder.rlDelayTime.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    holder.itemView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    // The item after the group returns to the dp_m_17 margin.
                    if (mServoPoseViewHolderList != null && mServoPoseViewHolderList.size() > endPos + 1) {
                        setRlTimeLayoutOffset(getResources().getDimensionPixelOffset(R.dimen.dp_m_17), mServoPoseViewHolderList.get(endPos + 1));
                    }
                    stepInfo.isGroupNode = 0;
                    stepInfo.groupNumber = 0;
                }
            }
            setNeedSaveState(true);
        }
    }

    /**
     * Tag codes "1" to "4" pick the green, red, blue and purple icons; null, empty or any other
     * value gives the plain icon.
     */
    private void setImgPoseResource(String rgb, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        int resID = R.drawable.icon_pose;
        if (!TextUtils.isEmpty(rgb)) {
            switch (rgb) {
                case "1":
                    resID = R.drawable.icon_pose_green;
                    break;
                case "2":
                    resID = R.drawable.icon_pose_red;
                    break;
                case "3":
                    resID = R.drawable.icon_pose_blue;
                    break;
                case "4":
                    resID = R.drawable.icon_pose_purple;
                    break;
                default:
                    break;
            }
        }
        imageView.setImageResource(resID);

    }

    /**
     * Sets the confirmed-group background of an item and shows or hides its
     * confirmViewGroupZhanweiBg; indices without a holder are ignored.
     */
    private void setConfirmGroupBg(int position, Drawable drawable, int visibility) {
        if (mServoPoseViewHolderList != null && mServoPoseViewHolderList.size() > position) {
            ServoPoseViewHolder holder = mServoPoseViewHolderList.get(position);
            holder.confirmViewGroupBg.setBackground(drawable);
            holder.confirmViewGroupZhanweiBg.setVisibility(visibility);
        }
    }

    /**
     * Draws or clears the selection highlight behind an item, and a null drawable hides it. A full
     * piece spans the whole item; a cap starts right of the time bar at dp_55 wide or, when the
     * step has a delay, reaches across the rest of the item plus dp_33_5 (dp_16 after a grouped
     * step). Returns the holder, or null when the index has none.
     */
    private ServoPoseViewHolder setGroupBackGroundView(int position, boolean isAllRight, Drawable drawable) {
        if (mServoPoseViewHolderList == null || mServoPoseViewHolderList.size() <= position) {
            return null;
        }
        ServoPoseViewHolder holder = mServoPoseViewHolderList.get(position);
        if (holder == null) {
            return null;
        }
        if (holder.confirmViewGroupZhanweiBg.getVisibility() == View.VISIBLE) {
            holder.confirmViewGroupZhanweiBg.setVisibility(View.GONE);
        }
        if (drawable == null) {
            holder.view.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.view.getLayoutParams();
            if (isAllRight) {
                layoutParams.width = holder.itemView.getWidth();
                layoutParams.leftMargin = 0;
                layoutParams.removeRule(RelativeLayout.RIGHT_OF);
            } else {
                layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.dp_55);
                if (mServoPoseList != null && mServoPoseList.size() > position) {
                    StepInfo info = mServoPoseList.get(position);
                    if (info != null && info.delayTime > 0) {
                        int offsetWidth = getResources().getDimensionPixelOffset(R.dimen.dp_33_5);
                        if (position > 0) {
                            StepInfo stepInfo = mServoPoseList.get(position - 1);
                            if (stepInfo != null && stepInfo.segmentIndex != 0) {
                                offsetWidth = getResources().getDimensionPixelOffset(R.dimen.dp_16);
                            }
                        }
                        layoutParams.width = holder.itemView.getWidth() - holder.rlPostTime.getWidth() + offsetWidth;
                    }
                }
                layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_m_16);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, holder.rlPostTime.getId());
            }
            holder.view.setLayoutParams(layoutParams);
            holder.view.setBackground(drawable);
            holder.view.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    /**
     * Shows or hides a group start's badge, count and group icon; while they are shown, a delay
     * the step has is hidden, and hiding them shows it again.
     */
    private void setGroupPoseBgIsShow(boolean isShow, ServoPoseViewHolder holder, String number, int position) {
        if (holder != null) {
            holder.confirmViewGroupBg.setVisibility(isShow ? View.VISIBLE : View.GONE);
            holder.groupTextNumber.setVisibility(isShow ? View.VISIBLE : View.GONE);
            holder.groupTextNumber.setText(number);
            holder.imgPoseGroup.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (mServoPoseList != null && mServoPoseList.size() > position) {
                StepInfo info = mServoPoseList.get(position);
                if (info != null && info.delayTime > 0) {
                    holder.rlDelayTime.setVisibility(isShow ? View.GONE : View.VISIBLE);
                    holder.imgDelay.setVisibility(isShow ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

}
