/*
 * Replaces the SOOMLA store library (not served by any registry here), with only what this project calls.
 * A pack of a currency, sold under a store product id.
 */
package com.soomla.store.domain.data;

public class VirtualCurrencyPack {
	private final String mName;
	private final String mDescription;
	private final String mItemId;
	private final String mProductId;
	private final double mPrice;
	private final int mCurrencyAmount;
	private final VirtualCurrency mCurrency;

	public VirtualCurrencyPack(String name, String description, String itemId, String productId,
			double price, int currencyAmount, VirtualCurrency currency) {
		mName = name;
		mDescription = description;
		mItemId = itemId;
		mProductId = productId;
		mPrice = price;
		mCurrencyAmount = currencyAmount;
		mCurrency = currency;
	}

	public String getName() { return mName; }
	public String getProductId() { return mProductId; }
	public double getPrice() { return mPrice; }
	public int getCurrencyAmount() { return mCurrencyAmount; }
	public VirtualCurrency getCurrency() { return mCurrency; }
}
