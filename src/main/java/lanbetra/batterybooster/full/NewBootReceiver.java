/*
 * Reacts to broadcasts from widget buttons and a few system events. Four custom actions toggle
 * Bluetooth, Wi-Fi, the ringer mode and sync through helper objects, and USER_PRESENT starts
 * BatteryBoosterService. Several system actions are matched but add nothing beyond the common
 * refresh. Every broadcast that reaches the end then refreshes each ToolBoxWidget whose ID is
 * stored in DBHelper3, and after 300 ms calls BatteryWidget.checkState. intconview creates the
 * helper objects on each onReceive before any toggle uses them.
 */
package lanbetra.batterybooster.full;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import my.db.DBHelper3;
import my.ui.ToolBoxWidget;

public class NewBootReceiver extends BroadcastReceiver {
	/**
	 * This and the next three helpers are created lazily by intconview and reused for later calls
	 * on the same receiver instance.
	 */
	private ShowNotificaticon notification;
	private BatteryMethod batteryMethod;
	private Wifi wifi;
	private Bluetooth bluetooth;
	/**
	 * Last value computed by getTemputer, in whole degrees unless the special model case applies.
	 */
	private int temperature;

	@Override
	public void onReceive(final Context context, Intent intent) {

		String action = intent.getAction();

		// Must run first, because the set* methods below use the helper fields without null
		// checks.
		intconview(context);

		// These are separate ifs rather than else-ifs, but each string is distinct, so at most one
		// branch matches.
		if (action.equals("lanbetra.battery.bluetooth")) {

			setBluetoothOn(context);
		}
		if (action.equals("lanbetra.battery.wifi")) {

			setWifiOn(context);
		}
		if (action.equals("lanbetra.battery.virbate")) {

			setVribateOn();
		}
		if (action.equals("lanbetra.battery.mobile")) {

			setSyncOn(context);
		}

		if (action.equals("android.intent.action.BATTERY_CHANGED")) {

		}

		if (action.equals("android.net.wifi.WIFI_STATE_CHANGED")) {

		}

		if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {

		}

		if (action
				.equals("android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED")) {

		}
		if (action.equals("com.android.sync.SYNC_CONN_STATUS_CHANGED")) {

		}

		if (action.equals("android.intent.action.SYNC_STATE_CHANGED")) {

		}
		if (action.equals("android.media.RINGER_MODE_CHANGED")) {

		}

		if (action
				.equals("android.intent.action.ACTION_DATA_ENABLE_STATE_CHANGED")) {

		}

		if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {

		}
		if (action.equals("android.intent.action.USER_PRESENT")) {

			
			Intent serviceIntent = new Intent(context,BatteryBoosterService.class);
			context.startService(serviceIntent);

		}

		updateWidget(context, getWidgetIds(context));
		// The Handler is bound to the thread running onReceive, and the check runs 300 ms later,
		// after onReceive has returned.
		new Handler().postDelayed(new Runnable() {
			public void run() {

				BatteryWidget.checkState(context);

			}

		}, 300);

	}

	/**
	 * Returns null if the cursor is null or anything throws. The array is sized from getCount, and
	 * column 0 of each row is read as a widget ID; slots after a failed moveToNext stay 0.
	 */
	public int[] getWidgetIds(Context context) {
		int[] appWidgetIds = null;
		Cursor cursor = null;
		DBHelper3 dbHelper = null;
		try {
			dbHelper = new DBHelper3(context);
			cursor = dbHelper.selectBoxIds();
			if (cursor != null) {
				int count = cursor.getCount();
				appWidgetIds = new int[count];
				for (int i = 0; i < count; i++) {

					if (cursor.moveToNext()) {

						appWidgetIds[i] = cursor.getInt(0);
					}
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null)
				cursor.close();
			if (dbHelper != null)
				dbHelper.close();
		}
		return appWidgetIds;
	}

	public void updateWidget(Context context, int[] appWidgetIds) {
		ToolBoxWidget toolbox = new ToolBoxWidget();

		// The null check inside the condition makes a null ID array a no-op.
		for (int i = 0; appWidgetIds != null && i < appWidgetIds.length; i++) {
			Log.i("newBootRevicer", "newBootRevicer+updateWidget2");
			toolbox.updateWidget(context, appWidgetIds[i]);
		}
	}

	public void refrshNotification(Context context, Intent intent) {

		// Relies on intconview having set notification; each call re-reads the sticky battery
		// intent for level and temperature.
		notification.showNotification(context, getLevel(context, intent),
				getTemputer(context, intent));
		notification.showTemp(context, getLevel(context, intent),
				getTemputer(context, intent));
	}

	public int getLevel(Context context, Intent intent) {
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver returns the last sticky battery broadcast without
		// subscribing; a missing level reads as 0.
		Intent batteryIntent = context.getApplicationContext()
				.registerReceiver(null, intentFilter);
		int level = batteryIntent.getIntExtra("level", 0);
		return level;

	}

	public int getTemputer(Context context, Intent intent) {
		// Requires Build.MODEL to be at least two characters long, or substring throws.
		String modelPrefix = Build.MODEL.substring(0, 2);

		IntentFilter ifilterTemper = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		Intent batteryStatus = context.getApplicationContext()
				.registerReceiver(null, ifilterTemper);
		int temp = batteryStatus.getIntExtra("temperature", -10);

		// For one model prefix and build ID, the raw value is used as is; otherwise the platform's
		// tenths of a degree are scaled, e.g. 315 becomes 31.
		if (modelPrefix.equals("LG") && Build.ID.equals("FRF91")) {
			temperature = temp;
		} else {
			temperature = (int) ((float) temp / 10);
		}

		return temperature;
	}

	public void intconview(Context context) {
		if (bluetooth == null) {
			bluetooth = new Bluetooth(context);
		}
		if (wifi == null) {
			wifi = new Wifi(context);
		}
		if (batteryMethod == null) {
			batteryMethod = new BatteryMethod(context);
		}
		if (notification == null) {
			notification = new ShowNotificaticon(context);
		}
	}

	/**
	 * Restarts Wi-Fi, then pushes a RemoteViews with the wifi image and both click intents to all
	 * BatteryWidget instances, rebinding the intents in the same update as the image.
	 */
	public void setWifiOn(Context context) {
		wifi.restart();

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget);

		remoteViews
				.setImageViewResource(R.id.wifiwidget_image,
						R.drawable.setting_wifi_yellow);
		remoteViews.setOnClickPendingIntent(
				R.id.wifiwidget_linear,
				getPendingIntent(context, "lanbetra.battery.wifi",
						R.id.wifiwidget_linear));

		remoteViews.setOnClickPendingIntent(
				R.id.widget_main_image,
				PendingIntent.getActivity(context, 0, new Intent(context,
						BatteryWidgetActivity.class), 0));

		appWidgetManager
				.updateAppWidget(new ComponentName(context, BatteryWidget.class),
						remoteViews);
	}

	public void setBluetoothOn(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		RemoteViews remoteViews = new RemoteViews(
				context.getPackageName(), R.layout.widget);
		// Bluetooth is toggled only when flight mode is off; otherwise a toast is shown and the
		// image is left unchanged, but the click intents are still rebound.
		if (!batteryMethod.flightMode_isEnable()) {
			bluetooth.restart();
			remoteViews.setImageViewResource(R.id.bluewidget_image,
					R.drawable.setting_bule_yellow);
		} else {
			Toast.makeText(context, R.string.open_air, Toast.LENGTH_SHORT)
					.show();
		}

		remoteViews.setOnClickPendingIntent(
				R.id.bluewidget_linear,
				getPendingIntent(context, "lanbetra.battery.bluetooth",
						R.id.bluewidget_linear));
		remoteViews.setOnClickPendingIntent(
				R.id.widget_main_image,
				PendingIntent.getActivity(context, 0, new Intent(context,
						BatteryWidgetActivity.class), 0));

		appWidgetManager
				.updateAppWidget(new ComponentName(context, BatteryWidget.class),
						remoteViews);

	}

	public void setSyncOn(Context context) {
		boolean sync = batteryMethod.getSync();

		if (sync) {

			batteryMethod.setSync(false);
		} else {
			batteryMethod.setSync(true);
		}

	}

	/**
	 * Cycles the voice state 1 to 0 to 2 to 1; any other value is left unchanged.
	 */
	public void setVribateOn() {
		if (batteryMethod.getVoiceStat() == 1) {
			batteryMethod.setVoiceStat(0);
		} else if (batteryMethod
				.getVoiceStat() == 0) {
			batteryMethod.setVoiceStat(2);
		} else if (batteryMethod
				.getVoiceStat() == 2) {
			batteryMethod.setVoiceStat(1);
		}

	}

	public PendingIntent getPendingIntent(Context context, String action,
			int id) {
		Intent intent = new Intent(action);
		// Request code and flags are 0, so intents that differ only in action still map to
		// distinct broadcast PendingIntents.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		return pi;

	}

}
