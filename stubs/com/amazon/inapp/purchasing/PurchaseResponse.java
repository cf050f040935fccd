/*
 * Stand-in for Amazon's in-app purchasing client: no Amazon Appstore runs here.
 */
package com.amazon.inapp.purchasing;

public class PurchaseResponse {
	/**
	 * Only two statuses here, unlike Amazon's enum, which also has INVALID_SKU and
	 * ALREADY_ENTITLED.
	 */
	public enum PurchaseRequestStatus { SUCCESSFUL, FAILED }

	private final String requestId;
	private final PurchaseRequestStatus status;
	private final Receipt receipt;

	public PurchaseResponse(String requestId, PurchaseRequestStatus status, Receipt receipt) {
		this.requestId = requestId;
		this.status = status;
		this.receipt = receipt;
	}

	public PurchaseRequestStatus getPurchaseRequestStatus() { return status; }
	public Receipt getReceipt() { return receipt; }
}
