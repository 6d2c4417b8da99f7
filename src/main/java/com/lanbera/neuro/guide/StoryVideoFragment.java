/*
 * Plays a bundled guide video from a local copy and moves on to the first BAC guide page when the
 * video ends or the skip button is tapped. During setup the video asset is copied to the external
 * cache, the IJK player is selected, and playback starts 100 ms later. The progress listener
 * reports playback time to AppDataManager every 5 seconds and calls gotoNext at 100 percent. On a
 * play error the video is started again. Pause and resume follow the fragment's lifecycle.
 */
package com.lanbera.neuro.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.NavOptions;

import butterknife.BindView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.guide.bac.BacGuideFirstFragment;
import com.lanbera.neuro.main.MainActivity;
import com.lanbera.neuro.utils.FileTricks;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.widget.player.StoryVideoView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import timber.log.Timber;

public class StoryVideoFragment extends BaseFragment {


    @BindView(R.id.vv_video)
    StoryVideoView vvVideo;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.tv_skip)
    TextView tvSkip;

    public StoryVideoFragment() {
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_story_video;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Timber.i("StoryVideoFragment  initView");

        // Sets a shared flag in AppDataManager before playback begins.
        AppDataManager.getInstance().guideOrActivate = 3;
        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        String fileName = "story3.mp4";
        // The asset is copied into the app's external cache under the same name, and the player is
        // pointed at that path.
        String filePath = getActivity().getExternalCacheDir() + "/" + fileName;
        FileTricks.cpAssertToLocalPath(getContext(),filePath,fileName);
        vvVideo.setUp(filePath, true, "");
        vvVideo.setLooping(false);
        GSYVideoType.setShowType(4);

        // The delayed start checks for null because the bound view may be gone by the time it
        // runs.
        vvVideo.postDelayed(() -> {
            if (vvVideo != null) vvVideo.startPlayLogic();
        },100);
        // Reports at most once per whole second that is a multiple of 5. At 5.2 s and 5.9 s the
        // second is 5 both times, and lastCurrentSencond blocks the repeat. Because
        // lastCurrentSencond starts at -1, second 0 is reported at the start of playback.
        vvVideo.setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
            int currentSencond = currentPosition / 1000;
            if (currentSencond != lastCurrentSencond && currentSencond % 5 == 0) {
                if (currentSencond == 60) {
                    AppDataManager.getInstance().commExecuteActivateBrain(4, 60, false);
                } else {
                    AppDataManager.getInstance().commExecuteActivateBrain(4, currentSencond, false);
                }
                lastCurrentSencond = currentSencond;
            }
            // This can fire on more than one progress tick, and each one calls gotoNext.
            if (progress >= 100) {
                gotoNext();
            }
        });
        vvVideo.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onPlayError(String url, Object... objects) {
                // Any play error restarts playback from the same path.
                if (vvVideo != null) vvVideo.startPlayLogic();
            }

            @Override
            public void onStartPrepared(String url, Object... objects) {

            }

            @Override
            public void onPrepared(String url, Object... objects) {

            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {

            }

            @Override
            public void onClickStartError(String url, Object... objects) {

            }

            @Override
            public void onClickStop(String url, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickResume(String url, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }
        });

        // Skipping uses the same route as reaching the end of the video.
        ViewClickUtils.setClick(tvSkip, v -> gotoNext());
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean onBackPressed() {
        // Returns true unless the debug flag in AppDataManager is set.
        return !AppDataManager.getInstance().isBrainDebug;
    }

    @Override
    public void onPause() {
        super.onPause();
        vvVideo.onVideoPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        vvVideo.onVideoResume();
    }

    /**
     * Clears the callback first so the error handler cannot restart playback, then releases every
     * player before navigating. The current page id from MainActivity is passed so that page is
     * popped.
     */
    private void gotoNext() {
        vvVideo.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        BacGuideFirstFragment.startBacGuideFirstFragmentFinshCurrent(vvVideo, MainActivity.getPageId());
    }


    /**
     * Pushes the video page without removing the current one.
     */
    public static void startStoryVideoFragment(View view) {
        NavController navController = AppDataManager.getInstance().getNavigation(view);
        navController.navigate(R.id.story_video_fragment);
    }

    // 跳转并关闭当前页面
    public static void startStoryVideoFragmentFinshCurrent(View view, int currentId) {
        NavController navController = AppDataManager.getInstance().getNavigation(view);
        // Pops back to currentId inclusive, so the calling page leaves the back stack before the
        // video page is shown.
        NavOptions navOptions = new NavOptions.Builder().setPopUpTo(currentId, true).build();
        navController.navigate(R.id.story_video_fragment, null, navOptions);
    }

/**
 * Last second reported by the progress listener; -1 means none yet.
 */
int lastCurrentSencond = -1;

}
