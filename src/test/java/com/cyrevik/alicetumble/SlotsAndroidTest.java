package com.cyrevik.alicetumble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.Receipt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlotsAndroidTest {
	/**
	 * The first pack, whose button reads "2200 Coins  $1.99".
	 */
	static final String COINS_2200 = HanaGameAssets.COINS_PACK_1_PRODUCT_ID;

	ActivityController<? extends Activity> controller;
	SlotsAndroid activity;

	@Before
	public void start() throws Exception {
		restart();
	}

	@After
	public void close() {
		// Destroying the activity runs onDestroy, which closes the Google store and removes the
		// activity from StoreEventHandlers.
		controller.pause().stop().destroy();
	}

	void restart() throws Exception {
		controller = Start.launch();
		activity = (SlotsAndroid) controller.get();
	}

	List<TextView> screen() {
		return Start.shown(activity.findViewById(android.R.id.content));
	}

	String balance() {
		return screen().get(0).getText().toString();
	}

	// Taps the pack's button; returns the purchase screen that it started, if any
	ShadowActivity.IntentForResult tap(int pack) {
		// The offset of 1 skips the balance line. getNextStartedActivityForResult gives null when
		// the tap started nothing, as when the item is already owned or the purchase went to
		// Amazon. It also takes the intent off the queue, so each tap reads only its own.
		screen().get(1 + pack).performClick();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	// The purchase screen's answer: paid, with the purchase data that Google Play sends
	void pay(ShadowActivity.IntentForResult screen, String sku, String orderId, String payload) {
		// RESPONSE_CODE 0 is IabHelper's OK. The developer payload is what the game's store
		// compares with HanaGoogleStore.mPayload, as the wrong-payload test shows.
		Intent data = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA",
				"{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku + "\",\"developerPayload\":\"" + payload + "\"}");
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, data);
	}

	void pressOk() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work posted after the click, such as the toast, before
		// the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheShopAndOpensTheStores() {
		assertEquals("com.cyrevik.alicetumble", RuntimeEnvironment.getApplication().getPackageName());
		// 16 texts are the balance line plus 15 pack buttons.
		assertEquals(16, screen().size());
		assertEquals("Coins: 0  Gems: 0", balance());
		assertEquals("2200 Coins  $1.99", screen().get(1).getText().toString());
		assertNull(activity.amazonIAPUserId);
		// the Google store is open: a tap starts the purchase screen for the pack
		assertEquals(COINS_2200, tap(0).intent.getStringExtra("ITEM_ID"));
	}

	@Test
	public void googlePurchasePaidGivesThePackOnceThenConsumesIt() {
		// The answer goes through onActivityResult to the Google store, which records the purchase
		// as owned and credits the pack once.
		pay(tap(0), COINS_2200, "order-1", HanaGoogleStore.mPayload);
		assertEquals("Coins: 2200  Gems: 0", balance());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Purchase succeeded", shadowOf(alert).getTitle().toString());

		pressOk();
		assertEquals("Order processed.", ShadowToast.getTextOfLatestToast());
		// Consuming the purchase after OK does not credit it a second time.
		assertEquals("Coins: 2200  Gems: 0", balance());
		// consumed: the pack can be bought again
		assertEquals(COINS_2200, tap(0).intent.getStringExtra("ITEM_ID"));
	}

	@Test
	public void googlePurchaseCancelledOrWithAWrongPayloadGivesNothing() {
		// A cancelled screen sends no data; IabHelper reports the user cancelled and gives no
		// purchase.
		shadowOf(activity).receiveResult(tap(0).intent, Activity.RESULT_CANCELED, null);
		assertEquals("Coins: 0  Gems: 0", balance());

		pay(tap(0), COINS_2200, "order-1", "somebody else's");
		assertEquals("Coins: 0  Gems: 0", balance());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void alreadyOwnedOrderIsConsumedButNotGivenAgain() {
		pay(tap(0), COINS_2200, "order-1", HanaGoogleStore.mPayload);
		// not consumed yet: Google Play answers "already owned" (7)
		assertNull(tap(0));
		assertEquals("Order processed.", ShadowToast.getTextOfLatestToast());
		assertEquals("Coins: 2200  Gems: 0", balance());
		assertEquals(COINS_2200, tap(0).intent.getStringExtra("ITEM_ID"));
	}

	@Test
	public void ownedPurchaseFoundAtTheNextStartIsNotGivenAgain() throws Exception {
		pay(tap(0), COINS_2200, "order-1", HanaGoogleStore.mPayload);
		close();
		restart();
		assertEquals("Order processed.", ShadowToast.getTextOfLatestToast());
		assertEquals("Coins: 2200  Gems: 0", balance());

		// the closed activity no longer takes the store's events
		pay(tap(6), HanaGameAssets.GEMS_PACK_1_PRODUCT_ID, "order-2", HanaGoogleStore.mPayload);
		assertEquals("Coins: 2200  Gems: 10", balance());
	}

	@Test
	public void amazonUserIdRoutesPurchasesToAmazon() {
		HanaAmazonIAPObserver amazon = new HanaAmazonIAPObserver(activity);
		// A successful user id response is what sets amazonIAPUserId, which switches buy to
		// Amazon.
		amazon.onGetUserIdResponse(new GetUserIdResponse("7", GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, "amazon-user"));
		assertEquals("amazon-user", activity.amazonIAPUserId);

		// Amazon's own answer here is unpaid
		assertNull(tap(0));
		assertEquals("Coins: 0  Gems: 0", balance());

		// A successful response whose receipt carries the pack's sku credits the 2200 coins.
		amazon.onPurchaseResponse(new PurchaseResponse("8", PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL, new Receipt(COINS_2200)));
		assertEquals("Coins: 2200  Gems: 0", balance());
	}
}
