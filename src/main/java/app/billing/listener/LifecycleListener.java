/*
 * Callbacks for a billing connection being made, lost or failing.
 */
package app.billing.listener;

public interface LifecycleListener {

    void onConnected();

    void onDisconnected();

    void onError();

}
