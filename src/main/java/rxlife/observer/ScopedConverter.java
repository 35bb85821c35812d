package rxlife.observer;

/**
 * Turns an upstream into a ScopedObservable with the same element type.
 */
public interface ScopedConverter<T> extends d.d.a.b.c_2<T, ScopedObservable<T>> {}
