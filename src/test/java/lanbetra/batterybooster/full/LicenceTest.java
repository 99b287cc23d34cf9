/*
 * Drives the licence check from MainActivity and ViewsCheck and checks what the user sees. A
 * progress dialog shows while checking, then a refusal dialog whose buttons open the market page
 * or kill the process. The GooglePelnoNo singleton is cleared by reflection before each test.
 * awaitUnlicensed polls the main looper until the refusal dialog appears. One test answers as an
 * allowing server by calling the app's own LicenseCheckerCallback, which exists only after
 * ViewsCheck has been built. The flag "isMarketRegister" in "ob_SharedPreferences" decides whether
 * ViewsCheck runs a check at all.
 */
package lanbetra.batterybooster.full;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import com.android.vending.licensing.LicenseCheckerCallback;

import pelnono.GooglePelnoNo;

/** Job 2: the licence check (the stand-in server always refuses). */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshChecker() throws Exception {
		// GooglePelnoNo is a static singleton whose Handler and state would outlive a test.
		Field f = GooglePelnoNo.class.getDeclaredField("googlePelnoNo");
		f.setAccessible(true);
		// Clearing the static field makes the next activity build a new checker. If the field is
		// renamed, getDeclaredField throws and every test fails at setup.
		f.set(null, null);
	}

	@Test
	public void checkingThenUnlicensedDialogWithBuyAndQuit() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The first dialog shown is the progress dialog opened during setup, before any answer has
		// arrived.
		Dialog first = ShadowDialog.getShownDialogs().get(0);
		assertTrue(first instanceof ProgressDialog);
		assertTrue(shows(first.getWindow().getDecorView(), app.getString(R.string.checking_license)));

		AlertDialog refused = awaitUnlicensed();
		// By the time the refusal shows, the progress dialog has been dismissed.
		assertFalse(first.isShowing());
		// The positive button opens the market page for this package and leaves the process alive,
		// so the user can come back to the app.
		refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent buy = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals("http://market.android.com/details?id=" + app.getPackageName(), buy.getDataString());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		controller.pause().resume(); // coming back shows the refusal again
		assertTrue(refused.isShowing());
		// Only the negative button ends the process. wasKilled reads Robolectric's record of the
		// kill, so the test JVM keeps running.
		refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void viewsCheckChecksOnlyWhenNotLicensed() throws Exception {
		// commit is synchronous, so the flag is stored before the activity reads it during setup.
		app.getSharedPreferences("ob_SharedPreferences", 0).edit().putBoolean("isMarketRegister", true).commit();
		ViewsCheck licensed = Robolectric.buildActivity(ViewsCheck.class).setup().get();
		// With the flag set, no dialog appears and the activity stays open, so no check was
		// started.
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		assertFalse(licensed.isFinishing());

		app.getSharedPreferences("ob_SharedPreferences", 0).edit().putBoolean("isMarketRegister", false).commit();
		ViewsCheck refused = Robolectric.buildActivity(ViewsCheck.class).setup().get();
		assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
		awaitUnlicensed();
		// A refusal neither finishes ViewsCheck nor starts a service.
		assertFalse(refused.isFinishing());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void allowedCheckLetsViewsCheckStartTheService() throws Exception {
		// ViewsCheck is built first so that GooglePelnoNo holds an instance and its callback for
		// the reflection below.
		ViewsCheck check = Robolectric.buildActivity(ViewsCheck.class).setup().get();
		// The test answers as a licence server that allows would, through the app's own callback.
		Field instance = GooglePelnoNo.class.getDeclaredField("googlePelnoNo");
		Field callback = GooglePelnoNo.class.getDeclaredField("mLicenseCheckerCallback");
		instance.setAccessible(true);
		callback.setAccessible(true);
		((LicenseCheckerCallback) callback.get(instance.get(null))).allow();
		// Idling runs the work the callback queued on the main thread. After that the flag is
		// stored as true, BatteryBoosterService has been started and ViewsCheck is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.getSharedPreferences("ob_SharedPreferences", 0).getBoolean("isMarketRegister", false));
		assertEquals(BatteryBoosterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(check.isFinishing());
	}

	/** Waits (at most 5 s) for the Timer thread's refusal to reach the main thread. */
	static AlertDialog awaitUnlicensed() throws InterruptedException {
		String title = RuntimeEnvironment.getApplication().getString(R.string.unlicensed_dialog_title);
		// 250 rounds with a 20 ms sleep give the 5 s limit. Each round first drains the main
		// looper so that posted dialog work gets to run.
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog d = ShadowDialog.getLatestDialog();
			// Matching on the title skips the progress dialog, which is itself an AlertDialog
			// subclass, and any other alert.
			if (d instanceof AlertDialog && d.isShowing() && title.equals(shadowOf(d).getTitle().toString())) {
				return (AlertDialog) d;
			}
			Thread.sleep(20);
		}
		// Failing here, rather than returning null, gives a clear message instead of a
		// NullPointerException in the caller.
		throw new AssertionError("no unlicensed dialog");
	}

	/**
	 * Searches the view tree depth-first for a TextView whose text equals the string.
	 * contentEquals accepts any CharSequence, so styled text also matches. A view that is neither
	 * a TextView nor a ViewGroup gives false.
	 */
	static boolean shows(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
			}
		}
		return false;
	}
}
