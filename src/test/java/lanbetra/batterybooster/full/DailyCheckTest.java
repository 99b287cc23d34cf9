/*
 * Checks the two daily background checks, low battery and busy apps, that end in notification 188.
 * Each test arms a check, then fire() finds its pending intent among the shadow AlarmManager's
 * alarms by action and sends it. Battery state comes from a sticky broadcast and busy apps from
 * services set on the shadow ActivityManager. The temorbattery_noti and process_noti preferences
 * in the package-named file switch each check off.
 */
package lanbetra.batterybooster.full;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyCheckTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
	private final AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void forgetNotifier() throws Exception {
		// Notifier keeps the first context it was given in a static; earlier tests' apps are gone.
		Field instance = Notifier.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private void fire(String action) throws Exception {
		// Sends every scheduled alarm whose saved intent has the action, then idles so the
		// receivers run. If none match, nothing is sent and the later assertions fail.
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) a.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void lowBattery() {
		// Level 20 of scale 100 is expected to count as low.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 20)
				.putExtra(BatteryManager.EXTRA_SCALE, 100));
	}

	/**
	 * Lists running services of many packages with this app among them. The app counts a package
	 * as busy from its /proc/<pid>/stat CPU share, which on a real host is not under the test's
	 * control; its own entry counts as busy once it is at least the 2000th package it walks.
	 */
	private void busyApps() {
		String self = app.getPackageName();
		List<String> packages = new ArrayList<>(List.of(self));
		Hashtable<String, Object> walk = new Hashtable<>(); // the app groups services in a Hashtable
		walk.put(self, self);
		// Recomputes the Hashtable's iteration order after each insert, because adding keys can
		// rehash and move the app's own entry. For example, the app alone sits at index 0, so
		// dummy busy.app<n> packages are added until it is at index 2000 or later.
		while (new ArrayList<>(walk.keySet()).indexOf(self) < 2000) {
			packages.add("busy.app" + packages.size());
			walk.put(packages.get(packages.size() - 1), self);
		}
		List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
		for (String p : packages) {
			ActivityManager.RunningServiceInfo s = new ActivityManager.RunningServiceInfo();
			s.service = new ComponentName(p, p + ".Service");
			// Only the app's own entry gets the test JVM's real pid, so only its stat file exists.
			s.pid = p.equals(self) ? (int) ProcessHandle.current().pid() : 0; // pid 0: no stat file
			services.add(s);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
	}

	@Test
	public void mainActivitySchedulesBothDailyChecks() {
		Robolectric.buildActivity(MainActivity.class).setup();
		List<String> daily = new ArrayList<>();
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			if (i.getComponent() != null && i.getComponent().getClassName().equals(AlamrReceiver.class.getName())) {
				// Both checks must repeat once a day.
				assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
				daily.add(i.getAction());
			}
		}
		assertTrue(daily.contains("lanbetra.scheduledcheck"));
		assertTrue(daily.contains("lanbetra.scheduledcheckprocess"));
	}

	@Test
	public void lowBatteryCheckPostsTheReminder() throws Exception {
		lowBattery();
		new ScheduledCheckActivity(app).startScheduledCheck();
		fire("lanbetra.scheduledcheck");
		Notification n = shadowOf(nm).getNotification(188);
		assertEquals("Battery is low", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void busyAppsCheckPostsANoticeThatOpensTheStatistics() throws Exception {
		busyApps();
		new ScheduledCheckProcess(app).startScheduledCheckProcess();
		PrintStream err = System.err;
		// Swallows the expected stack traces; the finally block restores stderr even when fire
		// throws.
		System.setErr(new PrintStream(OutputStream.nullOutputStream())); // one stack trace per missing stat file
		try {
			fire("lanbetra.scheduledcheckprocess");
		} finally {
			System.setErr(err);
		}
		Notification n = shadowOf(nm).getNotification(188);
		// Exactly one package, the app itself, is expected to count as busy.
		assertTrue(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString().startsWith("1 apps"));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// The notice opens MainActivity with this extra set to 1, which the test treats as the
		// request to show the statistics.
		assertEquals(1, open.getIntExtra("notificition_porcess_to_main", 0));
	}

	/** The busy-apps check closes each stat file it reads. */
	@Test
	public void busyAppsCheckClosesTheStatFilesItReads() throws Exception {
		List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
		// 200 entries share the host's own pid, so every read opens a real file. A check that left
		// each file open would add about 200 descriptors, and the margin of 50 allows for
		// unrelated ones.
		for (int i = 0; i < 200; i++) {
			ActivityManager.RunningServiceInfo s = new ActivityManager.RunningServiceInfo();
			s.service = new ComponentName("app" + i, "app" + i + ".Service");
			s.pid = (int) ProcessHandle.current().pid(); // a stat file the host has
			services.add(s);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
		new ScheduledCheckProcess(app).startScheduledCheckProcess();
		File fds = new File("/proc/self/fd");
		int open = fds.list().length;
		fire("lanbetra.scheduledcheckprocess");
		assertTrue(fds.list().length < open + 50);
	}

	@Test
	public void switchedOffChecksPostNothing() throws Exception {
		// Both switches are off, so even with low battery and a busy app, no notification of any
		// id may be posted.
		prefs.edit().putBoolean("temorbattery_noti", false).putBoolean("process_noti", false).commit();
		lowBattery();
		busyApps();
		new ScheduledCheckActivity(app).startScheduledCheck();
		new ScheduledCheckProcess(app).startScheduledCheckProcess();
		fire("lanbetra.scheduledcheck");
		fire("lanbetra.scheduledcheckprocess");
		assertEquals(0, shadowOf(nm).size());
	}
}
