/*
 * Edits one rotation action: a list of per-module postures (module id, direction, speed). The
 * presenter loads the list from the action id, the user edits it with two speed sliders for the
 * module currently selected on the Unity 3D model, and each change is mirrored to Unity.
 * initArguments reads the id and initView resets the panel to "nothing selected" and wires the
 * listeners. initData then loads the lists, and onResume sends the rotate modules to Unity once
 * and restarts the presenter monitors. The play button runs a countdown and then a preview, which
 * stops on pause, on a structure change or on a second tap. isNeedSave routes leaving through a
 * save dialog.
 */
package com.lanbera.neuro.configuration.custom.action.rotate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding3.view.RxView;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFragment;
import com.lanbera.neuro.base.BaseNoTitleDialogFragment2;
import com.lanbera.neuro.base.BaseTitleFragment;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.RotateModule;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.MatchUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.widget.SteerSetSpeedView;
import com.lanbera.neuro.widget.dialog.ActionPlayCountDownDialog;
import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

@RequiresPresenter(RotateActionEditPresenter.class)
public class RotateActionEditFragment extends BaseTitleFragment<RotateActionEditPresenter> implements RotateActionEditView {
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;
    @BindView(R.id.img_play)
    ImageView imgPlay;
    @BindView(R.id.img_play_background)
    ImageView imgPlayBackground;
    @BindView(R.id.tv_play)
    TextView tvPlay;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.set_speed_left)
    SteerSetSpeedView setSpeedLeft;
    @BindView(R.id.set_speed_right)
    SteerSetSpeedView setSpeedRight;
    @BindView(R.id.speed_right_hit)
    TextView speedRightHit;
    @BindView(R.id.speed_left_hit)
    TextView speedLeftHit;
    @BindView(R.id.right_icon)
    ImageView imgSave;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.speed_group)
    Group speedGroup;
    /**
     * Passed as the dimmed value whenever the speed editors are disabled.
     */
    private float alpha = 0.4f;
    @BindPresenter
    RotateActionEditPresenter mPresenter;
    /**
     * Working list edited in place by setSpeed, which removes a module's entry when its speed is
     * set to 0 and appends one when a module without an entry gets a nonzero speed.
     */
    private List<ModelPostureInfo> mRotatePoseList;
    /**
     * Derived from the pose list once in initData and only sent to Unity in onResume; later slider
     * edits do not update it.
     */
    private List<RotateModule> mRotateModuleList;
    /**
     * -1 means a new action that has not been saved; saveAction replaces it with the saved id, and
     * finish reads it to decide whether to prompt for saving.
     */
    public int mActionId = -1;
    /**
     * True from the end of the countdown until stopPreview runs.
     */
    private boolean isPreview = false;
    /**
     * Set by every slider edit and by the presenter through setNeedSaveState; cleared only by
     * saveAction.
     */
    private boolean isNeedSave = false;
    /**
     * The moduleId of the selected module, or -1 when none is selected; setSpeed ignores slider
     * input while it is -1.
     */
    private int currentIndex = -1;

    /**
     * Both keys are optional: a missing id leaves -1 (new action), and a missing flag leaves
     * false, so finish navigates to the configuration menu instead of popping back.
     */
    @Override
    public void initArguments(Bundle bundle) {
        if (null != bundle) {
            if (bundle.containsKey("rotate_action_id")) {
                mActionId = bundle.getInt("rotate_action_id");
            }
            if (bundle.containsKey("is_from_graphical")) {
                isFromGraphical = bundle.getBoolean("is_from_graphical");
            }
        }
        Timber.i("isFromGraphical = %b", isFromGraphical);

    }

    /**
     * Read by finish: true pops one back-stack entry, false navigates to the user configuration
     * menu.
     */
    public boolean isFromGraphical = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Timber.i("initView");
        isOnViewCreated = false;
        imgSave.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        ViewLayoutUtils.setCommLeftMargen(rlPlay);
        title.setText(LanguageUtils.getLanguageString(R.string.cr_custom_action_rotate_type));
        // Shows the "no module selected" state, with disabled sliders and the hint message, before
        // any listener is wired.
        onSelectModuleChanged(-1, false);
        onViewClick();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The pose list must be loaded first, because the module list is built from it.
        mRotatePoseList = mPresenter.getRotatePoseList(mActionId);
        mRotateModuleList = mPresenter.getRotateModuleList(mRotatePoseList);
        mPresenter.sendFullStop();
    }

    /**
     * Guards onResume so the action type, the 3D model and the rotate data go to Unity only on the
     * first resume, not each time the fragment returns.
     */
    boolean isSendUnityDta;

    @Override
    public void onResume() {
        super.onResume();
        if (!isSendUnityDta) {
            UnityInterface.tellUnityActionType(1);
            UnityInterface.tellUnityShow3DModel(1);
            if (null != mRotateModuleList && mRotateModuleList.size() > 0) {
                // Wraps the Gson array in an object, giving {"rotateModules":[...]}; nothing is
                // sent when the list is null or empty.
                String shareData = "{ \"rotateModules\":" + new Gson().toJson(mRotateModuleList) + "}";
                Timber.i("initView: mRotateModuleList: %s", shareData);
                UnityInterface.tellUnityRotateData(shareData);
            }
            isSendUnityDta = true;
        }
        // The monitors are started on every resume, not only the first.
        mPresenter.monitorUnityAction();
        mPresenter.monitorConfigurationStruct();
        ((MainActivity) mActivity).monitorAngleChange(false, false);
        mPresenter.monitorSocketData();
    }

    @Override
    public void finish() {
        // Prompts when there are unsaved edits and the action either already has an id or holds a
        // nonzero speed. After a save, saveAction calls finish again with isNeedSave false, so the
        // second pass takes the exit branch.
        if (isNeedSave && (mActionId != -1 || isHaveData())) {
            showActionNameEditDialog(R.string.cr_cu_save_update, R.string.cr_cu_save,
                    R.string.cr_cu_no_save, true);
        } else {
            if (isPreview) {
                stopPreview();
            }
            Timber.i("isFromGraphical = %b", isFromGraphical);
            UnityInterface.tellUnityModelClickPermit(false, false);
            if (isFromGraphical) {
                AppDataManager.getInstance().getNavigation(baseBack).popBackStack();
            } else
                AppDataManager.getInstance().getNavigation(baseBack).navigate(R.id.action_global_pop_up_to_user_configuration_menu);
            UnityInterface.tellUnityExitCustomEdit("");
            UnityInterface.tellUnityResetModulesState("");
        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_rotate_action_edit;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends the stop command so a preview started here does not keep running while the
        // fragment is paused.
        if (isPreview) {
            stopPreview();
        }
    }

    public void onViewClick() {
        // The sliders are exclusive: the left one sets direction -1, the right one direction 1,
        // and moving either one resets the other to 0.
        setSpeedLeft.setSteerSetSpeedListener((val, progress) -> {
            setSpeed(val, -1);
            setSpeedRight.setSpeed(0);
        });
        setSpeedRight.setSteerSetSpeedListener((val, progress) -> {
            setSpeed(val, 1);
            setSpeedLeft.setSpeed(0);
        });
        // throttleFirst keeps only the first click in each 300-unit window, so a double tap cannot
        // open two dialogs or start two previews.
        RxView.clicks(baseBack).throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(unit -> finish());
        RxView.clicks(imgSave).throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(unit ->
                        showActionNameEditDialog(mPresenter.oldAction == null ? R.string.cr_cu_act_newname : R.string.cr_cu_recove_act,
                                R.string.cr_save, R.string.cr_cancel, false));
        RxView.clicks(rlPlay).throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT).subscribe(unit -> {
            Timber.d("rlPlay  clicks");
            // The brain-state check runs first; after it, a tap stops a running preview or else
            // tries to start one.
            if (!MatchUtils.checkBrainState(mPresenter.mDataManager, mPresenter.getView())) return;
            if (isPreview) {
                stopPreview();
            } else {
                // Preview needs at least one posture with nonzero speed.
                if (!isHaveData()) {
                    showNegativeToast(R.string.cr_custom_robot_run_noaction, "");
                } else {
                    if (!mPresenter.isBrainConnect()) {
                        //未连接脑机弹出dialog
                        mPresenter.requestBrainConnect();
                    } else {
                        //显示倒计时
                        showCountDownDialog();
                    }
                }
            }
        });
    }

    /**
     * Clears the flag before sending the stop command, then restores the idle view.
     */
    private void stopPreview() {
        isPreview = false;
        mPresenter.sendStopRotateComm(mRotatePoseList);
        setStopPreviewView();
    }

    public void setStopPreviewView() {
        imgPlay.setImageResource(R.drawable.icon_play);
        tvPlay.setText(R.string.cr_custom_action_rotate_type);
        // Restores the slider panel of the module that was selected before the preview, because
        // setStartPreviewView disabled it.
        onSelectModuleChanged(currentIndex, currentIndex != -1);
        UnityInterface.tellUnityModelClickPermit(true, true);
    }

    /**
     * Runs when the countdown finishes; it disables the sliders and Unity model clicks so the
     * postures cannot be edited during playback.
     */
    public void setStartPreviewView() {
        imgPlay.setImageResource(R.drawable.icon_stop);
        setSpeedEditEnable(alpha, false);
        setMessage(true, R.string.cr_custom_ro_bottom_run_tip);
        UnityInterface.tellUnityModelClickPermit(false, false);
    }


    @Override
    public void onSelectModuleChanged(int index, boolean isSelected) {
        Timber.i("index = %d,isSelected = %b", index, isSelected);
        // Deselection sets currentIndex to -1 whatever index is passed.
        currentIndex = isSelected ? index : -1;
        int duration = 0;
        int direction = 0;
        if (isSelected && index != -1) {
            setMessage(false, 0);
            setSpeedEditEnable(1.0f, true);
            ModelPostureInfo modelPostureInfo = findCurrentModule();
            if (null != modelPostureInfo) {
                duration = modelPostureInfo.speed;
                if (modelPostureInfo.speed > 0) {
                    direction = 1;
                    if (!modelPostureInfo.forward) direction = -1;
                    if (modelPostureInfo.forward) {
                        speedRightHit.setText(modelPostureInfo.speed + "%");
                        speedLeftHit.setText(R.string.cr_custom_ro_ni);
                    } else {
                        speedRightHit.setText(R.string.cr_custom_ro_shun);
                        speedLeftHit.setText(modelPostureInfo.speed + "%");
                    }
                }
            }
            if (direction == -1) {
                setSpeedLeft.setSpeed(duration);
                setSpeedRight.setSpeed(0);
            } else {
                setSpeedLeft.setSpeed(0);
                setSpeedRight.setSpeed(duration);
            }
        } else {
            setMessage(true, R.string.cr_custom_ro_bottom_tip);
            setSpeedEditEnable(alpha, false);
            setSpeedLeft.setSpeed(0);
            setSpeedRight.setSpeed(0);
            speedRightHit.setText(R.string.cr_custom_ro_shun);
            speedLeftHit.setText(R.string.cr_custom_ro_ni);
        }
    }

    /**
     * message is a string resource id and is read only when isShow is true.
     */
    public void setMessage(boolean isShow, int message) {
        if (isShow) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
    }

    public void setSpeedEditEnable(float mAlpha, boolean isEnable) {
        setSpeedLeft.setEnabled(isEnable);
        setSpeedRight.setEnabled(isEnable);
        speedLeftHit.setEnabled(isEnable);
        speedRightHit.setEnabled(isEnable);
        // INVISIBLE rather than GONE keeps the group's layout space while the editors are
        // disabled.
        speedGroup.setVisibility(isEnable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Linear search by moduleId against currentIndex. It returns the first match, or null when the
     * selected module has no posture yet.
     */
    public ModelPostureInfo findCurrentModule() {
        ModelPostureInfo postureInfo;
        for (int i = 0; i < mRotatePoseList.size(); i++) {
            postureInfo = mRotatePoseList.get(i);
            if (currentIndex == postureInfo.moduleId) {
                return postureInfo;
            }
        }
        return null;
    }

    /**
     * True only when at least one posture has a nonzero speed; a null or empty list gives false.
     */
    public boolean isHaveData() {
        boolean isHaveData = false;
        if (null != mRotatePoseList && mRotatePoseList.size() > 0) {
            for (int k = 0; k < mRotatePoseList.size(); k++) {
                if (mRotatePoseList.get(k).speed != 0) {
                    isHaveData = true;
                    break;
                }
            }
        }
        return isHaveData;
    }

    private void showCountDownDialog() {
        if (!isHaveData()) {
            showPositiveToast(R.string.cr_custom_robot_run_noaction, "");
            return;
        }
        ActionPlayCountDownDialog actionPlayCountDownDialog = new ActionPlayCountDownDialog();
        actionPlayCountDownDialog.setCanceledOnTouchOutside(false);
        actionPlayCountDownDialog.setCountDownListener(new ActionPlayCountDownDialog.CountDownListener() {
            // Cancelling leaves the preview off, and nothing is sent to the device.
            @Override
            public void onCountDownCancel(BaseDialogFragment dialogFragment) {
                hideDialog(dialogFragment, "");
                isPreview = false;
            }

            @Override
            public void onCountDownFinish(BaseDialogFragment dialogFragment) {
                Timber.i("onCountDownFinish:");
                hideDialog(dialogFragment, "");
                setStartPreviewView();
                isPreview = true;
                // The view switches and the flag is set before the start command is sent.
                mPresenter.sendStartRotateAction(mRotatePoseList);
            }
        });
        actionPlayCountDownDialog.show(getChildFragmentManager(), "");
    }

    public void showActionNameEditDialog(int title, int commit, int cancle, boolean isExit) {
        // With isExit true the dialog opens even without data, so the user can still discard and
        // leave; otherwise an empty action only shows a toast. A null dialog from the presenter
        // shows nothing.
        if (isExit || isHaveData()) {
            BaseNoTitleDialogFragment2 nameActionDialog =
                    mPresenter.createNameActionDialog(isNeedSave, title, commit, cancle, isExit);
            if (null != nameActionDialog) {
                showDialog(nameActionDialog, "name_action_dialog", true);
            }
        } else {
            showNegativeToast(R.string.cr_custom_data_null_nosave, "");
        }
    }

    @Override
    public void saveAction(boolean isExit, int actionId) {
        mActionId = actionId;
        isNeedSave = false;
        showPositiveToast(R.string.cr_save_success, "");
        if (isExit)
            finish();
    }

    @Override
    public void setNeedSaveState(boolean isNeed) {
        isNeedSave = isNeed;
    }

    @Override
    public void onConfigurationStructChanged() {
        if (isPreview) {
            stopPreview();
        }
    }

    /**
     * Example: the right slider set to 60 on module 3, which has no entry, appends {moduleId 3,
     * forward true, speed 60, rotate true}, shows "60%" on the right and sends (1, 3, 60) to
     * Unity. Setting it back to 0 removes that entry and sends (-1, 3, 0).
     */
    public void setSpeed(int val, int direction) {
        Timber.i("onSpeedChanged: currentIndex = %d \uff0cduration = %d  speed = %d", currentIndex, direction, val);
        if (currentIndex != -1) {
            ModelPostureInfo info;
            boolean isExist = false;
            // The iterator is used so that remove inside the loop does not throw
            // ConcurrentModificationException.
            for (Iterator<ModelPostureInfo> iterator = mRotatePoseList.iterator(); iterator.hasNext(); ) {
                info = iterator.next();
                if (info.moduleId == currentIndex) {
                    isExist = true;
                    if (val == 0) {
                        isNeedSave = true;
                        iterator.remove();
                        UnityInterface.tellUnityRotateParameter(-1, currentIndex, 0);
                        speedRightHit.setText(R.string.cr_custom_ro_shun);
                        speedLeftHit.setText(R.string.cr_custom_ro_ni);
                    } else {
                        isNeedSave = true;
                        // Unity is notified only when the direction or speed actually changes, but
                        // the edit is still marked unsaved.
                        if (info.forward != (direction == 1)
                                || info.speed != val) {
                            info.forward = (direction == 1);
                            info.speed = val;
                            UnityInterface.tellUnityRotateParameter(info.forward ? 1 : 0, currentIndex, info.speed);
                        }
                        if (info.forward) {
                            speedRightHit.setText(info.speed + "%");
                            speedLeftHit.setText(R.string.cr_custom_ro_ni);
                        } else {
                            speedRightHit.setText(R.string.cr_custom_ro_shun);
                            speedLeftHit.setText(info.speed + "%");
                        }
                    }
                }
            }
            // A slider moved to 0 on a module without an entry adds nothing; a new entry also
            // needs the presenter to find the module's structure, which supplies its type.
            if (!isExist && (val != 0 && direction != 0)) {
                ModelStructureInfo modelStructureInfo = mPresenter.getCurrentModel(currentIndex);
                if (null != modelStructureInfo) {
                    isNeedSave = true;
                    info = new ModelPostureInfo();
                    info.moduleId = currentIndex;
                    info.forward = (direction == 1);
                    info.speed = val;
                    info.type = modelStructureInfo.type;
                    info.rotate = true;
                    mRotatePoseList.add(info);
                    if (info.forward) {
                        speedRightHit.setText(info.speed + "%");
                        speedLeftHit.setText(R.string.cr_custom_ro_ni);
                    } else {
                        speedRightHit.setText(R.string.cr_custom_ro_shun);
                        speedLeftHit.setText(info.speed + "%");
                    }
                    UnityInterface.tellUnityRotateParameter(info.forward ? 1 : 0, currentIndex, info.speed);
                } else {
                    Timber.e("mode \u4e0d\u5b58\u5728\uff01");
                }
            }
        }
    }

    /**
     * Opens the editor without an id, so it starts as a new action with id -1.
     */
    public static void startRoateActionFragment(View view) {
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.rotate_action_edit_fragment);
    }

    public static void startRoateActionFragment(View view, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("rotate_action_id", id);
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.rotate_action_edit_fragment, bundle);
    }
}
