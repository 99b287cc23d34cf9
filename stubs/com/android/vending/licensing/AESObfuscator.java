/*
 * Stand-in for the Android Market licensing library's AESObfuscator, which no package registry
 * serves; the app only builds one for ServerManagedPolicy. No key is made.
 */
package com.android.vending.licensing;

public class AESObfuscator implements Obfuscator {

	/**
	 * Unlike the library's class, derives no key.
	 */
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
