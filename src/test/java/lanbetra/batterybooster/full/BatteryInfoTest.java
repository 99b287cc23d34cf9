/*
 * Drives the battery-info tab of the started main screen under Robolectric. Each test sends a
 * sticky ACTION_BATTERY_CHANGED intent through battery(), idles the main looper so the tab reacts,
 * and then reads the tab's text views and text colours. setUp commits mode selection 2 before the
 * tab is built, and the first test expects that value to show as the ultimate mode. The optimize
 * test instead seeds the shadow ActivityManager with running services and waits for the result
 * toast.
 */
package lanbetra.batterybooster.full;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoTest {
	/**
	 * Colours are ARGB ints compared with getCurrentTextColor. The tests expect the current
	 * charging stage in green, the discharging label in yellow while unplugged, and every other
	 * label in white.
	 */
	private static final int GREEN = 0xff27db4e, YELLOW = 0xffead100, WHITE = 0xffffffff;
	private final Application app = RuntimeEnvironment.getApplication();
	private BatteryInfo info;

	@Before
	public void setUp() {
		// Committed synchronously before StartTest builds the screen, so the value is already
		// stored when the tab first reads the mode.
		app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("modeselect", 2).commit();
		info = (BatteryInfo) StartTest.tab(StartTest.start(), R.id.batteryinfolayout);
	}

	/**
	 * Scale is fixed at 100, so level is the percentage. Temperature and voltage stay constant,
	 * which keeps the time estimates depending on level alone.
	 */
	private void battery(int level, int status, int plugged) {
		Intent i = new Intent(Intent.ACTION_BATTERY_CHANGED);
		i.putExtra(BatteryManager.EXTRA_LEVEL, level);
		i.putExtra(BatteryManager.EXTRA_SCALE, 100);
		i.putExtra(BatteryManager.EXTRA_STATUS, status);
		i.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
		i.putExtra(BatteryManager.EXTRA_TEMPERATURE, 312);
		i.putExtra(BatteryManager.EXTRA_VOLTAGE, 4000);
		// A sticky broadcast also reaches a receiver registered after it was sent. Idling the
		// looper runs delivery before any assertion reads the views.
		app.sendStickyBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}

	@Test
	public void showsLevelEstimatesAndModeAndOpensKillerAndSwitchMode() {
		battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		assertEquals("50", text(R.id.batteryleveltext));
		// The expected estimates join whole hours and minutes with the localized unit strings and
		// no separator, so any change to that format breaks all three assertions.
		String h = info.getString(R.string.hour), m = info.getString(R.string.minute);
		// 50 % at 4 V: web 5.0 h, talk 2.22 h, idle 200 h
		assertEquals("5" + h + "0" + m, text(R.id.timeweb));
		assertEquals("2" + h + "12" + m, text(R.id.timetalk));
		assertEquals("200" + h + "0" + m, text(R.id.timeidel));
		assertEquals(YELLOW, info.dischargingText.getCurrentTextColor());
		assertEquals(info.getString(R.string.ultimatemode), text(R.id.batterymode_spinner));

		// The shadow records started activities instead of launching them, so the kill-process
		// launch is read before the mode spinner's launch. The spinner is expected to start
		// SwitchMode for a result.
		info.findViewById(R.id.linearkillprocess).performClick();
		assertEquals(new ComponentName(info, ProcessActivity.class),
				shadowOf(info).getNextStartedActivity().getComponent());
		info.findViewById(R.id.batterymode_spinner).performClick();
		assertEquals(new ComponentName(info, SwitchMode.class),
				shadowOf(info).getNextStartedActivityForResult().intent.getComponent());
	}

	@Test
	public void fullBatteryShowsChargingOnlyWhilePlugged() {
		// At the same full level, only the plug extra differs. Plugged into AC marks the common
		// stage green and leaves discharging white; unplugged turns discharging yellow and common
		// white.
		battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC);
		assertEquals(GREEN, info.commonText.getCurrentTextColor());
		assertEquals(WHITE, info.dischargingText.getCurrentTextColor());
		battery(100, BatteryManager.BATTERY_STATUS_FULL, 0);
		assertEquals(WHITE, info.commonText.getCurrentTextColor());
		assertEquals(YELLOW, info.dischargingText.getCurrentTextColor());
	}

	@Test
	public void chargingFromLowLevelIsHealthyAndStaysSoAbove20() {
		// A charge that starts at 15 % marks health green, and it stays green while charging
		// continues up to 40 %.
		battery(15, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
		assertEquals(GREEN, info.healthText.getCurrentTextColor());
		battery(40, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
		assertEquals(GREEN, info.healthText.getCurrentTextColor());
		// a discharge in between makes later charging above 20 % common
		battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		battery(41, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
		assertEquals(WHITE, info.healthText.getCurrentTextColor());
		assertEquals(GREEN, info.commonText.getCurrentTextColor());
	}

	@Test
	public void optimizeStopsRunningPackagesExceptItsOwn() throws Exception {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// One foreign service and one of the app itself, so the expected count of 1 depends on the
		// app skipping its own package.
		shadowOf(am).setServices(Arrays.asList(service("com.example.busy"), service(app.getPackageName())));
		info.findViewById(R.id.linearoptimize).performClick();
		// Sleeps in real time and idles the main looper, up to 500 × 10 ms, until a toast appears,
		// because the result arrives only after work that idling alone does not finish.
		for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The shadow keeps the last package passed to killBackgroundProcesses, so the foreign
		// package must be the one stopped.
		assertEquals("com.example.busy", shadowOf(am).getBackgroundPackage());
		// one package stopped: the app's own is skipped
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("1" + info.getString(R.string.optimizecontent)));
	}

	/**
	 * The entry carries only a component; the package is read from it.
	 */
	private static ActivityManager.RunningServiceInfo service(String pkg) {
		ActivityManager.RunningServiceInfo s = new ActivityManager.RunningServiceInfo();
		s.service = new ComponentName(pkg, pkg + ".Service");
		return s;
	}
}
