/*
 * Receives network time for an expiry check and, once that time is later than the stored expiry,
 * clears the stored account and expiry.
 */
package app.billing;

import android.util.Log;

import app.util.BillingSecurityHelper;

public class ExpiryCheckListener implements NetworkTimeClient.TimeCallback {
    public final BillingManager manager;
    public final long expiryTime;

    public ExpiryCheckListener(BillingManager manager, long expiryTime) {
		this.manager = manager;
		this.expiryTime = expiryTime;
	}

	@Override
	public void onTimeReceived(long time) {
		if(manager.debug) Log.w(BillingManager.TAG,"检测会员是否过期:当前时间-"+time+",过期时间:"+expiryTime);
		// Strictly greater: a time equal to expiryTime keeps the account, and a null context skips
		// the clearing.
		if (time > expiryTime && manager.context != null) {
			BillingSecurityHelper.putValue(manager.context, "key_account_google", "");
			BillingSecurityHelper.putValue(manager.context, "key_vip_expired_time", 0L);
		}
	}
}
