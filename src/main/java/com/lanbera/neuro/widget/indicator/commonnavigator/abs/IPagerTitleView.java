package com.lanbera.neuro.widget.indicator.commonnavigator.abs;

/**
 * A tab title; it must be a View.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
