/*
 * Sets a daily wake-up alarm at a random hour from 9 to 16 that broadcasts the action
 * lanbetra.scheduledcheckprocess to AlamrReceiver, in the same way as ScheduledCheckActivity. Its
 * action differs from that class's, so its PendingIntent and its alarm are separate from that one.
 */
package lanbetra.batterybooster.full;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Random;

public class ScheduledCheckProcess {

	Context _context;
	static String BROADCAST_CHECKPROCESS = "lanbetra.scheduledcheckprocess";

	@SuppressWarnings("deprecation")
	public ScheduledCheckProcess(Context context) {
		_context = context;
	}

	public void startRTC(int hour, int min) {
		long current_time = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, min);
		// Milliseconds keep their current value, so the first firing can fall up to a second past
		// the full minute.
		calendar.set(Calendar.SECOND, 0);
		long pass_time = calendar.getTimeInMillis() - current_time;
		// A time already passed today moves to tomorrow. For example, at 17:10 with hour 9, the
		// alarm is set for 9:00 the next day.
		if (pass_time < 0) {
			calendar.add(Calendar.DATE, 1);
		}

		AlarmManager am = (AlarmManager) _context
				.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, getIntent());
	}

	public void startScheduledCheckProcess() {
		// random hour between 9 and 16
		int hour = new Random().nextInt(8);
		hour += 9;
		startRTC(hour, 0);
	}

	private PendingIntent getIntent() {
		Intent intent = new Intent(_context, AlamrReceiver.class);
		intent.setAction(BROADCAST_CHECKPROCESS);

		// Repeated calls match this same PendingIntent, so scheduling again replaces the earlier
		// alarm.
		PendingIntent pi = PendingIntent.getBroadcast(_context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		return pi;
	}

}
