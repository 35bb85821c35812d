/*
 * Wrapper over Objects.requireNonNull that throws NullPointerException carrying the given message
 * when the object is null.
 */
package rxlife.observer;

import java.util.Objects;

public final class Checks {

    public static final <T> T checkNotNull(T object, String name) {
        return Objects.requireNonNull(object, name);
    }
}
