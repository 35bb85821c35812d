/*
 * RxJava converter type that turns an Observable into a ScopedObservable.
 */
package rxlife.observer;

import io.reactivex.rxjava3.core.ObservableConverter;

public interface ScopedConverter<T> extends ObservableConverter<T, ScopedObservable<T>> {}
