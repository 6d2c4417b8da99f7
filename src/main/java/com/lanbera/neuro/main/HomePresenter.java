/*
 * Presenter for HomeView that only exposes the shared AppDataManager instance, taken from
 * AppDataManager.getInstance() when the presenter is created.
 */
package com.lanbera.neuro.main;

import com.lanbera.neuro.data.AppDataManager;
import com.zyhang.damon.rxjava.RxMvpPresenter;

public class HomePresenter extends RxMvpPresenter<HomeView> {

    private AppDataManager mDataManager = AppDataManager.getInstance();

    public HomePresenter() {
    }

    public AppDataManager getAppDataManager() {
        return mDataManager;
    }
}
