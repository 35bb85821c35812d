package rxlife.observer;

/**
 * ScopedObserver calls onScopeSubscribe when subscribing and onScopeEnd on its first error or
 * completion.
 */
public interface ScopeCallback {

    void onScopeEnd();

    void onScopeSubscribe(d.d.a.c.b_2 disposable);

}
