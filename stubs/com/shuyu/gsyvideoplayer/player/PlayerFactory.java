/*
 * Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.player.PlayerFactory (the app's player
 * library is not served by a registry): the global choice of player engine.
 */
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<? extends BasePlayerManager> sPlayManager = IjkPlayerManager.class;

    public static void setPlayManager(Class<? extends BasePlayerManager> playManager) {
        sPlayManager = playManager;
    }

    public static BasePlayerManager getPlayManager() {
        try {
            return sPlayManager.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + sPlayManager, e);
        }
    }
}
