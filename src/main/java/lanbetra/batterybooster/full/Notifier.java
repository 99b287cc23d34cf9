/*
 * Posts a status-bar notice under ID 188 that opens MainActivity when tapped. It comes in two
 * variants: a plain one, and a process one that adds a NEW_TASK flag and an extra marking the
 * launch. Both wrap their intent in a request-code-0 PendingIntent with FLAG_UPDATE_CURRENT and
 * post under the same ID, so the latest call decides both the notice shown and the intent it
 * launches. getInstance keeps the context from its first call and ignores later ones.
 */
package lanbetra.batterybooster.full;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class Notifier {
	private Context _context;
	private static Notifier _instance;
	
	public static Notifier getInstance(Context context){
		if(_instance == null){
			_instance = new Notifier(context);
		}
		return _instance;
	}
	
	public Notifier(Context context){
		_context = context;
	}
	
	public void showScheduledNotification(String appName, String appVersion){
		NotificationManager nm = (NotificationManager)_context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Notification notifycation = new Notification(R.drawable.xinlo1, _context.getString(R.string.app_name), System.currentTimeMillis());
		// Auto-cancel removes the notice once it is tapped.
		notifycation.flags = Notification.FLAG_AUTO_CANCEL;
		
		Intent intent = new Intent(_context, MainActivity.class);
		
		// FLAG_UPDATE_CURRENT drops the process extra an earlier process notice left on the
		// request-code-0 PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(_context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		notifycation.setLatestEventInfo(_context, appName, appVersion, 
				contentIntent);
		
		// Because ID 188 is shared with the process notice, each call replaces whichever of the
		// two is showing.
		nm.notify(188, notifycation);
	}
	
	public void showScheduledProcessNotification(String appName, String appVersion){
		NotificationManager nm = (NotificationManager)_context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Notification notifycation = new Notification(R.drawable.xinlo1, _context.getString(R.string.app_name), System.currentTimeMillis());
		notifycation.flags = Notification.FLAG_AUTO_CANCEL;
		
		Intent intent = new Intent(_context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("notificition_porcess_to_main", 1);
		PendingIntent contentIntent = PendingIntent.getActivity(_context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notifycation.setLatestEventInfo(_context, appName, appVersion,
				contentIntent);

		nm.notify(188, notifycation);
		
	}
	
}
