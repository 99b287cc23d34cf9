/*
 * Drives the tools tab's BatteryCofigure screen, opened through StartTest, by clicking its rows.
 * It checks both the system state the rows switch (Wi-Fi, Bluetooth, sync, rotation, haptics,
 * ringer, airplane mode) and the preferences and notifications they update. Small helpers click a
 * view and drain the looper, read which drawable resource an ImageView was created from, read a
 * TextView's current color and name the next started activity. Rows in the on state are recognized
 * by the green ON color and rows in the off state by Color.WHITE. Settings chosen in dialogs are
 * reached through the latest AlertDialog, or by building AlertDialogActivity from the started
 * intent.
 */
package lanbetra.batterybooster.full;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private static final int ON = Color.rgb(39, 219, 78);
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

	/**
	 * StartTest.start() launches the app and tab() returns the activity hosted in the tools tab.
	 */
	private BatteryCofigure open() {
		return (BatteryCofigure) StartTest.tab(StartTest.start(), R.id.batterytoolslayout);
	}

	/**
	 * Draining the main looper after the click lets posted work and broadcasts finish before the
	 * caller asserts.
	 */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Gives the resource id the drawable was loaded from, so it can be compared with R.drawable
	 * constants.
	 */
	static int image(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static int color(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getCurrentTextColor();
	}

	/**
	 * Returns the short class name, with its leading dot (for example ".BatteryWhiteList"), for an
	 * explicit intent, and the action for an implicit one. It throws if nothing was started.
	 */
	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction();
	}

	@Test
	public void systemTogglesSwitchTheRealSettings() {
		ContentResolver cr = app.getContentResolver();
		// Sync starts off so that one click turns it on.
		ContentResolver.setMasterSyncAutomatically(false);
		BatteryCofigure s = open();
		assertEquals(R.drawable.setting_wifi_green, image(s, R.id.wifiimage));

		// Each click flips one row: Wi-Fi on to off, Bluetooth off to on, sync off to on, rotation
		// and haptics 0 to 1, and the ringer to vibrate.
		click(s, R.id.linearwifi);
		click(s, R.id.linearbluetooth);
		click(s, R.id.linearsync);
		click(s, R.id.linearroate);
		click(s, R.id.lineartouch);
		click(s, R.id.linearvibrate);

		assertFalse(wifi.isWifiEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		assertEquals(1, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0));
		assertEquals(1, Settings.System.getInt(cr, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		assertEquals(ON, color(s, R.id.synctext));
		assertEquals(ON, color(s, R.id.rotatetext));
		assertEquals("Vibrate", ((TextView) s.findViewById(R.id.vibratetext)).getText().toString());

		// A second click reverses the toggle, both in the setting and in the row color.
		click(s, R.id.linearsync);
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		assertEquals(Color.WHITE, color(s, R.id.synctext));
	}

	@Test
	public void rowsOpenTheirScreens() {
		BatteryCofigure s = open();
		click(s, R.id.lineargps);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next(s));
		click(s, R.id.linearmobi);
		assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, next(s));
		click(s, R.id.btn_voice_que);
		assertEquals(".BatteryConfigurenew", next(s));
		click(s, R.id.white_linear);
		assertEquals(".BatteryWhiteList", next(s));
		click(s, R.id.memory_linear);
		assertEquals(".MemoryBoosterAlertDialog", next(s));

		// airplane mode can only be switched in the system screen; its result repaints the row
		click(s, R.id.linearair);
		// The screen starts this for a result. It repaints on RESULT_CANCELED, so it rereads the
		// airplane setting whatever the result code is.
		Intent air = shadowOf(s).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, air.getAction());
		// The setting is written before the result arrives, as if the user had switched it in the
		// system screen.
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		shadowOf(s).receiveResult(air, Activity.RESULT_CANCELED, null);
		assertEquals(R.drawable.setting_air_green, image(s, R.id.airplaneimage));
	}

	@Test
	public void autoKillIntervalIsStoredForTheService() {
		BatteryCofigure s = open();
		click(s, R.id.autokill_linear);
		Intent i = shadowOf(s).getNextStartedActivity();
		AlertDialogActivity dialog = Robolectric.buildActivity(AlertDialogActivity.class, i).setup().get();
		ListView list = dialog.findViewById(R.id.alertlistview);
		// The clicked position is stored unchanged as "background", 2 here.
		list.performItemClick(null, 2, 2);
		assertEquals(2, prefs.getInt("background", 0)); // BatteryBoosterService: 30 minutes
	}

	@Test
	public void notificationSwitchesStoreTheirFlagsAndCancelOrRepost() {
		BatteryCofigure s = open();
		// Both notifications are posted first, so switching them off can be seen to cancel them.
		new ShowNotificaticon(app).showNotification1(app);
		new ShowNotificaticon(app).showTemp1(app);

		click(s, R.id.noti_levellinear);
		click(s, R.id.noti_temputerlinear);
		click(s, R.id.noti_temorbattery_linear);
		click(s, R.id.noti_process_linear);
		// Each read defaults to true, so false proves that each click stored its flag.
		for (String k : new String[] {"level_noti", "temputer_noti", "temorbattery_noti", "process_noti"})
			assertFalse(k, prefs.getBoolean(k, true));
		assertEquals(0, shadowOf(nm).size());
		assertEquals(R.drawable.button_off, image(s, R.id.noti_levelimage));

		// Only the level notification (id 0) comes back; the temperature one (id 1) stays
		// cancelled because its flag is still false.
		click(s, R.id.noti_levellinear);
		assertTrue(prefs.getBoolean("level_noti", false));
		assertNotNull(shadowOf(nm).getNotification(0));
		assertNull(shadowOf(nm).getNotification(1));
	}

	@Test
	public void temperatureUnitAndIconStyleRepaintTheNotifications() {
		// The level 57 and temperature 31 seeded here are what the repainted icons are picked by;
		// the expected drawable names end in those numbers.
		prefs.edit().putInt("batterycurrentlevel", 57).putInt("batterytemp", 31).commit();
		BatteryCofigure s = open();

		click(s, R.id.selecttemp_linear);
		AlertDialog unit = ShadowAlertDialog.getLatestAlertDialog();
		// This choice sets selectshe, clears selecthua and switches the temperature notification
		// to the Celsius style-1 icon for 31.
		unit.findViewById(R.id.relativeshe).performClick();
		assertTrue(prefs.getBoolean("selectshe", false));
		assertFalse(prefs.getBoolean("selecthua", true));
		assertEquals(R.drawable.notify_temp_c_style1_31, shadowOf(nm).getNotification(1).icon);

		click(s, R.id.selecticon_linear);
		AlertDialog style = ShadowAlertDialog.getLatestAlertDialog();
		// Style 4 replaces style 1 for both the level and the temperature notification.
		style.findViewById(R.id.relativesyste4).performClick();
		assertTrue(prefs.getBoolean("iconstyle4", false));
		assertFalse(prefs.getBoolean("iconstyle1", true));
		assertEquals(R.drawable.notify_icon_style4_57, shadowOf(nm).getNotification(0).icon);
		assertEquals(R.drawable.notify_temp_c_style4_31, shadowOf(nm).getNotification(1).icon);
	}

	@Test
	public void installedMemoryBoosterTakesOverAutoKillAndWhiteList() {
		PackageInfo memory = new PackageInfo();
		memory.packageName = "lanbetra.memorybooster.full";
		// Installing this package name is what makes the screen store hasMemoryBooster when it
		// opens.
		shadowOf(app.getPackageManager()).installPackage(memory);
		BatteryCofigure s = open();
		assertTrue(prefs.getBoolean("hasMemoryBooster", false));

		click(s, R.id.white_linear);
		// With it installed, the white list row starts nothing and only shows the memorydisable
		// toast.
		assertNull(shadowOf(s).getNextStartedActivity());
		assertEquals(s.getString(R.string.memorydisable), ShadowToast.getTextOfLatestToast());

		click(s, R.id.memory_linear); // Memory Booster option off: the app's own auto-kill is back
		assertFalse(prefs.getBoolean("ismemeoryconfig", true));
		// The default of -1 proves that 0 was actually written.
		assertEquals(0, prefs.getInt("background", -1));
		click(s, R.id.autokill_linear);
		assertEquals(".AlertDialogActivity", next(s));
	}

	@Test
	public void airplaneBroadcastRepaintsWifiAndBluetoothRows() {
		// Bluetooth is enabled before the screen opens, so its row starts green.
		BluetoothAdapter.getDefaultAdapter().enable();
		BatteryCofigure s = open();
		assertEquals(ON, color(s, R.id.bluetoothtext));
		// Both radios are switched off behind the screen's back. The Wi-Fi text stays green, which
		// shows that the row has not repainted yet.
		wifi.setWifiEnabled(false);
		BluetoothAdapter.getDefaultAdapter().disable();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ON, color(s, R.id.wifitext));

		// Only the airplane broadcast makes the screen reread both radios, giving gray images and
		// white text.
		app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.setting_wifi_gry, image(s, R.id.wifiimage));
		assertEquals(Color.WHITE, color(s, R.id.wifitext));
		assertEquals(R.drawable.setting_bule_gry, image(s, R.id.bluetoothimage));
	}
}
