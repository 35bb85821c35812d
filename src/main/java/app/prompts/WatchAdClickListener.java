package app.prompts;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.diverser.ai.R;

import app.ads.AdManager;
import app.ads.admob.RequestConfigurator;
import app.ads.config.AdConfig;
import ad.event.RewardedClosedEvent;
import ad.provider.AdLoader;
import app.event.ClearCacheEvent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Checks whether the rewarded video for "KEY_AD_VIDEO_REWARD" can play on its configured platform,
 * then shows it, or shows a "no ads" toast.
 */
public class WatchAdClickListener implements View.OnClickListener {
    public final DailyLimitDialogFragment dialog;

    public WatchAdClickListener(final DailyLimitDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        boolean isReady;
        AdManager adManager = AdManager.getInstance();
        AdLoader adLoader = adManager.adLoader;
        // Every branch inside this labelled block must assign isReady; break readyCheck exits
        // early with false.
        readyCheck:
        {
            if (adLoader != null) {
                AdConfig adConfig = adLoader.configs.get("KEY_AD_VIDEO_REWARD");
                if (adConfig != null) {
                    String adPlatform = adConfig.platform;
                    // An empty platform falls through to the AdMob branch, the same as an explicit
                    // "AdMob".
                    if (!TextUtils.isEmpty(adPlatform) && !adPlatform.equals("AdMob")) {
                        if (adPlatform.equals("Facebook")) {
                            isReady = adManager.eventTracker.canShowRewardedAd("KEY_AD_VIDEO_REWARD");
                        } else if (adPlatform.equals("MAX")) {
                            isReady = adManager.responseHandler.isAppLovinRewardedVideoReady("KEY_AD_VIDEO_REWARD");
                        } else {
                            // An unrecognised platform name is never treated as ready.
                            isReady = false;
                        }
                    } else {
                        // AdMob, also used when no platform is configured
                        RequestConfigurator configurator = adManager.requestConfigurator;
                        AdLoader configLoader = configurator.adLoader;
                        if (configLoader != null) {
                            AdConfig rewardConfig = configLoader.configs.get("KEY_AD_VIDEO_REWARD");
                            if (rewardConfig != null) {
                                HashMap<String, Long> showRecord = configurator.showRecords.get("KEY_AD_VIDEO_REWARD");
                                if (showRecord == null) {
                                    // The record map is created on first use so the show step can
                                    // later put AdFirstShowTime without a null map.
                                    showRecord = new HashMap<>();
                                    configurator.showRecords.put("KEY_AD_VIDEO_REWARD", showRecord);
                                }
                                // Gate by entry count, otherwise by minutes since the first show
                                if (rewardConfig.enterInterval > 0) {
                                    long enterCount = showRecord.get("EnterCount") != null
                                            ? showRecord.get("EnterCount").longValue() : 0L;
                                    // Ready only when count mod (interval+1) is 1; for example,
                                    // with interval 2, counts 1, 4 and 7 pass.
                                    if (enterCount % (rewardConfig.enterInterval + 1) != 1L) {
                                        isReady = false;
                                        break readyCheck;
                                    }
                                } else if (rewardConfig.showIntervalMinutes > 0) {
                                    long firstShowTime = showRecord.get("AdFirstShowTime") != null
                                            ? showRecord.get("AdFirstShowTime").longValue() : 0L;
                                    // The time gate applies only when enterInterval is 0 or less.
                                    // With no AdFirstShowTime recorded, the start is 0, so the
                                    // first check passes.
                                    if (System.currentTimeMillis() - firstShowTime < rewardConfig.showIntervalMinutes * 60 * 1000) {
                                        isReady = false;
                                        break readyCheck;
                                    }
                                }
                                Object ad = null;
                                if (configurator.adLoader != null && configurator.adLoader.configs.get("KEY_AD_VIDEO_REWARD") != null) {
                                    Object cached = configurator.loadedAds.get("KEY_AD_VIDEO_REWARD");
                                    // The cache can hold either a list of ads or a single ad; for
                                    // a list, only the first is checked.
                                    if (cached instanceof ArrayList) {
                                        ArrayList<?> list = (ArrayList<?>) cached;
                                        if (list.size() > 0) {
                                            ad = list.get(0);
                                        }
                                    } else {
                                        ad = cached;
                                    }
                                }
                                if (ad instanceof c.e.b.a.a.s.b_2) {
                                    isReady = ((c.e.b.a.a.s.b_2) ad).P();
                                } else {
                                    // With nothing usable cached, a load is started for the next
                                    // tap, and this tap reports not ready.
                                    configurator.loadAd("KEY_AD_VIDEO_REWARD");
                                    isReady = false;
                                }
                            } else {
                                isReady = false;
                            }
                        } else {
                            isReady = false;
                        }
                    }
                } else {
                    isReady = false;
                }
            } else {
                isReady = false;
            }
        }
        if (!isReady) {
            Toast.makeText(dialog.i(), R.string.hint_no_ads, Toast.LENGTH_SHORT).show();
            return;
        }
        // The config is read again rather than reusing the readiness result, so any null check
        // here can still skip the show.
        AdManager showManager = AdManager.getInstance();
        AdLoader showLoader = showManager.adLoader;
        if (showLoader != null) {
            AdConfig showConfig = showLoader.configs.get("KEY_AD_VIDEO_REWARD");
            if (showConfig != null) {
                String showPlatform = showConfig.platform;
                if (!TextUtils.isEmpty(showPlatform) && !showPlatform.equals("AdMob")) {
                    if (showPlatform.equals("Facebook")) {
                        showManager.eventTracker.showRewardedAd("KEY_AD_VIDEO_REWARD");
                    } else if (showPlatform.equals("MAX")) {
                        showManager.responseHandler.showAppLovinRewardedVideo("KEY_AD_VIDEO_REWARD");
                    }
                } else {
                    RequestConfigurator configurator = showManager.requestConfigurator;
                    if (configurator.adLoader != null) {
                        d.e.a.f_2.c("[1]#Other Show#:" + configurator.isShowing);
                        // Skips the show while another ad is already on screen.
                        if (!configurator.isShowing) {
                            Object ad = configurator.loadedAds.get("KEY_AD_VIDEO_REWARD");
                            if (ad != null) {
                                d.e.a.f_2.c("[2]#RewardedVideoAd Info#:" + ad.getClass().getCanonicalName());
                            }
                            if (!(ad instanceof c.e.b.a.a.s.b_2)) {
                                configurator.loadAd("KEY_AD_VIDEO_REWARD");
                            } else {
                                StringBuilder builder = new StringBuilder("[3]#RewardedVideoAd Loaded#:");
                                c.e.b.a.a.s.b_2 rewardedAd = (c.e.b.a.a.s.b_2) ad;
                                d.e.a.f_2.c(builder.append(rewardedAd.P()).toString());
                                if (rewardedAd.P()) {
                                    AdConfig shownConfig = configurator.adLoader.configs.get("KEY_AD_VIDEO_REWARD");
                                    configurator.isShowing = true;
                                    // The map exists because the readiness pass created it; this
                                    // timestamp feeds the showIntervalMinutes gate.
                                    configurator.showRecords.get("KEY_AD_VIDEO_REWARD").put("AdFirstShowTime", System.currentTimeMillis());
                                    rewardedAd.t();
                                    RewardedClosedEvent event = new RewardedClosedEvent();
                                    i.a.a.c_2.c().f(event);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Posted whether or not an ad was actually shown.
        i.a.a.c_2.c().f(new ClearCacheEvent());
    }
}
