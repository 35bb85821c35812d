/*
 * Turns a network time into a subscription expiry date and saves it. onTimeReceived steps forward
 * from the purchase time, one period at a time, until the expiry passes the given time. It then
 * saves the expiry millis under key_vip_expired_time, plus an account entry, through the manager's
 * context. A time of zero or less skips all of this. The listener is cast to ExpiryCallback
 * without a check, so it must be one.
 */
package app.billing;

import android.util.Log;

import app.util.BillingSecurityHelper;
import app.util.TextBuilder;

import java.util.Calendar;
import java.util.Date;

/**
 * 根据网络时间计算订阅过期时间
 */
public final class ExpiryTimeCallback implements NetworkTimeClient.TimeCallback {
    public final BillingConstants.ExpiryListener callback;
    public final long purchaseTime;
    public final int monthsToAdd;

    public ExpiryTimeCallback(BillingConstants.ExpiryListener callback, long t, int months) {
        this.callback = callback;
        this.purchaseTime = t;
        this.monthsToAdd = months;
    }

    @Override
    public void onTimeReceived(long t) {
        if (t <= 0) {
            if (this.callback != null) {
                ExpiryCallback expiryCallback = (ExpiryCallback) this.callback;
            }
        } else {
            if (BillingManager.getInstance().debug) {
                Log.e(BillingConstants.TAG, TextBuilder.newBuilder("购买日期:").append(this.purchaseTime).toString());
            }

            long expiryMillis;  // 到期时间
            Date purchaseDate = new Date(this.purchaseTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(purchaseDate);
            // 按周期累加，直到超过当前时间
            do {
                calendar.add(Calendar.MONTH, this.monthsToAdd);
                calendar.add(Calendar.DATE, 1);
                expiryMillis = calendar.getTimeInMillis();
            } while (t > expiryMillis);

            String restoreKey = null;

            if (this.callback != null) {
                ExpiryCallback expiryCallback = (ExpiryCallback) this.callback;
                if (expiryCallback.manager.debug) {
                    Log.w(BillingManager.TAG, TextBuilder.newBuilder("恢复账号:").append(restoreKey).append(" 过期时间:").append(expiryMillis).toString());
                }

                // 保存“恢复账户”信息到本地存储
                BillingSecurityHelper.putValue(expiryCallback.manager.context, "key_account_google", restoreKey);
                BillingSecurityHelper.putValue(expiryCallback.manager.context, "key_vip_expired_time", expiryMillis);
            }
            Log.e(BillingConstants.TAG, TextBuilder.newBuilder("过期日期:").append(expiryMillis).toString());
        }

    }
}
