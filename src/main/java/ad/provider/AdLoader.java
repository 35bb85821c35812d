/*
 * Creates and caches Google Mobile Ads objects per config key, taking configs from an
 * AdConfigLoader's adMap. loadAd builds the ad for the config's type (4 native express, 1 banner,
 * 2 interstitial, 3 rewarded video) and, for types 2 to 4, registers it in loadingAds while its
 * request is in flight. The listener classes take ads out of loadingAds when callbacks fire and
 * call preloadAd to keep the cache filled, or removeAd when an ad closes or fails. A key's
 * loadedAds entry is a single ad when preloadCount is at most 1 and an ArrayList of ads otherwise.
 */
package ad.provider;

import android.text.TextUtils;

import ad.config.AdConfigLoader;

import app.ads.AdManager;
import app.ads.config.AdConfig;
import app.logging.AppLog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AdLoader {
    /**
     * Prefix for log lines written by this loader and its listeners.
     */
    public final String tag = AdLoader.class.getSimpleName() + " - ";


    /**
     * Size given to each banner view that loadAd creates.
     */
    public AdSize adSize;

    /**
     * Cleared by the interstitial and rewarded close callbacks; nothing in this class sets it.
     */
    public boolean isShowing;


    /**
     * Per key, either one ad object or an ArrayList of ads when the config's preloadCount is above
     * 1.
     */
    public HashMap<String, Object> loadedAds = new HashMap<>();
    public HashMap<String, HashMap<String, Long>> showRecords = new HashMap<>();
    /**
     * Ads whose request is in flight, keyed by config key; a key present here blocks a second load
     * for that key until a listener removes it.
     */
    public HashMap<String, Object> loadingAds = new HashMap<>();
    /**
     * Failure count per key; a native express load clears it.
     */
    public HashMap<String, Integer> retryCounts = new HashMap<>();


    /**
     * Supplies configs, the Context for new ads and, for retries, the handler.
     */
    public AdConfigLoader adManager;


    public AdLoader(AdConfigLoader adManager) {
        this.adManager = adManager;
    }

    /**
     * Does nothing for keys without a config; with preloadCount 2, two calls leave a list of two
     * ads, and a single ad already stored under that key is replaced by a fresh list, dropping
     * that ad.
     */
    public void cacheAd(String key, Object ad) {
        if (adManager == null) {
            return;
        }

        AdConfig config = adManager.adMap.get(key);
        if (config == null) {
            return;
        }

        if (config.preloadCount <= 1) {
            loadedAds.put(key, ad);
        } else {
            Object cached = loadedAds.get(key);
            if (cached == null || !(cached instanceof ArrayList)) {
                cached = new ArrayList<>();
                loadedAds.put(key, cached);
            }
            ((ArrayList) cached).add(ad);
        }
    }

    /**
     * Returns the stored ad for a preloadCount 1 key when one exists; otherwise it starts a new
     * request and returns the new object, or null when the config has no id or a load for the key
     * is already in flight. Other preloadCount values never get a cached ad from here.
     */
    public Object loadAd(String key) {
        if (adManager == null) {
            return null;
        }

        AdConfig config = adManager.adMap.get(key);
        if (config == null) {
            return null;
        }

        if (config.preloadCount == 1) {
            Object cached = loadedAds.get(key);
            if (cached != null) {
                // A list stored under a single-ad key is discarded and a new ad is requested
                // instead.
                if (cached instanceof ArrayList) {
                    loadedAds.remove(key);
                } else {
                    return cached;
                }
            }
        }

        Object ad = null;
        if (adManager != null) {
            if (!TextUtils.isEmpty(config.id) && loadingAds.get(config.key) == null) {

                // Type values outside 1 to 4 leave ad null, so nothing is cached or returned.
                switch (config.type) {
                    case 4:
                        // Native express ads are fixed at 320 by 150 and are cached only when
                        // AdViewListener reports a load.
                        ad = new NativeExpressAdView(adManager.context);
                        NativeExpressAdView adView = ((NativeExpressAdView) ad);
                        adView.setAdSize(new AdSize(320, 150));
                        adView.setAdUnitId(config.id);
                        adView.setAdListener(new AdViewListener(this, adView));
                        loadingAds.put(config.key, adView);
                        adView.loadAd(new AdRequest.Builder().build());
                        break;
                    case 1:
                        // Banners are configured here but neither requested nor entered in
                        // loadingAds.
                        AdView bannerView = new AdView(adManager.context);
                        ad = bannerView;
                        bannerView.setAdSize(adSize);
                        bannerView.setAdUnitId(config.id);
                        bannerView.setAdListener(new BannerAdListener(this, bannerView));
                        break;
                    case 2:

                        InterstitialAd interstitialAd = new InterstitialAd(adManager.context);
                        ad = interstitialAd;
                        interstitialAd.setAdUnitId(config.id);
                        interstitialAd.setAdListener(new InterstitialAdListener(this, interstitialAd));
                        AdRequest.Builder builder = new AdRequest.Builder();
                        Objects.requireNonNull(AdManager.getInstance());
                        // the test device id is always null here
                        if (!TextUtils.isEmpty(null)) {
                            Objects.requireNonNull(AdManager.getInstance());
                            builder.addTestDevice(null);
                        }
                        AdRequest adRequest = builder.build();
                        loadingAds.put(config.key, interstitialAd);
                        interstitialAd.loadAd(adRequest);
                        break;
                    case 3:
                        // Unlike the other types, the unit id is passed with the load call rather
                        // than set on the object.
                        RewardedVideoAd rewardedAd = MobileAds.getRewardedVideoAdInstance(adManager.context);
                        ad = rewardedAd;
                        rewardedAd.setRewardedVideoAdListener(new RewardedAdListener(this, rewardedAd));
                        AdRequest.Builder builder2 = new AdRequest.Builder();
                        Objects.requireNonNull(AdManager.getInstance());
                        // the test device id is always null here
                        if (!TextUtils.isEmpty(null)) {
                            Objects.requireNonNull(AdManager.getInstance());
                            builder2.addTestDevice(null);
                        }
                        AdRequest rewardRequest = builder2.build();
                        loadingAds.put(config.key, rewardedAd);
                        rewardedAd.loadAd(config.id, rewardRequest);
                        break;
                }
            }
        }

        if (ad == null) {
            return ad;
        }

        // Types 1 to 3 are cached as soon as they are created, before their load finishes, so
        // preloadAd counts an interstitial still loading as already cached; type 4 waits for its
        // listener.
        if (config.type != 4) {
            cacheAd(key, ad);
        }

        return ad;
    }

    /**
     * Tops up one key by at most one new load per call; listeners call it again after each load,
     * so the cache fills step by step. Example with preloadCount 3 for an interstitial: the list
     * holds 0, so loadAd adds one; its onAdLoaded calls back here, the list holds 1 and a second
     * is requested; once it holds 3, only the completion log is written.
     */
    public void preloadAd(String key) {
        if (adManager == null) {
            return;
        }

        AdConfig config = adManager.adMap.get(key);
        if (config == null) {
            return;
        }

        // A single stored ad means the key is already filled; a stored list is dropped and a fresh
        // load started.
        if (config.preloadCount <= 1) {
            Object cached = loadedAds.get(key);
            if (cached != null) {
                if (cached instanceof ArrayList) {
                    loadedAds.remove(key);
                } else {
                    return;
                }
            }
            loadAd(key);
        } else {
            Object cached = loadedAds.get(key);

            // A single ad stored under a multi-ad key is discarded so the size check below counts
            // only list entries.
            if (cached != null && !(cached instanceof ArrayList)) {
                loadedAds.remove(key);
                cached = null;
            }

            if (cached == null) {
                cached = new ArrayList<>();
                loadedAds.put(key, cached);
            }

            if (((ArrayList) cached).size() < config.preloadCount) {
                int cachedAmount = ((ArrayList) cached).size();
                AppLog.info(tag + config.key + " 已预加载:" + cachedAmount + "准备加载第" + (cachedAmount + 1) + "个");
                loadAd(key);
            } else {
                // 全部预加载完成
                AppLog.debug(tag + config.key + " 预加载完成, 加载数:" + config.preloadCount);
            }
        }
    }

    /**
     * Compares by identity against in-flight ads; returns null when the ad was never registered or
     * its entry was already removed.
     */
    public final String findLoadingKey(Object ad) {
        for (Map.Entry<String, Object> entry : loadingAds.entrySet()) {
            String key = entry.getKey();
            Object adHolder = entry.getValue();
            if (adHolder == ad) {
                return key;
            }
        }
        return null;
    }

    /**
     * Compares single entries by identity and looks inside lists with contains; null means the ad
     * is no longer cached under any key.
     */
    public String findAdKey(Object ad) {
        for (Map.Entry<String, Object> entry : loadedAds.entrySet()) {
            String key = entry.getKey();
            Object adHolder = entry.getValue();
            if (adHolder instanceof ArrayList) {
                if (((ArrayList)adHolder).contains(ad)) return key;
            } else {
                if (adHolder == ad) return key;
            }
        }
        return null;
    }

    /**
     * For single-ad keys the whole entry is removed whichever ad is passed; for list keys only the
     * given object leaves the list.
     */
    public final void removeAd(String key, Object ad) {
        if (adManager == null) {
            return;
        }

        AdConfig config = adManager.adMap.get(key);
        if (config == null) {
            return;
        }

        if (config.preloadCount <= 1) {
            loadedAds.remove(key);
        } else {
            Object cached = loadedAds.get(key);
            if (cached instanceof ArrayList) {
                ((ArrayList) cached).remove(ad);
            } else {
                loadedAds.remove(key); // incorrect data, remove directly
            }
        }
    }
}
