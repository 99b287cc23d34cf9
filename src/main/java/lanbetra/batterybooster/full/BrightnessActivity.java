/*
 * Lets the user set screen brightness with a seek bar or switch the system to automatic
 * brightness. The seek bar's progress is the 0 to 255 SCREEN_BRIGHTNESS setting: each change
 * applies to this window at once, is written to the system setting, and is shown in the title as a
 * percentage. A drag that goes downward writes nothing below 13, and releasing it there snaps to
 * 13. The auto checkbox flips the system brightness mode and hides the seek bar while automatic
 * mode is on.
 */
package lanbetra.batterybooster.full;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import util.ui.BaseTrackActivity;

public class BrightnessActivity extends BaseTrackActivity {
	WindowManager.LayoutParams layoutParams;
	TextView textView;
	SharedPreferences sharedPreferences;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		BasicDisplay barConfig = new BasicDisplay(this);
		barConfig.setRequestedOrientation();
		sharedPreferences = getSharedPreferences(this
				.getPackageName(), Context.MODE_PRIVATE);
		islargerscreen = sharedPreferences.getBoolean(
				"islargerscreen", false);
		if (islargerscreen) {
			setContentView(R.layout.brightness_tab);
		} else {
			setContentView(R.layout.brightness);
		}

		layoutParams = getWindow().getAttributes();
		textView = (TextView) findViewById(R.id.ba_title);
		// Integer arithmetic truncates the percentage, so a brightness of 128 shows 12800 / 255 =
		// 50%.
		textView.setText(getString(R.string.bright_title) + " "
				+ (Settings.System.getInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, 0) * 100) / 255
				+ "%");
		final SeekBar seekBar = (SeekBar) findViewById(R.id.br_seekBar);
		seekBar.setProgress(Settings.System.getInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 0));
		// preProgress is reset when each drag starts, so the checks below can tell whether the
		// drag has moved downward.
		preProgress = seekBar.getProgress();
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar p1) {
				// For example, a drag from 40 down to 5 snaps to 13 and writes 13 on release, but
				// a drag from 5 up to 10 keeps 10, because 10 is not below the start value.
				if(seekBar.getProgress() < 13){
					if(seekBar.getProgress() < preProgress){
						seekBar.setProgress(13);
						Settings.System.putInt(getContentResolver(),
								Settings.System.SCREEN_BRIGHTNESS, 13);
					}
				}
			}

			public void onStartTrackingTouch(SeekBar p1) {
				preProgress = seekBar.getProgress();
			}

			int time;

			public void onProgressChanged(SeekBar p1, int progress, boolean p3) {
				// The window takes brightness as a 0 to 1 fraction, so 255 gives 1.0; progress 0
				// gives 0 and is not applied to the window.
				layoutParams.screenBrightness = (float) progress / 255;
				if (layoutParams.screenBrightness > 0) {
					getWindow().setAttributes(layoutParams);
				}
				// A downward move below 13 leaves the system setting and the title unchanged; the
				// release handler then raises the value to 13.
				if(seekBar.getProgress() < 13){
					if(seekBar.getProgress() < preProgress){
						return ;
					}
				}
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, progress);
				textView.setText(getString(R.string.bright_title) + " "
						+ (progress * 100) / 255 + "%");
			}
		});

		Button next = (Button) findViewById(R.id.br_button);
		next.setOnClickListener(new View.OnClickListener() {

			public void onClick(View p1) {
				if (Integer.parseInt(Build.VERSION.SDK) > 20) {
				}
				finish();
			}
		});
		final ImageView imageView_auto = (ImageView) findViewById(R.id.auto_brighness);
		// Automatic mode starts with the seek bar hidden and the checkbox green; manual mode
		// starts with the bar shown and the checkbox grey.
		if (getScreenAuto()) {
			imageView_auto.setImageResource(islargerscreen ? R.drawable.selectcheck_green_tab
					: R.drawable.selectcheck_green);
			seekBar.setVisibility(View.GONE);
		} else {
			imageView_auto.setImageResource(islargerscreen ? R.drawable.selectcheck_gry_tab
					: R.drawable.selectcheck_gry);
			seekBar.setVisibility(View.VISIBLE);
		}
		imageView_auto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View p1) {
				// In automatic mode this switches to manual, shows the bar and puts the current
				// level back in the title; otherwise it switches to automatic, hides the bar and
				// shows the title without a level.
				if (getScreenAuto()) {
					imageView_auto
							.setImageResource(islargerscreen ? R.drawable.selectcheck_gry_tab
									: R.drawable.selectcheck_gry);
					setScreenAuto(true);
					seekBar.setVisibility(View.VISIBLE);
					textView.setText(getString(R.string.bright_title)
							+ " "
							+ (Settings.System.getInt(getContentResolver(),
									Settings.System.SCREEN_BRIGHTNESS, 0) * 100 / 255)
							+ "%");
				} else {
					imageView_auto
							.setImageResource(islargerscreen ? R.drawable.selectcheck_green_tab
									: R.drawable.selectcheck_green);
					setScreenAuto(false);
					seekBar.setVisibility(View.GONE);
					textView.setText(R.string.bright_title);
				}
			}
		});
		
	}

	int preProgress;

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {
		super.finish();
	}
	boolean islargerscreen;

	/*===============================
	 *Obtain system brightness is automatically adjusted
	 ===============================*/
	public boolean getScreenAuto() {
		// A missing setting throws SettingNotFoundException, which is treated here as not
		// automatic.
		try {
			return Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/*===============================
	 Set the system brightness mode: manual when isManual is true, otherwise automatic
	 ===============================*/
	public void setScreenAuto(boolean isManual) {
		if (isManual)
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		else
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}
}
