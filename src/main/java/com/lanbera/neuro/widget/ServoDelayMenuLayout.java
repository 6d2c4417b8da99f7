package com.lanbera.neuro.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanbera.neuro.R;

/**
 * Pop-up menu over a delay item of the servo editor (delete the delay) or over a group head
 * (delete, copy or cancel the group), with an arrow underneath at its centre. The host places it
 * from halfWidth and height, which setBottomArrowRightLocation fills in once the menu is laid out.
 */
public class ServoDelayMenuLayout extends LinearLayout {
    public int halfWidth;
    public int height;
    private final View mArrow;
    private final View mCopyGroupMenu;
    private final View mCancelGroupMenu;
    private ServoDelayMenuListener mListener;

    public ServoDelayMenuLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.servo_delay_menu, this);
        mArrow = findViewById(R.id.servo_menu_arrow);
        mCopyGroupMenu = findViewById(R.id.servo_menu_copy_group);
        mCancelGroupMenu = findViewById(R.id.servo_menu_cancel_group);
        findViewById(R.id.servo_menu_delete).setOnClickListener(v -> {
            if (mListener != null) mListener.onDeleteMenuClick();
        });
        mCopyGroupMenu.setOnClickListener(v -> {
            if (mListener != null) mListener.onCopyGroupMenuClick();
        });
        mCancelGroupMenu.setOnClickListener(v -> {
            if (mListener != null) mListener.onCancleGroupMenuClick();
        });
    }

    public void setListener(ServoDelayMenuListener listener) {
        mListener = listener;
    }

    /**
     * @param visibility of the group entries (copy and cancel group)
     */
    public void showGroupView(int visibility) {
        mCopyGroupMenu.setVisibility(visibility);
        mCancelGroupMenu.setVisibility(visibility);
    }

    /**
     * Measures the menu with its current entries and puts the arrow at its centre.
     */
    public void setBottomArrowLocation() {
        LayoutParams arrowLp = (LayoutParams) mArrow.getLayoutParams();
        arrowLp.leftMargin = 0;
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        halfWidth = getMeasuredWidth() / 2;
        height = getMeasuredHeight();
        arrowLp.leftMargin = Math.max(0, halfWidth - mArrow.getMeasuredWidth() / 2);
        mArrow.setLayoutParams(arrowLp);
    }

    /**
     * After the next layout pass, refreshes halfWidth and height and the arrow, then runs
     * onMeasured, which places the menu.
     */
    public void setBottomArrowRightLocation(Runnable onMeasured) {
        post(() -> {
            setBottomArrowLocation();
            if (onMeasured != null) {
                onMeasured.run();
            }
        });
    }

    public interface ServoDelayMenuListener {
        void onDeleteMenuClick();

        void onCopyGroupMenuClick();

        void onCancleGroupMenuClick();
    }
}
