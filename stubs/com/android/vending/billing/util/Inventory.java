/*
 * Stand-in for Google Play billing's Inventory: Google Play billing does not run here.
 * It holds the purchases that the stand-in's Play account owns, by sku.
 */
package com.android.vending.billing.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
	Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

	public List<String> getAllOwnedSkus() { return new ArrayList<String>(mPurchases.keySet()); }
	public Purchase getPurchase(String sku) { return mPurchases.get(sku); }
}
