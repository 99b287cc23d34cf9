/*
 * Decides when low-battery or high-temperature beeps are due and schedules them with AlarmManager.
 * Both the thresholds and the interval come from the app's shared preferences. Each reset method
 * first releases the shared MediaPlayer in BatteryConfigurenew. It then checks the stored reading
 * against the selected threshold and, if the check passes, sets the caller's PendingIntent and
 * stores a flag saying a beep is active.
 */
package lanbetra.batterybooster.full;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;

public class VoiceAlarm {
	AlarmManager alarmManager;
	Context context;
	SharedPreferences sharedPreferences;
	public VoiceAlarm(Context context){
		this.context=context;
		alarmManager=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		sharedPreferences=context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}
	/**
	 * Selections 0 to 3 mean a level at or below 5, 10, 15 or 20. For example, select 1 with level
	 * 8 is true. Any other selection returns false.
	 */
	public boolean isLown(int select,int level){
		boolean isColse =false;
		switch(select){
		case 0:
			if(level <=5){
				isColse = true;
			}
			break;
		case 1:
			if(level<=10){
				isColse = true;
			}
			break;
		case 2:
			if(level <=15){
				isColse = true;
			}
			break;
		case 3:
			if(level <=20){
				isColse = true;
			}
			break;
			default :break;
		}
		return isColse;
	}
	/**
	 * Selections 0 to 3 mean a reading at or above 38, 40, 42 or 45. For example, the default
	 * selection 2 with 41 is false. Unknown selections return false.
	 */
	public boolean isHighTemperature(int select,int level){
		boolean isColse=false;
		switch(select){
		case 0:
			if(level>=38){
				isColse=true;
			}
			break;
		case 1:
			if(level >=40){
				isColse =true;
			}
			break;
		case 2:
			if(level >=42){
				isColse =true;
			}
			break;
		case 3:
			if(level >= 45){
				isColse =true;
			}
			break;
			default :
				break;
		}
		return isColse;
	}
	/**
	 * Releases and clears the shared player before rescheduling. Runs only when the beep is enabled
	 * and the stored temperature meets the threshold.
	 */
	public void resetTempHigh(Context context,PendingIntent pendingTempHigh){
		int countbeepTime=0;
		if(BatteryConfigurenew.mediaPlayer!=null){
			BatteryConfigurenew.mediaPlayer.release();
		}
		BatteryConfigurenew.mediaPlayer=null;
		if(sharedPreferences.getBoolean("heigh_beep1",true)){
			if(isHighTemperature(sharedPreferences.getInt("Thresholds1", 2), sharedPreferences.getInt("batterytemp", 0))){
				// Intervals 1 to 5 repeat every 30 s, 1 min, 5 min, 10 min or 30 min. Interval 0
				// cancels any earlier alarm and then fires once. An unknown value also fires once,
				// but without cancelling.
				switch(sharedPreferences.getInt("beepInterval", 0)){
				case 0:countbeepTime=0;alarmManager.cancel(pendingTempHigh);break;
				case 1:countbeepTime=30*1000;break;
				case 2:countbeepTime=60*1000;break;
				case 3:countbeepTime=300*1000;break;
				case 4:countbeepTime=600*1000;break;
				case 5:countbeepTime=1800*1000;break;
				}
				if(countbeepTime==0){
					// Both branches schedule with the same PendingIntent, so AlarmManager keeps
					// only the latest alarm for it; the repeating one also starts now.
					alarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(), pendingTempHigh);
				}else{
					alarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(), pendingTempHigh);
					alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() ,countbeepTime,  pendingTempHigh);
				}
				// The flag is written only when the threshold check passes, and commit writes it
				// synchronously.
				sharedPreferences.edit().putBoolean("isBeepHigh_temp", true).commit();
			}
		}
	}
	public void resetBeep(Context context,PendingIntent pendingLow){
		int countbeepTime=0;
		if(BatteryConfigurenew.mediaPlayer!=null){
			BatteryConfigurenew.mediaPlayer.release();
		}
		BatteryConfigurenew.mediaPlayer=null;
		if(sharedPreferences.getBoolean("low_beep1", true)){
			// With no stored level the reading defaults to 0, and the default selection 2 checks 0
			// <= 15, so the beep is scheduled.
			if(isLown(sharedPreferences.getInt("low_select1", 2),sharedPreferences.getInt("batterycurrentlevel", 0))){
				switch(sharedPreferences.getInt("beepInterval", 0)){
				case 0:countbeepTime=0;alarmManager.cancel(pendingLow);break;
				case 1:countbeepTime=30*1000;break;
				case 2:countbeepTime=60*1000;break;
				case 3:countbeepTime=300*1000;break;
				case 4:countbeepTime=600*1000;break;
				case 5:countbeepTime=1800*1000;break;
				}
				if(countbeepTime==0){
					alarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(), pendingLow);
				}else{
					alarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis(), pendingLow);
					alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() ,countbeepTime,  pendingLow);
				}
				// The low-battery counterpart of isBeepHigh_temp, stored under its own key.
				sharedPreferences.edit().putBoolean("isBeep", true).commit();
			}
		}

	}
}
