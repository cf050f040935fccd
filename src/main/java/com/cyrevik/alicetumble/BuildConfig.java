package com.cyrevik.alicetumble;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
