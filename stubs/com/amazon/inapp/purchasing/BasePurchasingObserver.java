/*
 * Stand-in for Amazon's in-app purchasing client: no Amazon Appstore runs here.
 * The observer that PurchasingManager answers.
 */
package com.amazon.inapp.purchasing;

import android.content.Context;

public abstract class BasePurchasingObserver {
	public BasePurchasingObserver(Context context) {
	}

	public abstract void onSdkAvailable(boolean isSandboxMode);
	public abstract void onGetUserIdResponse(GetUserIdResponse getUserIdResponse);
	public abstract void onPurchaseResponse(PurchaseResponse purchaseResponse);
	public abstract void onItemDataResponse(ItemDataResponse itemDataResponse);
}
