/*
 * Schedules a service to be started on a fixed period with AlarmManager, timed on the elapsed-time
 * clock.
 */
package util.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts a service again and again through AlarmManager.
 */
public class PollingUtils {

    /**
     * Starts `service` with `action` every `seconds` seconds, first after one period. The same
     * service and action give the same PendingIntent, so a second call replaces the first alarm.
     */
    public static void startPollingService(Context context, int seconds, Class<?> service,
            String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, service);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Multiplying by 1000L makes the product long, so large second counts cannot overflow int;
        // 60 seconds gives 60000 ms.
        long period = seconds * 1000L;
        // ELAPSED_REALTIME keeps counting through sleep but does not wake the device, so an alarm
        // due while asleep fires at the next wake-up.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + period, period, pendingIntent);
    }
}
