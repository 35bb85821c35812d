/*
 * Callbacks a scope gets when an observer subscribes within it and when that observer's stream
 * ends.
 */
package rxlife.observer;

import io.reactivex.rxjava3.disposables.Disposable;

public interface ScopeCallback {

    void onScopeEnd();

    void onScopeSubscribe(Disposable disposable);

}
