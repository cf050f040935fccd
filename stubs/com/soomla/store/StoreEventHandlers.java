/*
 * Replaces the SOOMLA store library (not served by any registry here), with only what this project calls.
 * The one list of store event handlers; each event is handed to every handler added.
 */
package com.soomla.store;

import com.soomla.store.domain.data.GoogleMarketItem;

import java.util.ArrayList;
import java.util.List;

public class StoreEventHandlers {
	private static final StoreEventHandlers sInstance = new StoreEventHandlers();

	private final List<IStoreEventHandler> mEventHandlers = new ArrayList<IStoreEventHandler>();

	public static StoreEventHandlers getInstance() {
		return sInstance;
	}

	public void addEventHandler(IStoreEventHandler handler) {
		mEventHandlers.add(handler);
	}

	public void removeEventHandler(IStoreEventHandler handler) {
		mEventHandlers.remove(handler);
	}

	public void onMarketPurchase(GoogleMarketItem googleMarketItem) {
		for (IStoreEventHandler handler : mEventHandlers) {
			handler.onMarketPurchase(googleMarketItem);
		}
	}
}
