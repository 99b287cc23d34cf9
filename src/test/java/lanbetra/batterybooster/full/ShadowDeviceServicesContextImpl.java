/*
 * Shadows ContextImpl so that the system services listed in DEVICE come from the application's
 * instance in every other context, such as the tab activities. Those services then share one state
 * across contexts. Any other service name keeps the context's own instance. Comparing against the
 * application's base context stops that context from forwarding to itself, which would recurse
 * without end. A missing application or base context falls back to the default lookup.
 */
package lanbetra.batterybooster.full;

import android.app.Application;
import android.content.Context;

import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host glue: Robolectric gives each context it makes (the tabs' activities that MainActivity's
 * LocalActivityManager starts among them) system services of its own. On a device the services
 * whose state is the device's are one system state, so every context answers with the
 * application's instance; per-context services (layout inflater, window) stay the context's own.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowDeviceServicesContextImpl extends ShadowContextImpl {
	/**
	 * Names are matched by exact string.
	 */
	static final Set<String> DEVICE = Set.of(Context.ALARM_SERVICE, Context.ACTIVITY_SERVICE, Context.WIFI_SERVICE,
			Context.TELEPHONY_SERVICE, Context.NOTIFICATION_SERVICE, Context.AUDIO_SERVICE, Context.CONNECTIVITY_SERVICE,
			Context.LOCATION_SERVICE, Context.BLUETOOTH_SERVICE, "statusbar");
	/**
	 * The ContextImpl instance this shadow belongs to.
	 */
	@RealObject
	private Context context;

	@Implementation
	@Override
	protected Object getSystemService(String name) {
		Application app = RuntimeEnvironment.getApplication();
		// All four checks must pass to forward; otherwise the default per-context lookup answers.
		if (DEVICE.contains(name) && app != null && app.getBaseContext() != null && app.getBaseContext() != context) {
			return app.getSystemService(name);
		}
		return super.getSystemService(name);
	}
}
