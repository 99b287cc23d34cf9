/*
 * Robolectric tests of how battery readings become alert sounds. BatteryBoosterService receives
 * battery-changed broadcasts, VoiceAlarm decides whether the level or temperature meets the chosen
 * threshold and arms AlarmReceiver or TempHighReceiver, and when those alarms come due the
 * receivers play the theme's tone. A create listener collects every media player, so the tests can
 * see which tones actually started.
 */
package lanbetra.batterybooster.full;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertSoundTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
	private final AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	/**
	 * Filled by the create listener set in tones(); a test clears it to look only at tones started
	 * afterwards.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void tones() {
		// The three alert tones get one-second clips registered before any player tries to prepare
		// them.
		for (int tone : new int[] {R.drawable.lownv, R.drawable.fullnv, R.drawable.heighnv})
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + tone),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	private void battery(int level, int tenthsCelsius, int plugged) {
		// Level is a percentage and temperature is in tenths of a degree, as BatteryManager
		// reports it, so 420 means 42.0 °C; plugged 0 means on battery.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsCelsius).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fires every scheduled alarm, the way the system would when they come due. */
	private void fireAlarms() throws Exception {
		// Sends each alarm's PendingIntent directly instead of advancing the clock, so trigger
		// times and intervals play no part here.
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
			a.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Integer> started() {
		List<Integer> tones = new ArrayList<>();
		for (ShadowMediaPlayer p : players)
			if (p.getState() == ShadowMediaPlayer.State.STARTED) tones.add(p.getSourceResId());
		return tones;
	}

	/** A fresh install alerts at the thresholds the alert settings screen shows ticked (15 %, 42 °C). */
	@Test
	public void armedAlertsPlayTheChosenThemeTone() throws Exception {
		BatteryConfigurenew screen = Robolectric.buildActivity(BatteryConfigurenew.class).setup().get();
		screen.findViewById(R.id.lowbatterytigger_linear).performClick();
		// Both dialogs open with item 2 checked, the fresh-install thresholds of 15 % and 42 °C.
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
		screen.findViewById(R.id.heightemptigger_linear).performClick();
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
		// Theme 1 selects the lownv, fullnv and heighnv tones, and the full-battery alert is
		// switched on.
		prefs.edit().putInt("musicsytle", 1).putBoolean("high_beep1", true).commit();
		Robolectric.buildService(BatteryBoosterService.class).create();

		// 15 % and 42 °C equal the thresholds, and equal counts as crossing, so both the low and
		// the hot tone sound.
		battery(15, 420, 0); // 15 %, 42 °C, unplugged
		fireAlarms();
		assertTrue(started().contains(R.drawable.lownv));
		assertTrue(started().contains(R.drawable.heighnv));

		players.clear();
		// 100 % on AC counts as full, while 30 °C is below 42, so only the full tone should start.
		battery(100, 300, BatteryManager.BATTERY_PLUGGED_AC);
		fireAlarms();
		// An exact list, so neither the low nor the hot tone may start again.
		assertEquals(List.of(R.drawable.fullnv), started());
	}

	@Test
	public void voiceAlarmThresholdsAreInclusive() {
		VoiceAlarm v = new VoiceAlarm(app);
		// Thresholds per select index 0 to 3: select 2, for example, is 15 % and 42 °C. A value
		// equal to the threshold alerts; one step beyond does not.
		int[] low = {5, 10, 15, 20}, hot = {38, 40, 42, 45};
		for (int select = 0; select < 4; select++) {
			assertTrue(v.isLown(select, low[select]));
			assertFalse(v.isLown(select, low[select] + 1));
			assertTrue(v.isHighTemperature(select, hot[select]));
			assertFalse(v.isHighTemperature(select, hot[select] - 1));
		}
		// Select values outside 0 to 3 never alert, whatever the reading.
		assertFalse(v.isLown(4, 0));
		assertFalse(v.isHighTemperature(-1, 99));
	}

	@Test
	public void beepIntervalPicksTheRepeatAndSetsTheLatches() {
		prefs.edit().putInt("batterycurrentlevel", 15).putInt("batterytemp", 42).commit(); // default thresholds: 15 %, 42 °C
		VoiceAlarm v = new VoiceAlarm(app);
		PendingIntent low = PendingIntent.getBroadcast(app, 0, new Intent(app, AlarmReceiver.class), 0);
		PendingIntent hot = PendingIntent.getBroadcast(app, 0, new Intent(app, TempHighReceiver.class), 0);
		// Repeat in ms for beepInterval 0 to 5: none, 30 s, 1 min, 5 min, 10 min and 30 min.
		long[] repeat = {0, 30_000, 60_000, 300_000, 600_000, 1_800_000};
		for (int interval = 0; interval < repeat.length; interval++) {
			prefs.edit().putInt("beepInterval", interval).commit();
			v.resetBeep(app, low);
			v.resetTempHigh(app, hot);
			List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
			// Re-arming the same PendingIntent replaces its alarm rather than adding one, so the
			// count stays 2 on every pass.
			assertEquals(2, alarms.size());
			for (ShadowAlarmManager.ScheduledAlarm a : alarms) {
				assertEquals(repeat[interval], a.interval);
				assertTrue(a.triggerAtTime <= System.currentTimeMillis()); // the first beep is now
			}
		}
		assertTrue(prefs.getBoolean("isBeep", false));
		assertTrue(prefs.getBoolean("isBeepHigh_temp", false));

		am.cancel(low);
		// At 16 % the level is above the 15 % threshold, so resetBeep arms nothing and leaves
		// isBeep false.
		prefs.edit().putInt("batterycurrentlevel", 16).putBoolean("isBeep", false).commit();
		v.resetBeep(app, low);
		assertEquals(1, shadowOf(am).getScheduledAlarms().size()); // only the temperature alarm
		assertFalse(prefs.getBoolean("isBeep", false));
	}

	@Test
	public void lowAlarmStaysSilentAndStopsWhenNoLongerLowOrDuringACall() throws Exception {
		Robolectric.buildService(BatteryBoosterService.class).create();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

		battery(12, 300, 0);
		// 12 % unplugged is below the default 15 %, so the service arms exactly one alarm.
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		// While the phone rings, the due alarm plays nothing and also removes itself.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		fireAlarms();
		assertTrue(started().isEmpty());
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());

		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// Re-arms through the service's own static PendingIntent, so this is the same alarm the
		// service uses.
		new VoiceAlarm(app).resetBeep(app, BatteryBoosterService.pendingLow);
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		// Raising the saved level before the alarm fires shows that the receiver checks the level
		// again and stops instead of beeping.
		prefs.edit().putInt("batterycurrentlevel", 40).commit(); // charged before the alarm came due
		fireAlarms();
		assertTrue(started().isEmpty());
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
	}
}
