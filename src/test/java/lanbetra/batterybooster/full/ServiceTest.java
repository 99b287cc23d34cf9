/*
 * Exercises BatteryBoosterService through a ServiceController that is created fresh for each test.
 * A test sends broadcasts to the app and drains the main looper so the service's receivers run. It
 * then checks the database row, notifications, alarms, sync, Wi-Fi and system settings the service
 * changed. Shared preferences under the package name carry both the inputs (mode, thresholds,
 * previous level) and the latches the service sets. Several rules compare against the previously
 * stored level, so the order of battery() calls within a test matters. The Kills shadow stands in
 * for ActivityManager in every test of the class.
 */
package lanbetra.batterybooster.full;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceTest.Kills.class)
public class ServiceTest {
	/** Records every package stopped (restartPackage goes through killBackgroundProcesses). */
	@Implements(ActivityManager.class)
	public static class Kills extends ShadowProcessMemoryActivityManager {
		/**
		 * The list is static and so outlives each test instance; the kill test clears it before
		 * use.
		 */
		static final List<String> killed = new ArrayList<>();

		@Implementation
		protected void killBackgroundProcesses(String pkg) {
			// Only records the package; no process state changes.
			killed.add(pkg);
		}
	}

	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
	final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	ServiceController<BatteryBoosterService> controller;

	@Before
	public void startService() {
		controller = Robolectric.buildService(BatteryBoosterService.class).create();
	}

	/** Job 17: a battery broadcast to the started service stores one history row and posts the level and temperature notifications. */
	@Test
	public void batteryBroadcastStoresRowAndRefreshesNotifications() {
		controller.startCommand(0, 1).startCommand(0, 2); // started again, as each app start does
		prefs.edit().putInt("batterylevel", 58).commit(); // the previous reading
		battery(57);
		Cursor row = new DBHelper(app).select();
		// Exactly one row is expected even though the service was started twice above.
		assertEquals(1, row.getCount());
		row.moveToFirst();
		// Column 1 holds the level just sent, 57.
		assertEquals(57, row.getInt(1));
		assertEquals(31, row.getInt(2));
		assertEquals(4, row.getInt(3));
		assertEquals("fang", row.getString(4));
		assertEquals(88, row.getInt(6));
		row.close();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification level = shadowOf(nm).getNotification(0);
		// The level notification (id 0) must use the entry at index 57 of batteryLevel, so that
		// array is indexed directly by the percentage.
		assertEquals(controller.get().notification.batteryLevel[57], level.icon);
		assertTrue(shadowOf(nm).getNotification(1) != null);
	}

	/** The "isBeep" latch: a low level arms the AlarmReceiver alarm and sets the latch; leaving the range clears both. */
	@Test
	public void lowLevelArmsAlertAndLeavingCancels() {
		prefs.edit().putInt("low_select1", 1).commit(); // at or below 10
		// 11 is one above the threshold and arms nothing; 10 arms the alarm and sets the latch; 30
		// leaves the range.
		battery(11);
		// Here alarmFor matches on the receiver's class name, not an action.
		assertNull(alarmFor(AlarmReceiver.class.getName()));
		battery(10);
		assertTrue(alarmFor(AlarmReceiver.class.getName()) != null);
		assertTrue(prefs.getBoolean("isBeep", false));
		battery(30);
		assertNull(alarmFor(AlarmReceiver.class.getName()));
		assertFalse(prefs.getBoolean("isBeep", true));
	}

	/** Smart mode: screen off/on, and the low-battery latch that SmartLowOff sets and SmartlowOn clears. */
	@Test
	public void smartModeSwitchesOffAndRestores() throws Exception {
		// modeselect 1 selects smart mode.
		prefs.edit().putInt("modeselect", 1).commit();
		ContentResolver.setMasterSyncAutomatically(true);
		// In this mode, screen off turns master sync off and screen on turns it back on.
		send(Intent.ACTION_SCREEN_OFF);
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		send(Intent.ACTION_SCREEN_ON);
		assertTrue(ContentResolver.getMasterSyncAutomatically());

		// Reading 20 first gives the rule a higher previous level, so the next reading of 15 is a
		// fall into the range.
		battery(20);
		battery(15); // falling to 15: SmartLowOff
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		// The 15000 ms timeout and brightness 38 are the exact values the off step writes.
		assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(38, Settings.System.getInt(app.getContentResolver(), "screen_brightness"));
		fireWifiCheck(); // the idle-Wi-Fi check the off step armed switches Wi-Fi off
		assertFalse(wifi.isWifiEnabled());
		// The timeout is set by hand, so the next reading can show that the off step did not run
		// again.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		battery(14); // latched: nothing again
		assertEquals(60000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
		battery(16); // back above 15: SmartlowOn restores
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		assertTrue(wifi.isWifiEnabled());
		battery(15); // latch cleared: a new descent acts again
		assertFalse(ContentResolver.getMasterSyncAutomatically());
	}

	/** Custom mode: "islowc" latch (lowControl + lockControl, then lowUncontrol) and the lock screen control. */
	@Test
	public void customModeLowLatchAndScreenLock() throws Exception {
		// Five all-zero placeholder rows come before "Mine"; the test relies on modeselect 5
		// reaching that row.
		DataBaseModeItem modes = new DataBaseModeItem();
		modes.getDatabase(app);
		for (String title : new String[] {"normal", "smart", "ultimate", "sleep", "custom"}) {
			modes.addSingleRecord(app, title, "", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		}
		// Wi-Fi, sync; brightness 60; timeout index 1 (30 s); low battery at 15; screen lock control.
		modes.addSingleRecord(app, "Mine", "", 1, 0, 0, 1, 0, 1, 60, 1, 1, 3, 1, 0, 0, 0, 0, 0, 0);
		modes.close(app);
		// The previous reading of 50 is what the first custom-mode battery rule compares against.
		prefs.edit().putInt("modeselect", 5).putInt("batterylevel", 50).commit();
		ContentResolver.setMasterSyncAutomatically(true);

		send(Intent.ACTION_SCREEN_OFF);
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		send(Intent.ACTION_SCREEN_ON);
		assertTrue(ContentResolver.getMasterSyncAutomatically());

		battery(14); // the rule reads the previous level (50): not yet low
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		battery(13); // previous 14: low
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		assertTrue(prefs.getBoolean("islowc", false));
		// Brightness takes the row's 60, and timeout index 1 becomes 30000 ms.
		assertEquals(60, Settings.System.getInt(app.getContentResolver(), "screen_brightness"));
		assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
		fireWifiCheck();
		assertFalse(wifi.isWifiEnabled());
		battery(40); // previous 13: still low, latched
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		battery(41); // previous 40: left the range, lowUncontrol
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		assertTrue(wifi.isWifiEnabled());
		assertFalse(prefs.getBoolean("islowc", true));
	}

	/** Auto-kill pass spares this app and white-listed packages; a destroyed service restarts 5 s later. */
	@Test
	public void killPassSparesWhiteListAndServiceRestarts() {
		// The list is static, so it is cleared before this test records anything.
		Kills.killed.clear();
		List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
		// The app's own package and com.android.phone are expected to be spared. com.x.game
		// appears twice but is expected once in the result, so each package is stopped at most
		// once.
		for (String pkg : new String[] {app.getPackageName(), "com.android.phone", "com.x.game", "com.x.game", "com.y.chat"}) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(pkg, pkg + ".S");
			running.add(info);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
		controller.get().killSelect();
		// Sorting removes any dependence on the order in which killSelect visits the services.
		Kills.killed.sort(null);
		assertEquals(Arrays.asList("com.x.game", "com.y.chat"), Kills.killed);

		// After destroy, advancing the main looper five seconds must produce a start request for
		// BatteryBoosterService itself.
		controller.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(BatteryBoosterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/**
	 * Sends a non-sticky ACTION_BATTERY_CHANGED with temperature 310, which is in tenths of a
	 * degree per BatteryManager, and voltage 4000, but no EXTRA_SCALE. It then drains the main
	 * looper so every registered receiver has run before the caller asserts.
	 */
	private void battery(int level) {
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 310).putExtra(BatteryManager.EXTRA_VOLTAGE, 4000)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
				.putExtra(BatteryManager.EXTRA_PLUGGED, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void send(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the first scheduled alarm whose saved intent has the given action or component class
	 * name, or null if none matches. getComponent() is reached whenever the action differs, so
	 * every scheduled intent must name a component unless its action matches.
	 */
	private ScheduledAlarm alarmFor(String classOrAction) {
		for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			if (classOrAction.equals(i.getAction()) || classOrAction.equals(i.getComponent().getClassName())) {
				return a;
			}
		}
		return null;
	}

	/** Fires the screen-off Wi-Fi traffic check the low step armed (AlamrReceiver). */
	private void fireWifiCheck() throws Exception {
		// Wi-Fi must still be on here, so the later assertFalse proves that the alarm switched it
		// off.
		assertTrue(wifi.isWifiEnabled());
		// Fires the PendingIntent directly instead of advancing the clock. If no alarm carries
		// this action, alarmFor returns null and the test fails with a NullPointerException.
		alarmFor("startscreenoffalarm").operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
