/*
 * Answers ActivityManager.getProcessMemoryInfo under Robolectric with one new Debug.MemoryInfo per
 * requested pid, so code reading per-process memory gets all-zero figures instead of null.
 */
package lanbetra.batterybooster.full;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Host glue: Robolectric leaves ActivityManager.getProcessMemoryInfo unanswered (null); the
 * platform answers one MemoryInfo per pid.
 */
@Implements(ActivityManager.class)
public class ShadowProcessMemoryActivityManager extends ShadowActivityManager {
	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		// The result always has pids.length entries, so an empty pid array gives an empty array
		// and a null array throws.
		Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
		for (int i = 0; i < pids.length; i++) {
			infos[i] = new Debug.MemoryInfo();
		}
		return infos;
	}
}
