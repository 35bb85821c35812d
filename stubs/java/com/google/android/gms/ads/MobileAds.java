// Stand-in for the AdMob SDK's MobileAds (the SDK is not available here): initialize does nothing, and
// the shared rewarded video is a plain ad that loads at once when its unit id is set and, when shown, is opened and started at once, then completed, rewarded and closed later on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {

    /** What every watched rewarded video grants. */
    private static final RewardItem REWARD = new RewardItem() {
        @Override
        public String getType() {
            return "reward";
        }

        @Override
        public int getAmount() {
            return 1;
        }
    };

    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    /**
     * Does nothing in this stub; the SDK initializes itself here.
     */
    public static void initialize(Context context, String applicationId) {
    }

    /** The same instance on every call, as in the real SDK. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new PlainRewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    private static final class PlainRewardedVideoAd implements RewardedVideoAd {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        /** Reports the result on the main looper, never from inside this call. */
        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            boolean hasUnitId = !TextUtils.isEmpty(adUnitId);
            mainHandler.post(() -> {
                loaded = hasUnitId;
                if (listener == null) {
                    return;
                }
                if (hasUnitId) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        /** Does nothing unless loaded; the ad is used up by showing it. */
        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            if (listener != null) {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
            }
            mainHandler.post(() -> {
                RewardedVideoAdListener current = listener;
                if (current != null) {
                    current.onRewardedVideoCompleted();
                    current.onRewarded(REWARD);
                    current.onRewardedVideoAdClosed();
                }
            });
        }
    }
}
