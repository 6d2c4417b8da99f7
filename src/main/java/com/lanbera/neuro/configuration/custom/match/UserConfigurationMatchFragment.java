/*
 * Runs the matching step for a locally stored user configuration, coordinating a presenter, the
 * shared data manager and UnityInterface. Start-up reads ids and mode from saved state, flags the
 * data manager as matching with pattern 3 and pauses MainActivity's structure and angle
 * monitoring; initData then starts the presenter and loads the local configuration. Socket
 * monitoring follows onResume and onPause. Leaving by back() or gotoNext() always ends in
 * finish(), which undoes the start-up settings, reports the outcome to UnityInterface and
 * navigates up, while the mode-switch dialog can restart matching in the other mode.
 */
package com.lanbera.neuro.configuration.custom.match;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavOptions;

import butterknife.BindView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseFragment;
import com.lanbera.neuro.base.BaseTitleDialogFragment2;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.DialogManager;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import timber.log.Timber;

@RequiresPresenter(UserConfigurationMatchPresenter.class)
public class UserConfigurationMatchFragment extends BaseFragment<UserConfigurationMatchPresenter> implements UserConfigurationMatchView {
    @BindPresenter
    UserConfigurationMatchPresenter mPresenter;

    /**
     * Current mode: true for full (step) match, false for quick match; set from matchMode in
     * initView and by swichMatch, and mirrored into the presenter.
     */
    public boolean isFullMatch;
    /**
     * Id of the local configuration to load; stays -1 when saved state lacks local_id, and then
     * initData loads nothing.
     */
    public int localId = -1;
    /**
     * Read from saved state and logged; -1 when absent.
     */
    public int graphicalId = -1;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_initial_posture)
    ImageView imgInitialPosture;
    @BindView(R.id.tv_show_model)
    TextView tvShowModel;
    @BindView(R.id.tv_preview_structure)
    TextView tvPreviewStructure;

    /**
     * Kept so showBrainStatePromptDialog can skip building a second dialog while one is showing;
     * cleared in hideBrainStatePromptDialog.
     */
    private BaseTitleDialogFragment2 brainBreakMatchDialog;
    /**
     * Used only for the isShowing check in showMatchModeChangeDialog; dismissal goes through
     * DialogManager instead.
     */
    private BaseTitleDialogFragment2 matchModeSwitchDialog;
    /**
     * 0 starts in quick match and makes initData call monitorUnityAction(); any other value starts
     * in full match.
     */
    public int matchMode = 0;

    @Override
    public void initArguments(Bundle savedInstanceState) {
        // Each key uses the same name as in UserConfigurationMatchFragmentArgs and is read only
        // when present, so a missing key keeps the field default (local_id -1, match_mode 0,
        // graphical_id -1).
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("local_id")) {
                localId = savedInstanceState.getInt("local_id");
            }
            if (savedInstanceState.containsKey("match_mode")){
                this.matchMode = savedInstanceState.getInt("match_mode");
            }
            if(savedInstanceState.containsKey("graphical_id")){
                this.graphicalId = savedInstanceState.getInt("graphical_id");
            }
            Timber.d("localId = %d matchMode = %d graphical_id = %d ", localId, matchMode,graphicalId);
        }
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_match_configuration;
    }

    private int model_state = 1;

    @Override
    public void initView(Bundle savedInstanceState) {
        tvShowModel.setVisibility(View.GONE);
        // The matching flag and pattern 3 stay set for the whole screen; finish() sets matching
        // false and pattern back to 0.
        mPresenter.mDataManager.setMatching(true);
        mPresenter.mDataManager.pattern = 3;

        // Structure and angle monitoring in MainActivity are switched off while matching and
        // switched back on in finish().
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).monitorStructChange(false, false);
            ((MainActivity) mActivity).monitorAngleChange(false, false);
        }

        // The initial-posture button is a debug tool: hidden unless isBrainDebug, and its click
        // rechecks the flag.
        if (!AppDataManager.getInstance().isBrainDebug) {
            imgInitialPosture.setVisibility(View.GONE);
        }

        Timber.i("matchMode==" + this.matchMode);

        // Example: match_mode 2 sets isFullMatch true and shows the step-match label and icon;
        // match_mode 0 leaves quick match and the label untouched.
        if (this.matchMode != 0) {
            isFullMatch = true;
            String label = LanguageUtils.getLanguageString(R.string.cr_gf_step_match);
            tvPreviewStructure.setText(label);
            ViewLayoutUtils.setDrawableLeft(tvPreviewStructure, R.drawable.icon_leve_match);
        }

        // Click listeners need the bound views, so they are attached at the end of initView.
        onViewClick();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mPresenter.init();
        if (this.matchMode == 0) {
            mPresenter.monitorUnityAction();
        }
        // A negative localId, including the default -1, skips loading.
        if(localId>=0){
            mPresenter.getLocalUserConfiguration(localId,this.matchMode);
        }
        // Copies the mode chosen in initView so the presenter starts in the same mode; swichMatch
        // keeps both in sync afterwards.
        mPresenter.isFullMatch = isFullMatch;
    }

    @Override
    public boolean onBackPressed() {
        // Only returns true; the finish sequence runs from imgBack, the brain-break dialog and
        // gotoNext, not from here.
        return true;
    }

    /**
     * Cancel path: with the brain connected it first sends structure-watch 0 and brain state 5,
     * then finishes with state 0 and no success.
     */
    private void back() {
        if(mPresenter.mDataManager.isBrainConnect()) {
            mPresenter.mDataManager.commWatchStructureChange((byte) 0);
            mPresenter.mDataManager.commChangeBrainState((short) 5);

        }
        finish(0, false);
    }

    /**
     * Success path: issues a full stop, then finishes with state 1 and success.
     */
    @Override
    public void gotoNext() {
        mPresenter.mDataManager.commFullStop(false,0);
        finish(1, true);
    }

    /**
     * Shared exit for both paths, undoing initView's settings and recording the result before
     * navigating up. Example: back() gives finish(0, false), so the match is marked failed and
     * cancelled; gotoNext() gives finish(1, true), so it is marked successful and not cancelled,
     * and UnityInterface is also asked for the model lock state.
     */
    private void finish(int matchState, boolean isMatchSuccess) {
        mPresenter.mDataManager.pattern = 0;
        // Logs the presenter's isMatchSuccess, not the parameter.
        Timber.d("matchMode = %d  isBaseMatchSuccess = %b", matchMode, mPresenter.isMatchSuccess);
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).monitorStructChange(true, false);
            ((MainActivity) mActivity).monitorAngleChange(true, false);
        }

        UnityInterface.modelCameraMatchProcessFinished(matchState);
        if (isMatchSuccess) {
            UnityInterface.tellUnityGetModelLockState();
        }
        mPresenter.clear();
        mPresenter.mDataManager.setMachSuccess(isMatchSuccess);
        mPresenter.mDataManager.setMatching(false);
        //第一次匹配未成功后跳过
        if (mPresenter.mDataManager.getUserFirstMatch()){
            mPresenter.mDataManager.setUserFirstMatch(!isMatchSuccess);
        }
        mPresenter.mDataManager.setCancleMatch(!isMatchSuccess);
        AppDataManager.getInstance().getNavigation(imgBack).navigateUp();
    }

    public void onViewClick() {
        ViewClickUtils.setClick(imgBack, view -> {
            back();
        });

        ViewClickUtils.setClick(tvPreviewStructure, v->{
            // Opens the switch dialog for the opposite of the current mode.
            showMatchModeChangeDialog(!isFullMatch);
        });
        ViewClickUtils.setClick(imgInitialPosture, v -> {
            if (mPresenter.mDataManager.isBrainDebug) {
                mPresenter.test();
            }
        });
    }

    @Override
    public void onModelInitFinish() {
        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Socket monitoring runs only while the fragment is resumed; onPause stops it before
        // calling super.
        mPresenter.monitorSocketData();
    }

    @Override
    public void onPause() {
        mPresenter.stopMonitorSocketData();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Dialogs and the restoration loading are dismissed before super.onDestroyView so none
        // outlives the view.
        mPresenter.userMatchUtils.hideRestorationDialog();
        hideMatchModeChangeDialog();
        hideBrainStatePromptDialog();
        mPresenter.userMatchUtils.hideRestorationLoading();
        super.onDestroyView();
    }


    @Override
    public void showBrainStatePromptDialog(int brainState) {
        // Skips when the dialog is already showing, so repeated prompts do not stack.
        if (brainBreakMatchDialog != null && brainBreakMatchDialog.isShowing())
            return;
        // First listener gives up: sends brain state 5, sets brain state 1 and leaves through
        // back(), which sends state 5 again when the brain is connected. Second listener only
        // sends state 4 and stays in the match.
        brainBreakMatchDialog = BaseDialogFactory.createBrainBreakMatchDialog(view -> {
            hideDialog(null, "tag_brain_break_match_dialog", true);
            AppDataManager.getInstance().commChangeBrainState((short) 5);
            AppDataManager.getInstance().setBrainState(1);
            back();
        }, view -> {
            hideDialog(null, "tag_brain_break_match_dialog", true);
            AppDataManager.getInstance().commChangeBrainState((short) 4);//重置标志
        });
        showDialog(brainBreakMatchDialog, "tag_brain_break_match_dialog");
    }

    public void hideBrainStatePromptDialog() {
        Timber.d("hideBrainStatePromptDialog");
        // Dismisses with state loss allowed, and only when showing and attached to a fragment
        // manager; the reference is nulled either way.
        if (brainBreakMatchDialog != null && brainBreakMatchDialog.isShowing() &&
                brainBreakMatchDialog.getFragmentManager() != null) {
            brainBreakMatchDialog.dismissAllowingStateLoss();
        }
        brainBreakMatchDialog = null;
    }

    @Override
    public void showMatchModeChangeDialog(boolean isFullMatch) {
        // Three guards, in order: with no brain connection a connection is requested instead;
        // while guideCheckFirmwareUpdata is 1 only a firmware-update toast appears; an already
        // showing dialog is left as is.
        if (!mPresenter.isBrainConnect()){
            mPresenter.mDataManager.requestBrainConnect();
            return;
        }
        if(mPresenter.mDataManager.guideCheckFirmwareUpdata==1){ //是否需要检测固件升级
            showPositiveToast(R.string.cr_tcp_firmware_update,"");
            return;
        }
        if (matchModeSwitchDialog != null && matchModeSwitchDialog.isShowing()) {
            return;
        }
        int iconRes;
        String label;
        int tip;
        // The parameter names the mode to switch to: true picks the step-match icon, label and
        // custom switch tip, false the quick-match ones.
        if (isFullMatch) {
            iconRes = R.drawable.icon_leve_match;
            label = LanguageUtils.getLanguageString(R.string.cr_gf_step_match);
            tip = R.string.cr_custom_match_switch_tip;
        } else {
            iconRes = R.drawable.icon_quick_match;
            label = LanguageUtils.getLanguageString(R.string.cr_offic_quickly_match);
            tip = R.string.cr_gf_step_match_tip;
        }
        // First listener applies the chosen icon and label, makes the text visible and calls
        // swichMatch; second keeps the mode, only makes the text visible and reruns
        // presenter.match() with isFirstStructureData reset. The last argument is the current
        // label, read before either listener changes it.
        matchModeSwitchDialog = DialogManager.showMatchSwitchDialog(v -> {
            if (tvPreviewStructure != null) {
                if (tvPreviewStructure.getVisibility() == View.GONE) {
                    tvPreviewStructure.setVisibility(View.VISIBLE);
                }
                ViewLayoutUtils.setDrawableLeft(tvPreviewStructure, iconRes);
                tvPreviewStructure.setText(label);
            }
            swichMatch(isFullMatch);
            hideMatchModeChangeDialog();
        }, v -> {
            if (tvPreviewStructure != null) {
                if (tvPreviewStructure.getVisibility() == View.GONE) {
                    tvPreviewStructure.setVisibility(View.VISIBLE);
                }
            }
            mPresenter.isFirstStructureData = false;
            mPresenter.match();
            hideMatchModeChangeDialog();
        }, tip, tvPreviewStructure.getText().toString());
    }

    @Override
    public void swichMatch(boolean isFullMatch) {
        // Both flags are updated and isFirstStructureData reset before match(), so the restart
        // runs in the new mode.
        this.isFullMatch = isFullMatch;
        mPresenter.isFullMatch =isFullMatch;
        mPresenter.isFirstStructureData = false;
        UnityInterface.tellUnityPreviewStructure(isFullMatch);
        mPresenter.match();
    }

    @Override
    public void hideMatchModeChangeDialog() {
        DialogManager.hitMatchSwitchDialog();
    }

    @Override
    public void refreshViewOnReceiveStructureData() {
        // Once structure data arrives, the restoration and mode-switch dialogs are closed.
        mPresenter.userMatchUtils.hideRestorationDialog();
        hideMatchModeChangeDialog();
    }


    public static void startUserMatchFragment(View view, Bundle args) {
        // popUpTo this destination, inclusive, removes any existing copy of it from the back
        // stack, so starting again replaces the screen rather than stacking it.
        NavOptions options = new NavOptions.Builder()
                .setPopUpTo(R.id.user_configuration_match_fragment, true)
                .build();
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.user_configuration_match_fragment,args,options);
    }
}
