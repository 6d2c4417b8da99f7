/*
 * Plays a single video from a file path. initArguments takes the path out of the navigation
 * argument's Intent. initView attaches a MediaController and the back button to the VideoView, and
 * initData loads the path and starts playback. Playback is paused in onPause and stopped in
 * onDestroyView, each time before the superclass call, and back pops this destination off the
 * navigation stack.
 */
package com.lanbera.neuro.module.media_selector;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseFragment;
import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.utils.ViewClickUtils;
import com.zyhang.damon.rxjava.RxMvpPresenter;

/**
 * Video preview destination: plays the video whose path its Intent argument carries in a VideoView.
 */
public class PictureVideoPreviewFragment extends BaseFragment<RxMvpPresenter> {

    private String path;
    private VideoView videoView;

    @Override
    public int setContentView() {
        return R.layout.fragment_picture_video_preview;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // If the bundle lacks the argument, path stays null and initData then leaves the player
        // empty.
        if (bundle != null && bundle.containsKey("argument_intent")) {
            path = PictureVideoPreviewFragmentArgs.fromBundle(bundle).getArgumentIntent()
                    .getStringExtra(PictureBaseFragment.EXTRA_MEDIA_PATH);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        videoView = mRootView.findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(mContext));
        ViewClickUtils.setClick(mRootView.findViewById(R.id.picture_left_back), v -> onBackPressed());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses videoView, which initView assigns, so initView must already have run; with no path
        // nothing is loaded or started.
        if (path != null) {
            videoView.setVideoPath(path);
            // Playback starts only after the media has been prepared, not right after the path is
            // set.
            videoView.setOnPreparedListener(mediaPlayer -> videoView.start());
        }
    }

    @Override
    public void onPause() {
        videoView.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        videoView.stopPlayback();
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        AppDataManager.getInstance().getNavigation(mRootView).popBackStack();
        return true;
    }
}
