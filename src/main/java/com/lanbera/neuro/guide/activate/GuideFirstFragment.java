/*
 * First-run guide screen with two exits: the connect button opens the search-and-connect screen
 * and the underlined Skip text opens the home screen, each closing this screen and both calling
 * User_SP.setFirstOpenApp. onBackPressed always returns true here, and startGuideFirstFragent
 * navigates in while removing the caller from the back stack.
 */
package com.lanbera.neuro.guide.activate;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavOptions;

import butterknife.BindView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.device.newconnect.BrainSearchConnectFragment;
import com.lanbera.neuro.main.HomeFragment;
import com.lanbera.neuro.utils.ViewClickUtils;

public class GuideFirstFragment extends BaseFragment {
    @BindView(R.id.Skip)
    TextView Skip;
    @BindView(R.id.connect_button)
    View connectButton;

    @Override
    public int setContentView() {
        return R.layout.fragment_guide_first;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // setFlags replaces every paint flag with underline alone, which drops anti-aliasing, so
        // it has to be set again on the next line.
        Skip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        Skip.getPaint().setAntiAlias(true);

        ViewClickUtils.setClick(connectButton, view -> {
            BrainSearchConnectFragment.startBrainSearchConnectFragmentFinsh(R.id.fragment_guidefirst,connectButton);
            User_SP.setFirstOpenApp();
        });

        ViewClickUtils.setClick(Skip, view -> {
            User_SP.setFirstOpenApp();
            HomeFragment.startHomeFragmentFinishCurrent(Skip,R.id.fragment_guidefirst);
        });
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }


    public static void startGuideFirstFragent(View view,int id){
        // setPopUpTo(id, true) pops destination id and everything above it before the guide is
        // shown, so back never returns to the caller.
        NavOptions navOptions = new NavOptions.Builder().setPopUpTo(id, true).build();
        AppDataManager.getInstance().getNavigation(view).navigate(R.id.fragment_guidefirst,null,navOptions);
    }
}
