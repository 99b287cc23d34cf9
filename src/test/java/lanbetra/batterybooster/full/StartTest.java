/*
 * Drives the app under Robolectric the way the launcher does and checks what one start leaves
 * behind. Each test goes through launch, which builds StartActivity from the package's launch
 * intent, requires it to finish and forward to MainActivity, then builds MainActivity from the
 * forwarded intent; start and tab wrap that for a single start and a tab tap. The tests share two
 * preference files: ob_SharedPreferences, whose isMarketRegister flag is set before every launch,
 * and the package-named file holding the start counter frequency, the shortcut flag creatshortcut
 * and review_remember. The checks read the shadows' records of started services, alarms,
 * broadcasts, dialogs and toasts.
 */
package lanbetra.batterybooster.full;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BatteryManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

/** Job 1 (start, module tabs, start-up work) and its rules: review, shortcut, second Back, statistics extra. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Action of the broadcast that asks the launcher for a home-screen shortcut; shortcuts()
	 * counts broadcasts carrying it.
	 */
	static final String SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	final Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs;

	@Before
	public void licensed() {
		// Runs before each test and sets isMarketRegister, the flag whose absence makes the
		// unlicensed path in ToolBoxWidgetTest cancel; commit writes it synchronously, before any
		// launch reads it.
		app.getSharedPreferences("ob_SharedPreferences", 0).edit().putBoolean("isMarketRegister", true).commit();
		// The package-named file where the app keeps frequency, creatshortcut and review_remember,
		// read back by the assertions.
		prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
	}

	/** Starts the app as the launcher does: StartActivity, then the MainActivity it opens. */
	static ActivityController<MainActivity> launch(String extra) {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails early if the manifest's launcher entry is no longer StartActivity, since every
		// test here starts from that entry.
		assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
		// The extra carries the int 1 under the given name; only its presence is relied on, as
		// with notificition_porcess_to_main below.
		if (extra != null) launch.putExtra(extra, 1);
		Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		assertTrue(start.isFinishing());
		// The shadow records the intent StartActivity started; building MainActivity from that
		// very intent keeps any extras StartActivity forwarded.
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next).setup();
	}

	/** Starts the app, licensed, as the launcher does. */
	static MainActivity start() {
		// Sets the flag itself because a static helper may be called from a class without this
		// class's @Before.
		RuntimeEnvironment.getApplication().getSharedPreferences("ob_SharedPreferences", 0).edit()
				.putBoolean("isMarketRegister", true).commit();
		return launch(null).get();
	}

	/** Opens a module as the user does: taps its tab. */
	static Activity tab(MainActivity main, int tab) {
		main.findViewById(tab).performClick();
		// The module the tap brought up is whatever LocalActivityManager now has in front.
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Starts as any second start does: the device has already reported its battery (sticky). */
	@Test
	public void startShowsModulesAndSetsUpTheApp() {
		// Sent sticky before the launch so the receiver the app registers gets it at once; with
		// level 80 and scale 100 the shown module's level text reads 80.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
				.putExtra(BatteryManager.EXTRA_SCALE, 100));
		ActivityController<MainActivity> controller = launch(null);
		MainActivity main = controller.get();
		assertTrue(ImageLoader.getInstance().isInited());
		TextView level = main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.batteryleveltext);
		assertEquals("80", level.getText().toString());

		// Five parallel arrays: entry i of each belongs to the same tab, in the order the loop
		// taps them.
		int[] tabs = {R.id.batterymodelayout, R.id.batteryhistorylayout, R.id.batterykilllayout,
				R.id.batterytoolslayout, R.id.batteryinfolayout};
		int[] labels = {R.id.batterymodetext, R.id.batterygraphtext, R.id.batterystatictext,
				R.id.batterysettingtext, R.id.batteryinfotext};
		int[] images = {R.id.imgMode, R.id.imgBatteryHistory, R.id.imgBatteryKill, R.id.imgBatteryTools,
				R.id.imgBatteryInfo};
		int[] green = {R.drawable.batterymode_green, R.drawable.batteryhistory_green,
				R.drawable.batterystatistics_green, R.drawable.batterysetting_green, R.drawable.batteryinfo_green};
		Class<?>[] modules = {BatteryMode.class, BatteryHistory.class, UseActivity.class,
				BatteryCofigure.class, BatteryInfo.class};
		// Before any tap the shown module is BatteryInfo, with its label coloured as selected.
		assertModule(main, BatteryInfo.class, R.id.batteryinfotext);
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertModule(main, modules[i], labels[i]);
			ImageView image = main.findViewById(images[i]);
			// getCreatedFromResId gives the resource the tab image was loaded from, so the check
			// is on the green drawable's id, not its pixels.
			assertEquals(green[i], shadowOf(image.getDrawable()).getCreatedFromResId());
		}

		SQLiteDatabase db = app.openOrCreateDatabase("mode_data", 0, null);
		// Start-up creates mode_data and seeds modetable with five rows, the first titled with the
		// normalmode string.
		try (Cursor c = db.rawQuery("select title from modetable order by _id", null)) {
			assertEquals(5, c.getCount());
			c.moveToFirst();
			assertEquals(app.getString(R.string.normalmode), c.getString(0));
		} finally {
			db.close();
		}

		assertEquals(BatteryBoosterService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Alarms are keyed by their PendingIntent's action; two alarms with the same action would
		// leave only the last one here.
		Map<String, ScheduledAlarm> alarms = new HashMap<>();
		for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			alarms.put(shadowOf(a.operation).getSavedIntent().getAction(), a);
		}
		ScheduledAlarm poll = alarms.get("33");
		assertNotNull(poll);
		// The alarm whose intent has action 33 repeats every 3600000 ms, one hour, and starts a
		// service rather than sending a broadcast.
		assertEquals(3600000L, poll.interval);
		assertTrue(shadowOf(poll.operation).isService());
		for (String action : new String[] {"lanbetra.scheduledcheck", "lanbetra.scheduledcheckprocess"}) {
			assertNotNull(action, alarms.get(action));
			ShadowPendingIntent pi = shadowOf(alarms.get(action).operation);
			assertTrue(action, pi.isBroadcast());
			assertEquals(AlamrReceiver.class.getName(), pi.getSavedIntent().getComponent().getClassName());
			assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(action).interval);
		}

		// A first start sends exactly one shortcut broadcast and records creatshortcut, which
		// stops later starts from sending another.
		assertEquals(1, shortcuts());
		assertTrue(prefs.getBoolean("creatshortcut", false));
		assertEquals(2, prefs.getInt("frequency", 0)); // counted, no review yet
		controller.pause().stop().destroy(); // clears the image cache
	}

	@Test
	public void reviewOnEvery30thStartAndShortcutMadeOnce() {
		// Counter preset to 30: this launch shows the review dialog and resets frequency to 1.
		prefs.edit().putInt("frequency", 30).commit();
		launch(null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.review_goreview_btn));
		assertEquals(1, prefs.getInt("frequency", 0));
		assertEquals(1, shortcuts());

		// Clears broadcasts and dialogs so the second launch's checks see only its own effects;
		// the preferences carry over, so creatshortcut is already true.
		shadowOf(app).clearBroadcastIntents();
		ShadowDialog.reset();
		// With review_remember set, the 30 stays untouched and no dialog appears, and the saved
		// creatshortcut means no shortcut broadcast.
		prefs.edit().putInt("frequency", 30).putBoolean("review_remember", true).commit();
		launch(null);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(30, prefs.getInt("frequency", 0));
		assertEquals(0, shortcuts());
	}

	@Test
	public void statisticsExtraOpensStatisticsAndSecondBackLeaves() {
		MainActivity main = launch("notificition_porcess_to_main").get();
		// The extra makes MainActivity open the statistics module (UseActivity) instead of
		// BatteryInfo.
		assertModule(main, UseActivity.class, R.id.batterystatictext);

		// First Back only shows the exitcontent toast; the second, with no time advanced in
		// between, finishes MainActivity.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		assertEquals(app.getString(R.string.exitcontent), ShadowToast.getTextOfLatestToast());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	private void assertModule(MainActivity main, Class<?> module, int label) {
		Activity shown = main.getLocalActivityManager().getCurrentActivity();
		assertEquals(module, shown.getClass());
		// A module counts as shown when its decor view is the first child of MainActivity's
		// container.
		assertSame(shown.getWindow().getDecorView(), main.container.getChildAt(0));
		// 0xFF27DB4E is the colour the test expects on the selected tab's label.
		assertEquals(0xFF27DB4E, ((TextView) main.findViewById(label)).getCurrentTextColor());
	}

	private int shortcuts() {
		int n = 0;
		// Counts every shortcut broadcast since the app started or since the last
		// clearBroadcastIntents call.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (SHORTCUT.equals(i.getAction())) n++;
		}
		return n;
	}
}
