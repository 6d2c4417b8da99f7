/*
 * Fills the shared value layout for a compass turn. It makes the direction radio group visible,
 * caps the seek bar at 360 and keeps the degree label in step with the bar. The direction and
 * angle fields hold values until initView pushes them into the views through setCompass; after
 * that, setCompass writes to the views directly. On confirm, the listener gets what the radio
 * group and bar show, not the fields.
 */
package com.lanbera.neuro.configuration.program.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanbera.neuro.R;
import com.lanbera.neuro.base.BaseDialogFragment;
import com.lanbera.neuro.utils.ViewClickUtils;

/**
 * Picks a turn for a compass block: direction 1 clockwise or 0 counterclockwise (as in
 * RotateInfo.forward) and an angle from 0 to 360 degrees. Confirm dismisses the dialog and hands
 * both to the listener. Values set after show() are applied once the view exists.
 */
public class CompassDialog extends BaseDialogFragment {

    private static final int MAX_ANGLE = 360;

    /**
     * Defaults to 1, so the clockwise button is checked unless setCompass says otherwise.
     */
    private int direction = 1;
    private int angle;
    private RadioGroup rgDirection;
    private SeekBar sbAngle;
    private TextView tvAngle;
    private OnSelectListener mOnSelectListener;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.program_dialog_value, container, false);
        rgDirection = view.findViewById(R.id.rg_program_direction);
        rgDirection.setVisibility(View.VISIBLE);
        tvAngle = view.findViewById(R.id.tv_program_value);
        sbAngle = view.findViewById(R.id.sb_program_value);
        sbAngle.setMax(MAX_ANGLE);
        sbAngle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every change, including setProgress calls from setCompass, so the label
                // never lags the bar.
                tvAngle.setText(progress + "°");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Applies the values stored before the view existed.
        setCompass(direction, angle);
        ViewClickUtils.setClick(view.findViewById(R.id.tv_program_cancel), v -> dismiss());
        ViewClickUtils.setClick(view.findViewById(R.id.tv_program_confirm), v -> {
            dismiss();
            if (mOnSelectListener != null) {
                // Any checked id other than the counterclockwise button gives 1, including -1 when
                // nothing is checked.
                int zhen = rgDirection.getCheckedRadioButtonId() == R.id.rb_program_ni ? 0 : 1;
                mOnSelectListener.onSelect(zhen, sbAngle.getProgress());
            }
        });
        return view;
    }

    public void setCompass(int direction, int angle) {
        this.direction = direction;
        // Clamped to the bar's range: 400 becomes 360 and -30 becomes 0. Direction is not checked,
        // and any value but 0 selects clockwise.
        this.angle = Math.max(0, Math.min(angle, MAX_ANGLE));
        // Before initView the views are null, so only the fields are stored.
        if (sbAngle != null) {
            rgDirection.check(direction == 0 ? R.id.rb_program_ni : R.id.rb_program_shun);
            sbAngle.setProgress(this.angle);
            tvAngle.setText(this.angle + "°");
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(int zhen, int shu);
    }
}
