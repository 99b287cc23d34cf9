/*
 * Builds one RemoteViews for the whole widget from live Wi-Fi and Bluetooth state, wires each
 * toggle to a broadcast PendingIntent made by NewBootReceiver, and pushes the result to every
 * placed instance at once. The system calls onUpdate on its schedule, and the public checkState
 * can be called after a toggle so the icons follow the new state.
 */
package lanbetra.batterybooster.full;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.RemoteViews;

/**
 * The battery widget: Wi-Fi, Bluetooth, vibrate and sync toggles handled by NewBootReceiver, and
 * a main image that opens BatteryWidgetActivity.
 */
public class BatteryWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// The given ids are ignored: checkState looks up every instance itself, so all get the
		// same views.
		checkState(context);
	}

	/**
	 * Redraws every BatteryWidget instance with the current Wi-Fi and Bluetooth state.
	 */
	public static void checkState(Context context) {
		// Created only for its getPendingIntent helper, not registered as a receiver.
		NewBootReceiver receiver = new NewBootReceiver();
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);

		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		views.setImageViewResource(R.id.wifiwidget_image, wifi.isWifiEnabled()
				? R.drawable.setting_wifi_green : R.drawable.setting_wifi_gry);
		// Null on devices without Bluetooth, which then show grey; turning on or off also shows
		// grey, since only STATE_ON gives green.
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		views.setImageViewResource(R.id.bluewidget_image,
				(bluetooth != null && bluetooth.getState() == BluetoothAdapter.STATE_ON)
				? R.drawable.setting_bule_green : R.drawable.setting_bule_gry);

		// Each toggle has its own action string, which keeps the four PendingIntents distinct.
		views.setOnClickPendingIntent(R.id.wifiwidget_linear, receiver.getPendingIntent(
				context, "lanbetra.battery.wifi", R.id.wifiwidget_linear));
		views.setOnClickPendingIntent(R.id.bluewidget_linear, receiver.getPendingIntent(
				context, "lanbetra.battery.bluetooth", R.id.bluewidget_linear));
		views.setOnClickPendingIntent(R.id.virbatewidget_linear, receiver.getPendingIntent(
				context, "lanbetra.battery.virbate", R.id.virbatewidget_linear));
		views.setOnClickPendingIntent(R.id.mobilewidget_linear, receiver.getPendingIntent(
				context, "lanbetra.battery.mobile", R.id.mobilewidget_linear));
		views.setOnClickPendingIntent(R.id.widget_main_image, PendingIntent.getActivity(
				context, 0, new Intent(context, BatteryWidgetActivity.class), 0));

		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// updateAppWidget replaces the whole layout, so every image and click intent must be set
		// again on each redraw.
		manager.updateAppWidget(manager.getAppWidgetIds(
				new ComponentName(context, BatteryWidget.class)), views);
	}
}
