/*
 * Presenter whose only job is to hand the fragment the AppDataManager singleton. The singleton is
 * fetched once at construction and returned on each getDataManager call.
 */
package com.lanbera.neuro.configuration.official.detail;

import com.lanbera.neuro.data.AppDataManager;
import com.zyhang.damon.rxjava.RxMvpPresenter;

public class OfficialDetailPresenter extends RxMvpPresenter<OfficialDetailView> {

    private AppDataManager mDataManager;

    public OfficialDetailPresenter() {
        mDataManager = AppDataManager.getInstance();
    }

    public AppDataManager getDataManager() {
        return mDataManager;
    }
}
