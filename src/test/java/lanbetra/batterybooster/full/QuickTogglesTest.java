/*
 * Drives the quick-toggle screen, BatteryWidgetActivity, and checks that each tile changes the
 * real device state and repaints its icon or text colour. Wi-Fi and Bluetooth tiles show a pending
 * state until a system broadcast reports the new state, which system() delivers. Tiles the app
 * cannot switch open a system settings screen and repaint on result or on window focus. The image,
 * color and click helpers come from SettingsTest. The @Before step fixes the root flag and turns
 * Bluetooth off, so every test starts from the same radios.
 */
package lanbetra.batterybooster.full;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static lanbetra.batterybooster.full.SettingsTest.click;
import static lanbetra.batterybooster.full.SettingsTest.color;
import static lanbetra.batterybooster.full.SettingsTest.image;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickTogglesTest {
	/**
	 * This is the text colour a tile uses when its feature is on; tiles that are off use white.
	 */
	private static final int ON = Color.rgb(39, 219, 78);
	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver cr = app.getContentResolver();
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	private final BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();

	@Before
	public void knownRootFlag() {
		// A cached root flag keeps the screen from probing "su" on the host in a background thread.
		app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("isroot", true).commit();
		// Bluetooth starts off, so the first tap turns it on.
		shadowOf(bt).setState(BluetoothAdapter.STATE_OFF);
	}

	private BatteryWidgetActivity open() {
		return Robolectric.buildActivity(BatteryWidgetActivity.class).setup().get();
	}

	/**
	 * Sends the broadcast and drains the main looper, so the screen's receiver has repainted
	 * before the next assertion.
	 */
	private void system(Intent broadcast) {
		app.sendBroadcast(broadcast);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void togglesSwitchTheRealStateAndRepaint() {
		// Sync is off before the screen opens, so its tile can be seen switching on.
		ContentResolver.setMasterSyncAutomatically(false);
		BatteryWidgetActivity a = open();
		// At the start, Wi-Fi shows green because it is on, and Bluetooth shows grey because it is
		// off.
		assertEquals(R.drawable.setting_wifi_green, image(a, R.id.widgt_wifi_image));
		assertEquals(R.drawable.setting_bule_gry, image(a, R.id.widgt_bule_image));

		// radios show "switching" until the system reports the new state
		click(a, R.id.widget_wifi_linear);
		click(a, R.id.widget_bule_linear);
		// The radio calls take effect at once, but both icons stay yellow.
		assertFalse(wifi.isWifiEnabled());
		assertTrue(bt.isEnabled());
		assertEquals(R.drawable.setting_wifi_yellow, image(a, R.id.widgt_wifi_image));
		assertEquals(R.drawable.setting_bule_yellow, image(a, R.id.widgt_bule_image));
		// Only these state broadcasts move the icons on, Wi-Fi to grey and Bluetooth to green.
		system(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		system(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		assertEquals(R.drawable.setting_wifi_gry, image(a, R.id.widgt_wifi_image));
		assertEquals(R.drawable.setting_bule_green, image(a, R.id.widgt_bule_image));

		// These four act at once with no broadcast: sync, rotation and haptic feedback turn on,
		// and the vibrate tile sets the ringer to vibrate.
		click(a, R.id.widget_sync_linear);
		click(a, R.id.widget_rotate_linear);
		click(a, R.id.widget_touch_linear);
		click(a, R.id.widget_vibrate_linear);
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		assertEquals(1, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0));
		assertEquals(1, Settings.System.getInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE,
				((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		assertEquals(R.drawable.setting_sync_green, image(a, R.id.widgt_sync_image));
		assertEquals(R.drawable.setting_rotate_green, image(a, R.id.widgt_rotate_image));
		// The touch tile shows its state by text colour, not by an image.
		assertEquals(ON, color(a, R.id.widgt_touch_text));
		assertEquals(R.drawable.setting_vibrate_green, image(a, R.id.widgt_vibrate_image));
		assertEquals("Vibrate", ((TextView) a.findViewById(R.id.widgt_vibrate_text)).getText().toString());

		// A second tap turns rotation off again, and its text goes back to white.
		click(a, R.id.widget_rotate_linear);
		assertEquals(0, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0));
		assertEquals(Color.WHITE, color(a, R.id.widgt_rotate_text));
	}

	/** The radio helpers: the Bluetooth action this device broadcasts, and Wi-Fi settings where no manager is had. */
	@Test
	public void radioHelpersFollowThisDevice() {
		// getAction returns the Bluetooth state action the screen listens for on this platform
		// level.
		assertEquals(BluetoothAdapter.ACTION_STATE_CHANGED, new Bluetooth(app).getAction());
		// This context returns null for the Wi-Fi service, which drives Wifi into its fallback
		// path.
		Context noWifi = new ContextWrapper(app) {
			@Override
			public Object getSystemService(String name) {
				return Context.WIFI_SERVICE.equals(name) ? null : super.getSystemService(name);
			}
		};
		// With no manager, restart returns false and opens the system Wi-Fi settings instead. That
		// activity is started through the application, so it is read from the app's shadow.
		assertFalse(new Wifi(noWifi).restart());
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void brightnessAndTimeoutOpenTheirDialogsAndTilesResetOnReturn() {
		BatteryWidgetActivity a = open();
		// Tapping brightness opens its dialog and turns the tile green while the dialog is up.
		click(a, R.id.widget_bright_linear);
		assertEquals(BrightnessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.drawable.setting_bright_green, image(a, R.id.widgt_bright_image));
		click(a, R.id.widget_timeout_linear);
		assertEquals(OutTimeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		click(a, R.id.widget_volume_linear);
		assertEquals(VolumeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		click(a, R.id.widget_mode_linear);
		assertEquals(SwitchMode.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		click(a, R.id.widget_taskkiller_linear);
		assertEquals(ProcessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Regaining focus, as on return from a dialog, resets the brightness and timeout tiles to
		// grey and white.
		a.onWindowFocusChanged(true);
		assertEquals(R.drawable.setting_bright_gry, image(a, R.id.widgt_bright_image));
		assertEquals(R.drawable.setting_timeout_gry, image(a, R.id.widgt_timeout_image));
		assertEquals(Color.WHITE, color(a, R.id.widgt_timeout_text));

		// The main tile opens MainActivity and finishes this screen.
		click(a, R.id.widget_main_linear);
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void systemOnlySettingsOpenTheSystemScreenAndRepaintAfter() {
		// The SIM is set absent before the screen opens; the mobile tile then opens the data
		// roaming settings.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		BatteryWidgetActivity a = open();
		// GPS reads as enabled when the screen opens, so its tile is green.
		assertEquals(R.drawable.setting_gps_green, image(a, R.id.widgt_gps_image));

		// Airplane settings are opened for a result. On that result, even RESULT_CANCELED, the
		// tile rereads the setting that changed in the meantime.
		click(a, R.id.widget_air_linear);
		Intent air = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, air.getAction());
		Settings.Global.putInt(cr, Settings.Global.AIRPLANE_MODE_ON, 1);
		shadowOf(a).receiveResult(air, Activity.RESULT_CANCELED, null);
		assertEquals(R.drawable.setting_air_green, image(a, R.id.wiget_air_image));

		// Location settings are opened without a result, so the GPS change is picked up only on
		// the next focus gain.
		click(a, R.id.widget_gps_linear);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		a.onWindowFocusChanged(true);
		assertEquals(R.drawable.setting_gps_gry, image(a, R.id.widgt_gps_image));

		click(a, R.id.widget_mobile_linear);
		assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void bluetoothStaysOffInFlightMode() {
		// With airplane mode on, the Bluetooth tap is refused: the open_air toast shows, Bluetooth
		// stays off and the tile stays grey.
		Settings.Global.putInt(cr, Settings.Global.AIRPLANE_MODE_ON, 1);
		BatteryWidgetActivity a = open();
		assertEquals(R.drawable.setting_air_green, image(a, R.id.wiget_air_image));
		click(a, R.id.widget_bule_linear);
		assertFalse(bt.isEnabled());
		assertEquals(R.drawable.setting_bule_gry, image(a, R.id.widgt_bule_image));
		assertEquals(app.getString(R.string.open_air), ShadowToast.getTextOfLatestToast());
	}
}
