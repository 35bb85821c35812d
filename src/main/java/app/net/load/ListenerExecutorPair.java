package app.net.load;

import java.util.concurrent.Executor;

/**
 * A listener with the executor its calls run on.
 */
public final class ListenerExecutorPair<L> {
    public final L listener;
    public final Executor executor;

    /**
     * Both fields are final and set once; neither is checked for null here.
     */
    public ListenerExecutorPair(L listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }
}
