/*
 * Empty view contract that only ties the presenter's type parameter to this fragment.
 */
package com.lanbera.neuro.configuration.official.detail;

import com.lanbera.neuro.base.BaseView;

public interface OfficialDetailView extends BaseView {

}
