/*
 * Stand-in for the Android Market licensing library's LicenseChecker, which no package registry
 * serves; written from the app's calls (pelnono.GooglePelnoNo). It stands in for the licence
 * server, so it always refuses: checkAccess answers dontAllow() on the calling thread. Nothing
 * lets a check pass.
 */
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

	/**
	 * Ignores its arguments, unlike the library, which decodes the key here.
	 */
	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow();
	}

	/** Nothing is bound or open, so there is nothing to close. */
	public void onDestroy() {
	}
}
