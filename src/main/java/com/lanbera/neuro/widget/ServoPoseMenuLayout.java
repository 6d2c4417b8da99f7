package com.lanbera.neuro.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanbera.neuro.R;

/**
 * Pop-up menu over a pose item of the servo editor: play, edit, copy, delete, add delay, insert
 * pose, group and tag, with an arrow underneath that points at the pose. The host centres it over
 * the pose with getHalfWidth(), then setBottomArrowLocation() and setBottomArrowRightLocation()
 * keep it inside its parent and move the arrow so that it still points at the pose.
 */
public class ServoPoseMenuLayout extends LinearLayout {
    private final View mArrow;
    private final View mClockMenu;
    private final View mCopyMenu;
    private ServoPoseMenuListener mListener;
    private int mHalfWidth;
    /**
     * x, in the parent, of the point the arrow shows
     */
    private int mArrowTarget;

    public ServoPoseMenuLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.servo_pose_menu, this);
        mArrow = findViewById(R.id.servo_menu_arrow);
        mClockMenu = findViewById(R.id.servo_menu_clock);
        mCopyMenu = findViewById(R.id.servo_menu_copy);
        findViewById(R.id.servo_menu_play).setOnClickListener(v -> {
            if (mListener != null) mListener.onPlayMenuClick();
        });
        findViewById(R.id.servo_menu_edit).setOnClickListener(v -> {
            if (mListener != null) mListener.onEditMenuClick();
        });
        mCopyMenu.setOnClickListener(v -> {
            if (mListener != null) mListener.onCopyMenuClick();
        });
        findViewById(R.id.servo_menu_delete).setOnClickListener(v -> {
            if (mListener != null) mListener.onDeleteMenuClick();
        });
        mClockMenu.setOnClickListener(v -> {
            if (mListener != null) mListener.onClockMenuClick();
        });
        findViewById(R.id.servo_menu_pose).setOnClickListener(v -> {
            if (mListener != null) mListener.onPoseMenuClick();
        });
        findViewById(R.id.servo_menu_group).setOnClickListener(v -> {
            if (mListener != null) mListener.onGroupMenuClick();
        });
        findViewById(R.id.servo_menu_tag).setOnClickListener(v -> {
            if (mListener != null) mListener.onTagMenuClick();
        });
    }

    public void setListener(ServoPoseMenuListener listener) {
        mListener = listener;
    }

    /**
     * Half of the width the menu has with its current entries.
     */
    public int getHalfWidth() {
        measureMenu();
        return mHalfWidth;
    }

    /**
     * The add-delay entry, hidden when the pose already has a delay.
     */
    public void setClockMenuVisible(boolean visible) {
        mClockMenu.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCopyMenuVisible(boolean visible) {
        mCopyMenu.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Re-centres the menu on the point it was placed for (its entries may have changed since
     * getHalfWidth()), keeps its left edge inside the parent and puts the arrow under that point.
     */
    public void setBottomArrowLocation() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        mArrowTarget = lp.leftMargin + mHalfWidth;
        measureMenu();
        lp.leftMargin = Math.max(0, mArrowTarget - mHalfWidth);
        setLayoutParams(lp);
        placeArrow(mArrowTarget - lp.leftMargin);
    }

    /**
     * Moves the menu left when its right edge would pass the parent's, the arrow staying on the
     * same point.
     */
    public void setBottomArrowRightLocation() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int parentWidth = getParent() instanceof View ? ((View) getParent()).getWidth() : 0;
        if (parentWidth <= 0) {
            parentWidth = getResources().getDisplayMetrics().widthPixels;
        }
        int overflow = lp.leftMargin + mHalfWidth * 2 - parentWidth;
        if (overflow > 0) {
            lp.leftMargin = Math.max(0, lp.leftMargin - overflow);
            setLayoutParams(lp);
            placeArrow(mArrowTarget - lp.leftMargin);
        }
    }

    private void measureMenu() {
        ((LayoutParams) mArrow.getLayoutParams()).leftMargin = 0;
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHalfWidth = getMeasuredWidth() / 2;
    }

    /**
     * @param x arrow centre from the menu's left edge, kept inside the menu
     */
    private void placeArrow(int x) {
        LayoutParams arrowLp = (LayoutParams) mArrow.getLayoutParams();
        int arrowWidth = mArrow.getMeasuredWidth();
        arrowLp.leftMargin = Math.max(0, Math.min(x - arrowWidth / 2, mHalfWidth * 2 - arrowWidth));
        mArrow.setLayoutParams(arrowLp);
    }

    public interface ServoPoseMenuListener {
        void onPlayMenuClick();

        void onEditMenuClick();

        void onCopyMenuClick();

        void onDeleteMenuClick();

        void onClockMenuClick();

        void onPoseMenuClick();

        void onGroupMenuClick();

        void onTagMenuClick();
    }
}
