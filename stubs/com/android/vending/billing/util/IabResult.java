/*
 * Stand-in for Google Play billing's IabResult: Google Play billing does not run here.
 */
package com.android.vending.billing.util;

public class IabResult {
	public int responseCode;
	String mMessage;

	public IabResult(int response, String message) {
		responseCode = response;
		mMessage = message;
	}

	public int getResponse() { return responseCode; }
	public boolean isSuccess() { return responseCode == 0; }
	public boolean isFailure() { return !isSuccess(); }

	public String toString() {
		return "IabResult: " + mMessage + " (response: " + responseCode + ")";
	}
}
