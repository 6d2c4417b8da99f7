/*
 * Runs the matching of a stored user configuration against the connected device, sharing state
 * through the presenter's data manager and sending commands to the Unity view. initArguments reads
 * the ids. initView marks matching as active, stops structure and angle monitoring on MainActivity
 * and wires the buttons. initData starts listening for Unity callbacks and loads the
 * configuration. Socket data is monitored only between onResume and onPause. Both exits,
 * closeCurrentPage and gotoNext, end in finish, which reports the result to Unity, clears the
 * presenter, records success or cancellation, loads the empty Unity scene and navigates up.
 */
package com.lanbera.neuro.configuration.custom.match;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding3.view.RxView;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseFragment;
import com.lanbera.neuro.base.BaseTitleDialogFragment2;
import com.lanbera.neuro.base.Constant;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.DialogManager;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;
import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import timber.log.Timber;

@RequiresPresenter(UserConfigurationResetPresenter.class)
public class UserConfigurationResetFragment extends BaseFragment<UserConfigurationResetPresenter> implements UserConfigurationResetView {
    @BindView(R.id.tv_show_model)
    TextView tvShowModel;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_preview_structure)
    TextView tvPreviewStructure;
    @BindView(R.id.img_initial_posture)
    ImageView imgInitialPosture;
    @BindPresenter
    UserConfigurationResetPresenter mPresenter;

    /**
     * -1 means no configuration id was passed; initData requests a configuration only when this is
     * 0 or more.
     */
    public int localId = -1;
    public int graphicalId = -1;

    private BaseTitleDialogFragment2 brainBreakMatchDialog;
    private BaseTitleDialogFragment2 matchModeSwitchDialog;

    /**
     * Current match mode, copied into the presenter's isBackMatch in initData and swichMatch; the
     * preview button asks to switch to the opposite of this value.
     */
    public boolean isFullMatch;
    private int model_state = 1;


    @Override
    public void initArguments(Bundle bundle) {
        // Each key is read only when present, so an absent key leaves the field at -1.
        if (bundle != null) {
            if (bundle.containsKey("local_id")) {
                localId = bundle.getInt("local_id");
            }
            if (bundle.containsKey("graphical_id")) {
                graphicalId = bundle.getInt("graphical_id");
            }
            Timber.d("localId = %d4 graphical_id = %d ", localId, graphicalId);
        }
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_reset_configuration;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvShowModel.setVisibility(View.GONE);
        // When isFree is 1, two commExecuteOfficialBrain calls go out with the current
        // isOfficialPro before it is reset to 0, so the order of these three lines matters.
        if (mPresenter.mDataManager.isFree == 1) {
            mPresenter.mDataManager.commExecuteOfficialBrain(1, mPresenter.mDataManager.isOfficialPro, 3);
            mPresenter.mDataManager.commExecuteOfficialBrain(2, mPresenter.mDataManager.isOfficialPro, 2);
            mPresenter.mDataManager.isOfficialPro = 0;
        }
        // Paired with setMatching(false) in finish; the matching flag stays true for as long as
        // this screen is open.
        mPresenter.mDataManager.setMatching(true);
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).monitorStructChange(false, false);
            ((MainActivity) mActivity).monitorAngleChange(false, false);
        }

        // Outside brain debug the posture button is hidden, and its click handler checks
        // isBrainDebug again before calling presenter.test().
        if (!AppDataManager.getInstance().isBrainDebug) {
            imgInitialPosture.setVisibility(View.GONE);
        }

        onViewClick();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //具备监听unity的回调的能力
        mPresenter.monitorUnityAction();

        if (localId >= 0) {
            mPresenter.getLocalUserConfiguration(localId);
        }

        // Copies the mode into the presenter at start; later changes reach the presenter through
        // swichMatch.
        mPresenter.isBackMatch = isFullMatch;
    }

    /**
     * Returning true consumes the system back press, so the page closes only through backFinish
     * (back image or brain-break dialog) or gotoNext.
     */
    @Override
    public boolean onBackPressed() {
        //不让用户直接返回
        return true;
    }

    /**
     * The two brain commands, structure watch 0 and state 5, are sent only while connected; finish
     * then runs with match state 0 and no success.
     */
    private void closeCurrentPage() {
        if (mPresenter.mDataManager.isBrainConnect()) {
            mPresenter.mDataManager.commWatchStructureChange((byte) 0);
            mPresenter.mDataManager.commChangeBrainState((short) 5);
        }
        finish(0, false);
    }


    /**
     * 形象匹配成功
     *
     * @param isNeedRestoration 是否需要恢复姿态
     */
    @Override
    public void onConfigurationMatchSuccess(boolean isNeedRestoration) {
        mPresenter.onMatchSuccess();
        Timber.d("onConfigurationMatchSuccess 延时2秒显示特效");
        // Runs presenter.onMatchSuccess at once, then waits 1500 ms and asks Unity for model
        // picture 2 on the main thread; the subscription goes through add(..., 2) rather than
        // being dropped.
        add(Observable.just("").delay(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        UnityInterface.tellUnityCaptureModelPicture(2);
                    }
                }), 2);
    }


    @Override
    public void gotoNext() {
        // Sends commFullStop(false, 0) before finishing with match state 1 and success.
        mPresenter.mDataManager.commFullStop(false, 0);
        //匹配成功
        finish(1, true);
    }

    /**
     * matchState is passed on to Unity unchanged: 0 from closeCurrentPage, 1 from gotoNext.
     */
    private void finish(int matchState, boolean isMatchSuccess) {
        Timber.d("isBaseMatchSuccess = %b", mPresenter.isMatchSuccess);
        UnityInterface.modelCameraMatchProcessFinished(matchState);
        mPresenter.clear();
        mPresenter.mDataManager.setMachSuccess(isMatchSuccess);
        mPresenter.mDataManager.setMatching(false);

        // The first-match flag changes only when it is true: success turns it false, failure
        // leaves it true.
        if (mPresenter.mDataManager.getUserFirstMatch()) {
            //第一次运行形象成功后进行弄个标记
            mPresenter.mDataManager.setUserFirstMatch(!isMatchSuccess);
        }

        // Cancellation is stored as the inverse of success, so a failed or abandoned match counts
        // as cancelled.
        mPresenter.mDataManager.setCancleMatch(!isMatchSuccess);
        UnityInterface.tellUnityLoadScene("EmptyPage");
        // imgBack is only the view used to find the navigation controller for navigateUp.
        AppDataManager.getInstance().getNavigation(imgBack).navigateUp();
    }


    /**
     * Each button takes the first click and drops further clicks for 300 units of
     * Constant.BUTTON_THROTTLE_UNIT.
     */
    public void onViewClick() {
        //返回
        RxView.clicks(imgBack)
                .throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        backFinish();
                    }
                });

        //切换匹配模式
        RxView.clicks(tvPreviewStructure).throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Passes the mode opposite to the current one, so the dialog always offers
                        // a switch.
                        showMatchModeChangeDialog(!isFullMatch);
                    }
                });

        RxView.clicks(imgInitialPosture).throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (mPresenter.mDataManager.isBrainDebug) {
                            mPresenter.test();
                        }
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
        // Socket monitoring starts here and stops in onPause before super.onPause, so no socket
        // data is handled while paused.
        mPresenter.monitorSocketData();
    }

    @Override
    public void onPause() {
        mPresenter.stopMonitorSocketData();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Both dialogs are dismissed before the view goes, so neither outlives the fragment's
        // view.
        hideMatchModeChangeDialog();
        hideBrainStatePromptDialog();
        super.onDestroyView();
    }

    @Override
    public void showBrainStatePromptDialog(int state) {
        // A dialog already showing is kept, so repeated state prompts do not stack.
        if (brainBreakMatchDialog != null && brainBreakMatchDialog.isShowing()) {
            return;
        }
        brainBreakMatchDialog = BaseDialogFactory.createBrainBreakMatchDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leave action: hide, send brain state 5, set brain state 1, then close
                        // the page like the back button.
                        UserConfigurationResetFragment.this.hideDialog(null, "tag_brain_break_match_dialog", true);
                        AppDataManager.getInstance().commChangeBrainState((short) 5);
                        AppDataManager.getInstance().setBrainState(1);
                        backFinish();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stay action: hide and send brain state 4 without leaving the page.
                        UserConfigurationResetFragment.this.hideDialog(null, "tag_brain_break_match_dialog", true);
                        AppDataManager.getInstance().commChangeBrainState((short) 4);
                    }
                });
        showDialog(brainBreakMatchDialog, "tag_brain_break_match_dialog");

    }

    public void hideBrainStatePromptDialog() {
        Timber.d("hideBrainStatePromptDialog");
        // dismissAllowingStateLoss still works after the state is saved; the field is cleared in
        // every case, so the next prompt builds a new dialog.
        if (brainBreakMatchDialog != null && brainBreakMatchDialog.isShowing() && brainBreakMatchDialog.getFragmentManager() != null) {
            brainBreakMatchDialog.dismissAllowingStateLoss();
        }
        brainBreakMatchDialog = null;
    }

    @Override
    public void showMatchModeChangeDialog(boolean isFullMatch) {
        // Needs a connected brain; otherwise a connection is requested and no dialog appears. A
        // firmware update flag of 1 likewise gives only a toast.
        if (!mPresenter.isBrainConnect()) {
            mPresenter.mDataManager.requestBrainConnect();
            return;
        }
        if (mPresenter.mDataManager.guideCheckFirmwareUpdata == 1) {
            //弹框提示正在升级
            showPositiveToast(R.string.cr_tcp_firmware_update, "");
            return;
        }

        if (matchModeSwitchDialog != null && matchModeSwitchDialog.isShowing()) {
            return;
        }

        int drawableId;
        String hitText;
        int tipResId;

        // The parameter is the target mode: true picks the level-match icon, step-match label and
        // custom-match tip; false picks the quick-match icon and label with the step-match tip.
        if (isFullMatch) {
            drawableId = R.drawable.icon_leve_match;
            hitText = LanguageUtils.getLanguageString(R.string.cr_gf_step_match);
            tipResId = R.string.cr_custom_match_switch_tip;
        } else {
            drawableId = R.drawable.icon_quick_match;
            hitText = LanguageUtils.getLanguageString(R.string.cr_offic_quickly_match);
            tipResId = R.string.cr_gf_step_match_tip;
        }
        int finalDrawableId = drawableId;
        String finalHitText = hitText;

        // The confirm listener shows the target mode on the button and switches to it; the other
        // keeps the mode but resets isFirstStructureData and runs match again. The last argument
        // is the button text read before any change.
        matchModeSwitchDialog = DialogManager.showMatchSwitchDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tvPreviewStructure != null) {
                            if (tvPreviewStructure.getVisibility() == View.GONE) {
                                tvPreviewStructure.setVisibility(View.VISIBLE);
                            }
                            ViewLayoutUtils.setDrawableLeft(tvPreviewStructure, finalDrawableId);
                            tvPreviewStructure.setText(finalHitText);
                        }
                        swichMatch(isFullMatch);
                        hideMatchModeChangeDialog();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tvPreviewStructure != null && tvPreviewStructure.getVisibility() == View.GONE) {
                            tvPreviewStructure.setVisibility(View.VISIBLE);
                        }
                        mPresenter.isFirstStructureData = false;
                        mPresenter.match();
                        hideMatchModeChangeDialog();
                    }
                },
                tipResId, tvPreviewStructure.getText().toString());

    }

    /**
     * The flags are updated before Unity is told and match is rerun, so the restarted match sees
     * the new mode and a reset first-structure flag.
     */
    @Override
    public void swichMatch(boolean isFullMatch) {
        //切换匹配模式
        this.isFullMatch = isFullMatch;
        mPresenter.isBackMatch = isFullMatch;
        mPresenter.isFirstStructureData = false;
        UnityInterface.tellUnityPreviewStructure(this.isFullMatch);
        mPresenter.match();
    }

    @Override
    public void backFinish() {
        closeCurrentPage();
    }

    @Override
    public void hideMatchModeChangeDialog() {
        DialogManager.hitMatchSwitchDialog();
    }

    /**
     * Incoming structure data closes any open mode-switch dialog.
     */
    @Override
    public void refreshViewOnReceiveStructureData() {
        hideMatchModeChangeDialog();
    }
}
