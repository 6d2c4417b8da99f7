/*
 * Runs the count with one Runnable reposted on a main-looper Handler every second. initView resets
 * the count, shows it and queues the first tick; the cancel button and onDestroyView both remove
 * the queued tick, and a tick that reaches zero calls the listener instead of reposting.
 */
package com.lanbera.neuro.widget.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFragment;

/**
 * Counts down 3, 2, 1 before an action plays on the robot. The listener hears of the end of the
 * count or of the cancel button and hides the dialog itself; a dialog that goes away early stops
 * counting and reports nothing.
 */
public class ActionPlayCountDownDialog extends BaseDialogFragment {
    public static final String TAG = "ActionPlayCountDownDialog";
    private static final int COUNT_DOWN_SECONDS = 3;

    /**
     * The main looper lets each tick update tvCountDown directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CountDownListener mCountDownListener;
    private TextView tvCountDown;
    private int mSecondsLeft;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Decrementing first makes the screen read 3, 2, 1 and the third tick, at 0, finish;
            // the text still reads 1 then, since it is not updated at 0.
            mSecondsLeft--;
            if (mSecondsLeft > 0) {
                tvCountDown.setText(String.valueOf(mSecondsLeft));
                mHandler.postDelayed(this, 1000);
            } else if (mCountDownListener != null) {
                mCountDownListener.onCountDownFinish(ActionPlayCountDownDialog.this);
            }
        }
    };

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.servo_dialog_count_down, container, false);
        tvCountDown = root.findViewById(R.id.tv_count_down);
        root.findViewById(R.id.tv_count_down_cancel).setOnClickListener(v -> {
            // Removing the tick before telling the listener keeps a finish from following a
            // cancel.
            mHandler.removeCallbacks(mTick);
            if (mCountDownListener != null) {
                mCountDownListener.onCountDownCancel(this);
            }
        });
        // Reset here so a recreated view starts again from 3.
        mSecondsLeft = COUNT_DOWN_SECONDS;
        tvCountDown.setText(String.valueOf(mSecondsLeft));
        mHandler.postDelayed(mTick, 1000);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Without this a queued tick could run after the view is gone and report a finish.
        mHandler.removeCallbacks(mTick);
        super.onDestroyView();
    }

    public void setCountDownListener(CountDownListener listener) {
        mCountDownListener = listener;
    }

    public interface CountDownListener {
        void onCountDownCancel(BaseDialogFragment dialog);

        void onCountDownFinish(BaseDialogFragment dialog);
    }
}
