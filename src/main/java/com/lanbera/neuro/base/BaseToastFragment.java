/*
 * Shows one message on an optional background in a dialog with dimAmount 0, and dismisses it
 * SHOW_TIME after its view was made, its last setter call or its start.
 */
package com.lanbera.neuro.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbera.neuro.R;

/**
 * One-line toast dialog (positive or negative background) that closes itself after a short while.
 */
public class BaseToastFragment extends BaseDialogFragment {
    /**
     * Display time in milliseconds before the dialog dismisses itself.
     */
    private static final long SHOW_TIME = 2000;
    private TextView tvMessage;
    private String message;
    private int backgroundResource;
    private final Runnable autoDismiss = this::dismiss;

    public BaseToastFragment() {
        dimAmount = 0f;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_base_toast, container, false);
        tvMessage = root.findViewById(R.id.toast_message);
        apply();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getView() != null) {
            // Removes the dismiss this root view posted earlier, so each start restarts the root
            // view's 2000 ms countdown.
            getView().removeCallbacks(autoDismiss);
            getView().postDelayed(autoDismiss, SHOW_TIME);
        }
    }

    private void apply() {
        if (tvMessage != null) {
            tvMessage.setText(message);
            // 0 keeps the layout's background.
            if (backgroundResource != 0) {
                tvMessage.setBackgroundResource(backgroundResource);
            }
            // Removes the pending dismiss this text view posted, so a new message restarts its
            // countdown: a message set at 1500 ms stays until 3500 ms.
            tvMessage.removeCallbacks(autoDismiss);
            tvMessage.postDelayed(autoDismiss, SHOW_TIME);
        }
    }

    public void setBackgroundResource(int resId) {
        backgroundResource = resId;
        apply();
    }

    public void setMessage(String message) {
        this.message = message;
        apply();
    }

    public void setMessage(Context context, int resId) {
        // The string is resolved through the given context and its configuration.
        setMessage(context.getString(resId));
    }
}
