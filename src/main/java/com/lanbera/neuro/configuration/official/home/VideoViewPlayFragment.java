/*
 * Shows one looping video full screen. initData reads an optional video URL and cover path from
 * the navigation arguments, falls back to a bundled raw clip, and sets up the GSY player with an
 * Exo-based manager. It then starts playback after a short delay and restarts it whenever an error
 * is reported. The back button releases every GSY video before popping the back stack. onResume
 * and onPause forward the lifecycle to GSYVideoManager so playback follows the fragment.
 * startVideoViewPlayFragment is the entry point that navigates here with the argument bundle.
 */
package com.lanbera.neuro.configuration.official.home;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseTitleFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.lanbera.neuro.widget.player.CustomVideoView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.exo.Exo2PlayerManager2;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class VideoViewPlayFragment extends BaseTitleFragment {
    @BindView(R.id.v_video_player)
    CustomVideoView vVideoPlayer;

    /**
     * Filled from the "videoURL" argument. It stays null when the argument is absent, and initData
     * then replaces it with a raw-resource URI.
     */
    String videoURL;
    String coverPath;

    public VideoViewPlayFragment() {
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_video_view_play;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The GSYVideoManager player is shared, so it is released before the back stack is popped;
        // otherwise playback would outlive this screen.
        ViewClickUtils.setClick(baseBack, view -> {
            GSYVideoManager.releaseAllVideos();
            AppDataManager.getInstance().getNavigation(baseBack).popBackStack();
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();

        if (args != null) {
            // Missing arguments leave both fields null; without a videoURL the bundled clip plays.
            videoURL = args.getString("videoURL");
            coverPath = args.getString("coverPath");
        }
        //使用之前最好加上下面的代码，设置播放器，这里使用exo
        PlayerFactory.setPlayManager(Exo2PlayerManager2.class);
        //设置播放封面
        vVideoPlayer.loadCoverImage(coverPath, R.drawable.icon_portrait_default);
        //设置画面显示类型
        GSYVideoType.setShowType(4);
        //没有传入视频时直接rawData
        if (videoURL == null) {
            videoURL = RawResourceDataSource.buildRawResourceUri(R.raw.bac_chaijiaozuo).toString();
        }
        // Raw play is enabled because the URI may point at a raw resource rather than a file or
        // network address.
        GSYVideoManager.instance().enableRawPlay(mContext);
        vVideoPlayer.setUp(videoURL, true, "");

        // Looping makes the clip restart when it ends. The start is posted 500 ms later, and by
        // then unbind may have set vVideoPlayer to null, hence the check inside the runnable.
        vVideoPlayer.setLooping(true);
        vVideoPlayer.postDelayed(() -> {
            if (vVideoPlayer != null) {
                vVideoPlayer.startPlayLogic();
            }
        }, 500);


        // Only onPlayError has behaviour; every other callback is left empty.
        vVideoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String s, Object... objects) {

            }

            /**
             * 播放出错时重新开始播放
             */
            @Override
            public void onPlayError(String s, Object... objects) {
                // The same null check as the delayed start applies, since an error can arrive
                // after the view binding has been cleared.
                if (vVideoPlayer != null) {
                    vVideoPlayer.startPlayLogic();
                }
            }

            @Override
            public void onClickStartIcon(String s, Object... objects) {

            }

            @Override
            public void onClickStartError(String s, Object... objects) {

            }

            @Override
            public void onClickStop(String s, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String s, Object... objects) {

            }

            @Override
            public void onClickResume(String s, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String s, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String s, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String s, Object... objects) {

            }

            @Override
            public void onAutoComplete(String s, Object... objects) {

            }

            @Override
            public void onEnterFullscreen(String s, Object... objects) {

            }

            @Override
            public void onPrepared(String s, Object... objects) {

            }

            @Override
            public void onClickStartThumb(String s, Object... objects) {

            }

            @Override
            public void onClickBlank(String s, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String s, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String s, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String s, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String s, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String s, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String s, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String s, Object... objects) {

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resuming and pausing the shared manager keeps playback in step with the fragment's
        // visibility.
        GSYVideoManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }


    /**
     * The bundle should carry the "videoURL" and "coverPath" keys that initData reads; a null
     * bundle or missing keys make the screen play the bundled clip with no cover path.
     */
    public static void startVideoViewPlayFragment(View v, Bundle args) {
        AppDataManager.getInstance().getNavigation(v).navigate(R.id.fragment_videoViewPlay, args);
    }
}
