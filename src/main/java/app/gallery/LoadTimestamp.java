package app.gallery;

/**
 * Shared mutable value with no synchronization, visible to every class.
 */
public class LoadTimestamp {
    public static long timestamp;
}
