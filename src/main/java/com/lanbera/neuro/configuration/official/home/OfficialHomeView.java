/*
 * Callback through which the presenter delivers the official configuration list, which is never
 * null, to the screen.
 */
package com.lanbera.neuro.configuration.official.home;

import com.lanbera.neuro.base.BaseView;
import com.lanbera.neuro.data.entity.OfficialConfiguration2;

import java.util.List;

public interface OfficialHomeView extends BaseView {

    void getOfficialConfigurationsSuccess(List<OfficialConfiguration2> officialConfiguration2List);

}
