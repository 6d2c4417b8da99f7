package com.zyhang.damon.rxjava;

import com.zyhang.damon.annotation.BindPresenter;
import com.zyhang.damon.annotation.RequiresPresenter;

import java.lang.reflect.Field;

/**
 * Stand-in for the damon MVP library's host-side delegate. A base fragment or activity owns one:
 * {@link #onCreate()} creates the presenter named by the host's {@link RequiresPresenter}, fills
 * the host's {@link BindPresenter} fields and attaches the host as its view; the other calls pass
 * the host's lifecycle on to the presenter. A host without {@link RequiresPresenter} gets none.
 */
public class MvpDelegate<P extends RxMvpPresenter> {

    private final Object host;
    private P presenter;

    public MvpDelegate(Object host) {
        this.host = host;
    }

    @SuppressWarnings("unchecked")
    public P onCreate() {
        if (presenter != null) {
            return presenter;
        }
        RequiresPresenter requires = host.getClass().getAnnotation(RequiresPresenter.class);
        if (requires == null) {
            return null;
        }
        try {
            presenter = (P) requires.value().getDeclaredConstructor().newInstance();
            for (Class<?> c = host.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(BindPresenter.class)
                            && field.getType().isInstance(presenter)) {
                        field.setAccessible(true);
                        field.set(host, presenter);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create presenter for " + host.getClass().getName(), e);
        }
        presenter.attachView(host);
        return presenter;
    }

    public P getPresenter() {
        return presenter;
    }

    public void onPause() {
        if (presenter != null) {
            presenter.onHostPause();
        }
    }

    public void onDestroyView() {
        if (presenter != null) {
            presenter.onHostDestroyView();
        }
    }

    public void onDestroy() {
        if (presenter != null) {
            presenter.onHostDestroy();
            presenter = null;
        }
    }
}
