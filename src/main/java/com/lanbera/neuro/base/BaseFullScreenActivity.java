/*
 * Hides the status and navigation bars before setting the layout, then ties the presenter delegate
 * to pause and destroy. Subclasses give the layout id and the two set-up methods.
 */
package com.lanbera.neuro.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zyhang.damon.rxjava.MvpDelegate;
import com.zyhang.damon.rxjava.RxMvpPresenter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Full-screen activity base: sets the layout from {@link #getLayout()}, binds its views, creates
 * the presenter named by {@code @RequiresPresenter} into the {@code @BindPresenter} field, then
 * calls {@link #initView} and {@link #initData}.
 */
public abstract class BaseFullScreenActivity<P extends RxMvpPresenter> extends AppCompatActivity {
    private final MvpDelegate<P> mvpDelegate = new MvpDelegate<>(this);
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar at window level, while the visibility flags also
        // hide the navigation bar; with IMMERSIVE_STICKY the bars show briefly after a swipe and
        // then hide again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setContentView(getLayout());
        // ButterKnife.bind(this) looks up views in the content view, so it must follow
        // setContentView.
        unbinder = ButterKnife.bind(this);
        mvpDelegate.onCreate();
        // initView and initData run after binding and presenter creation, so both may use bound
        // views and the presenter.
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    protected abstract int getLayout();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    public Activity getAttachedActivity() {
        return this;
    }

    @Override
    protected void onPause() {
        mvpDelegate.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // An activity has no separate view lifecycle, so the view-level teardown runs here at
        // destroy, before the presenter's own destroy.
        mvpDelegate.onDestroyView();
        mvpDelegate.onDestroy();
        // unbinder is assigned in onCreate, so it is set by the time the activity is destroyed.
        unbinder.unbind();
        super.onDestroy();
    }
}
