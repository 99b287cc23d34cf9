/*
 * Runs as a background Android service that reacts to battery, screen and connectivity broadcasts.
 * Each battery-changed broadcast records a reading in the database, refreshes the notification,
 * drives the full-charge, low-level and high-temperature alarms, and applies the selected power
 * mode. Screen-off and screen-on broadcasts switch radios and sync off and back on for the smart
 * mode (1) or a custom mode (any value other than 0 to 3). Flags in shared preferences remember
 * which features were turned off, so the matching restore method re-enables only those. A timer
 * started in onCreate checks once a minute whether the configured interval has passed and then
 * stops running packages that are not white-listed. onCreate must run before the receiver or the
 * static fullLevel, because it sets the static preferences, alarm manager and pending intents they
 * use.
 */
package lanbetra.batterybooster.full;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class BatteryBoosterService extends Service {
    Battery battery;
    Wifi wifi;
    BatteryMethod batteryMethod;
    Bluetooth bluetooth;
    ExcuteMode excuteMode;
    Alarm alarm;
    /**
     * Static so that the static fullLevel can read it; it is assigned in onCreate, so it stays
     * null until the service has been created once.
     */
    static SharedPreferences sharedPreferences;
    /**
     * Time of the last process sweep in milliseconds; each timer tick compares the time elapsed
     * since then with the configured interval.
     */
    private long countTime;
    int level;
    DBHelper dbHelper;
    int temperature;
    ShowNotificaticon notification;
    private TimerTask timerTask;
    boolean isroot;
    /**
     * Sweep interval in milliseconds, chosen from the "background" preference on each timer tick;
     * 0 turns sweeping off.
     */
    int delay = 0;
    ActivityManager am;
    String stringstatus = "";
    /**
     * Packages spared by killSelect, reloaded from WhiteItems at the start of each sweep;
     * restartPackage checks only the keys.
     */
    Hashtable<String, String> white = new Hashtable<String, String>();
    /**
     * Count of packages stopped in the current sweep; it is reset to 0 when each sweep starts.
     */
    int numOfKill;
    /**
     * API level parsed from the string SDK field; it is compared with 7 and 8 to choose between
     * the older and newer code paths for Wi-Fi and mobile data.
     */
    int sysVersion = Integer.parseInt(Build.VERSION.SDK);
    /**
     * True while the smart mode's low-battery cut is in effect, so the cut and the restore each
     * run once per crossing of level 15; it is held only in memory.
     */
    boolean lowbatterysecond = false;
    /**
     * Feature flags loaded by getModeName from a custom mode's row; 1 means the mode controls that
     * feature.
     */
    int wifiboolean;
    int brightboolean;
    int blueboolean;
    int airboolean;
    int lockboolean;
    int outtimeboolean;
    int syncboolean;
    int mobliboolean;
    /**
     * Index 0 to 3 of the screen-off timeout, turned into seconds by getOuttime.
     */
    int outtime;
    /**
     * Brightness value that lockControl writes straight to screen_brightness when brightboolean is
     * 1.
     */
    int bright;
    private int new_temperature;
    /**
     * Static alarm fields shared with fullLevel; the three PendingIntents target the low-level,
     * full-charge and high-temperature receivers.
     */
    static AlarmManager alarmManager;
    static PendingIntent pendingLow;
    static PendingIntent pendingHigh;
    static PendingIntent pendingTempHigh;
    /**
     * Threshold selector from the mode row, passed to isLow; 0 never counts as low.
     */
    int lowbattery;
    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Builds the helpers, starts the sweep timer and creates the pending intents before it
     * registers the receiver, so the first battery broadcast finds every field it uses already
     * set.
     */
    @Override
    public void onCreate() {
        notification = new ShowNotificaticon(this);
        // The preferences file is named after the package and is shared, through the static field,
        // with fullLevel and every handler below.
        sharedPreferences = this.getSharedPreferences(this.getPackageName(),
                Context.MODE_PRIVATE);
        wifi = new Wifi(this);
        bluetooth = new Bluetooth(this);
        batteryMethod = new BatteryMethod(this);
        excuteMode = new ExcuteMode(this);
        alarm = new Alarm(this);
        dbHelper = new DBHelper(this);
        battery = new Battery(this);
        // Starts the one-minute sweep timer. The first tick comes at once, but countTime has just
        // been set, so no sweep happens until a full interval has passed.
        autoKillProcess();
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		Intent low =new Intent(BatteryBoosterService.this, AlarmReceiver.class);
		// Each PendingIntent uses request code 0 with an explicit receiver class, so the three
		// stay distinct. The same one is rebuilt each time the service is created, which lets
		// cancel find an alarm set earlier.
		pendingLow = PendingIntent.getBroadcast(BatteryBoosterService.this, 0, low, 0);
		Intent high =new Intent(BatteryBoosterService.this, HighReceiver.class);
		pendingHigh = PendingIntent.getBroadcast(BatteryBoosterService.this, 0, high, 0);
		Intent temphigh =new Intent(BatteryBoosterService.this, TempHighReceiver.class);
		pendingTempHigh = PendingIntent.getBroadcast(BatteryBoosterService.this, 0, temphigh, 0);
        // Registered last, after every field the receiver reads has been set.
        initOtherChangeReceiver();
    }

    /**
     * Registers br for battery, screen, Bluetooth, Wi-Fi, connectivity, data, sync and
     * user-present broadcasts; most of these only refresh the notification. Called from onCreate
     * only, so each broadcast is handled once.
     */
    public void initOtherChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("android.intent.action.ACTION_DATA_ENABLE_STATE_CHANGED");
        intentFilter.addAction("android.intent.action.SYNC_STATE_CHANGED");
        intentFilter.addAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(br, intentFilter);
    }

    /**
     * Only logs; all setup lives in onCreate, so a repeated start does not register the receiver
     * again.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i("onStart", "onStart");
    }

    /**
     * Builds a broadcast PendingIntent for the action act with request code 0 and no flags; asking
     * again for the same action returns a matching PendingIntent.
     */
    public PendingIntent getPendingIntent(Context context, String act, int key) {
        Intent intent = new Intent(act);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        return pi;
    }

    /**
     * Single receiver for every action registered in initOtherChangeReceiver; each branch compares
     * the action string.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Main path: record the reading, refresh the notification, drive the three alarms and
            // apply the mode, then save the level as "batterylevel" for the next broadcast.
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                Log.i("电池改变广播", Intent.ACTION_BATTERY_CHANGED);
                // Root state is reread on each broadcast because the mode methods choose between
                // root and non-root calls from it.
                isroot = sharedPreferences.getBoolean("isroot", false);
               
                battery.ini(intent);
                level = battery.level;
                sharedPreferences.edit().putInt("batterycurrentlevel", level).commit();
                temperature = battery.resulttemputer;
                sharedPreferences.edit().putInt("batterytemp", temperature).commit();
                int voltage;
                // A non-positive voltage from battery is stored as 4, so each database row has a
                // value.
                if (battery.ob_voltage > 0) {
                    voltage = battery.ob_voltage;
                } else {
                    voltage = 4;
                }
                int status = intent.getIntExtra("status", -10);
                String batterystaus;
                // Status is inferred from the change since the previously saved level, before
                // "batterylevel" is overwritten below. With 40 saved, a reading of 46 records
                // "chong" and 34 records "fang"; a change of 5 or less falls back to the status
                // extra. On the first broadcast the saved level defaults to 0, so any level above
                // 5 records "chong".
                if (level - sharedPreferences.getInt("batterylevel", 0) > 5) {
                    batterystaus = "chong";
                } else {
                    if (sharedPreferences.getInt("batterylevel", 0) - level > 5) {
                        batterystaus = "fang";
                    } else {
                        batterystaus = setStatus(status);
                    }
                }
                long time = System.currentTimeMillis();
                int ftemperature;
                // Whole degrees Celsius are converted to Fahrenheit, rounding up when the tenths
                // digit is above 5: 37 gives 98.6, stored as 99, and 30 gives 86.0, stored as 86.
                if (10 * (32 + ((temperature) * 1.8)) % 10 > 5) {
                    ftemperature = (int) (32 + ((temperature) * 1.8)) + 1;
                } else {
                    ftemperature = (int) (32 + ((temperature) * 1.8));
                }
                // One row per broadcast holds level, Celsius, voltage, status, time and
                // Fahrenheit.
                dbHelper.insert(level, temperature, voltage, batterystaus, time, ftemperature);

                // Keeps about three days of history: once the newest and oldest times span more
                // than 259,200,000 ms, delete is passed the newest time minus three days.
                if (dbHelper.selectmax() - dbHelper.selectmin() > 3 * 24 * 3600 * 1000) {
                    dbHelper.delete(dbHelper.selectmax() - 3 * 24 * 3600 * 1000);
                }
                notification.showNotification(BatteryBoosterService.this, level, temperature);
                notification.showTemp(BatteryBoosterService.this, level, temperature);
                // The plug state is saved under "plugg"; 0 means on battery, and a missing extra
                // gives -10, which the checks below and in fullLevel treat as plugged in.
                sharedPreferences.edit().putInt("plugg", intent.getIntExtra("plugged", -10)).commit();
                // Full-charge beeps are off unless "high_beep1" is set; fullLevel rereads the same
                // flag.
                boolean high_beep = sharedPreferences.getBoolean("high_beep1", false);
                if (high_beep) {
                    fullLevel(level, intent.getIntExtra("plugged", -10));
                }
                // Low-level beeps default to on, and "low_select1" chooses the threshold passed to
                // VoiceAlarm.isLown.
                boolean low_beep = sharedPreferences.getBoolean("low_beep1", true);
                if (low_beep) {
                    // A new VoiceAlarm is built on each broadcast; the "isBeep" flag in
                    // preferences, not this object, carries state between broadcasts.
                    VoiceAlarm voiceAlarm = new VoiceAlarm(BatteryBoosterService.this);
                    int low_selectTime = sharedPreferences.getInt("low_select1", 2);
                    boolean isLow_beep = voiceAlarm.isLown(low_selectTime,level);
                    if (isLow_beep) {
                        // The low-level alarm is armed only while "isBeep" is false. Leaving the
                        // low range clears the flag and cancels pendingLow, so the next drop
                        // can arm it again.
                        if (!sharedPreferences.getBoolean("isBeep", false)) {
                            new VoiceAlarm(BatteryBoosterService.this).resetBeep(context,pendingLow);
                        }
                    } else {
                        sharedPreferences.edit().putBoolean("isBeep", false).commit();
                        alarmManager.cancel(pendingLow);
                    }
                }
                // Same arming pattern as the low-level alarm, keyed on "isBeepHigh_temp" and
                // pendingTempHigh. The key "heigh_beep1" defaults to on, and "Thresholds1" selects
                // the threshold.
                boolean height_beep = sharedPreferences.getBoolean("heigh_beep1", true);
                if (height_beep) {
                    VoiceAlarm voiceAlarm = new VoiceAlarm(BatteryBoosterService.this);
                    int heigh_selectTime = sharedPreferences.getInt("Thresholds1", 2);
                    boolean isHigh_temp = voiceAlarm.isHighTemperature(heigh_selectTime, temperature);
                    if (isHigh_temp) {
                        if (!sharedPreferences.getBoolean("isBeepHigh_temp", false)) {
                            new VoiceAlarm(BatteryBoosterService.this).resetTempHigh(context,pendingTempHigh);
                        }
                    } else {
                        sharedPreferences.edit().putBoolean("isBeepHigh_temp", false).commit();
                        alarmManager.cancel(pendingTempHigh);
                    }
                }
                // modeselect 1 is the smart mode; the values 0, 2 and 3 get no handling here, and
                // any other value names a custom mode kept in the mode table.
                int modeselect = sharedPreferences.getInt("modeselect", 0);
                if (modeselect == 1) {
                    // The cut runs only on a falling level, and the restore needs a level at or
                    // above the saved one. A drop from 16 to 15 turns features off and sets a 15 s
                    // timeout and brightness 38; a later reading of 16 or more turns them back on.
                    if (level < sharedPreferences.getInt("batterylevel", 0)) {
                        if (level <= 15 && !lowbatterysecond) {
                            SmartLowOff();
                            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15 * 1000);
                            Settings.System.putInt(getContentResolver(), "screen_brightness", 38);
                            lowbatterysecond = true;
                        }
                    } else {
                        if (level > 15 && lowbatterysecond) {
                            SmartlowOn();
                            lowbatterysecond = false;
                        }
                    }
                } else {
                    if (modeselect != 0 && modeselect != 1 && modeselect != 2 && modeselect != 3) {
                        // The mode row is reloaded on every broadcast, so edits to the mode take
                        // effect without restarting the service.
                        String newModeName = excuteMode.getNewModeName();
                        getModeName(newModeName);
                        boolean islow = sharedPreferences.getBoolean("islowc", false);
                        // isLow tests the level saved by the previous broadcast against the mode's
                        // lowbattery selector. "islowc" persists whether the custom cut is in
                        // effect, so lowControl with lockControl, and lowUncontrol, each run once
                        // per crossing.
                        if (isLow(lowbattery, sharedPreferences.getInt("batterylevel", 0))) {
                            if (!islow) {
                                lowControl();
                                lockControl();
                                sharedPreferences.edit().putBoolean("islowc", true).commit();
                            }
                        } else {
                            if (islow) {
                                lowUncontrol();
                                sharedPreferences.edit().putBoolean("islowc", false).commit();
                            }
                        }
                    }
                }
                // Saved only after every comparison above, since they all need the previous level.
                sharedPreferences.edit().putInt("batterylevel", level).commit();
                // While plugged in, a level below 20 sets "jiankang", and unplugging clears it; at
                // 20 or more it keeps the value it had.
                if (intent.getIntExtra("plugged", -10) != 0) {
                    if (level < 20) {
                        sharedPreferences.edit().putBoolean("jiankang", true).commit();
                    } else {
                        if (!sharedPreferences.getBoolean("jiankang", false)) {
                            sharedPreferences.edit().putBoolean("jiankang", false).commit();
                        }
                    }
                } else {
                    sharedPreferences.edit().putBoolean("jiankang", false).commit();
                }
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // Screen off: the smart mode turns features off through SmartSreenOff, and a
                // custom mode does so through lowScreenControl only when its row has lockboolean
                // 1.
                isroot = sharedPreferences.getBoolean("isroot", false);
                int modeselect = sharedPreferences.getInt("modeselect", 0);
                if (modeselect == 1) {
                    SmartSreenOff();
                } else {
                    if (modeselect != 0 && modeselect != 1 && modeselect != 2 && modeselect != 3) {
                        String newModeName = excuteMode.getNewModeName();
                        getModeName(newModeName);
                        if (lockboolean == 1) {
                            lowScreenControl();
                        }
                    }
                }
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                // Screen on does not reload the mode row; it uses lockboolean as left by the last
                // getModeName call from a screen-off or battery broadcast.
                int modeselect = sharedPreferences.getInt("modeselect", 0);
                isroot = sharedPreferences.getBoolean("isroot", false);
                if (modeselect == 1) {
                    SmartSreenOn();
                } else {
                    if (modeselect != 0 && modeselect != 1 && modeselect != 2 && modeselect != 3) {
                        if (lockboolean == 1) {
                            lowUnScreencontrol();
                        }
                    }
                }
            } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                // "lanya" records whether a Bluetooth device is connected; the screen-off and
                // low-battery methods leave Bluetooth alone while it is true and devices are
                // paired.
                sharedPreferences.edit().putBoolean("lanya", true).commit();
            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                sharedPreferences.edit().putBoolean("lanya", false).commit();
            } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // The remaining actions only redraw the notification with a freshly read level and
                // temperature.
                showNotifi(context, intent);
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                showNotifi(context, intent);
            } else if (action.equals("android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED")) {
                showNotifi(context, intent);
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                showNotifi(context, intent);
            } else if (action.equals("android.intent.action.ACTION_DATA_ENABLE_STATE_CHANGED")) {
                showNotifi(context, intent);
            } else if (action.equals("android.intent.action.SYNC_STATE_CHANGED")) {
                showNotifi(context, intent);
            } else if (action.equals("com.android.sync.SYNC_CONN_STATUS_CHANGED")) {
                showNotifi(context, intent);
            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                showNotifi(context, intent);
            }
        }
    };

    @Override
    public void onDestroy() {
        Log.i("onDestroy", "onDestroy");
        unregisterReceiver(br);
        timerTask.cancel();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent mainIntent = new Intent(BatteryBoosterService.this, BatteryBoosterService.class);
                BatteryBoosterService.this.startService(mainIntent);
            }
        }, 5000);
        super.onDestroy();
    }

    /**
     * Maps the battery status extra to "chong" for charging or full and "fang" for discharging or
     * not charging. An unknown or missing status returns whatever stringstatus held from the
     * previous call.
     */
    private String setStatus(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                stringstatus = "chong";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                stringstatus = "fang";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                stringstatus = "fang";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                stringstatus = "chong";
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                break;
        }
        return stringstatus;
    }

    /**
     * Each tick maps "background" 0 to 5 to off, 10, 30, 60, 120 or 180 minutes; any other value
     * keeps the previous delay. With 30 minutes chosen, the ticks before the 30-minute mark return
     * early, and the first tick at or after it resets countTime and calls killSelect.
     */
    public void autoKillProcess() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
            	switch (sharedPreferences.getInt("background", 0)) {
				case 0:
					delay = 0;
					break;
				case 1:
					delay = 10 * 60 * 1000;
					break;
				case 2:
					delay = 30 * 60 * 1000;
					break;
				case 3:
					delay = 60 * 60 * 1000;
					break;
				case 4:
					delay = 120 * 60 * 1000;
					break;
				case 5:
					delay = 180 * 60 * 1000;
					break;
				default:
					break;
				}
            	if (delay == 0) {
					return;
				}
                long curtime = System.currentTimeMillis();
                // delay is widened to long for the comparison; 180 minutes is 10,800,000 ms, well
                // within int range.
                if (delay > curtime - countTime) {
                    return;
                }
                countTime = System.currentTimeMillis();
                killSelect();
            }
        };
        Timer timer = new Timer();
        countTime = System.currentTimeMillis();
        timer.schedule(timerTask, 0, 60 * 1000);
    }

    /**
     * Stops running packages other than this app and white-listed ones. From API 22 it goes
     * through running services grouped by package; earlier it walks running processes. Any
     * exception ends the sweep without a report.
     */
    @SuppressLint("DefaultLocale")
    public void killSelect() {
        try {
            WhiteItems whiteItems = new WhiteItems(this);
            // The white list is reloaded on each sweep, so entries changed since the last sweep
            // apply.
            white = whiteItems.loadWhiteList();
            am = (ActivityManager) this
                    .getSystemService(Context.ACTIVITY_SERVICE);
            
            if(Build.VERSION.SDK_INT >= 22) {
                // Services are grouped by package, and only the map's keys are walked below, so
                // each package is stopped once however many services it runs.
                Hashtable<String, List<ActivityManager.RunningServiceInfo>> runningService = new Hashtable<>();

                // Integer.MAX_VALUE asks for every running service with no cap.
                for (ActivityManager.RunningServiceInfo rsi : am.getRunningServices(Integer.MAX_VALUE)) {
                    String pkgName = rsi.service.getPackageName();

                    if (runningService.get(pkgName) == null) {
                        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
                        list.add(rsi);

                        runningService.put(pkgName, list);
                    } else {
                        runningService.get(pkgName).add(rsi);
                    }
                }

                ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mInfo);
                numOfKill = 0;

                for (String pkgName : runningService.keySet()) {
                    restartPackage(this, pkgName);
                }

                am.getMemoryInfo(mInfo);

            } else {
                List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mInfo);
                numOfKill = 0;
                if (list.size() != 0) {
                    for (RunningAppProcessInfo rpi : list) {
                        String pkdices[] = rpi.pkgList;
                        // A process with a single package stops it directly. In a shared process a
                        // package is stopped only if the process name starts with it:
                        // "com.a.b:remote" hosting com.a.b and com.c stops only com.a.b.
                        if (pkdices.length == 1) {
                            restartPackage(this, pkdices[0]);
                        } else {
                            for (int j = 0; j < pkdices.length; j++) {
                                String pkg = pkdices[j];
                                if (rpi.processName.startsWith(pkg)) {
                                    restartPackage(this, pkg);
                                }
                            }
                        }
                    }
                }
                am.getMemoryInfo(mInfo);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Skips this app's own package and white-listed names, and counts each package it stops in
     * numOfKill. am is set at the start of killSelect, so a call before any sweep does nothing.
     */
    private void restartPackage(Context context, String pkg) {
        if (!context.getPackageName().equals(pkg)) {
            if (!white.containsKey(pkg)) {
                if (am != null) {
                    am.restartPackage(pkg);
                    numOfKill++;
                }
            }
        }
    }

    /**
     * Each getter fetches the sticky battery broadcast anew, so it is read four times here; the
     * extras of the incoming intent are not used.
     */
    public void showNotifi(Context context, Intent intent) {
        notification.showNotification(this, getLevel(context, intent), getTemputer(context, intent));
        notification.showTemp(this, getLevel(context, intent), getTemputer(context, intent));
    }

    /**
     * Registering a null receiver returns the last sticky battery broadcast without subscribing; a
     * missing level extra gives 0.
     */
    public int getLevel(Context context, Intent intent) {
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra("level", 0);
        return level;
    }

    /**
     * The platform reports temperature in tenths of a degree Celsius, and it is divided by 10 and
     * truncated: 315 becomes 31, and a missing extra, -10, becomes -1. A model name starting with
     * "LG" and build ID "FRF91" keeps the raw value.
     */
    @SuppressLint("NewApi")
    public int getTemputer(Context context, Intent intent) {
        String modelPrefix = Build.MODEL.substring(0, 2);
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(intent.ACTION_BATTERY_CHANGED));
        new_temperature = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -10);
        if (modelPrefix.equals("LG") && Build.ID.equals("FRF91")) {
            new_temperature = new_temperature;
        } else {
            new_temperature = (int) (new_temperature / 10f);
        }
        return new_temperature;
    }

    // 获取对应模式的设置
    public void getModeName(String newModeName) {
        // Looks up the custom mode's row by title and copies its columns into the feature fields.
        // The cursor is read without being moved here, so getDatabaseCursor must return it already
        // on a row; a null cursor leaves the fields at their previous values.
        DataBaseModeItem dataBaseModeItem = new DataBaseModeItem();
        // Quotes in the mode name are doubled so the SQL string literal stays intact
        String title = newModeName == null ? null : newModeName.replace("'", "''");
        // A null name is concatenated as the text "null" inside the quotes.
        Cursor cursor = dataBaseModeItem.getDatabaseCursor(this, "select *" + " from " + "modetable" + " where " + "title" + "='" + title + "'");
        if (cursor != null) {
            // Column order must match the mode table: 3 Wi-Fi, 4 Bluetooth, 5 airplane, 6 sync, 7
            // mobile data, 8 brightness flag, 9 brightness, 10 timeout flag, 11 timeout index, 12
            // low selector, 13 lock flag.
            wifiboolean = cursor.getInt(3);
            blueboolean = cursor.getInt(4);
            airboolean = cursor.getInt(5);
            syncboolean = cursor.getInt(6);
            mobliboolean = cursor.getInt(7);
            brightboolean = cursor.getInt(8);
            bright = cursor.getInt(9);
            outtimeboolean = cursor.getInt(10);
            outtime = cursor.getInt(11);
            lowbattery = cursor.getInt(12);
            lockboolean = cursor.getInt(13);
            cursor.close();
            dataBaseModeItem.close(this);
        }
    }

    /**
     * Turns off Bluetooth, Wi-Fi, mobile data and sync for the smart mode and records in the
     * "smart...second" flags which ones were on, so SmartSreenOn restores only those. A flag is
     * written false when its feature was already off.
     */
    public void SmartSreenOff() {
        // bluetooth.restart is called only when there are no paired devices or "lanya" shows none
        // connected; with a connected paired device the flag is not written and keeps its last
        // value.
        if (bluetooth.isEnable() == 1) {
            BluetoothAdapter bulAdapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> pairedDevices = bulAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                if (!sharedPreferences.getBoolean("lanya", false)) {
                    sharedPreferences.edit().putBoolean("smartblusecond", true).commit();
                    bluetooth.restart();
                }
            } else {
                sharedPreferences.edit().putBoolean("smartblusecond", true).commit();
                bluetooth.restart();
            }
        } else {
            sharedPreferences.edit().putBoolean("smartblusecond", false).commit();
        }
        if (wifi.isEnable() == 1) {
            // Above API 7 Wi-Fi is not switched here. Received kilobytes minus mobile kilobytes
            // are saved with the current time, and a screen alarm is registered: 5,000 KB total
            // and 1,200 KB mobile saves 3,800. At API 7 and below wifi.restart is used instead.
            if (sysVersion > 7) {
                double receiveTotal = TrafficStats.getTotalRxBytes() / 1024.0;
                double receiveGPRS = TrafficStats.getMobileRxBytes() / 1024.0;
                double receiveWifi = receiveTotal - receiveGPRS;
                long currentWifiTraffic = (long) receiveWifi;
                sharedPreferences.edit().putLong("trafficwifi", currentWifiTraffic).commit();
                sharedPreferences.edit().putLong("currenttime", System.currentTimeMillis()).commit();
                sharedPreferences.edit().putBoolean("smartwifisecond", true).commit();
                alarm.regeistStartScreenAlarm();
            } else {
                if (wifi.isEnable() == 1) {
                    sharedPreferences.edit().putBoolean("smartwifisecond", true).commit();
                    wifi.restart();
                }
            }
        } else {
            sharedPreferences.edit().putBoolean("smartwifisecond", false).commit();
        }
        // Mobile data goes through setData with root; without root it uses setMobileDataEnabled1
        // up to API 8 and setMobileDataEnabled above.
        if (batteryMethod.getMobDateConnect()) {
            if (isroot) {
                sharedPreferences.edit().putBoolean("smartmodsecond", true).commit();
                batteryMethod.setData(false);
            } else {
                sharedPreferences.edit().putBoolean("smartmodsecond", true).commit();
                if (sysVersion <= 8) {
                    batteryMethod.setMobileDataEnabled1(false);
                } else {
                    batteryMethod.setMobileDataEnabled(false);
                }
            }
        } else {
            sharedPreferences.edit().putBoolean("smartmodsecond", false).commit();
        }
        if (batteryMethod.getSync()) {
            sharedPreferences.edit().putBoolean("smartsyncsecond", true).commit();
            batteryMethod.setSync(false);
        } else {
            sharedPreferences.edit().putBoolean("smartsyncsecond", false).commit();
        }
    }

    /**
     * Reverses SmartSreenOff from the saved flags, which are not cleared here; the next screen-off
     * rewrites them. Above API 7, if Wi-Fi is on and the screen returns within 10 s of
     * "currenttime", the screen alarm is cancelled: a return after 4 s cancels it and one after 12
     * s does not.
     */
    public void SmartSreenOn() {
        long currenttime = sharedPreferences.getLong("currenttime", 0);
        boolean smartwifisecond = sharedPreferences.getBoolean("smartwifisecond", false);
        boolean smartblusecond = sharedPreferences.getBoolean("smartblusecond", false);
        boolean smartmodsecond = sharedPreferences.getBoolean("smartmodsecond", false);
        boolean smartsyncsecond = sharedPreferences.getBoolean("smartsyncsecond", false);
        int sysVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
        if (smartwifisecond) {
            if (wifi.isEnable() == 1) {
                if (sysVersion > 7) {
                    if (System.currentTimeMillis() - currenttime < 10000) {
                        alarm.cancelStartScreenAlarm();
                    }
                }
            } else if (wifi.isEnable() == 0) {
                wifi.restart();
            }
        }
        if (smartblusecond) {
            if (bluetooth.isEnable() == 0) {
                bluetooth.restart();
            }
        }
        if (smartmodsecond) {
            // Without root, mobile data is enabled again without first checking its state.
            if (isroot) {
                if (!batteryMethod.getMobDateConnect()) {
                    batteryMethod.setData(true);
                }
            } else {
                if (sysVersion <= 8) {
                    batteryMethod.setMobileDataEnabled1(true);
                } else {
                    batteryMethod.setMobileDataEnabled(true);
                }
            }
        }
        if (smartsyncsecond) {
            if (!batteryMethod.getSync()) {
                batteryMethod.setSync(true);
            }
        }
    }

    /**
     * Same restore steps as SmartSreenOn, driven by the "low...second" flags that SmartLowOff
     * wrote. It shares "currenttime" and the screen alarm with the screen-off path, so whichever
     * path wrote "currenttime" last sets the 10 s window.
     */
    public void SmartlowOn() {
        long currenttime = sharedPreferences.getLong("currenttime", 0);
        boolean lowwifisecond = sharedPreferences.getBoolean("lowwifisecond", false);
        boolean lowblusecond = sharedPreferences.getBoolean("lowblusecond", false);
        boolean lowmodsecond = sharedPreferences.getBoolean("lowmodsecond", false);
        boolean lowsyncsecond = sharedPreferences.getBoolean("lowsyncsecond", false);
        int sysVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
        if (lowwifisecond) {
            if (wifi.isEnable() == 1) {
                if (sysVersion > 7) {
                    if (System.currentTimeMillis() - currenttime < 10000) {
                        alarm.cancelStartScreenAlarm();
                    }
                }
            } else if (wifi.isEnable() == 0) {
                wifi.restart();
            }
        }
        if (lowblusecond) {
            if (bluetooth.isEnable() == 0) {
                bluetooth.restart();
            }
        }
        if (lowmodsecond) {
            if (isroot) {
                if (!batteryMethod.getMobDateConnect()) {
                    batteryMethod.setData(true);
                }
            } else {
                if (sysVersion <= 8) {
                    batteryMethod.setMobileDataEnabled1(true);
                } else {
                    batteryMethod.setMobileDataEnabled(true);
                }
            }
        }
        if (lowsyncsecond) {
            if (!batteryMethod.getSync()) {
                batteryMethod.setSync(true);
            }
        }
    }

    /**
     * Same switching as SmartSreenOff, but the features it turns off are recorded under the
     * "low...second" keys, so the low-battery cut and the screen-off cut keep separate restore
     * flags.
     */
    public void SmartLowOff() {
        if (bluetooth.isEnable() == 1) {
            BluetoothAdapter bulAdapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> pairedDevices = bulAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                if (!sharedPreferences.getBoolean("lanya", false)) {
                    sharedPreferences.edit().putBoolean("lowblusecond", true).commit();
                    bluetooth.restart();
                }
            } else {
                sharedPreferences.edit().putBoolean("lowblusecond", true).commit();
                bluetooth.restart();
            }
        } else {
            sharedPreferences.edit().putBoolean("lowblusecond", false).commit();
        }
        if (wifi.isEnable() == 1) {
            if (sysVersion > 7) {
                double receiveTotal = TrafficStats.getTotalRxBytes() / 1024.0;
                double receiveGPRS = TrafficStats.getMobileRxBytes() / 1024.0;
                double receiveWifi = receiveTotal - receiveGPRS;
                long currentWifiTraffic = (long) receiveWifi;
                sharedPreferences.edit().putLong("trafficwifi", currentWifiTraffic).commit();
                sharedPreferences.edit().putLong("currenttime", System.currentTimeMillis()).commit();
                sharedPreferences.edit().putBoolean("lowwifisecond", true).commit();
                alarm.regeistStartScreenAlarm();
            } else {
                if (wifi.isEnable() == 1) {
                    sharedPreferences.edit().putBoolean("lowwifisecond", true).commit();
                    wifi.restart();
                }
            }
        } else {
            sharedPreferences.edit().putBoolean("lowwifisecond", false).commit();
        }
        if (batteryMethod.getMobDateConnect()) {
            if (isroot) {
                sharedPreferences.edit().putBoolean("lowmodsecond", true).commit();
                batteryMethod.setData(false);
            } else {
                sharedPreferences.edit().putBoolean("lowmodsecond", true).commit();
                if (sysVersion <= 8) {
                    batteryMethod.setMobileDataEnabled1(false);
                } else {
                    batteryMethod.setMobileDataEnabled(false);
                }
            }
        } else {
            sharedPreferences.edit().putBoolean("lowmodsecond", false).commit();
        }
        if (batteryMethod.getSync()) {
            sharedPreferences.edit().putBoolean("lowsyncsecond", true).commit();
            batteryMethod.setSync(false);
        } else {
            sharedPreferences.edit().putBoolean("lowsyncsecond", false).commit();
        }
    }

    /**
     * Custom-mode low-battery cut: each feature whose mode flag is 1 is turned off, and the
     * matching "cuslow...second" flag is set. Airplane mode is switched on only while the phone is
     * idle, and an exception there is swallowed; the flag is set true in either case.
     */
    public void lowControl() {
        if (batteryMethod.flightMode_isEnable()) {
            sharedPreferences.edit().putBoolean("cuslowairsecond", false).commit();
        } else {
            if (airboolean == 1) {
                sharedPreferences.edit().putBoolean("cuslowairsecond", true).commit();
                TelephonyManager tele = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                if (tele.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                    try {
                        batteryMethod.setAirplaneState(true);
                    } catch (Exception e) {
                    }
                }
            }
        }

        // Wi-Fi and mobile data are tested before the mode flag, so when the feature is on but the
        // mode leaves it alone, its flag is not written and keeps its previous value.
        if (wifi.isEnable() == 1) {
            if (wifiboolean == 1) {
                if (sysVersion > 7) {
                    sharedPreferences.edit().putBoolean("cuslowwifisecond", true).commit();
                    double receiveTotal = TrafficStats.getTotalRxBytes() / 1024.0;
                    double receiveGPRS = TrafficStats.getMobileRxBytes() / 1024.0;
                    double receiveWifi = receiveTotal - receiveGPRS;
                    long currentWifiTraffic = (long) receiveWifi;
                    sharedPreferences.edit().putLong("trafficwifi", currentWifiTraffic).commit();
                    sharedPreferences.edit().putLong("currenttime", System.currentTimeMillis()).commit();
                    alarm.regeistStartScreenAlarm();
                } else {
                    if (wifi.isEnable() == 1) {
                        sharedPreferences.edit().putBoolean("cuslowwifisecond", true).commit();
                        wifi.restart();
                    }
                }
            }
        } else {
            sharedPreferences.edit().putBoolean("cuslowwifisecond", false).commit();
        }
        // Bluetooth and sync test the mode flag first and write false whenever the mode does not
        // control them.
        if (blueboolean == 1) {
            if (bluetooth.isEnable() == 1) {
                BluetoothAdapter bulAdapter = BluetoothAdapter.getDefaultAdapter();
                Set<BluetoothDevice> pairedDevices = bulAdapter.getBondedDevices();
                if (pairedDevices.size() > 0) {
                    if (!sharedPreferences.getBoolean("lanya", false)) {
                        sharedPreferences.edit().putBoolean("cuslowblusecond", true).commit();
                        bluetooth.restart();
                    }
                } else {
                    sharedPreferences.edit().putBoolean("cuslowblusecond", true).commit();
                    bluetooth.restart();
                }
            } else {
                sharedPreferences.edit().putBoolean("cuslowblusecond", false).commit();
            }
        } else {
            sharedPreferences.edit().putBoolean("cuslowblusecond", false).commit();
        }

        if (syncboolean == 1) {
            if (batteryMethod.getSync()) {
                sharedPreferences.edit().putBoolean("cuslowsyncsecond", true).commit();
                batteryMethod.setSync(false);
            } else {
                sharedPreferences.edit().putBoolean("cuslowsyncsecond", false).commit();
            }
        } else {
            sharedPreferences.edit().putBoolean("cuslowsyncsecond", false).commit();
        }
        if (batteryMethod.getMobDateConnect()) {
            if (mobliboolean == 1) {
                if (isroot) {
                    if (batteryMethod.getMobDateConnect()) {
                        sharedPreferences.edit().putBoolean("cuslowmodsecond", true).commit();
                        batteryMethod.setData(false);
                    }
                } else {
                    if (batteryMethod.getMobDateConnect()) {
                        sharedPreferences.edit().putBoolean("cuslowmodsecond", true).commit();
                        if (sysVersion <= 8) {
                            batteryMethod.setMobileDataEnabled1(false);
                        } else {
                            batteryMethod.setMobileDataEnabled(false);
                        }
                    }
                }
            }
        } else {
            sharedPreferences.edit().putBoolean("cuslowmodsecond", false).commit();
        }
    }

    /**
     * Restores what lowControl turned off. Each feature needs both its saved "cuslow...second"
     * flag and its mode flag still at 1, so editing the mode between cut and restore leaves that
     * feature off. Airplane mode is switched off only if it is still on.
     */
    public void lowUncontrol() {
        boolean lowwifisecond = sharedPreferences.getBoolean("cuslowwifisecond", false);
        boolean lowblusecond = sharedPreferences.getBoolean("cuslowblusecond", false);
        boolean lowmodsecond = sharedPreferences.getBoolean("cuslowmodsecond", false);
        boolean lowsyncsecond = sharedPreferences.getBoolean("cuslowsyncsecond", false);
        boolean cuslowairsecond = sharedPreferences.getBoolean("cuslowairsecond", false);
        if (cuslowairsecond) {
            if (airboolean == 1) {
                if (batteryMethod.flightMode_isEnable()) {
                    batteryMethod.setAirplaneState(false);
                }
            }
        }
        if (lowwifisecond) {
            if (wifiboolean == 1) {
                long currenttime = sharedPreferences.getLong("currenttime", 0);
                if (wifi.isEnable() == 1) {
                    if (sysVersion > 7) {
                        if (System.currentTimeMillis() - currenttime < 10000) {
                            alarm.cancelStartScreenAlarm();
                        }
                    }
                } else if (wifi.isEnable() == 0) {
                    wifi.restart();
                }
            }
        }
        if (lowblusecond) {
            if (blueboolean == 1) {
                if (bluetooth.isEnable() == 0) {
                    bluetooth.restart();
                }
            }
        }
        if (lowsyncsecond) {
            if (syncboolean == 1) {
                if (!batteryMethod.getSync()) {
                    batteryMethod.setSync(true);
                }
            }
        }
        if (lowmodsecond) {
            if (mobliboolean == 1) {
                if (isroot) {
                    if (!batteryMethod.getMobDateConnect()) {
                        batteryMethod.setData(true);
                    }
                } else {
                    if (sysVersion <= 8) {
                        batteryMethod.setMobileDataEnabled1(true);
                    } else {
                        batteryMethod.setMobileDataEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Screen-off counterpart of lowControl for a custom mode with lockboolean 1, writing the
     * "cusscreen...second" flags. Unlike lowControl, the Bluetooth and sync flags are not written
     * when the mode does not control them.
     */
    public void lowScreenControl() {
        if (batteryMethod.flightMode_isEnable()) {
            sharedPreferences.edit().putBoolean("cusscreenairsecond", false).commit();
        } else {
            if (airboolean == 1) {
                sharedPreferences.edit().putBoolean("cusscreenairsecond", true).commit();
                TelephonyManager tele = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                if (tele.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                    try {
                        batteryMethod.setAirplaneState(true);
                    } catch (Exception e) {
                    }
                }
            }
        }
        if (wifi.isEnable() == 1) {
            if (wifiboolean == 1) {
                if (sysVersion > 7) {
                    sharedPreferences.edit().putBoolean("cusscreenwifisecond", true).commit();
                    double receiveTotal = TrafficStats.getTotalRxBytes() / 1024.0;
                    double receiveGPRS = TrafficStats.getMobileRxBytes() / 1024.0;
                    double receiveWifi = receiveTotal - receiveGPRS;
                    long currentWifiTraffic = (long) receiveWifi;
                    sharedPreferences.edit().putLong("trafficwifi", currentWifiTraffic).commit();
                    sharedPreferences.edit().putLong("currenttime", System.currentTimeMillis()).commit();
                    alarm.regeistStartScreenAlarm();
                } else {
                    if (wifi.isEnable() == 1) {
                        sharedPreferences.edit().putBoolean("cusscreenwifisecond", true).commit();
                        wifi.restart();
                    }
                }
            }
        } else {
            sharedPreferences.edit().putBoolean("cusscreenwifisecond", false).commit();
        }
        if (blueboolean == 1) {
            if (bluetooth.isEnable() == 1) {
                BluetoothAdapter bulAdapter = BluetoothAdapter.getDefaultAdapter();
                Set<BluetoothDevice> pairedDevices = bulAdapter.getBondedDevices();
                if (pairedDevices.size() > 0) {
                    if (!sharedPreferences.getBoolean("lanya", false)) {
                        sharedPreferences.edit().putBoolean("cusscreenblusecond", true).commit();
                        bluetooth.restart();
                    }
                } else {
                    sharedPreferences.edit().putBoolean("cusscreenblusecond", true).commit();
                    bluetooth.restart();
                }
            } else {
                sharedPreferences.edit().putBoolean("cusscreenblusecond", false).commit();
            }
        }

        if (syncboolean == 1) {
            if (batteryMethod.getSync()) {
                sharedPreferences.edit().putBoolean("cusscreensyncsecond", true).commit();
                batteryMethod.setSync(false);
            } else {
                sharedPreferences.edit().putBoolean("cusscreensyncsecond", false).commit();
            }
        }
        if (batteryMethod.getMobDateConnect()) {
            if (mobliboolean == 1) {
                if (isroot) {
                    if (batteryMethod.getMobDateConnect()) {
                        sharedPreferences.edit().putBoolean("cusscreenmodsecond", true).commit();
                        batteryMethod.setData(false);
                    }
                } else {
                    if (batteryMethod.getMobDateConnect()) {
                        sharedPreferences.edit().putBoolean("cusscreenmodsecond", true).commit();
                        if (sysVersion <= 8) {
                            batteryMethod.setMobileDataEnabled1(false);
                        } else {
                            batteryMethod.setMobileDataEnabled(false);
                        }
                    }
                }
            }
        } else {
            sharedPreferences.edit().putBoolean("cusscreenmodsecond", false).commit();
        }
    }

    /**
     * Restores after lowScreenControl from the "cusscreen...second" flags, each again gated by the
     * current mode flag; airplane mode is set off without checking its current state.
     */
    public void lowUnScreencontrol() {
        boolean lowwifisecond = sharedPreferences.getBoolean("cusscreenwifisecond", false);
        boolean lowblusecond = sharedPreferences.getBoolean("cusscreenblusecond", false);
        boolean lowmodsecond = sharedPreferences.getBoolean("cusscreenmodsecond", false);
        boolean lowsyncsecond = sharedPreferences.getBoolean("cusscreensyncsecond", false);
        boolean cuslowairsecond = sharedPreferences.getBoolean("cusscreenairsecond", false);
        if (cuslowairsecond) {
            if (airboolean == 1) {
                batteryMethod.setAirplaneState(false);
            }
        }
        if (lowwifisecond) {
            if (wifiboolean == 1) {
                long currenttime = sharedPreferences.getLong("currenttime", 0);
                if (wifi.isEnable() == 1) {
                    if (sysVersion > 7) {
                        if (System.currentTimeMillis() - currenttime < 10000) {
                            alarm.cancelStartScreenAlarm();
                        }
                    }
                } else if (wifi.isEnable() == 0) {
                    wifi.restart();
                }
            }
        }
        if (lowblusecond) {
            if (blueboolean == 1) {
                if (bluetooth.isEnable() == 0) {
                    bluetooth.restart();
                }
            }
        }
        if (lowsyncsecond) {
            if (syncboolean == 1) {
                if (!batteryMethod.getSync()) {
                    batteryMethod.setSync(true);
                }
            }
        }
        if (lowmodsecond) {
            if (mobliboolean == 1) {
                if (isroot) {
                    if (!batteryMethod.getMobDateConnect()) {
                        batteryMethod.setData(true);
                    }
                } else {
                    if (sysVersion <= 8) {
                        batteryMethod.setMobileDataEnabled1(true);
                    } else {
                        batteryMethod.setMobileDataEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Runs once when a custom mode enters its low state. It sets the mode's brightness, or above
     * API 7 switches brightness to automatic, then sets the screen timeout. Timeout flag 0 gives
     * 60 s; otherwise index 1 gives 30 s through getOuttime.
     */
    public void lockControl() {
        if (brightboolean == 1) {
            Settings.System.putInt(getContentResolver(), "screen_brightness", bright);
        } else {
            if (sysVersion > 7) {
                Settings.System.putInt(getContentResolver(), "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            }
        }
        if (outtimeboolean == 0) {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60 * 1000);
        } else {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, getOuttime(outtime) * 1000);
        }
    }

    /**
     * Maps index 0 to 3 to 15, 30, 60 or 120 seconds; any other index gives 0.
     */
    public int getOuttime(int outtime) {
        int seconds = 0;
        switch (outtime) {
            case 0:
                seconds = 15;
                break;
            case 1:
                seconds = 30;
                break;
            case 2:
                seconds = 60;
                break;
            case 3:
                seconds = 120;
                break;
        }
        return seconds;
    }

    /**
     * Selectors 1 to 4 mean at or below 5, 10, 15 or 20 percent, and 0 or any other value never
     * counts as low. With selector 2, a level of 10 is low and 11 is not.
     */
    public boolean isLow(int low_select, double level) {
        boolean isColse = false;
        switch (low_select) {
            case 0:
                break;
            case 1:
                if (level <= 5) {
                    isColse = true;
                }
                break;
            case 2:
                if (level <= 10) {
                    isColse = true;
                }
                break;
            case 3:
                if (level <= 15) {
                    isColse = true;
                }
                break;
            case 4:
                if (level <= 20) {
                    isColse = true;
                }
                break;
        }
        return isColse;
    }

    // 电池充满目前
    public static void fullLevel(int level,int plugg) {
        // At 100 percent on any power source the alarm is set once, guarded by "isHighBeep". The
        // flag is cleared and the alarm cancelled when the level falls below 99 while plugged, or
        // on unplugging. At 99 while plugged neither happens, except that interval 0 cancels the
        // alarm.
        if (level == 100 && plugg != 0) {
            boolean isHigh_ = sharedPreferences.getBoolean("high_beep1", false);
            if (isHigh_) {
                if (!sharedPreferences.getBoolean("isHighBeep",false)){
                    int fullTime = sharedPreferences.getInt("beepInterval",0);
                    int countbeepTime = 0;
                    // A "beepInterval" of 0, or any unknown value, schedules a single alarm for
                    // now. Values 1 to 5 schedule an alarm repeating every 30 s, 1, 5, 10 or 30
                    // minutes, first due now.
                    switch (fullTime) {
                        case 0:
                            // Cancels any earlier alarm before the single alarm is set below.
                            alarmManager.cancel(pendingHigh);
                            break;
                        case 1:
                            countbeepTime = 30 * 1000;
                            break;
                        case 2:
                            countbeepTime = 60 * 1000;
                            break;
                        case 3:
                            countbeepTime = 5 * 60 * 1000;
                            break;
                        case 4:
                            countbeepTime = 10 * 60 * 1000;
                            break;
                        case 5:
                            countbeepTime = 30 * 60 * 1000;
                            break;
                    }
                    if (countbeepTime == 0) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingHigh);
                    } else {
                        // Both calls use pendingHigh, so the repeating alarm replaces the one-shot
                        // alarm set just before it.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingHigh);
                        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), countbeepTime,
                                pendingHigh);
                    }
                    // Set only after scheduling, so each stay at 100 percent schedules once, until
                    // a drop below 99 or unplugging clears it.
                    sharedPreferences.edit().putBoolean("isHighBeep",true).commit();
                }
            }
        } else if (level != 99 && level != 100 && plugg != 0) {
            alarmManager.cancel(pendingHigh);
            sharedPreferences.edit().putBoolean("isHighBeep",false).commit();
        } else if (plugg == 0) {
            alarmManager.cancel(pendingHigh);
            sharedPreferences.edit().putBoolean("isHighBeep",false).commit();
        } else {
            int fullTime = sharedPreferences.getInt("beepInterval",0);
            if (fullTime == 0) {
                alarmManager.cancel(pendingHigh);
            }
        }
    }
}
