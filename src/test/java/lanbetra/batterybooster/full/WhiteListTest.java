/*
 * Tests the white list: the BatteryWhiteList screen, which lists installed apps in a user tab and
 * a system tab and adds or removes a tapped app, and WhiteItems, which seeds and loads the
 * whiteList table as a Hashtable keyed by package. The screen test installs fake packages with
 * icons, waits for the worker-thread scan to give the user list an adapter, then reads rows and
 * checks each tap against a fresh WhiteItems load. The seed test checks the default entries and
 * the one-time addition driven by the white_tag_update preference.
 */
package lanbetra.batterybooster.full;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.ui.loader.PackageIconDownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {
	final Application app = RuntimeEnvironment.getApplication();

	/** Job 12: installed apps in user/system tabs, white-listed first; tapping adds/removes; icons load. */
	@Test
	public void whiteListScreenListsAppsAndTapToggles() throws Exception {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy(); // a loader left by an earlier test's app
		}
		PackageIconDownloader.init(app); // as MainActivity.onCreate does
		// The game lives under /data/app and lands in the user tab; Clock and Phone live under
		// /system and land in the system tab; Launcher is never listed.
		install("com.x.game", "Game", "/data/app/game.apk");
		install("com.sys.clock", "Clock", "/system/app/Clock.apk");
		install("com.android.phone", "Phone", "/system/priv-app/Phone.apk");
		install("com.android.launcher", "Launcher", "/system/app/Launcher.apk");

		BatteryWhiteList screen = Robolectric.buildActivity(BatteryWhiteList.class).setup().get();
		ListView user = screen.findViewById(R.id.listView1), system = screen.findViewById(R.id.listView2);
		// Polls for at most 250 x 20 ms = 5 s; idle runs the main-looper tasks the worker thread
		// posted, one of which sets the adapter, and if none does the assertions below fail.
		for (int i = 0; i < 250 && user.getAdapter() == null; i++) {
			Thread.sleep(20); // the scan runs on a worker thread
			shadowOf(Looper.getMainLooper()).idle();
		}
		screen.findViewById(R.id.system_text_title).performClick();
		// Lets the tab switch's posted work run before the system list is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, system.getVisibility());
		// Selected (white-listed) first; the launcher is never listed.
		assertEquals("Phone", name(system, 0));
		assertEquals("Clock", name(system, 1));
		assertEquals(2, system.getAdapter().getCount());

		screen.findViewById(R.id.user_text_title).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(2, user.getAdapter().getCount()); // this app (white-listed by default), then Game
		// Row 1, behind this app, which is listed first as white-listed.
		int game = 1;
		assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString(), name(user, 0));
		assertEquals("Game", name(user, game));
		assertFalse(new WhiteItems(app).loadWhiteList().containsKey("com.x.game"));
		// Each tap toggles the game's row in the whiteList table; the fresh load after each proves
		// it was written, not only drawn.
		tap(user, game);
		assertTrue(new WhiteItems(app).loadWhiteList().containsKey("com.x.game"));
		tap(user, game);
		assertFalse(new WhiteItems(app).loadWhiteList().containsKey("com.x.game"));

		Bitmap icon = ImageLoader.getInstance().loadImageSync("package://com.x.game");
		assertEquals(48, icon.getWidth());
	}

	/** WhiteItems: an empty table is seeded; an existing one gets the one-time addition only once. */
	@Test
	public void whiteListSeedAndOneTimeAddition() {
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.home.launcher";
		// The package resolving the uninstall-shortcut intent is taken as the launcher, and the
		// seed must white-list it.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT"), launcher);
		Hashtable<String, String> white = new WhiteItems(app).loadWhiteList();
		for (String pkg : new String[] {app.getPackageName(), "android", "com.android.phone", "com.home.launcher"}) {
			assertTrue(pkg, white.containsKey(pkg));
		}
		// A second load of an already seeded table adds nothing.
		assertEquals(white.keySet(), new WhiteItems(app).loadWhiteList().keySet());

		// An older table without the backup package gets it once, not after the user removes it.
		SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
		// A white_tag_update of 1 marks the one-time addition as pending; the load below performs
		// it and sets the value back to 0.
		prefs.edit().putInt("white_tag_update", 1).commit();
		DatabaseWhiteItem table = new DatabaseWhiteItem("whiteList", new String[] {"AppName", "packageName"}, new String[] {"TEXT", "TEXT"});
		table.deleteSingleRecord(app, "packageName = 'com.spritemobile.backup.semc'");
		assertTrue(new WhiteItems(app).loadWhiteList().containsKey("com.spritemobile.backup.semc"));
		assertEquals(0, prefs.getInt("white_tag_update", 1));
		// With the flag now 0 a removal by the user sticks, and the backup package is not added
		// again.
		table.deleteSingleRecord(app, "packageName = 'com.spritemobile.backup.semc'");
		assertFalse(new WhiteItems(app).loadWhiteList().containsKey("com.spritemobile.backup.semc"));
	}

	private void tap(ListView list, int row) {
		// Passes the row as both position and id, as a real tap on that row would.
		list.performItemClick(list.getChildAt(row), row, row);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static String name(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.appName1)).getText().toString();
	}

	private void install(String pkg, String label, String dir) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// The label becomes the row's shown name, and the source directory decides which tab the
		// app goes into.
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.sourceDir = dir;
		shadowOf(app.getPackageManager()).installPackage(info);
		// the platform's icon for the package (Robolectric answers only icons it is given)
		shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
	}
}
