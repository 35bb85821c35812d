/*
 * Manages AppLovin MAX rewarded ads per config key in the same way as FacebookAdManager. preload
 * and loadAd create ads through createAd into loadedAds, canShow gates by visit count or cooldown
 * and checks isReady, and show displays the ad. The listener set in createAd shares loadedAds,
 * adCache, adStats and showing with these methods, freeing a key when loading fails or the ad is
 * hidden. canShow must run before show for a key, since it creates the adStats entry that show and
 * onUserRewarded write into.
 */
package ad.provider;

import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import app.ads.AdManager;
import ad.config.AdConfigLoader;
import ad.event.RewardedClosedEvent;
import ad.event.RewardedShownEvent;
import app.ads.config.AdConfig;
import app.logging.AppLog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class MaxAdManager {
    public final String logTag = MaxAdManager.class.getSimpleName() + " - ";

    public AdConfigLoader config;

    /**
     * Holds one ad per key when preloadCount is 1 or less, otherwise an ArrayList of ads.
     */
    public HashMap<String, Object> loadedAds = new HashMap<>();
    /**
     * 数据统计
     * [key: adKey, M:[key: EnterCount, AdFirstShowTime]]
     */
    public HashMap<String, HashMap<String, Long>> adStats = new HashMap<>();
    /**
     * Holds keys whose ad was created and not yet freed by the listener; while a key is here,
     * createAd returns null for it.
     */
    public HashMap<String, Object> adCache = new HashMap<>();

    /**
     * True from a successful show until the ad is hidden or fails to display; show refuses to run
     * while it is set.
     */
    public boolean showing;


    public MaxAdManager(AdConfigLoader config){
        this.config = config;
    }

    /**
     * 预加载广告, 直到达到配置的数量。
     */
    public void preload(String key) {
        if (null == this.config) return;
        AdConfig adConfig = this.config.adMap.get(key);
        if (null == adConfig) return;

        // A held single ad ends the call; a leftover list is dropped before loading.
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
        // Loads at most one ad per call: with preloadCount 2 and one ad listed, this call loads
        // the second one.
        if (loadedAdsList.size() < adConfig.preloadCount) {
            AppLog.info(this.logTag + adConfig.key +" \u5df2\u9884\u52a0\u8f7d:" + loadedAdsList.size() + "\u51c6\u5907\u52a0\u8f7d\u7b2c" + (loadedAdsList.size() + 1) + "\u4e2a");
            this.loadAd(key);
        } else {
            AppLog.warn(this.logTag + adConfig.key +" \u9884\u52a0\u8f7d\u5b8c\u6210, \u52a0\u8f7d\u6570:" + adConfig.preloadCount);
        }
    }

    /**
     * Creates and loads a MAX rewarded ad for type 3; returns null when the id is empty, when an ad
     * for this key is already cached, or for any other type.
     */
    protected Object createAd(AdConfig adConfig) {
        if (null == this.config) return null;

        if (TextUtils.isEmpty(adConfig.id)){
            return null;
        }
        Object maxAd = this.adCache.get(adConfig.key);
        if (null != maxAd) {
            // 已缓存后台加载
            return null;
        }

        // Throws NullPointerException when AdManager has no instance, before any ad is built.
        Objects.requireNonNull(AdManager.getInstance());

        if (adConfig.type != 3) {
            return null;
        }
        MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(adConfig.id, this.config.context);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                AppLog.debug(MaxAdManager.this.logTag + "onAdLoaded");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // A failed load frees the key, so a later preload can create a new ad.
                loadedAds.remove(adConfig.key);
                adCache.remove(adConfig.key);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Only showing is cleared; the ad stays held, so the next show retries it if it
                // reports ready.
                MaxAdManager.this.showing = false;
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
            }

            // Restamping AdFirstShowTime when the reward is granted makes a resetTime cooldown
            // count from the reward.
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                // 设置下次展示时间与状态
                adStats.get(adConfig.key).put("AdFirstShowTime", System.currentTimeMillis());
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Hiding clears showing, frees the key for a new load and posts
                // RewardedClosedEvent.
                MaxAdManager.this.showing = false;
                loadedAds.remove(adConfig.key);
                adCache.remove(adConfig.key);
                EventBus.getDefault().post(new RewardedClosedEvent());
            }
        });

        // Cache MaxRewardedAd
        adCache.put(adConfig.key, rewardedAd);
        // The ad is put in adCache before loadAd, so a failure callback finds the key to free.
        rewardedAd.loadAd();
        return rewardedAd;
    }

    /**
     * 激励检测的方法，检测到激励广告不可用时，尝试重新加载。
     *
     * @see #preload
     */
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
            // Uses the same gate as FacebookAdManager.canShow: for activeCount 3, EnterCount 1, 5
            // and 9 pass. With only resetTime set, for example 10 minutes, the ad is blocked for
            // 600000 ms after AdFirstShowTime.
            if (adConfig.activeCount > 0) {
                long enterCount = (null == adStat.get("EnterCount") ? 0 : adStat.get("EnterCount"));
                boolean enterEnable = (enterCount % (adConfig.activeCount + 1)) == 1;
                if (!enterEnable) {
                    return false;
                }
            } else if (adConfig.resetTime > 0) {
                long adFirstShowTime = null == adStat.get("AdFirstShowTime") ? 0 : adStat.get("AdFirstShowTime");
                long spendTime = System.currentTimeMillis() - adFirstShowTime;
                if (spendTime < (adConfig.resetTime * 60 * 1000)) {
                    return false;
                }
            }
        }

        Object ad = this.getAd(key);
        // A missing ad, or one of another type, triggers preload before returning false.
        if (null == ad || !(ad instanceof MaxRewardedAd)) {
            preload(key);
            return false;
        }
        if (!((MaxRewardedAd)ad).isReady()){
            // 加载失败或没有库存时, 不触发再次加载
            return false;
        }

        return true;

    }
    /**
     * Reuses a held single ad only when preloadCount is exactly 1. Otherwise it creates an ad,
     * then stores it as the single entry (1 or less) or appends it to the list, starting a new
     * list if needed.
     */
    public final Object loadAd(String key) {
        if (null == this.config) return null;

        AdConfig adConfig = this.config.adMap.get(key);
        if (null == adConfig){
            return null;
        }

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

        Object rewardedAd = this.createAd(adConfig);
        if (null == rewardedAd) {
            return rewardedAd;
        }
        if (adConfig.preloadCount <= 1) {
            this.loadedAds.put(key, rewardedAd);
        } else {
            Object loadedObj = this.loadedAds.get(key);
            if (null == loadedObj || !(loadedObj instanceof ArrayList)) {
                loadedObj = new ArrayList<>();
                this.loadedAds.put(key, loadedObj);
            }
            ((ArrayList) loadedObj).add(rewardedAd);
        }
        return rewardedAd;
    }
    /**
     * Peeks without removing anything: returns the single ad, the first list element, or null.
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

    public boolean show(String key) {
        if (null == this.config) return false;

        // Logs numbered warn-level steps 1 to 3 to trace why a show did or did not happen.
        AppLog.warn("[1]#Other Show#:" + this.showing);

        if (this.showing) {
            return false;
        }

        Object loadedObj = this.getAd(key);
        if (null != loadedObj) {
            AppLog.warn("[2]#RewardedVideoAd Info#:" + loadedObj.getClass().getCanonicalName());
        }
        Object ad = loadedObj;
        if (null == ad){
            preload(key);
            return false;
        }
        if (!(ad instanceof MaxRewardedAd)) {
            preload(key);
            return false;
        }

        AppLog.warn("[3]#RewardedVideoAd Loaded#:" + ((MaxRewardedAd)ad).isReady());

        if (!((MaxRewardedAd)ad).isReady()){
            return false;
        }

        this.showing =  true;
        // This assumes canShow already created the adStats entry for this key.
        HashMap<String, Long> adStat = this.adStats.get(key);
        adStat.put("AdFirstShowTime", System.currentTimeMillis());

        ((MaxRewardedAd)ad).showAd();

        // 触发奖励
        RewardedShownEvent event = new RewardedShownEvent();
        EventBus.getDefault().post(event);
        return true;
    }
}
