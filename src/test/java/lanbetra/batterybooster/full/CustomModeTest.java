/*
 * Exercises the custom-mode editor against the mode database that MainActivity.iniDatabase creates
 * before each test. Each test opens CustomActivity with a "custom" extra, toggles settings through
 * group icons and the dialogs they open, types a name and taps OK. query() then reads the stored
 * row back. The initial database is expected to hold five rows, so a first added mode gets id 6,
 * as the update-by-id test assumes.
 */
package lanbetra.batterybooster.full;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomModeTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private CustomActivity editor;

	@Before
	public void setUp() {
		// The activity is only constructed, with no lifecycle, to call iniDatabase.
		Robolectric.buildActivity(MainActivity.class).get().iniDatabase();
	}

	private void open(int custom) {
		Intent i = new Intent(app, CustomActivity.class).putExtra("custom", custom);
		// setup runs the lifecycle through resume, so the expandable list exists and is laid out
		// before group() looks up its children.
		editor = Robolectric.buildActivity(CustomActivity.class, i).setup().get();
	}

	/** Taps the icon of a settings group (0 network, 3 lock, 4 night time). */
	private void group(int position) {
		// getChildAt counts laid-out children, so these positions assume every group is on screen.
		editor.exList.getChildAt(position).findViewById(R.id.tubiao).performClick();
	}

	private View dialogView(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	/** Taps the lower half of a wheel, which turns it one item on. */
	private static void turn(View wheel) {
		// A y value at 90 % of the height falls in the lower half. Down and up at the same time
		// and place form a tap rather than a drag.
		float y = wheel.getHeight() * 0.9f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
	}

	private void save(String name) {
		((EditText) editor.findViewById(R.id.custom_edit)).setText(name);
		editor.findViewById(R.id.custom_ok).performClick();
	}

	/** The row count for a where clause, or with a column name the value in its first row. */
	private int query(String where, String column) {
		DataBaseModeItem db = new DataBaseModeItem();
		// The where text is pasted into the select. Each call opens and closes its own
		// DataBaseModeItem, so no handle stays open between assertions.
		Cursor c = db.getDatabaseCursor(app, "select * from modetable where " + where);
		int n = column == null ? c.getCount() : c.getInt(c.getColumnIndex(column));
		c.close();
		db.close(app);
		return n;
	}

	@Test
	public void savesANewModeWithTheChosenSettings() {
		open(4);
		group(0);
		dialogView(R.id.wificontrol_image).performClick();
		group(3);
		group(4);
		dialogView(R.id.nighttimecontrol_image).performClick();
		// One turn moves the end minute from 0 to 1, which the saved row's endmin of 1 reflects.
		turn(dialogView(R.id.mins1));
		save("Trip");
		assertTrue(editor.isFinishing());
		assertEquals(1, query("title='Trip'", null));
		// wifi, lock and night time on; the customized mode's 23:30 to 6:00 with the end minute turned on
		assertEquals(1, query("title='Trip'", "wifi"));
		assertEquals(1, query("title='Trip'", "lock"));
		assertEquals(1, query("title='Trip'", "timecontrol"));
		assertEquals(128, query("title='Trip'", "screenbrightnum"));
		assertEquals(23, query("title='Trip'", "starthour"));
		assertEquals(30, query("title='Trip'", "startmin"));
		assertEquals(6, query("title='Trip'", "endhour"));
		assertEquals(1, query("title='Trip'", "endmin"));
	}

	@Test
	public void newModeNeedsANewPlainName() {
		open(4);
		// Three rejected names follow: empty, one containing an apostrophe, and the built-in sleep
		// mode's name. Each gives its own toast, the editor stays open, and the row count stays at
		// the initial 5.
		save("");
		assertEquals(app.getString(R.string.notempt), ShadowToast.getTextOfLatestToast());
		save("Bob's");
		assertEquals(app.getString(R.string.sorry), ShadowToast.getTextOfLatestToast());
		save(app.getString(R.string.sleepmode));
		assertEquals(app.getString(R.string.modehasexist), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		assertEquals(5, query("1", null));
	}

	/** Both updates, by title and by id, write the night-time column too. */
	@Test
	public void updatesWriteTheNightTimeColumn() {
		// The later test reads brightness 60 and end minute 4 back from this row.
		ModeTest.addCustom(app, "Work", 60, 0, 1, 2, 3, 4);
		DataBaseModeItem db = new DataBaseModeItem();
		db.getDatabase(app);
		// The only argument that differs between this call and the by-id call is the one before
		// the last four: 1 here, 0 there. nighttime is read after each call.
		db.updateSingleRecord(app, "Work", "Work", "", 0, 0, 1, 1, 0, 1, 60, 0, 0, 0, 0, 0, 1, 1, 2, 3, 4);
		db.close(app);
		assertEquals(1, query("title='Work'", "nighttime"));
		db.getDatabase(app);
		// Id 6 is Work's row, because five rows precede it.
		db.updateSingleRecordid(app, 6, "Work", "", 0, 0, 1, 1, 0, 1, 60, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4);
		db.close(app);
		assertEquals(0, query("title='Work'", "nighttime"));
	}

	@Test
	public void editingAModeRewritesItsRowUnderTheNewName() {
		ModeTest.addCustom(app, "Work", 60, 0, 1, 2, 3, 4);
		// With Work as the selected mode, renaming it is expected to update the modename
		// preference too.
		app.getSharedPreferences(app.getPackageName(), 0).edit().putInt("modeselect", 5).commit();
		open(5);
		assertEquals("Work", ((EditText) editor.findViewById(R.id.custom_edit)).getText().toString());
		group(0);
		dialogView(R.id.synccontrol_image).performClick();
		save("Office");
		assertTrue(editor.isFinishing());
		// The old title's row is gone and the new title has exactly one row, so editing rewrites
		// the row rather than adding one. Values not touched, such as air, brightness 60 and end
		// minute 4, carry over.
		assertEquals(0, query("title='Work'", null));
		assertEquals(1, query("title='Office'", null));
		assertEquals(0, query("title='Office'", "sync"));
		assertEquals(1, query("title='Office'", "air"));
		assertEquals(60, query("title='Office'", "screenbrightnum"));
		assertEquals(4, query("title='Office'", "endmin"));
		assertEquals("Office", app.getSharedPreferences(app.getPackageName(), 0).getString("modename", null));
	}
}
