/*
 * Supplies an untyped Object on each get call; callers cast it.
 */
package app.net.load;

public interface ObjectFactory {
    Object get();
}
