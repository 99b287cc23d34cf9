/*
 * Sets a daily wake-up alarm at a random hour from 12 to 23 that broadcasts the action
 * lanbetra.scheduledcheck to AlamrReceiver. startScheduledCheck picks the hour, and startRTC fixes
 * the first firing at that hour today, or tomorrow if that time has passed, then repeats every
 * day.
 */
package lanbetra.batterybooster.full;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;
import java.util.Random;

public class ScheduledCheckActivity {	
	Context _context;
	static String BROADCAST_CHECK = "lanbetra.scheduledcheck"; 
	
	@SuppressWarnings("deprecation")
	public ScheduledCheckActivity(Context context){
		_context = context;
	}
	
	public void startRTC(int hour, int min){
		long current_time = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, min);
		// Milliseconds keep their current value, so the first firing can fall up to a second past
		// the full minute.
		calendar.set(Calendar.SECOND, 0);
		long pass_time = calendar.getTimeInMillis() - current_time;
		// A time already passed today moves to tomorrow. For example, at 15:30 with hour 14, the
		// alarm is set for 14:00 the next day.
		if(pass_time < 0){
			calendar.add(Calendar.DATE, 1);
		}
		
		AlarmManager am = (AlarmManager)_context.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, getIntent());
	}
	
	public void startScheduledCheck(){
		// random hour between 12 and 23
		int hour = new Random().nextInt(12);
		hour += 12;
		Log.i("inthour", hour + "====================");
		startRTC(hour, 0);
	}
	
	private PendingIntent getIntent(){
		Intent intent = new Intent(_context, AlamrReceiver.class);
		intent.setAction(BROADCAST_CHECK);
		
		// Request code 0 with the same receiver and action yields the same PendingIntent each
		// time, so a new call replaces the earlier alarm rather than adding another.
		PendingIntent pi = PendingIntent.getBroadcast(_context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pi;
	}
}
