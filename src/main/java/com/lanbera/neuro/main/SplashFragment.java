/*
 * Holds back the start of the app until two independent events have happened: the Unity engine
 * reporting start-up through AppDataManager's goto event, and the user accepting the privacy
 * disclosure. That acceptance is either read from User_SP or given in the dialog inside the
 * layout. Either event can come first, so both paths call syncDataAndGotoNext, which moves on only
 * once both flags are true. gotoNext then drops the Unity subscription and opens either the
 * first-run guide or the home screen.
 */
package com.lanbera.neuro.main;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.guide.activate.GuideFirstFragment;
import com.lanbera.neuro.unity.UnityInterface;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.TextViewSpan;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.utils.ViewColorUtils;
import com.lanbera.neuro.utils.ViewLayoutUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import timber.log.Timber;

public class SplashFragment extends BaseFragment {

    @BindView(R.id.fl_splash)
    ConstraintLayout flSplash;

    @BindView(R.id.dialog_group)
    Group dialogGroup;

    @BindView(R.id.agree)
    TextView agree;

    @BindView(R.id.disagree)
    TextView disagree;

    @BindView(R.id.message)
    TextView message;

    @BindView(R.id.showDialog)
    LinearLayout showDialog;


    /**
     * Kept so gotoNext can stop listening; until then every Unity event keeps reaching the lambda
     * below.
     */
    private Disposable goBackDisposable;
    private boolean isUnityInitialized = false;
    /**
     * Loaded in initView from saved preferences and set true by the agree button; initData reads
     * it, so it must be loaded before initData runs.
     */
    private boolean isPrivacyDisclosureConfirmed = false;

    @Override
    public int setContentView() {
        return R.layout.fragment_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Timber.d( "initView");
        isPrivacyDisclosureConfirmed = User_SP.isPrivacyDisclosureConfirmed();
        goBackDisposable = AppDataManager.getUnityGotoEvent().observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            // Runs for every event value, not only for the start-up code checked below.
            UnityInterface.tellUnityOpenBlur(1);
            if (integer == 1000) {
                //成功启动Unity
                Timber.i("Unity 初始化成功 进入到主场景   isPrivacyDisclosureConfirmed==" + isPrivacyDisclosureConfirmed);
                isUnityInitialized = true;
                if (isPrivacyDisclosureConfirmed) {
                    syncDataAndGotoNext();
                }
            }
        }, Timber::i);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // A user who agreed on an earlier launch skips the dialog, but navigation still waits for
        // the Unity event if it has not yet arrived.
        if (isPrivacyDisclosureConfirmed) {
            syncDataAndGotoNext();
        } else {
            showPrivacyDisclosureDialog();
        }
    }

    private void syncDataAndGotoNext() {
        Timber.d("syncDataAndGotoNext1  isUnityInitialized==%b  isPrivacyDisclosureConfirmed==%b", isUnityInitialized, isPrivacyDisclosureConfirmed);
        if (isUnityInitialized && isPrivacyDisclosureConfirmed) {
            gotoNext();
        }
    }

    private void gotoNext() {
        Timber.d( "gotoNext ");
        // Disposing here stops a later Unity event from calling syncDataAndGotoNext and navigating
        // a second time.
        if (goBackDisposable != null) {
            goBackDisposable.dispose();
        }
        if (User_SP.isFirstOpenApp()) {
            GuideFirstFragment.startGuideFirstFragent(flSplash, R.id.splash_fragment);
        } else {
            HomeFragment.startHomeFragmentFinishCurrent(flSplash, R.id.splash_fragment);
        }
        UnityInterface.tellUnityCloseBlur();
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    public void showPrivacyDisclosureDialog() {
        ViewColorUtils.setShapeSolidBg(showDialog, ViewColorUtils.getColor(R.color.white), ViewLayoutUtils.getDimensionDp(R.dimen.dp_15));
        dialogGroup.setVisibility(View.VISIBLE);
        String textMessage = LanguageUtils.getLanguageString(R.string.spla_show_dialog_message);
        // Locates the two bracketed link titles, so the message must hold two 《…》 pairs. For
        // "ab《cd》e《f》": privacyStart=2 and privacyEnd=5; protocolStart=7, searched from 5;
        // protocolEnd=9, searched from 6, past the first 》.
        int privacyStart = textMessage.indexOf("《");
        int privacyEnd = textMessage.indexOf("》");
        int protocolStart = textMessage.indexOf("《", privacyEnd);
        int protocolEnd = textMessage.indexOf("》", privacyEnd + 1);
        Timber.i("privacyStart==%d  privacyEnd==%d   protocolStart==%d   protocolEnd==%d", privacyStart, privacyEnd, protocolStart, protocolEnd);
        SpannableStringBuilder style = new SpannableStringBuilder(textMessage);
        // Span ends are end+1 so that the closing 》 is linked too, giving [2,6) and [7,10) in the
        // example above.
        style.setSpan(new TextViewSpan(LanguageUtils.getLanguageString(R.string.cr_set_userinfo_privacy), "file:///android_asset/set_protocol1.html"), privacyStart, privacyEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new TextViewSpan(LanguageUtils.getLanguageString(R.string.cr_set_userinfo_register), "file:///android_asset/set_protocol2.html"), protocolStart, protocolEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setText(style);
        message.setMovementMethod(LinkMovementMethod.getInstance());
        ViewClickUtils.setClick(agree, view -> {
            dialogGroup.setVisibility(View.GONE);
            isPrivacyDisclosureConfirmed = true;
            // Persisting the choice before navigating means the dialog is skipped on later
            // launches.
            User_SP.setPrivacyDisclosureConfirmed();
            syncDataAndGotoNext();
        });
        // Declining only shows a toast; the dialog stays up and nothing is stored, so the user
        // cannot move on without agreeing.
        ViewClickUtils.setClick(disagree, view -> showNegativeToast(R.string.spla_show_dialog_hit, ""));
    }

}
