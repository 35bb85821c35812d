/*
 * Callback that receives the LoadError describing a failed load.
 */
package app.net.load;

public interface ErrorListener {
    void onError(LoadError error);
}
