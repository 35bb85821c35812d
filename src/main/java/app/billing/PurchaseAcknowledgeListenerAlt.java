/*
 * Same shape as PurchaseAcknowledgeListener: it takes a BillingManager it does not keep and
 * ignores the acknowledgement result.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/**
 * 购买确认回调，不做处理
 */
public class PurchaseAcknowledgeListenerAlt implements AcknowledgePurchaseResponseListener {
    public PurchaseAcknowledgeListenerAlt(BillingManager billingManager) {
    }

    @Override
    public void onAcknowledgePurchaseResponse(final BillingResult billingResult) {
    }
}
