/*
 * Stand-in for the ExoPlayer engine manager the app selects (not served by a registry): the
 * ExoPlayer engine is replaced by the platform MediaPlayer of BasePlayerManager, which also plays
 * raw resources once GSYVideoManager.enableRawPlay has been called.
 */
package com.shuyu.gsyvideoplayer.exo;

import com.shuyu.gsyvideoplayer.player.BasePlayerManager;

public class Exo2PlayerManager2 extends BasePlayerManager {
}
