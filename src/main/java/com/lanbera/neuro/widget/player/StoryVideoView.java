package com.lanbera.neuro.widget.player;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import timber.log.Timber;

/**
 * Player of the guide videos. videoCover is a picture over the video (a still for audio-only
 * items, the last frame once a clip ends); rePlay is a play button in the middle that the guide
 * shows when a clip has ended.
 */
public class StoryVideoView extends StandardGSYVideoPlayer {

    public final ImageView videoCover;
    public final ImageView rePlay;
    /**
     * Set by setCoverImage: that cover is a preview and goes away when playback starts.
     */
    private boolean hideCoverOnPlay;

    public StoryVideoView(Context context) {
        this(context, null);
    }

    public StoryVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoCover = new ImageView(context);
        videoCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        videoCover.setVisibility(View.GONE);
        addView(videoCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rePlay = new ImageView(context);
        rePlay.setImageResource(android.R.drawable.ic_media_play);
        rePlay.setVisibility(View.GONE);
        addView(rePlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Shows the first frame of the raw video rawRes as the cover until playback starts.
     */
    public void setCoverImage(int rawRes) {
        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getContext().getPackageName() + "/" + rawRes);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), uri);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                videoCover.setImageBitmap(frame);
                videoCover.setVisibility(View.VISIBLE);
                hideCoverOnPlay = true;
            }
        } catch (RuntimeException e) {
            Timber.w(e, "no cover frame in %s", uri);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void startPlayLogic() {
        if (hideCoverOnPlay) {
            hideCoverOnPlay = false;
            videoCover.setVisibility(View.GONE);
        }
        super.startPlayLogic();
    }

    /**
     * The frame the video shows now, or null before any frame was drawn.
     */
    public Bitmap getCover() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextureView) {
                return ((TextureView) getChildAt(i)).getBitmap();
            }
        }
        return null;
    }
}
