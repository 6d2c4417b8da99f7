/*
 * A screen for building a steering action from three direction steps: forward (step 1), left (step
 * 3) and right (step 4). Step 2 (backward) is derived from step 1. The presenter loads the step
 * list, splits it into per-step posture and rotate maps, and reports which directions hold data
 * through setStepView. Tapping a direction either opens the edit screen or, if that direction
 * already has data, shows a bubble offering posture or speed editing. Edit results return through
 * editStepDataSuccess, which rewrites the affected StepInfo and rebuilds the UI. Saving needs all
 * three directions. The joystick preview and emergency stop talk to the presenter, and the 3D
 * model is driven through UnityInterface on entry and exit.
 */
package com.lanbera.neuro.configuration.custom.action.newsteering;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbera.neuro.NavGraphMainDirections;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseNoTitleDialogFragment2;
import com.lanbera.neuro.base.BaseTitleFragment;
import com.lanbera.neuro.configuration.bean.ActionInfo;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.device.bean.StepInfo;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.JsonTricks;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.MatchUtils;
import com.lanbera.neuro.utils.ParcelHelper;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.widget.SteeringWheelEditViewLayout;
import com.lanbera.neuro.widget.SteeringWheelLayout;
import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * The presenter is injected through the annotations and carries the data logic. This fragment
 * keeps only UI state and the three per-direction flags.
 */
@RequiresPresenter(SteeringActionHomePresenter.class)
public class SteeringActionHomeFragment extends BaseTitleFragment<SteeringActionHomePresenter> implements
        SteeringActionHomeView {

    @BindView(R.id.base_back)
    ImageView baseBack;
    @BindPresenter
    SteeringActionHomePresenter mPresenter;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.right_icon)
    ImageView saveData;
    @BindView(R.id.v_steering_wheel)
    SteeringWheelLayout vSteeringWheel;
    @BindView(R.id.cl_steering_wheel_preview)
    ConstraintLayout clSteeringWheelPreview;
    @BindView(R.id.img_cancel_preview)
    ImageView imgCancelPreview;
    @BindView(R.id.img_full_stop)
    ImageView imgFullStop;
    @BindView(R.id.steeringWheelEditLayout)
    SteeringWheelEditViewLayout steeringWheeEditlLayout;
    @BindView(R.id.hitText)
    TextView hitText;

    /**
     * Set to the activity window's decor view each time the bubble is shown, and used again by
     * hitBubbleDialog to remove it.
     */
    ViewGroup decorView;
    /**
     * Inflated on the first showBubbleDialog and reused afterwards, so its click listeners are
     * bound only once.
     */
    View bubbleDialog;
    private BubbleViewHolder bubbleViewHolder;
    /**
     * -1新建， 其他 编辑
     */
    private int mActionId = -1;
    /**
     * Set true after any successful step edit and false after a save. While true, the back button
     * asks before leaving instead of exiting at once.
     */
    boolean isSave;
    /**
     * Chooses the route in finish(): true pops the back stack, false navigates to the
     * configuration menu.
     */
    public boolean isFromGraphical = false;

    List<StepInfo> mSteeringStepList;//当前的每一步数据
    /**
     * Written only by setStepView, for steps 1, 3 and 4. All three must be true before playback,
     * saving or the save-on-exit prompt become available.
     */
    boolean stepUpHasData, stepLeftHasData, stepRightHasData;

    /**
     * The direction most recently opened from a click. editStepDataSuccess uses it to decide which
     * StepInfo receives the returned data, so it must be set before the edit screen opens.
     */
    int stepIndex;
    /**
     * Both maps are keyed by step index and filled by the presenter's splitSteeringPose. Their
     * per-step lists are handed to the edit screen as arguments.
     */
    private SparseArray<ArrayList<ModelPostureInfo>> mStepsPostureMap = new SparseArray<>();
    private SparseArray<ArrayList<ModelPostureInfo>> mStepsRotateMap = new SparseArray<>();

    @Override
    public int setContentView() {
        return R.layout.fragment_steering_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        isOnViewCreated = false;
        title.setText(LanguageUtils.getLanguageString(R.string.cr_cu_wheel_set));
        saveData.setVisibility(View.VISIBLE);
        ViewLayoutUtils.setRightGravity(saveData);
        onViewClick();
        // Configures the 3D model for this editor. finish() sends the matching teardown calls.
        sendUnityData();
    }

    @Override
    public void initArguments(Bundle bundle) {
        // When a key is absent the defaults stay in place: action id -1, meaning a new action, and
        // isFromGraphical false.
        if (bundle != null) {
            if (bundle.containsKey("steering_action_id")) {
                mActionId = bundle.getInt("steering_action_id");
            }
            if (bundle.containsKey("is_from_graphical")) {
                isFromGraphical = bundle.getBoolean("is_from_graphical");
            }
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        //监听动作结构改变
        mPresenter.monitorConfigurationStruct();
        // The step list must be loaded before initUI, because initUI splits it into the posture
        // and rotate maps.
        mSteeringStepList = mPresenter.getSteeringPoseList(mActionId);
        mPresenter.mointorEditStep();//监听动作编辑返回的数据

        initUI();
    }

    private void initUI() {
        //根据每一步的数据内容，解析出姿态、速度
        mPresenter.splitSteeringPose(mSteeringStepList, mStepsPostureMap, mStepsRotateMap);
        // Runs after splitSteeringPose so that it reads the flags refreshed through setStepView.
        // The play button and hint are switched together: play appears and the hint hides only
        // when all three directions have data.
        steeringWheeEditlLayout.setImgPlayButtonVisibility(
                stepUpHasData && stepLeftHasData && stepRightHasData
                        ? 1 : 0
        );
        hitText.setVisibility(
                stepUpHasData && stepLeftHasData && stepRightHasData
                        ? View.GONE : View.VISIBLE
        );
    }

    /**
     * 设置方向状态
     *
     * @param step     方向枚举
     * @param hasData  是否有数据
     */
    @Override
    public void setStepView(int step, boolean hasData) {
        // Only directions 1, 3 and 4 have lights and buttons. Any other step value, including 2,
        // changes nothing. The values 1 and 0 passed to the layout mirror hasData.
        if (step == 1) { //设置方向灯的状态
            stepUpHasData = hasData;
            steeringWheeEditlLayout.setSteeringUpLightBg(hasData ? 1: 0);
            steeringWheeEditlLayout.setImgUpButton(hasData ? 1: 0);
        } else if (step == 3) {
            stepLeftHasData = hasData;
            steeringWheeEditlLayout.setSteeringLeftLightBg(hasData ? 1: 0);
            steeringWheeEditlLayout.setImgLeftButton(hasData ? 1: 0);
        } else if (step == 4) {
            stepRightHasData = hasData;
            steeringWheeEditlLayout.setSteeringRightLightBg(hasData ? 1: 0);
            steeringWheeEditlLayout.setImgRightButton(hasData ? 1: 0);
        }
    }

    private void onViewClick() {
        //姿态 和 方向键 按键响应事件
        steeringWheeEditlLayout.setSteeronClickListener((current_step, itemView) -> {
            //点击设置哪个步骤的灯， 每一步都有单独的响应事件
            //方向灯
            if (current_step == 1) {
                // A direction with data is highlighted (state 2) and offered the bubble. An empty
                // direction goes straight to the editor as a new step, with posture mode 0 and
                // edit flag -1. The other two lights are then reset to 1 or 0 so that only the
                // tapped one stays highlighted.
                stepIndex = current_step;
                if (stepUpHasData) {
                    steeringWheeEditlLayout.setSteeringUpLightBg(2);
                    showBubbleDialog(itemView);
                } else {
                    startSteeringActionEditFragment(current_step, 0, -1);
                }
                // 状态灯只能选择一个
                steeringWheeEditlLayout.setSteeringLeftLightBg(stepLeftHasData ? 1:0);
                steeringWheeEditlLayout.setSteeringRightLightBg(stepRightHasData ? 1:0);
            } else if (current_step == 3) {
                stepIndex = current_step;
                if (stepLeftHasData) {
                    steeringWheeEditlLayout.setSteeringLeftLightBg(2);
                    showBubbleDialog(itemView);
                } else {
                    startSteeringActionEditFragment(current_step, 0, -1);
                }
                steeringWheeEditlLayout.setSteeringRightLightBg(stepRightHasData ? 1:0);
                steeringWheeEditlLayout.setSteeringUpLightBg(stepUpHasData ? 1:0);
            } else if (current_step == 4) {
                stepIndex = current_step;
                if (stepRightHasData) {
                    steeringWheeEditlLayout.setSteeringRightLightBg(2);
                    showBubbleDialog(itemView);
                } else {
                    startSteeringActionEditFragment(current_step, 0, -1);
                }
                // 状态灯只能选择一个
                steeringWheeEditlLayout.setSteeringUpLightBg(stepUpHasData ? 1:0);
                steeringWheeEditlLayout.setSteeringLeftLightBg(stepLeftHasData ? 1:0);
            } else if (current_step == 5) { // step == 5
                // Step 5 opens the joystick preview instead of editing. It is blocked when
                // MatchUtils.checkBrainState fails.
                if (!MatchUtils.checkBrainState(mPresenter.mDataManager, SteeringActionHomeFragment.this))
                    return;
                //弹出摇杆
                showSteeringWheel();
            }
        });

        ViewClickUtils.setClick(baseBack, v -> {
            // With unsaved edits, a complete action offers to save before leaving, while an
            // incomplete one only asks to confirm discarding. With no edits it exits directly.
            if (isSave) {
                if (stepLeftHasData && stepRightHasData && stepUpHasData) {//都有
                    showActionNameEditDialog(R.string.cr_cu_save_update, R.string.cr_cu_save,
                            R.string.cr_cu_no_save, true);
                } else {
                    showConfirmdialog();
                }
            } else {
                //退出
                finish();
            }
        });
        ViewClickUtils.setClick(saveData, v1 -> {
            if (stepLeftHasData && stepRightHasData && stepUpHasData) {
                // A complete action opens the name dialog, titled for a new name when mActionId is
                // -1 and for overwriting otherwise. If nothing exists, a generic toast is shown.
                // Otherwise the toast names one missing direction, checked in the order left,
                // forward, right; for example, missing both forward and right reports only
                // forward.
                showActionNameEditDialog(mActionId == -1? R.string.cr_cu_act_newname : R.string.cr_cu_recove_act, R.string.cr_save,
                        R.string.cr_cancel, false);
            } else if (!stepLeftHasData && !stepRightHasData && !stepUpHasData) {
                showNegativeToast(R.string.cr_custom_data_null_nosave, "");
            } else if (!stepLeftHasData) {//左
                showNegativeToast(
                        String.format(getStringByResId(R.string.steering_save_request_step), getStepString(3))
                                .toLowerCase(), "");
            } else if (!stepUpHasData) {
                showNegativeToast(
                        String.format(getStringByResId(R.string.steering_save_request_step), getStepString(1))
                                .toLowerCase(), "");
            } else if ((!stepRightHasData)) {//右
                showNegativeToast(
                        String.format(getStringByResId(R.string.steering_save_request_step), getStepString(4))
                                .toLowerCase(), "");
            }
        });
        ViewClickUtils.setClick(imgCancelPreview, v -> hideSteeringWheel());
        ViewClickUtils.setClick(imgFullStop, v -> {//急停
            if (!MatchUtils.checkBrainState(mPresenter.mDataManager, SteeringActionHomeFragment.this))
                return;
            mPresenter.sendFullStop();
        });
        setSteeringWheel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The preview action is bound to the wheel's centre key before the presenter starts the
     * preview.
     */
    private void showSteeringWheel() {
        if (clSteeringWheelPreview != null) {
            clSteeringWheelPreview.setVisibility(View.VISIBLE);
        }
        //设置摇杆按钮
        vSteeringWheel.bindMotion2CenterKey(mPresenter.getPreviewAction());
        mPresenter.startPreviewSteeringWheel();
    }

    /**
     * The view checks guard against a torn-down layout. The presenter's preview is stopped in
     * every case.
     */
    private void hideSteeringWheel() {
        if (clSteeringWheelPreview != null) {
            clSteeringWheelPreview.setVisibility(View.GONE);
        }
        if (vSteeringWheel != null) {
            vSteeringWheel.clearMotionKeyView();
        }
        mPresenter.stopPreviewSteeringWheel();
    }

    private String getStepString(int current_step) {
        // Unknown values fall back to the forward string, because step is initialised to it and
        // the default case leaves it unchanged. Step 2 maps to backward.
        String step = getStringByResId(R.string.cr_custom_ru_forward);
        switch (current_step) {
            case 1: {
                step = getStringByResId(R.string.cr_custom_ru_forward);
            }
            break;
            case 2: {
                step = getStringByResId(R.string.cr_custom_ru_backward);
            }
            break;
            case 3: {
                step = getStringByResId(R.string.cr_custom_ru_left_turn);
            }
            break;
            case 4: {
                step = getStringByResId(R.string.cr_custom_ru_right_turn);
            }
            break;
            default:
                break;
        }
        return step;
    }

    /**
     * Both buttons dismiss the dialog by its "tag_admin_dialog" tag, which must match the tag
     * passed to showDialog. Only the second button also leaves the screen.
     */
    private void showConfirmdialog() {
        //确认是否保存动作数据
        BaseNoTitleDialogFragment2 noTitleCommontDialog = BaseDialogFactory
                .createNoTitleCommontDialog(mContext, getString(R.string.cr_cu_continue),
                        getString(R.string.cr_user_skipupdate),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hideDialog(null, "tag_admin_dialog");
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hideDialog(null, "tag_admin_dialog");
                                finish();
                            }
                        },
                        LanguageUtils.getLanguageString(R.string.cr_cu_set_noall));
        int blueColor = ContextCompat.getColor(mContext, R.color.color_3782ff);
        noTitleCommontDialog.setCancleStoreBgColor(new int[]{blueColor});
        noTitleCommontDialog.setConfirmBgColor(new int[]{blueColor});
        noTitleCommontDialog.setCancleTextColor(blueColor);
        noTitleCommontDialog.setMessageColor(ContextCompat.getColor(mContext, R.color.black));
        showDialog(noTitleCommontDialog, "tag_admin_dialog");
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    public String getStringByResId(int resId) {
        //获取动态语言包内容
        return LanguageUtils.getLanguageString(resId);
    }

    /**
     * The presenter builds the dialog from isSave and isSaveDialog. Back-press calls pass true
     * with save and don't-save labels, while the save button passes false. A null dialog simply
     * shows nothing.
     */
    public void showActionNameEditDialog(int actionName, int er, int er2, boolean isSaveDialog) {
        Timber.i(JsonTricks.getSimpleString(mSteeringStepList));
        //弹出Dialog窗输入动作名称
        BaseNoTitleDialogFragment2 addAction2Dialog = mPresenter.createNameActionDialog(isSave, actionName, er, er2, isSaveDialog);

        if (addAction2Dialog != null) {
            showDialog(addAction2Dialog, "name_action_dialog", true);
        }
    }

    @Override
    public void editStepDataSuccess(StepEditData stepEditData) {//修改步骤成功后 更新数据
        // A null result is ignored. Any real result marks the action as unsaved.
        if (stepEditData == null){
            return;
        }
        isSave = true;
        ArrayList<ModelPostureInfo> currentStepTempPostureData = stepEditData.currentStepTempPostureData;
        ArrayList<ModelPostureInfo> currentStepTempRotateData = stepEditData.currentStepTempRotateData;
        //没有步骤数据时先创建步骤1-4
        if (mSteeringStepList.isEmpty()) {
            // On a brand-new action, steps 1 to 4 are created first so that the lookup below
            // always finds a match for stepIndex.
            for (int i = 1; i < 5; i++) {
                StepInfo step_info = createStepInfo(i);
                mSteeringStepList.add(step_info);
            }
        }

        StepInfo tempStep = null;
        //数据更新
        StepInfo step1 = null, step2 = null;
        // Finds the step matching stepIndex. When step 1 is being edited, it also captures steps 1
        // and 2 for mirroring.
        for (StepInfo stepList : mSteeringStepList) {
            //步骤1对步骤2有影响，动作的镜像问题
            if (stepIndex == 1){
                if (stepList.stepIndex == 1) {
                    step1 = stepList;
                }
                if (stepList.stepIndex == 2){
                    step2 = stepList;
                }
            }
            if (stepList.stepIndex == stepIndex){
                tempStep = stepList;
            }
        }
        if (tempStep != null){
            //编辑中步骤有数据
            List<ModelPostureInfo> tempPostureList = new ArrayList<>();
            // The step's POSTURE is replaced, not merged. Posture entries come first, then rotate
            // entries. If both lists are null or empty, the step ends up with an empty list.
            if (currentStepTempPostureData != null && !currentStepTempPostureData.isEmpty()){
                tempPostureList.addAll(currentStepTempPostureData);
            }
            if (currentStepTempRotateData != null && !currentStepTempRotateData.isEmpty()){
                tempPostureList.addAll(currentStepTempRotateData);
            }
            tempStep.stepIndex = stepIndex;
            tempStep.POSTURE = tempPostureList;
        }

        // Step 2 is rebuilt from the list that ParcelHelper.copyList returns for step 1, with
        // forward inverted only on entries whose rotate is true. Non-rotate entries keep their
        // values. If step 1 is now empty, step 2 is left as it was.
        if (stepIndex == 1 && step2 !=null && step1 != null &&
                step1.POSTURE != null && step1.POSTURE.size() > 0) {
            List<ModelPostureInfo> postureInfoSimple = ParcelHelper.copyList(step1.POSTURE);
            for (int j = 0; j < postureInfoSimple.size(); j++) {
                ModelPostureInfo postureInfo = postureInfoSimple.get(j);
                if (postureInfo != null && postureInfo.rotate) {
                    postureInfo.forward = !postureInfo.forward;
                }
            }
            //反向
            step2.POSTURE = postureInfoSimple;
        }
        // Re-splitting the updated list refreshes the maps and the direction flags used by the
        // next edit or save.
        initUI();
    }

    /**
     * Called once the presenter has saved. The "name_action_dialog" tag matches the one used in
     * showActionNameEditDialog.
     */
    @Override
    public void saveAction(boolean isExitPage) {
        //保存动作成功
        isSave = false;
        hideDialog(null, "name_action_dialog");
        showPositiveToast(getStringByResId(R.string.cr_save_success), "");

        if (isExitPage) {
            finish();
        }
    }

    public StepInfo createStepInfo(int step_index) {
        // Accepts indexes 0 to 4 and returns null outside that range. steeringIndex starts at -1,
        // and POSTURE starts empty rather than null.
        if (step_index < 0 || step_index > 4) {
            return null;
        } else {
            StepInfo step_info = new StepInfo();
            step_info.stepIndex = step_index;
            step_info.steeringIndex = -1;
            step_info.POSTURE = new ArrayList<>();
            return step_info;
        }
    }

    private void sendUnityData() {
        // Shows the 3D model with argument 0 and disables model clicks for both parameters.
        UnityInterface.tellUnityActionType(2);

        //3D
        tellUnityShow3DModel(0);//显示指定3D模型
        //可交互
        UnityInterface.tellUnityModelClickPermit(false, false);
    }

    private void tellUnityShow3DModel(int isZero) {
        //显示指定3D模型
        UnityInterface.tellUnityShow3DModel(isZero);
    }

    @Override
    public void finish() {// ===退出
        // Teardown undoes what sendUnityData set up: it clears presenter data and Unity rotate
        // data, shows the model with 1, disables clicks and unlocks the model. Only then does it
        // navigate and tell Unity the custom edit has ended.
        mPresenter.clearData();
        UnityInterface.tellUnityClearModuleRotateData();

        //3D
        tellUnityShow3DModel(1);//显示指定3D模型
        //可交互
        UnityInterface.tellUnityModelClickPermit(false, false);
        //锁定一级单元
        tellUnityLockModel(0);
        // Graphical callers get a plain pop. Other callers are sent to the configuration menu on
        // tab 2.
        if (isFromGraphical) {
            AppDataManager.getInstance().getNavigation(baseBack).popBackStack();
        } else {
            NavGraphMainDirections.ActionGlobalPopUpToUserConfigurationMenu menu = NavGraphMainDirections.actionGlobalPopUpToUserConfigurationMenu();
            menu.setTabId(2);
            AppDataManager.getInstance().getNavigation(baseBack).navigate(menu);
        }
        UnityInterface.tellUnityExitCustomEdit("");
    }

    @Override
    public void onConfigurationStructChanged() {

        // If the action structure changes while the wheel is visible, sending stops and the wheel
        // returns to state 1, so stale motions are not sent.
        if (vSteeringWheel != null && vSteeringWheel.getVisibility() == View.VISIBLE) {
            vSteeringWheel.stopSendData();
            vSteeringWheel.setState(1);
        }
    }

    private void setSteeringWheel() {
        // Dragging a bound key streams steering data to the presenter, and releasing sends a full
        // stop. The start callback does nothing.
        vSteeringWheel.setMode(0);
        vSteeringWheel.setState(1);
        vSteeringWheel.setOperationListener(new SteeringWheelLayout.OperationListener() {

            @Override
            public void onStartOperate(int forward, int rotary_angle, double power, ActionInfo centerKey, HashMap<Integer, HashMap<Integer, ModelPostureInfo>> supportMotions) {
            }

            @Override
            public void onStopOperate(int forward, int rotary_angle, double power, ActionInfo centerKey) {
                // The stop is sent only when MatchUtils.checkBrainState passes. Drag data below is
                // sent without that check.
                if (!MatchUtils.checkBrainState(mPresenter.mDataManager, SteeringActionHomeFragment.this))
                    return;
                mPresenter.sendFullStop();
            }

            @Override
            public void onBoundKeyDragging(int forward, int level, double power, ActionInfo centerKey, HashMap<Integer, HashMap<Integer, ModelPostureInfo>> supportMotions) {
                mPresenter.sendSteeringData(forward, level, power, supportMotions);
            }
        });
    }

    private void tellUnityLockModel(int isLock) {
        //锁定模型全部或只有一部分可以点击
        UnityInterface.tellUnityLockModel(isLock);
        // The Unity model is always locked or unlocked. The brain is told only when connected,
        // with isLock == 1 mapped to true.
        if (mPresenter.isBrainConnect()){
            mPresenter.sendLockAllModel(isLock == 1);
        }
    }

    /**
     * @param currentStep  方向步骤
     * @param modulePatern 0姿态 1速度
     */
    private void startSteeringActionEditFragment(int currentStep, int modulePatern, int OnOff) {
        // Fails early when MatchUtils.checkBrainState rejects, so no arguments are built and
        // stepIndex stays unchanged. The edit flag is -1 for a new step and 1 when coming from the
        // bubble.
        if (!MatchUtils.checkBrainState(mPresenter.mDataManager, SteeringActionHomeFragment.this))
            return;

        Bundle bundle = new Bundle();
        // Lists are attached only for steps the presenter has split. An empty direction opens the
        // editor with no prior data.
        if (mStepsPostureMap != null && mStepsPostureMap.indexOfKey(currentStep) >= 0) {
            bundle.putParcelableArrayList("step_info_posture", mStepsPostureMap.get(currentStep));
        }
        if (mStepsRotateMap != null && mStepsRotateMap.indexOfKey(currentStep) >= 0) {
            bundle.putParcelableArrayList("step_info_rotate", mStepsRotateMap.get(currentStep));
        }
        // Recorded here so that editStepDataSuccess applies the returned data to this direction.
        stepIndex = currentStep;
        bundle.putInt("stepIndex", currentStep);
        bundle.putInt("modPattern", modulePatern);
        bundle.putInt("isEdit", OnOff);
        SteeringActionEditFragment.startSteeringActionEditFragment(steeringWheeEditlLayout, bundle);
    }

    private void showBubbleDialog(View view) {
        decorView = (ViewGroup) mActivity.getWindow().getDecorView();
        // The layout is inflated and wired once. Both edit buttons close the bubble first, then
        // open the editor for the current stepIndex, in posture mode 0 or speed mode 1. Tapping
        // the root view also closes it.
        if (bubbleDialog == null) {
            bubbleDialog = LayoutInflater.from(mContext).inflate(R.layout.steer_bubble_dialog, null);
            //设置气泡背景色
            bubbleViewHolder = new BubbleViewHolder(bubbleDialog);

            ViewColorUtils.setShapeSolidBg(bubbleViewHolder.bubbleBg,
                    ContextCompat.getColor(mContext, R.color.white),
                    ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_15));

            //绑定按钮响应
            ViewClickUtils.setClick(bubbleViewHolder.editPostureView, view1 -> {
                hitBubbleDialog();
                startSteeringActionEditFragment(stepIndex, 0, 1);
            });
            ViewClickUtils.setClick(bubbleViewHolder.editSpeedView, view1 -> {
                hitBubbleDialog();
                startSteeringActionEditFragment(stepIndex, 1, 1);
            });
            //点击气泡外区域时隐藏气泡
            ViewClickUtils.setClick(bubbleDialog, view1 -> hitBubbleDialog());
        }

        // Added to the decor view on each call, which places it above the whole window.
        // hitBubbleDialog is its only removal.
        decorView.addView(bubbleDialog);

        ConstraintLayout.LayoutParams params = null;
        int[] localtion = new int[2];
        view.getLocationOnScreen(localtion);
        int width = view.getWidth();
        int height = view.getHeight();
        params = (ConstraintLayout.LayoutParams) bubbleViewHolder.bubbleBg.getLayoutParams();
        // The bubble is placed just right of the tapped view and centred vertically on it. For
        // example, with the view at screen y 400 and 40 px high, and dp_76 resolving to 152 px,
        // topMargin = 400 - (152 - 40) / 2 = 344. A 152 px block from 344 then centres on 420, as
        // the view does.
        params.leftMargin = localtion[0] + width;
        int dimensionDp = ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_76);
        params.topMargin = localtion[1] - (dimensionDp - height) / 2;
        bubbleViewHolder.bubbleBg.setLayoutParams(params);
    }

    private void hitBubbleDialog() {//点击气泡时，隐藏气泡
        // Removes the shared bubble view from the decor view. It is a no-op if the bubble is not
        // attached.
        decorView.removeView(bubbleDialog);
    }

    /**
     * Binds the bubble's background and its two edit buttons from the inflated bubble layout.
     */
    class BubbleViewHolder {
        @BindView(R.id.bubble_bg)
        ConstraintLayout bubbleBg;
        @BindView(R.id.edit_posture_view)
        View editPostureView;
        @BindView(R.id.edit_speed_view)
        View editSpeedView;

        BubbleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onRematchSuccess() {

    }

    /**
     * Opens the destination with no arguments, so the fragment keeps mActionId at -1.
     */
    public static void startSteeringActionFragmet(View view) {
        //新建
        AppDataManager.getInstance().getNavigation(view)
                .navigate(R.id.steering_action_edit_fragment);
    }

    /**
     * Passes the id under "steering_action_id", the key read by initArguments.
     */
    public static void startSteeringActionFragmet(View view, int action_id) {
        //编辑
        Bundle args = new Bundle();
        args.putInt("steering_action_id", action_id);

        AppDataManager.getInstance().getNavigation(view)
                .navigate(R.id.steering_action_edit_fragment, args);
    }
}
