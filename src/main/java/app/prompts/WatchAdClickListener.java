/*
 * Handles the watch-ad button of the daily-limit dialog in two passes over the same rewarded-video
 * config entry. The readiness pass routes by the configured platform: two platforms answer through
 * their managers' canShow, and an unknown name is never ready. AdMob, or an empty name, goes
 * through the AdMob loader's count or time gate and its cached ad. If not ready, a toast ends the
 * click. Otherwise the show pass routes the same way to show the ad, and StartGenerationEvent is
 * posted.
 */
package app.prompts;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.diverser.ai.R;

import app.ads.AdManager;
import app.logging.AppLog;
import ad.config.AdConfigLoader;
import app.ads.config.AdConfig;
import ad.event.RewardedShownEvent;
import ad.provider.AdLoader;
import app.event.StartGenerationEvent;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class WatchAdClickListener implements View.OnClickListener {
    public final DailyLimitDialogFragment dialog;

    public WatchAdClickListener(final DailyLimitDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // Every path through the labeled block assigns isReady. The gates use break readyCheck to
        // skip straight to the test after it with false.
        boolean isReady;
        AdManager adManager = AdManager.getInstance();
        AdConfigLoader adLoader = adManager.adLoader;
        readyCheck:
        {
            if (adLoader != null) {
                // A missing loader or no config for this key means not ready.
                AdConfig adConfig = adLoader.adMap.get("KEY_AD_VIDEO_REWARD");
                if (adConfig != null) {
                    String adPlatform = adConfig.platform;
                    // A non-empty name other than AdMob goes to a platform manager. An empty or
                    // null name falls through to the AdMob branch.
                    if (!TextUtils.isEmpty(adPlatform) && !adPlatform.equals("AdMob")) {
                        if (adPlatform.equals("Facebook")) {
                            isReady = adManager.facebookAdManager.canShow("KEY_AD_VIDEO_REWARD");
                        } else if (adPlatform.equals("MAX")) {
                            isReady = adManager.maxAdManager.canShow("KEY_AD_VIDEO_REWARD");
                        } else {
                            isReady = false;
                        }
                    } else {
                        // AdMob, also used when no platform is configured
                        AdLoader configurator = adManager.adMobLoader;
                        // The AdMob loader has its own config loader, checked separately from
                        // adManager.adLoader.
                        AdConfigLoader configLoader = configurator.adManager;
                        if (configLoader != null) {
                            AdConfig rewardConfig = configLoader.adMap.get("KEY_AD_VIDEO_REWARD");
                            if (rewardConfig != null) {
                                // The record is created on the first check. This code reads
                                // EnterCount and reads and writes AdFirstShowTime.
                                HashMap<String, Long> showRecord = configurator.showRecords.get("KEY_AD_VIDEO_REWARD");
                                if (showRecord == null) {
                                    showRecord = new HashMap<>();
                                    configurator.showRecords.put("KEY_AD_VIDEO_REWARD", showRecord);
                                }
                                // Gate by entry count, otherwise by minutes since the first show
                                if (rewardConfig.activeCount > 0) {
                                    long enterCount = showRecord.get("EnterCount") != null
                                            ? showRecord.get("EnterCount").longValue() : 0L;
                                    // With activeCount 2 the modulus is 3, so only EnterCount 1,
                                    // 4, 7 and so on pass. A missing count is 0, and 0 % 3 is not
                                    // 1, so it fails.
                                    if (enterCount % (rewardConfig.activeCount + 1) != 1L) {
                                        isReady = false;
                                        break readyCheck;
                                    }
                                } else if (rewardConfig.resetTime > 0) {
                                    long firstShowTime = showRecord.get("AdFirstShowTime") != null
                                            ? showRecord.get("AdFirstShowTime").longValue() : 0L;
                                    // The time gate applies only when activeCount is 0 or less.
                                    // With no AdFirstShowTime recorded, the start is 0, so the
                                    // first check passes.
                                    if (System.currentTimeMillis() - firstShowTime < rewardConfig.resetTime * 60 * 1000) {
                                        isReady = false;
                                        break readyCheck;
                                    }
                                }
                                // loadedAds holds either a list, where the first element is taken,
                                // or a single object. If the loader has no config for the key, ad
                                // stays null.
                                Object ad = null;
                                if (configurator.adManager != null && configurator.adManager.adMap.get("KEY_AD_VIDEO_REWARD") != null) {
                                    Object cached = configurator.loadedAds.get("KEY_AD_VIDEO_REWARD");
                                    if (cached instanceof ArrayList) {
                                        ArrayList<?> list = (ArrayList<?>) cached;
                                        if (list.size() > 0) {
                                            ad = list.get(0);
                                        }
                                    } else {
                                        ad = cached;
                                    }
                                }
                                // Only a loaded RewardedVideoAd counts. Null, an empty list or any
                                // other object starts a load and reports not ready, so a later
                                // click can succeed.
                                if (ad instanceof RewardedVideoAd) {
                                    isReady = ((RewardedVideoAd) ad).isLoaded();
                                } else {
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
            // Nothing is shown and no StartGenerationEvent is posted on this path.
            Toast.makeText(dialog.getContext(), R.string.hint_no_ads, Toast.LENGTH_SHORT).show();
            return;
        }
        // The show pass re-reads the manager and config rather than reusing the readiness locals.
        // A platform name it does not recognize shows nothing.
        AdManager showManager = AdManager.getInstance();
        AdConfigLoader showLoader = showManager.adLoader;
        if (showLoader != null) {
            AdConfig showConfig = showLoader.adMap.get("KEY_AD_VIDEO_REWARD");
            if (showConfig != null) {
                String showPlatform = showConfig.platform;
                if (!TextUtils.isEmpty(showPlatform) && !showPlatform.equals("AdMob")) {
                    if (showPlatform.equals("Facebook")) {
                        showManager.facebookAdManager.show("KEY_AD_VIDEO_REWARD");
                    } else if (showPlatform.equals("MAX")) {
                        showManager.maxAdManager.show("KEY_AD_VIDEO_REWARD");
                    }
                } else {
                    AdLoader configurator = showManager.adMobLoader;
                    if (configurator.adManager != null) {
                        AppLog.warn("[1]#Other Show#:" + configurator.isShowing);
                        // Skipped while isShowing is true. The flag is set just before show(), so
                        // a second click cannot start another show.
                        if (!configurator.isShowing) {
                            Object ad = configurator.loadedAds.get("KEY_AD_VIDEO_REWARD");
                            // For a list, the first ad is shown, the one the readiness check read.
                            if (ad instanceof ArrayList) {
                                ad = ((ArrayList<?>) ad).isEmpty() ? null : ((ArrayList<?>) ad).get(0);
                            }
                            if (ad != null) {
                                AppLog.warn("[2]#RewardedVideoAd Info#:" + ad.getClass().getCanonicalName());
                            }
                            if (!(ad instanceof RewardedVideoAd)) {
                                // A missing or non-rewarded ad only triggers a load here.
                                configurator.loadAd("KEY_AD_VIDEO_REWARD");
                            } else {
                                StringBuilder builder = new StringBuilder("[3]#RewardedVideoAd Loaded#:");
                                RewardedVideoAd rewardedAd = (RewardedVideoAd) ad;
                                AppLog.warn(builder.append(rewardedAd.isLoaded()).toString());
                                // Checked again because the ad could have stopped being loaded
                                // since the readiness pass.
                                if (rewardedAd.isLoaded()) {
                                    configurator.isShowing = true;
                                    // The map exists because the readiness pass created it; this
                                    // timestamp feeds the resetTime gate.
                                    configurator.showRecords.get("KEY_AD_VIDEO_REWARD").put("AdFirstShowTime", System.currentTimeMillis());
                                    rewardedAd.show();
                                    RewardedShownEvent event = new RewardedShownEvent();
                                    // Lets other listeners know a rewarded ad was put on screen.
                                    EventBus.getDefault().post(event);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Posted on every path past the readiness test, including when nothing was shown because
        // isShowing was set or the ad was no longer loaded.
        EventBus.getDefault().post(new StartGenerationEvent());
    }
}
