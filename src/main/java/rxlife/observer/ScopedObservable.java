/*
 * Wraps a source Observable so that each subscriber reports its subscription and termination to a
 * ScopeCallback, optionally receiving events on the Android main thread. subscribe builds a
 * LambdaObserver with empty completion and subscription handlers. subscribeActual optionally adds
 * observeOn with the main-thread scheduler, then subscribes a ScopedObserver through
 * onTerminateDetach. A non-fatal failure while subscribing goes to RxJavaPlugins and is rethrown
 * wrapped in a NullPointerException.
 */
package rxlife.observer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.LambdaObserver;
import io.reactivex.rxjava3.internal.operators.observable.ObservableObserveOn;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;


import java.util.Objects;

public class ScopedObservable<T> {

    public ScopeCallback scope;
    /**
     * When true, subscribeActual moves event delivery onto the Android main thread.
     */
    public boolean useBuffer;
    public final Observable<T> source;

    public ScopedObservable(Observable<T> source, ScopeCallback scope, boolean useBuffer) {
        this.scope = scope;
        this.useBuffer = useBuffer;
        this.source = source;
    }

    /**
     * The returned Disposable is the LambdaObserver itself, so disposing it cancels the whole
     * chain.
     */
    public final Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        Action onComplete = Functions.EMPTY_ACTION;
        Consumer<? super Disposable> onSubscribe = Functions.emptyConsumer();
        Checks.checkNotNull(onNext, "onNext is null");
        Checks.checkNotNull(onError, "onError is null");
        Checks.checkNotNull(onComplete, "onComplete is null");
        Checks.checkNotNull(onSubscribe, "onSubscribe is null");
        LambdaObserver<T> ls = new LambdaObserver<>(onNext, onError, onComplete, onSubscribe);
        return subscribe(ls);
    }

    private Disposable subscribe(LambdaObserver<T> observer) {
        Checks.checkNotNull(observer, "observer is null");
        try {
            Checks.checkNotNull(observer,
                    "The RxJavaPlugins.onSubscribe hook returned a null Observer. Please " +
                            "change the handler provided to RxJavaPlugins.setOnObservableSubscribe for " +
                            "invalid null returns. Further reading: https://github.com/" +
                            "ReactiveX/RxJava" + "/wiki/Plugins");
            subscribeActual(observer);
            return observer;
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }

    public final void subscribeActual(Observer<? super T> observer) {
        Observable<T> upstream = this.source;
        if (useBuffer) {
            Scheduler scheduler = AndroidSchedulers.mainThread();
            Objects.requireNonNull(upstream);
            // The queue size for the main-thread hop is RxJava's global Flowable buffer size.
            int bufferSize = Flowable.bufferSize();
            if (bufferSize <= 0) {
                throw new IllegalArgumentException("bufferSize > 0 required but it was " + bufferSize);
            }

            // Passing false for delayError lets an error overtake items still queued for the main
            // thread.
            upstream = new ObservableObserveOn<>(upstream, scheduler, false, bufferSize);
        }
        Objects.requireNonNull(upstream);
        // ScopedObserver sits between the upstream and the caller's observer, calling the scope on
        // subscribe and on termination.
        ScopedObserver<T> scopedObserver = new ScopedObserver<>(observer, this.scope);
        try {
            // onTerminateDetach drops the references between upstream and downstream once the
            // stream terminates or is disposed.
            upstream.onTerminateDetach().subscribe(scopedObserver);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }

    }
}
