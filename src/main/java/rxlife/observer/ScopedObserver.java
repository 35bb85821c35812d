package rxlife.observer;

import d.d.a.f.a.a;

public final class ScopedObserver<T> extends ScopedDisposable<d.d.a.c.b_2> implements d.d.a.b.e_2<T> {

    public final d.d.a.b.e_2<? super T> downstream;

    public ScopedObserver(d.d.a.b.e_2<? super T> downstream, ScopeCallback scope) {
        super(scope);
        this.downstream = downstream;
    }

    // onSubscribe
    @Override
    public void k(d.d.a.c.b_2 d) {
        if (a.m(this, d)) {
            try {
                // The scope callback finishes before downstream receives the disposable.
                subscribeBlocking();
                downstream.k(d);
            } catch (Throwable throwable) {
                // If the scope callback or downstream throws, upstream is disposed and the error
                // goes to m.
                c.e.b.b.a.K(throwable);
                d.h();
                m(throwable);
            }
        }
    }


    // onNext
    @Override
    public void p(T t) {
        // Once disposed or terminated, items are dropped.
        if (isDisposed()) {
            return;
        }
        try {
            downstream.p(t);
        } catch (Throwable e) {
            c.e.b.b.a.K(e);
            get().h();
            m(e);
        }
    }

    // onError
    @Override
    public void m(Throwable e) {
        // An error arriving after disposal or termination is not forwarded downstream.
        if (isDisposed()) {
            d.d.a.h.a.K(e);
            return;
        }
        // The DISPOSED mark is set before completeScope, so a later m or g returns early and the
        // scope ends at most once through this path.
        lazySet(a.DISPOSED);
        try {
            completeScope();
            downstream.m(e);
        } catch (Throwable e1) {
            c.e.b.b.a.K(e1);
            d.d.a.h.a.K(new d.d.a.d.a(e, e1));
        }
    }

    // onComplete
    @Override
    public void g() {
        if (isDisposed()) {
            return;
        }
        // The mark is set first for the same reason as in m.
        lazySet(a.DISPOSED);
        try {
            completeScope();
            downstream.g();
        } catch (Throwable e) {
            c.e.b.b.a.K(e);
            d.d.a.h.a.K(e);
        }
    }

    // dispose
    @Override
    public void h() {
        a.g(this);
    }

    public boolean isDisposed() {
        return get() == a.DISPOSED;
    }

}
