/*
 * Handles the in-app purchase query made after billing setup, then starts the subscription query
 * through PurchasesQueryListener. Verified purchases are sorted three ways: the manager's account
 * SKU updates the stored account-purchased flag and VIP listeners, lifetime SKUs set the manager's
 * lifetime flag and notify VIP listeners, and the rest are handed to consumePurchases.
 */
package app.billing;

import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.ArrayList;
import java.util.List;

import app.billing.listener.LifecycleListener;
import app.util.BillingSecurityHelper;

public class QueryPurchasesCallback implements PurchasesResponseListener {
	public final BillingManager manager;

	public QueryPurchasesCallback(BillingManager manager) {
		this.manager = manager;
	}

	@Override
	public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
		if (billingResult.getResponseCode() == BillingResponseCode.OK) {
			dispatchQueryPurchases(purchases);
		}
		// Runs even when the in-app query failed, so the subscription query is not skipped.
		manager.billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,
				new PurchasesQueryListener(manager));
	}

	private void dispatchQueryPurchases(List<Purchase> purchases) {
		// A null list with an account SKU set clears the account-purchased flag.
		if (purchases == null) {
			if (!TextUtils.isEmpty(manager.account) && BillingSecurityHelper.isAccountPurchased(manager.context))
				BillingSecurityHelper.setAccountPurchased(manager.context, false);
		} else {
			ArrayList<Purchase> item = new ArrayList<>();
			boolean accountMatch = false;
			for (Purchase purchase : purchases) {
				if (!isVerifiedPurchase(purchase))
					continue;
				if (!TextUtils.isEmpty(manager.account) && manager.getSku(purchase).equals(manager.account)) {
					accountMatch = true;
					for (LifecycleListener v : manager.vipListeners) {
						if (null != v)
							v.onDisconnected();
					}
				} else {
					if(manager.getSku(purchase).toLowerCase().contains("lifetime")) {
						manager.lifetime = true;
						manager.notifyVipRevoked();
						manager.notifyVipActive();
					}else {
						item.add(purchase);
					}
				}
			}

			// Syncs the stored flag with what was found, writing only when it differs; e.g. flag
			// on but no matching purchase sets it off.
			if (!TextUtils.isEmpty(manager.account)) {
				if (!accountMatch && BillingSecurityHelper.isAccountPurchased(manager.context))
					BillingSecurityHelper.setAccountPurchased(manager.context, false);
				if (accountMatch && !BillingSecurityHelper.isAccountPurchased(manager.context))
					BillingSecurityHelper.setAccountPurchased(manager.context, true);
			}

			if (item.size() > 0) {
				manager.consumePurchases(item);
			}
		}

	}

	/**
	 * Null, pending or badly signed purchases are skipped entirely: neither consumed nor counted.
	 */
	private boolean isVerifiedPurchase(Purchase purchase) {
		return purchase != null
				&& purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
				&& BillingSecurityHelper.verifyPurchase(manager.publicKey,
						purchase.getOriginalJson(), purchase.getSignature());
	}
}
