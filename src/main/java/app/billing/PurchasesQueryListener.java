/*
 * Handles the result of a subscription purchase query. On success it verifies only the first
 * purchase's signature, marks the manager subscribed and acknowledges the purchase if needed. It
 * then either announces and saves the VIP state or clears it. On a non-success code the VIP state
 * is left untouched. Whatever the code, every non-null setup listener gets onRefresh at the end.
 */
package app.billing;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import app.billing.listener.BillingListener;

import app.util.BillingSecurityHelper;
import app.util.TextBuilder;

import java.util.List;

/**
 * 订阅查询结果回调
 */
public class PurchasesQueryListener implements PurchasesResponseListener {
    /**
     * Shared billing state; this listener reads its flags and sets subscribed on it.
     */
    public final BillingManager manager;

    public PurchasesQueryListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        // 0 - Success
        if (billingResult.getResponseCode() == 0) {
            // 处理请求响应
            if (purchases != null && purchases.size() > 0) {
                // Only the first purchase is checked; further entries show up just in the debug
                // log count.
                Purchase purchase = purchases.get(0);
                if (purchase != null && manager.debug) {
                    Log.w(BillingManager.TAG,
                            TextBuilder.newBuilder("subs:").append(purchases.size()).append(" > ").append(purchase.getOriginalJson())
                            .append("\n > ").append(purchase.getSignature()).toString());
                }
                if (purchase != null) {
                    // subscribed becomes true only when the signature checks out against
                    // manager.publicKey; a failed check leaves the earlier value as it was.
                    boolean verified = BillingSecurityHelper.verifyPurchase(manager.publicKey, purchase.getOriginalJson(), purchase.getSignature());
                    if (manager.debug) {
                        Log.e(BillingManager.TAG, "签名验证:" + verified);
                    }
                    if (verified) {
                        manager.subscribed = true;
                        manager.updateVipSku(purchase);
                        // 未确认的购买需要确认
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken()).build();
                            // Only verified purchases not yet acknowledged are sent, so repeated
                            // queries do not acknowledge the same purchase again.
                            manager.billingClient.acknowledgePurchase(params, new PurchaseAcknowledgeListener(manager));
                        }
                    }
                }
                // subscribed is never reset to false in this method, so a true value from before
                // still counts as active.
                if (manager.subscribed) {
                    manager.notifyVipActive();
                    manager.saveVipState();
                    // This path runs only when no account is saved; with one saved, nothing beyond
                    // the notify and save happens.
                    if (TextUtils.isEmpty(BillingSecurityHelper.getGoogleAccount(manager.context))) {
                        if (manager.debug) {
                            Log.w(BillingManager.TAG, "准备恢复账号:null");
                        }
                        if (!TextUtils.isEmpty(null) && purchase != null) {
                            BillingSecurityHelper.putValue(manager.context, "key_vip_sku", manager.updateVipSku(purchase));
                            long purchaseTime = purchase.getPurchaseTime();
                            ExpiryCallback expiryCallback = new ExpiryCallback(manager, null);
                            String tag = BillingConstants.TAG;
                            NetworkTimeClient.getInstance().fetchNetworkTime(new ExpiryTimeCallback(expiryCallback, purchaseTime, 1));
                        }
                    }
                } else {
                    // Reached when verification failed and subscribed was not already true, so any
                    // saved VIP state is removed.
                    manager.clearVipState();
                }
            } else {
                // A successful query with a null or empty list means no subscription, so the saved
                // state is cleared.
                manager.clearVipState();
            }
        }

        // 去更新回调
        for (BillingListener listener : this.manager.setupListeners) {
            // Listeners run after the state changes above, so onRefresh sees the updated
            // subscribed flag; null entries are skipped.
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }
}
