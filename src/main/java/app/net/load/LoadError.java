package app.net.load;

/**
 * A failed load, described by its message.
 */
public class LoadError extends Exception {
    /**
     * Only a message is kept; no cause is attached to the exception.
     */
    public LoadError(String message) {
        super(message);
    }
}
