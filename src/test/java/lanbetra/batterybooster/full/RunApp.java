/*
 * Launches the app the way a launcher would and reports the screen it ends on; it prints results
 * and asserts nothing. It seeds a sticky battery broadcast and resolves the launch intent. It then
 * keeps building the activity the current intent names and follows the next activity that one
 * started. The walk stops at the first intent with no component or one outside the package. The
 * final activity's visible texts and any showing dialogs are printed, and its decor view is drawn
 * into target/screen.png; native graphics mode is what makes that drawing produce real pixels.
 */
package lanbetra.batterybooster.full;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import messages.MessageServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the launcher does, under Robolectric (its host): resolves the
 * MAIN/LAUNCHER activity, follows the activities it opens, prints what the screen shows and saves
 * a picture of it as target/screen.png. Left out of the normal test run (mvn test -Dtest=RunApp;
 * -Dmessages=on also runs the stand-in message server).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
	@Test
	public void start() throws Exception {
		// -Dmessages=on also starts the stand-in message server (stubs/messages)
		MessageServer server = System.getProperty("messages") != null ? MessageServer.start(new File("stubs/messages")) : null;
		// The host's part: the device has reported its battery before the app starts (a sticky
		// broadcast, delivered to each receiver the screens register).
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
				.putExtra(BatteryManager.EXTRA_PLUGGED, 0).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4000).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
		// The package must declare a MAIN/LAUNCHER activity. Otherwise intent is null and activity
		// stays null for the code below.
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity activity = null;
		// Each pass runs setup() (create, start, resume), then asks the shadow for the activity it
		// started. An implicit intent, such as a system settings action, has no component and ends
		// the walk, as does a component in another package.
		while (intent != null && intent.getComponent() != null && pkg.equals(intent.getComponent().getPackageName())) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(type, intent).setup().get();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		// The real-time pause lets work running off the main thread post its results before idle()
		// runs everything queued on the main looper.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		printTexts(screen);
		// The shadow lists every dialog ever shown, so only those still showing are printed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("Dialog:");
				printTexts(dialog.getWindow().getDecorView());
			}
		}
		// The decor view must have been laid out to a non-zero size; Bitmap.createBitmap rejects a
		// zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screen.png");
		// The target directory must already exist for FileOutputStream to open the file. The
		// quality argument has no effect on PNG, which is lossless.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getAbsolutePath());
		// server is null unless the messages system property was set.
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Depth-first walk that prints non-empty TextView text in child order. Buttons and other
	 * TextView subclasses are included. A view that is INVISIBLE or GONE returns at once, so
	 * nothing inside a hidden subtree is printed.
	 */
	static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
