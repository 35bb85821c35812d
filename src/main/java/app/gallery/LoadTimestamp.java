package app.gallery;

/**
 * Shared mutable value with no synchronization, visible to every class.
 */
public class LoadTimestamp {
    public static long timestamp;

    /**
     * The 500 ms double-tap guard: true, and the time recorded, only when more than 500 ms have
     * passed since the last recorded tap.
     */
    public static boolean isProcessed() {
        long now = System.currentTimeMillis();
        if (now - timestamp > 500) {
            timestamp = now;
            return true;
        }
        return false;
    }
}
