/*
 * Shows six seek bars for the ring, notification, media, alarm, voice-call and system audio
 * streams, preloaded with each stream's current level, and writes the chosen levels back to
 * AudioManager when the save button is pressed. onCreate picks a layout from the stored
 * "islargerscreen" flag, obtains the AudioManager, then getAllViews binds the views and runs
 * getVoice, setMaxProgress and getVolume in that order. Those steps share the size*max and
 * size*current fields, which are read once from AudioManager and not refreshed while the screen is
 * open. Moving a bar only updates its label; in this class, stream volumes change only in
 * setRingResult, which runs from the save button, while the close image finishes without applying
 * anything.
 */
package lanbetra.batterybooster.full;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import util.ui.BaseTrackActivity;

public class VolumeActivity extends BaseTrackActivity {
	/**
	 * Each bar is paired with the label of the same prefix, which shows "level/max" for that
	 * stream.
	 */
	private SeekBar ringer_bar,notification_bar,media_bar,alarm_bar,voice_bar,system_bar;
	private TextView ringer_txt,notification_txt,media_txt,alarm_txt,voice_txt,system_txt;
	/**
	 * Must be assigned before getAllViews runs, because getVoice reads every stream through it.
	 */
	public  AudioManager mAudioManager;
	Button button;
	ImageView volumecloseimage;
	boolean islargerscreen;
	/**
	 * Each max/current pair is filled by getVoice; the max serves as the bar's range, the label's
	 * denominator and the divisor in setRingResult.
	 */
	int sizeringmax;
	int sizeringcurrent;
	int sizenotimax;
	int sizenoticurrent;
	int sizemusicmax;
	int sizemusiccurrent;
	int sizealarmmax;
	int sizealarmcurrent;
	int sizevoicemax;
	int sizevoicecurrent;
	int sizesystemmax;
	int sizesystemcurrent;
	SharedPreferences sharedPreferences;
	/**
	 * Only the length of this array (6) is read, as the loop bound in getVolume, one index per
	 * stream.
	 */
	private int[] vol_img_check = new int[6]; 
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		BasicDisplay basicDisplay = new BasicDisplay(this);
		basicDisplay.setRequestedOrientation();
		sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		// A missing key defaults to false, which selects the smaller volume layout.
		islargerscreen = sharedPreferences.getBoolean("islargerscreen", false);
		if(islargerscreen){
			setContentView(R.layout.volume_tab);
		}else{
			setContentView(R.layout.volume);
		}
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Has to follow setContentView, since findViewById searches the layout inflated there.
		getAllViews();

		// The listeners are attached after getAllViews has set the initial progress, so the first
		// labels come from getVolume rather than from these callbacks.
		ringer_bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only the label changes, e.g. progress 5 with a ring max of 7 shows "5/7"; the
				// stream volume stays as it was until save.
				ringer_txt.setText(progress+"/"+sizeringmax);
			}
		});
		notification_bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				notification_txt.setText(progress+"/"+sizenotimax);
			}
		});
		media_bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				media_txt.setText(progress+"/"+sizemusicmax);
			}
		});
		alarm_bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				alarm_txt.setText(progress+"/"+sizealarmmax);
			}
		});
		voice_bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				voice_txt.setText(progress+"/"+sizevoicemax);
			}
		});
		system_bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				system_txt.setText(progress+"/"+sizesystemmax);
			}
		});
		// Save applies all six bar positions to their streams, then closes the screen.
		button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				setRingResult();
				finish();
				
			}
		});
		// Closing this way discards any bar movements, because setRingResult is not called.
		volumecloseimage.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 获得声音的大小
	 */
	public void getVoice(){
		// Each stream's maximum and current level are read once here; the maximums can differ per
		// stream, e.g. media often has more steps than ring.
		sizeringmax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		sizeringcurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
		sizenotimax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		sizenoticurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		sizemusicmax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		sizemusiccurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		sizealarmmax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		sizealarmcurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		sizevoicemax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		sizevoicecurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		sizesystemmax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
		sizesystemcurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
	}
	/**
	 * 设置每个的最大值
	 */
	public void setMaxProgress(){
		// With the range set to the stream's own maximum, a bar position maps one-to-one onto a
		// stream volume step.
		ringer_bar.setMax(sizeringmax);
		notification_bar.setMax(sizenotimax);
		media_bar.setMax(sizemusicmax);
		alarm_bar.setMax(sizealarmmax);
		voice_bar.setMax(sizevoicemax);
		system_bar.setMax(sizesystemmax);
	}
	/**
	 * 设置声音大小
	 */
	public void setRingResult(){	
		// The product and division are integer arithmetic before the float conversion, so
		// Math.round has nothing to round; since the bar's max equals the stream max, the result
		// equals the progress, e.g. 7*5/7 = 35/7 = 5. A stream max of 0 would make this division
		// throw ArithmeticException.
		float ringVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING)*ringer_bar.getProgress()/sizeringmax;
		// Only the ring stream is set with FLAG_PLAY_SOUND, so only it plays a feedback tone; the
		// others pass flag 0.
		mAudioManager.setStreamVolume(AudioManager.STREAM_RING,Math.round(ringVolume), AudioManager.FLAG_PLAY_SOUND);
		float notificationVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)*notification_bar.getProgress()/sizenotimax;
		mAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,Math.round(notificationVolume),0);
		float musicVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)*media_bar.getProgress()/sizemusicmax;
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,Math.round(musicVolume),0);
		float alarmVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)*alarm_bar.getProgress()/sizealarmmax;
		mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM,Math.round(alarmVolume),0);
		float voiceVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)*voice_bar.getProgress()/sizevoicemax;
		mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,Math.round(voiceVolume),0);
		float systemVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)*system_bar.getProgress()/sizesystemmax;
		mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, Math.round(systemVolume),0);
	}
	private void getAllViews(){
		sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		ringer_bar = (SeekBar)findViewById(R.id.ringer_bar);
		ringer_txt = (TextView)findViewById(R.id.ringer_txt);
		notification_bar = (SeekBar)findViewById(R.id.notification_bar);
		notification_txt = (TextView)findViewById(R.id.notification_txt);
		media_bar = (SeekBar)findViewById(R.id.media_bar);
		media_txt = (TextView)findViewById(R.id.media_txt);
		alarm_bar = (SeekBar)findViewById(R.id.alarm_bar);
		alarm_txt = (TextView)findViewById(R.id.alarm_txt);
		voice_bar = (SeekBar)findViewById(R.id.voice_bar);
		voice_txt = (TextView)findViewById(R.id.voice_txt);
		system_bar = (SeekBar)findViewById(R.id.system_bar);
		system_txt = (TextView)findViewById(R.id.system_txt);
		button = (Button)findViewById(R.id.btnsave);
		volumecloseimage = (ImageView) findViewById(R.id.volumecloseimage);
		// Order matters: setMaxProgress needs the maximums from getVoice, and getVolume sets
		// progress only after each bar's range is set, so the current level falls inside it.
		getVoice();
		setMaxProgress();
		getVolume();
		
	}

	private void getVolume() {
		// The loop and switch amount to a fixed sequence: each index 0 to 5 sets one bar to its
		// stream's current level and writes the matching "current/max" label.
		for (int i = 0; i < vol_img_check.length; i++)

			switch (i) {
			case 0:
				ringer_bar.setProgress(sizeringcurrent);
				ringer_txt.setText(sizeringcurrent+"/"+sizeringmax);
				break;
			case 1:
				notification_bar.setProgress(sizenoticurrent);
				notification_txt.setText(sizenoticurrent+"/"+sizenotimax);
				break;
			case 2:
				media_bar.setProgress(sizemusiccurrent);
				media_txt.setText(sizemusiccurrent+"/"+sizemusicmax);
				break;
			case 3:
				alarm_bar.setProgress(sizealarmcurrent);
				alarm_txt.setText(sizealarmcurrent+"/"+sizealarmmax);
				break;
			case 4:
				voice_bar.setProgress(sizevoicecurrent);
				voice_txt.setText(sizevoicecurrent+"/"+sizevoicemax);
				break;
			case 5:
				system_bar.setProgress(sizesystemcurrent);
				system_txt.setText(sizesystemcurrent+"/"+sizesystemmax);
				break;
			}
	}

}
