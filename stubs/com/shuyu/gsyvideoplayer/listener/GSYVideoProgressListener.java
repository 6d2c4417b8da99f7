/*
 * Stand-in for GSYVideoPlayer's progress listener (the app's player library is not served by a
 * registry), with the int arguments the app's lambdas use.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {

    /**
     * @param progress        played share, 0-100
     * @param secProgress     buffered share, 0-100
     * @param currentPosition position in ms
     * @param duration        length in ms
     */
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
