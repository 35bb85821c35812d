package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.WindowManager;

import ad.config.AdConfigLoader;
import ad.provider.AdLoader;
import ad.provider.FacebookAdManager;
import ad.provider.MaxAdManager;
import app.core.AppState;

import c.e.b.a.a.e_2;
import c.e.b.a.c.b_2;
import app.net.load.fa;
import app.net.load.h1;
import app.net.load.jy1;
import app.net.load.la;
import app.net.load.py1;
import app.net.load.sy1;
import app.net.load.vz1;
import app.net.load.w0;
import app.net.load.z;

import java.util.ArrayList;

// 广告总管
public class AdManager implements AdConfigLoader.AdCallback {
    /**
     * Lazily created singleton; see getInstance.
     */
    public static AdManager instance;
    public AdConfigLoader adLoader;
    public AdLoader requestConfigurator;
    public FacebookAdManager eventTracker;
    public MaxAdManager responseHandler;
    public boolean testMode;
    public ArrayList<String> testDeviceIds = new ArrayList<>();

    // 初始化逻辑
    public void init(Context context, e_2 adSize) {
        // The loader is created first because every helper below takes it in its constructor.
        adLoader = new AdConfigLoader();
        adLoader.callback = this;
        // 测试模式
        if (testMode) {
            // Test mode also turns ads off.
            adLoader.testMode = true;
            adLoader.adsEnabled = false;
        }
        requestConfigurator = new AdLoader(adLoader);

        // ->获取屏幕宽度(dp)
        int densityDpi = (int) (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / context.getResources().getDisplayMetrics().density + 0.5f);
        // 横幅按 320x50 的比例
        requestConfigurator.adSize = new e_2(densityDpi, (densityDpi * 50) / 320);
        eventTracker = new FacebookAdManager(adLoader);
        responseHandler = new MaxAdManager(adLoader);

        // The context and a main-thread handler are set before loadAds runs.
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
        // The loader observes app state changes; AppState is created here if it does not exist
        // yet.
        AppState.instance.observable.addObserver(adLoader);
    }

    // 初始化sdk
    public void initializeSdk(Context context, String adAppId, int adPlatform) {
        // Only adPlatform 1 does anything; other values return without setup.
        int available = 1;
        if (adPlatform == 1) { // AdMob
            z settingManager = z.b();
            synchronized (z.b) {
                // Setup runs only while c_4 is unset, and the lock stops concurrent calls from
                // setting it up twice.
                if (settingManager.c_4 == null) {
                    // A null context throws only when setup is still pending.
                    if (context == null) {
                        throw new IllegalArgumentException("Context cannot be null.");
                    }
                    try {
                        fa.o5(context, adAppId);
                        jy1 clientFactory = sy1.a.c_4;
                        (settingManager.c_4 = (vz1) new py1(clientFactory, context).b(context, false)).g4(new la());
                        settingManager.c_4.a();
                        vz1 adsSettingManager = settingManager.c_4;
                        Runnable runnable = () -> settingManager.a(context);
                        adsSettingManager.r3(adAppId, new b_2<>(runnable));
                        h1.a(context);
                        w0<Boolean> firstFlag = h1.y2;
                        // available becomes 0 if either flag is true, and that only causes a log
                        // message.
                        if (!sy1.a.g.a(firstFlag).booleanValue()) {
                            w0<Boolean> secondFlag = h1.z2;
                            if (!sy1.a.g.a(secondFlag).booleanValue()) {
                                available = 0;
                            }
                        } else {
                            available = 0;
                        }
                        if (available == 0) {
                            c.e.b.a.a.p.a.B2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        }
                    } catch (RemoteException e) {
                        // RemoteException is logged, not rethrown, and c_4 may already be
                        // assigned.
                        c.e.b.a.a.p.a.q2("MobileAdsSettingManager initialization failed", e);
                    }
                }
            }
        }
    }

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
