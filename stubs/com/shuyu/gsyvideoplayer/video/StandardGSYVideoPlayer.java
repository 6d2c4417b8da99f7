/*
 * Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer (the app's
 * player library is not served by a registry): a player view that shows the video on a TextureView
 * and plays it through the engine GSYVideoManager hands out (the platform MediaPlayer). It reports
 * start, prepared, completion and errors to the VideoAllCallBack and the position to the progress
 * listener; it has no on-screen controls.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.BasePlayerManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

/**
 * Plays through a state kept in one field: startPlayLogic takes an engine from GSYVideoManager,
 * which releases the previous player, and marks the view preparing; the engine's prepared,
 * completion and error callbacks then move it to playing, paused, auto-complete or error, and a
 * callback that arrives in any other state is ignored. A pause or resume asked for while preparing
 * only sets pauseWhenPrepared, which decides whether the engine starts once it is ready. Progress
 * is reported from the main handler every 300 ms, but only while playing.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 5;
    private static final int STATE_AUTO_COMPLETE = 6;
    private static final int STATE_ERROR = 7;
    private static final long PROGRESS_INTERVAL_MS = 300;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = this::reportProgressAndReschedule;
    private final TextureView textureView;
    private Surface surface;
    private BasePlayerManager playManager;
    private String url;
    private String title;
    private boolean looping;
    private boolean pauseWhenPrepared;
    private int state = STATE_NORMAL;
    private VideoAllCallBack videoAllCallBack;
    private GSYVideoProgressListener progressListener;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (playManager != null) {
                    playManager.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (playManager != null) {
                    playManager.setSurface(null);
                }
                surface.release();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    /** Sets the video to play; cacheWithPlay (caching network videos) does not apply here. */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        // The title is only handed on to the VideoAllCallBack calls; this stub shows no title,
        // unlike GSYVideoPlayer, which shows it in the player's title bar.
        this.title = title;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        this.progressListener = listener;
    }

    /** Opens the video set up and plays it once it is prepared; the player before it stops. */
    public void startPlayLogic() {
        if (url == null) {
            return;
        }
        if (videoAllCallBack != null) {
            videoAllCallBack.onStartPrepared(url, title, this);
        }
        stopProgress();
        playManager = GSYVideoManager.instance().startPlayer(this);
        state = STATE_PREPARING;
        pauseWhenPrepared = false;
        try {
            playManager.prepare(getContext(), GSYVideoManager.instance().toPlayableUri(url), looping, surface,
                    new BasePlayerManager.Listener() {
                        @Override
                        public void onPrepared() {
                            onEnginePrepared();
                        }

                        @Override
                        public void onCompletion() {
                            onEngineCompletion();
                        }

                        @Override
                        public void onError(int what, int extra) {
                            onEngineError(what, extra);
                        }

                        @Override
                        public void onVideoSizeChanged(int width, int height) {
                            fitVideo(width, height);
                        }
                    });
        } catch (Exception e) {
            Debuger.printfError("cannot open " + url, e);
            // A failed open is reported a while later, as an engine error would be.
            mainHandler.postDelayed(() -> onEngineError(0, 0), 1000);
        }
    }

    public void onVideoPause() {
        if (state == STATE_PLAYING) {
            playManager.pause();
            state = STATE_PAUSE;
            stopProgress();
        } else if (state == STATE_PREPARING) {
            pauseWhenPrepared = true;
        }
    }

    public void onVideoResume() {
        if (state == STATE_PAUSE) {
            playManager.start();
            state = STATE_PLAYING;
            reportProgressAndReschedule();
        } else if (state == STATE_PREPARING) {
            pauseWhenPrepared = false;
        }
    }

    /** Stops playback and frees the engine. */
    public void release() {
        stopProgress();
        if (playManager != null) {
            playManager.release();
            playManager = null;
        }
        state = STATE_NORMAL;
        GSYVideoManager.instance().playerReleased(this);
    }

    /** True while the video is preparing, playing or paused. */
    public boolean isInPlayingState() {
        return state == STATE_PREPARING || state == STATE_PLAYING || state == STATE_PAUSE;
    }

    private void onEnginePrepared() {
        if (state != STATE_PREPARING) {
            return;
        }
        if (pauseWhenPrepared) {
            state = STATE_PAUSE;
        } else {
            playManager.start();
            state = STATE_PLAYING;
        }
        if (videoAllCallBack != null) {
            videoAllCallBack.onPrepared(url, title, this);
        }
        if (state == STATE_PLAYING) {
            reportProgressAndReschedule();
        }
    }

    private void onEngineCompletion() {
        if (state != STATE_PLAYING) {
            return;
        }
        stopProgress();
        int duration = playManager.getDuration();
        state = STATE_AUTO_COMPLETE;
        if (progressListener != null) {
            progressListener.onProgress(100, playManager.getBufferedPercentage(), duration, duration);
        }
        if (videoAllCallBack != null) {
            videoAllCallBack.onAutoComplete(url, title, this);
        }
    }

    private void onEngineError(int what, int extra) {
        if (!isInPlayingState()) {
            return;
        }
        Debuger.printfLog("play error " + what + "/" + extra + " for " + url);
        stopProgress();
        if (playManager != null) {
            playManager.release();
        }
        state = STATE_ERROR;
        if (videoAllCallBack != null) {
            videoAllCallBack.onPlayError(url, title, this);
        }
    }

    private void reportProgressAndReschedule() {
        if (state != STATE_PLAYING) {
            return;
        }
        if (progressListener != null) {
            int position = playManager.getCurrentPosition();
            int duration = playManager.getDuration();
            int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
            progressListener.onProgress(progress, playManager.getBufferedPercentage(), position, duration);
        }
        mainHandler.removeCallbacks(progressTask);
        mainHandler.postDelayed(progressTask, PROGRESS_INTERVAL_MS);
    }

    private void stopProgress() {
        mainHandler.removeCallbacks(progressTask);
    }

    /** Display type 0 keeps the video's aspect ratio; any other type fills the view. */
    private void fitVideo(int videoWidth, int videoHeight) {
        LayoutParams params = (LayoutParams) textureView.getLayoutParams();
        if (GSYVideoType.getShowType() != GSYVideoType.SCREEN_TYPE_DEFAULT
                || videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        } else {
            float scale = Math.min((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
            params.width = Math.round(videoWidth * scale);
            params.height = Math.round(videoHeight * scale);
        }
        textureView.setLayoutParams(params);
    }
}
