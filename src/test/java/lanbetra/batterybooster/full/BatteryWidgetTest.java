/*
 * Creates the home-screen widget through the shadow AppWidgetManager and taps its views. It then
 * checks the system state the shadows record (wifi, Bluetooth, ringer mode, master sync, started
 * activity) and the drawable resource each toggle image was built from. Bluetooth is forced off
 * before each widget is created, so the first images and the first toggle start from a known
 * state. tap() always advances 300 ms of looper time, so the delayed redraw has happened before an
 * image is read.
 */
package lanbetra.batterybooster.full;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryWidgetTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	private final BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	private int id;

	@Before
	public void bindWidget() {
		// Must run before createWidget, because the newly bound widget is expected to draw the
		// Bluetooth icon grey from this state.
		shadowOf(bt).setState(BluetoothAdapter.STATE_OFF);
		id = widgets.createWidget(BatteryWidget.class, R.layout.widget);
	}

	/** Taps a view of the widget as the home screen does, then lets the 300 ms redraw run. */
	private void tap(int viewId) {
		widgets.getViewFor(id).findViewById(viewId).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private int image(int viewId) {
		ImageView v = widgets.getViewFor(id).findViewById(viewId);
		// The drawable is compared by the resource id it was created from, not by pixels.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void boundWidgetShowsTheRadiosAndItsTapsToggleThem() {
		// Master sync starts off so that the mobile tap can be seen turning it on.
		ContentResolver.setMasterSyncAutomatically(false);
		assertEquals(R.drawable.setting_wifi_green, image(R.id.wifiwidget_image));
		assertEquals(R.drawable.setting_bule_gry, image(R.id.bluewidget_image));

		tap(R.id.wifiwidget_linear);
		// Index 0 works because the wifi tap sends the first broadcast of this test. Wifi starts
		// enabled (green icon), so a single toggle leaves it off and grey.
		assertEquals("lanbetra.battery.wifi", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertFalse(wifi.isWifiEnabled());
		assertEquals(R.drawable.setting_wifi_gry, image(R.id.wifiwidget_image));

		tap(R.id.bluewidget_linear);
		assertTrue(bt.isEnabled());
		assertEquals(R.drawable.setting_bule_green, image(R.id.bluewidget_image));

		tap(R.id.virbatewidget_linear);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE,
				((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
		tap(R.id.mobilewidget_linear);
		assertTrue(ContentResolver.getMasterSyncAutomatically());

		// The main image starts the widget activity, which is recorded on the application shadow.
		tap(R.id.widget_main_image);
		assertEquals(BatteryWidgetActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bluetoothTapIsRefusedInFlightMode() {
		// With airplane mode set in global settings, the Bluetooth tap must leave the adapter off,
		// keep the grey icon, and toast open_air.
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		tap(R.id.bluewidget_linear);
		assertFalse(bt.isEnabled());
		assertEquals(R.drawable.setting_bule_gry, image(R.id.bluewidget_image));
		assertEquals(app.getString(R.string.open_air), ShadowToast.getTextOfLatestToast());
	}
}
