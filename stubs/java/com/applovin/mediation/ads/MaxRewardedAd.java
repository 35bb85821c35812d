// Stand-in for the AppLovin MAX SDK's MaxRewardedAd (the SDK is not available here): one plain ad per unit
// id that loads at once when the unit id is set and, when shown, is displayed and started at once, then
// completed, rewarded and hidden later on the main thread.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {

    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();
    private static final MaxError NO_UNIT_ID = new MaxError() { };
    private static final MaxReward REWARD = new MaxReward() { };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MaxAd ad;
    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.ad = new MaxAd() { };
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        return INSTANCES.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    /** Reports the result on the main looper, never from inside this call. */
    public void loadAd() {
        mainHandler.post(() -> {
            ready = !TextUtils.isEmpty(adUnitId);
            if (listener == null) {
                return;
            }
            if (ready) {
                listener.onAdLoaded(ad);
            } else {
                listener.onAdLoadFailed(adUnitId, NO_UNIT_ID);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Does nothing unless ready; the ad is used up by showing it. */
    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        if (listener != null) {
            listener.onAdDisplayed(ad);
            listener.onRewardedVideoStarted(ad);
        }
        // Completion, reward and hide follow on the next main-looper turn; no video plays first,
        // unlike MAX.
        mainHandler.post(() -> {
            MaxRewardedAdListener current = listener;
            if (current != null) {
                current.onRewardedVideoCompleted(ad);
                current.onUserRewarded(ad, REWARD);
                current.onAdHidden(ad);
            }
        });
    }
}
