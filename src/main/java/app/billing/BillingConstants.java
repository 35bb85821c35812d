/*
 * Holds the billing log tag and an empty marker interface for expiry callbacks.
 */
package app.billing;

public class BillingConstants {
    public BillingConstants() {
    }

    public static final String TAG = "o";

    public interface ExpiryListener {
    }
}
