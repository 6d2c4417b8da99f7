/*
 * Shows and dismisses the app's dialogs and a timed loading indicator. Methods that take a
 * BaseView route through it and fall back to the MainActivity from AppDataManager when it is null,
 * doing nothing if that is also missing. Dialogs are found by string tags, so every hide must use
 * the tag of its show. Several show methods hide their tag first so that only one copy is up.
 * showLoading and hideLoadingDialog share AppDataManager.delayedRunnable, which holds the pending
 * auto-hide task and is null when none is pending.
 */
package com.lanbera.neuro.utils;

import android.view.View;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseTitleDialogFragment2;
import com.lanbera.neuro.base.BaseView;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.device.newconnect.BrainSearchConnectFragment;
import com.lanbera.neuro.main.HomeFragment;
import com.lanbera.neuro.main.MainActivity;

import timber.log.Timber;

public class DialogManager {

    /**
     * Asks the user to confirm a brain state change. Confirm closes the dialog and starts the
     * timed loading indicator. It then sends state 1, records it locally, sends the
     * structure-watch command with 1 and requests the configuration structure, in that order.
     * Cancel only closes the dialog. Both buttons and the show use tag_brain_state_dialog.
     */
    public static <V extends BaseView> void showBrainStateChangeDialog(V t,AppDataManager mDataManager) {
        BaseTitleDialogFragment2 baseTitleDialogFragment2;
        baseTitleDialogFragment2 = BaseDialogFactory.createBrainStatePromptDialog(
                v -> {
                    if(t != null) t.hideDialog(null, "tag_brain_state_dialog", true);
                    else{
                        MainActivity mainActivity = mDataManager.getMainActivity();
                        if(mainActivity != null) mainActivity.hideDialog(null, "tag_brain_state_dialog", true);
                    }
                    showLoading(mDataManager, t);
                    mDataManager.commChangeBrainState((short) 1);
                    mDataManager.setBrainState(1);
                    mDataManager.commWatchStructureChange((byte) 1);
                    mDataManager.commGetConfigurationStructure();
                },
                v -> {
                    if(t != null) t.hideDialog(null, "tag_brain_state_dialog", true);
                    else{
                        MainActivity mainActivity = mDataManager.getMainActivity();
                        if(mainActivity != null) mainActivity.hideDialog(null, "tag_brain_state_dialog", true);
                    }
                }
        );
        if(t != null) t.showDialog(baseTitleDialogFragment2, "tag_brain_state_dialog", true);
        else{
            MainActivity mainActivity = mDataManager.getMainActivity();
            if(mainActivity != null) mainActivity.showDialog(baseTitleDialogFragment2, "tag_brain_state_dialog", true);
        }
    }


    /**
     * Uses the same dialog and tag as showBrainStateChangeDialog, but confirm only sends and
     * records brain state 1, with no loading indicator, structure watch or configuration request.
     */
    public static <V extends BaseView> void showOfficialBrainStateChangeDialog(V t,AppDataManager mDataManager) {
        BaseTitleDialogFragment2 baseTitleDialogFragment2;
        baseTitleDialogFragment2 = BaseDialogFactory.createBrainStatePromptDialog(
                v -> {
                    if(t != null) t.hideDialog(null, "tag_brain_state_dialog", true);
                    else{
                        MainActivity mainActivity = mDataManager.getMainActivity();
                        if(mainActivity != null) mainActivity.hideDialog(null, "tag_brain_state_dialog", true);
                    }
                    mDataManager.commChangeBrainState((short) 1);
                    mDataManager.setBrainState(1);
                },
                v -> {
                    if(t != null) t.hideDialog(null, "tag_brain_state_dialog", true);
                    else{
                        MainActivity mainActivity = mDataManager.getMainActivity();
                        if(mainActivity != null) mainActivity.hideDialog(null, "tag_brain_state_dialog", true);
                    }
                }
        );
        if(t != null) t.showDialog(baseTitleDialogFragment2, "tag_brain_state_dialog", true);
        else{
            MainActivity mainActivity = mDataManager.getMainActivity();
            if(mainActivity != null) mainActivity.showDialog(baseTitleDialogFragment2, "tag_brain_state_dialog", true);
        }
    }

    /**
     * Shows a loading indicator for about a second, then hides it and asks MainActivity for the
     * match dialog. If an earlier auto-hide task is still stored, it is first handed to
     * Utils.clearDelayUIThread and the indicator is hidden, so a new call starts from a hidden
     * indicator.
     */
    public static <T extends BaseView> void showLoading(AppDataManager mDataManager, T t) {
        Timber.i("showLoading");
        if(mDataManager.delayedRunnable != null){
            Utils.clearDelayUIThread(mDataManager.delayedRunnable);
            hideLoadingDialog(mDataManager,t);
        }
        Utils.runOnUiThread(() -> {
            if (t != null) t.showLoading("", 1000);
            else{
                MainActivity mainActivity = mDataManager.getMainActivity();
                if(mainActivity != null) mainActivity.showLoading("", 1000);
            }
            // The lambda is stored in delayedRunnable as it is scheduled, so a later showLoading
            // can find it. It runs 1000 ms later on the UI thread, where hideLoadingDialog clears
            // the field again.
            Utils.runOnUiThreadDelayed(mDataManager.delayedRunnable = () -> {
                hideLoadingDialog(mDataManager, t);
                MainActivity mainActivity = mDataManager.getMainActivity();
                if(mainActivity != null) mainActivity.showMatchDialog();
            },1000L);
        });
    }

    /**
     * Clears delayedRunnable before hiding, so showLoading then sees no pending task; the BaseView
     * is used when given, otherwise MainActivity.
     */
    public static <T extends BaseView> void hideLoadingDialog(AppDataManager mDataManager, T t) {
        mDataManager.delayedRunnable = null;
        if(t != null) t.hideLoading();
        else{
            MainActivity mainActivity = mDataManager.getMainActivity();
            if(mainActivity != null) mainActivity.hideLoading();
        }
    }

    /**
     * Defaults ifStartHomeFragment to true, so cancelling also opens HomeFragment with brainState.
     */
    public static void showBrainConnectDialog(String confirmText, String cancleText, View rootView, int brainState) {
        showBrainConnectDialog(confirmText, cancleText, rootView, true, brainState);
    }

    /**
     * Needs MainActivity and returns silently without it. Hides loading and any earlier
     * brain_connect_dialog before showing a new one. Confirm opens the brain search-connect
     * fragment from rootView. Cancel closes the dialog and, when ifStartHomeFragment is true,
     * opens HomeFragment with brainState.
     */
    public static void showBrainConnectDialog(String confirmText, String cancleText, View rootView, boolean ifStartHomeFragment, int brainState) {
        MainActivity mainActivity = AppDataManager.getInstance().getMainActivity();
        if(mainActivity == null) return;
        mainActivity.hideLoading();
        mainActivity.hideDialog(null, "brain_connect_dialog");
        mainActivity.showDialog(BaseDialogFactory.createBrainConnectDialog2(
                v -> {
                    mainActivity.hideDialog(null, "brain_connect_dialog");
                    BrainSearchConnectFragment.startBrainSearchConnectFragmentFinsh(rootView);
                },
                v -> {
                    mainActivity.hideDialog(null, "brain_connect_dialog");
                    if(ifStartHomeFragment) HomeFragment.startHomeFragment(rootView, brainState);
                },
                R.string.cr_gd_disconnect_tip,
                R.string.cr_gd_disconnect,
                confirmText, cancleText
        ), "brain_connect_dialog");
    }

    /**
     * Shows a single-button notice whose text is the cr_custom_robot_change_android format string
     * filled with "Bac"; an earlier dialog under the same tag is hidden first.
     */
    public static void showBacModelChange() {
        MainActivity mainActivity = AppDataManager.getInstance().getMainActivity();
        if(mainActivity == null) return;
        mainActivity.hideDialog(null, "name_notitle_sing_button_dialog");
        mainActivity.showDialog(BaseDialogFactory.createNoTitleSingConfirm(mainActivity.getBaseContext(),R.string.cr_confirm,
                v -> mainActivity.hideDialog(null, "name_notitle_sing_button_dialog"),
                String.format(mainActivity.getString(R.string.cr_custom_robot_change_android),"Bac")),
                "name_notitle_sing_button_dialog",true);
    }

    /**
     * Shows a connect prompt on MainActivity's content container, with its own texts and a dp_340
     * width; cancel only closes it. Returns the shown dialog, or null when no MainActivity exists
     * and nothing is shown.
     */
    public static BaseTitleDialogFragment2 showCommentBrainConnectDialog() {
        Timber.i("showCommentBrainConnectDialog");
        MainActivity mainActivity = AppDataManager.getInstance().getMainActivity();
        if (mainActivity != null) {
            mainActivity.hideLoading();
            mainActivity.hideDialog(null, "brain_connect_dialog");
            BaseTitleDialogFragment2 mCommDialog
                    = BaseDialogFactory.createBrainConnectDialog2(
                    v -> {
                        mainActivity.hideDialog(null, "brain_connect_dialog");
                        BrainSearchConnectFragment.startBrainSearchConnectFragmentFinsh(mainActivity.flContentContainer);
                    },
                    v -> {
                        mainActivity.hideDialog(null, "brain_connect_dialog");
                    },
                    R.string.cr_tcp_isconnect,
                    R.string.cr_tcp_disconnectTip,
                    mainActivity.getString(R.string.cr_gd_go_connect),
                    mainActivity.getString(R.string.cr_cancel)
            );
            mCommDialog.setWidth(ViewLayoutUtils.getDimensionDp(mainActivity,R.dimen.dp_340));
            mainActivity.showDialog(mCommDialog, "brain_connect_dialog");
            return mCommDialog;
        }
        return null;
    }

    /**
     * Shows a confirm/cancel dialog sized from the dp_450 and dp_320 dimensions, with the caller's
     * listeners. Its text is fetched through LanguageUtils, so it follows the app's pinned
     * language rather than the device's. hitMatchSwitchDialog closes it through the shared
     * match_switch_dialog tag.
     */
    public static BaseTitleDialogFragment2 showMatchSwitchDialog(View.OnClickListener onOkClickListener,View.OnClickListener onCancleClickListener
            ,int showTextRid,String title) {
        Timber.i("showMatchSwitchDialog");
        MainActivity mainActivity = AppDataManager.getInstance().getMainActivity();
        mainActivity.hideLoading();
        BaseTitleDialogFragment2 mCommDialog = BaseDialogFactory.createTitleCommentDialog(mainActivity,R.string.cr_confirm
        ,R.string.cr_cancel,onOkClickListener,onCancleClickListener
        , LanguageUtils.getLanguageString(showTextRid),title);
        mCommDialog.setWidth(ViewLayoutUtils.getDimensionDp(mainActivity,R.dimen.dp_450));
        mCommDialog.setHeight(ViewLayoutUtils.getDimensionDp(mainActivity,R.dimen.dp_320));
        mainActivity.showDialog(mCommDialog, "match_switch_dialog");
        return mCommDialog;
    }

    public static void hitMatchSwitchDialog() {
        AppDataManager.getInstance().getMainActivity().hideDialog(null, "match_switch_dialog");
    }
}
