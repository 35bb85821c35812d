/*
 * Exercises the ad stack under Robolectric through the singleton AdManager. Each test starts only
 * after TestEnv.init and the App's own config load have settled, and tearDown destroys any home
 * screen and resets TestEnv. Config comes from the bundled assets, from a cached ad_list.json, or
 * from the config helper, which puts a parsed AdConfig straight into adLoader.adMap. Rewarded
 * flows go through HomeActivity: typing a prompt and tapping create opens the daily-limit dialog,
 * whose watch card must lead to exactly one ArtResultActivity start. The event counters mean
 * something only in tests that register this object on EventBus.
 */
package com.prirara.alledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import ad.event.InterstitialClosedEvent;
import ad.event.InterstitialLoadedEvent;
import ad.event.RewardedShownEvent;
import ad.provider.AdLoader;
import ad.provider.AdViewListener;
import ad.provider.FacebookAdManager;
import ad.provider.MaxAdManager;
import app.ads.AdManager;
import app.ads.config.AdConfig;
import app.gallery.LoadTimestamp;

import com.diverser.ai.R;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Set;

/** Ads: the config, preloading, the show rules, and a rewarded ad that unlocks a generation. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static final String KEY = "KEY_AD_VIDEO_REWARD";
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> home;
    /**
     * Counts RewardedShownEvent posts received while this object is registered.
     */
    private int closedEvents;
    /**
     * The cached-config test expects 2 loads, one for each preloaded INT ad, and no closes.
     */
    private int interstitialsLoaded;
    private int interstitialsClosed;

    @Subscribe
    public void onEvent(RewardedShownEvent event) {
        closedEvents++;
    }

    @Subscribe
    public void onEvent(InterstitialLoadedEvent event) {
        interstitialsLoaded++;
    }

    @Subscribe
    public void onEvent(InterstitialClosedEvent event) {
        interstitialsClosed++;
    }

    @Before
    public void setUp() {
        TestEnv.init(app);
        // Tests begin only once isPreparing is false, so adMap already holds the startup config.
        TestEnv.waitFor(() -> !AdManager.getInstance().adLoader.isPreparing); // the App's own load
    }

    @After
    public void tearDown() {
        // The default EventBus is global, so unregistering keeps one test's events out of the next
        // test's counters.
        EventBus.getDefault().unregister(this);
        if (home != null) {
            home.pause().stop().destroy();
        }
        TestEnv.reset();
    }

    /** Home with its lists loaded, a prompt typed and "create" tapped by an unpaid user. */
    private View limitDialog() {
        // setup drives the activity to resumed; the controller is kept in home so tearDown can
        // destroy it.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity h = home.get();
        // Waits for all three lists so that the create tap acts on a fully loaded home.
        TestEnv.waitFor(() -> !h.styleAdapter.getData().isEmpty() && !h.modelAdapter.getData().isEmpty()
                && !h.animeStyleAdapter.getData().isEmpty());
        ((EditText) h.findViewById(R.id.et_prompt)).setText("a red fox in the snow");
        return tapCreate(h);
    }

    /** "create" tapped on an open home: the daily-limit dialog's view. */
    private static View tapCreate(HomeActivity h) {
        // the generation this dialog leads to comes after the 500 ms double-tap guard, as a user's would
        LoadTimestamp.timestamp = 0;
        h.findViewById(R.id.ll_bottom_create).performClick();
        // The limit dialog is found as the fragment tagged opt, and the wait covers it being added
        // after the click returns.
        TestEnv.waitFor(() -> h.getSupportFragmentManager().findFragmentByTag("opt") != null);
        return h.getSupportFragmentManager().findFragmentByTag("opt").requireView();
    }

    private static AdConfig config(AdManager m, String key, String json) throws Exception {
        // This skips the server: the parsed config gets its key set by hand and is put straight
        // into adMap.
        AdConfig c = AdConfig.fromJson(new JSONObject(json));
        c.key = key;
        m.adLoader.adMap.put(key, c);
        return c;
    }

    private AdManager loadConfig(boolean testMode) {
        // Clearing the singleton makes getInstance build a fresh manager, so init loads the config
        // from scratch.
        AdManager.instance = null;
        AdManager m = AdManager.getInstance().setTestModeEnabled(testMode);
        m.init(app, null);
        TestEnv.waitFor(() -> !m.adLoader.isPreparing);
        return m;
    }

    @Test
    public void watchingAnAdStartsTheGeneration() {
        AdLoader admob = AdManager.getInstance().adMobLoader;
        // The startup preload must hold a loaded rewarded ad for KEY, with nothing still loading,
        // before the dialog opens.
        TestEnv.waitFor(() -> admob.loadedAds.get(KEY) instanceof RewardedVideoAd
                && ((RewardedVideoAd) admob.loadedAds.get(KEY)).isLoaded() && admob.loadingAds.isEmpty());
        View dialog = limitDialog();
        HomeActivity h = home.get();

        dialog.findViewById(R.id.cardWatchAnAd).performClick();

        // The loading dialog is up as soon as the click returns, while the ad plays.
        assertTrue(h.loadingDialog.isShowing());
        // the watched ad closes, is replaced, and the dialog goes; the ad closed before the result
        // came: the result screen opens with it, once
        resultOpensOnceAndTheDialogGoes(h);
        assertFalse(admob.isShowing);

        // with two ads preloaded in a list, the first one is shown
        AdManager.getInstance().adLoader.adMap.get(KEY).preloadCount = 2;
        admob.preloadAd(KEY);
        TestEnv.waitFor(() -> admob.loadedAds.get(KEY) instanceof ArrayList
                && ((ArrayList<?>) admob.loadedAds.get(KEY)).size() == 2 && admob.loadingAds.isEmpty());
        tapCreate(h).findViewById(R.id.cardWatchAnAd).performClick();
        // isShowing is already true after the click, so the first listed ad was shown without
        // waiting for a load.
        assertTrue(admob.isShowing);
        resultOpensOnceAndTheDialogGoes(h);
    }

    @Test
    public void watchAnAdOnlyWhenItsPlatformHasOneReady() throws Exception {
        View watch = limitDialog().findViewById(R.id.cardWatchAnAd);
        HomeActivity h = home.get();
        AdConfig reward = AdManager.getInstance().adLoader.adMap.get(KEY);
        String noAds = app.getString(R.string.hint_no_ads);

        // With the Unity platform, the click ends in the hint_no_ads toast.
        reward.platform = "Unity";
        watch.performClick();
        assertEquals(noAds, ShadowToast.getTextOfLatestToast());

        reward.platform = "MAX";
        reward.id = "max-reward";
        ShadowToast.reset();
        watch.performClick(); // none loaded yet: the MAX ad is created and loads
        assertEquals(noAds, ShadowToast.getTextOfLatestToast());
        // With no ad to show, the loading dialog is never created at all, not merely hidden.
        assertNull(h.loadingDialog);
        MaxAdManager max = AdManager.getInstance().maxAdManager;
        TestEnv.waitFor(() -> max.canShow(KEY));

        watch.performClick();
        assertTrue(max.showing);
        assertTrue(h.loadingDialog.isShowing());
        resultOpensOnceAndTheDialogGoes(h);

        reward.platform = "Facebook";
        reward.id = "fb-reward";
        // The earlier dialog closed along with the result, so create is tapped again to get a
        // fresh watch card.
        watch = tapCreate(h).findViewById(R.id.cardWatchAnAd);
        watch.performClick(); // none loaded yet: the Facebook ad is preloaded
        FacebookAdManager fb = AdManager.getInstance().facebookAdManager;
        TestEnv.waitFor(() -> fb.canShow(KEY));
        watch.performClick();
        assertTrue(fb.showing);
        resultOpensOnceAndTheDialogGoes(h);
    }

    private static void resultOpensOnceAndTheDialogGoes(HomeActivity h) {
        TestEnv.waitFor(() -> h.getSupportFragmentManager().findFragmentByTag("opt") == null
                && shadowOf(h).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the start, so a null after three idle seconds proves no
        // second result screen opened.
        assertEquals(ArtResultActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(h).getNextStartedActivity());
    }

    @Test
    public void cachedConfigOnlyWhenNewerThanTheAppAndPreloadByType() throws Exception {
        // The config cache lives in the external cache dir when storage is mounted and that dir
        // exists, and in the internal cache otherwise.
        File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        File file = new File(base, "config_cache/ad_list.json");
        file.getParentFile().mkdirs();
        // org.json accepts these single-quoted keys and strings. INT asks for two preloaded ads,
        // while INT_OFF has no autoLoad.
        Files.writeString(file.toPath(), "{'body':{'canShowAd':true,'adList':{"
                + "'FB':{'adId':'fb-cfg','adType':3,'adPlatform':'Facebook'},"
                + "'MX':{'adId':'mx-cfg','adType':3,'adPlatform':'MAX'},"
                + "'INT':{'adId':'int-1','adType':2,'autoLoad':true,'adPreloadCount':2},"
                + "'INT_OFF':{'adId':'int-2','adType':2},"
                + "'NATIVE':{'adId':'native-1','adType':4,'autoLoad':true},"
                + "'BANNER':{'adId':'banner-1','adType':1,'autoLoad':true}}}}");
        android.content.SharedPreferences prefs = app.getSharedPreferences("default_main", 0);
        EventBus.getDefault().register(this);

        // The stored cache version decides: 0.9 leaves only the assets' KEY, while 1.1 takes every
        // entry of the file.
        prefs.edit().putString("ad_list.json-v", "0.9").commit();
        assertEquals(Set.of(KEY), loadConfig(false).adLoader.adMap.keySet()); // older: assets

        prefs.edit().putString("ad_list.json-v", "1.1").commit();
        AdManager m = loadConfig(false);
        AdLoader admob = m.adMobLoader;
        assertEquals(Set.of("FB", "MX", "INT", "INT_OFF", "NATIVE", "BANNER"), m.adLoader.adMap.keySet());
        TestEnv.waitFor(() -> admob.loadedAds.get("INT") instanceof ArrayList
                && ((ArrayList<?>) admob.loadedAds.get("INT")).size() == 2
                && admob.loadedAds.get("NATIVE") instanceof NativeExpressAdView && admob.loadingAds.isEmpty());
        // FB is type 3 with no autoLoad, yet a Facebook rewarded ad still preloads for it.
        assertTrue(m.facebookAdManager.loadedAds.get("FB") instanceof com.facebook.ads.RewardedVideoAd);
        // Only INT and NATIVE reach AdMob's loadedAds: INT_OFF lacks autoLoad, and BANNER, type 1,
        // is left out even though autoLoad is true.
        assertEquals(Set.of("INT", "NATIVE"), admob.loadedAds.keySet());
        assertEquals(2, interstitialsLoaded);
        assertEquals(0, interstitialsClosed);

        AdManager off = loadConfig(true); // ads turned off: nothing shows, nothing preloads
        assertFalse(off.adLoader.canShowAd);
        assertTrue(off.adMobLoader.loadedAds.isEmpty() && off.facebookAdManager.loadedAds.isEmpty());
    }

    @Test
    public void nativeExpressRetriesWithAGrowingDelay() throws Exception {
        AdManager m = AdManager.getInstance();
        config(m, "NATIVE", "{'adId':'native-2','adType':4}");
        AdLoader admob = m.adMobLoader;
        NativeExpressAdView view = (NativeExpressAdView) admob.loadAd("NATIVE");
        for (int failures = 1; failures <= 2; failures++) {
            assertSame(view, admob.loadingAds.get("NATIVE"));
            // Failure code 3 clears NATIVE from loadingAds and queues a retry on the main looper.
            new AdViewListener(admob, view).onAdFailedToLoad(3);
            long delay = 1000L << failures; // 2 s, then 4 s
            // Idling one millisecond short of the delay shows the retry has not run yet;
            // runOneTask then runs it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay - 1));
            assertTrue(admob.loadingAds.get("NATIVE") == null && admob.loadedAds.get("NATIVE") == null);
            shadowOf(Looper.getMainLooper()).runOneTask(); // the retry, before its ad loads
            Object retried = admob.loadingAds.get("NATIVE");
            // Each retry builds a new NativeExpressAdView, so the next round's failure is reported
            // on that new view.
            assertTrue(retried instanceof NativeExpressAdView && retried != view);
            view = (NativeExpressAdView) retried;
        }
    }

    @Test
    public void rewardedAdsKeptInAListShowAndLoadAgainAfterClosing() throws Exception {
        AdManager m = AdManager.getInstance();
        config(m, "FB", "{'adId':'fb-list','adType':3,'adPlatform':'Facebook','adPreloadCount':2}");
        config(m, "MX", "{'adId':'mx-list','adType':3,'adPlatform':'MAX','adPreloadCount':2}");
        FacebookAdManager fb = m.facebookAdManager;
        MaxAdManager max = m.maxAdManager;
        // The second round proves that closing the shown ads starts loading them again.
        for (int round = 1; round <= 2; round++) {
            TestEnv.waitFor(() -> fb.canShow("FB") && max.canShow("MX"));
            assertTrue(fb.loadedAds.get("FB") instanceof ArrayList && max.loadedAds.get("MX") instanceof ArrayList);
            assertTrue(fb.show("FB"));
            assertTrue(max.show("MX"));
            TestEnv.waitFor(() -> !fb.showing && !max.showing);
        }
    }

    @Test
    public void rewardedGatingByEntryCountAndResetTime() throws Exception {
        EventBus.getDefault().register(this);
        AdManager m = AdManager.getInstance();
        config(m, "FB", "{'adId':'fb-gate','adType':3,'adPlatform':'Facebook','adActiveCount':2}");
        config(m, "MX", "{'adId':'mx-gate','adType':3,'adPlatform':'MAX','adResetTime':5}");
        FacebookAdManager fb = m.facebookAdManager;
        MaxAdManager max = m.maxAdManager;

        assertFalse(fb.canShow("FB")); // entry 0 of every 3rd: refused before any load
        assertTrue(fb.loadedAds.isEmpty());
        // adStats is set directly to choose the entry count: with adActiveCount 2, the counts 0
        // and 5 are refused and 4 passes.
        fb.adStats.get("FB").put("EnterCount", 4L);
        assertFalse(fb.canShow("FB")); // entry passes, no ad yet: one loads
        TestEnv.waitFor(() -> fb.canShow("FB") && max.canShow("MX"));
        fb.adStats.get("FB").put("EnterCount", 5L);
        assertFalse(fb.canShow("FB"));

        long now = System.currentTimeMillis();
        // Here adResetTime 5 behaves as minutes: a first show 4 minutes ago is refused, and one 6
        // minutes ago is allowed.
        max.adStats.get("MX").put("AdFirstShowTime", now - 4 * 60000);
        assertFalse(max.canShow("MX"));
        max.adStats.get("MX").put("AdFirstShowTime", now - 6 * 60000);
        assertTrue(max.canShow("MX"));
        // Showing restamps AdFirstShowTime to now or later and posts RewardedShownEvent once, seen
        // as closedEvents 1 while the ad still shows.
        assertTrue(max.show("MX"));
        assertTrue(max.showing);
        assertTrue(max.adStats.get("MX").get("AdFirstShowTime") >= now);
        assertEquals(1, closedEvents);
        // The test ends only after the MAX ad has closed.
        TestEnv.waitFor(() -> !max.showing);
    }
}
