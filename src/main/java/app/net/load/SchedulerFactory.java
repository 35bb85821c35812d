/*
 * Builds, on each get call, a new pair of a load event listener and the executor it should run on,
 * taking each from its own provider; the providers are asked again every time rather than cached
 * here.
 */
package app.net.load;

import java.util.concurrent.Executor;

public final class SchedulerFactory implements ObjectFactory {
    public final ValueProvider<LoadEventListener> listenerProvider;
    public final ValueProvider<Executor> executorProvider;

    public SchedulerFactory(ValueProvider<LoadEventListener> listenerProvider, ValueProvider<Executor> executorProvider) {
        this.listenerProvider = listenerProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        // Both providers are queried inside get, so each pair holds whatever they return at that
        // call.
        LoadEventListener listener = listenerProvider.get();
        Executor executor = executorProvider.get();
        // Binds the listener to the executor it should run on
        return new ListenerExecutorPair<>(listener, executor);
    }
}
