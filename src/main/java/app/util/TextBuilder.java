package app.util;

/**
 * Starts a StringBuilder with the given text.
 */
public final class TextBuilder {

    /**
     * A null text throws NullPointerException, since StringBuilder(String) reads its length.
     */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
