/*
 * Lets the user pick the system screen-off timeout from eight buttons. onCreate chooses a layout
 * from the stored islargerscreen flag, wires each button to an index, and paints green the button
 * that matches the current setting. A tap writes that index's duration in milliseconds to
 * Settings.System and closes the screen.
 */
package lanbetra.batterybooster.full;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import util.ui.BaseTrackActivity;

public class OutTimeActivity extends BaseTrackActivity {
	boolean islargerscreen;
	SharedPreferences sharedPreferences;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, which setContentView below
		// does.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		BasicDisplay basicDisplay = new BasicDisplay(this);
		basicDisplay.setRequestedOrientation();
		sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		islargerscreen = sharedPreferences.getBoolean("islargerscreen", false);
		if (islargerscreen) {
			setContentView(R.layout.outtime_tab);
		}else {
			setContentView(R.layout.outtime);
		}

		 // Indices 0 to 7 are the cases setOutTime maps to durations, so buttons, indices and that
		 // switch must stay in step. Both layouts must hold all eight IDs, or findViewById returns
		 // null in iniButton.
		 iniButton(R.id.oa_button0, 0); //6 seconds
		 iniButton(R.id.oa_button1, 1); //15 seconds
		 iniButton(R.id.oa_button2, 2); //30 seconds
		 iniButton(R.id.oa_button3, 3); //1 minute
		 iniButton(R.id.oa_button10, 4); //2 minutes
		 iniButton(R.id.oa_button11, 5); //10 minutes
		 iniButton(R.id.oa_button12, 6); //30 minutes
		 iniButton(R.id.oa_button13, 7); //24 hours

		// highlight the button of the current timeout
		 int currentTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -2) / 1000;
		 // The setting is in milliseconds and integer division gives seconds, e.g. 30000 becomes
		 // 30. A value on no button, such as 45000, matches no case, and nothing is highlighted.
		 switch (currentTimeout) {
		// Reached for stored values under 1000 ms and when the setting is missing, since the
		// default -2 divides to 0, so both cases light the 24-hour button.
		case 0:
			((Button)findViewById(R.id.oa_button13)).setBackgroundResource(R.drawable.timeoutbtn_green);
			break;
			
		case 6:
			((Button)findViewById(R.id.oa_button0)).setBackgroundResource(R.drawable.timeoutbtn_green);
			break;
			
		case 15:
			((Button)findViewById(R.id.oa_button1)).setBackgroundResource(R.drawable.timeoutbtn_green);
			break;
			
		case 30:
			((Button)findViewById(R.id.oa_button2)).setBackgroundResource(R.drawable.timeoutbtn_green);
			break;
			
		case 60:
			((Button)findViewById(R.id.oa_button3)).setBackgroundResource(R.drawable.timeoutbtn_green);
			break;
			
		case 120:
			((Button)findViewById(R.id.oa_button10)).setBackgroundResource(R.drawable.timeoutbtn_green);
			break;
			
		case 600:
			((Button)findViewById(R.id.oa_button11)).setBackgroundResource(R.drawable.timeoutbtn_green);
			break;
			
		case 1800:
			((Button)findViewById(R.id.oa_button12)).setBackgroundResource(R.drawable.timeoutbtn_green);
			break;
			
		case 24 * 60 * 60:
			((Button)findViewById(R.id.oa_button13)).setBackgroundResource(R.drawable.timeoutbtn_green);
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	public void iniButton(int rid, final int type){
		Button button = (Button)findViewById(rid);
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setOutTime(type);
				// success and exit
				finish();
			}
		});
	}
	
	/**
	 * Turns a button index into milliseconds, e.g. 3 gives 60000 and 7 gives 86,400,000, which
	 * still fits in an int. Any other index leaves time at 0, and 0 is written.
	 */
	public void setOutTime(int index){
		int time = 0;
		switch (index) {
		case 0:
			time = 6 * 1000;
			break;
		case 1:
			time = 15 * 1000;
			break;
		case 2:
			time = 30 * 1000;
			break;
		case 3:
			time = 1 * 60 * 1000;
			break;
			
		case 4:
			time = 2 * 60 * 1000;
			break;
			
		case 5:
			time = 10 * 60 * 1000;
			break;
			
		case 6:
			time = 30 * 60 * 1000;
			break;

			case 7:
				time = 24 * 60 * 60 * 1000;
				break;
		
		default:
			break;
		}
		
		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, time);
		
	}
}
