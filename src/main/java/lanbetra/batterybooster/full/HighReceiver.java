/*
 * Plays one of four alert sounds when its broadcast arrives and no call is active, with the sound
 * picked by the "musicsytle" preference. During a ringing or active call it plays nothing and
 * cancels the service's high-level pending alarm instead. A static player lets later broadcasts
 * see whether a sound is still playing.
 */
package lanbetra.batterybooster.full;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;

public class HighReceiver extends BroadcastReceiver
{

	SharedPreferences sharedPreferences;
	// Static, since each broadcast reaches a new receiver: the next one sees the last player.
	static MediaPlayer mediaPlayer = null;
	@Override
	public void onReceive(Context context, Intent intent)
	{
		sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// musicsytle indexes this four-entry array, so valid values are 0 to 3. Any other value
		// throws inside the outer try, where it is caught and printed.
		int fullvoice[] = {R.drawable.high_beep, R.drawable.fullnv,
				R.drawable.fullnan, R.drawable.fullri};
		int musicsytle=sharedPreferences.getInt("musicsytle",0);
		TelephonyManager tele = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tele.getCallState() == TelephonyManager.CALL_STATE_IDLE)
		{

			try
			{
				// 未在播放时才开始播放
				if (mediaPlayer == null || !mediaPlayer.isPlaying())
				{
					if (mediaPlayer != null)
						mediaPlayer.release();
					// 获取资源，初始化播放器
					mediaPlayer = MediaPlayer.create(context, fullvoice[musicsytle]);
					try
					{
						// 缓冲
						mediaPlayer.prepare();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					mediaPlayer.start();
				}

			} catch (Exception e)
			{

				e.printStackTrace();
			}
		} else
		{
			try
			{
	// This uses the service's static alarm manager and pending intent. Any exception, such as a
	// field not yet set, is swallowed.
	BatteryBoosterService.alarmManager.cancel(BatteryBoosterService.pendingHigh);
			} catch (Exception e)
			{
			}
		}
	
	}

}
