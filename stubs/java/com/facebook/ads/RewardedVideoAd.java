// Stand-in for the Facebook Audience Network SDK's RewardedVideoAd (the SDK is not available here): a plain
// ad that loads at once when its placement id is set and, when shown, logs its impression at once, then
// is completed and closed later on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardedVideoAd implements Ad {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private RewardedVideoAdListener listener;
    private RewardData rewardData;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void setRewardData(RewardData rewardData) {
        this.rewardData = rewardData;
    }

    /** Reports the result on the main looper, never from inside this call. */
    public void loadAd() {
        mainHandler.post(() -> {
            loaded = !TextUtils.isEmpty(placementId);
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError("No placement id"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Returns false unless loaded; the ad is used up by showing it. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
        // Completion and close come on the next main-looper turn, not after a video plays as in
        // the SDK.
        mainHandler.post(() -> {
            RewardedVideoAdListener current = listener;
            if (current != null) {
                current.onRewardedVideoCompleted();
                current.onRewardedVideoClosed();
            }
        });
        return true;
    }
}
