/*
 * Sends view clicks and long clicks through RxBinding with throttleFirst, so within each 300-unit
 * window only the first event reaches the listener. The unit comes from
 * Constant.BUTTON_THROTTLE_UNIT. Both paths call the listener's onClick with the view itself.
 */
package com.lanbera.neuro.utils;

import android.view.View;

import com.jakewharton.rxbinding3.view.RxView;
import com.lanbera.neuro.base.Constant;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

import timber.log.Timber;

public class ViewClickUtils {
    public static void setClick(View view, View.OnClickListener onClickListener) {
        // A null listener still subscribes and its events are dropped; stream errors are printed
        // and logged instead of reaching the app.
        RxView.clicks(view)
                .throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Timber.i("setClick   onClickListener==" + onClickListener);
                        if (onClickListener != null) {
                            onClickListener.onClick(view);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Timber.i(throwable);
                    }
                });
    }

    public static void setOnLongClick(View view, View.OnClickListener onClickListener) {
        // Unlike setClick, no error consumer is given, so a stream error goes to RxJava's global
        // error handler. A long press calls the ordinary onClick.
        RxView.longClicks(view).throttleFirst(300L, Constant.BUTTON_THROTTLE_UNIT).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
    }
}
