/*
 * Applies modes from the BatteryMode list and checks the resulting system settings, stored
 * selection, alarms and broadcasts; it also deletes custom modes. Each test starts the app with
 * StartTest.start, opens the mode tab, and applies a row by tapping it and confirming its dialog
 * with mode_ok. The list holds five base rows (the built-in modes and the template), followed by
 * the custom rows that addCustom writes. ModeAlarmTest reuses addCustom.
 */
package lanbetra.batterybooster.full;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModeTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver cr = app.getContentResolver();
	/**
	 * The preferences file named after the package holds modeselect and modename.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
	private MainActivity main;
	private BatteryMode screen;

	@Before
	public void start() {
		main = StartTest.start();
	}

	/** Adds a custom mode the way CustomActivity saves one (to the modes table MainActivity fills at start). */
	static void addCustom(Context c, String title, int bright, int night, int sh, int sm, int eh, int em) {
		DataBaseModeItem db = new DataBaseModeItem();
		db.getDatabase(c);
		// Only the title, brightness, night flag and night start and end times vary. All other
		// flags are the same for every custom mode the tests add.
		db.addSingleRecord(c, title, "", 0, 0, 1, 1, 0, 1, bright, 0, 0, 0, 0, night, 0, sh, sm, eh, em);
		db.close(c);
	}

	private void open() {
		screen = (BatteryMode) StartTest.tab(main, R.id.batterymodelayout);
	}

	private ListView list() {
		return (ListView) screen.findViewById(R.id.modelistview);
	}

	/** Taps a mode row and confirms its dialog. */
	private void apply(int position) {
		// The row view comes from getView with no convertView, and the row index serves as both
		// position and id.
		list().performItemClick(list().getAdapter().getView(position, null, list()), position, position);
		ShadowDialog.getLatestDialog().findViewById(R.id.mode_ok).performClick();
		// Draining the main looper lets any work the confirm posted run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> alarmActions() {
		List<String> actions = new ArrayList<>();
		// Collects each scheduled alarm's intent action, so a test can check for an alarm by name.
		for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			actions.add(shadowOf(a.operation).getSavedIntent().getAction());
		}
		return actions;
	}

	@Test
	public void ultimateThenSleepModeChangeTheSettings() {
		// Haptics, rotation, sync and Wi-Fi start on, so the ultimate mode switching them off can
		// be seen.
		Settings.System.putInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
		Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 1);
		ContentResolver.setMasterSyncAutomatically(true);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		open();
		// Row 2, the ultimate mode, sets a 15 000 ms timeout and brightness 39. It turns haptics,
		// rotation, sync and Wi-Fi off and leaves airplane mode off.
		apply(2);
		assertEquals(2, prefs.getInt("modeselect", 0));
		assertEquals(15000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertEquals(39, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 0));
		assertEquals(0, Settings.System.getInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1));
		assertEquals(0, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, 1));
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		assertFalse(wifi.isWifiEnabled()); // the application's WifiManager: the rest of the app sees it
		assertEquals(0, Settings.Global.getInt(cr, Settings.Global.AIRPLANE_MODE_ON, 0));

		// Row 3, the sleep mode, turns airplane mode on. Its last broadcast is
		// ACTION_AIRPLANE_MODE_CHANGED with state true.
		apply(3);
		assertEquals(1, Settings.Global.getInt(cr, Settings.Global.AIRPLANE_MODE_ON, 0));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, sent.get(sent.size() - 1).getAction());
		assertTrue(sent.get(sent.size() - 1).getBooleanExtra("state", false));
	}

	@Test
	public void customModeWithNightTimeSetsItsBrightnessAndAlarmsAndBuiltInModeCancelsThem() {
		// a start time a minute ago moves to tomorrow
		Calendar start = Calendar.getInstance();
		start.add(Calendar.MINUTE, -1);
		// The start time is read from the clock, so the test behaves the same at any hour. Night
		// ends at 6:15, and brightness is 77.
		addCustom(app, "Night", 77, 1, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), 6, 15);
		open();
		// The new mode is list row 5, the first row after the five base rows.
		apply(5);
		assertEquals(5, prefs.getInt("modeselect", 0));
		assertEquals("Night", prefs.getString("modename", null));
		assertEquals(77, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 0));
		assertTrue(alarmActions().contains("startcustomalarm"));
		assertTrue(alarmActions().contains("endcustomalarm"));
		long now = System.currentTimeMillis();
		for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			// Only the two custom night alarms are checked; other alarms are skipped by their
			// action suffix.
			if (!shadowOf(a.operation).getSavedIntent().getAction().endsWith("customalarm")) continue;
			// within a day (an hour more across a DST change)
			assertTrue(a.triggerAtTime > now && a.triggerAtTime < now + AlarmManager.INTERVAL_DAY + AlarmManager.INTERVAL_HOUR);
			assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
		}

		// Row 0 restores a 60 000 ms timeout and brightness 128, and cancels both custom alarms.
		apply(0);
		assertEquals(60000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertEquals(128, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 0));
		assertFalse(alarmActions().contains("startcustomalarm"));
		assertFalse(alarmActions().contains("endcustomalarm"));
	}

	@Test
	public void deletingACustomModeRemovesItsRowButNotTheSelectedOne() {
		addCustom(app, "A", 50, 0, 0, 0, 0, 0);
		addCustom(app, "B", 50, 0, 0, 0, 0, 0);
		// Before any deletion, the selection points at row 6, which is B.
		prefs.edit().putInt("modeselect", 6).commit();
		open();
		// Five base rows plus A and B.
		assertEquals(7, list().getAdapter().getCount());
		// Tapping row 5's delete image and confirming removes A.
		list().getAdapter().getView(5, null, list()).findViewById(R.id.mode_click_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mode_ok).performClick();
		assertEquals(6, list().getAdapter().getCount());
		assertEquals("B", screen.ArrayTitle.get(5));
		// the selection follows its row
		assertEquals(5, prefs.getInt("modeselect", 0));

		// Row 5 is now B, the selected mode. Deleting it is refused with a toast, and the count
		// stays 6.
		list().getAdapter().getView(5, null, list()).findViewById(R.id.mode_click_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mode_ok).performClick();
		assertEquals(6, list().getAdapter().getCount());
		assertEquals(app.getString(R.string.dondeletmode), ShadowToast.getTextOfLatestToast());
	}
}
