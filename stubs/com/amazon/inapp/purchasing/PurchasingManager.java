/*
 * Stand-in for Amazon's in-app purchasing client: no Amazon Appstore runs here.
 * It answers unpaid: nobody is signed in, so every user id and purchase request fails.
 */
package com.amazon.inapp.purchasing;

public final class PurchasingManager {
	static BasePurchasingObserver sObserver;
	static int sRequests;

	public static void registerObserver(BasePurchasingObserver observer) {
		sObserver = observer;
		observer.onSdkAvailable(true); // sandbox: no Appstore
	}

	public static String initiateGetUserIdRequest() {
		String requestId = String.valueOf(++sRequests);
		sObserver.onGetUserIdResponse(new GetUserIdResponse(requestId, GetUserIdResponse.GetUserIdRequestStatus.FAILED, null));
		return requestId;
	}

	public static String initiatePurchaseRequest(String sku) {
		String requestId = String.valueOf(++sRequests);
		sObserver.onPurchaseResponse(new PurchaseResponse(requestId, PurchaseResponse.PurchaseRequestStatus.FAILED, null));
		return requestId;
	}
}
