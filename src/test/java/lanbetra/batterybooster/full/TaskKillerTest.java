/*
 * Checks the running-app list and kill button of ProcessActivity against a made-up set of running
 * services. Each test builds RunningServiceInfo entries with service, which also installs a
 * matching package so a label can be looked up, hands them to the shadow ActivityManager before
 * the activity is created, and then idles the main looper so the list gets filled. The first test
 * relies on the whiteList table, written through WhiteItems and DatabaseWhiteItem, to drop
 * packages, and reads back the package the shadow records as killed. The second ties a row's
 * memory figure to the host's /proc statm file and covers a package that has been removed.
 */
package lanbetra.batterybooster.full;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskKillerTest {
	final Application app = RuntimeEnvironment.getApplication();
	final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

	/** Job 11: running apps minus this app and the white list are listed; the selected ones are stopped. */
	@Test
	public void killsSelectedAppsButNeverWhiteListed() {
		new WhiteItems(app).loadWhiteList(); // seeds the defaults (this app, the phone app, ...)
		// Opens the same whiteList table WhiteItems filled; adding com.z.music makes it a third
		// excluded package.
		DatabaseWhiteItem table = new DatabaseWhiteItem("whiteList", new String[] {"AppName", "packageName"}, new String[] {"TEXT", "TEXT"});
		table.addSingleRecord(app, new String[] {"Music", "com.z.music"});
		table.close();
		List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
		// Of these five, this app, the phone app and the music app are white-listed, leaving two
		// rows: the game and the chat.
		for (String pkg : new String[] {app.getPackageName(), "com.android.phone", "com.z.music", "com.x.game", "com.y.chat"}) {
			running.add(service(pkg));
		}
		// The activity builds its list from running services, so this list is the only source of
		// rows.
		shadowOf(am).setServices(running);

		ProcessActivity killer = Robolectric.buildActivity(ProcessActivity.class).setup().get();
		// Lets the tasks the activity posts run, including any delay of up to 100 ms, before the
		// list is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView list = killer.findViewById(R.id.processList);
		TextView count = killer.findViewById(R.id.runningPrograms);
		assertEquals("Running apps: 2", count.getText().toString());
		assertEquals(2, list.getChildCount());
		// Same memory (none readable), so ordered by name. Untick the game, then kill.
		assertEquals("com.x.game", name(list, 0));
		assertEquals("com.y.chat", name(list, 1));
		// The tap on row 0 clears the game's tick, so the kill below covers only the chat app.
		list.performItemClick(list.getChildAt(0), 0, 0);
		killer.findViewById(R.id.killprocessbtn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// getBackgroundPackage holds the last package passed to killBackgroundProcesses; the
		// killed chat row is removed and the count drops to 1.
		assertEquals("com.y.chat", shadowOf(am).getBackgroundPackage());
		assertEquals("Running apps: 1", count.getText().toString());
		assertEquals(1, list.getChildCount());
		assertEquals("com.x.game", name(list, 0));
	}

	/** A row's memory is statm's data pages in KB (4 KB a page); an app whose package is gone is listed as unknown. */
	@Test
	public void listsMemoryInKilobytesAndAppsWithoutAPackage() throws Exception {
		List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
		running.add(service("com.x.game"));
		// The test JVM's own pid, so /proc/<pid>/statm exists on a Linux host and gives a nonzero
		// memory.
		running.get(0).pid = (int) ProcessHandle.current().pid(); // a statm file the host has
		running.add(service("com.y.chat"));
		running.add(service("com.gone"));
		// Deleted after service() installed it, so the package lookup fails while the service
		// still runs.
		shadowOf(app.getPackageManager()).deletePackage("com.gone");
		shadowOf(am).setServices(running);
		// Field 5 of statm is the data pages count, read now so it can be compared with what the
		// activity read.
		long pages = Long.parseLong(Files.readString(Path.of("/proc/self/statm")).trim().split("\\s+")[5]);

		ProcessActivity killer = Robolectric.buildActivity(ProcessActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView list = killer.findViewById(R.id.processList);
		assertEquals(3, list.getChildCount());
		// The game, the only service with readable memory, comes first.
		assertEquals("com.x.game", name(list, 0));
		TextView memory = list.getChildAt(0).findViewById(R.id.ob_appMemorys);
		long kb = Long.parseLong(memory.getText().toString().replaceAll("\\D", ""));
		// At 4 KB a page the row should show pages*4 KB; the bounds of 2 to 8 times allow the
		// process to grow or shrink in between, so for 10000 pages any value between 20000 and
		// 80000 passes.
		assertTrue(kb > pages * 2 && kb < pages * 8);
		assertEquals("com.y.chat", name(list, 1));
		// The label the app shows for a package it cannot find, spelled as the app spells it.
		assertEquals("Unkown", name(list, 2));
	}

	private static String name(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.appName)).getText().toString();
	}

	private ActivityManager.RunningServiceInfo service(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// The package name doubles as the label, which is why rows read as package names.
		info.applicationInfo.nonLocalizedLabel = pkg;
		info.applicationInfo.sourceDir = "/data/app/" + pkg + ".apk";
		// This app's own package is already installed by Robolectric, so it is not installed
		// again.
		if (!pkg.equals(app.getPackageName())) {
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		ActivityManager.RunningServiceInfo rsi = new ActivityManager.RunningServiceInfo();
		rsi.service = new ComponentName(pkg, pkg + ".S");
		rsi.pid = Integer.MAX_VALUE; // no /proc entry: memory 0
		return rsi;
	}
}
