/*
 * Manages Facebook ads SDK ads per config key. preload and loadAd create ads through createAd and
 * store them in loadedAds. canShow gates a rewarded ad by visit count or cooldown and checks that
 * it has loaded, and show then displays it. loadedAds, adCache, adStats and showing are shared
 * between these methods and the ad listeners, which free a key on error, completion or close. Call
 * canShow before show for a key, because canShow creates the adStats entry that show and the
 * completion listener write into.
 */
package ad.provider;

import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import ad.config.AdConfigLoader;
import ad.event.RewardedClosedEvent;
import ad.event.RewardedShownEvent;
import app.ads.config.AdConfig;
import app.logging.AppLog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class FacebookAdManager {
    public final String logTag = FacebookAdManager.class.getSimpleName() + " - ";

    /**
     * Supplies adMap (config by key) and the Android context; each public method returns early
     * with nothing when it is null.
     */
    public AdConfigLoader config;
    /**
     * Per key this holds one ad object when preloadCount is 1 or less, or an ArrayList of ads when
     * it is larger; preload and loadAd replace an entry of the wrong shape.
     */
    public HashMap<String, Object> loadedAds = new HashMap<>();

    /**
     * 数据统计
     * [key: adKey, M:[key: EnterCount, AdFirstShowTime]]
     */
    public HashMap<String, HashMap<String, Long>> adStats = new HashMap<>();

    /**
     * Holds ads created by createAd, by config key; while a key is here, createAd returns null for
     * it. The ad's listener frees the key when the ad fails, completes or closes.
     */
    public HashMap<String, Object> adCache = new HashMap<>();
    /**
     * Set by show and cleared by the rewarded listener on completion or close; while it is true,
     * show refuses to display another ad.
     */
    public boolean showing;

    public FacebookAdManager(AdConfigLoader config){
        this.config = config;
    }

    /**
     * With preloadCount 1 or less, this loads only when no single ad is held, first dropping a
     * leftover list; otherwise it ensures a list exists and tops it up.
     */
    public void preload(String key) {
        if (null == this.config) return;
        AdConfig adConfig = this.config.adMap.get(key);
        if (null == adConfig) return;

        if (adConfig.preloadCount <= 1) {
            Object ad = this.loadedAds.get(key);
            if (null != ad){
                if (ad instanceof ArrayList) {
                    this.loadedAds.remove(key);
                } else {
                    return;
                }
            }
            loadAd(key);
            return;
        }

        Object loadedObj = this.loadedAds.get(key);
        if (null != loadedObj && !(loadedObj instanceof ArrayList)) {
            this.loadedAds.remove(key);
            loadedObj = null;
        }
        if (null == loadedObj) {
            loadedObj = new ArrayList<>();
            this.loadedAds.put(key, loadedObj);
        }
        ArrayList loadedAdsList = (ArrayList)loadedObj;
        // Adds at most one ad per call: with preloadCount 3 and one ad listed, a call brings it to
        // 2 and another call is needed. While adCache holds the key, createAd returns null and
        // nothing is added.
        if (loadedAdsList.size() < adConfig.preloadCount) {
            AppLog.debug(this.logTag + adConfig.key +" \u5df2\u9884\u52a0\u8f7d:" + loadedAdsList.size());
            this.loadAd(key);
        }
    }

    /**
     * Returns null for a missing loader, an empty id or a key already in adCache. For a type other
     * than 1, 2 or 3, facebookAd still holds the null read from adCache, so null is returned.
     */
    public Object createAd(AdConfig adConfig) {
        if (null == this.config) return null;

        if (TextUtils.isEmpty(adConfig.id)){
            return null;
        }
        Object facebookAd = this.adCache.get(adConfig.key);
        if (null != facebookAd) {
            // 已缓存后台加载
            return null;
        }

        String adId;
        switch (adConfig.type) {
            case 1:
                adId = adConfig.id;
                // Type 1 builds a banner; it is not put in adCache, so each call builds a new one.
                facebookAd = new AdView(this.config.context, adId, AdSize.BANNER_HEIGHT_50);
                AdView adView = (AdView)facebookAd;
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                break;
            case 2:
                adId = adConfig.id;
                facebookAd = new InterstitialAd(this.config.context, adId);
                InterstitialAd interstitialAd = (InterstitialAd) facebookAd;
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    // A failed load frees the key, so a later preload or canShow can create a
                    // fresh ad.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        loadedAds.remove(adConfig.key);
                        adCache.remove(adConfig.key);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });

                // Cache InterstitialAd
                adCache.put(adConfig.key, facebookAd);

                // The ad is put in adCache before loadAd, so a later error callback finds the key
                // to free.
                interstitialAd.loadAd();
                break;
            case 3:
                adId = adConfig.id;

                facebookAd = new RewardedVideoAd(this.config.context, adId);
                RewardedVideoAd rewardedVideoAd = (RewardedVideoAd) facebookAd;
                // The reward data and listener are attached before loadAd at the end of this case.
                RewardData rewardData = new RewardData(adConfig.rewardUserId, adConfig.rewardAmount);

                RewardedVideoAdListener listener = new RewardedVideoAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        loadedAds.remove(adConfig.key);
                        adCache.remove(adConfig.key);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        AppLog.debug(FacebookAdManager.this.logTag + "onAdLoaded");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    // Completion frees the key and restamps AdFirstShowTime, so a resetTime
                    // cooldown counts from completion rather than from show.
                    @Override
                    public void onRewardedVideoCompleted() {
                        AppLog.debug(FacebookAdManager.this.logTag + "onRewardedVideoCompleted: \u6210\u529f\u83b7\u53d6\u5956\u52b1");
                        FacebookAdManager.this.showing =  false;

                        loadedAds.remove(adConfig.key);
                        adCache.remove(adConfig.key);

                        // 设置下次展示时间与状态
                        adStats.get(adConfig.key).put("AdFirstShowTime", System.currentTimeMillis());
                    }

                    // Closing clears the same state but stamps no time; it posts
                    // RewardedClosedEvent instead.
                    @Override
                    public void onRewardedVideoClosed() {
                        AppLog.debug(FacebookAdManager.this.logTag + "onRewardedVideoClosed: \u672a\u83b7\u53d6\u5956\u52b1");
                        FacebookAdManager.this.showing =  false;

                        loadedAds.remove(adConfig.key);
                        adCache.remove(adConfig.key);

                        EventBus.getDefault().post(new RewardedClosedEvent());
                    }
                };

                // Cache RewardedVideoAd
                adCache.put(adConfig.key, facebookAd);

                rewardedVideoAd.setAdListener(listener);
                rewardedVideoAd.setRewardData(rewardData);
                rewardedVideoAd.loadAd();

                break;
            default:
        }
        return facebookAd;
    }

    public boolean canShow(String key) {
        if (null == this.config) return false;
        AdConfig adConfig = this.config.adMap.get(key);
        if (null == adConfig){
            return false;
        }

        {
            HashMap<String, Long> adStat = this.adStats.get(key);
            if (null == adStat) {
                adStat = new HashMap<>();
                this.adStats.put(key, adStat);
            }
            // For activeCount 2, EnterCount 1, 4 and 7 give remainder 1 and pass, while 0, 2 and 3
            // fail; a missing count reads as 0 and fails.
            if (adConfig.activeCount > 0) {
                long enterCount = (null == adStat.get("EnterCount") ? 0 : adStat.get("EnterCount"));
                boolean enterEnable = (enterCount % (adConfig.activeCount + 1)) == 1;
                if (!enterEnable) {
                    return false;
                }
            } else if (adConfig.resetTime > 0) {
                // resetTime is in minutes: with 5, the ad is blocked for 300000 ms after
                // AdFirstShowTime; a missing time reads as 0, so the first check passes.
                long adFirstShowTime = null == adStat.get("AdFirstShowTime") ? 0 : adStat.get("AdFirstShowTime");
                long spendTime = System.currentTimeMillis() - adFirstShowTime;
                if (spendTime < (adConfig.resetTime * 60 * 1000)) {
                    return false;
                }
            }
        }

        Object ad = this.getAd(key);
        // A missing ad, or one of another type, triggers preload; an ad that is still loading only
        // returns false.
        if (null == ad || !(ad instanceof RewardedVideoAd)) {
            preload(key);
            return false;
        }
        if (!((RewardedVideoAd) ad).isAdLoaded()) {
            return false;
        }

        return true;
    }

    public Object loadAd(String key) {
        if (null == this.config) return null;

        AdConfig adConfig = this.config.adMap.get(key);
        if (null == adConfig){
            return null;
        }

        Object facebookAd;

        // Only a preloadCount of exactly 1 reuses a held single ad. With 0 or less, a new ad is
        // created and replaces the single entry below.
        if (adConfig.preloadCount == 1){
            Object oldAd = this.loadedAds.get(key);
            if (null != oldAd) {
                if (oldAd instanceof ArrayList){
                    this.loadedAds.remove(key);
                } else {
                    // 预加载只需要加载一次
                    return oldAd;
                }
            }
        }

        facebookAd = this.createAd(adConfig);
        if (null == facebookAd) {
            return facebookAd;
        }
        // 类型为 4 的广告不放入已加载列表
        if (adConfig.type == 4) {
            return facebookAd;
        }

        if (null == this.config) return facebookAd;
        final AdConfig cfg = this.config.adMap.get(key);
        if (null == cfg){
            return facebookAd;
        }
        // preloadCount 1 or less stores the ad as the single entry; a larger count appends it to
        // the list, starting a new list if the entry is not one.
        if (cfg.preloadCount <= 1){
            this.loadedAds.put(key, facebookAd);
        } else {
            Object loadedObj = this.loadedAds.get(key);
            if (null == loadedObj || !(loadedObj instanceof ArrayList)){
                loadedObj = new ArrayList<>();
                this.loadedAds.put(key, loadedObj);
            }
            ArrayList loadedAdsList = (ArrayList)loadedObj;
            loadedAdsList.add(facebookAd);
        }

        return facebookAd;
    }
    /**
     * Peeks without removing anything: returns the single ad, the first list element, or null for
     * no entry or an empty list.
     */
    private Object getAd(String key) {
        if (null == this.config) return null;
        AdConfig adConfig = this.config.adMap.get(key);
        if (null == adConfig) return null;

        Object ad = null;
        Object loadedObj = this.loadedAds.get(key);
        if (null == loadedObj){
            return null;
        } else {
            if (loadedObj instanceof ArrayList){
                ArrayList loadedAdsList = (ArrayList)loadedObj;
                if (loadedAdsList.size() > 0){
                    return loadedAdsList.get(0);
                }
            } else {
                ad = loadedObj;
            }
        }

        return ad;
    }

    /**
     * Shows the ad that canShow checked: for a list, the first one.
     */
    public boolean show(String key) {
        if (null == this.config) return false;

        // Another show is refused until a listener clears showing after the current ad completes
        // or closes.
        if (this.showing) {
            return false;
        }

        Object ad = this.getAd(key);
        if (null == ad || !(ad instanceof RewardedVideoAd)) {
            preload(key);
            return false;
        }

        RewardedVideoAd facebookAd = (RewardedVideoAd) ad;
        if (!facebookAd.isAdLoaded()){
            return false;
        }

        this.showing =  true;
        // This assumes canShow already created the adStats entry for this key.
        HashMap<String, Long> adStat = this.adStats.get(key);
        adStat.put("AdFirstShowTime", System.currentTimeMillis());

        facebookAd.show();

        // 触发奖励
        RewardedShownEvent event = new RewardedShownEvent();
        // Posted as soon as show() returns, before the SDK reports completion or close.
        EventBus.getDefault().post(event);
        return true;
    }
}
