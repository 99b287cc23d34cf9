/*
 * Opens each small settings activity and checks that its control writes the system setting behind
 * it: brightness, screen timeout, stream volumes and the current mode. Each activity goes through
 * its full lifecycle with setup and is then driven through its views. The SwitchMode test fills
 * the modes table first because its list is read from that table.
 */
package lanbetra.batterybooster.full;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickDialogTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver cr = app.getContentResolver();

	private static <T extends Activity> T open(Class<T> type) {
		// setup runs create, start and resume, so views and listeners exist before the test
		// touches them.
		return Robolectric.buildActivity(type).setup().get();
	}

	@Test
	public void brightnessSeekBarSetsTheSystemBrightness() {
		// Manual mode comes first, so the seek bar is shown and its value is written as the
		// brightness.
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		BrightnessActivity a = open(BrightnessActivity.class);
		SeekBar bar = (SeekBar) a.findViewById(R.id.br_seekBar);
		bar.setProgress(200);
		assertEquals(200, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 0));
		// The title shows progress as a percentage of 255: 200 × 100 / 255 is 78.4, shown as 78%.
		assertEquals(a.getString(R.string.bright_title) + " 78%", ((TextView) a.findViewById(R.id.ba_title)).getText().toString());
		// the auto switch turns automatic brightness on and hides the bar
		a.findViewById(R.id.auto_brighness).performClick();
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void timeoutButtonSetsTheScreenTimeoutAndCloses() {
		OutTimeActivity a = open(OutTimeActivity.class);
		// Button 3 sets 60 000 ms and closes the dialog in one tap.
		a.findViewById(R.id.oa_button3).performClick();
		assertEquals(60000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void volumeSaveWritesTheBarsToTheStreams() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Both streams start at 1, so the values set below differ from the start.
		audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		VolumeActivity a = open(VolumeActivity.class);
		((SeekBar) a.findViewById(R.id.ringer_bar)).setProgress(3);
		((SeekBar) a.findViewById(R.id.media_bar)).setProgress(5);
		// The text shows progress over the stream's maximum, read from AudioManager rather than
		// fixed.
		assertEquals("3/" + audio.getStreamMaxVolume(AudioManager.STREAM_RING), ((TextView) a.findViewById(R.id.ringer_txt)).getText().toString());
		// Save writes both bars to their streams and finishes the activity.
		a.findViewById(R.id.btnsave).performClick();
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(a.isFinishing());
	}

	@Test
	public void switchModeAppliesTheChosenModeButNotTheCurrentOne() {
		// The activity is only built, not created, and is used just to fill the modes table that
		// SwitchMode reads.
		Robolectric.buildActivity(MainActivity.class).get().iniDatabase();
		Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		SwitchMode a = open(SwitchMode.class);
		ListView list = (ListView) a.findViewById(R.id.switchmode_listview);
		// the customized-mode template is not offered
		assertEquals(4, list.getAdapter().getCount());
		// Row 0 is the mode already selected (modeselect defaults to 0). Tapping it leaves the 30
		// 000 ms timeout and keeps the dialog open.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertFalse(a.isFinishing());
		assertEquals(30000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 0));
		// Row 2 is applied at once: modeselect becomes 2, the timeout 15 000 ms and the brightness
		// 39.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		assertEquals(2, app.getSharedPreferences(app.getPackageName(), 0).getInt("modeselect", 0));
		assertEquals(15000, Settings.System.getInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertEquals(39, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 0));
		assertFalse(a.isFinishing()); // the "switching" dialog stays up for 3 s
		// Advancing the main looper's clock by 3 s runs the delayed finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(a.isFinishing());
	}
}
