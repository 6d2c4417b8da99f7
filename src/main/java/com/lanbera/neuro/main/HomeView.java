/*
 * Marker contract for the home screen that adds nothing beyond BaseView.
 */
package com.lanbera.neuro.main;

import com.lanbera.neuro.base.BaseView;

public interface HomeView extends BaseView {



}
