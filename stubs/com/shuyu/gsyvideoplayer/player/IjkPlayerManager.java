/*
 * Stand-in for GSYVideoPlayer's IJK engine manager (not served by a registry): the IJK engine is
 * replaced by the platform MediaPlayer of BasePlayerManager.
 */
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager extends BasePlayerManager {
}
