/*
 * Shows the screen where the user picks which kind of custom motion to create, servo or rotate,
 * and opens the matching edit screen. Setup reads the wheel and joint counts of the stored
 * configuration, and these decide whether each mode may open; each click also caps the total at 30
 * actions. Before leaving, both click paths and navToActionCreate check the shared
 * unityModleInitSuccess flag and either navigate at once or after a 500 ms delay, and both routes
 * set the shared pattern to 0. initView sets pattern to 4, and a back press resets it to 0.
 */
package com.lanbera.neuro.configuration.custom.action.type;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseTitleFragment;
import com.lanbera.neuro.configuration.BaseConfigurationInfo;
import com.lanbera.neuro.configuration.bean.UserConfigurationInfo;
import com.lanbera.neuro.configuration.custom.action.rotate.RotateActionEditFragment;
import com.lanbera.neuro.configuration.custom.action.servo.ServoActionEditFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.operate.UserConfigurationOperateHelper;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.MatchUtils;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import timber.log.Timber;

@RequiresPresenter(ActionTypeChoosePresenter.class)
public class ActionTypeChooseFragment extends BaseTitleFragment<ActionTypeChoosePresenter> implements ActionTypeChooseView {

    /**
     * Mode chosen by the last click that passed the count check; it stays -1 until then, and
     * navToActionCreate then keeps navigateId at -1.
     */
    private int selectActionType = -1; // 0 : servo  1: rotate
    /**
     * Filled in initData from the stored configuration; both stay 0 when there is none, so both
     * modes then show their toast.
     */
    private int wheelNum = 0;
    private int jointNum = 0;

    @BindView(R.id.title)
    TextView tvTitle;

    @BindView(R.id.ll_action_servo_mode)
    LinearLayout llActionServoMode;

    @BindView(R.id.ll_action_rotate_mode)
    LinearLayout llActionRotateMode;

    @BindView(R.id.ll_action_pro_mode)
    LinearLayout llActionProMode;

    @BindPresenter
    ActionTypeChoosePresenter mPresenter;

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    private UserConfigurationOperateHelper mOperateHelper;

    public ActionTypeChooseFragment() {
        // Looks up helper slot 0 when the fragment object is built, before any view exists; the
        // cast assumes that slot holds a UserConfigurationOperateHelper. initData reads the same
        // slot again.
        mOperateHelper = (UserConfigurationOperateHelper) AppDataManager.getInstance().getOperateHelper(0);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_action_type_choose;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Asks the 3D view to show model 0 while this screen is open.
        UnityInterface.tellUnityShow3DModel(0);
        Timber.i("unityModleInitSuccess==%b", mPresenter.getAppDataManager().unityModleInitSuccess);
        tvTitle.setText(R.string.cr_custom_motion_type);
        // Shared value is 4 while this screen is shown; onBackPressed and every path that leaves
        // for an edit screen set it back to 0.
        mPresenter.getAppDataManager().pattern = 4;

        // The click handlers need the bound views, so they are set here, after the base initView.
        onViewClick();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mPresenter.monitorConfigurationStruct();

        // Same helper slot 0 that mOperateHelper holds; a null result leaves both counts at 0.
        BaseConfigurationInfo configurationInfo = AppDataManager.getInstance().getOperateHelper(0).getOldConfigurationInfo();
        if (configurationInfo != null) {
            wheelNum = configurationInfo.getWheelNum();
            jointNum = configurationInfo.getJointNum();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Resets the shared pattern before popping, so 4 does not outlive this screen; returning
        // true marks the back press as handled.
        mPresenter.getAppDataManager().pattern = 0;
        AppDataManager.getInstance().getNavigation(baseBack).popBackStack();
        return true;
    }

    public void onViewClick() {
        // The on-screen back button runs the same path as the system back.
        ViewClickUtils.setClick(baseBack, view -> onBackPressed());
        ViewClickUtils.setClick(llActionServoMode, v -> { //走伺服模式
            // Counts the action about to be made plus the stored ones: with 29 stored the total is
            // 30 and passes, with 30 stored it is 31 and the toast shows.
            int actionNum = 1;
            UserConfigurationInfo oldConfigurationInfo = mOperateHelper.getOldConfigurationInfo();
            if (oldConfigurationInfo != null) {
                if (oldConfigurationInfo.ACTIONS != null) {
                    actionNum += oldConfigurationInfo.ACTIONS.size();
                }
            }
            if (actionNum > 30) {
                showNegativeToast(R.string.cr_custom_action_more_count, "");
                return;
            }

            // Recorded before the joint check, so navToActionCreate uses servo even if this click
            // then stops at the toast.
            selectActionType = 0;
            //判断是否具有舵机
            if (jointNum > 0) {
                    // Servo editing needs at least one joint; if checkBrainState returns false,
                    // the click ends with no navigation.
                    if (MatchUtils.checkBrainState(mPresenter.getAppDataManager(), this) ) {
                        // Model ready: pattern goes to 0 and the servo editor opens at once.
                        if (AppDataManager.getInstance().unityModleInitSuccess) {
                            mPresenter.getAppDataManager().pattern = 0;
                            ServoActionEditFragment.startServoActionFragment(v);
                        } else {
                            // Model not ready yet: wait 500 ms, then set the flag to true and open
                            // the editor.
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips navigation if the fragment was detached during the
                                    // delay.
                                    if(null == v || !isAdded()) {return;}
                                    AppDataManager.getInstance().unityModleInitSuccess = true;
                                    mPresenter.getAppDataManager().pattern = 0;
                                    ServoActionEditFragment.startServoActionFragment(v);
                                }
                            } ,500);
                        }
                    }
            } else {
                showNegativeToast(R.string.cr_custom_ru_no_cell, "");
            }
        });

        ViewClickUtils.setClick(llActionRotateMode, v -> { //走旋转模式
            // Same limit as servo mode: the new action plus the stored ones may not pass 30.
            int actionNum = 1;
            UserConfigurationInfo oldConfigurationInfo = mOperateHelper.getOldConfigurationInfo();
            if (oldConfigurationInfo != null) {
                if (oldConfigurationInfo.ACTIONS != null) {
                    actionNum += oldConfigurationInfo.ACTIONS.size();
                }
            }
            if (actionNum > 30) {
                //超过最大数量
                showNegativeToast(R.string.cr_custom_action_more_count, "");
                return;
            }

            // Rotate mode needs at least one wheel or one joint, so it opens where servo mode does
            // not, e.g. 2 wheels and 0 joints.
            selectActionType = 1;
            //判断是否具有轮子或舵机
            if(wheelNum > 0 || jointNum > 0) {
                    if (MatchUtils.checkBrainState(mPresenter.getAppDataManager(),this)) {
                        if (AppDataManager.getInstance().unityModleInitSuccess) {
                            mPresenter.getAppDataManager().pattern = 0;
                            RotateActionEditFragment.startRoateActionFragment(v);
                        } else {
                            // Same 500 ms fallback as servo mode, here opening the rotate editor.
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(null == v || !isAdded()) {return;}
                                    AppDataManager.getInstance().unityModleInitSuccess = true;
                                    mPresenter.getAppDataManager().pattern = 0;
                                    RotateActionEditFragment.startRoateActionFragment(v);
                                }
                            } ,500);
                        }
                    }
            } else {
                showNegativeToast(R.string.cr_custom_ru_no_roration, "");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Maps selectActionType to a destination: 0 to the servo editor, 1 to the rotate editor; any
     * other value leaves navigateId at -1.
     */
    public void navToActionCreate() {
        int navigateId = -1;
        Timber.i("navToActionCreate   selectActionType==%d", selectActionType);
        switch (selectActionType) {
            case 0:
                navigateId = R.id.servo_action_edit_fragment;
                break;
            case 1:
                navigateId = R.id.rotate_action_edit_fragment;
                break;
        }
        // Navigates at once only if the model is ready and the fragment is still attached;
        // otherwise it tries again after 500 ms and sets the ready flag itself.
        if(mPresenter.getAppDataManager().unityModleInitSuccess && isAdded()) {
            mPresenter.getAppDataManager().pattern = 0;
            AppDataManager.getInstance().getNavigation(baseBack).navigate(navigateId);
        } else {
            // Effectively final copy so the Runnable can capture it.
            int finalNavigateId = navigateId;
            baseBack.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(null == baseBack || !isAdded()) {return;}
                    AppDataManager.getInstance().unityModleInitSuccess = true;
                    mPresenter.getAppDataManager().pattern = 0;
                    AppDataManager.getInstance().getNavigation(baseBack).navigate(finalNavigateId);
                }
            }, 500);
        }
    }

    @Override
    public void sendAllSplineDataSuccess() {
        // Once all spline data has been sent, moves on to the editor for the chosen mode.
        navToActionCreate();
    }

    /**
     * Opens this screen through the navigation controller found from the given view, passing the
     * bundle as its arguments.
     */
    public static void startActiontypeChooseFragment(View view, Bundle bundle) {
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.action_type_choose_fragment, bundle);
    }
}
