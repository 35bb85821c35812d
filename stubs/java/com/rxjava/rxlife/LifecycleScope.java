// Stand-in for rxlife's LifecycleScope (rxlife is not served): ends a subscription at a lifecycle event.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.disposables.Disposable;

import rxlife.observer.ScopeCallback;

public final class LifecycleScope implements ScopeCallback, LifecycleEventObserver {

    private final Lifecycle lifecycle;
    private final Lifecycle.Event endEvent;
    private volatile Disposable disposable;

    private LifecycleScope(Lifecycle lifecycle, Lifecycle.Event endEvent) {
        this.lifecycle = lifecycle;
        this.endEvent = endEvent;
    }

    /** A scope of the owner's lifecycle that ends at ON_DESTROY. */
    public static LifecycleScope from(LifecycleOwner owner) {
        return new LifecycleScope(owner.getLifecycle(), Lifecycle.Event.ON_DESTROY);
    }

    /** Called on the main thread: keeps the disposable and starts watching the lifecycle. */
    @Override
    public void onScopeSubscribe(Disposable d) {
        disposable = d;
        lifecycle.removeObserver(this);
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            // already past the end event: ON_DESTROY will never be delivered, so end now
            d.dispose();
            return;
        }
        lifecycle.addObserver(this);
    }

    @Override
    public void onScopeEnd() {
        lifecycle.removeObserver(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == endEvent) {
            Disposable d = disposable;
            if (d != null) {
                d.dispose();
            }
            source.getLifecycle().removeObserver(this);
        }
    }
}
