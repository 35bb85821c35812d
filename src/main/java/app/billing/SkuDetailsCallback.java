/*
 * Receives the subscription details requested by querySubs, appends them to the manager's
 * skuDetails on success, and clears skuQuerying in every case so later queries can run.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class SkuDetailsCallback implements SkuDetailsResponseListener {
	public final BillingManager manager;

	public SkuDetailsCallback(BillingManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailList) {
		if (manager.debug) Log.d(BillingManager.TAG, "Subs details response:"+billingResult.getResponseCode());
		if (billingResult.getResponseCode() == BillingResponseCode.OK
				&& skuDetailList != null) {
			manager.skuDetails.addAll(skuDetailList);
		}
		// Cleared after failure too; otherwise querySubs would refuse every later request.
		manager.skuQuerying = false;
	}
}
