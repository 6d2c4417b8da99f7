/*
 * Shows the view given to setView inside a new FrameLayout each time the dialog view is created;
 * setView called later only affects the next creation.
 */
package com.lanbera.neuro.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Full-size translucent dialog that shows the view it is given.
 */
public class BaseTranslucentDialogFragment extends BaseDialogFragment {
    private View view;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        if (view != null) {
            // A view can have only one parent, so it is detached from an earlier parent, such as
            // the previous FrameLayout, before it is added.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            root.addView(view);
        }
        return root;
    }

    public void setView(View view) {
        this.view = view;
    }
}
