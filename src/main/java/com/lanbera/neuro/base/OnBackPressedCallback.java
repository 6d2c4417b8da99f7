package com.lanbera.neuro.base;

/**
 * Back-key callback that MainActivity asks before popping the navigation stack; returns true when
 * the back press was handled.
 */
public interface OnBackPressedCallback {
    boolean handleOnBackPressed();
}
