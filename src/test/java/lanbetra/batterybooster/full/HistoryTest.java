/*
 * Inserts battery rows through DBHelper, then checks what the history tab charts and what
 * BatteryBoosterService trims. The first test reads the achartengine datasets out of the tab's
 * three chart views, through reflection on GraphicalView's private dataset field. It compares each
 * series point by point with assertPoints. The second test checks selectmax and selectmin on an
 * empty table and after inserts. It then sends a battery broadcast to a created service and
 * expects rows older than three days to be removed.
 */
package lanbetra.batterybooster.full;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import org.achartengine.GraphicalView;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	static final long HOUR = 3600 * 1000L, DAY = 24 * HOUR;
	final Application app = RuntimeEnvironment.getApplication();

	/** Job 7: the history screen charts the stored rows, one series per run of equal statuses. */
	@Test
	public void historyScreenChartsStoredRows() throws Exception {
		DBHelper db = new DBHelper(app);
		// Times are relative to the real clock, so all three rows fall inside the three-day
		// window.
		long t = System.currentTimeMillis() - 3 * HOUR;
		// As the charts read them, the arguments are: level, a temperature, the value mChartView2
		// plots, status, time, and the value mChartView1 plots. The two "fang" rows form one
		// status run.
		db.insert(80, 30, 4, "fang", t, 86);
		db.insert(70, 31, 4, "fang", t + HOUR, 88);
		db.insert(75, 32, 5, "chong", t + 2 * HOUR, 90);

		BatteryHistory screen = (BatteryHistory) StartTest.tab(StartTest.start(), R.id.batteryhistorylayout);

		LinearLayout levels = screen.findViewById(R.id.chartlayout);
		assertEquals(1, levels.getChildCount());
		assertSame(screen.mChartView, levels.getChildAt(0));
		// Newest row first: the "chong" run (75) joined to the next point, then the "fang" run.
		XYMultipleSeriesDataset level = dataset(screen.mChartView);
		assertEquals(2, level.getSeriesCount());
		// The boundary point (t + HOUR, 70) appears in both series, which joins the two runs.
		assertPoints(level.getSeriesAt(0), t + 2 * HOUR, 75, t + HOUR, 70);
		assertPoints(level.getSeriesAt(1), t + HOUR, 70, t, 80);
		// Temperature in Fahrenheit by default (English locale), voltage as stored.
		assertPoints(dataset(screen.mChartView1).getSeriesAt(1), t + HOUR, 88, t, 86);
		assertPoints(dataset(screen.mChartView2).getSeriesAt(0), t + 2 * HOUR, 5, t + HOUR, 4);
		assertSame(screen.mChartView2, ((LinearLayout) screen.findViewById(R.id.chartlayout2)).getChildAt(0));
	}

	/** Newest/oldest times, and the service's three-day trim on a battery broadcast. */
	@Test
	public void serviceKeepsThreeDaysOfHistory() {
		DBHelper db = new DBHelper(app);
		// An empty table reports 0 for both the newest and the oldest time.
		assertEquals(0, db.selectmax());
		assertEquals(0, db.selectmin());
		long now = System.currentTimeMillis();
		db.insert(50, 30, 4, "fang", now - 4 * DAY, 86);
		db.insert(60, 30, 4, "fang", now - 2 * DAY, 86);
		assertEquals(now - 2 * DAY, db.selectmax());
		assertEquals(now - 4 * DAY, db.selectmin());

		// create() registers the service's receiver, so a plain, non-sticky broadcast reaches it
		// once the looper idles.
		Robolectric.buildService(BatteryBoosterService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 55)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 300).putExtra(BatteryManager.EXTRA_VOLTAGE, 4000)
				.putExtra(BatteryManager.EXTRA_PLUGGED, 0));
		shadowOf(Looper.getMainLooper()).idle();

		// The new row is the newest; the 4-day-old row is trimmed, the 2-day-old one stays.
		assertEquals(now - 2 * DAY, db.selectmin());
		// The new row is stamped while the broadcast is handled, so it is at least the earlier
		// now.
		assertTrue(db.selectmax() >= now);
	}

	private static XYMultipleSeriesDataset dataset(GraphicalView view) throws Exception {
		Field f = GraphicalView.class.getDeclaredField("dataset");
		f.setAccessible(true);
		return (XYMultipleSeriesDataset) f.get(view);
	}

	private static void assertPoints(TimeSeries s, double... xy) {
		// Compares item count, then each x and y exactly, with a delta of 0.
		assertEquals(xy.length / 2, s.getItemCount());
		for (int i = 0; i < xy.length / 2; i++) {
			assertEquals(xy[2 * i], s.getX(i), 0);
			assertEquals(xy[2 * i + 1], s.getY(i), 0);
		}
	}
}
