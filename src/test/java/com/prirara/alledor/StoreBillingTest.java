/*
 * Tests BillingManager together with StoreActivity. The cases cover buying from the limit dialog,
 * how purchase updates become errors, updates, restores, acknowledgements or consumptions, what
 * setup's purchase query stores and whether it starts ads, and expiry worked out from network
 * time. Purchases are signed inside the test with a generated RSA key. useTestKeyAndClient points
 * the manager at that key and at FakeClient; a test that skips it keeps the app's own key.
 * Recorder appends listener callbacks to told, FakeClient appends client calls to calls, and the
 * assertions compare both lists in order.
 */
package com.prirara.alledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import app.ads.AdManager;
import app.billing.BillingManager;
import app.billing.ExpiryCallback;
import app.billing.ExpiryCheckListener;
import app.billing.ExpiryTimeCallback;
import app.billing.SkuDetailsCallback;
import app.billing.listener.LifecycleListener;
import app.billing.listener.PurchaseListener;
import app.util.BillingSecurityHelper;

import com.android.billingclient.api.*;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.diverser.ai.R;
import com.prirara.alledor.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Store and billing: buying from the store, and the purchase, query and expiry rules. */
@RunWith(RobolectricTestRunner.class)
public class StoreBillingTest {

    /**
     * A 2048-bit RSA pair made once for the whole class in the static block; any failure surfaces
     * as ExceptionInInitializerError.
     */
    private static final KeyPair KEYS;
    /**
     * One OK BillingResult reused for every successful response.
     */
    private static final BillingResult OK = result(BillingResponseCode.OK);

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KEYS = generator.generateKeyPair();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private final App app = (App) RuntimeEnvironment.getApplication();
    private final List<String> told = new ArrayList<>();
    private final FakeClient client = new FakeClient();
    private BillingManager billing;
    private ActivityController<HomeActivity> home;
    private ActivityController<StoreActivity> store;

    @Before
    public void setUp() {
        TestEnv.init(app);
        // Waits for the ad load the App starts itself to finish, so ad flags read later are not
        // changed by it mid-test.
        TestEnv.waitFor(() -> !AdManager.getInstance().adLoader.isPreparing); // the App's own ad load
        billing = BillingManager.getInstance();
        billing.addPurchaseListener(new Recorder());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : new ActivityController<?>[] {store, home}) {
            if (c != null) {
                c.pause().stop().destroy();
            }
        }
        TestEnv.reset();
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /** A purchase signed with the test's own key. */
    private static Purchase purchase(String sku, String token) throws Exception {
        // The purchase JSON carries productId, purchaseToken, purchaseTime and acknowledged false;
        // the signature is SHA1withRSA over its bytes, Base64-encoded, and is checked against the
        // manager's publicKey.
        String json = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\",\"purchaseTime\":1,\"acknowledged\":false}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(KEYS.getPrivate());
        signer.update(json.getBytes());
        return new Purchase(json, Base64.getEncoder().encodeToString(signer.sign()));
    }

    private void useTestKeyAndClient() {
        // getEncoded gives the public key in X.509 form, which is stored as Base64 text.
        billing.publicKey = Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
        billing.billingClient = client;
    }

    /**
     * Reads a value stored through BillingSecurityHelper, with defaultValue returned when the key
     * is absent.
     */
    private Object stored(String key, Object defaultValue) {
        return BillingSecurityHelper.getValue(app, key, defaultValue);
    }

    @Test
    public void buyingFromTheLimitDialogClosesStoreAndAds() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity h = home.get();
        // Waits for all three lists so the create click can go ahead.
        TestEnv.waitFor(() -> !h.styleAdapter.getData().isEmpty() && !h.modelAdapter.getData().isEmpty()
                && !h.animeStyleAdapter.getData().isEmpty());
        ((EditText) h.findViewById(R.id.et_prompt)).setText("a castle on a hill");
        h.findViewById(R.id.ll_bottom_create).performClick();
        // For a user without a subscription, create opens the limit dialog, whose fragment tag is
        // "opt".
        TestEnv.waitFor(() -> h.getSupportFragmentManager().findFragmentByTag("opt") != null);
        h.getSupportFragmentManager().findFragmentByTag("opt").requireView()
                .findViewById(R.id.cardViewPremium).performClick();
        Intent opened = shadowOf(h).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), opened.getComponent().getClassName());
        store = Robolectric.buildActivity(StoreActivity.class, opened).setup();
        StoreActivity s = store.get();

        // The weekly plan starts selected; tapping yearly moves the selection and shows the trial
        // text.
        assertTrue(s.weekItem.isSelected());
        s.findViewById(R.id.year_item).performClick();
        assertTrue(s.yearItem.isSelected() && !s.weekItem.isSelected());
        assertEquals(s.getString(R.string.pro_start_trial), s.subsText.getText().toString());
        // With billing not ready, the subscribe button opens the purchase dialog, and each of its
        // two buttons must close it.
        for (int button : new int[] {R.id.simple_button_negative, R.id.simple_button_positive}) {
            s.findViewById(R.id.subs_btn).performClick(); // billing is not ready
            Dialog iap = ShadowDialog.getLatestDialog();
            assertEquals(s.getString(R.string.label_google_purchase_title),
                    ((TextView) iap.findViewById(R.id.simple_dialog_title)).getText().toString());
            assertEquals(s.getString(R.string.hint_google_purchase_message),
                    ((TextView) iap.findViewById(R.id.simple_dialog_message)).getText().toString());
            iap.findViewById(button).performClick();
            assertFalse(iap.isShowing());
        }

        // billing connects: the subscriptions' details arrive, the yearly one is bought
        useTestKeyAndClient();
        // A second Recorder registered as a VIP listener produces the "vip active" and "vip"
        // entries.
        billing.vipListeners.add(new Recorder());
        // The subscription details are handed straight to SkuDetailsCallback, as if the query had
        // answered.
        new SkuDetailsCallback(billing).onSkuDetailsResponse(OK,
                List.of(new SkuDetails("{\"productId\":\"sub_pro_month\",\"type\":\"subs\"}")));
        s.findViewById(R.id.subs_btn).performClick();
        // The yearly choice buys the product with id sub_pro_month, and that id is recorded in the
        // extras.
        assertEquals("sub_pro_month", billing.extras.getString("product_id"));
        // The signed purchase is delivered the way the store would deliver it after the billing
        // flow.
        billing.onPurchasesUpdated(OK, List.of(purchase("sub_pro_month", "t-year")));

        assertEquals(List.of("launch", "ack t-year"), client.calls);
        // The restore is reported first, then the VIP listener's onError and then its onConnected,
        // which Recorder names as they stand.
        assertEquals(List.of("restored sub_pro_month", "vip active", "vip"), told);
        assertTrue(app.hasSubscription());
        assertEquals(s.getString(R.string.congratulations), ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
        // Ads must be switched off once the subscription is active.
        assertFalse(AdManager.getInstance().adLoader.canShowAd);
        // the restore's RefreshEvent closes the limit dialog and starts the generation
        assertTrue(h.loadingDialog.isShowing());
        TestEnv.waitFor(() -> h.getSupportFragmentManager().findFragmentByTag("opt") == null);
    }

    @Test
    public void refusedOrCanceledPurchaseIsAnError() throws Exception {
        // The purchase is signed with the test key, so it cannot verify against the App's
        // different key and is reported as an error, just as the cancel is; nothing reaches the
        // client.
        billing.billingClient = client; // App's placeholder key stays
        billing.onPurchasesUpdated(OK, List.of(purchase("sub_pro_week", "t1")));
        billing.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        assertEquals(List.of("error", "error"), told);
        assertFalse(app.hasSubscription());
        assertTrue(client.calls.isEmpty());
    }

    @Test
    public void lifetimeIsKeptAndConsumablesAreConsumed() throws Exception {
        useTestKeyAndClient();
        // pro_lifetime is kept, so it is not consumed, lifetime is set, VIP stays off and the app
        // counts it as a subscription; coins_100 is consumed by its token, and neither purchase is
        // acknowledged.
        billing.onPurchasesUpdated(OK, List.of(purchase("pro_lifetime", "t1"), purchase("coins_100", "t2")));
        assertEquals(List.of("updated pro_lifetime", "updated coins_100"), told);
        assertEquals(List.of("consume t2"), client.calls);
        assertTrue(billing.isLifetime() && !billing.isVip() && app.hasSubscription());
    }

    @Test
    public void setupQueriesPurchasesAndSetsAds() throws Exception {
        useTestKeyAndClient();
        // initStarted is cleared so the test can read afterwards whether setup started ads.
        app.initStarted = false;
        // Only subscriptions are owned; the inapp query gets an empty list from getOrDefault.
        client.owned.put(BillingClient.SkuType.SUBS, List.of(purchase("sub_pro_week", "t1")));
        billing.stateListener.onBillingSetupFinished(OK);
        // Setup queries inapp and then subs, acknowledges the unacknowledged subscription, and
        // then asks for details of two subscription ids.
        assertEquals(List.of("query inapp", "query subs", "ack t1", "details [sub_pro_week, sub_pro_month]"),
                client.calls);
        assertTrue(billing.isVip() && (Boolean) stored("key_vip_active", false));
        assertEquals("sub_pro_week", stored("key_vip_sku", ""));
        assertFalse(app.initStarted); // refreshed, a subscriber: no ads

        // With nothing owned, a second setup must clear VIP; reading the flag with a default of
        // true proves false was actually written, and ads then start.
        client.owned.clear();
        billing.stateListener.onBillingSetupFinished(OK);
        assertFalse(billing.isVip() || (Boolean) stored("key_vip_active", true));
        assertTrue(app.initStarted); // the subscription is gone: ads start
        TestEnv.waitFor(() -> !AdManager.getInstance().adLoader.isPreparing);

        app.initStarted = false;
        // BILLING_UNAVAILABLE must clear the stored account, set the expiry time to 0 and start
        // ads.
        BillingSecurityHelper.putValue(app, "key_account_google", "account");
        BillingSecurityHelper.putValue(app, "key_vip_expired_time", 5L);
        billing.stateListener.onBillingSetupFinished(result(BillingResponseCode.BILLING_UNAVAILABLE));
        assertEquals("", BillingSecurityHelper.getGoogleAccount(app));
        assertEquals(0L, stored("key_vip_expired_time", -1L));
        assertTrue(app.initStarted);
        TestEnv.waitFor(() -> !AdManager.getInstance().adLoader.isPreparing);
    }

    @Test
    public void expiryFromTheNetworkTime() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, so the times carry no leftover seconds or milliseconds.
        c.clear();
        c.set(2023, Calendar.JANUARY, 10, 12, 0);
        long bought = c.getTimeInMillis();
        c.set(2023, Calendar.MARCH, 20);
        long now = c.getTimeInMillis();
        c.set(2023, Calendar.APRIL, 13); // Feb 11, Mar 12, then Apr 13: a month and a day each
        long expiry = c.getTimeInMillis();

        // A network time of 0 counts as no time and stores nothing; a real time stores the first
        // period end after it, counted forward from the purchase time.
        ExpiryTimeCallback next = new ExpiryTimeCallback(new ExpiryCallback(billing, null), bought, 1);
        next.onTimeReceived(0); // no time: nothing stored
        assertEquals(0L, stored("key_vip_expired_time", 0L));
        next.onTimeReceived(now);
        assertEquals(expiry, stored("key_vip_expired_time", 0L));

        BillingSecurityHelper.putValue(app, "key_account_google", "account");
        // The check keeps the account while the time equals the expiry, and clears both the
        // account and the expiry once the time is past it by even 1 ms.
        new ExpiryCheckListener(billing, expiry).onTimeReceived(expiry);
        assertEquals("account", BillingSecurityHelper.getGoogleAccount(app));
        new ExpiryCheckListener(billing, expiry).onTimeReceived(expiry + 1);
        assertEquals("", BillingSecurityHelper.getGoogleAccount(app));
        assertEquals(0L, stored("key_vip_expired_time", -1L));
    }

    /** Records what the purchase and VIP listeners are told. */
    private class Recorder implements PurchaseListener, LifecycleListener {
        /**
         * Each callback appends a fixed string; onError writes "vip active" and onConnected writes
         * "vip".
         */
        public void onPurchaseUpdated(Purchase p, Bundle b) { told.add("updated " + p.getSkus().get(0)); }
        public void onPurchaseRestored(Purchase p, Bundle b) { told.add("restored " + p.getSkus().get(0)); }
        public void onDisconnected() { told.add("disconnected"); }
        public void onBillingError(Bundle b) { told.add("error"); }
        public void onConnected() { told.add("vip"); }
        public void onError() { told.add("vip active"); }
    }

    /** A connected store: answers purchase queries from owned, records the rest. */
    private static class FakeClient extends BillingClient {
        /**
         * Purchases owned per sku type; a missing type gives the async query an empty list but
         * passes null to the sync queryPurchases.
         */
        final Map<String, List<Purchase>> owned = new HashMap<>();
        final List<String> calls = new ArrayList<>();

        /**
         * Reports ready and supported for every check, so the manager never waits on a connection.
         */
        public boolean isReady() { return true; }
        public int getConnectionState() { return 2; }
        public BillingResult isFeatureSupported(String feature) { return OK; }
        public BillingResult launchBillingFlow(Activity a, BillingFlowParams p) { calls.add("launch"); return OK; }
        public Purchase.PurchasesResult queryPurchases(String type) { return new Purchase.PurchasesResult(OK, owned.get(type)); }
        public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) {
            calls.add("ack " + p.getPurchaseToken());
        }
        public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) {
            calls.add("consume " + p.getPurchaseToken());
        }
        /**
         * Answers on the calling thread before returning, which is why the setup assertions can
         * run right after onBillingSetupFinished.
         */
        public void queryPurchasesAsync(String type, PurchasesResponseListener l) {
            calls.add("query " + type);
            l.onQueryPurchasesResponse(OK, owned.getOrDefault(type, List.of()));
        }
        public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) {
            // Details, ack and consume are only recorded; their listeners are never called back.
            calls.add("details " + p.getSkusList());
        }
        public void endConnection() { }
        public void startConnection(BillingClientStateListener l) { }
        public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) { }
        public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p,
                PriceChangeConfirmationListener l) { }
    }
}
