/*
 * Applies a battery-saving mode to the system settings and to the radios. Values 0 to 3 select
 * built-in modes. Any other value applies the stored mode picked by the "modeselect" preference
 * position, not by the value passed in. getItems loads the mode titles, getModeName reads the
 * chosen row into fields, and excuteMode then uses those fields to set or cancel the start and end
 * alarms.
 */
package lanbetra.batterybooster.full;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;

public class ExcuteMode
{ // 模式执行
	DataBaseModeItem dataBaseModeItem;
	SharedPreferences sharedPreferences;
	ArrayList<String> ArrayTitle;
	Context context;
	int bright;
	boolean isroot;
	/**
	 * The SDK string is parsed once at construction and compared in excuteMode.
	 */
	int sysVersion = Integer.parseInt(Build.VERSION.SDK);
	String modename;
	int nighttimeboolean, nighttime;
	int starthour, startmin, endhour, endmin, starttime, endtime, currentTime;
	Cursor cursor = null;

	public ExcuteMode(Context context)
	{
		this.context = context;
		dataBaseModeItem = new DataBaseModeItem();
		sharedPreferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		ArrayTitle = new ArrayList<String>();

	}

	public String getNewModeName()
	{
		// getItems refills ArrayTitle, then the stored position picks one title. For example,
		// modeselect 2 with four rows gives the third title; a position past the last row makes
		// ArrayList.get throw.
		getItems();
		int selectposition = sharedPreferences.getInt("modeselect", 0);
		sharedPreferences.edit()
				.putString("modename", ArrayTitle.get(selectposition)).commit();
		return ArrayTitle.get(selectposition);
	}

	public void getModeName()
	{
		getItems();
		int selectposition = sharedPreferences.getInt("modeselect", 0);
		sharedPreferences.edit()
				.putString("modename", ArrayTitle.get(selectposition)).commit();
		// 单引号转义，避免模式名称破坏SQL语句
		Cursor cursor = dataBaseModeItem.getDatabaseCursor(context,
				"select * from modetable where title='"
						+ String.valueOf(ArrayTitle.get(selectposition)).replace("'", "''") + "'");
		// The indexes follow the table's column order: 1 is title, 9 screenbrightnum, 14
		// timecontrol, 15 nighttime and 16 to 19 the start and end hour and minute.
		if (cursor != null)
		{
			modename = cursor.getString(1);
			bright = cursor.getInt(9);
			// The mode's brightness is saved under "cuorbright" for other readers of the
			// preferences.
			sharedPreferences.edit().putInt("cuorbright", bright).commit();
			nighttimeboolean = cursor.getInt(14);
			nighttime = cursor.getInt(15);
			starthour = cursor.getInt(16);
			startmin = cursor.getInt(17);
			endhour = cursor.getInt(18);
			endmin = cursor.getInt(19);

			cursor.close();
			dataBaseModeItem.close(context);
		}

	}

	public void getItems()
	{
		cursor = dataBaseModeItem.getDatabaseCursor(context,
				"select * from modetable");
		if (cursor != null)
		{
			// The list is cleared before refilling, so titles do not pile up across repeated
			// calls.
			ArrayTitle.clear();
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false)
				{
					ArrayTitle.add(cursor.getString(1));
					cursor.moveToNext();
				}
			}
			cursor.close();
			dataBaseModeItem.close(context);

		}
	}

	/**
	 * 模式执行
	 * 
	 * @param select
	 *            0省电模式；1.温和模式；2.强力锁定；3.飞行模式 其他为自定义模式
	 */
	public void excuteMode(int select)
	{
		BatteryMethod method = new BatteryMethod(context);
		Bluetooth bluetooth = new Bluetooth(this.context);
		Wifi wifi = new Wifi(this.context);
	
		// isroot is read here so that supermode, called from modes 2 and 3, sees the current
		// value.
		isroot = sharedPreferences.getBoolean("isroot",false);
Alarm alarm=new Alarm(this.context);
		// Mode 0 sets a 60000 ms (60 s) screen timeout, brightness 128 and rotation on, and
		// cancels both custom alarms.
		if (select == 0)
		{
			if (wifi.isEnable()==0)
			{
				wifi.restart();
			}
			if (bluetooth.isEnable()==1)
			{
				bluetooth.restart();	
			}
				
		
				
			if (method.flightMode_isEnable())
			{
				method.setAirplaneState(false);
			}
			
			// 设置待机时间
			Settings.System.putInt(this.context.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, 60000);
			// 亮度
			Settings.System.putInt(this.context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, 128);
			// 重力感应
			if (!method.getRotate())
			{
				method.setRotate(true);
			}
			
			alarm.cancelCustomEndAlarm();
		alarm.cancelCustomStartAlarm();	
		} else if (select == 1)
		{
			if (method.flightMode_isEnable())
			{
				method.setAirplaneState(false);
			}
			
			if (method.getHapticFeedback())
			{
				method.setHapticFeedback(false);
			}
			
			// 设置待机时间
			Settings.System.putInt(this.context.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, 30000);
			// Automatic brightness is set only when the API level is 8 or higher.
			if (sysVersion > 7)
			{	
				//自动调整亮度
				Settings.System.putInt(this.context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			
			}
			alarm.cancelCustomEndAlarm();
			alarm.cancelCustomStartAlarm();	
		}else if (select==2)
		{		

			if (method.flightMode_isEnable())
			{
				method.setAirplaneState(false);
			}

			supermode();
			alarm.cancelCustomEndAlarm();
			alarm.cancelCustomStartAlarm();	
		}else if (select==3)
		{
				// Mode 3 differs from mode 2 only in turning airplane mode on before applying the
				// same supermode settings.
				if (!method.flightMode_isEnable())
				{
				method.setAirplaneState(true);
				}
			supermode();
			alarm.cancelCustomEndAlarm();
			alarm.cancelCustomStartAlarm();	
		}else {
			if (method.flightMode_isEnable())
			{
				method.setAirplaneState(false);
			}

			getModeName();
			// The flag comes from column 14 of the chosen row. When it is 1, alarms are registered
			// at the start and end times; otherwise both are cancelled.
			if (nighttimeboolean == 1) {
				alarm.regeistCustomStartAlarm(starthour, startmin);
				alarm.regeistCustomEndAlarm(endhour, endmin);
			} else {
				alarm.cancelCustomEndAlarm();
				alarm.cancelCustomStartAlarm();
			}
		}
	}

	/**
	 * 强力省电设置：关闭wifi、蓝牙、同步、移动数据，缩短待机时间并降低亮度
	 */
	public void supermode()
	{
		BatteryMethod method = new BatteryMethod(context);
		Bluetooth bluetooth = new Bluetooth(this.context);
		Wifi wifi = new Wifi(this.context);
		if (wifi.isEnable()==1)
		{
			wifi.restart();
		}
		
		if (bluetooth.isEnable()==1)
		{
			bluetooth.restart();
		}
		
	
	
		// 关闭后台数据
				if (method.getSync())
				{
					method.setSync(false);
				}
					
				
					// With root, mobile data goes through setData; without it, through
					// setMobileDataEnabled. Either path runs only while mobile data is reported
					// connected.
					if (isroot)
					{
						if (method.getMobDateConnect())
						{
						    
								method.setData(false);
						
						}
					} else {
						if (method.getMobDateConnect())
						{
						    method.setMobileDataEnabled(false);	
						}
					}	
		
		// 设置待机时间
		Settings.System.putInt(this.context.getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		// 亮度
		Settings.System.putInt(this.context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 39);
	
			// The timeout set above is 15000 ms (15 s) and the brightness 39, both lower than in
			// modes 0 and 1.
			if (method.getHapticFeedback())
			{
				method.setHapticFeedback(false);
			}
			
	
			if (method.getRotate())
			{
				method.setRotate(false);
			}
		
	}
}
