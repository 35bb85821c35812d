/*
 * Receives one result as an untyped Object; implementers cast as needed.
 */
package app.net.load;

public interface ResultCallback {
    void onResult(Object result);
}
