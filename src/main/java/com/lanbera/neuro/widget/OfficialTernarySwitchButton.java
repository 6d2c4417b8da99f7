package com.lanbera.neuro.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The three-mode switch of an official panel. It behaves as OfficialBinarySwitchButton, with one
 * option per bound entry.
 */
public class OfficialTernarySwitchButton extends OfficialBinarySwitchButton {

    public OfficialTernarySwitchButton(Context context) {
        this(context, null);
    }

    public OfficialTernarySwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
