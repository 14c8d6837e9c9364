// Stand-in for the Parse RxJava helpers (com.parse.rxjava.ParseRxJavaUtils): not the real library.
// toSingle / toCompletable wrap a bolts Task (as the Parse SDK's *InBackground calls return it)
// into an RxJava 3 Single / Completable that really awaits the task: the task's result, error or
// cancellation is what the subscriber receives.
package com.parse.rxjava;

import java.util.concurrent.CancellationException;

import bolts.Continuation;
import bolts.Task;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

public final class ParseRxJavaUtils {

    private ParseRxJavaUtils() {
    }

    /**
     * A Single of the task's result. A faulted task errors with its error, a cancelled task with a
     * CancellationException, and a null result (which RxJava 3 cannot emit) with a
     * NullPointerException.
     */
    public static <T> Single<T> toSingle(final Task<T> task) {
        if (task == null) {
            return Single.error(new NullPointerException("task is null"));
        }
        return Single.create(new SingleOnSubscribe<T>() {
            @Override
            public void subscribe(final SingleEmitter<T> emitter) {
                task.continueWith(new Continuation<T, Void>() {
                    @Override
                    public Void then(Task<T> finished) {
                        if (finished.isCancelled()) {
                            emitter.tryOnError(new CancellationException("The Parse task was cancelled"));
                        } else if (finished.isFaulted()) {
                            emitter.tryOnError(finished.getError());
                        } else {
                            T result = finished.getResult();
                            if (result == null) {
                                emitter.tryOnError(new NullPointerException("The Parse task completed with a null result"));
                            } else {
                                emitter.onSuccess(result);
                            }
                        }
                        return null;
                    }
                });
            }
        });
    }

    /**
     * A Completable that completes when the task succeeds; a faulted task errors with its error, a
     * cancelled task with a CancellationException.
     */
    public static Completable toCompletable(final Task<?> task) {
        if (task == null) {
            return Completable.error(new NullPointerException("task is null"));
        }
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(final CompletableEmitter emitter) {
                awaitCompletion(task, emitter);
            }
        });
    }

    private static <R> void awaitCompletion(Task<R> task, final CompletableEmitter emitter) {
        task.continueWith(new Continuation<R, Void>() {
            @Override
            public Void then(Task<R> finished) {
                if (finished.isCancelled()) {
                    emitter.tryOnError(new CancellationException("The Parse task was cancelled"));
                } else if (finished.isFaulted()) {
                    emitter.tryOnError(finished.getError());
                } else {
                    emitter.onComplete();
                }
                return null;
            }
        });
    }
}
