/*
 * Handles this app's alarm and scheduled broadcasts for power saving. Each broadcast first builds
 * the helpers, reads the root flag and loads the active mode's switches, then dispatches on the
 * action string. The screen-off and custom start actions switch off Bluetooth, wifi, mobile data,
 * sync and, for custom, airplane mode. They record each feature they acted on under a "...second"
 * preference key, so the matching end action restores only those. The wifi step saves a
 * received-traffic baseline that closeWifi later compares against. Scheduled checks post a
 * notification for a low battery level or for processes with high CPU time read from /proc.
 */
package lanbetra.batterybooster.full;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class AlamrReceiver extends BroadcastReceiver {
	Wifi wifi;
	Bluetooth bluetooth;
	ExcuteMode excuteMode;
	BatteryMethod batteryMethod;
	/**
	 * Mirror the preference keys of the same names, which record whether a start step acted on
	 * that feature; they are read back in SmartSreenOn and lowUncontrol.
	 */
	boolean wifisecond, blusecond, modsecond, syncsecond, cusairsecond,
			cuswifisecond, cusblusecond, cussyncsecond, cusmodsecond;
	SharedPreferences sharedPreferences;
	boolean isroot;
	Context context;
	Alarm alarm;
	private int temperature;
	private int _battery_level;
	DataBaseModeItem dataBaseModeItem;
	/**
	 * API level parsed from the legacy string field; compared against 7 and 8 to pick the wifi
	 * traffic path and the mobile data setter.
	 */
	int sysVersion = Integer.parseInt(Build.VERSION.SDK);
	/**
	 * Mode settings filled by getModeName from columns 3 to 19 of the mode row, where a value of 1
	 * means selected; this class reads only wifiboolean, blueboolean, airboolean, syncboolean and
	 * mobliboolean.
	 */
	int wifiboolean, blueboolean, airboolean, syncboolean, mobliboolean,
			brightboolean, bright, outtimeboolean, outtime, lowbattery,
			lockboolean, nighttimeboolean, nighttime, starthour, startmin,
			endhour, endmin;
	private ActivityManager am;
	PackageManager pm;
	/**
	 * Sum of the aggregate CPU counters from /proc/stat, set by getBatteryInfo and used as the
	 * divisor for each process's share in getAppCpu.
	 */
	double totalTime;
	float powerInt;
	/**
	 * Count of processes at or above the CPU threshold; getAppCpu adds to it and never resets it.
	 */
	int number = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored so retrieveBattery can reach the application context.
		this.context = context;
		sharedPreferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		
		// Setup runs before the dispatch so helpers and mode fields are ready; an exception here
		// is swallowed and the dispatch still runs.
		try {
			bluetooth = new Bluetooth(context);
			wifi = new Wifi(context);
			alarm = new Alarm(context);
			batteryMethod = new BatteryMethod(context);
			isroot = sharedPreferences.getBoolean("isroot", false);
			excuteMode = new ExcuteMode(context);
			// Loads the active mode's switches, which lowControl and lowUncontrol read.
			getModeName(excuteMode.getNewModeName(), context);
		} catch (Exception e) {

		}

		// Start and end actions come in pairs (startalarm/endalarm,
		// startcustomalarm/endcustomalarm); each start saves what it switched so that its end can
		// undo it.
		if (intent.getAction().equals("startalarm")) {
			SmartSreenOff();
		} else if (intent.getAction().equals("endalarm")) {
			SmartSreenOn();
		} else if (intent.getAction().equals("startcustomalarm")) {
			lowControl();
		} else if (intent.getAction().equals("endcustomalarm")) {
			lowUncontrol();
		} else if (intent.getAction().equals("startscreenoffalarm")) {
			closeWifi();
		} else if (intent.getAction().equals("lanbetra.scheduledcheck")) {
		
			// The battery notice is on unless the preference is false; it fires only below 30, so
			// a level of 29 notifies and 30 does not.
			boolean isheigh = sharedPreferences.getBoolean("temorbattery_noti",
					true);
			if (isheigh) {
				retrieveBattery();
				if (_battery_level < 30) {
					Notifier.getInstance(context).showScheduledNotification(
							context.getResources().getString(
									R.string.battery_lower),
							context.getResources().getString(
									R.string.toast_quickclick_battery));
				} 
			 
			}
		} else if (intent.getAction().equals("lanbetra.scheduledcheckprocess")) {
		
			boolean isprocess_noti = sharedPreferences.getBoolean("process_noti",
					true);
			if (isprocess_noti) {
				 // Zero means no process reached the threshold, and nothing is posted.
				 int cpunumber=getAppCpu(context);
				if (cpunumber>0) {
					Notifier.getInstance(context).showScheduledProcessNotification(
							 ""+cpunumber+" "+context.getResources().getString(R.string.toast_approcess_number),
							context.getResources().getString(
									R.string.toast_approcess_quickclick));
				} 
			 
			}
		}
	}

	/**
	 * Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky broadcast
	 * without listening for more; missing extras leave the temperature at -10 and the level at 0.
	 */
	public void retrieveBattery() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryIntent = context.getApplicationContext()
				.registerReceiver(null, filter);

		temperature = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -10);
		_battery_level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		
	}

	/**
	 * 若上次记录后收到的wifi流量很少，则重启wifi并取消闹钟
	 */
	public void closeWifi() {
			// Wifi received data is total minus mobile, in KiB; for example, 50,000 KiB total and
			// 20,000 mobile gives 30,000 for wifi.
			double receiveTotal = TrafficStats.getTotalRxBytes() / 1024d;
			double receiveGPRS = TrafficStats.getMobileRxBytes() / 1024d;
			double receiveWifi = receiveTotal - receiveGPRS;
			long currentWifiTraffic = (long) receiveWifi;
			long trafficwifi = sharedPreferences.getLong("trafficwifi",0);
			// The new reading replaces the baseline before the compare, so each run measures only
			// the traffic since the previous reading.
			sharedPreferences.edit().putLong("trafficwifi", currentWifiTraffic)
					.commit();
			// Less than 10 KiB since the baseline counts as idle: a baseline of 30,000 and a
			// reading of 30,005 gives 5, which triggers the restart and cancels the alarm.
			if ((currentWifiTraffic - trafficwifi) < 10) {
	
				if (wifi.isEnable() == 1) {
					wifi.restart();
				}
				alarm.cancelStartScreenAlarm();
		}

	}

	/**
	 * 息屏智能模式
	 */
	public void SmartSreenOff() {
		Log.i("ddddd", "SmartSreenOff=======");
		// bluetooth
		if (bluetooth.isEnable() == 1) {
			BluetoothAdapter bulAdapter = BluetoothAdapter.getDefaultAdapter();
			Set<BluetoothDevice> pairedDevices = bulAdapter
					.getBondedDevices();
			if (pairedDevices.size() > 0) {
				if (!sharedPreferences.getBoolean("lanya", false))// not
																	// using by
																	// other
																	// app
				{
					sharedPreferences.edit().putBoolean("blusecond", true)
							.commit();
					bluetooth.restart();
				}
			} else {
				sharedPreferences.edit().putBoolean("blusecond", true).commit();
				bluetooth.restart();
			}
		} else {
			sharedPreferences.edit().putBoolean("blusecond", false).commit();
		}
		// wifi=========================================
		if (wifi.isEnable() == 1) {
			// Above API 7, wifi is not switched here: the traffic baseline and the time are saved
			// and an alarm is registered instead. Older levels call restart directly.
			if (sysVersion > 7) {
				double receiveTotal = TrafficStats.getTotalRxBytes() / 1024d;
				double receiveGPRS = TrafficStats.getMobileRxBytes() / 1024d;
				double receiveWifi = receiveTotal - receiveGPRS;
				long currentWifiTraffic = (long) receiveWifi;
				sharedPreferences.edit().putLong("trafficwifi", currentWifiTraffic).commit();
				sharedPreferences.edit()
						.putLong("currenttime", System.currentTimeMillis())
						.commit();
				sharedPreferences.edit().putBoolean("wifisecond", true)
						.commit();
				alarm.regeistStartScreenAlarm();
			} else {
				if (wifi.isEnable() == 1) {
					sharedPreferences.edit().putBoolean("wifisecond", true)
							.commit();
					wifi.restart();
				}

			}
		} else {
			sharedPreferences.edit().putBoolean("wifisecond", false).commit();
		}
		// mobile
		if (batteryMethod.getMobDateConnect()) {
			if (isroot) {
				sharedPreferences.edit().putBoolean("modsecond", true)
						.commit();
				batteryMethod.setData(false);
			} else {
				sharedPreferences.edit().putBoolean("modsecond", true)
						.commit();
				if (sysVersion <= 8) {
					batteryMethod.setMobileDataEnabled1(false);
				} else {
					batteryMethod.setMobileDataEnabled(false);
				}
			}
		} else {
			sharedPreferences.edit().putBoolean("modsecond", false).commit();
		}
		// sync
		if (batteryMethod.getSync()) {
			sharedPreferences.edit().putBoolean("syncsecond", true).commit();
			batteryMethod.setSync(false);
		} else {
			sharedPreferences.edit().putBoolean("syncsecond", false).commit();
		}
	}

	/**
	 * 开屏还原
	 */
	public void SmartSreenOn() {
		// currenttime is saved when the wifi alarm is registered; a restore within 10 seconds of
		// it cancels that alarm.
		long currenttime = sharedPreferences.getLong("currenttime", 0);
		wifisecond = sharedPreferences.getBoolean("wifisecond", false);
		blusecond = sharedPreferences.getBoolean("blusecond", false);
		modsecond = sharedPreferences.getBoolean("modsecond", false);
		syncsecond = sharedPreferences.getBoolean("syncsecond", false);
		int sys = Integer.parseInt(Build.VERSION.SDK);
		if (wifisecond) {
			if (wifi.isEnable() == 1) {
				if (sys > 7) {
					// For example, saved at T with the screen on at T+4000 ms gives 4000 < 10000,
					// so the alarm is cancelled; at T+12000 it is left in place.
					if ((System.currentTimeMillis() - currenttime) < 10000) {
						alarm.cancelStartScreenAlarm();
					}
				}
			} else if (wifi.isEnable() == 0) {
					// restart is called only when isEnable reports 0; a value other than 1 or 0
					// skips both branches.
					wifi.restart();
			}
		}
		if (blusecond) {

			if (bluetooth.isEnable() == 0) {
				bluetooth.restart();
			}
		}
		// The rooted path checks the current data state first; the other two paths call the setter
		// without checking.
		if (modsecond) {
			if (isroot) {
				if (!batteryMethod.getMobDateConnect())
					batteryMethod.setData(true);
			} else if (sys <= 8) {
				batteryMethod.setMobileDataEnabled1(true);
			} else {
				batteryMethod.setMobileDataEnabled(true);
			}

		}
		if (syncsecond) {
			if (!batteryMethod.getSync()) {
				batteryMethod.setSync(true);
			}
		}

	}

	/**
	 * 按当前模式关闭选中的功能
	 */
	public void lowControl() {

		// cusairsecond becomes true when airplane mode was off and the mode selects it, and false
		// when it was already on; when it is off and not selected, the stored value stays.
		if (!batteryMethod.flightMode_isEnable()) {
			if (airboolean == 1) {
				sharedPreferences.edit().putBoolean("cusairsecond", true)
						.commit();
				batteryMethod.setAirplaneState(true);
			}
		} else {
			sharedPreferences.edit().putBoolean("cusairsecond", false)
					.commit();
		}
		// When wifi is on but the mode does not select it, cuswifisecond keeps its stored value.
		if (wifi.isEnable() == 1) {
			if (wifiboolean == 1) {
				if (sysVersion > 7) {
					sharedPreferences.edit().putBoolean("cuswifisecond", true)
							.commit();
					double receiveTotal = TrafficStats.getTotalRxBytes() / 1024d;
					double receiveGPRS = TrafficStats.getMobileRxBytes() / 1024d;
					double receiveWifi = receiveTotal - receiveGPRS;
					long currentWifiTraffic = (long) receiveWifi;
					sharedPreferences.edit().putLong("trafficwifi", currentWifiTraffic).commit();
					sharedPreferences.edit()
							.putLong("currenttime", System.currentTimeMillis())
							.commit();
					alarm.regeistStartScreenAlarm();
				} else {
					if (wifi.isEnable() == 1) {
						sharedPreferences.edit()
								.putBoolean("cuswifisecond", true).commit();
						wifi.restart();
					}

				}
			}
		} else {
			sharedPreferences.edit().putBoolean("cuswifisecond", false)
					.commit();
		}
		// This follows the same bonded-device and "lanya" rule as SmartSreenOff, and is gated by
		// the mode's blueboolean.
		if (blueboolean == 1) {
			if (bluetooth.isEnable() == 1) {
				BluetoothAdapter bulAdapter = BluetoothAdapter
						.getDefaultAdapter();
				Set<BluetoothDevice> pairedDevices = bulAdapter
						.getBondedDevices();
				if (pairedDevices.size() > 0) {
					if (!sharedPreferences.getBoolean("lanya", false))// not
																		// using
																		// by
																		// other
																		// app
					{
						sharedPreferences.edit()
								.putBoolean("cusblusecond", true).commit();
						bluetooth.restart();
					}
				} else {
					sharedPreferences.edit().putBoolean("cusblusecond", true)
							.commit();
					bluetooth.restart();
				}
			} else {
				sharedPreferences.edit().putBoolean("cusblusecond", false)
						.commit();
			}
		} else {
			sharedPreferences.edit().putBoolean("cusblusecond", false).commit();
		}
		// cussyncsecond is true only when the mode selects sync and sync was on.
		if (syncboolean == 1) {
			if (batteryMethod.getSync()) {
				sharedPreferences.edit().putBoolean("cussyncsecond", true)
						.commit();
				batteryMethod.setSync(false);
			} else {
				sharedPreferences.edit().putBoolean("cussyncsecond", false)
						.commit();
			}
		} else {
			sharedPreferences.edit().putBoolean("cussyncsecond", false)
					.commit();
		}
		// mobile
		if (batteryMethod.getMobDateConnect()) {
			if (mobliboolean == 1) {
				if (isroot) {
					sharedPreferences.edit().putBoolean("cusmodsecond", true)
							.commit();
					batteryMethod.setData(false);
				} else {
					sharedPreferences.edit().putBoolean("cusmodsecond", true)
							.commit();
					if (sysVersion <= 8) {
						batteryMethod.setMobileDataEnabled1(false);
					} else {
						batteryMethod.setMobileDataEnabled(false);
					}
				}
			}
		} else {
			sharedPreferences.edit().putBoolean("cusmodsecond", false).commit();
		}
	}

	/**
	 * 还原lowControl关闭的功能
	 */
	public void lowUncontrol() {
		// Each restore needs both the saved flag and the current mode still selecting the feature,
		// so a mode change between the start and end alarms leaves that feature as it is.
		cuswifisecond = sharedPreferences.getBoolean("cuswifisecond", false);
		cusblusecond = sharedPreferences.getBoolean("cusblusecond", false);
		cusmodsecond = sharedPreferences.getBoolean("cusmodsecond", false);
		cussyncsecond = sharedPreferences.getBoolean("cussyncsecond", false);
		cusairsecond = sharedPreferences.getBoolean("cusairsecond", false);
		if (cusairsecond)
			if (airboolean == 1) {
				batteryMethod.setAirplaneState(false);
			}
		if (cuswifisecond) {
			if (wifiboolean == 1) {
				if (wifi.isEnable() == 0) {
					wifi.restart();
				}
			}
		}
		if (cusblusecond) {
			if (blueboolean == 1) {
				if (bluetooth.isEnable() == 0) {
					bluetooth.restart();
				}
			}
		}
		if (cussyncsecond) {
			if (syncboolean == 1) {
				if (!batteryMethod.getSync()) {
					batteryMethod.setSync(true);
				}
			}
		}
		if (cusmodsecond)
			if (mobliboolean == 1) {
				if (isroot) {
					if (!batteryMethod.getMobDateConnect())
						batteryMethod.setData(true);
				} else if (sysVersion <= 8) {
					batteryMethod.setMobileDataEnabled1(true);
				} else {
					batteryMethod.setMobileDataEnabled(true);
				}

			}
	}

	public void getModeName(String name, Context context) {
		dataBaseModeItem = new DataBaseModeItem();
		// escape quotes so the mode name stays a string literal
		String safeName = name == null ? null : name.replace("'", "''");
		// With the quotes doubled, a title of Night's becomes 'Night''s' in the query.
		Cursor modeCursor = dataBaseModeItem
				.getDatabaseCursor(
						context,
						"select * from modetable where title='"
								+ safeName
								+ "'");
		if (modeCursor != null) {

			// Columns are read by position, so the modetable column order must match indexes 3 to
			// 19.
			wifiboolean = modeCursor.getInt(3);
			blueboolean = modeCursor.getInt(4);
			airboolean = modeCursor.getInt(5);
			syncboolean = modeCursor.getInt(6);
			mobliboolean = modeCursor.getInt(7);
			brightboolean = modeCursor.getInt(8);
			bright = modeCursor.getInt(9);
			outtimeboolean = modeCursor.getInt(10);
			outtime = modeCursor.getInt(11);
			lowbattery = modeCursor.getInt(12);
			lockboolean = modeCursor.getInt(13);
			nighttimeboolean = modeCursor.getInt(14);
			nighttime = modeCursor.getInt(15);
			starthour = modeCursor.getInt(16);
			startmin = modeCursor.getInt(17);
			endhour = modeCursor.getInt(18);
			endmin = modeCursor.getInt(19);
			modeCursor.close();
			dataBaseModeItem.close(context);
		}

	}
	/**
	 * 提醒关掉运行的程序
	 */
	public int getAppCpu(Context context){
	 // totalTime is refreshed first, because each process share is divided by it.
	 am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			pm = context.getPackageManager();
			getBatteryInfo();

		    // From API 22, processes are found through running services grouped by package, with
		    // the first service's pid standing for the package. Earlier levels walk running app
		    // processes and each package that the process name starts with.
		    if (Build.VERSION.SDK_INT>=22) {
	            int i=0;
		    	Hashtable<String, List<ActivityManager.RunningServiceInfo>> runningServices 
				= new Hashtable<String, List<ActivityManager.RunningServiceInfo>>();
			for (ActivityManager.RunningServiceInfo rsi : am.getRunningServices(Integer.MAX_VALUE)) {
				String pkgName = rsi.service.getPackageName();
				if (runningServices.get(pkgName) == null) {
					List<ActivityManager.RunningServiceInfo> list = 
						new ArrayList<ActivityManager.RunningServiceInfo>();
					list.add(rsi);
					runningServices.put(pkgName, list);
				} else {
					runningServices.get(pkgName).add(rsi);
				}
			}
			runningServices.size();
		
			Set<String> keySet = runningServices.keySet();
			for (String pkgName : keySet) {
				List<ActivityManager.RunningServiceInfo> services = runningServices.get(pkgName);
				try {
					// After splitting on whitespace, indexes 13 to 16 of /proc/<pid>/stat are
					// utime, stime, cutime and cstime, in clock ticks.
					FileReader fileReader = new FileReader("/proc/" + services.get(0).pid + "/stat");
					BufferedReader bufferedReader = new BufferedReader(fileReader);
					String[] pidInfo = bufferedReader.readLine().trim().split("\\s+");
					bufferedReader.close();

					long utime = Long.parseLong(pidInfo[13]);
					long stime = Long.parseLong(pidInfo[14]);
					long cutime = Long.parseLong(pidInfo[15]);
					long cstime = Long.parseLong(pidInfo[16]);
					// The share is ticks × 10000 / totalTime, so powerInt/100 is a percentage:
					// 50,000 ticks against a totalTime of 1,000,000 gives 500, which is 5.00 and
					// is counted.
					double diffcputime = ((utime + stime + cutime + cstime)) * 100 * 100;
					double cpuUsage = (diffcputime / totalTime);

					powerInt = (int) cpuUsage;
					// This app's own package gets i/4 instead of its measured share.
					if (pkgName.equals(context.getPackageName())) {
						powerInt = (i / 4);
					}
					if((powerInt / 100.0f)>=5){
					number=number+1;	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
				// i counts the packages visited and feeds the own-package value above.
				i++;
			}
		}else{
		for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {

			for (int i = 0; i < procInfo.pkgList.length; i++) {
				// Only packages that the process name starts with are measured, so each matching
				// package re-reads the same pid's stat.
				if (procInfo.processName.startsWith(procInfo.pkgList[i])) {
					try {
						FileReader fileReader = new FileReader("/proc/" + procInfo.pid + "/stat");
						BufferedReader bufferedReader = new BufferedReader(fileReader);
						String[] pidInfo = bufferedReader.readLine().trim().split("\\s+");
						bufferedReader.close();

						long utime = Long.parseLong(pidInfo[13]);
						long stime = Long.parseLong(pidInfo[14]);
						long cutime = Long.parseLong(pidInfo[15]);
						long cstime = Long.parseLong(pidInfo[16]);
						double diffcputime = ((utime + stime + cutime + cstime)) * 100 * 100;
						double cpuUsage = (diffcputime / totalTime);

						powerInt = (int) cpuUsage;
						if (procInfo.pkgList[i].equals(context.getPackageName())) {
							powerInt = (i / 4);
						}
						if((powerInt / 100.0f)>=5){
						number=number+1;	
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}

			}
		}
		}

		
return number;
	}



	
	/**
	 * 从/proc/stat读取CPU的总时间（user至steal各项之和），存入totalTime
	 */
	public void getBatteryInfo() {
		try {
			// Only the first line, the aggregate cpu line, is read. After splitting, index 0 is
			// the label, and indexes 1 to 8 are the user to steal counters (guest time is already
			// in user and nice). On any failure, totalTime keeps its previous value.
			FileReader fileReader = new FileReader("/proc/stat");
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			String[] cpuTimes = bufferedReader.readLine().trim().split("\\s+");
			bufferedReader.close();
			fileReader.close();
			double diffTotTtime = 0;
			// For example, counters 100 0 50 800 10 0 5 0 add up to a totalTime of 965.
			for (int i = 1; i < cpuTimes.length && i <= 8; i++)
				diffTotTtime += Double.parseDouble(cpuTimes[i]);
			totalTime = diffTotTtime;
		} catch (Exception e) {

		}
	}
}
