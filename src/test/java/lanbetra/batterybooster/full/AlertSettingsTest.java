/*
 * Robolectric tests of the battery alert settings screen, BatteryConfigurenew. They tap its rows,
 * answer its choice dialogs and then check the shared preferences it writes, the toasts it shows,
 * the tone it previews and the repeat intervals of the alarms it arms.
 */
package lanbetra.batterybooster.full;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertSettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file the app reads: named after the package, opened in mode 0, which is
	 * private.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
	private final AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	private BatteryConfigurenew open() {
		BatteryConfigurenew.mediaPlayer = null; // static: left over from an earlier test
		// Robolectric's media player only plays sources registered in advance, so each preview
		// tone gets a one-second clip with no preparation delay.
		for (int tone : new int[] {R.drawable.lownan, R.drawable.fullnan})
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + tone),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		// setup drives the activity through create, start and resume, so its views exist and
		// accept clicks.
		return Robolectric.buildActivity(BatteryConfigurenew.class).setup().get();
	}

	private static void click(BatteryConfigurenew s, int id) {
		s.findViewById(id).performClick();
		// Idling the main looper runs posted work, such as a dialog or toast, before the next
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks item `which` of the open choice dialog, then presses its OK button. */
	private static AlertDialog choose(int which, int okButton) {
		// Selects an item the way a tap would, then the given button commits that selection.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getListView().performItemClick(null, which, which);
		d.getButton(okButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	private static void assertPreview(int tone) {
		ShadowMediaPlayer p = shadowOf(BatteryConfigurenew.mediaPlayer);
		assertEquals(tone, p.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, p.getState());
	}

	private long repeatOf(Class<?> receiver) {
		// Matches alarms by the receiver class their PendingIntent targets. The -1 result means
		// none is scheduled, so a 0 means an armed alarm that does not repeat.
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
			if (receiver.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
				return a.interval;
		return -1;
	}

	@Test
	public void alertSwitchesStoreTheirFlagsAndPreviewTheThemeTone() {
		BatteryConfigurenew s = open();
		click(s, R.id.soundtheme_levellinear);
		// The sound theme dialog commits with the neutral button, and the chosen index 2 is saved
		// unchanged.
		choose(2, DialogInterface.BUTTON_NEUTRAL); // male voice
		assertEquals(2, prefs.getInt("musicsytle", 0));

		click(s, R.id.lowbattery_linear);
		assertFalse(prefs.getBoolean("low_beep1", true));
		// With the low alert off, its threshold row only shows a toast instead of opening a
		// dialog.
		click(s, R.id.lowbatterytigger_linear);
		assertEquals(s.getString(R.string.kaiqididian), ShadowToast.getTextOfLatestToast());
		click(s, R.id.lowbattery_linear);
		assertTrue(prefs.getBoolean("low_beep1", false));
		// Turning the alert back on previews the low tone of the chosen theme.
		assertPreview(R.drawable.lownan);

		click(s, R.id.fullbattery_linear);
		assertTrue(prefs.getBoolean("high_beep1", false));
		assertPreview(R.drawable.fullnan);

		click(s, R.id.heightemp_linear);
		assertFalse(prefs.getBoolean("heigh_beep1", true));
		// Turning the high-temperature alert off plays nothing and clears the player left from the
		// full-battery preview.
		assertNull(BatteryConfigurenew.mediaPlayer);
		click(s, R.id.heightemptigger_linear);
		assertEquals(s.getString(R.string.kaiqigaowen), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thresholdsAndBeepIntervalRearmTheAlerts() {
		// Level 12 and 41 °C already meet the thresholds chosen below, 15 % and 40 °C, so choosing
		// them arms the alarms at once.
		prefs.edit().putInt("batterycurrentlevel", 12).putInt("batterytemp", 41).putBoolean("selectshe", true).commit();
		Robolectric.buildService(BatteryBoosterService.class).create();
		BatteryConfigurenew s = open();

		click(s, R.id.lowbatterytigger_linear);
		choose(2, DialogInterface.BUTTON_NEGATIVE); // 15 %
		assertEquals(2, prefs.getInt("low_select1", 0));
		// A 0 interval means a single beep with no repeat while beepInterval is still 0.
		assertEquals(0, repeatOf(AlarmReceiver.class));
		assertTrue(prefs.getBoolean("isBeep", false));

		click(s, R.id.heightemptigger_linear);
		AlertDialog d = choose(1, DialogInterface.BUTTON_NEGATIVE); // 40 °C
		// Item 0 of the temperature list reads 38 °C, so index 1 is 40 °C.
		assertEquals("38 °C", d.getListView().getAdapter().getItem(0).toString());
		assertEquals(1, prefs.getInt("Thresholds1", 2));
		assertEquals(0, repeatOf(TempHighReceiver.class));
		assertTrue(prefs.getBoolean("isBeepHigh_temp", false));

		click(s, R.id.soundintenal_linear);
		choose(3, DialogInterface.BUTTON_NEUTRAL); // every 5 minutes
		assertEquals(3, prefs.getInt("beepInterval", 0));
		// Index 3 is five minutes, and changing it re-arms both alarms with a 300000 ms repeat.
		assertEquals(5 * 60 * 1000, repeatOf(AlarmReceiver.class));
		assertEquals(5 * 60 * 1000, repeatOf(TempHighReceiver.class));
	}
}
