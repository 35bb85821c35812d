// Stand-in for rxlife's RxLife entry class (rxlife is not served).
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import rxlife.observer.ScopedConverter;
import rxlife.observer.ScopedObservableConverter;

public final class RxLife {

    private RxLife() {
    }

    /** Observes on the main thread and disposes when the owner is destroyed. */
    public static <T> ScopedConverter<T> asOnMain(LifecycleOwner owner) {
        return new ScopedObservableConverter<>(LifecycleScope.from(owner), true);
    }
}
