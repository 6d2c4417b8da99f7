package com.zyhang.damon.annotation;

import com.zyhang.damon.rxjava.RxMvpPresenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the damon MVP library's {@code @RequiresPresenter}: names the presenter class that
 * {@link com.zyhang.damon.rxjava.MvpDelegate} creates for the annotated view (fragment or activity).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresPresenter {
    Class<? extends RxMvpPresenter> value();
}
