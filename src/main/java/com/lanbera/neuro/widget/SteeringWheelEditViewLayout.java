/*
 * Builds four round text buttons in code and places them with RelativeLayout rules: forward at top
 * centre, the turns at the vertical middle of each side, play in the centre. Each button keeps its
 * ring and face values in an int[] tag, so changing one redraws the background with the other
 * kept. Clicks pass the button's step code to the listener.
 */
package com.lanbera.neuro.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanbera.neuro.R;
import com.lanbera.neuro.utils.LanguageUtils;

/**
 * The direction pad of the steering action screen: forward (step 1) at the top, left (step 3) and
 * right (step 4) at the sides and a play button (5) in the middle that previews the action. Each
 * direction's ring ("light") shows 0 no data, 1 has data, 2 selected; its face shows 0 empty,
 * 1 has data.
 */
public class SteeringWheelEditViewLayout extends RelativeLayout {
    public static final int STEP_UP = 1, STEP_LEFT = 3, STEP_RIGHT = 4, STEP_PLAY = 5;

    private final TextView mUpButton, mLeftButton, mRightButton, mPlayButton;
    private SteeronClickListener mListener;

    public SteeringWheelEditViewLayout(Context context) {
        this(context, null);
    }

    public SteeringWheelEditViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mUpButton = addButton(R.string.cr_custom_ru_forward, STEP_UP, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_TOP);
        mLeftButton = addButton(R.string.cr_custom_ru_left_turn, STEP_LEFT, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT);
        mRightButton = addButton(R.string.cr_custom_ru_right_turn, STEP_RIGHT, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT);
        mPlayButton = addButton(R.string.cr_gf_play, STEP_PLAY, RelativeLayout.CENTER_IN_PARENT, RelativeLayout.CENTER_IN_PARENT);
        // The play button gets a blue ring and light-green face here; no public method restyles it
        // afterwards.
        setButtonBg(mPlayButton, 2, 1);
        // These calls build the first background of each direction button, taking face 0 from the
        // tag set in addButton, and hide play.
        setSteeringUpLightBg(0);
        setSteeringLeftLightBg(0);
        setSteeringRightLightBg(0);
        setImgPlayButtonVisibility(0);
    }

    private TextView addButton(int textRes, int step, int rule1, int rule2) {
        TextView button = new TextView(getContext());
        // 72dp square in pixels, e.g. density 2 gives 144.
        int size = Math.round(72 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        // Two rules place each button; play passes CENTER_IN_PARENT for both, which sets the same
        // rule twice.
        params.addRule(rule1);
        params.addRule(rule2);
        button.setGravity(Gravity.CENTER);
        button.setText(LanguageUtils.getLanguageString(textRes));
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        // Initial {light, face} pair; setLight and setFace read it, so it has to exist before
        // either runs.
        button.setTag(new int[]{0, 0});
        // step is captured per button, so each click reports its own code.
        button.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(step, v);
            }
        });
        addView(button, params);
        return button;
    }

    /**
     * light: 0 grey ring, 1 green ring, 2 blue ring; face: 0 white, 1 light green.
     */
    private void setButtonBg(TextView button, int light, int face) {
        // The pair is stored first so a later change of only one value keeps the other.
        button.setTag(new int[]{light, face});
        // A new drawable on every call, so no two buttons share background state.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(face == 1 ? Color.rgb(0xC8, 0xF0, 0xC8) : Color.WHITE);
        // Any light other than 1 or 2 falls back to a grey ring, and any face other than 1 to
        // white.
        int ring = light == 2 ? ContextCompat.getColor(getContext(), R.color.color_3782ff)
                : light == 1 ? Color.rgb(0x2E, 0xA0, 0x43) : Color.LTGRAY;
        // Ring 4dp wide.
        drawable.setStroke(Math.round(4 * getResources().getDisplayMetrics().density), ring);
        button.setBackground(drawable);
    }

    private void setLight(TextView button, int light) {
        // Index 0 of the tag is the light, index 1 the face.
        setButtonBg(button, light, ((int[]) button.getTag())[1]);
    }

    private void setFace(TextView button, int face) {
        setButtonBg(button, ((int[]) button.getTag())[0], face);
    }

    public void setSteeronClickListener(SteeronClickListener listener) {
        mListener = listener;
    }

    /**
     * 1 shows the play button, 0 hides it.
     */
    public void setImgPlayButtonVisibility(int state) {
        // Any state other than 1 hides it with GONE, so it takes no space.
        mPlayButton.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }

    public void setSteeringUpLightBg(int state) {
        setLight(mUpButton, state);
    }

    public void setSteeringLeftLightBg(int state) {
        setLight(mLeftButton, state);
    }

    public void setSteeringRightLightBg(int state) {
        setLight(mRightButton, state);
    }

    public void setImgUpButton(int state) {
        setFace(mUpButton, state);
    }

    public void setImgLeftButton(int state) {
        setFace(mLeftButton, state);
    }

    public void setImgRightButton(int state) {
        setFace(mRightButton, state);
    }

    public interface SteeronClickListener {
        /**
         * step: 1 forward, 3 left, 4 right, 5 play; itemView is the tapped button.
         */
        void onClick(int step, View itemView);
    }
}
