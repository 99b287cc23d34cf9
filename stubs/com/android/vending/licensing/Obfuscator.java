/*
 * Stand-in for the Android Market licensing library's Obfuscator, which no package registry
 * serves; the app only passes one to ServerManagedPolicy, so it has no members.
 */
package com.android.vending.licensing;

public interface Obfuscator {
}
