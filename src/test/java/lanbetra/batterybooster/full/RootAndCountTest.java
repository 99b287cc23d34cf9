/*
 * Checks two helpers under Robolectric. The first is root detection: its stored "isroot" flag
 * decides whether ExcuteMode mode 2 switches mobile data off through the TelephonyManager API or
 * through a su shell. The second is CountActivity, which logs a page visit under the
 * "MobclickAgent" tag and finishes itself after a delay. The root test first reads what the host
 * machine really reports. It then forces both flag values in turn, so it passes whether or not su
 * exists there.
 */
package lanbetra.batterybooster.full;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lanbetra.util.CountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import eu.chainfire.libsuperuser.Shell;
import util.ui.CheckRoot;

/** Jobs 23 (root detection choosing the root paths) and 24 (page count). */
@RunWith(RobolectricTestRunner.class)
public class RootAndCountTest {
	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void rootFlagChoosesHowModeTwoTurnsMobileDataOff() {
		// setBoot must run before getBooleanroot. The getter is then checked against both
		// Shell.SU.available() and the stored preference.
		CheckRoot.setBoot(app); // runs su; root or not depends on the machine
		boolean root = CheckRoot.getBooleanroot(app);
		assertEquals(Shell.SU.available(), root);
		// The default is the opposite of the expected value, so a missing "isroot" key fails here;
		// this proves that setBoot wrote the flag.
		assertEquals(root, app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getBoolean("isroot", !root));

		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Both flag values run on every machine, the real result first.
		for (boolean isroot : new boolean[] {root, !root}) {
			app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("isroot", isroot).commit();
			// Data is switched back on each pass, so the assertion after mode 2 sees only that
			// pass's effect.
			shadowOf(tm).setDataEnabled(true);
			new ExcuteMode(app).excuteMode(2);
			// Without root the API switch turns data off; with root it goes through the su shell,
			// which the TelephonyManager shadow does not see.
			assertEquals("isroot=" + isroot, isroot, tm.isDataEnabled());
		}
	}

	@Test
	public void countActivityLogsThePageAndFinishesAfter300ms() {
		Intent intent = new Intent(app, CountActivity.class).putExtra("name", "Home").putExtra("appId", "key1");
		Activity count = Robolectric.buildActivity(CountActivity.class, intent).setup().get();
		// The activity has not finished right after setup, so the finish is delayed rather than
		// immediate.
		assertFalse(count.isFinishing());
		// Advancing the main looper's clock by 300 ms runs the delayed finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(count.isFinishing());

		List<String> logs = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) logs.add(item.msg);
		assertTrue(logs.toString(), logs.contains("onPageStart Home"));
		// The expected message ends in "null", while the intent carries only the "name" and
		// "appId" extras.
		assertTrue(logs.toString(), logs.contains("onResume " + CountActivity.class.getName() + " key1 null"));
	}
}
