/*
 * Uses the same value layout as CompassDialog but leaves the direction group as the layout has it
 * and shows a plain number. The hint, a string resource id, replaces the layout's hint text only
 * when nonzero and only at view creation, so setHint after initView changes nothing on screen.
 * setRatio stores a clamped value and, once the views exist, also moves the bar and label.
 */
package com.lanbera.neuro.configuration.program.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFragment;
import com.lanbera.neuro.utils.ViewClickUtils;

/**
 * Picks a ratio from 0 to 100 (a block's speed) with a seek bar. Confirm dismisses the dialog and
 * hands the value to the listener. Values set after show() are applied once the view exists.
 */
public class RatioDialog extends BaseDialogFragment {

    private static final int MAX_RATIO = 100;

    private int hint;
    private int ratio;
    private SeekBar sbRatio;
    private TextView tvRatio;
    private OnSelectListener mOnSelectListener;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.program_dialog_value, container, false);
        // 0 stands for no resource; the layout's own hint text is kept.
        if (hint != 0) {
            ((TextView) view.findViewById(R.id.tv_program_hint)).setText(hint);
        }
        tvRatio = view.findViewById(R.id.tv_program_value);
        sbRatio = view.findViewById(R.id.sb_program_value);
        sbRatio.setMax(MAX_RATIO);
        sbRatio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also runs for setProgress calls from setRatio.
                tvRatio.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Applies a ratio stored before the view existed.
        setRatio(ratio);
        ViewClickUtils.setClick(view.findViewById(R.id.tv_program_cancel), v -> dismiss());
        ViewClickUtils.setClick(view.findViewById(R.id.tv_program_confirm), v -> {
            // The dialog closes before the listener runs; the bar is still readable afterwards.
            dismiss();
            if (mOnSelectListener != null) {
                mOnSelectListener.onSelect(sbRatio.getProgress());
            }
        });
        return view;
    }

    public void setHint(@StringRes int hint) {
        this.hint = hint;
    }

    public void setRatio(int ratio) {
        // 150 becomes 100 and -5 becomes 0.
        this.ratio = Math.max(0, Math.min(ratio, MAX_RATIO));
        // Null before initView; the clamped value waits in the field.
        if (sbRatio != null) {
            sbRatio.setProgress(this.ratio);
            tvRatio.setText(String.valueOf(this.ratio));
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(int ratio);
    }
}
