package com.lanbera.neuro.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Player of an official robot's video on the home carousel, with a cover picture over the video
 * that the page shows until the video runs.
 */
public class OfficialVideoView extends StandardGSYVideoPlayer {

    private final ImageView mCover;

    public OfficialVideoView(Context context) {
        this(context, null);
    }

    public OfficialVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCover = new ImageView(context);
        mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the picture at path as the cover, or defaultRes when it cannot be loaded.
     */
    public void loadCoverImage(String path, int defaultRes) {
        Glide.with(getContext().getApplicationContext()).load(path).placeholder(defaultRes).error(defaultRes).into(mCover);
    }

    public void setCoverVisible(int visibility) {
        mCover.setVisibility(visibility);
    }

    public int getCoverVisible() {
        return mCover.getVisibility();
    }
}
