/*
 * Replaces the SOOMLA store library (not served by any registry here), with only what this project calls.
 * The store's catalog: currencies, goods, currency packs, categories and Google managed items.
 */
package com.soomla.store;

import com.soomla.store.domain.data.GoogleMarketItem;
import com.soomla.store.domain.data.VirtualCategory;
import com.soomla.store.domain.data.VirtualCurrency;
import com.soomla.store.domain.data.VirtualCurrencyPack;
import com.soomla.store.domain.data.VirtualGood;

public interface IStoreAssets {
	VirtualCurrency[] getVirtualCurrencies();
	VirtualGood[] getVirtualGoods();
	VirtualCurrencyPack[] getVirtualCurrencyPacks();
	VirtualCategory[] getVirtualCategories();
	GoogleMarketItem[] getGoogleManagedItems();
}
