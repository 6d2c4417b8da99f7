/*
 * Shows the first guide screen: a looping video from a raw resource, a button that moves on to
 * BacGuideStepFragment, and an underlined skip link. Setup writes guide state and sends a command
 * through AppDataManager, then wires the clicks, then starts the video. The join button checks
 * connection state and a firmware flag, both read from AppDataManager, before it navigates. The
 * skip link asks for confirmation in a tagged dialog. The video follows the fragment's resume,
 * pause and destroy, and static helpers let other screens open this one.
 */
package com.lanbera.neuro.guide.bac;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavOptions;

import butterknife.BindView;

import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFactory;
import com.lanbera.neuro.base.BaseFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.main.HomeFragment;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.utils.DialogManager;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.widget.player.StoryVideoView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.exo.Exo2PlayerManager2;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class BacGuideFirstFragment extends BaseFragment {

    @BindView(R.id.bacFirstVideo)
    StoryVideoView bacFirstVideo;

    @BindView(R.id.joint_button)
    TextView jointButton;

    @BindView(R.id.Skip)
    TextView skip;

    /**
     * Instance taken from AppDataManager.getInstance() when the fragment is created; the code
     * reads shared guide state through it and through further getInstance() calls.
     */
    AppDataManager mDataManager = AppDataManager.getInstance();



    @Override
    public int setContentView() {
        return R.layout.fragment_bac_guide_first;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // Clears the isOnViewCreated flag inherited from BaseFragment before any other setup.
        isOnViewCreated = false;
        // Stores 4 in the shared guideOrActivate field and then sends commExecuteActivateBrain
        // with 5, 0 and false; clicks are wired only after this, and the video is set up last.
        AppDataManager.getInstance().guideOrActivate = 4;
        mDataManager.commExecuteActivateBrain(5, 0, false);
        initOnClickView();

        //初始化视频参数
        initVideo();
    }

    /**
     * Selects the Exo-based play manager and enables raw playback before setUp, so the
     * android.resource URI built from R.raw.bac_first_video can be opened; playback loops and
     * starts 200 ms later from the view's own queue.
     */
    private void initVideo() {
        PlayerFactory.setPlayManager(Exo2PlayerManager2.class);
        String videoUri = RawResourceDataSource.buildRawResourceUri(R.raw.bac_first_video).toString();

        //增加raw file 视频播放
        GSYVideoManager.instance().enableRawPlay(mContext);

        bacFirstVideo.setUp(videoUri, false, "");
        bacFirstVideo.setLooping(true);
        bacFirstVideo.setCoverImage(R.raw.bac_first_video);

        // setShowType is static, so this sets a value shared by the GSY players rather than a
        // property of bacFirstVideo alone.
        GSYVideoType.setShowType(4);
        bacFirstVideo.postDelayed(() -> {
            // The field is checked again because the delayed task may run after the views are
            // unbound and the field is cleared.
            if (bacFirstVideo != null) {
                bacFirstVideo.startPlayLogic();

            }

        }, 200);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initOnClickView() {
        // setFlags replaces all paint flags with the underline flag, so anti-aliasing has to be
        // switched back on in the next step.
        skip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        skip.getPaint().setAntiAlias(true);
        ViewClickUtils.setClick(skip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHintGuideDialog();

            }
        });
        ViewClickUtils.setClick(jointButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: with no connection it shows the connect dialog for
                // this destination; with guideCheckFirmwareUpdata equal to 1 it shows a toast and
                // stays; otherwise it opens BacGuideStepFragment and pops the page whose id
                // MainActivity.getPageId() returns.
                if (!mDataManager.isBrainConnect()) {
                    DialogManager.showBrainConnectDialog(getString(R.string.cr_gd_go_connect), getString(R.string.cr_gd_end), jointButton, R.id.fragment_bacguide_first);
                } else if (mDataManager.guideCheckFirmwareUpdata == 1) {
                    showNegativeToast(R.string.cr_tcp_firmware_update2, "");
                } else {
                    BacGuideStepFragment.startBacGuideStepFragmentFinshCurrent(jointButton, MainActivity.getPageId());

                }

            }
        });
    }

    private void showHintGuideDialog() {
        // Both buttons close the dialog by the "commont_notitle_dialog" tag used in
        // hintGuideDialog. Only the second listener also sends command 20 and then command 2, each
        // with 0, and goes to HomeFragment.
        showDialog(BaseDialogFactory.createNoTitleCommontDialog(mContext, getString(R.string.cr_gd_continue), getString(R.string.cr_gd_old_hand), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintGuideDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintGuideDialog();
                AppDataManager.getInstance().commExecuteActivateBrain(20, 0);
                AppDataManager.getInstance().commExecuteActivateBrain(2, 0);
                HomeFragment.startHomeFragment(jointButton, R.id.fragment_bacguide_first);
            }
        }, getString(R.string.cr_gd_endguide_tip)), "commont_notitle_dialog");

    }

    private void hintGuideDialog() {
        hideDialog(null, "commont_notitle_dialog");
    }


    @Override
    public void onResume() {
        super.onResume();

        if (bacFirstVideo != null) {
            bacFirstVideo.onVideoResume();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bacFirstVideo != null) {
            bacFirstVideo.onVideoPause();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bacFirstVideo != null) {
            // Frees the player on destroy; onPause only pauses, so without this the player would
            // keep its resources.
            bacFirstVideo.release();
        }

    }

    //重写方法：禁止用户点击返回
    @Override
    public boolean onBackPressed() {
        // Returns the opposite of isBrainDebug: true normally, and false only while isBrainDebug
        // is set.
        return AppDataManager.getInstance().isBrainDebug ? false : true;
    }

    public static void startBacGuideFirstFragment(View source) {
        AppDataManager.getInstance().getNavigation(source).navigate(R.id.fragment_bacguide_first);
    }

    public static void startBacGuideFirstFragmentFinshCurrent(View source, int currentID) {//进入引导
        // setPopUpTo(currentID, true) pops the back stack up to and including currentID before
        // this fragment is shown. For example, calling it from Home with Home's id removes Home
        // from the stack.
        NavOptions navOptions = new NavOptions.Builder().setPopUpTo(currentID, true).build();
        AppDataManager.getInstance().getNavigation(source).navigate(R.id.fragment_bacguide_first, null, navOptions);
    }

}
