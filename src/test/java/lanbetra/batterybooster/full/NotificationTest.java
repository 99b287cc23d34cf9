/*
 * Creates BatteryBoosterService, feeds it a battery broadcast, and checks the two ongoing
 * notifications it posts: id 0 for level and id 1 for temperature. The level notification's
 * RemoteViews are applied to real views so that each button can be clicked. A tap either switches
 * a radio or setting in place, or starts an activity that tap reports by class name.
 */
package lanbetra.batterybooster.full;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	private void batteryFromService(int level, int tenthsCelsius) {
		// Creating the service registers its receiver, so the broadcast that follows reaches it.
		// Level is a percentage, and temperature is in tenths of a degree Celsius.
		Robolectric.buildService(BatteryBoosterService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsCelsius));
		// Idling delivers the broadcast and runs the service's handling before the notifications
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a view of the notification as the status bar would. */
	private String tap(View notification, int id) {
		notification.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		// The result is null when the tap only switched something and started no activity.
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void ongoingNotificationsShowBatteryAndTheirButtonsSwitch() {
		ContentResolver.setMasterSyncAutomatically(false);
		// Level 57 picks icon 57. 310 tenths is 31 °C, which picks icon 31, and 31 × 9 / 5 + 32 =
		// 87.8 is shown as 88°F.
		batteryFromService(57, 310);

		Notification level = shadowOf(nm).getNotification(0);
		Notification temp = shadowOf(nm).getNotification(1);
		assertEquals(R.drawable.notify_icon_style1_57, level.icon);
		assertEquals(R.drawable.notify_temp_f_style1_31, temp.icon);
		View t = temp.contentView.apply(app, new FrameLayout(app));
		assertEquals("88°F", ((TextView) t.findViewById(R.id.noti_temp)).getText().toString());

		View bar = level.contentView.apply(app, new FrameLayout(app));
		// The Wi-Fi button toggles in place and starts nothing; afterwards Wi-Fi is off.
		assertNull(tap(bar, R.id.notification_new_wifi_ll));
		assertFalse(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		// Sync was set off above, so this tap turns it on.
		tap(bar, R.id.notification_new_sync_ll);
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		tap(bar, R.id.notification_new_blutooth_ll);
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		// The mobile button switches nothing; it opens the system data usage screen, named by
		// class.
		assertEquals("com.android.settings.Settings$DataUsageSummaryActivity", tap(bar, R.id.notification_new_mobile_ll));
		assertEquals(BatteryWidgetActivity.class.getName(), tap(bar, R.id.notification_new_more_ll));
		assertEquals(StartActivity.class.getName(), tap(bar, R.id.icons_new_battery));
	}

	@Test
	public void switchedOffLevelNotificationIsNotPosted() {
		// With level_noti false, only notification 0 is suppressed; the temperature notification
		// is still posted.
		app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("level_noti", false).commit();
		batteryFromService(57, 310);
		assertNull(shadowOf(nm).getNotification(0));
		assertNotNull(shadowOf(nm).getNotification(1));
	}

	@Test
	public void moreBroadcastOpensTheQuickToggles() {
		// No service is created here, yet the broadcast still opens the quick toggles.
		app.sendBroadcast(new Intent("notification_more_receiver"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BatteryWidgetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
