/*
 * Handler for retryWhen. Each upstream error either schedules a resubscription after a fixed delay
 * or, once the retry budget is spent, ends the stream with that same error.
 */
package com.wellevia.global.base.net.transform;

import com.wellevia.global.base.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final int retryDelayMillis;
    /**
     * Counts errors over the whole life of this instance and is not reset by the shown code, so
     * all streams that use one instance draw on one budget.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
        return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                // The count is incremented before the check. With maxRetries 3, errors one to
                // three give counts 1 to 3 and are retried; the fourth error gives 4 and is passed
                // on. With maxRetries 0, no error is ever retried.
                if (++retryCount <= maxRetries) {
                    // When this Observable calls onNext, the original
                    // Observable will be retried (i.e. re-subscribed).
                    LogUtil.logError("retry throwableObservable："+throwable.toString());
                    // The timer emits once after retryDelayMillis, and that emission makes
                    // retryWhen resubscribe to the source; a delay of 0 resubscribes at once.
                    return Observable.timer(retryDelayMillis,
                            TimeUnit.MILLISECONDS);
                }
                // Max retries hit. Just pass the error along.
                return Observable.error(throwable);
            }
        });
    }

}
