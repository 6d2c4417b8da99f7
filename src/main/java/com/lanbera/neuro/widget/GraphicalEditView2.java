/*
 * Builds a menu bar with the ActionEditView2 helpers and adds three buttons that forward clicks to
 * the listener. The host moves the bar with setViewLocation and can read its measured size to
 * decide where to place it.
 */
package com.lanbera.neuro.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanbera.neuro.R;

/**
 * Pop-up menu over a graphical program or a teach action in the configuration menu: edit, delete
 * and close. Laid out like ActionEditView2.
 */
public class GraphicalEditView2 extends FrameLayout {

    private final LinearLayout llMenu;
    private OnMenuClickListener mListener;

    public interface OnMenuClickListener {
        void onEditClicked();

        void onDeleteClicked();

        void onStopClicked();
    }

    public GraphicalEditView2(Context context) {
        super(context);
        llMenu = ActionEditView2.createMenuBar(this);
        ActionEditView2.addMenuButton(llMenu, R.string.custom_menu_edit, v -> {
            // The listener is looked up at click time, so it may be set after construction; clicks
            // before that do nothing.
            if (mListener != null) mListener.onEditClicked();
        });
        ActionEditView2.addMenuButton(llMenu, R.string.custom_menu_delete, v -> {
            if (mListener != null) mListener.onDeleteClicked();
        });
        ActionEditView2.addMenuButton(llMenu, R.string.custom_menu_close, v -> {
            // The close button reports through onStopClicked.
            if (mListener != null) mListener.onStopClicked();
        });
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    public void setViewLocation(float x, float y) {
        // Only the menu bar moves within this layout; the layout itself stays where it is.
        llMenu.setX(x);
        llMenu.setY(y);
    }

    public int getViewWidth() {
        // The size is read from the view that ActionEditView2.measure returns for the bar.
        return ActionEditView2.measure(llMenu).getMeasuredWidth();
    }

    public int getViewHeight() {
        return ActionEditView2.measure(llMenu).getMeasuredHeight();
    }
}
