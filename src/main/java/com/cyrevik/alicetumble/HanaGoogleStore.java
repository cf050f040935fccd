package com.cyrevik.alicetumble;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.soomla.store.StoreEventHandlers;
import com.soomla.store.domain.data.GoogleMarketItem;

import java.util.ArrayList;
import java.util.List;

public class HanaGoogleStore 
{
  private IabHelper mHelper;
  
  // Debug tag, for logging
  static final String TAG = "HanaGoogleStore";
  
  // Used to autheniciate each purchase to original product requester
  static final String mPayload = "iwantbillions888";
  
  // Base64-encoded public key used to verify purchase signatures
  private String mBase64PublicKey;
  
  // Context
  private Context mContext;
  
  // (arbitrary) request code for the purchase flow
  static final int RC_REQUEST = 12388;
  
  private Activity mainActivity;
  
  private ProgressDialog iapProgressDialog = null;
  
  
  public HanaGoogleStore(Activity ctx, String base64PublicKey)
  {
	  mainActivity = ctx;
	  mContext = ctx.getApplicationContext();
	  mBase64PublicKey = base64PublicKey;
  }
  
  public void openStore()
  {
	  // Create the helper, passing it our context and the public key to verify signatures with
      mHelper = new IabHelper(mContext, mBase64PublicKey);

      // enable debug logging (for a production application, you should set this to false).
      mHelper.enableDebugLogging(true);

      // Start setup. This is asynchronous and the specified listener
      // will be called once setup completes.
      mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
          public void onIabSetupFinished(IabResult result) {
              Log.d(TAG, "Setup finished.");

              if (!result.isSuccess()) {
                  // Oh noes, there was a problem.
                  complain("Problem setting up in-app billing: " + result);
                  return;
              }

              // IAB is fully set up. Now, let's get an inventory of stuff we own.
              Log.d(TAG, "Setup successful. Querying inventory.");
              mHelper.queryInventoryAsync(mGotInventoryListener);
          }
      });

  }
  
  public void buyConsumableItem(String sku)
  {
	  // The fixed payload is checked again in verifyDeveloperPayload()
	  Log.d(TAG, "Launching purchase flow for consumable item "+sku);
	  mHelper.launchPurchaseFlow(mainActivity, sku, RC_REQUEST,
		  mConsumablePurchaseFinishedListener, mPayload);
  }
  
  public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
  {
	  return mHelper.handleActivityResult(requestCode, resultCode, data);
  }
  
  public boolean provideProduct2UserNoDuplicate(String itemsku, String orderid)
  {
	// If we're already provided this item to user (product & orderid), then don't give again
	// Basically, don't consume multiple times for the same item/order
	boolean result = true;

	boolean hasProvided = GetBoolPreferences(orderid);
	if (!hasProvided)
	{
		// We're going to provide it to user, so save in Prefs to be safe
		SavePreferences(orderid, true);
		
		provideProduct2User(itemsku);
		Log.d(TAG, itemsku + " orderid: "+orderid+" is just provided");
	}
	else
	{
		Log.d(TAG, itemsku + " orderid: "+orderid+" has been provided before. Skipped");
		result = false;
	}
	
	return result;
  }
  
  // Rewards the product to the user through the store event handlers
  public void provideProduct2User(String itemsku)
  {
    try {
    	GoogleMarketItem googleMarketItem = new GoogleMarketItem(itemsku,null);
		StoreEventHandlers.getInstance().onMarketPurchase(googleMarketItem);
	} catch (Exception e) {
		e.printStackTrace();
	}
  }
  
  public void closeStore()
  {
      Log.d(TAG, "Destroying helper.");
      if (mHelper != null) mHelper.dispose();
      mHelper = null;
  }
  
  // Callback for when a purchase is finished
  IabHelper.OnIabPurchaseFinishedListener mConsumablePurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
      public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
          Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

          if (result.isFailure()) {
              complain("Error purchasing: " + result);
              // 7: item already owned
              if (result.getResponse()==7 || result.responseCode == 7 )
              {
            	  Log.d(TAG, "Query inventory to get and consume already owned item. Then user can purchase again...");
            	  mainActivity.runOnUiThread(new Runnable() {  
            		  public void run() {
            			  setIAPWaitScreen(true, "Please wait", "Processing previous uncompleted order." );
            			  mHelper.queryInventoryAsync(mGotInventoryListener);
            		  }
            	  });
              }
              return;
          }
          if (!verifyDeveloperPayload(purchase)) {
              complain("Error purchasing. Authenticity verification failed.");
              return;
          }

          Log.d(TAG, "Purchase successful. Providing to user. Start consuming.");
          
          // Now reward user the product, then consume it
          provideProduct2UserNoDuplicate(purchase.getSku(), purchase.getOrderId());
          
          // User can now purchase again, so consume now
          final List<Purchase> purchases = new ArrayList<Purchase>();
          purchases.add(purchase);
        
          mainActivity.runOnUiThread(new Runnable() {  
        	  public void run() {
        		  final AlertDialog.Builder alert = new AlertDialog.Builder(mainActivity);
        		  alert.setTitle("Purchase succeeded");
        		  alert.setMessage("Thank you!");
        		  alert.setCancelable(false);
        		  alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
      	    		  	@Override
      	    		  	public void onClick(DialogInterface dialog, int id) {
      	    		  		dialog.dismiss();
      	    		  		Log.d(TAG, "Start consuming.");
      	    		  		setIAPWaitScreen(true, "Processing order", "Please wait..." );
      	    		  		mHelper.consumeAsync(purchases, mConsumeMultiFinishedListener);
        		  		}
        		  });
        		  	
                  AlertDialog alertDialog = alert.create();
                  alertDialog.show();
              }
          });
          
      }
  };
  
  // Listener that's called when we finish querying the items and subscriptions we own
  // This is processing for our problem of Google duplicated consumable product orders
  IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
      public void onQueryInventoryFinished(IabResult result, final Inventory inventory) {
          Log.d(TAG, "Query inventory finished.");

          // Is it a failure?
          if (result.isFailure()) {
        	  // Must terminate busy wait screen in either case
        	  setIAPWaitScreen(false, null, null);
        	  
              complain("Failed to query inventory: " + result);
              return;
          }

          Log.d(TAG, "Query inventory was successful.");
          
          /*
           * Check for items we own. Notice that for each purchase, we check
           * the developer payload to see if it's correct! See
           * verifyDeveloperPayload().
           */
          boolean itemProvided = false;
          
          // Start consuming owned items

          // First find all consumables
          final List<Purchase> purchases = new ArrayList<Purchase>();

          List<String> ownedSkus = inventory.getAllOwnedSkus();
          for (String sku : ownedSkus)
          {
        	  Log.d(TAG, sku + " is owned, will reward user if it hasn't been rewarded, then consume it");
        	  Purchase purchase = inventory.getPurchase(sku);
        	  
        	  // This check of developpayload for consume item 
        	  if (purchase != null  && verifyDeveloperPayload(purchase))
        	  {
        		  purchases.add(purchase);
        		  boolean provided = provideProduct2UserNoDuplicate(purchase.getSku(), purchase.getOrderId());
        		  if (itemProvided || provided)
        			  itemProvided = true;
        		  else 
        			  itemProvided = false;
        	  }        	
        	  else 
        	  {
        		  // Purchase details missing or payload not verified, so skip it
        		  Log.d(TAG, sku + " is owned, but failed to get purchase details or verify developer load");
        	  }
          }
          
          if (itemProvided) 
          {
        	  showAlertDialog("Purchase succeeded", "Thank you!");
          }
          
          if (purchases.size()>0)
          {
        	  mainActivity.runOnUiThread(new Runnable() {  
        		  public void run() {
		        	  // And let user purchase again by consuming previously purchased consumble products
        			  mHelper.consumeAsync(purchases, mConsumeMultiFinishedListener);
        		  }
        	  });
          }
          else 
          {
        	  // Must terminate busy wait screen in either case
        	  setIAPWaitScreen(false, null, null);
          }
      }
  };
  
  // Called when consumption is complete
  IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
      public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {

    	  // Must terminate busy wait screen in either case
    	  setIAPWaitScreen(false, null, null);
    	  
    	  boolean foundSuccess = false;
    	  boolean itemProvided = false;
    	  for (int i=0; i<purchases.size(); ++i)
    	  {
    		  Purchase purchase = purchases.get(i);
    		  IabResult result = results.get(i);
    		  Log.d(TAG, "Consumption callback. Purchase: " + purchase + ", result: " + result);
    		  
    		  // only if consumption succeeded
    		  if (result.isSuccess()) {
    			  Log.d(TAG, "Consumption successful. Try provisioning again in case we failed before");
    			  
    			  boolean provided = provideProduct2UserNoDuplicate(purchase.getSku(), purchase.getOrderId());
      	          if (itemProvided || provided)
      	          {
      	        	  itemProvided = true;
      	          }
      	          else 
      	          {
      	        	  itemProvided = false;
      	          }
      	          
    			  foundSuccess = true;
    		  }
    		  else {
    			  complain("Error while consuming: " + result);
    		  }
    	  }
    	  
          if (foundSuccess)
          {
        	  if (itemProvided)
        	  {
        		  showAlertDialog("Purchase succeeded", "Thank you!");
        	  }
        	  else 
        	  {
        		  Toast toast = Toast.makeText(mContext, "Order processed.", Toast.LENGTH_SHORT);
				  toast.show();
        	  }
          }
      }
  };
  
   
  void complain(String message) {
      Log.e(TAG, "**** HanaGoogleStore Error: " + message);
  }
  
  public void showAlertDialog(final String title, final String message)
  {
	  mainActivity.runOnUiThread(new Runnable() {  
		  public void run() {
			  final AlertDialog.Builder alert = new AlertDialog.Builder(mainActivity);
			  alert.setTitle(title);
			  alert.setMessage(message);
			  alert.setCancelable(false);
			  alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    		  	@Override
	    		  	public void onClick(DialogInterface dialog, int id) {
	    		  		dialog.dismiss();
    		  		}
			  });
			  	
	          AlertDialog alertDialog = alert.create();
	          alertDialog.show();
	      }
	  });
  }
  
  public void setIAPWaitScreen(boolean bShow, String title, String message)
  {
	  if (bShow)
	  {
		  if (iapProgressDialog == null)
		  {
			  iapProgressDialog = new ProgressDialog(mainActivity);
			  iapProgressDialog.setTitle(title);
			  iapProgressDialog.setMessage(message);
			  iapProgressDialog.setCancelable(false);
			  iapProgressDialog.setIndeterminate(true);
		  }
		  iapProgressDialog.show();
	  }
	  else if (iapProgressDialog != null)
	  {
		  iapProgressDialog.dismiss();
		  iapProgressDialog = null;
	  }
  }

  /**
   * Verifies the developer payload of a purchase against the fixed payload.
   */
  boolean verifyDeveloperPayload(Purchase p) {
      String payload = p.getDeveloperPayload();

      return (payload!=null && payload.compareTo(mPayload)==0);
  }
  
  public void SavePreferences(String key, boolean value) {
	    SharedPreferences sharedPreferences = mainActivity.getPreferences(Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedPreferences.edit();
	    editor.putBoolean(key, value);
	    editor.commit();
	}
  
  public boolean GetBoolPreferences(String key){
	  boolean value = false;
	  
	  SharedPreferences sharedPreferences = mainActivity.getPreferences(Context.MODE_PRIVATE);
	  value = sharedPreferences.getBoolean(key, value);
	  return value;
  }
}
