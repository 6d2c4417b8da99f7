package com.zyhang.damon.rxjava;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Stand-in for the damon MVP library's {@code RxMvpPresenter}: holds its view and the Rx
 * subscriptions added to it, and disposes them as the host (driven by {@link MvpDelegate}) pauses
 * (group 1), destroys its view (group 2) or is destroyed (all groups).
 *
 * @param <V> the view; unbounded, as the app's views extend no library type
 */
public class RxMvpPresenter<V> {

    static final int DISPOSE_ON_PAUSE = 1;
    static final int DISPOSE_ON_DESTROY_VIEW = 2;

    private V view;
    private final CompositeDisposable pauseDisposables = new CompositeDisposable();
    private final CompositeDisposable destroyViewDisposables = new CompositeDisposable();
    private final CompositeDisposable destroyDisposables = new CompositeDisposable();

    /**
     * The attached view, or null before the host created the presenter and after it was destroyed.
     */
    public V getView() {
        return view;
    }

    /**
     * Keeps a subscription until the host pauses (1), destroys its view (2) or, for any other
     * value, is destroyed.
     */
    public void add(Disposable disposable, int disposeOn) {
        if (disposeOn == DISPOSE_ON_PAUSE) {
            pauseDisposables.add(disposable);
        } else if (disposeOn == DISPOSE_ON_DESTROY_VIEW) {
            destroyViewDisposables.add(disposable);
        } else {
            destroyDisposables.add(disposable);
        }
    }

    void attachView(V view) {
        this.view = view;
    }

    protected void onHostPause() {
        pauseDisposables.clear();
    }

    protected void onHostDestroyView() {
        destroyViewDisposables.clear();
    }

    /**
     * Disposes every group, calls {@link #onDestroy()} and detaches the view.
     */
    protected void onHostDestroy() {
        pauseDisposables.clear();
        destroyViewDisposables.clear();
        destroyDisposables.clear();
        onDestroy();
        view = null;
    }

    protected void onDestroy() {
    }
}
