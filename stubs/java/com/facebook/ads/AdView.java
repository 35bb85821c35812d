// Stand-in for the Facebook Audience Network SDK's banner AdView (the SDK is not available here): a plain
// view that loads at once when its placement id is set; it draws nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class AdView extends View implements Ad {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports the result on the main looper, never from inside this call. */
    public void loadAd() {
        mainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            // Any set placement id loads; the real SDK can also fail.
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(this, new AdError("No placement id"));
            } else {
                listener.onAdLoaded(this);
            }
        });
    }
}
