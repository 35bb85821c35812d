/*
 * Builds the ad configuration on a background thread and then starts preloads on the handler's
 * thread. The config comes from ad_list.json in a config_cache folder when a stored version marks
 * it as newer than the installed app. Otherwise it comes from the bundled asset of the same name,
 * and an optional body wrapper is unwrapped. Parsing sets canShowAd, starts the SDK with appAdId,
 * fills adMap with one AdConfig per key and queues preload candidates in pendingAds. The posted
 * step routes each queued key to the AdMob, Facebook or MAX handling of the AdManager held in
 * adCallback, so handler must be set before loadAds is called.
 */
package ad.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.ads.AdManager;
import app.ads.config.AdConfig;
import app.core.AdConfigObserver;
import app.core.AppState;
import app.core.ConfigUtils;
import app.core.VpnKeywords;
import app.logging.AppLog;

import app.util.BillingSecurityHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

// Load configuration file from cache and apply config to my app
public class AdConfigLoader extends AdConfigObserver {

    /**
     * Read by AdLoader when it constructs ad objects; loadAds itself uses the Context passed to it
     * instead.
     */
    public Context context;
    /**
     * Must be set before loadAds, which posts the preload dispatch to it; AdViewListener also
     * schedules its retries on it.
     */
    public Handler handler;

    /**
     * When true, canShowAd is forced to false after each config parse, so the dispatch step
     * preloads nothing.
     */
    public boolean isDisabled;
    /**
     * Taken from the config's canShowAd key, left unchanged when that key is absent, and set to
     * false when no config could be read at all.
     */
    public boolean canShowAd;

    /**
     * Blocks overlapping loads; it is set before the worker thread starts and cleared on the
     * handler thread when dispatch runs.
     */
    public boolean isPreparing;

    /**
     * Config per ad key, rebuilt on the worker thread and read by AdLoader and by the dispatch
     * step.
     */
    public HashMap<String, AdConfig> adMap = new HashMap<>();
    /**
     * Configs chosen for preloading, filled on the worker thread and drained on the handler
     * thread.
     */
    public ArrayList<AdConfig> pendingAds = new ArrayList<>();

    /**
     * Cast to AdManager wherever it is used, so any non-null value must be an AdManager.
     */
    public AdCallback adCallback;

    public interface AdCallback {
    }

    /**
     * Returns at once while an earlier call is still preparing; file reading and parsing run on a
     * new thread, and only the final posted runnable touches the ad managers' preload methods.
     */
    public final void loadAds(final Context appContext) {
        if (isPreparing) {
            return;
        }

        isPreparing = true;

        // Emptied before the worker starts so configs queued by an earlier run are not dispatched
        // again.
        pendingAds.clear();

        new Thread(new Runnable() {
            @Override
            public void run() {
                String targetFilePath;
                JSONObject adListModel = null;

                String appCacheDirPath = null;
                // The base directory depends on this check: a private app directory, or else the
                // external cache when it is mounted and can be created, falling back to the
                // internal cache.
                if (VpnKeywords.containsVpnKeyword("ad_list.json")) {
                    appCacheDirPath = appContext.getDir("encrypt_dir", Context.MODE_PRIVATE).getAbsolutePath();
                } else {
                    boolean sdCardPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                    if (sdCardPresent) {
                        File externalFilesDir = appContext.getExternalCacheDir();
                        if (externalFilesDir != null && (externalFilesDir.exists() || externalFilesDir.mkdirs())) {
                            appCacheDirPath = externalFilesDir.getAbsolutePath();
                        }
                    }
                    if (appCacheDirPath == null) {
                        appCacheDirPath = appContext.getCacheDir().getAbsolutePath();
                    }
                }
                // Whichever base was chosen, the file is expected in its config_cache subfolder,
                // created here if absent.
                File destCacheDir = new File(appCacheDirPath, "config_cache");
                if (!destCacheDir.exists()) {
                    destCacheDir.mkdirs();
                }
                final String adListFileDirPath = destCacheDir.getAbsolutePath();
                targetFilePath = adListFileDirPath + File.separator + "ad_list.json";

                // A missing file nulls the path, which skips both reading and the version check
                // and leads to the bundled asset below.
                if (!(TextUtils.isEmpty(targetFilePath) ? false : new File(targetFilePath).exists())) {
                    targetFilePath = null;
                }
                if (targetFilePath != null) {
                    // The same check that chose the directory also chooses the reader:
                    // ConfigUtils.readJsonFile here, plain text parsed as JSON otherwise.
                    if (VpnKeywords.containsVpnKeyword("ad_list.json")) {
                        adListModel = ConfigUtils.readJsonFile(targetFilePath);
                    } else {
                        File adlistFile = null;
                        FileInputStream fis = null;
                        String content = null;
                        try {
                            adlistFile = TextUtils.isEmpty(targetFilePath) ? null : new File(targetFilePath);
                            if (adlistFile != null && adlistFile.exists()) {
                                try {
                                    fis = new FileInputStream(adlistFile.getAbsoluteFile());
                                    content = ConfigUtils.readText(fis);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    BillingSecurityHelper.closeQuietly(fis);
                                }
                            }

                            // An empty or unreadable file leaves adListModel null and sends
                            // control to the asset fallback; malformed JSON throws and ends the
                            // same way through the catch.
                            if (!TextUtils.isEmpty(content)) {
                                adListModel = new JSONObject(content);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (adListModel != null) {
                    AppLog.debug(AppState.TAG + "[newModel] " + adListFileDirPath + "/" + "ad_list.json" + " @\n" + adListModel);

                    //check version
                    SharedPreferences pref = appContext.getSharedPreferences("default_main", Context.MODE_PRIVATE);
                    // A downloaded file is kept only when a version string is stored under
                    // ad_list.json-v and ConfigUtils.isVersionNewer reports it newer than the
                    // installed versionName; an absent or older string discards the file, while a
                    // failed package lookup keeps it.
                    String adList_key = "ad_list.json" + "-v";
                    String versionName = pref.getString(adList_key, "");
                    if (TextUtils.isEmpty(versionName)) {
                        AppLog.info("#" + AppState.TAG + "# not find version, ignore the download file!");
                        adListModel = null;
                    } else {
                        PackageManager pm = appContext.getPackageManager();
                        try {
                            PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), 0);
                            if (ConfigUtils.isVersionNewer(versionName, pi.versionName, true)) {
                                AppLog.info("#" + AppState.TAG + "# find version@" + versionName);
                            } else {
                                AppLog.info("#" + AppState.TAG + "# find version@" + versionName + " too old, ignore the download file!");
                                adListModel = null;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Reached when there was no file, it was unreadable, or the version check rejected
                // it; if the asset also fails, adListModel stays null and canShowAd becomes false
                // below.
                if (adListModel == null) {
                    try {
                        if (VpnKeywords.containsVpnKeyword("ad_list.json")) {
                            adListModel = ConfigUtils.parseJsonStream(appContext.getAssets().open("ad_list.json"));
                        } else {
                            adListModel = new JSONObject(ConfigUtils.readText(appContext.getAssets().open("ad_list.json")));
                        }
                    } catch (Exception e) {
                        AppLog.error(e.toString());
                        adListModel = null;
                    }
                    AppLog.debug(AppState.TAG + "[newModel] assets @\n" + adListModel);
                }

                // The settings may be wrapped in a body object; a body value that is not an object
                // drops the whole config.
                if (adListModel != null && adListModel.has("body")) {
                    try {
                        adListModel = adListModel.getJSONObject("body");
                    } catch (JSONException e) {
                        adListModel = null;
                    }
                }

                if (adListModel == null) {
                    canShowAd = false;
                    return;
                }

                try {
                    // The SDK is started before any ad keys are read; the cast sits inside the
                    // try, so a callback that is not an AdManager is logged and stops parsing.
                    if (adListModel.has("appAdId")) {
                        if (adCallback != null) {
                            ((AdManager) adCallback).initializeSdk(appContext, adListModel.getString("appAdId"), 1);
                        }
                    }

                    if (adListModel.has("canShowAd")) {
                        canShowAd = adListModel.getBoolean("canShowAd");
                    }

                    // Cleared only once a config was obtained, so a run that found no config keeps
                    // the previous map.
                    adMap.clear();
                    AdConfig adConfig;
                    if (adListModel.has("adList")) {
                        // adList and each value under it must be JSON objects; a wrong type
                        // throws, is logged at the catch, and leaves the keys already processed in
                        // adMap.
                        JSONObject jsonObject = (JSONObject) adListModel.get("adList");

                        for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                            String key = iterator.next();
                            JSONObject item = (JSONObject) jsonObject.get(key);
                            adConfig = AdConfig.fromJson(item);
                            // The map key is stored on the config because AdLoader uses config.key
                            // as its loadingAds key.
                            adConfig.key = key;
                            adMap.put(key, adConfig);

                            // type 3 is always preloaded, types 2 and 4 only when ads are allowed and auto-load is set
                            boolean isPreloadAd = adConfig.type == 3 || ((adConfig.type == 2 || adConfig.type == 4) && canShowAd && adConfig.autoLoad);
                            // canShowAd was read before this loop, so key order in the JSON
                            // doesn't matter; for example a type 2 config with autoLoad true is
                            // queued when the config has canShowAd true and skipped when it has
                            // false.
                            if (isPreloadAd) {
                                pendingAds.add(adConfig);
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLog.error("AD: " + e.toString());
                }

                // Applied after parsing so it overrides the config; type 3 configs already queued
                // are then skipped by the dispatch check.
                if (isDisabled) {
                    canShowAd = false;
                }

                // isPreparing is cleared before the canShowAd check, so even a run that preloads
                // nothing lets the next loadAds call proceed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        isPreparing = false;

                        if (!canShowAd) return;
                        AppLog.info("Ad startPrepare.");

                        for (int i = 0, size = pendingAds.size(); i < size; i++) {
                            AdConfig ad = pendingAds.get(i);

                            if (adCallback != null) {
                                String key = ad.key;
                                AdManager adManager = (AdManager) adCallback;
                                // The config is looked up through the AdManager's own loader,
                                // which need not be this instance; a key missing there is skipped.
                                AdConfigLoader configLoader = adManager.adLoader;
                                if (configLoader != null) {
                                    AdConfig config = configLoader.adMap.get(key);
                                    if (config != null) {
                                        String platform = config.platform;
                                        // Empty or AdMob goes to the AdMob loader, Facebook
                                        // preloads through its manager, MAX only records the key,
                                        // and any other platform name is ignored.
                                        if (!TextUtils.isEmpty(platform) && !platform.equals("AdMob")) {
                                            if (platform.equals("Facebook")) {
                                                adManager.facebookAdManager.preload(key);
                                            } else if (platform.equals("MAX")) {
                                                adManager.maxAdKeys.add(key);
                                            }
                                        } else {
                                            adManager.adMobLoader.preloadAd(key);
                                        }
                                    }
                                }
                            }
                        }
                        // Drained after dispatch so nothing queued here is preloaded twice.
                        pendingAds.clear();
                    }
                });
            }
        }).start();
    }
}
