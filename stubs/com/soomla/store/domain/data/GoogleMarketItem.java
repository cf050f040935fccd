/*
 * Replaces the SOOMLA store library (not served by any registry here), with only what this project calls.
 * A store product id, with its managed kind (null where the caller does not say).
 */
package com.soomla.store.domain.data;

public class GoogleMarketItem {
	public enum Managed { MANAGED, UNMANAGED }

	private final String mProductId;
	private final Managed mManaged;

	public GoogleMarketItem(String productId, Managed managed) {
		mProductId = productId;
		mManaged = managed;
	}

	public String getProductId() { return mProductId; }
}
