/*
 * Lets the user edit one saved power mode stored in the "modetable" database table, or create a
 * new mode based on the row titled by the customizedmode string. onCreate loads the list of mode
 * titles and one row's seventeen integer settings into fields, then shows a five-group expandable
 * list. Tapping a group's icon opens a dialog for network, screen, low-battery or night settings;
 * the lock group toggles in place instead. Every dialog reads and writes the same shared int
 * fields, so an edit made in one dialog is still there when it is reopened. Only the OK button
 * writes the fields back to the database, then finishes the activity.
 */
package lanbetra.batterybooster.full;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import util.ui.BaseTrackActivity;

/**
 * Holds the mode being edited as plain int fields. The ones named "...boolean" use 1 for on and 0
 * for off, and every toggle handler flips only between those two values. Widget fields are rebound
 * each time a dialog is built, so they refer to the most recently opened dialog.
 */
public class CustomActivity extends BaseTrackActivity {

	/**
	 * Read once from preferences. When true, every layout and drawable choice in this class uses
	 * its "_tab" variant.
	 */
	boolean islargerscreen;
	ExpandableListView exList;
	/**
	 * Parallel to childData: entry i holds the group title under TITLE. childData entry i is a
	 * one-element list holding that group's summary under SUMARY. Both are filled once by
	 * ExpandList.
	 */
	List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
	List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
	private final String TITLE = "title";
	private final String SUMARY = "sumary";
	ExAdapter adapter;
	ImageView wifiimage, blueimage, airimage, syncimage, mobleimage;
	ImageView screenbrightcotralimage, screenouttimecontalimage,
			nighttimecontrolimage;
	ImageView lockcontrlimage;
	/**
	 * Loaded from cursor columns 3 through 19, in this declaration order. They are passed back in
	 * the same order to addSingleRecord or updateSingleRecord. bright is the seek bar progress,
	 * shown as a percentage of 255. outtime indexes the first four timeList entries, and
	 * lowbattery indexes arrayList.
	 */
	int wifiboolean, blueboolean, airboolean, syncboolean, mobliboolean,
			brightboolean, bright, outtimeboolean, outtime, lowbattery,
			lockboolean, nighttimeboolean, nighttime, starthour, startmin,
			endhour, endmin;

	TextView screentimetext1, screentimetext2, screentimetext3, screentimetext4;
	TextView screentimetextdelay, screenbrightcontrol_seekbartext;
	Button cancelBtn, okBtn;
	/**
	 * Private preferences named after the package. They supply "islargerscreen", and the edit path
	 * stores the saved name under "modename".
	 */
	SharedPreferences sharedPreferences;
	LinearLayout linearLayoutnet, linearLayoutscreen, linearLayoutlowbattery,
			linearLayoutlock, linearLayoutnight;
	LayoutInflater layoutInflater;

	SeekBar screenbirghtseekbar;
	DataBaseModeItem dataBaseModeItem;
	/**
	 * Shared by getItems and iniData, each of which assigns its own query result here and closes
	 * it before returning.
	 */
	Cursor cursor = null;
	/**
	 * Mode titles from column 1 of every modetable row, in cursor order. A non-4 value of custom
	 * is an index into this list, both to load the row and later to update it by its old title.
	 */
	ArrayList<String> ArrayTitle = new ArrayList<String>();
	Button screencontrolcloseimage, netcotrolcloseimage,
			lowbatterycontrol_closeimage, nightcontrol_closeimage;
	ExcuteMode excuteMode;
	String modename;
	/**
	 * Labels for the low-battery choice list. Its length is the row count of ItemView.
	 */
	String[] arrayList;
	/**
	 * Labels for the screen-timeout choices. Only indexes 0 to 3 are shown.
	 */
	String[] timeList;
	EditText editText;
	/**
	 * Intent extra, defaulting to 0. The value 4 selects the create path; any other value is an
	 * index into ArrayTitle for the edit path.
	 */
	int custom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, or the window feature request
		// fails.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		BasicDisplay basicDisplay = new BasicDisplay(this);
		basicDisplay.setRequestedOrientation();

		sharedPreferences = getSharedPreferences(getPackageName(),
				MODE_PRIVATE);
		islargerscreen = sharedPreferences.getBoolean("islargerscreen", false);
		// The same stored flag that later picks the dialog layouts also picks the activity layout.
		if (islargerscreen)
			this.setContentView(R.layout.cus_tab);
		else
			this.setContentView(R.layout.cus);
		layoutInflater = LayoutInflater.from(this);
		dataBaseModeItem = new DataBaseModeItem();
		sharedPreferences = getSharedPreferences(getPackageName(),
				MODE_PRIVATE);
		excuteMode = new ExcuteMode(CustomActivity.this);
		Intent intent = getIntent();
		custom = intent.getIntExtra("custom", 0);
		arrayList = getResources().getStringArray(R.array.lowbatterydata);
		timeList = getResources().getStringArray(R.array.screentimedata);
		// Must be found before iniData runs, because the edit path writes the mode's current title
		// into this field.
		editText = (EditText) findViewById(R.id.custom_edit);

		// iniData runs first so the fields hold the stored row before any dialog can display them.
		// ExpandList builds the group list, and saveData attaches the OK and Cancel handlers.
		iniData();
		ExpandList();
		saveData();
	}

	/**
	 * Builds five groups with one child each, pairing title[i] with child[i]. The group position
	 * later picks the action in ExAdapter.getGroupView: 0 network, 1 screen, 2 low battery, 3
	 * lock, 4 night. These arrays must stay in that order.
	 */
	public void ExpandList() {
		String[] title = { getResources().getString(R.string.networkcontrol),
				getResources().getString(R.string.screencontrol),
				getResources().getString(R.string.lowbattcontrol),
				getResources().getString(R.string.lockcontrol),
				getResources().getString(R.string.nightcontrol) };

		String[] child = { getResources().getString(R.string.networkcontent),
				getResources().getString(R.string.screencontent),
				getResources().getString(R.string.lowbattcontent),
				getResources().getString(R.string.lockcontent),
				getResources().getString(R.string.nightcontent) };

		// The bound 5 must match the length of both arrays above.
		for (int i = 0; i < 5; i++) {
			Map<String, String> curGroupMap = new HashMap<String, String>();
			groupData.add(curGroupMap);
			curGroupMap.put(TITLE, title[i]);
			Map<String, String> curChildMap = new HashMap<String, String>();
			List<Map<String, String>> children = new ArrayList<Map<String, String>>();
			children.add(curChildMap);
			curChildMap.put(SUMARY, child[i]);
			childData.add(children);
		}

		adapter = new ExAdapter(this);
		exList = (ExpandableListView) findViewById(R.id.list);
		exList.setAdapter(adapter);
		// Removes the built-in expand indicator; getGroupView draws its own arrow image instead.
		exList.setGroupIndicator(null);
		exList.setDivider(getResources().getDrawable(R.drawable.dve_line));
		exList.setDividerHeight(1);

	}

	/**
	 * Builds a new dialog on every call. Its switches start from the current field values, so
	 * toggles made earlier in this session reappear. Closing the dialog keeps the changes in the
	 * fields; nothing reaches the database until OK.
	 */
	public void ShowNetControlDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dlg = builder.create();
		LayoutInflater factory = this.getLayoutInflater();
		View view = null;
		if (islargerscreen)
			view = factory.inflate(R.layout.netcontrol_tab, null);
		else
			view = factory.inflate(R.layout.netcontrol, null);
		// The dialog is shown before its window content is replaced. AlertDialog installs its own
		// content when first shown, so setting the view earlier would be overwritten.
		dlg.show();
		dlg.getWindow().setContentView(view);
		// These lookups go through the dialog because the inflated view is attached only to the
		// dialog's window.
		wifiimage = (ImageView) dlg.findViewById(R.id.wificontrol_image);
		blueimage = (ImageView) dlg.findViewById(R.id.bluthoothcontrol_image);
		airimage = (ImageView) dlg.findViewById(R.id.airplanecontrol_image);
		syncimage = (ImageView) dlg.findViewById(R.id.synccontrol_image);
		mobleimage = (ImageView) dlg.findViewById(R.id.mobilcontrol_image);
		netcotrolcloseimage = (Button) dlg
				.findViewById(R.id.netcontrol_closeimage);
		RelativeLayout airplane_relative = (RelativeLayout) dlg
				.findViewById(R.id.airplane_relative);
		// Airplane mode can no longer be toggled by apps from API 17 on
		if (Integer.parseInt(Build.VERSION.SDK) >= 17) {
			// Hiding the row leaves airboolean at its loaded value, which is still saved
			// unchanged.
			airplane_relative.setVisibility(android.view.View.GONE);
		}
		netcotrolcloseimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any Throwable raised while dismissing is swallowed, so a failed dismiss cannot
				// end the activity.
				try {
					dlg.dismiss();
				} catch (Throwable t) {

				}
			}
		});
		// Must run after the five image fields are bound, since it dereferences all of them.
		setNetControlImage();
	}

	/**
	 * First paints each of the five switches from its field, then installs a click handler that
	 * flips that field and its image together. A field holding anything other than 0 or 1 is
	 * painted off, and clicking it changes nothing, because each handler tests only for 0 and 1.
	 */
	public void setNetControlImage() {

		if (wifiboolean == 1)
			wifiimage.setImageResource(!islargerscreen ? R.drawable.button_on
					: R.drawable.button_on_tab);
		else
			wifiimage.setImageResource(!islargerscreen ? R.drawable.button_off
					: R.drawable.button_off_tab);
		if (blueboolean == 1)
			blueimage.setImageResource(!islargerscreen ? R.drawable.button_on
					: R.drawable.button_on_tab);
		else
			blueimage.setImageResource(!islargerscreen ? R.drawable.button_off
					: R.drawable.button_off_tab);
		if (airboolean == 1)
			airimage.setImageResource(!islargerscreen ? R.drawable.button_on
					: R.drawable.button_on_tab);
		else
			airimage.setImageResource(!islargerscreen ? R.drawable.button_off
					: R.drawable.button_off_tab);
		if (syncboolean == 1)
			syncimage.setImageResource(!islargerscreen ? R.drawable.button_on
					: R.drawable.button_on_tab);
		else
			syncimage.setImageResource(!islargerscreen ? R.drawable.button_off
					: R.drawable.button_off_tab);
		if (mobliboolean == 1)
			mobleimage.setImageResource(!islargerscreen ? R.drawable.button_on
					: R.drawable.button_on_tab);
		else
			mobleimage.setImageResource(!islargerscreen ? R.drawable.button_off
					: R.drawable.button_off_tab);

		// Each click edits only the in-memory field. The value is persisted only when OK is
		// pressed.
		wifiimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (wifiboolean == 1) {
					wifiimage
							.setImageResource(!islargerscreen ? R.drawable.button_off
									: R.drawable.button_off_tab);
					wifiboolean = 0;
				} else if (wifiboolean == 0) {
					wifiimage
							.setImageResource(!islargerscreen ? R.drawable.button_on
									: R.drawable.button_on_tab);
					wifiboolean = 1;
				}
			}
		});

		airimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (airboolean == 0) {
					airimage.setImageResource(!islargerscreen ? R.drawable.button_on
							: R.drawable.button_on_tab);
					airboolean = 1;
				} else if (airboolean == 1) {
					airimage.setImageResource(!islargerscreen ? R.drawable.button_off
							: R.drawable.button_off_tab);
					airboolean = 0;
				}

			}
		});
		blueimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (blueboolean == 0) {
					blueimage.setImageResource(!islargerscreen ? R.drawable.button_on
							: R.drawable.button_on_tab);
					blueboolean = 1;
				} else if (blueboolean == 1) {
					blueimage.setImageResource(!islargerscreen ? R.drawable.button_off
							: R.drawable.button_off_tab);
					blueboolean = 0;
				}

			}
		});
		syncimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (syncboolean == 0) {
					syncimage.setImageResource(!islargerscreen ? R.drawable.button_on
							: R.drawable.button_on_tab);
					syncboolean = 1;
				} else if (syncboolean == 1) {
					syncimage.setImageResource(!islargerscreen ? R.drawable.button_off
							: R.drawable.button_off_tab);

					syncboolean = 0;
				}

			}
		});
		mobleimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mobliboolean == 0) {
					mobleimage.setImageResource(!islargerscreen ? R.drawable.button_on
							: R.drawable.button_on_tab);
					mobliboolean = 1;
				} else if (mobliboolean == 1) {
					mobleimage.setImageResource(!islargerscreen ? R.drawable.button_off
							: R.drawable.button_off_tab);
					mobliboolean = 0;
				}

			}
		});
	}

	/**
	 * Builds the screen dialog: a brightness switch with its seek bar and percentage label, and a
	 * timeout switch with four timeout choices. setScreenControlImage then paints the state and
	 * attaches the handlers.
	 */
	public void ShowScrrenControlDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dlg = builder.create();
		LayoutInflater factory = this.getLayoutInflater();
		View view = null;
		if (islargerscreen)
			view = factory.inflate(R.layout.screencontor_tab, null);
		else
			view = factory.inflate(R.layout.screencontor, null);
		dlg.show();
		dlg.getWindow().setContentView(view);

		screenbrightcotralimage = (ImageView) dlg
				.findViewById(R.id.screenbrightcontrol_image);
		screenbirghtseekbar = (SeekBar) dlg
				.findViewById(R.id.screenbrightcontrol_seekbar);

		screenbrightcontrol_seekbartext = (TextView) dlg
				.findViewById(R.id.screenbrightcontrol_seekbartext);
		// Integer percentage of 255. For example, bright 128 gives 12800 / 255, which is 50 after
		// truncation, shown as "50%".
		screenbrightcontrol_seekbartext
				.setText(new StringBuilder(String.valueOf(bright * 100 / 255))
						.append("%").toString());
		// Progress is set before setScreenControlImage attaches the change listener, so loading
		// the stored value does not write the system brightness.
		screenbirghtseekbar.setProgress(bright);

		screenouttimecontalimage = (ImageView) dlg
				.findViewById(R.id.screenouttimecontrol_image);
		screentimetext1 = (TextView) dlg.findViewById(R.id.screentimetext1);
		screentimetext2 = (TextView) dlg.findViewById(R.id.screentimetext2);
		screentimetext3 = (TextView) dlg.findViewById(R.id.screentimetext3);
		screentimetext4 = (TextView) dlg.findViewById(R.id.screentimetext4);
		screentimetextdelay = (TextView) dlg.findViewById(R.id.screentimedelay);

		screencontrolcloseimage = (Button) dlg
				.findViewById(R.id.screencrontrol_closeimage);
		screencontrolcloseimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					dlg.dismiss();
				} catch (Throwable t) {

				}
			}
		});
		// Must follow the lookups above, since it uses every widget field they bind.
		setScreenControlImage();
	}

	/**
	 * Enables or disables the seek bar and the timeout choices to match the two switch fields. It
	 * then attaches handlers for the switches, the seek bar and each of the four timeout labels.
	 */
	public void setScreenControlImage() {
		if (brightboolean == 1) {
			screenbrightcotralimage
					.setImageResource(!islargerscreen ? R.drawable.button_on
							: R.drawable.button_on_tab);
			// The seek bar can be dragged, and the percentage is visible, only while the
			// brightness switch is on.
			screenbirghtseekbar.setEnabled(true);
			screenbrightcontrol_seekbartext.setVisibility(View.VISIBLE);
		} else {
			screenbrightcotralimage
					.setImageResource(!islargerscreen ? R.drawable.button_off
							: R.drawable.button_off_tab);
			screenbirghtseekbar.setEnabled(false);
			screenbrightcontrol_seekbartext.setVisibility(View.INVISIBLE);
		}
		if (outtimeboolean == 1) {
			screenouttimecontalimage
					.setImageResource(!islargerscreen ? R.drawable.button_on
							: R.drawable.button_on_tab);
			setTextEnable();
		} else {
			screenouttimecontalimage
					.setImageResource(!islargerscreen ? R.drawable.button_off
							: R.drawable.button_off_tab);
			setTextDisable();
		}
		// Toggling off disables the seek bar but leaves bright, and the system brightness already
		// written, as they are.
		screenbrightcotralimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (brightboolean == 1) {
					screenbrightcotralimage
							.setImageResource(!islargerscreen ? R.drawable.button_off
									: R.drawable.button_off_tab);
					brightboolean = 0;
					screenbirghtseekbar.setEnabled(false);
					screenbrightcontrol_seekbartext
							.setVisibility(View.INVISIBLE);
				} else {
					screenbrightcotralimage
							.setImageResource(!islargerscreen ? R.drawable.button_on
									: R.drawable.button_on_tab);
					brightboolean = 1;
					screenbirghtseekbar.setEnabled(true);
					screenbrightcontrol_seekbartext
							.setVisibility(View.VISIBLE);
				}

			}
		});

		// Brightness lowered below 13 snaps back to 13 so the screen stays readable
		final int preProgress = screenbirghtseekbar.getProgress();
		// onProgressChanged writes the system SCREEN_BRIGHTNESS and bright only while progress is
		// at least 13 or at least preProgress, the value when the dialog opened. Example with
		// preProgress 100: dragging to 5 writes nothing; on release, 5 is below both, so
		// setProgress(13) fires onProgressChanged again and writes 13. With preProgress 5,
		// dragging to 8 writes 8 and release keeps it. These writes change the device setting
		// immediately, not only the mode.
		screenbirghtseekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (seekBar.getProgress() < 13
						&& seekBar.getProgress() < preProgress) {

					seekBar.setProgress(13);
					android.provider.Settings.System.putInt(
							getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS,
							13);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (seekBar.getProgress() >= 13
						|| seekBar.getProgress() >= preProgress) {
					android.provider.Settings.System.putInt(
							getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS,
							progress);

					bright = progress;
					// The same truncated percentage as the initial label, here with a leading
					// space.
					screenbrightcontrol_seekbartext.setText(" " + progress * 100
							/ 255 + "%");

				}
			}
		});
		// The timeout switch enables or greys out the four choice labels; outtime keeps its value
		// either way.
		screenouttimecontalimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (outtimeboolean == 1) {
					screenouttimecontalimage
							.setImageResource(!islargerscreen ? R.drawable.button_off
									: R.drawable.button_off_tab);
					outtimeboolean = 0;
					setTextDisable();
				} else {
					screenouttimecontalimage
							.setImageResource(!islargerscreen ? R.drawable.button_on
									: R.drawable.button_on_tab);
					outtimeboolean = 1;
					setTextEnable();
				}

			}
		});

		// Only the first four timeout labels are used. An outtime outside 0 to 3 leaves every
		// label without the green highlight.
		screentimetext1.setText(timeList[0]);
		screentimetext2.setText(timeList[1]);
		screentimetext3.setText(timeList[2]);
		screentimetext4.setText(timeList[3]);
		if (outtime == 0)
			setTextView1();
		else if (outtime == 1)
			setTextView2();
		else if (outtime == 2)
			setTextView3();
		else if (outtime == 3)
			setTextView4();
		// Each label records its own index in outtime. Disabled labels do not deliver clicks, so
		// the choice can change only while the timeout switch is on.
		screentimetext1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTextView1();
				outtime = 0;
			}
		});
		screentimetext2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTextView2();
				outtime = 1;
			}
		});
		screentimetext3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTextView3();
				outtime = 2;
			}
		});
		screentimetext4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTextView4();
				outtime = 3;
			}
		});
	}

	/**
	 * This method and the next three each give one timeout label the green background and the
	 * other three the grey one. Exactly one label is highlighted after any of them runs.
	 */
	public void setTextView1() {
		screentimetext1.setBackgroundResource(R.drawable.timeoutbtn_green);
		screentimetext2.setBackgroundResource(R.drawable.timeoutbtn_gry);
		screentimetext3.setBackgroundResource(R.drawable.timeoutbtn_gry);
		screentimetext4.setBackgroundResource(R.drawable.timeoutbtn_gry);
	}

	public void setTextView2() {
		screentimetext1.setBackgroundResource(R.drawable.timeoutbtn_gry);
		screentimetext2.setBackgroundResource(R.drawable.timeoutbtn_green);
		screentimetext3.setBackgroundResource(R.drawable.timeoutbtn_gry);
		screentimetext4.setBackgroundResource(R.drawable.timeoutbtn_gry);
	}

	public void setTextView3() {
		screentimetext1.setBackgroundResource(R.drawable.timeoutbtn_gry);
		screentimetext2.setBackgroundResource(R.drawable.timeoutbtn_gry);
		screentimetext3.setBackgroundResource(R.drawable.timeoutbtn_green);
		screentimetext4.setBackgroundResource(R.drawable.timeoutbtn_gry);
	}

	public void setTextView4() {
		screentimetext1.setBackgroundResource(R.drawable.timeoutbtn_gry);
		screentimetext2.setBackgroundResource(R.drawable.timeoutbtn_gry);
		screentimetext3.setBackgroundResource(R.drawable.timeoutbtn_gry);
		screentimetext4.setBackgroundResource(R.drawable.timeoutbtn_green);
	}

	/**
	 * Enabled labels and the "delay" caption are drawn in white; setTextDisable reverses both the
	 * enabled state and the colour.
	 */
	public void setTextEnable() {
		screentimetext1.setEnabled(true);
		screentimetext2.setEnabled(true);
		screentimetext3.setEnabled(true);
		screentimetext4.setEnabled(true);
		screentimetextdelay.setTextColor(Color.WHITE);
		screentimetext1.setTextColor(Color.WHITE);
		screentimetext2.setTextColor(Color.WHITE);
		screentimetext3.setTextColor(Color.WHITE);
		screentimetext4.setTextColor(Color.WHITE);
	}

	public void setTextDisable() {
		// An opaque grey used for all five texts while the timeout switch is off.
		screentimetextdelay.setTextColor(0xFF6B6B6B);
		screentimetext1.setTextColor(0xFF6B6B6B);
		screentimetext2.setTextColor(0xFF6B6B6B);
		screentimetext3.setTextColor(0xFF6B6B6B);
		screentimetext4.setTextColor(0xFF6B6B6B);
		screentimetext1.setEnabled(false);
		screentimetext2.setEnabled(false);
		screentimetext3.setEnabled(false);
		screentimetext4.setEnabled(false);
	}

	/**
	 * Builds the night dialog: an on/off switch and four wheels. hours and mins give the start
	 * time; hours1 and mins1 give the end time.
	 */
	public void ShowNigthControlDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dlg = builder.create();
		LayoutInflater factory = this.getLayoutInflater();
		View view = null;
		if (islargerscreen)
			view = factory.inflate(R.layout.nightcontrol_tab, null);
		else
			view = factory.inflate(R.layout.nightcontrol, null);
		dlg.show();
		dlg.getWindow().setContentView(view);
		nightcontrol_closeimage = (Button) dlg
				.findViewById(R.id.nightcontrol_closeimage);
		nightcontrol_closeimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					dlg.dismiss();
				} catch (Throwable t) {

				}
			}
		});

		nighttimecontrolimage = (ImageView) dlg
				.findViewById(R.id.nighttimecontrol_image);
		final WheelView hours = (WheelView) dlg.findViewById(R.id.hour);
		final WheelView mins = (WheelView) dlg.findViewById(R.id.mins);
		final WheelView hours1 = (WheelView) dlg.findViewById(R.id.hour1);
		final WheelView mins1 = (WheelView) dlg.findViewById(R.id.mins1);
		if (nighttimeboolean == 1)
			nighttimecontrolimage
					.setImageResource(!islargerscreen ? R.drawable.button_on
							: R.drawable.button_on_tab);
		else
			nighttimecontrolimage
					.setImageResource(!islargerscreen ? R.drawable.button_off
							: R.drawable.button_off_tab);

		// Flips nighttimeboolean between 1 and 0. Anything other than 1 is treated as off and
		// becomes 1 on the next click.
		nighttimecontrolimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (nighttimeboolean == 1) {
					nighttimecontrolimage
							.setImageResource(!islargerscreen ? R.drawable.button_off
									: R.drawable.button_off_tab);
					nighttimeboolean = 0;
				} else {
					nighttimecontrolimage
							.setImageResource(!islargerscreen ? R.drawable.button_on
									: R.drawable.button_on_tab);
					nighttimeboolean = 1;
				}

			}
		});

		sharedPreferences = getSharedPreferences(
				getPackageName(), Context.MODE_PRIVATE);
		// Hour wheels cover 0 to 23 and minute wheels 0 to 59, shown as two digits ("7" as "07").
		// Because both ranges start at 0, an item index equals the time value. The stored hours
		// and minutes can therefore be passed straight to setCurrentItem and read back with
		// getCurrentItem.
		hours.setAdapter(new NumericWheelAdapter(0, 23));
		hours.setCyclic(true);

		mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		mins.setCyclic(true);
		hours1.setAdapter(new NumericWheelAdapter(0, 23));
		hours1.setCyclic(true);

		mins1.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		mins1.setCyclic(true);

		hours.setCurrentItem(starthour);
		mins.setCurrentItem(startmin);
		hours1.setCurrentItem(endhour);
		mins1.setCurrentItem(endmin);

		// One listener is shared by all four wheels. Whichever wheel stops, all four times are
		// read again, so the four fields always match the wheels together.
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				starthour = hours.getCurrentItem();
				startmin = mins.getCurrentItem();
				endhour = hours1.getCurrentItem();
				endmin = mins1.getCurrentItem();

			}
		};

		hours.addScrollingListener(scrollListener);
		mins.addScrollingListener(scrollListener);
		hours1.addScrollingListener(scrollListener);
		mins1.addScrollingListener(scrollListener);

	}

	/**
	 * Must run after getItems, since the edit path looks titles up in ArrayTitle. With custom 4,
	 * the row titled by customizedmode supplies the starting values for a new mode and the name
	 * field stays as laid out. Otherwise custom must be a valid index into ArrayTitle, and that
	 * row's title is shown for editing.
	 */
	public void iniData() {

		getItems();
		if (custom == 4) {
			cursor = dataBaseModeItem.getDatabaseCursor(CustomActivity.this,
					"select * from modetable where title='"
							+ getResources().getString(R.string.customizedmode)
							+ "'");

		} else {
			modename = excuteMode.getNewModeName();
			cursor = dataBaseModeItem.getDatabaseCursor(CustomActivity.this,
					"select * from modetable where title='"
							+ ArrayTitle.get(custom) + "'");
			editText.setText(ArrayTitle.get(custom));
		}
		if (cursor != null) {

			// Columns 3 through 19 map in order to the seventeen setting fields. The same order is
			// used for the arguments of addSingleRecord and updateSingleRecord.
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
			nighttimeboolean = cursor.getInt(14);
			nighttime = cursor.getInt(15);
			starthour = cursor.getInt(16);
			startmin = cursor.getInt(17);
			endhour = cursor.getInt(18);
			endmin = cursor.getInt(19);
			// The cursor is closed first, then the database handle held by dataBaseModeItem.
			cursor.close();
			dataBaseModeItem.close(CustomActivity.this);

		}

	}

	/**
	 * Refills ArrayTitle from column 1 of every row, in query order. If the query returns null,
	 * the previous list is kept unchanged. An empty table leaves the list empty.
	 */
	public void getItems() {
		cursor = dataBaseModeItem.getDatabaseCursor(this,
				"select * from modetable");
		if (cursor != null) {
			ArrayTitle.clear();
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					ArrayTitle.add(cursor.getString(1));
					cursor.moveToNext();

				}
			}
			cursor.close();
			dataBaseModeItem.close(CustomActivity.this);

		}
	}

	/**
	 * Wires OK and Cancel. OK checks the typed name: an empty name shows notempt, and a name
	 * containing "/" or an apostrophe shows sorry. Otherwise it adds a new record when custom is
	 * 4, or updates the existing row found by its old title. Each successful write ends the
	 * activity.
	 */
	public void saveData() {
		okBtn = (Button) findViewById(R.id.custom_ok);
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (custom == 4) {
					String add_name = editText.getText().toString();

					// Both tests are true only for the empty string, so a name made only of spaces
					// passes.
					if (add_name.equalsIgnoreCase("")
							&& TextUtils.isEmpty(add_name)) {
						Toast.makeText(CustomActivity.this,
								R.string.notempt, Toast.LENGTH_SHORT)
								.show();
					} else if (add_name.contains("/")
							|| add_name.contains("'")) {
						Toast.makeText(CustomActivity.this,
								R.string.sorry, Toast.LENGTH_SHORT)
								.show();
					} else {
						// validate returns true only when no row already has this title; a taken
						// name shows modehasexist and the activity stays open.
						if (validate(CustomActivity.this, add_name)
								&& !add_name.equalsIgnoreCase("")) {
							// The database is opened before the insert and closed right after it,
							// matching the open and close pairing used by the queries.
							dataBaseModeItem
									.getDatabase(CustomActivity.this);
							dataBaseModeItem
									.addSingleRecord(
											CustomActivity.this,
											editText.getText().toString(),
											getResources()
													.getString(
															R.string.customsummary),
											wifiboolean,
											blueboolean,
											airboolean,
											syncboolean,
											mobliboolean,
											brightboolean,
											bright,
											outtimeboolean,
											outtime,
											lowbattery,
											lockboolean,
											nighttimeboolean,
											nighttime, starthour, startmin,
											endhour, endmin);
							dataBaseModeItem
									.close(CustomActivity.this);
							CustomActivity.this.finish();
						} else {
							Toast.makeText(CustomActivity.this,
									R.string.modehasexist,
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					String add_name = editText.getText().toString();
					if (add_name.equalsIgnoreCase("")
							&& TextUtils.isEmpty(add_name)) {
						Toast.makeText(CustomActivity.this,
								R.string.notempt, Toast.LENGTH_SHORT)
								.show();
					} else if (add_name.contains("/")
							|| add_name.contains("'")) {
						Toast.makeText(CustomActivity.this,
								R.string.sorry, Toast.LENGTH_SHORT)
								.show();
					} else {
						dataBaseModeItem.getDatabase(CustomActivity.this);
						// The row is found by its old title, ArrayTitle.get(custom), and renamed
						// to the typed text along with the new settings.
						dataBaseModeItem
								.updateSingleRecord(
										CustomActivity.this,
										ArrayTitle.get(custom),
										editText.getText().toString(),
										getResources().getString(
												R.string.customsummary),
										wifiboolean,
										blueboolean,
										airboolean,
										syncboolean,
										mobliboolean,
										brightboolean,
										bright,
										outtimeboolean,
										outtime,
										lowbattery,
										lockboolean,
										nighttimeboolean,
										nighttime,
										starthour,
										startmin,
										endhour,
										endmin);
						// The new name is also stored under "modename" in preferences. commit
						// writes it synchronously before the activity finishes.
						sharedPreferences
								.edit()
								.putString("modename",
										editText.getText().toString())
								.commit();

						dataBaseModeItem.close(CustomActivity.this);
						CustomActivity.this.finish();

					}
				}
				CustomActivity.this.setResult(0);

			}
		});
		cancelBtn = (Button) findViewById(R.id.custom_cancel);
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves without writing the fields. Brightness already written to the system by
				// the seek bar stays in effect.
				CustomActivity.this.finish();

			}
		});
	}

	/**
	 * Returns true only when a query for this exact title finds no row. A null cursor returns
	 * false, which the OK handler reports as an existing mode. The context is used only to close
	 * the database.
	 */
	public boolean validate(Context context, String name) {
		boolean valid = false;
		Cursor cursor = dataBaseModeItem
				.getDatabaseCursor(this, "select * from modetable where title='"
						+ name + "'");
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.getCount() > 0)
				valid = false;
			else
				valid = true;
			cursor.close();
			dataBaseModeItem.close(context);

		}
		return valid;
	}

	/**
	 * Shows arrayList as a single-choice list with a mark on the entry at index lowbattery.
	 * Tapping a row stores its position in lowbattery and redraws the list, so the mark moves to
	 * that row.
	 */
	public void ShowLowBatControlDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dlg = builder.create();
		LayoutInflater factory = this.getLayoutInflater();
		View view = null;
		if (islargerscreen)
			view = factory.inflate(R.layout.lowbatterycontrol_tab, null);
		else
			view = factory.inflate(R.layout.lowbatterycontrol, null);
		dlg.show();
		dlg.getWindow().setContentView(view);
		lowbatterycontrol_closeimage = (Button) dlg
				.findViewById(R.id.lowbatterycontrol_closeimage);
		lowbatterycontrol_closeimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					dlg.dismiss();
				} catch (Throwable t) {

				}
			}
		});

		final ListView listview = (ListView) dlg
				.findViewById(R.id.lowbatterycontrollistview);
		// A new adapter is created on each opening and kept in the field, so the click handler
		// refreshes the list that is currently shown.
		itemView = new ItemView(this);
		listview.setAdapter(itemView);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				lowbattery = position;
				itemView.updataAdapter();
			}
		});
	}

	ItemView itemView;

	/**
	 * Rows come from arrayList, and the selected row is the one equal to lowbattery. getItem and
	 * getItemId both return the position itself.
	 */
	class ItemView extends BaseAdapter {

		private Context context;
		public int position;

		public ItemView(Context context) {
			this.context = context;			
		}

		@Override
		public int getCount() {
			return arrayList.length;
		}

		@Override
		public Object getItem(int position) {
			this.position = position;
			return this.position;
		}

		public void updataAdapter() {
			notifyDataSetChanged();
		}

		@Override
		public long getItemId(int position) {
			this.position = position;
			return this.position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row view is inflated on every call instead of reusing convertView. Only the
			// selected row sets its image, so every other row keeps the unmarked layout default.
			this.position = position;
			View view;
			if (islargerscreen)
				view = layoutInflater.inflate(R.layout.alert_single_tab, null);
			else
				view = layoutInflater.inflate(R.layout.alert_single, null);

			TextView textView = (TextView) view
					.findViewById(R.id.alert_single_text);
			textView.setText(arrayList[position]);
			ImageView imageview = (ImageView) view
					.findViewById(R.id.alert_single_image);
			if (position == lowbattery) {
				imageview
						.setImageResource(!islargerscreen ? R.drawable.selectoption
								: R.drawable.selectoption_tab);
			}
			return view;
		}

	}

	/**
	 * Serves groupData titles as groups and childData summaries as children. Positions double as
	 * ids, since neither list changes after ExpandList.
	 */
	class ExAdapter extends BaseExpandableListAdapter {
		CustomActivity activity;

		public ExAdapter(CustomActivity activity) {
			this.activity = activity;

		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Reuses a recycled view when one is given. Its text, images and click handler are all
			// reset below for the current group.
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				if (islargerscreen)
					view = inflater.inflate(R.layout.member_listview_tab, null);
				else
					view = inflater.inflate(R.layout.member_listview, null);
			}
			TextView title = (TextView) view.findViewById(R.id.content_001);
			title.setText(getGroup(groupPosition).toString());
			final ImageView sanimage = (ImageView) view
					.findViewById(R.id.sanjiaomode_image);
			final ImageView image = (ImageView) view.findViewById(R.id.tubiao);
			// The handler is replaced on every bind, so a recycled view always acts for the group
			// it now shows. Groups 0, 1, 2 and 4 open their dialog, while group 3 flips
			// lockboolean and its switch image right away.
			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (groupPosition) {
					case 0:
						ShowNetControlDialog();
						break;
					case 1:
						ShowScrrenControlDialog();
						break;
					case 2:
						ShowLowBatControlDialog();
						break;
					case 3:
						if (lockboolean == 1) {
							image
									.setImageResource(!islargerscreen ? R.drawable.button_off
											: R.drawable.button_off_tab);
							lockboolean = 0;

						} else {
							image
									.setImageResource(!islargerscreen ? R.drawable.button_on
											: R.drawable.button_on_tab);
							lockboolean = 1;

						}

						break;
					case 4:
						ShowNigthControlDialog();
						break;
					}
				}

			});
			// The expanded and collapsed branches differ only in the arrow colour. Group 3 shows
			// its switch state, and every other group shows the settings icon.
			if (isExpanded) {
				sanimage
						.setImageResource(!islargerscreen ? R.drawable.sanjiao_green
								: R.drawable.sanjiao_green_tab);
				if (groupPosition == 3) {
					if (lockboolean == 1) {

						image
								.setImageResource(!islargerscreen ? R.drawable.button_on
										: R.drawable.button_on_tab);
					} else {

						image
								.setImageResource(!islargerscreen ? R.drawable.button_off
										: R.drawable.button_off_tab);

					}
				} else {
					image
							.setImageResource(!islargerscreen ? R.drawable.modeconfig_gry
									: R.drawable.modeconfig_gry_tab);
				}

			} else {
				sanimage
						.setImageResource(!islargerscreen ? R.drawable.sanjiao_gry
								: R.drawable.sanjiao_gry_tab);
				if (groupPosition == 3) {
					if (lockboolean == 1) {

						image
								.setImageResource(!islargerscreen ? R.drawable.button_on
										: R.drawable.button_on_tab);
					} else {

						image
								.setImageResource(!islargerscreen ? R.drawable.button_off
										: R.drawable.button_off_tab);

					}
				} else {
					image
							.setImageResource(!islargerscreen ? R.drawable.modeconfig_gry
									: R.drawable.modeconfig_gry_tab);
				}
			}
			return view;
		}

		@Override
		public long getGroupId(int groupPosition) {

			return groupPosition;
		}

		@Override
		public Object getGroup(int groupPosition) {
			// The group object is its title string, which getGroupView puts in the title text.
			return groupData.get(groupPosition).get(TITLE).toString();
		}

		@Override
		public int getGroupCount() {
			return groupData.size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Each group has exactly one child, holding its summary text under SUMARY.
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				if (islargerscreen)
					view = inflater.inflate(R.layout.member_childitem_tab, null);
				else
					view = inflater.inflate(R.layout.member_childitem, null);
			}
			TextView title = (TextView) view.findViewById(R.id.child_text);
			title
					.setText(childData.get(groupPosition).get(childPosition).get(
							SUMARY).toString());
			return view;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;

		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childData.get(groupPosition).get(childPosition).get(SUMARY)
					.toString();

		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childData.get(groupPosition).size();
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions, and stable because groupData and childData are fixed after
			// ExpandList.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
}
