/*
 * Runs the edit screen for one steering step. In posture mode (modPattern 0) the user poses and
 * locks modules, and the angles returned to onReceivePostureData become the step's posture. In
 * speed mode (1) wheel speeds come either from a test drive, reported to onReceivePushRotateData,
 * normalised and scaled by a whole-model slider, or from per-wheel fine tuning after a module is
 * selected in Unity. Each mode change is mirrored to the 3D view through UnityInterface and, where
 * the presenter is called, to the brain. The shared lists currentStepTempPostureData and
 * currentStepTempRotateData are what saveData publishes to
 * SteeringActionHomePresenter.EVENT_BRAIN_SEND_DATA before the fragment pops itself; initData
 * relies on the arguments read in initView.
 */
package com.lanbera.neuro.configuration.custom.action.newsteering;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.transition.Scene;
import androidx.transition.TransitionManager;

import butterknife.BindView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseDialogFragment;
import com.lanbera.neuro.base.BaseNoTitleDialogFragment2;
import com.lanbera.neuro.base.BaseTitleFragment;
import com.lanbera.neuro.configuration.bean.ModelPostureInfo;
import com.lanbera.neuro.configuration.bean.ModelStructureInfo;
import com.lanbera.neuro.configuration.bean.RotateDate2Unity;
import com.lanbera.neuro.configuration.bean.RotateModule;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.unity.ModulesInfo2Unity;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.JsonTricks;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.MatchUtils;
import com.lanbera.neuro.utils.ParcelHelper;
import com.lanbera.neuro.utils.StringUtils;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.lanbera.neuro.widget.SteerSetSpeedView;
import com.lanbera.neuro.widget.dialog.ActionRecurrenceDialog;
import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Fragment whose presenter feeds socket and Unity events back through the SteeringActionEditView
 * callbacks; all working state lives in the fields below and is mutated only on those callbacks
 * and on click handlers.
 */
@RequiresPresenter(SteeringActionEditPresenter.class)
public class SteeringActionEditFragment extends BaseTitleFragment<SteeringActionEditPresenter> implements SteeringActionEditView {

     /**
      * Set in onDestroyView and consumed in onResume, so the last lock state is sent again when
      * the view comes back.
      */
     boolean isDestroy;
    /**
     * Step kind from the arguments; titles and guide animations only handle 1, 3 and 4, and any
     * other value leaves the title text and animation unchosen.
     */
    private int stepIndex;
    /**
     * Module id chosen in fine-tuning mode, or -1 after a deselect; the two fine-tuning sliders
     * write to this wheel.
     */
    int currentWheelIndex;

    @BindView(R.id.back_edit)
    TextView backEdit;
    @BindView(R.id.test_drive_text)
    TextView testDriveText;
    @BindView(R.id.steer_diver_bg)
    View steerDiverBg;
    @BindView(R.id.steer_diver_image)
    AppCompatImageView steerDiverImage;
    @BindView(R.id.servo_posture_reset)
    TextView servoPostureReset;
    @BindView(R.id.exquisite_set_speed_left)
    SteerSetSpeedView exquisiteSetSpeedLeft;
    @BindView(R.id.exquisite_set_speed_right)
    SteerSetSpeedView exquisiteSetSpeedRight;
    @BindView(R.id.speed_left_hit)
    TextView speedLeftHit;
    @BindView(R.id.speed_right_hit)
    TextView speedRightHit;
    @BindView(R.id.test_diver_set_speed)
    SteerSetSpeedView testDiverSetSpeed;
    @BindView(R.id.pattern_group)
    Group patternGroup;
    @BindView(R.id.steer_diver_zhanwei)
    AppCompatImageView steerDiverZhanwei;
    @BindView(R.id.exquisite_speed_icon)
    ImageView exquisiteSpeedIcon;
    @BindView(R.id.steer_exquisite_zhanwei)
    AppCompatImageView steerExquisiteZhanwei;
    @BindView(R.id.exquisite_text)
    TextView exquisiteText;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.hit_message)
    TextView hitMessage;
    @BindView(R.id.img_lock_mode)
    TextView imgLockMode;
    @BindView(R.id.base_back)
    ImageView baseBack;
    @BindView(R.id.rest_speed)
    TextView restSpeed;
    @BindView(R.id.test_diver_speed_group)
    Group testDiverSpeedGroup;
    @BindView(R.id.edit_next)
    TextView editNext;
    @BindView(R.id.all_unlock)
    TextView allUnlock;
    @BindView(R.id.all_lock)
    TextView allLock;
    @BindView(R.id.lock_done)
    ImageView lockDone;
    @BindView(R.id.lock_group)
    Group lockGroup;
    @BindView(R.id.exquisite_speed_group)
    Group exquisiteSpeedGroup;
    @BindView(R.id.pattern_bg)
    View patternBg;
    /**
     * The toolbar's right icon, used here as the save button.
     */
    @BindView(R.id.right_icon)
    ImageView saveImage;
    @BindPresenter
    SteeringActionEditPresenter mPresenter;
    private int modPattern; // 0：姿态设置模式，1：速度设置模式
    private int isEdit = -1; // -1：添加，其他：修改

    /**
     * Rotation entries passed in the arguments; copied into currentStepTempRotateData only when
     * editing an existing step.
     */
    ArrayList<ModelPostureInfo> rotateInfos;
    /**
     * Posture entries passed in the arguments; when editing they seed both the working posture and
     * the reset posture.
     */
    ArrayList<ModelPostureInfo> postureInfos;

    /**
     * Working posture for this step; null in add mode until the brain reports angles, and replaced
     * wholesale on every report.
     */
    private ArrayList<ModelPostureInfo> currentStepTempPostureData;
    /**
     * Working wheel speeds for this step; rebuilt from test-drive reports, scaled in place by the
     * whole-model slider and edited per wheel in fine tuning.
     */
    private ArrayList<ModelPostureInfo> currentStepTempRotateData;
    /**
     * Posture that the reset button restores; only set when editing, so in add mode the reset
     * falls back to the working posture.
     */
    private ArrayList<ModelPostureInfo> restStepTempPostureData;
    /**
     * Copy of the normalised test-drive speeds (maximum 100) kept as the fixed base that the
     * whole-model slider scales from, so repeated slider moves do not compound.
     */
    private ArrayList<ModelPostureInfo> testDriverTempRotateData;

    /**
     * Set by every edit path; in edit mode the cancel button only asks about saving when this is
     * true.
     */
    boolean isChangeData; // 数据是否被更改过

    ConstraintLayout frameRoot;

    boolean isTestDriver = false;
    boolean showGuide = true;

    ImageView steerFrameAnim;


    /**
     * Multiplier used by setWholeModelSpeedView: 0.7 right after a test drive, 1 when re-showing
     * stored speeds.
     */
    float speedWeight = 0.7f;
    /**
     * Pending action for the next posture report: 0 none, 1 move on to speed mode, 2 save and
     * leave.
     */
    int isNext;
    /**
     * Last lock state sent (1 lock all, 0 unlock), replayed on resume and after a rematch.
     */
    int lockAble;
    /**
     * Cleared when the user ticks the no-prompt box, after which reset skips the confirmation
     * dialog.
     */
    public boolean recurrenceShowTag = true;

    @Override
    public int setContentView() {
        return R.layout.fragment_steering_action_edit;
    }

    @Override public void initView(Bundle savedInstanceState) {
        // Arguments are read before anything else because initData chooses the starting mode from
        // modPattern and isEdit.
        super.initView(savedInstanceState);
        isOnViewCreated = false;
        Bundle argument = getArguments();
        if (null != argument) {
            stepIndex = argument.getInt("stepIndex");
            modPattern = argument.getInt("modPattern");
            postureInfos = argument.getParcelableArrayList("step_info_posture");
            rotateInfos = argument.getParcelableArrayList("step_info_rotate");
            isEdit = argument.getInt("isEdit");
        }
        // Missing lists become empty so the copies made in initData never start from null.
        if (null == postureInfos) {
            postureInfos = new ArrayList<>();
        }
        if (null == rotateInfos) {
            rotateInfos = new ArrayList<>();
        }
        steerDiverZhanwei.setColorFilter(ContextCompat.getColor(mContext, R.color.white_translucent_66));
        steerExquisiteZhanwei.setColorFilter(ContextCompat.getColor(mContext, R.color.white_translucent_66));

        baseBack.setImageResource(R.drawable.icon_edit_cancel);
        saveImage.setImageResource(R.drawable.icon_done);
        saveImage.setVisibility(View.VISIBLE);

        ViewLayoutUtils.setCommRightMargen(saveImage);
        ViewLayoutUtils.setCommRightMargen(allUnlock);
        ViewLayoutUtils.setCommRightMargen(editNext);
        ViewLayoutUtils.setCommRightMargen(servoPostureReset);
        ViewLayoutUtils.setCommRightMargen(imgLockMode);
        ViewLayoutUtils.setCommLeftMargen(backEdit);

        ViewColorUtils.setShapeSolidBg(backEdit, ContextCompat.getColor(mContext, R.color.white), ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_180));
        ViewColorUtils.setShapeSolidBg(editNext, ContextCompat.getColor(mContext, R.color.white), ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_180));

        // The guide's shown or hidden state is persisted, so the frame opens in whichever scene
        // the user last left it.
        showGuide = User_SP.isShowSteerGuide();
        frameRoot = mRootView.findViewById(R.id.fram_root);
        Scene startScene = Scene.getSceneForLayout(frameRoot, R.layout.steer_fram_guide_layout_start, mContext);
        Scene endScene = Scene.getSceneForLayout(frameRoot, R.layout.steer_fram_guide_layout_end, mContext);
        if (showGuide) {
            TransitionManager.go(startScene);
        }else {
            TransitionManager.go(endScene);
        }
        // Entering a scene inflates its layout into frameRoot, so the guide views are looked up
        // and bound only after that.
        bindFrameData();
        onViewClick();

        // Asks Unity to show the 3D model for the whole time this screen is open; finish hides it
        // again.
        tellUnityShow3DModel(1);

        //设置整体模型的转速
        testDiverSetSpeed.setSteerSetSpeedListener((speed, value) -> {
            isChangeData = true;
            setWholeModelSpeed(testDriverTempRotateData, speed/100.f);
        });

        // Left slider means reverse (-1) and right means forward (1); moving one zeroes the other,
        // so a wheel keeps a single direction.
        exquisiteSetSpeedLeft.setSteerSetSpeedListener((speed, value) -> {
            isChangeData = true;
            updateSingleRotate(currentWheelIndex, -1, speed);
            exquisiteSetSpeedRight.setSpeed(0);
        });
        exquisiteSetSpeedRight.setSteerSetSpeedListener((speed, value) -> {
            isChangeData = true;
            updateSingleRotate(currentWheelIndex, 1, speed);
            exquisiteSetSpeedLeft.setSpeed(0);
        });

    }

    /**
     * Switches into posture mode: unlocks every module, blocks module taps in Unity and clears any
     * rotation or selection left over from speed mode.
     */
    private void initForwardView() {
        modPattern = 0;
        isTestDriver = false;
        tellUnityLockModel(0);
        UnityInterface.tellUnityModelClickPermit(false, false);
        UnityInterface.tellUnityClearModuleRotateData();
        UnityInterface.tellUnityClearSelectedModule();


        backEdit.setVisibility(View.GONE);

        // Adding a step shows a formatted "add pose" title and the next button; editing shows a
        // fixed title with save and reset.
        String titleStr = null;
        if (-1 == isEdit) {
            if (stepIndex == 1) {
                titleStr = String.format(LanguageUtils.getLanguageString(R.string.cr_custom_ru_add_pose_nocolor_android), LanguageUtils.getLanguageString(R.string.cr_custom_ru_forward));
            } else if (stepIndex == 3) {
                titleStr = String.format(LanguageUtils.getLanguageString(R.string.cr_custom_ru_add_pose_nocolor_android), LanguageUtils.getLanguageString(R.string.cr_custom_ru_left_turn));
            } else if (stepIndex == 4) {
                titleStr = String.format(LanguageUtils.getLanguageString(R.string.cr_custom_ru_add_pose_nocolor_android), LanguageUtils.getLanguageString(R.string.cr_custom_ru_right_turn));
            }
            editNext.setVisibility(View.VISIBLE);
            saveImage.setVisibility(View.GONE);
            servoPostureReset.setVisibility(View.GONE);
        } else {
            if (stepIndex == 1) {
                titleStr = LanguageUtils.getLanguageString(R.string.cr_cu_ru_pose_up);
            } else if (stepIndex == 3) {
                titleStr = LanguageUtils.getLanguageString(R.string.cr_cu_ru_pose_left);
            } else if (stepIndex == 4) {
                titleStr = LanguageUtils.getLanguageString(R.string.cr_cu_ru_pose_right);
            }
            saveImage.setVisibility(View.VISIBLE);
            servoPostureReset.setVisibility(View.VISIBLE);
            editNext.setVisibility(View.GONE);
        }
        patternGroup.setVisibility(View.GONE);
        exquisiteSpeedGroup.setVisibility(View.GONE);
        title.setText(StringUtils.isEmpty(titleStr));

        // The lock button is anchored above whichever of reset or next is visible, and keeps its
        // old anchor if neither is.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imgLockMode.getLayoutParams();
        if (servoPostureReset.getVisibility() == View.VISIBLE) {
            lp.bottomToTop = R.id.servo_posture_reset;
        } else if (editNext.getVisibility() == View.VISIBLE) {
            lp.bottomToTop = R.id.edit_next;
        }
        imgLockMode.setLayoutParams(lp);

        imgLockMode.setVisibility(View.VISIBLE);
        lockGroup.setVisibility(View.GONE);
        testDiverSpeedGroup.setVisibility(View.GONE);
        hitMessage.setText(getStringByResId(R.string.cr_custom_ru_pose_tip));

        setAnimationDrawable();
    }

    /**
     * Switches into speed mode and opens the test-drive tab by default; sendTestDiverData re-shows
     * any speeds that are already stored.
     */
    private void initSetSpeedView() {
        modPattern = 1;
        patternGroup.setVisibility(View.VISIBLE);
        saveImage.setVisibility(View.VISIBLE);
        editNext.setVisibility(View.GONE);
        imgLockMode.setVisibility(View.GONE);
        lockGroup.setVisibility(View.GONE);

        String titleStr = null;

        if (-1 == isEdit) {
            if (stepIndex == 1) {
                titleStr = String.format(LanguageUtils.getLanguageString(R.string.cr_custom_ru_set_speed_nocolor_android), LanguageUtils.getLanguageString(R.string.cr_custom_ru_forward));
            } else if (stepIndex == 3) {
                titleStr = String.format(LanguageUtils.getLanguageString(R.string.cr_custom_ru_set_speed_nocolor_android), LanguageUtils.getLanguageString(R.string.cr_custom_ru_left_turn));
            } else if (stepIndex == 4) {
                titleStr = String.format(LanguageUtils.getLanguageString(R.string.cr_custom_ru_set_speed_nocolor_android), LanguageUtils.getLanguageString(R.string.cr_custom_ru_right_turn));
            }
            backEdit.setVisibility(View.VISIBLE);

            // Width is only known after layout, so this runs posted; the tip's right margin
            // becomes the back button width plus the common margin and 5dp, keeping the text clear
            // of the button.
            backEdit.post(() -> {
                if (null != backEdit) {
                    int backWidth = backEdit.getWidth();
                    ViewLayoutUtils.setRightMargen(hitMessage, backWidth + ViewLayoutUtils.getMargin() + ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_5));
                }
            });
            exquisiteSpeedGroup.setVisibility(View.GONE);
        } else {
            if (stepIndex == 1) {
                titleStr = LanguageUtils.getLanguageString(R.string.cr_cu_ru_speed_up);
            } else if (stepIndex == 3) {
                titleStr = LanguageUtils.getLanguageString(R.string.cr_cu_ru_speed_left);
            } else if (stepIndex == 4) {
                titleStr = LanguageUtils.getLanguageString(R.string.cr_cu_ru_speed_right);
            }
        }

        servoPostureReset.setVisibility(View.VISIBLE);

        title.setText(StringUtils.isEmpty(titleStr));

        // Clears selection and rotation in Unity before the test drive starts, so the view holds
        // no stale wheel state.
        UnityInterface.tellUnityClearSelectedModule();
        UnityInterface.tellUnityClearModuleRotateData();

        sendTestDiverData();
        setSpeedTopView();
        setAnimationDrawable();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Subscribes to the presenter streams that drive the onReceive and onSelect callbacks
        // below.
        mPresenter.monitorSocketData();
        mPresenter.monitorUnityAction();
        mPresenter.monitorConfigurationStruct();
        // Only edit mode seeds working data, from parcel copies so changes made here do not alter
        // the lists passed in the arguments; add mode leaves the working data null until the brain
        // reports.
        if (isEdit != -1) {
            currentStepTempPostureData = (ArrayList<ModelPostureInfo>) ParcelHelper.copyList(postureInfos);
            restStepTempPostureData = (ArrayList<ModelPostureInfo>) ParcelHelper.copyList(postureInfos);
            currentStepTempRotateData = (ArrayList<ModelPostureInfo>) ParcelHelper.copyList(rotateInfos);
        }

        if (modPattern == 0) {
            initForwardView();
        } else {
            initSetSpeedView();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Only re-sends the lock state when the view was torn down in between, not on every
        // resume.
        if (isDestroy) {
            isDestroy = false;
            tellUnityLockModel(lockAble);
        }
    }

    private void onViewClick() {
        // Each action that talks to the brain first passes MatchUtils.checkBrainState and is
        // skipped when that check fails.
        ViewClickUtils.setClick(steerDiverZhanwei, view -> {
            if (!MatchUtils.checkBrainState(mPresenter.mDataManager, SteeringActionEditFragment.this))
                return;
            sendTestDiverData();
            setSpeedTopView();
            setAnimationDrawable();
        });
        ViewClickUtils.setClick(steerExquisiteZhanwei, view -> {
            if (!MatchUtils.checkBrainState(mPresenter.mDataManager, SteeringActionEditFragment.this))
                return;
            sendExquisiteData();
            setSpeedTopView();
            setAnimationDrawable();
        });
        //锁住所有模块
        ViewClickUtils.setClick(allLock, view -> {
            if (!MatchUtils.checkBrainState(mPresenter.mDataManager, SteeringActionEditFragment.this))
                return;
            tellUnityLockModel(1);
        });
        //解锁所有模块
        ViewClickUtils.setClick(allUnlock, view -> {
            if (!MatchUtils.checkBrainState(mPresenter.mDataManager, SteeringActionEditFragment.this))
                return;
            tellUnityLockModel(0);
        });
        // Leaves lock mode and restores the posture-mode toolbar and title; module taps stay
        // enabled in Unity until something else changes them.
        ViewClickUtils.setClick(lockDone, view -> {
            baseBack.setVisibility(View.VISIBLE);
            String titleStr = null;
            if (-1 == isEdit) {
                editNext.setVisibility(View.VISIBLE);
                if (stepIndex == 1) {
                    titleStr = String.format(LanguageUtils.getLanguageString(R.string.cr_custom_ru_add_pose_nocolor_android), LanguageUtils.getLanguageString(R.string.cr_custom_ru_forward));
                } else if (stepIndex == 3) {
                    titleStr = String.format(LanguageUtils.getLanguageString(R.string.cr_custom_ru_add_pose_nocolor_android), LanguageUtils.getLanguageString(R.string.cr_custom_ru_left_turn));
                } else if (stepIndex == 4) {
                    titleStr = String.format(LanguageUtils.getLanguageString(R.string.cr_custom_ru_add_pose_nocolor_android), LanguageUtils.getLanguageString(R.string.cr_custom_ru_right_turn));
                }
                servoPostureReset.setVisibility(View.GONE);
            } else {
                if (stepIndex == 1) {
                    titleStr = LanguageUtils.getLanguageString(R.string.cr_cu_ru_pose_up);
                } else if (stepIndex == 3) {
                    titleStr = LanguageUtils.getLanguageString(R.string.cr_cu_ru_pose_left);
                } else if (stepIndex == 4) {
                    titleStr = LanguageUtils.getLanguageString(R.string.cr_cu_ru_pose_right);
                }
                servoPostureReset.setVisibility(View.VISIBLE);
            }
            title.setText(StringUtils.isEmpty(titleStr));

            imgLockMode.setVisibility(View.VISIBLE);
            lockGroup.setVisibility(View.GONE);
        });

        // Enters lock mode: hides the other controls and lets Unity report module taps, which
        // onLockModuleChanged forwards to the brain.
        ViewClickUtils.setClick(imgLockMode, view -> {
            baseBack.setVisibility(View.GONE);
            imgLockMode.setVisibility(View.GONE);
            servoPostureReset.setVisibility(View.GONE);
            title.setText(LanguageUtils.getLanguageString(R.string.cr_cu_lock_module));
            hitMessage.setText(getStringByResId(R.string.cr_custom_sr_lock_tip));
            lockGroup.setVisibility(View.VISIBLE);
            editNext.setVisibility(View.GONE);
            UnityInterface.tellUnityModelClickPermit(true, false);
        });
        ViewClickUtils.setClick(servoPostureReset, view -> {
                    if (!MatchUtils.checkBrainState(mPresenter.mDataManager, SteeringActionEditFragment.this))
                        return;
                    // Nothing to restore until a posture exists.
                    if (null == currentStepTempPostureData) return;
                    if (recurrenceShowTag) {
                        showRecurrenceDialog();
                        return;
                    }
                    restPosture();
                }
        );
        // Clears the recorded speeds and reopens push reporting so a new test drive can be
        // recorded from scratch.
        ViewClickUtils.setClick(restSpeed, view -> {
            if (!MatchUtils.checkBrainState(mPresenter.mDataManager, SteeringActionEditFragment.this))
                return;
            currentStepTempRotateData = null;
            testDiverSpeedGroup.setVisibility(View.GONE);
            hitMessage.setVisibility(View.VISIBLE);
            testDiverSetSpeed.setSpeed(0);
            UnityInterface.tellUnityClearModuleRotateData();
            mPresenter.sendPushRotateEnable(true);
            UnityInterface.tellUnityEnterTestDriveMode(1);
        });
        ViewClickUtils.setClick(editNext, view -> {
            if (!MatchUtils.checkBrainState(mPresenter.mDataManager, SteeringActionEditFragment.this))
                return;
            // When isBrainDebug is set the current posture is used as it is; otherwise a fresh
            // posture is requested and the switch to speed mode waits for onReceivePostureData
            // with isNext 1.
            if(mPresenter.mDataManager.isBrainDebug){
                isNext = 0;
                editNext.setVisibility(View.GONE);
                initSetSpeedView();
            }else{
                isNext = 1;
                mPresenter.getNewPosture();
            }
        });

        ViewClickUtils.setClick(backEdit, view -> {
            if (!MatchUtils.checkBrainState(mPresenter.mDataManager, SteeringActionEditFragment.this))
                return;
            initForwardView();
        });

        // Edit mode asks about saving only if something changed; add mode asks about saving only
        // once both posture and speeds exist, otherwise offers to continue editing or leave
        // without saving.
        ViewClickUtils.setClick(baseBack, view -> {
            if (isEdit != -1) {
                if (isChangeData) {
                    showConfirmDialog(LanguageUtils.getLanguageString(R.string.cr_cu_save), LanguageUtils.getLanguageString(R.string.cr_cu_no_save), LanguageUtils.getLanguageString(R.string.cr_cu_save_update), true);
                } else {
                    finish(view);
                }
            } else {
                if (null != currentStepTempPostureData && null != currentStepTempRotateData) {
                    showConfirmDialog(LanguageUtils.getLanguageString(R.string.cr_cu_save), LanguageUtils.getLanguageString(R.string.cr_cu_no_save), LanguageUtils.getLanguageString(R.string.cr_cu_save_update), true);
                } else {
                    showConfirmDialog(LanguageUtils.getLanguageString(R.string.cr_cu_continue), LanguageUtils.getLanguageString(R.string.cr_user_skipupdate), LanguageUtils.getLanguageString(R.string.cr_cu_set_noall), false);
                }
            }
        });
        ViewClickUtils.setClick(saveImage, view -> {
            if (!MatchUtils.checkBrainState(mPresenter.mDataManager, this))
                return;
            // In posture mode saving waits for a fresh posture (isNext 2) unless isBrainDebug is
            // set; in speed mode at least one wheel must have a speed above 0, otherwise a toast
            // refuses the save.
            if (modPattern == 0) {
                if (mPresenter.mDataManager.isBrainDebug) {
                    isNext = 0;
                    saveData(baseBack);
                } else {
                    isNext = 2;
                    mPresenter.getNewPosture();
                }
            } else {
                boolean available = false;
                if (null != currentStepTempRotateData) {
                    if (!currentStepTempRotateData.isEmpty()) {
                        for (int i = 0; i < currentStepTempRotateData.size(); i++) {
                            ModelPostureInfo temp = currentStepTempRotateData.get(i);
                            if (temp != null && temp.speed > 0) {
                                available = true;
                                break;
                            }
                        }
                    }
                }
                if (available) {
                    saveData(view);
                } else {
                    showNegativeToast(getStringByResId(R.string.cr_cu_ru_noall), "");
                }
            }

        });

    }

    /**
     * Publishes the working lists as they are, nulls included, to the home presenter's subject and
     * then leaves through finish.
     */
    private void saveData(View view) {
        showPositiveToast(this.getStringByResId(R.string.cr_save_success), "");
        StepEditData stepEditData = new StepEditData();
        stepEditData.currentStepTempRotateData = currentStepTempRotateData;
        stepEditData.currentStepTempPostureData = currentStepTempPostureData;
        SteeringActionHomePresenter.EVENT_BRAIN_SEND_DATA.onNext(stepEditData);

        finish(view);
    }

    /**
     * Confirmation dialog for resetting; its checkbox callback clears recurrenceShowTag so later
     * resets go straight to restPosture.
     */
    public void showRecurrenceDialog() {
        ActionRecurrenceDialog recurrenceDialog = new ActionRecurrenceDialog();
        recurrenceDialog.setListener(new ActionRecurrenceDialog.ActionRecurrenceListener() {
                          @Override
                          public void onRecurrenceClick(BaseDialogFragment dialog) {
                              restPosture();
                          }

                          @Override
                          public void onCancelClick(BaseDialogFragment dialog) {
                          }

                          @Override
                          public void onNoPromptStateChecked(BaseDialogFragment dialog, boolean isCheck) {
                              recurrenceShowTag = !isCheck;
                          }
                      }
        );
        recurrenceDialog.show(getChildFragmentManager(), "");

    }

    /**
     * Restores the stored reset posture if there is one, else the working posture, in both Unity
     * and the brain.
     */
    private void restPosture() {
        ArrayList<ModelPostureInfo> data = currentStepTempPostureData;
        if (null != restStepTempPostureData) {
            data = restStepTempPostureData;
        }
        tellUnityCurrentPostureDate(data);
        mPresenter.sendPostureData(data);
        // After a 1667 ms delay on the main thread, asks Unity for the lock state and, if still in
        // posture mode, unlocks all modules.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            UnityInterface.tellUnityGetModelLockState();
            if (0 == modPattern) {
                tellUnityLockModel(0);
            }
                }
                , 1667);
    }

    /**
     * Opens the fine-tuning tab: Unity allows module selection, test drive and push reporting are
     * switched off, and the speed group stays invisible until a module is picked.
     */
    private void sendExquisiteData() {
        if (null != currentStepTempRotateData) {
            // Re-sends the stored speeds at weight 1; the call repeats for each non-null entry, so
            // the whole-model slider ends at the last entry's speed.
            for (int i = 0; i < currentStepTempRotateData.size(); i++) {
                ModelPostureInfo temp = currentStepTempRotateData.get(i);
                if (temp != null) {
                    speedWeight = 1;
                    setWholeModelSpeedView(currentStepTempRotateData, temp.speed);
                }
            }
        }
        isTestDriver = false;
        hitMessage.setVisibility(View.VISIBLE);
        hitMessage.setText(getStringByResId(R.string.cr_custom_ru_speed_tip));
        exquisiteSpeedGroup.setVisibility(View.INVISIBLE);
        testDiverSpeedGroup.setVisibility(View.GONE);
        UnityInterface.tellUnityModelClickPermit(false, true);
        UnityInterface.tellUnityEnterTestDriveMode(0);
        mPresenter.sendPushRotateEnable(false);
    }

    /**
     * Opens the test-drive tab: locks all modules, blocks taps and enables push reporting so the
     * brain reports wheel motion.
     */
    private void sendTestDiverData() {
        isTestDriver = true;
        hitMessage.setVisibility(View.VISIBLE);
        hitMessage.setText(getStringByResId(R.string.cr_custom_ru_wheel_run_tip));
        exquisiteSpeedGroup.setVisibility(View.GONE);
        testDiverSpeedGroup.setVisibility(View.INVISIBLE);
        tellUnityLockModel(1);
        UnityInterface.tellUnityModelClickPermit(false, false);
        UnityInterface.tellUnityEnterTestDriveMode(1);
        mPresenter.sendPushRotateEnable(true);
        // Finds the highest stored speed so the slider can show it; with speeds 40 and 100 it
        // shows 100.
        int maxSpeed = 0;
        if (null != currentStepTempRotateData) {
            for (int i = 0; i < currentStepTempRotateData.size(); i++) {
                ModelPostureInfo temp = currentStepTempRotateData.get(i);
                if (temp != null && temp.speed > maxSpeed) {
                    maxSpeed = temp.speed;
                }
            }
        }
        UnityInterface.tellUnityClearSelectedModule();
        UnityInterface.tellUnityClearModuleRotateData();
        // Speeds already stored are shown again at weight 1, which leaves each value as it is and
        // resends them to Unity.
        if (maxSpeed > 0) {
            speedWeight = 1;
            setWholeModelSpeedView(currentStepTempRotateData, maxSpeed);
        }
    }

    /**
     * Records the state for onResume and onRematchSuccess and tells Unity; the brain is told only
     * while connected.
     */
    private void tellUnityLockModel(int lockAble) {
        this.lockAble = lockAble;
        UnityInterface.tellUnityLockModel(lockAble);
        if (mPresenter.isBrainConnect()) {
            mPresenter.sendLockAllModel(lockAble == 1);
        }
    }

    /**
     * Returns Unity and the brain to a neutral state (unlocked, model hidden, test drive off,
     * selection and rotation cleared) around popping this fragment.
     */
    private void finish(View view) {
        tellUnityLockModel(0);
        UnityInterface.tellUnityShow3DModel(0);
        UnityInterface.tellUnityEnterTestDriveMode(0);
        AppDataManager.getInstance().getNavigation(view).popBackStack();
        UnityInterface.tellUnityClearSelectedModule();
        UnityInterface.tellUnityClearModuleRotateData();
        mPresenter.clearData();
    }

    /**
     * Confirm saves first only when isSave is true; cancel always leaves without saving.
     */
    private void showConfirmDialog(String confirmStr, String cancelStr, String msg, boolean isSave) {
        BaseNoTitleDialogFragment2 dialog = BaseDialogFactory.createNoTitleCommontDialog(mContext, confirmStr, cancelStr, view -> {
            if (isSave) {
                saveData(baseBack);
            }
            hideDialog(null, "tag_admin_dialog");
        }, view -> {
            hideDialog(null, "tag_admin_dialog");
            finish(baseBack);
        }, msg);

        dialog.setCancleBgColor(new int[]{ViewColorUtils.getColor(R.color.color_3782ff)});
        dialog.setConfirmBgColor(new int[]{ViewColorUtils.getColor(R.color.color_FFA125)});
        dialog.setMessageColor(ContextCompat.getColor(mContext, R.color.black));
        showDialog(dialog, "tag_admin_dialog");
    }

    /**
     * Toggles the guide: while shown it moves to the end scene and vice versa, then stores the new
     * state and rebinds the freshly inflated views.
     */
    private void showFrameGuideView() {
        frameRoot = mRootView.findViewById(R.id.fram_root);
        Scene startScene = Scene.getSceneForLayout(frameRoot, R.layout.steer_fram_guide_layout_start, mContext);
        Scene endScene = Scene.getSceneForLayout(frameRoot, R.layout.steer_fram_guide_layout_end, mContext);
        if (showGuide) {
            TransitionManager.go(endScene);
        } else {
            TransitionManager.go(startScene);
        }
        showGuide = !showGuide;
        User_SP.setSteerGuide(showGuide);
        bindFrameData();
        setAnimationDrawable();
    }


    private void bindFrameData() {
        steerFrameAnim = mRootView.findViewById(R.id.steer_fram_anim);
        ImageView dimssFram = mRootView.findViewById(R.id.dimss_fram_anim);
        View animBg = mRootView.findViewById(R.id.steer_fram_anim_bg);
        int margin = ViewLayoutUtils.getDimensionDp(mContext, R.dimen.dp_16);
        // Rounds only the bottom two corners of the guide background; the eight radii run in
        // top-left, top-right, bottom-right, bottom-left x/y pairs.
        ViewColorUtils.setShapeSolidRadii(animBg, ContextCompat.getColor(mContext, R.color.purple_translucent_70),
                new float[]{0, 0, 0, 0, margin, margin, margin, margin});
        ViewClickUtils.setClick(dimssFram, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFrameGuideView();
            }
        });
    }

    /**
     * Does nothing while the guide is hidden; otherwise picks the animation from the mode, the
     * test-drive tab and stepIndex, and leaves the current image if no case matches.
     */
    private void setAnimationDrawable() {
        if (!showGuide) return;
        AnimationDrawable animationDrawable = null;
        if (modPattern == 0) {
            if (stepIndex == 1) {
                animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.steering_up_turn_guide_anim);
            } else if (stepIndex == 3) {
                animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.steering_left_turn_guide_anim);
            } else if (stepIndex == 4) {
                animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.steering_right_turn_guide_anim);
            }
        } else {
            if (isTestDriver) {
                if (stepIndex == 1) {
                    animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.steering_push_up_guide_anim);
                } else if (stepIndex == 3) {
                    animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.steering_push_left_guide_anim);
                } else if (stepIndex == 4) {
                    animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.steering_push_right_guide_anim);
                }
            } else {
                animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.steering_exquisite_guide_anim);
            }
        }
        if (null != animationDrawable) {
            steerFrameAnim.setImageDrawable(animationDrawable);
            animationDrawable.start();
        }
    }

    /**
     * Moves the highlight under the active tab and disables that tab, so tapping it again cannot
     * resend its data.
     */
    private void setSpeedTopView() {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) steerDiverBg.getLayoutParams();
        if (isTestDriver) {
            steerDiverZhanwei.setEnabled(false);
            steerExquisiteZhanwei.setEnabled(true);
            lp.leftToLeft = R.id.steer_diver_zhanwei;
            lp.rightToRight = R.id.steer_diver_zhanwei;
            testDriveText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            exquisiteText.setTextColor(ContextCompat.getColor(mContext, R.color.white_translucent_66));
            steerDiverImage.setImageResource(R.drawable.icon_steer_diver);
        } else {
            steerDiverZhanwei.setEnabled(true);
            steerExquisiteZhanwei.setEnabled(false);
            lp.leftToLeft = R.id.steer_exquisite_zhanwei;
            lp.rightToRight = R.id.steer_exquisite_zhanwei;
            exquisiteText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            testDriveText.setTextColor(ContextCompat.getColor(mContext, R.color.white_translucent_66));
            steerDiverImage.setImageResource(R.drawable.icon_steer_exquisite);
        }
        steerDiverBg.setLayoutParams(lp);
    }

    private void tellUnityShow3DModel(int showAble) {
        UnityInterface.tellUnityShow3DModel(showAble);
    }

    /**
     * Posture reports are ignored outside posture mode; the working posture is cleared first, so
     * an empty report leaves it null.
     */
    @Override public void onReceivePostureData(Map<Integer, Float> data) {
        if (0 == modPattern) {
            currentStepTempPostureData = null;
            getCurrentStepTempPosturesData(data);
            if (this.currentStepTempPostureData != null && this.currentStepTempPostureData.size() > 0) {

                isChangeData=true;
                // Handles the action waiting on this report; with isNext 0 the new posture only
                // updates the view.
                if (isNext == 1) {
                    isNext = 0;
                    editNext.setVisibility(View.GONE);
                    initSetSpeedView();
                } else if(isNext==2){
                    isNext = 0;
                    saveData(baseBack);
                }
                tellUnityCurrentPostureDate(currentStepTempPostureData);
            } else {
                Timber.e("获取的姿态数据为空！");
            }
        }

    }

    /**
     * Test-drive reports count only in speed mode on the test-drive tab; the normalised list
     * replaces the working speeds, even when it is null.
     */
    @Override public void onReceivePushRotateData(Map<Integer, Integer> rotatesMap) {
        if (modPattern == 1 && isTestDriver) {
            ArrayList<ModelPostureInfo> currentStepTempRotatePushData = getCurrentStepTempRotatesData(rotatesMap);
            this.currentStepTempRotateData = currentStepTempRotatePushData;
            if (currentStepTempRotatePushData != null && currentStepTempRotatePushData.size() > 0) {
                isChangeData=true;
                // Keeps the normalised copy as the slider base, then stops the test drive and push
                // reporting so the recorded speeds stay fixed.
                testDriverTempRotateData = (ArrayList<ModelPostureInfo>) ParcelHelper.copyList(currentStepTempRotatePushData);
                Timber.i("currentStepTempRotatePushData = %s", JsonTricks.getSimpleString(currentStepTempRotateData));
                testDiverSpeedGroup.setVisibility(View.VISIBLE);
                hitMessage.setVisibility(View.GONE);
                UnityInterface.tellUnityEnterTestDriveMode(0);
                mPresenter.sendPushRotateEnable(false);
                // The slider starts at 70 and the speeds at 70% of the base: normalised 100 and 50
                // become 70 and 35.
                speedWeight = 0.7f;
                setWholeModelSpeedView(testDriverTempRotateData, 70);
            }
        } else {
            Timber.i("  该状态不能调整构型速度！！！");
        }

    }

    /**
     * Selection events count only on the fine-tuning tab; a deselect stores -1 and brings the tip
     * back.
     */
    @Override public void onSelectModuleChanged(int index, boolean state) {
        if (modPattern == 1 && !isTestDriver) {
            if (state) {
                currentWheelIndex = index;
                setSpeedEditView(index);
            } else {
                currentWheelIndex = -1;
                setSpeedEditView(-1);
            }
        }
    }

    /**
     * Lock taps are forwarded to the brain only in posture mode.
     */
    @Override public void onLockModuleChanged(int index, boolean state) {
        if (modPattern == 0) {
            mPresenter.sendLockModel(index, state);
        }
    }

    /**
     * After the brain reconnects the last lock state is sent again so it matches the 3D view.
     */
    @Override public void onRematchSuccess() {
        tellUnityLockModel(lockAble);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        isDestroy = true;
    }

    /**
     * Returns true for every back press; leaving goes through the cancel button's handler.
     */
    @Override public boolean onBackPressed() {
        return true;
    }

    /**
     * Shows a wheel's stored speed on the slider for its direction; a wheel with no entry keeps
     * orientation -1 and speed 0, so both sliders read 0 and both labels keep their default text.
     */
    private void setSpeedEditView(int moduleID) {
        int orientation = -1;
        int currentSpeed = 0;
        if (moduleID == -1) {
            hitMessage.setText(LanguageUtils.getLanguageString(R.string.cr_custom_ru_speed_tip));
            hitMessage.setVisibility(View.VISIBLE);
            exquisiteSpeedGroup.setVisibility(View.INVISIBLE);
        } else {
            hitMessage.setVisibility(View.GONE);
            exquisiteSpeedGroup.setVisibility(View.VISIBLE);
            if (null != currentStepTempRotateData && currentStepTempRotateData.size() > 0) {
                for (int i = 0; i < currentStepTempRotateData.size(); i++) {
                    ModelPostureInfo temp = currentStepTempRotateData.get(i);
                    if (temp != null) {
                        if (temp.moduleId == moduleID) {
                            orientation = temp.forward ? 1 : -1;
                            currentSpeed = temp.speed;
                            break;
                        }
                    }

                }
            }

            if (orientation == 1) {
                exquisiteSetSpeedRight.setSpeed(currentSpeed);
                exquisiteSetSpeedLeft.setSpeed(0);
            } else {
                exquisiteSetSpeedLeft.setSpeed(currentSpeed);
                exquisiteSetSpeedRight.setSpeed(0);
            }
            // Each label shows a percentage only for the active direction with a non-zero speed:
            // forward 40 gives "40%" on the right and the default text on the left.
            String xSpeed = orientation <= 0 && currentSpeed != 0 ? currentSpeed + "%" : getStringByResId(R.string.cr_custom_ro_ni);
            speedLeftHit.setText(xSpeed);

            String shunSpeed = orientation > 0 && currentSpeed != 0 ? currentSpeed + "%" : getStringByResId(R.string.cr_custom_ro_shun);
            speedRightHit.setText(shunSpeed);
        }
    }

    /**
     * 精细调速 重新绑定对应单轮速度数据
     */
    private void updateSingleRotate(int wheel, int orientation, int newSpeed) {
        // The list is created on demand so fine tuning works before any test drive.
        if (currentStepTempRotateData == null) {
            currentStepTempRotateData = new ArrayList<>();
        }
        boolean isStop = newSpeed == 0 ? true : false;
        String xSpeed = orientation <= 0 && newSpeed != 0 ? newSpeed + "%" : getStringByResId(R.string.cr_custom_ro_ni);
        speedLeftHit.setText(xSpeed);

        String shunSpeed = orientation > 0 && newSpeed != 0 ? newSpeed + "%" : getStringByResId(R.string.cr_custom_ro_shun);
        speedRightHit.setText(shunSpeed);

        boolean isSubstituted = false;

        // An existing entry is updated in place, or removed and reported to Unity as stopped when
        // the new speed is 0; the loop breaks right after the removal, before the iterator moves
        // on.
        for (ModelPostureInfo info : currentStepTempRotateData) {
            if (wheel == info.moduleId) {
                if (isStop) {
                    Timber.i("updateSingleRotate: tellUnityRotateParameter(UnityInterface.ROTATE_STOP ）");
                    UnityInterface.tellUnityRotateParameter(-1, info.moduleId, 0);
                    currentStepTempRotateData.remove(info);
                } else {
                    info.forward = orientation == 1;
                    info.speed = newSpeed;
                    Timber.i("updateSingleRotate: tellUnityRotateParameter(UnityInterface. " + orientation + ")");
                    UnityInterface.tellUnityRotateParameter(info.forward ? 1 : 0, info.moduleId, newSpeed);
                }
                isSubstituted = true;
                break;
            }
        }
        // A new entry is added only for a non-zero speed on a module the presenter knows; unknown
        // ids are skipped.
        if (!isStop && !isSubstituted) {
            ModelStructureInfo modelInfo = mPresenter.getModelByID(wheel);
            if (modelInfo != null) {
                ModelPostureInfo newInfo = new ModelPostureInfo();
                newInfo.moduleId = wheel;
                newInfo.rotate = true;
                newInfo.type = modelInfo.type;
                newInfo.speed = newSpeed;
                newInfo.forward = orientation == 1 ? true : false;
                currentStepTempRotateData.add(newInfo);
                Timber.i("updateSingleRotate: tellUnityRotateParameter(UnityInterface. " + orientation + ") add ！");
                UnityInterface.tellUnityRotateParameter(newInfo.forward ? 1 : 0, newInfo.moduleId, newSpeed);
            }
        }

    }

    public String getStringByResId(int resId) {
        return LanguageUtils.getLanguageString(resId);
    }


    /**
     * 整体转速
     * weight 是转速比例
     */
    private void setWholeModelSpeedView(List<ModelPostureInfo> newRotateDatas, int humanWholeSpeed) {
        // The slider shows humanWholeSpeed while the Unity speeds come from the current
        // speedWeight, which may differ: with weight 0.7 the slider shows 70 over speeds of 70% of
        // the base.
        testDiverSetSpeed.setSpeed(humanWholeSpeed);
        setWholeModelSpeed(newRotateDatas, speedWeight);
    }

    private void setWholeModelSpeed(List<ModelPostureInfo> newRotateDatas, float weight) {
        tellUnityCurrentJoyStickData(updateWholeRotate(newRotateDatas, weight));
    }

    /**
     * Overwrites each working speed with the matching base speed times weight, pairing by index
     * and only when both lists are the same size; 100 at weight 0.7 gives 70 and 35 gives 24 after
     * truncation.
     */
    private List<ModelPostureInfo> updateWholeRotate(List<ModelPostureInfo> newRotateDatas, float weight) {
        if (null != newRotateDatas && newRotateDatas.size() > 0) {
            if (null != currentStepTempRotateData) {
                if (currentStepTempRotateData.size() == newRotateDatas.size()) {
                    for (int i = 0; i < newRotateDatas.size(); i++) {
                        ModelPostureInfo tempNew = newRotateDatas.get(i);
                        ModelPostureInfo temoOld = currentStepTempRotateData.get(i);
                        temoOld.speed = (int) (tempNew.speed * weight);
                    }
                }
            }
        }
        // Returns the working list even when nothing was scaled, so the caller always sends the
        // current speeds.
        return currentStepTempRotateData;
    }

    /**
     * Sends only rotating entries with non-zero speed; a null list still sends an empty module
     * list.
     */
    private void tellUnityCurrentJoyStickData(List<ModelPostureInfo> newRotateDatas) {
        RotateDate2Unity rotateDatea2Unity = new RotateDate2Unity();
        rotateDatea2Unity.rotateModules = new ArrayList<>();
        if (newRotateDatas != null) {
            for (int i = 0; i < newRotateDatas.size(); i++) {
                ModelPostureInfo info = newRotateDatas.get(i);
                if (info != null && info.rotate && info.speed != 0) {
                    RotateModule rotaModule = new RotateModule();
                    rotaModule.forward = info.forward;
                    rotaModule.moduleId = info.moduleId;
                    rotaModule.speed = info.speed;
                    rotateDatea2Unity.rotateModules.add(rotaModule);
                }
            }
        }
        String json = JsonTricks.getSimpleString(rotateDatea2Unity);
        Timber.i("tellUnityCurrentJoyStickData: %s", json);
        UnityInterface.tellUnityCurrentJoyStickData(json);
    }

    /**
     * Turns reported signed speeds into entries with a direction and an absolute speed, dropping
     * zero speeds and modules the presenter does not know.
     */
    private ArrayList<ModelPostureInfo> getCurrentStepTempRotatesData(Map<Integer, Integer> data) {
        if (null == data || data.size() <= 0) {
            Timber.i("speedsMap.size()=%s", null == data ? "null" : data.size());
            return null;
        }
        ArrayList<ModelPostureInfo> tempRotateDataMap = new ArrayList<>();
        int maxSpeed = 0;
        for (Integer moduleID : data.keySet()) {
            int dircet = (int) Math.signum(data.get(moduleID));
            int speed = Math.abs(data.get(moduleID));
            if (speed != 0 && mPresenter.getModelByID(moduleID) != null) {
                ModelPostureInfo info = new ModelPostureInfo();
                info.moduleId = moduleID;
                info.rotate = true;
                info.type = mPresenter.getModelByID(moduleID).type;
                info.speed = speed;
                info.forward = dircet != -1;
                tempRotateDataMap.add(info);
                maxSpeed = Math.max(maxSpeed, speed);
            }
        }
        // Returns null when nothing usable remains, so callers treat that as no test drive
        // recorded.
        if (tempRotateDataMap.isEmpty() || maxSpeed <= 0) {
            Timber.i("rotateList.isEmpty()");
            return null;
        }
        //需要按比例放大或缩小
        int newMax = 100;
        // Scales speeds so the fastest becomes 100: reports of -35 and 70 give weight 100/70, i.e.
        // 50 reverse and 100 forward.
        float weight = newMax / (float) maxSpeed;
        for (int i = 0; i < tempRotateDataMap.size(); i++) {
            ModelPostureInfo temp = tempRotateDataMap.get(i);
            int newSpeed = Math.round(temp.speed * weight);
            temp.speed = newSpeed;
        }
        return tempRotateDataMap;
    }

    /**
     * Turns reported angles into posture entries with a fixed speed of 70, skipping modules the
     * presenter does not know; an empty or null map leaves the field unchanged.
     */
    private void getCurrentStepTempPosturesData(Map<Integer, Float> data) {
        if (null == data || data.size() <= 0) {
            Timber.i("anglesMap.size()=%s", null == data ? "null" : data.size());
            return;
        }
        ArrayList<ModelPostureInfo> tempPostureDataMap = new ArrayList<>();

        for (Integer moduleID : data.keySet()) {
            ModelStructureInfo modelInfo = mPresenter.getModelByID(moduleID);
            if (modelInfo == null) continue;
            ModelPostureInfo info = new ModelPostureInfo();
            info.moduleId = moduleID;
            info.rotate = false;
            info.type = modelInfo.type;
            info.angle = data.get(moduleID);
            info.speed = 70;
            tempPostureDataMap.add(info);
        }

        // A report made only of unknown modules ends as null rather than an empty list.
        if (tempPostureDataMap.isEmpty()) {
            Timber.i("postureList.isEmpty()");
            currentStepTempPostureData = null;
        } else {
            currentStepTempPostureData = tempPostureDataMap;
        }

    }

    private void tellUnityCurrentPostureDate(List<ModelPostureInfo> newPostureDatts) {
        // Wraps the list with the fixed code 1003 and sends it to Unity as JSON.
        ModulesInfo2Unity info = new ModulesInfo2Unity(1003, newPostureDatts);
        UnityInterface.tellUnityModulesData(JsonTricks.getSimpleString(info));
    }

    /**
     * Opens this screen through navigation; the bundle should carry the keys read in initView.
     */
    public static void startSteeringActionEditFragment(View view, Bundle bundle) {
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.fragment_steering_action, bundle);
    }


}
