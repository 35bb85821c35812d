/*
 * Reacts to banner load results: a load of a view found in loadingAds posts a BannerEvent, and a
 * failure is only logged, with no retry.
 */
package ad.provider;

import android.text.TextUtils;

import ad.event.BannerEvent;

import app.logging.AppLog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import org.greenrobot.eventbus.EventBus;

public class BannerAdListener extends AdListener {
    public final AdLoader manager;
    public final AdView adView;

    public BannerAdListener(AdLoader manager, AdView adView) {
        this.manager = manager;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        String adKey = manager.findLoadingKey(adView);
        if (!TextUtils.isEmpty(adKey)) {

            manager.loadingAds.remove(adView);

            EventBus.getDefault().post(new BannerEvent());
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Only the error code is logged; neither cache map changes.
        AppLog.error("Banner load error:" + errorCode);
    }

}
