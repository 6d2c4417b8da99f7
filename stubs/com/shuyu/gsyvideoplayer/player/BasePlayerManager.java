/*
 * Stand-in for GSYVideoPlayer's player-engine managers (the app's player library and its IJK and
 * ExoPlayer engines are not served by a registry): every engine plays through the platform's
 * android.media.MediaPlayer.
 */
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;

public class BasePlayerManager {

    /** What the engine reports back, on the main thread. */
    public interface Listener {
        void onPrepared();

        void onCompletion();

        void onError(int what, int extra);

        void onVideoSizeChanged(int width, int height);
    }

    private MediaPlayer mediaPlayer;
    private int bufferedPercent;

    /** Opens uri and prepares it asynchronously; listener hears when it is ready, done or failed. */
    public void prepare(Context context, Uri uri, boolean looping, Surface surface, Listener listener)
            throws IOException {
        release();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setLooping(looping);
        player.setSurface(surface);
        player.setOnPreparedListener(mp -> listener.onPrepared());
        player.setOnCompletionListener(mp -> listener.onCompletion());
        player.setOnErrorListener((mp, what, extra) -> {
            listener.onError(what, extra);
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferedPercent = percent);
        player.setOnVideoSizeChangedListener((mp, width, height) -> listener.onVideoSizeChanged(width, height));
        player.setDataSource(context, uri);
        player.prepareAsync();
    }

    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public int getBufferedPercentage() {
        return bufferedPercent;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        bufferedPercent = 0;
    }
}
