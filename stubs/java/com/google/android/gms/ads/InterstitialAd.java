// Stand-in for the AdMob SDK's InterstitialAd (the SDK is not available here): a plain ad that loads at
// once when its unit id is set.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports the result on the main looper, never from inside this call. */
    public void loadAd(AdRequest request) {
        // A missing unit id fails the load here; AdMob throws.
        boolean hasUnitId = !TextUtils.isEmpty(adUnitId);
        mainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            if (hasUnitId) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }
}
