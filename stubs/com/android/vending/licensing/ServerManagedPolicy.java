/*
 * Stand-in for the Android Market licensing library's ServerManagedPolicy, which no package
 * registry serves; the app only builds one for LicenseChecker, which refuses whatever the policy.
 */
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

	/**
	 * Stores and reads nothing, unlike the library's policy.
	 */
	public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
	}
}
