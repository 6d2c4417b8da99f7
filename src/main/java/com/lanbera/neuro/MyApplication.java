/*
 * Sets up app-wide helpers and logging as soon as the base context attaches, then on create
 * applies the saved language, routes uncaught RxJava errors to a stack-trace printer, stores a
 * default Blockly version record if none exists, and starts counting started activities. That
 * count drives AppDataManager's isFromBackGround flag, so the lifecycle callbacks must stay
 * registered for the flag to be correct.
 */
package com.lanbera.neuro;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.lanbera.neuro.data.AppDataManager;
import com.lanbera.neuro.data.entity.BlocklyVersionInfo;
import com.lanbera.neuro.data.sp.User_SP;
import com.lanbera.neuro.utils.JsonTricks;
import com.lanbera.neuro.utils.LanguageUtils;
import com.lanbera.neuro.utils.LogUtils;
import com.lanbera.neuro.utils.Utils;

import io.reactivex.plugins.RxJavaPlugins;

import timber.log.Timber;

public class MyApplication extends MultiDexApplication {
    /**
     * Goes up in onActivityStarted and down in onActivityStopped, so it holds the number of
     * currently started activities.
     */
    int activityCount;  //记录activity启动数量

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so Utils and LogUtils are ready for everything onCreate calls.
        Utils.init(this);
        LogUtils.initLogUtils();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LanguageUtils.applyLanguage(this);
        setRxJavaErrorHandler();
        initConfiguration();

        //监听所有Activity生命周期
        registerActivityLifecycle();
    }

    /**
     * 监听所有Activity生命周期，保证AppDataManager的isFromBackGround变量的正确性
     */
    private void registerActivityLifecycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: stopping the only visible activity takes the count from 1 to 0 and sets
                // the flag true; starting the next one takes it from 0 to 1 and clears the flag.
                activityCount++;
                AppDataManager.getInstance().isFromBackGround = activityCount == 0;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                AppDataManager.getInstance().isFromBackGround = activityCount == 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void initConfiguration() {
        // The default is seeded only when nothing is stored, so a version record saved later is
        // kept across restarts.
        if (TextUtils.isEmpty(User_SP.getBlocklyVisionInfo())) {
            final BlocklyVersionInfo defaultVersionInfo = new BlocklyVersionInfo();
            defaultVersionInfo.app_version ="1.0.3";
            defaultVersionInfo.app_url = "public\\/blockly\\/bac.zip";
            defaultVersionInfo.app_brain = "1.0.0";
            defaultVersionInfo.app_desc = "blockly1.0.3\\r\\n1.图形化编程功能\\r\\n2.更多模块好玩！";
            defaultVersionInfo.type = 0;
            final String info = JsonTricks.getSimpleString(defaultVersionInfo);
            User_SP.setBlocklyVisionInfo(info);
            Timber.d("defaultVersionInfo : %s", info);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the chosen language again after a configuration change.
        LanguageUtils.applyLanguage(this);
    }

    private void setRxJavaErrorHandler() {
        // Errors RxJava cannot deliver to a subscriber are printed here instead of going to
        // RxJava's default handling.
        RxJavaPlugins.setErrorHandler(e -> e.printStackTrace());
    }
}
