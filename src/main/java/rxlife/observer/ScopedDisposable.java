/*
 * Base for observers tied to a ScopeCallback, holding their disposable state in the inherited
 * AtomicReference. When the scope is a LifecycleScope and the caller is off the main thread,
 * subscribeBlocking posts a SubscribeTask to the main thread and blocks until that task sets
 * completed under the shared lock. completeScope instead reposts itself to the main thread without
 * waiting. For any other scope, or on the main thread, both methods call the scope directly.
 */
package rxlife.observer;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import android.os.Looper;

import com.rxjava.rxlife.LifecycleScope;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ScopedDisposable<T> extends AtomicReference<T> implements Disposable {

    public final ScopeCallback scope;
    public final Object lock = new Object();
    /**
     * Written by SubscribeTask and read in the wait loop, both only while holding lock.
     */
    public boolean completed;

    public ScopedDisposable(ScopeCallback scope) {
        this.scope = scope;
    }

    public final boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public final void subscribeBlocking() {
        if (!isMainThread() && scope instanceof LifecycleScope) {
            Object lock = this.lock;
            // run the subscribe callback on the main thread and wait until it is done
            AndroidSchedulers.mainThread().scheduleDirect(new SubscribeTask(this, lock), 0L, TimeUnit.NANOSECONDS);
            synchronized (lock) {
                // The loop re-checks the flag after every wake-up, so spurious wake-ups do not end
                // the wait. An interrupt is only printed and waiting goes on, so the thread stays
                // blocked until the task runs.
                while (!completed) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            scope.onScopeSubscribe(this);
        }
    }

    public final void completeScope() {
        if (!isMainThread() && scope instanceof LifecycleScope) {
            // The reposted call runs on the main thread and so takes the else branch, ending the
            // scope there.
            AndroidSchedulers.mainThread().scheduleDirect(this::completeScope, 0L, TimeUnit.NANOSECONDS);
        } else {
            scope.onScopeEnd();
        }
    }

}
