/*
 * Receives the one Country chosen in the picker through onPick.
 */
package com.lanbera.countrypicker;

public interface OnPick {
    void onPick(Country country);
}
