// Stand-in for the Facebook Audience Network SDK's InterstitialAd (the SDK is not available here): a plain
// ad that loads at once when its placement id is set.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd implements Ad {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Reports the result on the main looper, never from inside this call. */
    public void loadAd() {
        mainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            // Any set placement id loads; the SDK can fail.
            if (!TextUtils.isEmpty(placementId)) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError("No placement id"));
            }
        });
    }
}
