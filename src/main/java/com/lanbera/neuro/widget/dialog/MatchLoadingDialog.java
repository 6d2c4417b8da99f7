/*
 * Starts an endless rotation of the loading image when the view is built and keeps the animator so
 * cancleAnim can stop it.
 */
package com.lanbera.neuro.widget.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFragment;

/**
 * Full-screen "restoring posture" loading dialog with a spinning icon.
 */
public class MatchLoadingDialog extends BaseDialogFragment {
    private ObjectAnimator animator;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_match_loading, container, false);
        animator = ObjectAnimator.ofFloat(root.findViewById(R.id.img_match_loading), View.ROTATION, 0f, 360f);
        // One full turn per second, repeated without end, so it runs until cancleAnim.
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        return root;
    }

    public void cancleAnim() {
        // Null before initView has run, so cancelling then does nothing.
        if (animator != null) {
            animator.cancel();
        }
    }
}
