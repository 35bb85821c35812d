/*
 * Lazily created singleton that wires up the ad system: init builds one shared AdConfigLoader,
 * points its callback back here and hands it to each provider manager. It then starts loading on a
 * main-thread handler and registers the loader with the app-wide state notifier. init reads
 * testMode only once, so setTestModeEnabled must come before init to switch ads off.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import ad.config.AdConfigLoader;
import ad.provider.AdLoader;
import ad.provider.FacebookAdManager;
import ad.provider.MaxAdManager;
import app.core.AppState;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

// 广告总管
public class AdManager implements AdConfigLoader.AdCallback {
    public static AdManager instance;
    public AdConfigLoader adLoader;
    public AdLoader adMobLoader;
    public FacebookAdManager facebookAdManager;
    public MaxAdManager maxAdManager;
    public boolean testMode;
    public ArrayList<String> testDeviceIds = new ArrayList<>();
    /**
     * Keys of the MAX ads that the config asked to preload.
     */
    public ArrayList<String> maxAdKeys = new ArrayList<>();

    public AdManager setTestModeEnabled(boolean testMode) {
        this.testMode = testMode;
        return this;
    }

    /**
     * Turns ads off for the rest of the session, as test mode does at init.
     */
    public void disableAd() {
        // Before init there is no loader, so this does nothing then; a later init builds a new
        // loader, so this setting does not carry over to it.
        if (adLoader != null) {
            adLoader.isDisabled = true;
            adLoader.canShowAd = false;
        }
    }

    // 初始化逻辑
    public void init(Context context, AdSize adSize) {
        adLoader = new AdConfigLoader();
        adLoader.adCallback = this;
        // 测试模式
        if (testMode) {
            adLoader.isDisabled = true;
            adLoader.canShowAd = false;
        }
        // The banner width is the screen width in px divided by density, rounded to whole dp by
        // adding 0.5. For example, 1080 px at density 3.0 gives 360 dp, and the 320x50 ratio then
        // gives a height of 56 by integer division.
        adMobLoader = new AdLoader(adLoader);

        // ->获取屏幕宽度(dp)
        int densityDpi = (int) (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / context.getResources().getDisplayMetrics().density + 0.5f);
        // 横幅按 320x50 的比例
        adMobLoader.adSize = new AdSize(densityDpi, (densityDpi * 50) / 320);
        facebookAdManager = new FacebookAdManager(adLoader);
        maxAdManager = new MaxAdManager(adLoader);

        adLoader.context = context;
        adLoader.handler = new Handler(Looper.getMainLooper());
        adLoader.loadAds(adLoader.context);

        // 注册监听
        if (AppState.instance == null) {
            synchronized (AppState.class) {
                if (AppState.instance == null) {
                    AppState.instance = new AppState();
                }
            }
        }
        AppState.instance.notifier.addObserver(adLoader);
    }

    // 初始化sdk
    public void initializeSdk(Context context, String adAppId, int adPlatform) {
        // Only platform code 1 initializes the MobileAds SDK; any other value leaves this a no-op.
        if (adPlatform == 1) { // AdMob
            MobileAds.initialize(context, adAppId);
        }
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }
}
