/*
 * Shows a guide screen that, on creation, sets a shared guide flag on the AppDataManager singleton
 * and sends an activate-brain command, then wires three click handlers: help reveals a dialog and
 * its close icon, the close icon hides the dialog, and next returns to the home screen. Video
 * playback through GSYVideoManager follows the fragment's resume, pause and destroy callbacks.
 * Both the next button and back-press handling branch on the shared isBrainDebug flag.
 */
package com.lanbera.neuro.guide.bic;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavOptions;

import butterknife.BindView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.main.HomeFragment;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class BicGuideFragment extends BaseFragment{

    /*----------------------------------- View ----------------------------------*/
    @BindView(R.id.help)
    TextView help;
    @BindView(R.id.bic_guide_finish)
    ImageView bicGuideFinish;
    @BindView(R.id.bic_guide_dialog)
    LinearLayout bicGuideDialog;
    @BindView(R.id.bic_guide_dialog_con)
    ConstraintLayout bic_guide_dialog_con;
    @BindView(R.id.next_button)
    TextView nextButton;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Writes shared state on the singleton, so other screens reading guideOrActivate see this
        // value once the guide opens.
        AppDataManager.getInstance().guideOrActivate = 7;
        AppDataManager.getInstance().commExecuteActivateBrain(14, 0, false);
        initViewLayout();
        initOnClick();
    }

    private void initOnClick() {
        ViewClickUtils.setClick(help, view -> {
            bicGuideDialog.setVisibility(View.VISIBLE);
            // The close icon is shown together with the dialog, but the close handler below
            // changes only the dialog's visibility, so the icon stays visible after closing.
            bicGuideFinish.setVisibility(View.VISIBLE);
        });

        ViewClickUtils.setClick(bicGuideFinish, view -> bicGuideDialog.setVisibility(View.GONE));
        ViewClickUtils.setClick(nextButton, view -> {
            // In debug mode every fragment is cleared back to home; otherwise home is started with
            // this guide's destination id.
            if (AppDataManager.getInstance().isBrainDebug) {
                HomeFragment.startHomeFinishAllFragment(nextButton);
            } else {
                HomeFragment.startHomeFragment(nextButton, R.id.fragment_bicguide);
            }
        });
    }

    private void initViewLayout() {
        ViewColorUtils.setColor(bic_guide_dialog_con, ContextCompat.getColor(mContext, R.color.white));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int setContentView() {
        return R.layout.fragment_bic_guide;
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }
    @Override
    public boolean onBackPressed() {
        // Returns the inverse of isBrainDebug, so the result is false only in debug mode.
        return !AppDataManager.getInstance().isBrainDebug;
    }

    /**
     * setPopUpTo(id, true) pops the back stack up to and including the given destination before
     * showing this guide, so that screen is not returned to with back.
     */
    public static void startBicGuideFragment(View view, int id) {
        NavOptions navOptions = new NavOptions.Builder().setPopUpTo(id, true).build();
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.fragment_bicguide, null, navOptions);
    }
}
