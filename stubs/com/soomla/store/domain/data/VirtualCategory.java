/*
 * Replaces the SOOMLA store library (not served by any registry here), with only what this project calls.
 * A category of the catalog.
 */
package com.soomla.store.domain.data;

public class VirtualCategory {
	private final String mName;
	private final int mId;

	public VirtualCategory(String name, int id) {
		mName = name;
		mId = id;
	}
}
