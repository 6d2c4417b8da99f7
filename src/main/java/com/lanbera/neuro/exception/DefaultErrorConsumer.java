package com.lanbera.neuro.exception;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/** The error handler of streams whose failure only needs to be logged. */
public class DefaultErrorConsumer<T extends Throwable> implements Consumer<T> {
    @Override
    public void accept(T throwable) throws Exception {
        Timber.e(throwable);
    }
}
