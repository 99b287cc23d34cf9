/*
 * Stand-in for the Android Market licensing library's Policy, which no package registry serves;
 * the app only passes one to LicenseChecker, so it has no members.
 */
package com.android.vending.licensing;

public interface Policy {
}
