/*
 * Plays a low-battery tone when its alarm fires, but only while the phone is idle.
 * VoiceAlarm.isLown decides from the chosen threshold option and the stored battery level. When
 * the phone isn't idle or the level isn't low, it cancels BatteryBoosterService's low alarm
 * instead.
 */
package lanbetra.batterybooster.full;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;

/**
 * based on receiver alarm, to judge the phone is calling, read preferences, play music
 * 接收alarm 控制歌曲开关
 */
public class AlarmReceiver extends BroadcastReceiver {
	SharedPreferences sharedPreferences;
	// Static, since each broadcast reaches a new receiver: the next one sees the last player.
	static MediaPlayer mediaPlayer = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		sharedPreferences = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		// musicsytle indexes this array, so its stored value must be 0 to 3.
		int Tone[] = { R.drawable.alert, R.drawable.lownv, R.drawable.lownan,
				R.drawable.lowri };
		int musicsytle = sharedPreferences.getInt("musicsytle", 0);
		TelephonyManager tele =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if(tele.getCallState()==TelephonyManager.CALL_STATE_IDLE){
		VoiceAlarm voiceAlarm=new VoiceAlarm(context);
		boolean islown=voiceAlarm.isLown(sharedPreferences.getInt("low_select1",2), sharedPreferences.getInt("batterycurrentlevel",0));
		if(islown)	{
			try {
				// A tone that is still playing is left alone; a finished player is released before
				// a new one is created.
				if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
					if (mediaPlayer != null)
						mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(context, Tone[musicsytle]);
					try {
						mediaPlayer.prepare();
					} catch (Exception e) {
						e.printStackTrace();
					}
					mediaPlayer.start();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
else{
try {
	// A failing cancel, for example when the service's static fields are unset, is ignored.
	BatteryBoosterService.alarmManager.cancel(BatteryBoosterService.pendingLow);
} catch (Exception e) {
	}
}
		}else{
			try {
				BatteryBoosterService.alarmManager.cancel(BatteryBoosterService.pendingLow);
			} catch (Exception e) {
				}	
		}
		

	}

}
