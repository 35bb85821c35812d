/*
 * Converter for Observable.to that wraps the upstream in a new ScopedObservable carrying this
 * converter's scope and buffer flag on each apply call.
 */
package rxlife.observer;

import io.reactivex.rxjava3.core.Observable;

public final class ScopedObservableConverter<T> implements ScopedConverter<T> {

    public final ScopeCallback scope;
    public final boolean useBuffer;

    public ScopedObservableConverter(ScopeCallback scope, boolean useBuffer) {
        this.scope = scope;
        this.useBuffer = useBuffer;
    }

    @Override
    public ScopedObservable<T> apply(Observable<T> upstream) {
        return new ScopedObservable<>(upstream, scope, useBuffer);
    }
}
