package com.lanbera.neuro.configuration.bean;

import com.google.gson.annotations.Expose;

/**
 * A key of the operation panel bound to the action actIndex.
 */
public class ButtonInfo {
    @Expose
    public int actIndex;
}
