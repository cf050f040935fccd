/*
 * Replaces the SOOMLA store library (not served by any registry here), with only what this project calls.
 * A listener of the store's events, added to StoreEventHandlers.
 */
package com.soomla.store;

import com.soomla.store.domain.data.GoogleMarketItem;

public interface IStoreEventHandler {
	void onMarketPurchase(GoogleMarketItem googleMarketItem);
}
