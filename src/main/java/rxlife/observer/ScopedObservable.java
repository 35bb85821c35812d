package rxlife.observer;

import d.d.a.e.a;

import java.util.Objects;

public class ScopedObservable<T> {

    public ScopeCallback scope;
    public boolean useBuffer;
    public final d.d.a.b.b_2<T> source;

    public ScopedObservable(d.d.a.b.b_2<T> source, ScopeCallback scope, boolean useBuffer) {
        this.scope = scope;
        this.useBuffer = useBuffer;
        this.source = source;
    }

    /**
     * Wraps the two callbacks with fixed completion and subscribe callbacks. The resulting
     * subscriber is returned as the handle.
     */
    public final d.d.a.c.b_2 subscribe(d.d.a.e.b_2<? super T> onNext, d.d.a.e.b_2<? super Throwable> onError) {
        a onComplete = d.d.a.f.b.a.a_4;
        d.d.a.e.b_2 onSubscribe = d.d.a.f.b.a.b;
        Checks.checkNotNull(onNext, "onNext is null");
        Checks.checkNotNull(onError, "onError is null");
        Checks.checkNotNull(onComplete, "onComplete is null");
        Checks.checkNotNull(onSubscribe, "onSubscribe is null");
        d.d.a.f.c.b_2<T> ls = new d.d.a.f.c.b_2<>(onNext, onError, onComplete, onSubscribe);
        return subscribe(ls);
    }

    /**
     * A NullPointerException is rethrown as is. Any other Throwable is reported, then wrapped as
     * the cause of a new NullPointerException, so this method throws no other exception type.
     */
    private d.d.a.c.b_2 subscribe(d.d.a.f.c.b_2<T> observer) {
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
            c.e.b.b.a.K(e);
            d.d.a.h.a.K(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }

    /**
     * With useBuffer set, upstream is wrapped with the scheduler and a positive buffer size before
     * the ScopedObserver is attached.
     */
    public final void subscribeActual(d.d.a.b.e_2<? super T> observer) {
        d.d.a.b.b_2<T> upstream = this.source;
        if (useBuffer) {
            d.d.a.b.f_2 scheduler = d.d.a.a.a.b_2.a();
            Objects.requireNonNull(upstream);
            int bufferSize = d.d.a.b.a.a;
            // A zero or negative buffer size is rejected before any wrapping happens.
            if (bufferSize <= 0) {
                throw new IllegalArgumentException("bufferSize > 0 required but it was " + bufferSize);
            }

            upstream = new d.d.a.f.d.a.c_2<>(upstream, scheduler, false, bufferSize);
        }
        Objects.requireNonNull(upstream);
        // Each subscription gets its own ScopedObserver bound to this scope.
        ScopedObserver<T> scopedObserver = new ScopedObserver<>(observer, this.scope);
        try {
            upstream.b(new d.d.a.f.d.a.b_2<>(scopedObserver));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            c.e.b.b.a.K(e);
            d.d.a.h.a.K(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }

    }
}
