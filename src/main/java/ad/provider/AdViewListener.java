/*
 * Handles load results for a native express view created by AdLoader. On success it moves the view
 * from in-flight to cached, clears the key's failure count and asks for the next preload. On
 * failure it drops the view, detaches itself and posts a RetryLoadTask to the config loader's
 * handler, with a delay that grows with consecutive failures.
 */
package ad.provider;

import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.concurrent.TimeUnit;

public class AdViewListener extends AdListener {
    public final AdLoader manager;
    public final NativeExpressAdView adView;

    public AdViewListener(AdLoader manager, NativeExpressAdView adView) {
        this.manager = manager;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        // Callbacks for a view no longer in loadingAds are ignored, since the key lookup then
        // returns null.
        String adKey = manager.findLoadingKey(adView);
        if (!TextUtils.isEmpty(adKey)) {

            //cache loaded ad
            manager.loadingAds.remove(adKey);
            manager.cacheAd(adKey, adView);
            // a load ends the run of failures, so the next failure waits the shortest delay again
            manager.retryCounts.remove(adKey);

            manager.preloadAd(adKey);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String adKey = manager.findLoadingKey(adView);
        if (!TextUtils.isEmpty(adKey)) {

            manager.loadingAds.remove(adKey);

            manager.removeAd(adKey, adView);
            // Detached so the failed view sends no further callbacks; the retry builds a new view.
            adView.setAdListener(null);

            if (manager.adManager != null) {
                Integer errorCount = manager.retryCounts.get(adKey);
                if (errorCount == null) errorCount = 0;
                errorCount++;
                manager.retryCounts.put(adKey, errorCount);
                // Delay doubles per failure: 2, 4, 8 seconds for failures 1 to 3 in a row.
                long nextInterval = TimeUnit.SECONDS.toMillis((long) Math.pow(2, errorCount));

                manager.adManager.handler.postDelayed(new RetryLoadTask(manager, adKey), nextInterval);

            }
        }
    }
}
