/*
 * Billing callbacks; PurchasesQueryListener calls onRefresh after every purchase query.
 */
package app.billing.listener;

// 计费监听
public interface BillingListener {
    void onStart();
    void onRefresh();
}
