/*
 * Carries the BillingManager whose context and debug flag ExpiryTimeCallback uses; key is ignored.
 */
package app.billing;

public class ExpiryCallback implements BillingConstants.ExpiryListener {
    public final BillingManager manager;

    public ExpiryCallback(BillingManager manager, String key) {
        this.manager = manager;
    }
}
