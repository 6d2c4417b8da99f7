package com.lanbera.neuro.configuration.bean;

import com.google.gson.annotations.Expose;

/**
 * A key of the operation panel bound to the action actIndex.
 */
public class ButtonInfo {
    /** The key's index on its panel page. */
    @Expose
    public int btnIndex;
    @Expose
    public int actIndex;
}
