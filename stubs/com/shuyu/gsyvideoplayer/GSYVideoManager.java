/*
 * Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager (the app's player library
 * is not served by a registry): the one shared player. Starting a player view stops the one that
 * played before; the static calls pause, resume or release the current one.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.net.Uri;

import com.shuyu.gsyvideoplayer.player.BasePlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;

public class GSYVideoManager {

    /** Scheme of the raw-resource URIs the app builds; playable after enableRawPlay. */
    private static final String RAW_RESOURCE_SCHEME = "rawresource";

    private static GSYVideoManager sInstance;

    private Context rawContext;
    private StandardGSYVideoPlayer currentPlayer;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = instance().currentPlayer;
        if (player != null) {
            player.release();
        }
    }

    public static void onPause() {
        StandardGSYVideoPlayer player = instance().currentPlayer;
        if (player != null) {
            player.onVideoPause();
        }
    }

    public static void onResume() {
        StandardGSYVideoPlayer player = instance().currentPlayer;
        if (player != null) {
            player.onVideoResume();
        }
    }

    /** Lets the players open raw-resource URIs (rawresource:///id) of this context's package. */
    public void enableRawPlay(Context context) {
        rawContext = context.getApplicationContext();
    }

    /** Makes player the current one, stopping the one before, and gives it a new engine. */
    public BasePlayerManager startPlayer(StandardGSYVideoPlayer player) {
        if (currentPlayer != null && currentPlayer != player) {
            currentPlayer.release();
        }
        currentPlayer = player;
        return PlayerFactory.getPlayManager();
    }

    /** Called by a player that released its engine. */
    public void playerReleased(StandardGSYVideoPlayer player) {
        if (currentPlayer == player) {
            currentPlayer = null;
        }
    }

    /** The URI the engine opens for url: a raw-resource URI becomes an android.resource URI. */
    public Uri toPlayableUri(String url) {
        Uri uri = Uri.parse(url);
        if (RAW_RESOURCE_SCHEME.equals(uri.getScheme())) {
            if (rawContext == null) {
                throw new IllegalStateException("Raw play is not enabled for " + url);
            }
            return Uri.parse("android.resource://" + rawContext.getPackageName() + "/" + uri.getLastPathSegment());
        }
        if (uri.getScheme() == null) {
            return Uri.fromFile(new File(url));
        }
        return uri;
    }
}
