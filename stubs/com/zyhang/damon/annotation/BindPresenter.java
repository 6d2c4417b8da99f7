package com.zyhang.damon.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the damon MVP library's {@code @BindPresenter}: marks the view's field that
 * {@link com.zyhang.damon.rxjava.MvpDelegate} fills with the created presenter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindPresenter {
}
