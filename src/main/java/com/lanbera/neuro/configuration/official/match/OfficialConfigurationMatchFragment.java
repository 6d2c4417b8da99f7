/*
 * Drives the screen that matches a loaded official configuration against a live model before the
 * configuration is operated. The arguments pick the configuration id and the match mode. initView
 * sets shared AppDataManager flags and Unity state, and initData starts the presenter's monitors
 * and loading. The presenter then calls back through the view methods for model ready, match
 * success, exit and dialogs. After a successful match the screen waits two seconds, then shows a
 * restoration dialog, sends an inquiry, or moves on to an operation screen; finish instead undoes
 * the flags, brain state and Unity scene and pops navigation.
 */
package com.lanbera.neuro.configuration.official.match;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.NavOptions;

import butterknife.BindView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseFragment;
import com.lanbera.neuro.base.BaseTitleDialogFragment2;
import com.lanbera.neuro.base.UnityLowerFragment;
import com.lanbera.neuro.configuration.official.operate.OfficialCommonOperateFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.DialogManager;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

@RequiresPresenter(OfficialConfigurationMatchPresenter.class)
public class OfficialConfigurationMatchFragment extends BaseFragment<OfficialConfigurationMatchPresenter> implements OfficialConfigurationMatchView {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindPresenter
    OfficialConfigurationMatchPresenter mPresenter;
    @BindView(R.id.ceshi_show_unity)
    ImageView ceshi_show_unity;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.img_debug)
    ImageView imgDebug;
    @BindView(R.id.img_preview_structure)
    TextView imgPreviewStructure;
    /**
     * -1 means no configuration id was given; initData loads a configuration only when the id is 0
     * or more.
     */
    public int localId = -1;
    /**
     * 0 is the default mode: it monitors Unity actions and shows a loading indicator until the
     * model is ready. Any other value starts in full match mode.
     */
    public int matchMode = 0;
    /**
     * The mode shown on the mode label. The label's click handler asks to switch to the opposite
     * value, and the presenter keeps its own copy.
     */
    public boolean isFullMatch;

    @Override
    public void initArguments(Bundle arguments) {
        if (arguments != null) {
            if (arguments.containsKey("local_id")) {
                localId = arguments.getInt("local_id");
            }
            if (arguments.containsKey("match_mode")) {
                matchMode = arguments.getInt("match_mode");
            }
            timber.log.Timber.i("localId = %d matchMode = %d", localId, matchMode);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        isOnViewCreated = false;
        // Marks the shared data manager as matching; finish later sets the match success flag to
        // false, and startOperation sets it to true.
        mPresenter.mDataManager.setMatching(true);
        mPresenter.mDataManager.officialProCheckMatch = true;
        UnityInterface.tellUnityShow3DModel(1);
        mPresenter.mointorCancleMatch();
        if (!AppDataManager.getInstance().isBrainDebug) {
            imgDebug.setVisibility(View.GONE);
        } else {
            imgPreviewStructure.setVisibility(View.GONE);
            imgDebug.setVisibility(View.VISIBLE);
        }
        // A non-zero mode switches the label to the step-match text and icon, the same pair the
        // mode dialog applies when it switches to full match.
        if (matchMode != 0) {
            isFullMatch = true;
            String imgPreviewStructureText = LanguageUtils.getLanguageString(R.string.cr_gf_step_match);
            imgPreviewStructure.setText(imgPreviewStructureText);
            ViewLayoutUtils.setDrawableLeft(imgPreviewStructure,R.drawable.icon_leve_match);
        }else {
            // Only mode 0 shows this loading indicator; onModelInitFinish hides it.
            showLoading("", 10000);
        }
        onViewClick();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts struct and angle monitoring with (false, true). A successful match restarts it
        // with (true, true), and finish passes (false, false) unless isFree is 1.
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).monitorStructChange(false, true);
            ((MainActivity) mActivity).monitorAngleChange(false, true);
        }
        if (matchMode == 0) {
            mPresenter.monitorUnityAction();
        }
        if (localId >= 0) {
            mPresenter.getLocalOfficialConfiguration(localId, matchMode);
        }
        // Copies the mode into the presenter before the presenter starts listening for socket
        // replies.
        mPresenter.isFullMatch = isFullMatch;
        mPresenter.monitorReplySocketData();
    }

    /**
     * 0 when resumed, 1 while paused, 2 while paused with a gotoNext call waiting. Example: the
     * match succeeds while the fragment is paused, so gotoNext moves the value from 1 to 2 and
     * does not navigate. The next onResume sees 2, resets it to 0 and calls gotoNext, which now
     * runs startOperation.
     */
    int onPause;

    @Override
    public void onResume() {
        super.onResume();
        timber.log.Timber.i("mPresenter.mDataManager.isOfficialPro==%d", (mPresenter.mDataManager.isOfficialPro));
        // Every resume clears the counter; only a pending value of 2 replays the deferred step.
        if (onPause == 2) {
            onPause = 0;
            gotoNext();
        } else {
            onPause = 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onPause = 1;
    }

    /**
     * Leaves the match without success. It resets the success flag, tells Unity the process ended
     * with 0, returns the brain to its default state if connected, and pops navigation. The
     * presenter is cleared last, after the restoration dialog is hidden.
     */
    private void finish() {
        mPresenter.mDataManager.setMachSuccess(false);
        UnityInterface.modelCameraMatchProcessFinished(0);
        if (mPresenter.isBrainConnect()) {
            //退出匹配时脑波发一个停止命令确保脑波回归默认状态
            mPresenter.mDataManager.commFullStop(false, 0);
            mPresenter.mDataManager.commChangeBrainState((short) 5);
            mPresenter.mDataManager.commChangeBrainState((short) 2);
            timber.log.Timber.i("Brain退出手机编辑模式   103 ");
        }
        // For an official pro configuration or a free session, the two execute commands still need
        // the pro number, so it is reset to 0 only after they are sent.
        if (mPresenter.mDataManager.isOfficialPro > 0 || mPresenter.mDataManager.isFree == 1) {
            if (mPresenter.isBrainConnect()) {
                //如果是推荐预设取消的话则回到脑波默认状态
                mPresenter.mDataManager.commExecuteOfficialBrain(1, mPresenter.mDataManager.isOfficialPro, 3);
                mPresenter.mDataManager.commExecuteOfficialBrain(2, mPresenter.mDataManager.isOfficialPro, 2);
            }
            mPresenter.mDataManager.isOfficialPro = 0;
        }
        // A free session keeps struct and angle monitoring running after leaving.
        if (mActivity instanceof MainActivity && mPresenter.mDataManager.isFree != 1) {
            ((MainActivity) mActivity).monitorStructChange(false, false);
            ((MainActivity) mActivity).monitorAngleChange(false, false);
        }
        UnityInterface.tellUnityLoadScene("EmptyPage");
        timber.log.Timber.i("finish()==" + matchMode + "    mPresenter.mDataManager.isInOperateMode==" + mPresenter.mDataManager.isInOperateMode);

        // In operate mode the flag is cleared and the stack is popped back to the home fragment,
        // which is kept. Otherwise only this screen is popped.
        if (mPresenter.mDataManager.isInOperateMode) {
            mPresenter.mDataManager.isInOperateMode = false;
            AppDataManager.getInstance().getNavigation(imgBack).popBackStack(R.id.fragment_home, false);
        } else {
            AppDataManager.getInstance().getNavigation(imgBack).popBackStack();
        }
        hideRestorationDialog();
        mPresenter.clear();
    }

    private void onViewClick() {
        ViewClickUtils.setClick(imgBack, (View v) -> {
            finish();
        });
        ViewClickUtils.setClick(imgPreviewStructure, (View v) -> {
            showMatchModeChangeDialog(!isFullMatch);
        });
        ViewClickUtils.setClick(imgDebug, (View v) -> {
            mPresenter.test();
        });
    }

    @Override
    public void onModelInitFinish() {
        hideLoading();
    }

    @Override
    public void onConfigurationMatchSuccess(boolean isNeedRestoration) {
        mPresenter.onMatchSuccess();
        mPresenter.updateAccessTime();
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).monitorStructChange(true, true);
            ((MainActivity) mActivity).monitorAngleChange(true, true);
        }
        Timber.d("onConfigurationMatchSuccess 延时2秒显示特效    mPresenter.mDataManager.isOfficialPro==" + mPresenter.mDataManager.isOfficialPro + "    isNeedRestoration==" + isNeedRestoration);
        add(Observable.just("")
                .delay(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Timber.i("特效执行结束!!!");
                    // Restoration comes first. Without it, an official pro configuration clears
                    // the match helper's handler and sends an inquiry, and any other configuration
                    // goes straight to gotoNext.
                    if (isNeedRestoration) {
                        showRestorationDialog();
                    } else {
                        if (mPresenter.mDataManager.isOfficialPro > 0) {
                            mPresenter.officialMatchUtils.clearHandler();
                            mPresenter.sendInquiry();
                        } else {
                            gotoNext();
                        }
                    }
                })
                , 2);
    }

    @Override
    public void gotoNext() {
        timber.log.Timber.d("gotoNext  onPause==" + onPause);
        if (onPause == 1) {
            onPause = 2;
            return;
        }
        startOperation();
        mPresenter.clear();
    }

    @Override
    public void exitMatch() {
        finish();
    }

    @Override
    public void hintAllDialog() {
        hideDialog(null, "MatchModeSwitchDialog");
        hideMatchModeChangeDialog();
        hideBrainStatePromptDialog();
        hideRestorationLoading();
    }

    /**
     * Completes a successful match: it sets the success flag, sends 0 and 1 to the two Unity
     * calls, and picks the next screen.
     */
    private void startOperation() {
        mPresenter.mDataManager.setMachSuccess(true);
        UnityInterface.tellUnityShow3DModel(0);
        UnityInterface.modelCameraMatchProcessFinished(1);
        hideRestorationDialog();
        timber.log.Timber.i("startOperation==" + matchMode + "    mPresenter.mDataManager.isOfficialPro==" + mPresenter.mDataManager.isOfficialPro);
        // A non-default mode in a free session just returns to the previous screen. Otherwise the
        // configuration id is stored as OfficialModelId and an operation screen opens.
        if (matchMode > 0 && mPresenter.mDataManager.isFree == 1) {
            AppDataManager.getInstance().getNavigation(imgBack).popBackStack();
        } else {
            timber.log.Timber.i("localId==" + localId);
            mPresenter.mDataManager.OfficialModelId = localId;
            // Official pro configurations send the execute command with 2, then pass their pro_num
            // as "proNumber" to the Unity lower screen. Other configurations load the EmptyPage
            // scene and open the common operate screen.
            if (mPresenter.mDataManager.isOfficialPro > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("proNumber", mPresenter.localConfiguration.pro_num);
                mPresenter.mDataManager.commExecuteOfficialBrain(1, mPresenter.mDataManager.isOfficialPro, 2);
                UnityLowerFragment.startUnityLowerFragment(imgBack, R.id.official_configuration_match_fragment, bundle);
            } else {
                UnityInterface.tellUnityLoadScene("EmptyPage");
                OfficialCommonOperateFragment.startOfficialCommonOperateFragment(R.id.official_configuration_match_fragment, imgBack);
            }
        }
    }

    private BaseTitleDialogFragment2 brainBreakMatchDialog;

    @Override
    public void showBrainStatePromptDialog(int state) {

        if (brainBreakMatchDialog != null && brainBreakMatchDialog.isShowing()) {
            return;
        }
        brainBreakMatchDialog = BaseDialogFactory.createBrainBreakMatchDialog(v -> {
            hideDialog(null, "tag_brain_break_match_dialog", true);
            AppDataManager.getInstance().commChangeBrainState((short) 5);
            AppDataManager.getInstance().setBrainState(1);
            finish();
        }, view -> {
            hideDialog(null, "tag_brain_break_match_dialog", true);
            AppDataManager.getInstance().commChangeBrainState((short) 4);
        });
        showDialog(brainBreakMatchDialog, "tag_brain_break_match_dialog");
    }

    public void hideBrainStatePromptDialog() {
        timber.log.Timber.d("hideBrainStatePromptDialog");
        // Dismisses only when the dialog is showing and attached to a fragment manager, but always
        // drops the reference, so the next prompt builds a new dialog.
        if (brainBreakMatchDialog != null && brainBreakMatchDialog.isShowing() && brainBreakMatchDialog.getFragmentManager() != null)
            brainBreakMatchDialog.dismissAllowingStateLoss();
        brainBreakMatchDialog = null;
    }

    @Override
    public void showRestorationDialog() {
        // When the restoration dialog completes, it continues with gotoNext, which still respects
        // the pause deferral.
        mPresenter.officialMatchUtils.showRestorationDialog(() -> {
            timber.log.Timber.i("gotoNext");
            gotoNext();
        }, getContext());
    }

    @Override
    public void hideRestorationDialog() {
        mPresenter.officialMatchUtils.hideRestorationDialog();
    }

    private BaseTitleDialogFragment2 matchModeSwitchDialog;

    @Override
    public void showMatchModeChangeDialog(boolean isFullMatch) {
        if (!mPresenter.isBrainConnect()) {
            mPresenter.mDataManager.requestBrainConnect();
            return;
        }
        if (mPresenter.mDataManager.guideCheckFirmwareUpdata == 1) {
            showPositiveToast(R.string.cr_tcp_firmware_update, "");
            return;
        }
        if (matchModeSwitchDialog != null && matchModeSwitchDialog.isShowing()) {
            return;
        }
        String modeText;
        int modeDesc,icon;
        // Example: switching to full match uses the step-match text and icon with the custom-match
        // tip, and switching back uses the quick match text and icon with the step-match tip.
        if (isFullMatch) {
            modeText = LanguageUtils.getLanguageString(R.string.cr_gf_step_match);
            modeDesc = R.string.cr_custom_match_switch_tip;
            icon = R.drawable.icon_leve_match;
        } else {
            icon = R.drawable.icon_quick_match;
            modeText = LanguageUtils.getLanguageString(R.string.cr_offic_quickly_match);
            modeDesc = R.string.cr_gf_step_match_tip;
        }
        matchModeSwitchDialog = DialogManager.showMatchSwitchDialog(
                v -> {
                    if (null != imgPreviewStructure) {
                        imgPreviewStructure.setText(modeText);
                        ViewLayoutUtils.setDrawableLeft(imgPreviewStructure,icon);
                    }
                    this.isFullMatch = isFullMatch;
                    mPresenter.isFullMatch = isFullMatch;
                    mPresenter.isFirstStructureData = false;
                    UnityInterface.tellUnityPreviewStructure(isFullMatch);
                    mPresenter.match();
                    hideMatchModeChangeDialog();
                },
                v -> {
                    mPresenter.isFirstStructureData = false;
                    mPresenter.match();
                    hideMatchModeChangeDialog();
                },
                modeDesc,
                imgPreviewStructure.getText().toString());


    }

    @Override
    public void hideMatchModeChangeDialog() {
        DialogManager.hitMatchSwitchDialog();
    }

    public void hideRestorationLoading() {
        mPresenter.officialMatchUtils.hideRestorationLoading();
    }

    /**
     * A second entry point that only forwards to startOfficialMatchFragment.
     */
    public static void startOfficialConfigurationMatchFragment(View v, Bundle arguments) {
        startOfficialMatchFragment(v, arguments);
    }

    public static void startOfficialMatchFragment(View v, Bundle arguments) {
        // Popping up to this destination inclusively removes any existing match screen first, so
        // navigating here again never stacks two of them.
        NavOptions options = new NavOptions.Builder()
                .setPopUpTo(R.id.official_configuration_match_fragment, true)
                .build();
        NavController navigation = AppDataManager.getInstance().getNavigation(v);
        navigation.navigate(R.id.official_configuration_match_fragment, arguments, options);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_official_configuration_match;
    }

}
