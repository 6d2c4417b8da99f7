package com.lanbera.neuro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Editing panel of the servo action editor (fragment_servo_action_edit). The editor only shows and
 * hides it (lock mode hides it and shows the lock panel beside it); it lays out as a RelativeLayout.
 */
public class OutSideRelativeLayout extends RelativeLayout {
    public OutSideRelativeLayout(Context context) {
        super(context);
    }

    public OutSideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OutSideRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
