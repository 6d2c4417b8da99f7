/*
 * Shows a message in a loading layout; when a duration below Integer.MAX_VALUE was set before the
 * view is created, that view posts a dismiss after that many milliseconds.
 */
package com.lanbera.neuro.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbera.neuro.R;

/**
 * Loading dialog with a message; it closes itself once the set duration (ms) has passed.
 */
public class BaseLoadingFragment extends BaseDialogFragment {
    public static final String TAG = "BaseLoadingFragment";
    private TextView tvMessage;
    private String message;
    /**
     * Integer.MAX_VALUE means no timed dismiss at all.
     */
    private int duration = Integer.MAX_VALUE;
    private final Runnable autoDismiss = this::dismiss;

    public BaseLoadingFragment() {
        outsideCancelAble = false;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_base_loading, container, false);
        tvMessage = root.findViewById(R.id.loading_message);
        tvMessage.setText(message);
        // Only read while the view is created, so setDuration called afterwards does not affect
        // the view already shown.
        if (duration < Integer.MAX_VALUE) {
            root.postDelayed(autoDismiss, duration);
        }
        return root;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMessage(String message) {
        this.message = message;
        // Before initView runs, tvMessage is null and the message is only stored; initView sets it
        // on the new text view.
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }
}
