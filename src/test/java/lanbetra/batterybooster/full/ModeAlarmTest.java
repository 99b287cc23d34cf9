/*
 * Checks the alarms that choosing a mode schedules, and what firing them does to sync, Wi-Fi,
 * airplane mode and Bluetooth. Each test picks a mode from the SwitchMode list and finds the
 * scheduled alarm by the action of its PendingIntent. It fires that alarm by sending the
 * PendingIntent and draining the main looper. setUp fills the modes table and turns Wi-Fi and sync
 * on, so each switch-off is visible.
 */
package lanbetra.batterybooster.full;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import java.util.Calendar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class ModeAlarmTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver cr = app.getContentResolver();
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	@Before
	public void setUp() {
		// The activity is only built, not created, and is used just to fill the modes table that
		// SwitchMode lists.
		Robolectric.buildActivity(MainActivity.class).get().iniDatabase();
		wifi.setWifiEnabled(true);
		ContentResolver.setMasterSyncAutomatically(true);
	}

	/** Chooses a row in the SwitchMode dialog. */
	private void switchTo(int row) {
		SwitchMode dialog = Robolectric.buildActivity(SwitchMode.class).setup().get();
		ListView list = (ListView) dialog.findViewById(R.id.switchmode_listview);
		// performItemClick needs a row view, so getView with a null convertView builds a fresh
		// one. The row number serves as both position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/**
	 * Returns the first scheduled alarm whose saved intent has this action. It returns null when
	 * none is scheduled, which the tests use to check cancellation.
	 */
	private ScheduledAlarm alarm(String action) {
		for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				return a;
			}
		}
		return null;
	}

	private void fire(String action) throws Exception {
		// This throws NullPointerException if no such alarm is scheduled. Draining the looper lets
		// the receiver run before the caller asserts.
		alarm(action).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the trigger time in the default time zone, so an alarm due at 23:00 gives 23.
	 */
	private static int hourOf(ScheduledAlarm a) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(a.triggerAtTime);
		return c.get(Calendar.HOUR_OF_DAY);
	}

	@Test
	public void smartModeNightTurnsSyncAndIdleWifiOffAndMorningRestoresThem() throws Exception {
		// Row 1 is the smart mode; its night runs from 23:00 to 7:00, as the two alarm hours show.
		switchTo(1);
		assertEquals(23, hourOf(alarm("startalarm")));
		assertEquals(7, hourOf(alarm("endalarm")));

		fire("startalarm");
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		// Wi-Fi is left on until the screen-off check finds it idle
		assertTrue(wifi.isWifiEnabled());
		// Firing the start alarm leaves a repeating screen-off check scheduled every
		// Alarm.SCREEN_OFF_INTERVAL.
		assertEquals(Alarm.SCREEN_OFF_INTERVAL, alarm("startscreenoffalarm").interval);

		fire("startscreenoffalarm");
		assertFalse(wifi.isWifiEnabled());
		// Once the check has turned Wi-Fi off, it cancels itself.
		assertNull(alarm("startscreenoffalarm"));

		fire("endalarm");
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		assertTrue(wifi.isWifiEnabled());

		// another mode drops the night alarms
		switchTo(0);
		assertNull(alarm("startalarm"));
		assertNull(alarm("endalarm"));
	}

	@Test
	public void customNightStartSwitchesItsFeaturesOffAndEndSwitchesThemBack() throws Exception {
		// The arguments are title, brightness 40, night flag 1, night start 22:00 and night end
		// 6:30.
		ModeTest.addCustom(app, "Night", 40, 1, 22, 0, 6, 30);
		// the list leaves out the customized-mode template, so row 4 is table row 5
		switchTo(4);
		// modeselect stores the table row, 5, not the list row, 4.
		assertEquals(5, app.getSharedPreferences(app.getPackageName(), 0).getInt("modeselect", 0));

		fire("startcustomalarm");
		// The start alarm turns airplane mode on and sync off, following the flags addCustom
		// stores.
		assertEquals(1, Settings.Global.getInt(cr, Settings.Global.AIRPLANE_MODE_ON, 0));
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		// Wi-Fi is not part of this mode
		assertTrue(wifi.isWifiEnabled());

		fire("endcustomalarm");
		assertEquals(0, Settings.Global.getInt(cr, Settings.Global.AIRPLANE_MODE_ON, 1));
		assertTrue(ContentResolver.getMasterSyncAutomatically());

		// a custom mode without night time drops the night alarms
		ModeTest.addCustom(app, "Day", 40, 0, 0, 0, 0, 0);
		// "Day" is table row 6, which is list row 5.
		switchTo(5);
		assertNull(alarm("startcustomalarm"));
		assertNull(alarm("endcustomalarm"));
	}

	@Test
	public void customNightEndLeavesOffWhatTheUserHadSwitchedOff() throws Exception {
		DataBaseModeItem db = new DataBaseModeItem();
		db.getDatabase(app);
		// Bluetooth and sync, night time 22:00 to 6:30
		db.addSingleRecord(app, "Quiet", "", 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 22, 0, 6, 30);
		db.close(app);
		// "Quiet" is the only custom mode in this test, so it is list row 4.
		switchTo(4);
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		// Bluetooth starts on, so the start alarm has something to switch off.
		bt.enable();
		fire("startcustomalarm");
		assertFalse(bt.isEnabled());
		fire("endcustomalarm");
		assertTrue(bt.isEnabled());
		assertTrue(ContentResolver.getMasterSyncAutomatically());

		// the next night finds both already off: its end leaves them off
		bt.disable();
		ContentResolver.setMasterSyncAutomatically(false);
		// The end alarm restores only what its start found on, so both stay off this time.
		fire("startcustomalarm");
		fire("endcustomalarm");
		assertFalse(bt.isEnabled());
		assertFalse(ContentResolver.getMasterSyncAutomatically());
	}
}
