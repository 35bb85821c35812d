// Stand-in for the AdMob SDK's InterstitialAd (the SDK is not available here): a plain ad that loads at
// once when its unit id is set and, when shown, is opened at once and closed later on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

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
        boolean hasUnitId = !TextUtils.isEmpty(adUnitId);
        mainHandler.post(() -> {
            loaded = hasUnitId;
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

    public boolean isLoaded() {
        return loaded;
    }

    /** Does nothing unless loaded; the ad is used up by showing it. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }
}
