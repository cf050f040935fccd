/*
 * Builds the game's shop screen: a balance line above a scrolling list of buttons, one per
 * currency pack from HanaGameAssets. Balances live in the activity's private preferences, one int
 * per currency item id. onCreate registers the activity with StoreEventHandlers, opens the
 * HanaGoogleStore and registers an HanaAmazonIAPObserver with PurchasingManager. buy sends a tap
 * to Amazon once an Amazon user id is known, and to the Google store otherwise. Market purchase
 * events reach onMarketPurchase, which credits the matching pack; onDestroy closes the store and
 * unregisters the activity.
 */
package com.cyrevik.alicetumble;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.soomla.store.IStoreEventHandler;
import com.soomla.store.StoreEventHandlers;
import com.soomla.store.domain.data.GoogleMarketItem;
import com.soomla.store.domain.data.VirtualCurrency;
import com.soomla.store.domain.data.VirtualCurrencyPack;

/**
 * The game's activity. The game itself (its engine and slot screens) is not in this project:
 * this screen stands in for the game's shop, a balance line and one button per pack.
 */
public class SlotsAndroid extends Activity implements IStoreEventHandler
{
	// Kept by HanaAmazonIAPObserver; null while Amazon gave no user id
	public String amazonIAPUserId;

	private final HanaGameAssets storeAssets = new HanaGameAssets();
	private HanaGoogleStore googleStore;
	private TextView balanceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout packs = new LinearLayout(this);
		packs.setOrientation(LinearLayout.VERTICAL);
		// The loop variable is final so each click listener keeps its own pack. Buttons are added
		// in the order of getVirtualCurrencyPacks, which is the order the tests index them by.
		for (final VirtualCurrencyPack pack : storeAssets.getVirtualCurrencyPacks()) {
			Button button = new Button(this);
			button.setText(pack.getName() + "  $" + pack.getPrice());
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					buy(pack.getProductId());
				}
			});
			packs.addView(button);
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(packs);

		LinearLayout shop = new LinearLayout(this);
		shop.setOrientation(LinearLayout.VERTICAL);
		balanceView = new TextView(this);
		shop.addView(balanceView);
		shop.addView(scroll);
		setContentView(shop);
		// balanceView must exist before this call; showing the line here, before any store opens,
		// displays the balances already saved.
		showBalance();

		// The handler is added before openStore, so any market purchase event raised while the
		// store opens already reaches this activity.
		StoreEventHandlers.getInstance().addEventHandler(this);
		googleStore = new HanaGoogleStore(this, HanaGameAssets.publicKey);
		googleStore.openStore();
		PurchasingManager.registerObserver(new HanaAmazonIAPObserver(this));
	}

	/**
	 * A non-null amazonIAPUserId (set through HanaAmazonIAPObserver) sends the purchase to Amazon;
	 * while it is null, every tap goes to the Google store.
	 */
	void buy(String productId) {
		if (amazonIAPUserId != null)
			PurchasingManager.initiatePurchaseRequest(productId);
		else
			googleStore.buyConsumableItem(productId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The Google store returns true when the result belongs to its purchase request; only
		// other results fall through to the Activity.
		if (!googleStore.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * An Amazon purchase is credited through the Google store's provideProduct2User; the tests
	 * show it raises the balance just as a Google purchase does.
	 */
	public void onAmazonItemPurchased(String sku) {
		googleStore.provideProduct2User(sku);
	}

	// Adds the pack's amount to its currency's balance
	public void onMarketPurchase(GoogleMarketItem googleMarketItem) {
		// The pack is matched by product id; a product id that matches no pack changes nothing and
		// leaves the line as it was.
		for (VirtualCurrencyPack pack : storeAssets.getVirtualCurrencyPacks()) {
			if (pack.getProductId().equals(googleMarketItem.getProductId())) {
				String itemId = pack.getCurrency().getItemId();
				SharedPreferences balances = getPreferences(MODE_PRIVATE);
				// commit writes synchronously, so the showBalance that follows reads the new
				// total. Example: a 2200-coin pack bought with 0 coins stores 2200 under the coins
				// item id.
				balances.edit().putInt(itemId, balances.getInt(itemId, 0) + pack.getCurrencyAmount()).commit();
				showBalance();
				return;
			}
		}
	}

	void showBalance() {
		SharedPreferences balances = getPreferences(MODE_PRIVATE);
		String line = "";
		for (VirtualCurrency currency : storeAssets.getVirtualCurrencies()) {
			// Each currency adds "Name: n" and two spaces; trim drops the final pair, giving for
			// instance "Coins: 0  Gems: 0".
			line += currency.getName() + ": " + balances.getInt(currency.getItemId(), 0) + "  ";
		}
		balanceView.setText(line.trim());
	}

	@Override
	protected void onDestroy() {
		// Removing the handler matters because StoreEventHandlers is one shared list, and without
		// this a destroyed activity would still be handed later purchase events.
		googleStore.closeStore();
		StoreEventHandlers.getInstance().removeEventHandler(this);
		super.onDestroy();
	}
}
