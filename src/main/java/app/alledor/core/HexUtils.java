package app.alledor.core;

/**
 * Upper-case digits only: value 10 maps to 'A', never 'a'.
 */
public final class HexUtils {

    /**
     * Digit for each nibble value 0-15.
     */
    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };
}
