/*
 * Wraps a BillingClient in a lazily created shared instance that connects to the store, loads
 * subscription product details, starts purchase flows and turns purchase results into listener
 * calls and stored flags. A successful connection queries owned purchases, checks the stored
 * expiry against network time, and requests details for skuList into skuDetails, which
 * launchPurchase searches. onPurchasesUpdated verifies each signature with publicKey before
 * acknowledging, consuming and notifying. billingClient, context, publicKey and skuList are read
 * but not assigned here; flags, extras and listener lists live in memory, and lasting values go
 * through BillingSecurityHelper.
 */
package app.billing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingFlowParams.ProrationMode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.diverser.ai.R;

import app.billing.listener.BillingListener;
import app.billing.listener.LifecycleListener;
import app.billing.listener.PurchaseListener;
import app.billing.listener.SimpleCallback;

import app.util.BillingSecurityHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {

	public static final String TAG = "b";
	/**
	 * SKU handled apart from the VIP path: a verified purchase of it sets the stored
	 * account-purchased flag and calls onDisconnected on purchase listeners; null or empty means
	 * there is none.
	 */
	public String account;
	public boolean debug;
	public BillingClient billingClient;
	public String publicKey = null;
	/**
	 * Product ids querySubs requests details for; while null, no details query is made.
	 */
	public List<String> skuList;
	public Context context;
	public static BillingManager instance;
	/**
	 * In-memory subscription flag: set by a verified subscription purchase, cleared by
	 * clearVipState, and the only thing isVip returns true for.
	 */
	public boolean subscribed;
	/**
	 * Set when a verified non-subscription SKU contains "lifetime" in any letter case; nothing in
	 * this class clears it.
	 */
	public boolean lifetime;
	/**
	 * Set by the app at start; nothing in billing reads it.
	 */
	public SimpleCallback callback;
	/**
	 * Connection callback: success starts the purchase, expiry and details queries; failure drops
	 * stored account state; a disconnect reconnects at once.
	 */
	public BillingClientStateListener stateListener = new BillingClientStateListener() {

		@Override
		public void onBillingSetupFinished(BillingResult billingResult) {
			final int responseCode = billingResult.getResponseCode();
			if (debug)
				Log.d(TAG, "onBillingSetupFinished:" + responseCode);
			if (responseCode == BillingResponseCode.OK) {

				billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new QueryPurchasesCallback(BillingManager.this));
				checkExpiry(BillingManager.this);
				// querySubs sets the SUBS type itself, so the type passed here does not change the
				// request.
				querySubs(BillingManager.this, BillingClient.SkuType.INAPP);
			} else {
				// Without a connection, the account-purchased flag is cleared (only when an
				// account SKU is set and the flag is on), then the stored account and expiry.
				if (!TextUtils.isEmpty(account) && BillingSecurityHelper.isAccountPurchased(context))
					BillingSecurityHelper.setAccountPurchased(context, false);
				clearAccount();
				for (BillingListener v : setupListeners) {
					if (null != v)
						v.onStart();
				}
			}
			// Runs after either branch, so connect listeners hear of success and failure alike.
			for (SimpleCallback callback : connectListeners) {
				if (null != callback)
					callback.onDone();
			}
		}

		@Override
		public void onBillingServiceDisconnected() {
			if (debug)
				Log.e(TAG, "onBillingServiceDisconnected.");
			// Re-checks expiry, then restarts the connection with this same listener; this repeats
			// on each disconnect with no delay or retry limit.
			checkExpiry(BillingManager.this);
			if (billingClient != null)
				billingClient.startConnection(stateListener);
		}
	};
	/**
	 * True while a details request is in flight; querySubs skips new requests until
	 * SkuDetailsCallback resets it.
	 */
	public boolean skuQuerying;
	/**
	 * Details appended by each successful query and never removed here; launchPurchase uses the
	 * first entry whose SKU matches.
	 */
	public List<SkuDetails> skuDetails = new ArrayList<>();
	public ArrayList<BillingListener> setupListeners = new ArrayList<>();
	public ArrayList<PurchaseListener> purchaseListeners = new ArrayList<>();
	public ArrayList<LifecycleListener> vipListeners = new ArrayList<>();
	/**
	 * Bundle from the latest launchPurchase, passed to every purchase-listener call, including for
	 * purchases that call did not start.
	 */
	public Bundle extras;
	/**
	 * SKU-to-type map filled by launchPurchase; onPurchasesUpdated checks it before falling back
	 * to skuDetails.
	 */
	public HashMap<String, String> skuTypes = new HashMap<>();
	public ArrayList<SimpleCallback> connectListeners = new ArrayList<>();

	public static BillingManager getInstance() {
		if (instance == null) {
			synchronized (BillingManager.class) {
				if (instance == null) {
					instance = new BillingManager();
				}
			}
		}
		return instance;
	}

	public final void clearAccount() {
		if (!TextUtils.isEmpty(BillingSecurityHelper.getGoogleAccount(context))) {
			BillingSecurityHelper.putValue(context, "key_account_google", "");
			BillingSecurityHelper.putValue(context, "key_vip_expired_time", 0L);
		}
	}

	/**
	 * 启动购买，若购买的为订阅且当前也是订阅用户，则为升级操作
	 *
	 * @param extras   附带数据，在购买完成时回调
	 */
	public boolean launchPurchase(Activity activity, String sku, Bundle extras) {
		// With no ready client, shows a dialog whose buttons only dismiss it and returns false
		// without starting a flow.
		if (billingClient == null || !billingClient.isReady()) {
			final Dialog dialog = new Dialog(activity);
			View simpleDialogLayout = LayoutInflater.from(activity).inflate(R.layout.layout_simple_iap_dialog, null);
			TextView titleview = simpleDialogLayout.findViewById(R.id.simple_dialog_title);
			TextView messageview = simpleDialogLayout.findViewById(R.id.simple_dialog_message);
			Button negativeButtton = simpleDialogLayout.findViewById(R.id.simple_button_negative);
			Button positiveButtton = simpleDialogLayout.findViewById(R.id.simple_button_positive);
			titleview.setText(R.string.label_google_purchase_title);
			messageview.setText(R.string.hint_google_purchase_message);
			negativeButtton.setOnClickListener(new DismissNegativeListener(this,dialog));
			positiveButtton.setOnClickListener(new DismissPositiveListener(this,dialog));
			dialog.setContentView(simpleDialogLayout);
			dialog.show();
			return false;
		}
		activity.getApplicationContext();
		// An empty SKU, or one without loaded details, returns false, so querySubs must have
		// filled skuDetails first.
		if (TextUtils.isEmpty(sku))
			return false;
		SkuDetails skuDetail = null;
		for (SkuDetails detail : skuDetails) {
			if (detail.getSku().equals(sku)) {
				skuDetail = detail;
				if (debug)
					Log.i(TAG, detail.getOriginalJson());
				break;
			}
		}

		if (skuDetail == null)
			return false;
		this.extras = extras;
		// Recorded as SUBS so onPurchasesUpdated classifies this SKU without searching skuDetails.
		skuTypes.put(sku, BillingClient.SkuType.SUBS);
		BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSkuDetails(skuDetail);
		// When already subscribed, the first owned subscription from a synchronous query is
		// replaced immediately with time proration; if that query fails or finds none, a plain
		// purchase flow starts.
		if (subscribed) {
			List<Purchase> purchases = null;
			if (billingClient != null) {
				Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
				if (purchasesResult.getResponseCode() == BillingResponseCode.OK) {
					purchases = purchasesResult.getPurchasesList();
				}
			}
			if (purchases != null && purchases.size() > 0) {
				Purchase purchase = purchases.get(0);
				builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
						.setOldSkuPurchaseToken(purchase.getPurchaseToken())
						.setReplaceSkusProrationMode(ProrationMode.IMMEDIATE_WITH_TIME_PRORATION).build());
			}
		}
		BillingFlowParams flowParams = builder.build();

		// True means only that the flow opened; the outcome arrives later in onPurchasesUpdated.
		int response = billingClient.launchBillingFlow(activity, flowParams).getResponseCode();

		return response == BillingResponseCode.OK;
	}

	public void addPurchaseListener(PurchaseListener v) {
		if (!purchaseListeners.contains(v))
			purchaseListeners.add(v);
	}

	public void removePurchaseListener(PurchaseListener v) {
		purchaseListeners.remove(v);
	}

	/**
	 * Stores the purchase's SKU as the VIP SKU and returns it.
	 */
	public String updateVipSku(Purchase purchase) {
		String sku = getSku(purchase);
		BillingSecurityHelper.putValue(context, "key_vip_sku", sku);
		return sku;
	}

	/**
	 * Records that the VIP state is active.
	 */
	public void saveVipState() {
		BillingSecurityHelper.putValue(context, "key_vip_active", true);
	}

	/**
	 * Ends the VIP state that isVip reads, and its stored record.
	 */
	public void clearVipState() {
		subscribed = false;
		BillingSecurityHelper.putValue(context, "key_vip_active", false);
	}

	public void addSetupListener(BillingListener v) {
		if (!setupListeners.contains(v))
			setupListeners.add(v);
	}

	public boolean isVip() {
		if (subscribed) {
			return true;
		}
		if (context == null)
			return false;
		TextUtils.isEmpty(BillingSecurityHelper.getGoogleAccount(context));
		return false;
	}

	public boolean isLifetime() {
		return lifetime;
	}

	@Override
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		final int responseCode = result.getResponseCode();
		if (debug)
			Log.w(TAG, "onPurchasesUpdated :" + responseCode);
		// Only OK with a non-empty list is processed; cancellation and any other code each send
		// one failure notice.
		if (responseCode == BillingResponseCode.OK && purchases != null && purchases.size() > 0) {
			// 交易成功
			for (Purchase purchase : purchases) {
				if (debug)
					Log.e(TAG, "handlePurchase for :" + purchase.getOriginalJson());
				// 是否成功购买
				if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

					// Key验证
					if (BillingSecurityHelper.verifyPurchase(
							publicKey,
							purchase.getOriginalJson(),
							purchase.getSignature())) {
						if (debug)
							Log.e(TAG, "Purchase verification Success for :" + purchase.getSignature());
						// 签名认证成功
						if (getSku(purchase).equals(account)) {
							for (PurchaseListener v : purchaseListeners) {
								if (null != v)
									v.onDisconnected();
							}
							BillingSecurityHelper.setAccountPurchased(context, true);
							continue;
						}
						// Type comes from skuTypes, then skuDetails; an SKU found in neither has a
						// null type and takes the one-time path below.
						String skuType = null;
						if (!skuTypes.isEmpty()) {
							skuType = skuTypes.get(getSku(purchase));
						}
						if (TextUtils.isEmpty(skuType)) {
							String sky = getSku(purchase);
							for (SkuDetails detail : skuDetails) {
								if (detail.getSku().equals(sky)) {
									skuType = detail.getType();
									break;
								}
							}
						}
						boolean isSub = BillingClient.SkuType.SUBS.equals(skuType);
						if (isSub) {

							if (!purchase.isAcknowledged()) {
								AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
										.newBuilder()
										.setPurchaseToken(purchase.getPurchaseToken())
										.build();
								billingClient.acknowledgePurchase(acknowledgePurchaseParams,
										new PurchaseAcknowledgeListenerAlt(this));
							}
							subscribed = true;
							getSku(purchase);
							notifySubscribed(purchase);
						}
						if (!isSub) {
							// For example "pro_LifeTime" matches: lifetime is set and the purchase
							// stays owned; other one-time SKUs are reported, then consumed so they
							// can be bought again.
							if (getSku(purchase).toLowerCase().contains("lifetime")) {
								lifetime = true;
								notifyVipActive();
								notifyVipRevoked();
								notifyPurchased(purchase);

							} else {
								notifyPurchased(purchase);
								ConsumeParams consumeParams = ConsumeParams.newBuilder()
										.setPurchaseToken(purchase.getPurchaseToken())
										.build();
								billingClient.consumeAsync(consumeParams, new ConsumeResponseLogger(this));
							}
						}
						// subscribed may hold from an earlier purchase, so a one-time purchase
						// while subscribed also notifies VIP listeners and becomes the stored VIP
						// SKU.
						if (subscribed) {
							notifyVipActive();
							notifyVipRevoked();
							BillingSecurityHelper.putValue(context, "key_vip_sku", getSku(purchase));
							String account = null;
							if (TextUtils.isEmpty(account)) {
								continue;
							}
							BillingSecurityHelper.putValue(context, "key_account_google", null);
							long purchaseTime = purchase.getPurchaseTime();
							String timeTag = NetworkTimeClient.TAG;
							Date date = new Date(purchaseTime);
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(date);
							// valid for one month from the purchase time
							calendar.add(Calendar.MONTH, 1);
							long expiredTime = calendar.getTimeInMillis();
							BillingSecurityHelper.putValue(context, "key_vip_expired_time",
									expiredTime);

						}
						// Verified purchases end here, so only unpurchased or unverified ones
						// reach the failure notice below.
						continue;
					} else {
						if (debug)
							Log.e(TAG, "Purchase signature verification FAILED for :" + purchase.getOriginalJson());
					}
				}
				notifyPurchaseFailed();
			}
		} else if (responseCode == BillingResponseCode.USER_CANCELED) {
			if (debug)
				Log.e(TAG, "onIabPurchase isFailure");
			notifyPurchaseFailed();
		} else {
			if (debug)
				Log.e(TAG, "onIabPurchase isFailure");
			notifyPurchaseFailed();
		}
	}

	public final void notifySubscribed(Purchase purchase) {
		for (PurchaseListener v : purchaseListeners) {
			if (null != v) {
				v.onPurchaseRestored(purchase, extras);
			}
		}
	}

	public final void notifyPurchased(Purchase purchase) {
		for (PurchaseListener v : purchaseListeners) {
			if (null != v) {
				v.onPurchaseUpdated(purchase, extras);
			}
		}
	}

	public final void notifyPurchaseFailed() {
		for (PurchaseListener v : purchaseListeners) {
			if (null != v) {
				v.onBillingError(extras);
			}
		}
	}

	/**
	 * Sends onError to VIP listeners only while isVip holds, so a lifetime purchase without a
	 * subscription sends nothing here.
	 */
	public final void notifyVipActive() {
		if (!isVip())
			return;
		for (LifecycleListener v : vipListeners) {
			if (null != v)
				v.onError();
		}
	}

	public final void notifyVipRevoked() {
		for (LifecycleListener v : vipListeners) {
			if (null != v)
				v.onConnected();
		}
	}

	/**
	 * Runs only when a stored account exists; a missing expiry reads as 0, so any later network
	 * time clears the account in ExpiryCheckListener.
	 */
	public static void checkExpiry(BillingManager manager) {
		if (!TextUtils.isEmpty(BillingSecurityHelper.getGoogleAccount(manager.context))) {
			long expiry = (Long) BillingSecurityHelper.getValue(manager.context, "key_vip_expired_time", 0L);
			NetworkTimeClient.getInstance().fetchNetworkTime(new ExpiryCheckListener(manager,expiry));
		}
	}

	/**
	 * Consumes one purchase at a time: on each response the first is removed and the rest recursed
	 * on whatever the result, e.g. [a, b] -> [b] -> [] then stop. The caller's list is emptied in
	 * place.
	 */
	public final void consumePurchases(final ArrayList<Purchase> purchases) {
		if (purchases.size() <= 0) {
			if (debug)
				Log.e(TAG, "startConsumeAsync end!");
			return;
		}
		final Purchase purchase = purchases.get(0);
		if (purchase == null)
			return;
		if (billingClient == null)
			return;
		ConsumeParams consumeParams = ConsumeParams.newBuilder()
				.setPurchaseToken(purchase.getPurchaseToken())
				.build();
		billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String outToken) {
				purchases.remove(0);
				consumePurchases(purchases);
			}
		});
	}

	/**
	 * skuQuerying is set before the async call so overlapping calls are dropped; a null skuList
	 * sends nothing and leaves it false.
	 */
	public static void querySubs(BillingManager manager, final String skuType) {
		if (manager.billingClient == null || manager.skuQuerying)
			return;
		if (manager.skuList != null) {
			manager.skuQuerying = true;
			SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
			params.setSkusList(manager.skuList).setType(BillingClient.SkuType.SUBS);
			manager.billingClient.querySkuDetailsAsync(
							params.build(),
							new SkuDetailsCallback(manager));
		}
	}

	/**
	 * First SKU of the purchase, or "" for null or no SKUs, letting callers use equals and
	 * toLowerCase without null checks.
	 */
	public String getSku(Purchase purchase) {
		return (purchase != null && !purchase.getSkus().isEmpty()) ? purchase.getSkus().get(0) : "";
	}
	public BillingManager() {

	}

}
