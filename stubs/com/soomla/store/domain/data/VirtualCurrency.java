/*
 * Replaces the SOOMLA store library (not served by any registry here), with only what this project calls.
 * A currency of the game, such as coins or gems.
 */
package com.soomla.store.domain.data;

public class VirtualCurrency {
	private final String mName;
	private final String mDescription;
	private final String mItemId;

	public VirtualCurrency(String name, String description, String itemId) {
		mName = name;
		mDescription = description;
		mItemId = itemId;
	}

	public String getName() { return mName; }
	public String getItemId() { return mItemId; }
}
