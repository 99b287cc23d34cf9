/*
 * Handles clicks on notification buttons, dispatching on the action string. Wi-Fi and Bluetooth
 * are restarted, sync is toggled, and "more" opens BatteryWidgetActivity. Mobile data branches on
 * the stored "isroot" flag and the SDK level: on level 19 and above, the status bar is collapsed
 * through reflection and a data settings screen is opened instead of toggling; below that, data is
 * toggled through BatteryMethod. After any mobile-data click, the notification is redrawn after 10
 * s, and also after 300 ms on the toggling paths above level 8.
 */
package lanbetra.batterybooster.full;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import java.lang.reflect.Method;

public class NotificiationReceiver extends BroadcastReceiver {


	SharedPreferences sharedPreferences;
	/**
	 * Parsed once when the receiver instance is created, from the string form of the SDK level.
	 */
	int sysVersion = Integer.parseInt(Build.VERSION.SDK);//系统版本

	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();
		// Preferences file named after the package; only the "isroot" flag is read from it here.
		sharedPreferences = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
		//Wifi按钮点击事件
		if (action.equals("notification_wifi_receiver")) {
			Wifi wifi = new Wifi(context);
			wifi.restart();
		}
		//移动数据按钮点击事件
		else if (action.equals("notification_mobi_receiver")) {
			final BatteryMethod batteryMethod = new BatteryMethod(context);

			boolean isroot = sharedPreferences.getBoolean("isroot",false);

			//no-root
			if(!isroot) {
				//2.2及以下系统版本 SDK-Level 8
				if (sysVersion <= 8) {
					boolean mobileDataOn = batteryMethod
							.getMobDateConnect_2();
					if (mobileDataOn) {
						batteryMethod.setMobileDataEnabled1(false);
					} else {
						batteryMethod.setMobileDataEnabled1(true);
					}

				} else if (sysVersion >= 19) {// 4.4系统版本

					try {
						// Fetches the "statusbar" service and calls collapsePanels through
						// reflection; a failure is only printed, and the settings screen still
						// opens.
						Object statusBarManager = context
								.getSystemService("statusbar");
						Method collapse = statusBarManager.getClass().getMethod(
								"collapsePanels");
						collapse.invoke(statusBarManager);
					} catch (Exception e) {

						e.printStackTrace();
					}


					try {

						// One specific device model goes straight to roaming settings; others get
						// the data usage activity of the settings app by explicit component, and
						// if that start throws, the catch falls back to roaming settings. NEW_TASK
						// is needed because a receiver's context is not an activity.
						if (Build.MODEL.equals("SM-G5308W")) {
							Intent intent1 = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
							intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent1);

						} else {

							Intent intent1 = new Intent(Intent.ACTION_MAIN);
							ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
							intent1.setComponent(cn);
							intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent1);
						}


					} catch (Exception e) {
						Intent intent1 = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
						intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent1);
					}


				} else {// 2.3以上系统版本
					boolean mobileDataOn = batteryMethod
							.getMobDateConnect();
					if (mobileDataOn) {
						batteryMethod.setMobileDataEnabled(false);
					} else {
						batteryMethod.setMobileDataEnabled(true);
					}

					// On one specific model, the toggle is followed by opening the data usage
					// screen and collapsing the panel.
					if (Build.MODEL.equals("Nexus 7")) {
						Intent intent1 = new Intent(Intent.ACTION_MAIN);
						ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
						intent1.setComponent(cn);
						intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent1);
						try {
							Object statusBarManager = context
									.getSystemService("statusbar");
							Method collapse = statusBarManager.getClass().getMethod(
									"collapsePanels");
							collapse.invoke(statusBarManager);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Redraws the notification after 300 ms so it can reflect the new data state.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							new ShowNotificaticon(context).showNotification1(context);
							new ShowNotificaticon(context).showTemp1(context);

						}
					}, 300);

				}

			}else{

				//Root Mode
				//4.4系统版本
				if (sysVersion >= 19) {

					// The root path at level 19 and above mirrors the non-root one: collapse the
					// panel, then open a data settings screen.
					try {
						Object statusBarManager = context
								.getSystemService("statusbar");
						Method collapse = statusBarManager.getClass().getMethod(
								"collapsePanels");
						collapse.invoke(statusBarManager);
					} catch (Exception e) {

						e.printStackTrace();
					}


					try {

						if (Build.MODEL.equals("SM-G5308W")) {
							Intent intent1 = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
							intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent1);

						} else {

							Intent intent1 = new Intent(Intent.ACTION_MAIN);
							ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
							intent1.setComponent(cn);
							intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent1);
						}


					} catch (Exception e) {
						Intent intent1 = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
						intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent1);
					}


				}

				//4.4以下系统版本
				else {

					boolean mobileDataOn = batteryMethod
							.getMobDateConnect();
					if (mobileDataOn) {
						// The root path below level 19 toggles through setData instead of
						// setMobileDataEnabled.
						batteryMethod.setData(false);
					} else {
						batteryMethod.setData(true);
					}

					if (Build.MODEL.equals("Nexus 7")) {
						Intent intent1 = new Intent(Intent.ACTION_MAIN);
						ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
						intent1.setComponent(cn);
						intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent1);
						try {
							Object statusBarManager = context
									.getSystemService("statusbar");
							Method collapse = statusBarManager.getClass().getMethod(
									"collapsePanels");
							collapse.invoke(statusBarManager);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					new Handler().postDelayed(new Runnable() {
						public void run() {
							new ShowNotificaticon(context).showNotification1(context);
							new ShowNotificaticon(context).showTemp1(context);

						}
					}, 300);

				}

			}

			// A second redraw at 10 s runs for every mobile-data branch, including those that only
			// opened settings.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					new ShowNotificaticon(context).showNotification1(context);
					new ShowNotificaticon(context).showTemp1(context);

				}
			}, 10000);
		}
		//同步事件点击
		else if (action.equals("notification_sync_receiver")) {
			// Reads the current sync state and sets the opposite, the same as
			// NewBootReceiver.setSyncOn.
			BatteryMethod batteryMethod = new BatteryMethod(context);
			boolean sync = batteryMethod.getSync();
			if (sync) {
				batteryMethod.setSync(false);
			} else {
				batteryMethod.setSync(true);
			}
		}
		//Bluetooth按钮点击事件
		else if (action.equals("notification_bluetooth_receiver")) {
			Bluetooth bluetooth = new Bluetooth(context);
			bluetooth.restart();
		}
		//More按钮点击事件
		else if (action.equals("notification_more_receiver")) {
			//跳转到显示详细widget页面
			Intent intent1 = new Intent();
			// NEW_TASK is required to start an activity from a receiver context.
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.setClass(context, BatteryWidgetActivity.class);
			context.startActivity(intent1);
		}

	}
}
