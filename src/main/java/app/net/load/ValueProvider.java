/*
 * Typed supplier: get returns a T, so callers need no cast.
 */
package app.net.load;

public interface ValueProvider<T> {
    T get();
}
