/*
 * Callbacks for purchase flow events (new or restored purchases, a lost connection and errors),
 * each passing a Bundle.
 */
package app.billing.listener;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;

public interface PurchaseListener {
    // 更新购买项
    void onPurchaseUpdated(Purchase purchase, Bundle bundle);
    // 恢复购买项
    void onPurchaseRestored(Purchase purchase, Bundle bundle);
    // 连接断开
    void onDisconnected();
    // 购买发生错误
    void onBillingError(Bundle bundle);
}
