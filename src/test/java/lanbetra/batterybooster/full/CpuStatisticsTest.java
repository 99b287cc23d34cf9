/*
 * Checks the CPU-statistics tab and its per-app detail screen against services on the shadow
 * ActivityManager and packages installed on the shadow PackageManager. The first test opens the
 * tab and waits for its list. It then clicks a row's button, builds the detail activity from the
 * recorded intent, and closes the app there. Finally it feeds the detail's result back to the tab
 * to see the row removed. cpuTotal reads the host's real /proc/stat, so the tab's totalTime can
 * only be bounded by readings taken before and after. The second test gives the detail screen the
 * app's own package and expects nothing to be stopped.
 */
package lanbetra.batterybooster.full;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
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
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CpuStatisticsTest {
	final Application app = RuntimeEnvironment.getApplication();
	final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

	/** Job 8: the statistics list shows the running packages; a row's button opens the detail, whose close stops the app. */
	@Test
	public void listShowsRunningAppsAndDetailClosesOne() throws Exception {
		// Two services of one package plus one of another: the list is expected to show one row
		// per package, so 2 rows, not 3.
		List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
		running.add(service("com.x.game", "Game"));
		running.add(service("com.x.game", "Game"));
		running.add(service("com.y.chat", "Chat"));
		shadowOf(am).setServices(running);

		// The /proc/stat counters only grow, so the tab's reading must fall between this one and
		// the one taken after the tab opens.
		double before = cpuTotal();
		UseActivity stats = (UseActivity) StartTest.tab(StartTest.start(), R.id.batterykilllayout);
		// the CPU total is every time field of the cpu line, idle included
		assertTrue(before <= stats.totalTime && stats.totalTime <= cpuTotal());
		ListView list = stats.findViewById(R.id.listviewstatic);
		for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
			Thread.sleep(20); // the list is filled on a worker thread, then posted to the UI
			shadowOf(Looper.getMainLooper()).idle();
		}
		// After the adapter is set, a further 100 ms of looper time lets the remaining posted work
		// run before the rows are counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(2, list.getChildCount());
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			shown.add(((TextView) list.getChildAt(i).findViewById(R.id.apptext)).getText().toString());
		}
		// Row order is not asserted, so the labels are sorted before they are compared.
		shown.sort(null);
		assertEquals("[Chat, Game]", shown.toString());

		list.getChildAt(1).findViewById(R.id.btn_static).performClick();
		ShadowActivity.IntentForResult opened = shadowOf(stats).getNextStartedActivityForResult();
		// Row 1 may be either package, so the package is read back from the intent, and later
		// expectations branch on it.
		String pkg = opened.intent.getStringExtra("packagename");
		assertEquals(UseCpuAnaly.class.getName(), opened.intent.getComponent().getClassName());

		UseCpuAnaly detail = Robolectric.buildActivity(UseCpuAnaly.class, opened.intent).setup().get();
		assertEquals(pkg.equals("com.x.game") ? "Game" : "Chat", ((TextView) detail.findViewById(R.id.cpuinfo_tv)).getText().toString());
		Button close = detail.findViewById(R.id.cpuclose_btn);
		close.performClick();
		// Closing stops exactly the package from the intent. It also relabels the button hasclose
		// and sets RESULT_OK, which is what the tab uses to drop the row.
		assertEquals(pkg, shadowOf(am).getBackgroundPackage());
		assertEquals(app.getString(R.string.hasclose), close.getText().toString());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		detail.findViewById(R.id.cpuinfo_btn).performClick();
		Intent settings = shadowOf(detail).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		// The settings intent carries the package as a package: URI.
		assertEquals("package:" + pkg, settings.getDataString());

		// The closed app's row leaves the list.
		shadowOf(stats).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, list.getAdapter().getCount());
	}

	/** The detail screen never closes this app itself. */
	@Test
	public void detailDoesNotCloseOwnApp() {
		Intent intent = new Intent(app, UseCpuAnaly.class).putExtra("packagename", app.getPackageName()).putExtra("position", 0);
		UseCpuAnaly detail = Robolectric.buildActivity(UseCpuAnaly.class, intent).setup().get();
		detail.findViewById(R.id.cpuclose_btn).performClick();
		// Null means killBackgroundProcesses was never called, not merely called for a different
		// package.
		assertNull(shadowOf(am).getBackgroundPackage());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
	}

	/** user, nice, system, idle, iowait, irq, softirq and steal of /proc/stat's cpu line. */
	private static double cpuTotal() throws Exception {
		// The first line is the aggregate cpu line, and token 0 is its label. For example, "cpu 10
		// 0 5 100 0 0 0 0" sums fields 1 to 8 to 115.
		String[] t = Files.readAllLines(Path.of("/proc/stat")).get(0).trim().split("\\s+");
		double total = 0;
		for (int i = 1; i <= 8; i++) total += Double.parseDouble(t[i]);
		return total;
	}

	/**
	 * Installs a package whose non-localized label is what the list and the detail screen are
	 * expected to show.
	 */
	private ActivityManager.RunningServiceInfo service(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
		ActivityManager.RunningServiceInfo rsi = new ActivityManager.RunningServiceInfo();
		rsi.service = new ComponentName(pkg, pkg + ".Sync");
		rsi.pid = Integer.MAX_VALUE; // no /proc entry on the host: 0%
		return rsi;
	}
}
