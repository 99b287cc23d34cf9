/*
 * Exercises the five-slot toolbox home-screen widget, ToolBoxWidget, together with its
 * configuration screen, ToolBoxActivity. bindWidget resets the AppPreference singleton, switches
 * Bluetooth on and creates the widget whose id every helper and test uses. A slot's tool index is
 * saved in the sp.widget.box.configure preferences under a key built from the widget id and the
 * zero-based slot, and a saved widget also shows up as rows in DBHelper3. slots() reads the drawn
 * names and drawable names back from the shadow AppWidgetManager, and the tests cover a licensed
 * save, an unlicensed save and reopening the screen over saved data.
 */
package lanbetra.batterybooster.full;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import my.db.AppPreference;
import my.db.DBHelper3;
import my.widget.WidgetTool;
import my.ui.ToolBoxActivity;
import my.ui.ToolBoxWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolBoxWidgetTest {
	/**
	 * TOOLS is the number of tools the gallery cycles through and VIBRATE the index of the Vibrate
	 * tool among them.
	 */
	private static final int TOOLS = 15, VIBRATE = 12;
	private static final int[] NAMES = {R.id.widget_box_name_1, R.id.widget_box_name_2,
			R.id.widget_box_name_3, R.id.widget_box_name_4, R.id.widget_box_name_5};
	private static final int[] IMAGES = {R.id.widget_box_widget_1, R.id.widget_box_widget_2,
			R.id.widget_box_widget_3, R.id.widget_box_widget_4, R.id.widget_box_widget_5};
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences slots = app.getSharedPreferences("sp.widget.box.configure", 0);
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	/**
	 * Id of the widget created in bindWidget; it goes into the configure intent and every
	 * preference key.
	 */
	private int id;

	@Before
	public void bindWidget() throws Exception {
		// AppPreference keeps the first Context it sees; a fresh one per test uses this test's files.
		Field instance = AppPreference.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		// Setting the static field to null makes the next getInstance call build a new instance
		// with this test's context.
		instance.set(null, null);
		// Bluetooth on, so its slot draws setting_bule_green in the first test.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
		id = widgets.createWidget(ToolBoxWidget.class, R.layout.appwidget_toolbox);
	}

	/** Opens the configuration screen as the home screen does and puts the Vibrate tool into slot 3. */
	private ToolBoxActivity configureSlot3() {
		ToolBoxActivity a = Robolectric.buildActivity(ToolBoxActivity.class,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
						.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
		// Tapping the third image chooses slot 3 as the one the gallery selection fills.
		a.findViewById(R.id.widget_box_activity_image_3).performClick();
		Gallery gallery = a.findViewById(R.id.gallery);
		// Position 150000*15+12 = 2250012 lies deep in a gallery that repeats the 15 tools;
		// 2250012 mod 15 is 12, and the assertions below confirm it maps to Vibrate.
		gallery.setSelection(TOOLS * 150000 + VIBRATE);
		// idle(0) runs tasks already posted to the main looper without moving the clock.
		idle(0);
		assertEquals("Vibrate", text(a.findViewById(android.R.id.content), R.id.widget_box_activity_name_3));
		assertEquals("Vibrate", ((WidgetTool) gallery.getSelectedItem())._toolName);
		return a;
	}

	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Each slot of the widget as "name/drawable". */
	private String slots() {
		View v = widgets.getViewFor(id);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			ImageView image = v.findViewById(IMAGES[i]);
			// Gives the drawable's resource entry name, such as setting_wifi_green, rather than
			// its number, so the expected strings stay readable.
			b.append(i > 0 ? " " : "").append(text(v, NAMES[i])).append('/').append(app.getResources()
					.getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId()));
		}
		return b.toString();
	}

	private void tapSlot(int slot) {
		// Taps the slot's whole container, the view that carries the click, not the image inside
		// it.
		widgets.getViewFor(id).findViewById(new int[] {R.id.widget_box_widget_ll_1,
				R.id.widget_box_widget_ll_2, R.id.widget_box_widget_ll_3, R.id.widget_box_widget_ll_4,
				R.id.widget_box_widget_ll_5}[slot]).performClick();
		idle(0);
	}

	private int savedWidgets() {
		DBHelper3 db = new DBHelper3(app);
		try {
			// Number of rows selectBoxIds returns; one save of this widget gives 1, no save gives
			// 0.
			return db.selectBoxIds().getCount();
		} finally {
			db.close();
		}
	}

	@Test
	public void configuredToolboxShowsToolStatesAndATapTogglesTheTool() {
		// Only this test sets the licence flag; the unlicensed test below relies on its absence.
		app.getSharedPreferences("ob_SharedPreferences", 0).edit().putBoolean("isMarketRegister", true).commit();
		ToolBoxActivity a = configureSlot3();
		a.findViewById(R.id.button).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(id, shadowOf(a).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		// Slot 3 is stored under index 2, since keys count slots from zero.
		assertEquals(VIBRATE, slots.getInt("battery_appwidget.id." + id + ".intent.id.2", -1));
		assertEquals(1, savedWidgets());

		// the redraw after saving shows each tool's state (ringer normal: "Sound"; rotation off)
		idle(300);
		assertEquals("Wi-Fi/setting_wifi_green Bluetooth/setting_bule_green Sound/setting_voice_green"
				+ " GPS/setting_gps_green Rotate/setting_rotate_gry", slots());

		// Wi-Fi: the tap switches it; the system's state broadcast redraws the widget
		tapSlot(0);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		assertFalse(wifi.isWifiEnabled());
		// The Wi-Fi state broadcast is sent by hand, and the check after it shows it made the
		// widget redraw slot 1 grey.
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		idle(0);
		assertTrue(slots().startsWith("Wi-Fi/setting_wifi_gry "));

		// Rotate: the tap switches the setting and redraws the saved widgets itself
		tapSlot(4);
		// Rotation was off (rotate_gry) before the tap, so the tap leaves ACCELEROMETER_ROTATION
		// at 1.
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
		assertTrue(slots().endsWith(" Rotate/setting_rotate_green"));
	}

	@Test
	public void unlicensedSaveClosesWithoutSaving() {
		ToolBoxActivity a = configureSlot3();
		// Captured before saving so the check below can prove the widget was not redrawn with the
		// new choice.
		String before = slots();
		a.findViewById(R.id.button).performClick();
		idle(300);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertFalse(slots.contains("battery_appwidget.id." + id + ".intent.id.2"));
		assertEquals(0, savedWidgets());
		assertEquals(before, slots());
	}

	@Test
	public void reopenedScreenRestoresSavedToolsAndReplacesUnknownOnes() {
		DBHelper3 db = new DBHelper3(app);
		for (int i = 0; i < 5; i++)
			db.insert(id, i, "saved");
		db.close();
		// Slot 1 holds tool 14, shown as Booster; slot 2 holds 99, beyond the 15 tools, and the
		// screen shows Bluetooth instead.
		AppPreference.getInstance(app).putKey(id, 0, 14);
		AppPreference.getInstance(app).putKey(id, 1, 99);
		ToolBoxActivity a = Robolectric.buildActivity(ToolBoxActivity.class,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
						.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
		View root = a.findViewById(android.R.id.content);
		assertEquals("Booster", text(root, R.id.widget_box_activity_name_1));
		assertEquals("Bluetooth", text(root, R.id.widget_box_activity_name_2));
		// Slot 3 has no saved key, and the test expects Wi-Fi there.
		assertEquals("Wi-Fi", text(root, R.id.widget_box_activity_name_3));
	}
}
