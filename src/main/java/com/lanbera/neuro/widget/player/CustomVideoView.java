package com.lanbera.neuro.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Full-screen video player with a cover picture that shows until playback starts.
 */
public class CustomVideoView extends StandardGSYVideoPlayer {

    private final ImageView mCover;

    public CustomVideoView(Context context) {
        this(context, null);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCover = new ImageView(context);
        mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mCover.setVisibility(View.GONE);
        addView(mCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the picture at path as the cover, or defaultRes when it cannot be loaded.
     */
    public void loadCoverImage(String path, int defaultRes) {
        mCover.setVisibility(View.VISIBLE);
        Glide.with(getContext().getApplicationContext()).load(path).placeholder(defaultRes).error(defaultRes).into(mCover);
    }

    @Override
    public void startPlayLogic() {
        mCover.setVisibility(View.GONE);
        super.startPlayLogic();
    }
}
