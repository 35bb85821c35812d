/*
 * Tracks a rewarded video ad through its callbacks in the same way as the interstitial flow. A
 * load clears its in-flight entry, requests the next preload and posts RewardedLoadedEvent; a
 * close removes it from the cache, preloads again and posts RewardedClosedEvent; a reward posts
 * RewardedRewardEvent. A failed load is counted in retryCounts but never retried. The opened,
 * started, left-application and completed callbacks do nothing.
 */
package ad.provider;

import android.text.TextUtils;

import ad.event.RewardedClosedEvent;
import ad.event.RewardedLoadedEvent;
import ad.event.RewardedRewardEvent;

import app.ads.AdManager;
import app.logging.AppLog;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class RewardedAdListener implements RewardedVideoAdListener {

    public final AdLoader manager;
    public final RewardedVideoAd rewardedAd;

    public RewardedAdListener(AdLoader manager, RewardedVideoAd rewardedAd) {
        this.manager = manager;
        this.rewardedAd = rewardedAd;
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Found by identity in loadingAds; if the failed object is not registered there, the
        // failure is ignored entirely.
        String adKey = manager.findLoadingKey(rewardedAd);

        if (!TextUtils.isEmpty(adKey)) {
            // Unlike the interstitial path, the listener stays attached after a failure.
            manager.removeAd(adKey, rewardedAd);

            manager.loadingAds.remove(adKey);

            if (manager.adManager != null) {
                Integer errorCount = manager.retryCounts.get(adKey);
                if (errorCount == null) errorCount = 0;
                errorCount++;
                manager.retryCounts.put(adKey, errorCount);
                // the retry delay is computed but no retry is scheduled
                TimeUnit.SECONDS.toMillis((long) Math.pow(4, errorCount));
                Objects.requireNonNull(AdManager.getInstance());
                AppLog.error(manager.tag + "Load RewardedVideo Ad error : " + errorCode + " and ignore retry!");
            }
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reset before the lookup, so closing an ad that is no longer cached still clears it.
        manager.isShowing = false;

        String adKey = manager.findAdKey(rewardedAd);

        if (!TextUtils.isEmpty(adKey)) {
            manager.removeAd(adKey, rewardedAd);

            manager.preloadAd(adKey);

            EventBus.getDefault().post(new RewardedClosedEvent());
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        String adKey = manager.findLoadingKey(rewardedAd);

        if (!TextUtils.isEmpty(adKey)) {
            manager.loadingAds.remove(adKey);

            // preloadAd runs before the event is posted, so subscribers may see a further request
            // already in flight.
            manager.preloadAd(adKey);

            EventBus.getDefault().post(new RewardedLoadedEvent());
            AppLog.debug(manager.tag + "RewardedVideoAd [" + adKey + "] is Loaded!");
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward amount and type in rewardItem are not passed on; the posted event carries no
        // data.
        Objects.requireNonNull(manager);
        RewardedRewardEvent event = new RewardedRewardEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
