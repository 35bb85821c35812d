package rxlife.observer;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;


public final class ScopedObserver<T> extends ScopedDisposable<Disposable> implements Observer<T> {

    public final Observer<? super T> downstream;

    public ScopedObserver(Observer<? super T> downstream, ScopeCallback scope) {
        super(scope);
        this.downstream = downstream;
    }

    // onSubscribe
    @Override
    public void onSubscribe(Disposable d) {
        if (DisposableHelper.setOnce(this, d)) {
            try {
                // The scope callback finishes before downstream receives the disposable.
                subscribeBlocking();
                downstream.onSubscribe(d);
            } catch (Throwable throwable) {
                // If the scope callback or downstream throws, upstream is disposed and the error
                // goes to onError.
                Exceptions.throwIfFatal(throwable);
                d.dispose();
                onError(throwable);
            }
        }
    }


    // onNext
    @Override
    public void onNext(T t) {
        // Once disposed or terminated, items are dropped.
        if (isDisposed()) {
            return;
        }
        try {
            downstream.onNext(t);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            get().dispose();
            onError(e);
        }
    }

    // onError
    @Override
    public void onError(Throwable e) {
        // An error arriving after disposal or termination is not forwarded downstream.
        if (isDisposed()) {
            RxJavaPlugins.onError(e);
            return;
        }
        // The DISPOSED mark is set before completeScope, so a later onError or onComplete returns early and the
        // scope ends at most once through this path.
        lazySet(DisposableHelper.DISPOSED);
        try {
            completeScope();
            downstream.onError(e);
        } catch (Throwable e1) {
            Exceptions.throwIfFatal(e1);
            RxJavaPlugins.onError(new CompositeException(e, e1));
        }
    }

    // onComplete
    @Override
    public void onComplete() {
        if (isDisposed()) {
            return;
        }
        // The mark is set first for the same reason as in onError.
        lazySet(DisposableHelper.DISPOSED);
        try {
            completeScope();
            downstream.onComplete();
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
        }
    }

    // dispose
    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

}
