/*
 * Tracks one interstitial through its load and close callbacks. A load takes it out of loadingAds,
 * posts InterstitialLoadedEvent and requests the next preload; a close removes it from the cache,
 * preloads a replacement and posts InterstitialClosedEvent. A failure removes it from both maps
 * and counts the failure but schedules no retry, so the key stays empty until preloadAd is called
 * again.
 */
package ad.provider;

import android.text.TextUtils;

import ad.event.InterstitialClosedEvent;
import ad.event.InterstitialLoadedEvent;

import app.ads.AdManager;
import app.logging.AppLog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class InterstitialAdListener extends AdListener  {

    public final AdLoader manager;
    public final InterstitialAd interstitial;

    public InterstitialAdListener(AdLoader manager, InterstitialAd interstitial) {
        this.manager = manager;
        this.interstitial = interstitial;
    }

    @Override
    public void onAdClosed() {
        // Cleared before the key lookup, so it resets even for an ad no longer cached.
        manager.isShowing = false;
        String adKey = manager.findAdKey(interstitial);
        if (!TextUtils.isEmpty(adKey)) {
            // Removing first matters: preloadAd counts the list size, so the closed ad must be
            // gone before a replacement can be requested.
            manager.removeAd(adKey, interstitial);

            manager.preloadAd(adKey);

            EventBus.getDefault().post(new InterstitialClosedEvent());
        }
    }

    @Override
    public void onAdLoaded() {
        String adKey = manager.findLoadingKey(interstitial);
        if (!TextUtils.isEmpty(adKey)) {
            manager.loadingAds.remove(adKey);

            EventBus.getDefault().post(new InterstitialLoadedEvent());

            manager.preloadAd(adKey);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String adKey = manager.findLoadingKey(interstitial);

        if (!TextUtils.isEmpty(adKey)) {
            manager.removeAd(adKey, interstitial);
            // Detached so the failed object sends no further callbacks.
            interstitial.setAdListener(null);

            manager.loadingAds.remove(adKey);

            if (manager.adManager != null) {
                Integer errorCount = manager.retryCounts.get(adKey);
                if (errorCount == null) errorCount = 0;
                errorCount++;
                manager.retryCounts.put(adKey, errorCount);
                // the retry delay is computed but no retry is scheduled
                TimeUnit.SECONDS.toMillis((long) Math.pow(4, errorCount));
                Objects.requireNonNull(AdManager.getInstance());
                AppLog.error(manager.tag + "Load Interstitial Ad error : " + errorCode + " and ignore retry!");
            }
        }
    }
}
