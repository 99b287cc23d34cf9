/*
 * Lets the user pick a power mode from a list of titles taken from column 1 of each row in
 * modetable, minus the customized-mode title. The picked index is kept in the "modeselect"
 * preference. The click handler and the adapter both read that preference to decide which row gets
 * the selection mark. Picking a different mode hands the stored index to ExcuteMode, arms or
 * cancels the start and end alarms, and closes the screen after a short progress dialog. Tapping
 * the current mode only refreshes the list.
 */
package lanbetra.batterybooster.full;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import util.ui.BaseTrackActivity;

public class SwitchMode extends BaseTrackActivity {
	SharedPreferences sharedPreferences;
	BatteryMethod method = new BatteryMethod(this);
	ItemView itemView;
	LayoutInflater layoutInflater;
	ExcuteMode eMode;
	ProgressDialog progressDialog;
	Alarm alarm;
	DataBaseModeItem dataBaseModeItem;
	Cursor cursor = null;
	ArrayList<String> ArrayTitle = new ArrayList<String>();
	boolean islargerscreen;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BasicDisplay basicDisplay = new BasicDisplay(this);
		basicDisplay.setRequestedOrientation();
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		sharedPreferences = getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);
		// Read only here, so the screen and row layouts stay fixed for the life of this activity.
		islargerscreen = sharedPreferences.getBoolean("islargerscreen", false);
		if (islargerscreen)
			setContentView(R.layout.switchmode_tab);
		else
			setContentView(R.layout.switchmode);
		eMode = new ExcuteMode(this);
		alarm = new Alarm(this);
		dataBaseModeItem = new DataBaseModeItem();
		cursor = dataBaseModeItem.getDatabaseCursor(this,
				"select * from modetable");
		if (cursor != null) {
			// Titles load only when the cursor is non-null; otherwise the list stays empty and
			// shows no rows.
			ArrayTitle.clear();
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					ArrayTitle.add(cursor.getString(1));
					cursor.moveToNext();
				}

			}

			// remove(Object) drops only the first matching title and does nothing when none
			// matches.
			ArrayTitle.remove(getResources().getString(R.string.customizedmode));

			cursor.close();
			dataBaseModeItem.sqliteDatabase.close();

		}
		ListView listview = (ListView) findViewById(R.id.switchmode_listview);
		itemView = new ItemView(this);
		listview.setAdapter(itemView);
		layoutInflater = LayoutInflater.from(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// isselect ends true when the tapped row already holds the stored mode; then no
				// mode runs and the screen stays open.
				boolean isselect=true;
				// positions after 3 are stored shifted by one
				if ((position > 3 ? position + 1 : position) == sharedPreferences.getInt("modeselect", 0)) {
					isselect=true;
				} else {
					isselect=false;
				}
				// Example: tapping row 5 stores 6 and tapping row 2 stores 2; getView maps stored
				// 6 back to row 5.
				if(position>3){
					sharedPreferences.edit().putInt("modeselect", position+1).commit();
				}
				else{
					sharedPreferences.edit().putInt("modeselect", position).commit();
				}
				if (!isselect) {

					eMode.getModeName();
					eMode.excuteMode(sharedPreferences.getInt("modeselect", 0));
					// Only stored mode 1 keeps the scheduled alarms; any other mode cancels both.
					if (sharedPreferences.getInt("modeselect", 0) == 1) {

						alarm.regeistEndAlarm();
						alarm.regeistStartAlarm();
					} else {
						alarm.cancelEndAlarm();
						alarm.cancelStartAlarm();
					}
					progressDialog = ProgressDialog
							.show(
									SwitchMode.this,
									null,
									getResources().getString(
											R.string.switchmodeing), false,
									false);
					// The dialog stays up for 3 seconds, then the screen closes.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							// Any exception from dismiss is swallowed so that finish still runs.
							try {
								progressDialog.dismiss();

							} catch (Exception e) {

							}
							finish();
						}

					}, 3000);
				}
				// Result code 2 is set on every tap, even on the already selected mode.
				setResult(2);
				itemView.updataAdapter();
			}

		});
		ImageView cancel = (ImageView) findViewById(R.id.switchmode_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Row count follows ArrayTitle, and the mark is recomputed from the preference at each bind,
	 * so the notifyDataSetChanged call after a tap moves the mark.
	 */
	class ItemView extends BaseAdapter {
		private Context context;
		public int position;

		public ItemView(Context context) {
			this.context = context;
		}

		public int getCount() {
			return ArrayTitle.size();
		}

		public Object getItem(int position) {
			this.position = position;
			return position;
		}

		public void updataAdapter() {
			this.notifyDataSetChanged();
		}

		public long getItemId(int position) {
			this.position = position;
			return position;
		}

		/**
		 * Each call inflates a fresh row and ignores the recycled view, so a mark set on one row
		 * cannot carry over to another.
		 */
		public View getView(int position, View arg1, ViewGroup arg2) {
			this.position = position;
			View view;
			if (islargerscreen)
				view = layoutInflater.inflate(R.layout.alert_single_tab, null);
			else
				view = layoutInflater.inflate(R.layout.alert_single, null);
			TextView textView = (TextView) view
					.findViewById(R.id.alert_single_text);
			textView.setText(ArrayTitle.get(position));
			ImageView imageview = (ImageView) view
					.findViewById(R.id.alert_single_image);
			int pos =sharedPreferences.getInt("modeselect", 0);
			// Stored values above 3 map to the row one lower, so stored 4 marks row 3, the same
			// row a stored 3 marks.
			if(pos>3){
				if (position == pos-1){ 
					imageview.setImageResource(islargerscreen?R.drawable.selectoption_tab:R.drawable.selectoption);
				     }
			}
			else{
				if (position == pos){ 
					imageview.setImageResource(islargerscreen?R.drawable.selectoption_tab:R.drawable.selectoption);
				     }	
			}
			return view;
		}

	}
}
