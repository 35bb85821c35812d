/*
 * Acknowledgement callback passed to the billing client after a verified purchase; it keeps
 * neither the manager nor the result, so the outcome has no effect.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

// 订阅确认回调，不做处理
public class PurchaseAcknowledgeListener implements AcknowledgePurchaseResponseListener {
    public PurchaseAcknowledgeListener(BillingManager billingManager) {
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

    }
}
