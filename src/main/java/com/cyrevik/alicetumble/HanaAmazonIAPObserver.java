package com.cyrevik.alicetumble;

import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

public class HanaAmazonIAPObserver extends BasePurchasingObserver
{
     private static final String TAG = "Amazon-IAP";
     
     private final SlotsAndroid baseActivity;

     public HanaAmazonIAPObserver(SlotsAndroid parentActivity)
     {
          super(parentActivity);
          baseActivity = parentActivity;
     }
     
     /**
      * Called once the SDK is available; requests the id of the current user.
      */
     @Override
     public void onSdkAvailable(final boolean isSandboxMode) {
          Log.v(TAG, "onSdkAvailable recieved: Response -" + isSandboxMode);
          PurchasingManager.initiateGetUserIdRequest();
     }

     /**
      * Response to the user id request; the user id is stored in the activity.
      */
     @Override
     public void onGetUserIdResponse(final GetUserIdResponse getUserIdResponse)
     {
          Log.v(TAG, "onGetUserIdResponse recieved: Response -" + getUserIdResponse);
          Log.v(TAG, "UserId:" +getUserIdResponse.getUserId());
          Log.v(TAG, "RequestId:" +getUserIdResponse.getRequestId());
          Log.v(TAG, "IdRequestStatus:" +getUserIdResponse.getUserIdRequestStatus());
          
          baseActivity.amazonIAPUserId = getUserIdResponse.getUserId();
    }

     /**
      * This is the callback for the PurchasingManager.initiatePurchaseRequest method.
      * When a purchase succeeded, the purchased sku is passed on to the activity.
      */
     @Override
     public void onPurchaseResponse(final PurchaseResponse purchaseResponse)
     {
    	 Log.v(TAG, "onPurchaseResponse recieved");
         Log.v(TAG, "PurchaseRequestStatus:" +purchaseResponse.getPurchaseRequestStatus());
          
		if (purchaseResponse.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL) {
     		// Grab the receipt from the purchaseResponse
     		final Receipt receipt = purchaseResponse.getReceipt();
     		
     		// Grab the sku that was purchased
     		final String sku = receipt.getSku();
			
     		Log.v(TAG, "Successfuly purchased " + sku); 
     		
     		baseActivity.onAmazonItemPurchased(sku);
     	}
     }
     
     /**
      * Item data responses are ignored.
      */
     @Override
     public void onItemDataResponse(final ItemDataResponse itemDataResponse)
     {
	}
}
