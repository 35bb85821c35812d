package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

/**
 * Called by the Google Play SDK when consuming a purchase to log the response.
 */
public class ConsumeResponseLogger implements ConsumeResponseListener {
	/**
	 * Held only to read the debug flag.
	 */
	public final BillingManager manager;

	public ConsumeResponseLogger(BillingManager manager) {
		this.manager = manager;
	}

	@Override
	public void onConsumeResponse(BillingResult result, String outToken) {
		if (manager.debug)
			Log.e(BillingManager.TAG, "消耗完成:" + result.getResponseCode());
	}
}
