/*
 * Runs the main activity against a local MessageServer serving files from stubs/messages, and
 * checks the launcher message dialog, the preferences it stores, and its update button. Before
 * each test, isMarketRegister is committed as true in ob_SharedPreferences. awaitMessage idles the
 * looper until the dialog shows or the poll budget runs out. Without a server, no dialog may
 * appear and the message preferences must stay empty.
 */
package lanbetra.batterybooster.full;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;

import messages.MessageServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 22: the launcher message fetched from the message server stand-in (stubs/messages). */
@RunWith(RobolectricTestRunner.class)
public class LauncherMessageTest {
	final Application app = RuntimeEnvironment.getApplication();

	/** Makes the certificate before this JVM's first HTTPS call, so the trust store setting finds it. */
	@BeforeClass
	public static void certificate() throws Exception {
		// Starting and stopping once is enough to create the certificate before any test's HTTPS
		// call.
		MessageServer.start(new File("stubs/messages")).stop();
	}

	@Before
	public void licensed() {
		app.getSharedPreferences("ob_SharedPreferences", 0).edit().putBoolean("isMarketRegister", true).commit();
	}

	@Test
	public void servedMessageIsShownAndKept() throws Exception {
		MessageServer server = MessageServer.start(new File("stubs/messages"));
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// 5000 ms gives 250 polls of 20 ms each.
			Dialog dialog = awaitMessage(5000);
			assertNotNull("no launcher message", dialog);
			assertEquals("Battery Booster update", text(dialog, R.id.tuisong_title));
			assertEquals("A new version of Battery Booster is available.", text(dialog, R.id.tuisong_info));
			assertEquals("Update", text(dialog, R.id.tuisong_btn));
			SharedPreferences message = app.getSharedPreferences("message", 0);
			assertEquals("Battery Booster update", message.getString("messagetitle", null));
			assertEquals("A new version of Battery Booster is available.", message.getString("messagecontent", null));
			assertEquals("Update", message.getString("buttonTitle", null));
			// The launcher preferences are expected to record vc as 1.
			assertEquals(1, app.getSharedPreferences("launcher", 0).getInt("vc", 0));

			dialog.findViewById(R.id.tuisong_btn).performClick();
			Intent update = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, update.getAction());
			// The button opens the store page and dismisses the dialog.
			assertEquals(MenuTest.STORE, update.getDataString());
			assertFalse(dialog.isShowing());
		} finally {
			// Stopped in finally, so a failed assertion does not leave the server running for
			// later tests.
			server.stop();
		}
	}

	@Test
	public void noServerNoMessage() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// 300 ms gives only 15 polls, which is enough because no server answers.
		assertNull(awaitMessage(300));
		assertTrue(app.getSharedPreferences("message", 0).getAll().isEmpty());
	}

	/** Idles the main looper with short sleeps until the message dialog shows or time runs out. */
	private static Dialog awaitMessage(long ms) throws InterruptedException {
		// The sleep sits in the update step, so the first poll runs at once and no sleep follows a
		// dialog that has been found.
		for (long i = 0; i < ms / 20; i++, Thread.sleep(20)) { // the clock is Robolectric's, so count
			shadowOf(Looper.getMainLooper()).idle();
			Dialog d = ShadowDialog.getLatestDialog();
			// Only a showing dialog with the message title view counts, so any other dialog is
			// ignored.
			if (d != null && d.isShowing() && d.findViewById(R.id.tuisong_title) != null) return d;
		}
		return null;
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
