package lanbetra.batterybooster.full;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;

/**
 * Plays the high-temperature sound only while no call is active and VoiceAlarm reports the
 * temperature over "Thresholds1". Otherwise it cancels the service's repeating alarm.
 */
public class TempHighReceiver extends BroadcastReceiver {
	SharedPreferences sharedPreferences;
	// Static, since each broadcast reaches a new receiver: the next one sees the last player.
	static MediaPlayer mediaPlayer = null;
	@Override
	public void onReceive(Context context, Intent intent) {
		 sharedPreferences = context.getSharedPreferences(
	                context.getPackageName(), Context.MODE_PRIVATE);
	     // "musicsytle" indexes this array, so only 0 to 3 play a sound. Any other value throws
	     // inside the try below and nothing plays.
	     int[] heighvoice={R.drawable.temp_high,R.drawable.heighnv,R.drawable.heighnan,R.drawable.heighri};
	     int musicsytle =sharedPreferences.getInt("musicsytle", 0);
	    TelephonyManager tele = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if(tele.getCallState()==TelephonyManager.CALL_STATE_IDLE){
		boolean  istemper=new VoiceAlarm(context).isHighTemperature(
				 sharedPreferences.getInt("Thresholds1",2),sharedPreferences.getInt("batterytemp", 0));
		if(istemper){

			try {
				// Avoids overlapping playback across broadcasts. A player that is still playing is
				// left alone; a finished one is released before the next is made.
				if(mediaPlayer==null||!mediaPlayer.isPlaying()){
                if(mediaPlayer!=null)
                	mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(context, heighvoice[musicsytle]);
                try{
                	mediaPlayer.prepare();
                }
                catch (Exception e) {					e.printStackTrace();
				}
                mediaPlayer.start();
                }
            
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
		else{
			try {
				// Errors, such as the service's static fields not being set, are swallowed.
				BatteryBoosterService.alarmManager.cancel(BatteryBoosterService.pendingTempHigh) ;
			} catch (Exception e) {
			}
		}
		}
		else{
			try {
				BatteryBoosterService.alarmManager.cancel(BatteryBoosterService.pendingTempHigh) ;
			} catch (Exception e) {
			}
		}

	}
	}
