/*
 * Stand-in for Google Play billing's Purchase: Google Play billing does not run here.
 * It is made from the purchase data JSON that the purchase screen answers.
 */
package com.android.vending.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	String mJson;
	String mOrderId;
	String mSku;
	String mDeveloperPayload;

	public Purchase(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		mJson = json;
		mOrderId = o.optString("orderId");
		mSku = o.optString("productId");
		mDeveloperPayload = o.optString("developerPayload");
	}

	public String getSku() { return mSku; }
	public String getOrderId() { return mOrderId; }
	public String getDeveloperPayload() { return mDeveloperPayload; }

	public String toString() { return "Purchase: " + mJson; }
}
