/*
 * Replaces the platform's static SdkSandboxActivityAuthority.isSdkSandboxActivityIntent under
 * Robolectric so that every intent counts as a non-sandbox one and no system context is needed.
 */
package lanbetra.batterybooster.full;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host glue: on Robolectric SDK 35 LocalActivityManager (MainActivity's tabs) asks this platform
 * class, which needs a system context Robolectric lacks. No activity of the app is a sandbox one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Neither argument is read, so a null context or intent also gives false.
		return false;
	}
}
