/*
 * Builds the menu in code. createMenuBar adds a wrap-content bar to this frame, and addMenuButton
 * appends four text buttons left to right, each forwarding its click to mListener. The constructor
 * ends with setViewClickable(true), so stop stays hidden until a caller switches state.
 * getViewWidth and getViewHeight measure the bar on demand. This lets a caller learn its size
 * before layout and then place it with setViewLocation.
 */
package com.lanbera.neuro.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbera.neuro.R;

/**
 * Pop-up menu over an action in the configuration menu: edit, delete and play, with play swapped
 * for stop while the action runs. The view fills its parent without taking touches; only the menu
 * bar, placed with setViewLocation, does.
 */
public class ActionEditView2 extends FrameLayout {

    private final LinearLayout llMenu;
    private final TextView tvEdit, tvDelete, tvPlay, tvStop;
    /**
     * This may stay null; each button checks for null, so clicks are then ignored.
     */
    private OnMenuClickListener mListener;

    public interface OnMenuClickListener {
        void onEditClicked();

        void onDeleteClicked();

        void onPlayClicked();

        void onStopClicked();
    }

    public ActionEditView2(Context context) {
        super(context);
        llMenu = createMenuBar(this);
        tvEdit = addMenuButton(llMenu, R.string.custom_menu_edit, v -> {
            if (mListener != null) mListener.onEditClicked();
        });
        tvDelete = addMenuButton(llMenu, R.string.custom_menu_delete, v -> {
            if (mListener != null) mListener.onDeleteClicked();
        });
        tvPlay = addMenuButton(llMenu, R.string.cr_gf_play, v -> {
            if (mListener != null) mListener.onPlayClicked();
        });
        tvStop = addMenuButton(llMenu, R.string.custom_menu_stop, v -> {
            if (mListener != null) mListener.onStopClicked();
        });
        setViewClickable(true);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    /**
     * false while an action plays: edit, delete and play are disabled and stop takes play's place.
     */
    public void setViewClickable(boolean clickable) {
        // Stop is not in this array, so it stays enabled while the other three are dimmed to 40%
        // alpha.
        for (View v : new View[]{tvEdit, tvDelete, tvPlay}) {
            v.setEnabled(clickable);
            v.setAlpha(clickable ? 1f : 0.4f);
        }
        tvPlay.setVisibility(clickable ? VISIBLE : GONE);
        tvStop.setVisibility(clickable ? GONE : VISIBLE);
    }

    public void setViewLocation(float x, float y) {
        // These are pixel coordinates of the bar's top-left corner, relative to this view's
        // top-left.
        llMenu.setX(x);
        llMenu.setY(y);
    }

    public int getViewWidth() {
        return measure(llMenu).getMeasuredWidth();
    }

    public int getViewHeight() {
        return measure(llMenu).getMeasuredHeight();
    }

    static View measure(View view) {
        // Unspecified mode lets the bar take its natural size. Gone children are skipped, so only
        // whichever of play or stop is visible counts.
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        return view;
    }

    static LinearLayout createMenuBar(ViewGroup parent) {
        LinearLayout bar = new LinearLayout(parent.getContext());
        bar.setBackgroundColor(parent.getResources().getColor(R.color.color_3287FE));
        parent.addView(bar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    static TextView addMenuButton(LinearLayout bar, int textId, OnClickListener listener) {
        TextView button = new TextView(bar.getContext());
        // Each side of a button gets twice dp_6 of padding.
        int padding = bar.getResources().getDimensionPixelOffset(R.dimen.dp_6) * 2;
        button.setPadding(padding, padding, padding, padding);
        button.setTextColor(Color.WHITE);
        button.setText(textId);
        button.setOnClickListener(listener);
        bar.addView(button);
        return button;
    }
}
