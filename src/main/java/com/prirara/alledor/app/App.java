/*
 * Application class that, on creation, opens a greenDAO session over a local SQLite file, installs
 * a logger adapter that drops all output, and configures and connects the shared BillingManager.
 * It registers itself as a billing setup listener, and its onStart and onRefresh callbacks start
 * ads only when the user has neither a VIP nor a lifetime subscription. Ads also start at once
 * when the Google Play services check fails. Ad startup goes through initAds, whose initStarted
 * flag lets AdManager init run once however many of these paths fire. The static instance and
 * daoSession fields are filled during onCreate and read from elsewhere.
 */
package com.prirara.alledor.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.common.GoogleApiAvailability;
import app.gallery.db.GalleryDbHelper;
import app.gallery.db.DaoSession;
import app.ads.AdManager;
import app.billing.BillingManager;
import app.billing.listener.BillingListener;

import com.android.billingclient.api.BillingClient;
import com.prirara.alledor.db.MyGalleryDao;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import startup.Initializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class App extends MultiDexApplication implements BillingListener {

  /**
   * Assigned first thing in onCreate, so it is non-null for code running during or after
   * application creation.
   */
  public static App instance;
  /**
   * Stays null until initDatabase has run in onCreate.
   */
  public static DaoSession daoSession;

  /**
   * Set before AdManager init is called, so a later call from onStart, onRefresh or initBilling
   * returns early instead of initializing ads again.
   */
  public boolean initStarted;

  @Override public void onStart() {
    if (!hasSubscription()) {
      initAds();
    }
  }

  /**
   * Fills the singleton's public fields (context, product IDs, key, callback) before building the
   * client and calling startConnection, so the connection's state listener works with a fully
   * configured manager.
   */
  public final void initBilling() {
    Context context = getApplicationContext();
    ArrayList<String> skuList = new ArrayList<>();
    skuList.add("sub_pro_week");
    skuList.add("sub_pro_month");
    BillingManager billingManager = BillingManager.getInstance();
    billingManager.context = context;
    billingManager.debug = false;
    billingManager.publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    billingManager.callback = null;
    billingManager.skuList = skuList;
    (billingManager.billingClient = BillingClient.newBuilder(context).setListener(billingManager)
        .enablePendingPurchases().build()).startConnection(billingManager.stateListener);
    BillingManager.getInstance().addSetupListener(this);

    // Google Play services missing: start ads right away
    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != 0) {
      initAds();
    }
  }

  /**
   * Registers only MyGalleryDao in the config map, so this session serves that one table; Session
   * identity scope makes repeated loads of the same key return the same cached object within the
   * session.
   */
  public final void initDatabase() {
    GalleryDbHelper helper = new GalleryDbHelper(this, "ai_art.db");
    SQLiteDatabase database = helper.getWritableDatabase();
    StandardDatabase db = new StandardDatabase(database);
    Map daoConfigMap = new HashMap<>();
    daoConfigMap.put(MyGalleryDao.class,
        new DaoConfig(db, (Class) MyGalleryDao.class));
    daoSession = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
  }

  @Override public void onRefresh() {
    if (!hasSubscription()) {
      initAds();
    }
  }

  public final void initAds() {
    if (initStarted) {
      return;
    }
    initStarted = true;
    AdManager.getInstance().init(this, null);
  }

  public final void initConfig() {
    PrettyFormatStrategy configuration = PrettyFormatStrategy.newBuilder().showThreadInfo(false).build();
    AndroidLogAdapter logAdapter = new AndroidLogAdapter(configuration) {
      // Returns false for every priority and tag, so no Logger call through this adapter prints
      // anything.
      @Override public boolean isLoggable(int integer, String string) {
        return false;
      }
    };
    Logger.addLogAdapter(logAdapter);
  }

  /**
   * True when either flag is set, e.g. a lifetime purchase with no active VIP subscription still
   * counts and skips ads.
   */
  public boolean hasSubscription() {
    return BillingManager.getInstance().isVip() || BillingManager.getInstance().isLifetime();
  }

  @Override public void onCreate() {
    super.onCreate();

    instance = this;
    Initializer.with(null).setEnabled(false);
    // The database is set up before billing starts, so daoSession already exists when billing or
    // ad callbacks arrive.
    initDatabase();
    initConfig();
    initBilling();
  }
}
