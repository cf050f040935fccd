/*
 * Stand-in for Google Play billing's IabHelper: Google Play billing does not run here.
 * It answers unpaid: it makes no purchase itself. The purchases that its Play account owns are
 * kept in the app's SharedPreferences file PURCHASES, each purchase's JSON under its sku; only
 * the purchase screen's answer, which reaches handleActivityResult, adds one.
 * Callbacks come at once on the caller's thread.
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IabHelper {
	static final String TAG = "IabHelper";
	static final String PURCHASES = "iab_stand_in_purchases";

	// Google Play's response codes and the extras of the purchase screen's answer
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String EXTRA_SKU = "ITEM_ID";
	public static final String EXTRA_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	Context mContext;
	boolean mDebugLog = false;
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	/**
	 * The key is ignored, so no purchase signature is ever checked. Google's IabHelper uses this
	 * key to verify each purchase's signature.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable) { mDebugLog = enable; }

	void logDebug(String msg) {
		if (mDebugLog) Log.d(TAG, msg);
	}

	SharedPreferences owned() {
		return mContext.getSharedPreferences(PURCHASES, Context.MODE_PRIVATE);
	}

	/**
	 * Setup succeeds without binding to any billing service, whereas Google's helper binds to the
	 * Play billing service first.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		Inventory inv = new Inventory();
		for (Map.Entry<String, ?> e : owned().getAll().entrySet()) {
			try {
				inv.mPurchases.put(e.getKey(), new Purchase((String) e.getValue()));
			} catch (JSONException ex) {
				// only parsed purchases are kept, so this can't happen
				throw new IllegalStateException(ex);
			}
		}
		logDebug("Owned: " + inv.getAllOwnedSkus());
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (owned().contains(sku)) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned: " + sku), null);
			return;
		}
		// No Play Store runs here: the purchase screen's answer comes only through onActivityResult
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		// Google's helper gets a buy intent from the billing service and starts it with
		// startIntentSenderForResult; this stub starts a plain intent instead.
		Intent intent = new Intent("com.android.vending.billing.PURCHASE");
		intent.putExtra(EXTRA_SKU, sku);
		intent.putExtra(EXTRA_DEVELOPER_PAYLOAD, extraData);
		logDebug("Launching purchase screen for " + sku);
		act.startActivityForResult(intent, requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;

		// A cancelled screen gives response 1 here, where Google's helper reports its own code,
		// -1005.
		IabResult result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User cancelled.");
		Purchase purchase = null;
		if (resultCode != Activity.RESULT_CANCELED) {
			int response = data == null ? BILLING_RESPONSE_RESULT_ERROR
					: data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ERROR);
			String json = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
			if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK || json == null) {
				result = new IabResult(resultCode != Activity.RESULT_OK ? resultCode : response, "Problem purchasing item.");
			} else {
				try {
					purchase = new Purchase(json);
					owned().edit().putString(purchase.getSku(), json).commit();
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
				} catch (JSONException e) {
					result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to parse purchase data.");
				}
			}
		}
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
		List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase p : purchases) {
			if (owned().contains(p.getSku())) {
				owned().edit().remove(p.getSku()).commit();
				results.add(new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + p.getSku()));
			} else {
				results.add(new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + p.getSku()));
			}
		}
		listener.onConsumeMultiFinished(purchases, results);
	}

	public void dispose() {
		logDebug("Disposing.");
		mPurchaseListener = null;
		mContext = null;
	}
}
