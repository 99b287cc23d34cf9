/*
 * Schedules the broadcasts behind the smart mode's night window, the custom schedule and the
 * screen-off traffic check. Each register method and its cancel twin build equal PendingIntents
 * from the same action string, so the two strings must stay identical or the cancel misses the
 * alarm.
 */
package lanbetra.batterybooster.full;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Sets and cancels the alarms that AlamrReceiver handles, one PendingIntent per action, so
 * setting one again replaces it and cancel removes it.
 */
public class Alarm {
	/** The smart mode's nightly window: it starts at 23:00 and ends at 07:00. */
	static final int SMART_START_HOUR = 23, SMART_END_HOUR = 7;
	/** While the screen is off, AlamrReceiver checks the Wi-Fi traffic every 5 minutes. */
	static final long SCREEN_OFF_INTERVAL = 5 * 60 * 1000L;

	/**
	 * Used only to reach the alarm service and to build the intents.
	 */
	private Context context;

	public Alarm(Context context) {
		this.context = context;
	}

	public void regeistStartAlarm() {
		setDaily("startalarm", SMART_START_HOUR, 0);
	}

	public void cancelStartAlarm() {
		cancel("startalarm");
	}

	public void regeistEndAlarm() {
		setDaily("endalarm", SMART_END_HOUR, 0);
	}

	public void cancelEndAlarm() {
		cancel("endalarm");
	}

	public void regeistCustomStartAlarm(int hour, int min) {
		setDaily("startcustomalarm", hour, min);
	}

	public void cancelCustomStartAlarm() {
		cancel("startcustomalarm");
	}

	public void regeistCustomEndAlarm(int hour, int min) {
		setDaily("endcustomalarm", hour, min);
	}

	public void cancelCustomEndAlarm() {
		cancel("endcustomalarm");
	}

	public void regeistStartScreenAlarm() {
		// The first check comes one interval after the call, not at once; RTC_WAKEUP wakes the
		// device for it while the screen is off.
		getManager().setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + SCREEN_OFF_INTERVAL, SCREEN_OFF_INTERVAL,
				getIntent("startscreenoffalarm"));
	}

	public void cancelStartScreenAlarm() {
		cancel("startscreenoffalarm");
	}

	/** Repeats daily at hour:min; a time already past today moves to tomorrow. */
	private void setDaily(String action, int hour, int min) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, min);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Example: registering 23:00 at 23:30 finds today's 23:00 already past, so the first alarm
		// is tomorrow at 23:00; registering it at 22:00 fires tonight.
		if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
			calendar.add(Calendar.DATE, 1);
		}
		getManager().setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, getIntent(action));
	}

	private void cancel(String action) {
		getManager().cancel(getIntent(action));
	}

	private AlarmManager getManager() {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private PendingIntent getIntent(String action) {
		Intent i = new Intent(context, AlamrReceiver.class);
		i.setAction(action);
		// Every action uses request code 0 and flags 0, so only the action string tells the alarms
		// apart.
		return PendingIntent.getBroadcast(context, 0, i, 0);
	}
}
