/*
 * Stand-in for the Android Market licensing library's LicenseCheckerCallback, which no package
 * registry serves; written from the app's calls (pelnono.GooglePelnoNo).
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

	void allow();

	void dontAllow();

	void applicationError(ApplicationErrorCode errorCode);

	/** Why a check could not be made; the app only shows the name. */
	enum ApplicationErrorCode {
		INVALID_PACKAGE_NAME, NON_MATCHING_UID, NOT_MARKET_MANAGED, CHECK_IN_PROGRESS,
		INVALID_PUBLIC_KEY, MISSING_PERMISSION
	}
}
