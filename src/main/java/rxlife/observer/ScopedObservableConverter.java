package rxlife.observer;

public final class ScopedObservableConverter implements ScopedConverter {

    public final ScopeCallback scope;
    public final boolean useBuffer;

    public ScopedObservableConverter(ScopeCallback scope, boolean useBuffer) {
        this.scope = scope;
        this.useBuffer = useBuffer;
    }

    /**
     * Each call returns a new ScopedObservable that shares this scope and buffer flag.
     */
    @Override
    public Object a(d.d.a.b.b_2 upstream) {
        return new ScopedObservable<>(upstream, scope, useBuffer);
    }
}
