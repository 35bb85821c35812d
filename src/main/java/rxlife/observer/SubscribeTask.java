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
        try {
            owner.scope.onScopeSubscribe(owner);
        } finally {
            // completed is set and waiters are woken while holding the lock, even when the
            // callback throws, so subscribeBlocking's wait loop cannot miss the signal.
            synchronized (lock) {
                owner.completed = true;
                lock.notifyAll();
            }
        }
    }
}
