/*
 * Slides a view with one translate animation inside an AnimationSet; fill-after keeps the view
 * drawn at the end offset once the animation finishes.
 */
package com.lanbera.neuro.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
    public static void moveAnimation(View ivView, int p1X, int p2X, int p1Y, int p2Y, long during, Animation.AnimationListener animationListener) {
        AnimationSet set = new AnimationSet(true);
        // Offsets are pixels from the view's own position, in the order fromX, toX, fromY, toY, so
        // p1 is the start and p2 the end.
        TranslateAnimation translateAnimation = new TranslateAnimation(p1X,p2X,p1Y,p2Y);
        translateAnimation.setDuration(during);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        set.addAnimation(translateAnimation);
        if(ivView != null) ivView.startAnimation(set);
        set.setAnimationListener(animationListener);
    }
}
