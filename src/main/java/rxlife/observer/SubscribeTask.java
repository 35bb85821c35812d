package rxlife.observer;

public final class SubscribeTask implements Runnable {

    public final ScopedDisposable owner;

    public final Object lock;

    public SubscribeTask(ScopedDisposable owner, Object lock) {
        this.owner = owner;
        this.lock = lock;
    }

    @Override
    public final void run() {
        ScopedDisposable owner = this.owner;
        Object lock = this.lock;
        owner.scope.onScopeSubscribe(owner);
        // completed is set and waiters are woken while holding the lock, so subscribeBlocking's
        // wait loop cannot miss the signal.
        synchronized (lock) {
            owner.completed = true;
            lock.notifyAll();
        }
    }
}
