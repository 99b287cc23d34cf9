/*
 * Shows a dialog-style list of options from the backgrounddate array, with a check image on the
 * selected one. Tapping a row stores its index under "background" and redraws the list so that the
 * check moves; the button closes the screen. Layouts for tablets or phones are picked by
 * BasicDisplay's screen-size test.
 */
package lanbetra.batterybooster.full;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import util.ui.BaseTrackActivity;

public class AlertDialogActivity extends BaseTrackActivity {
	SharedPreferences sharedPreferences;
	ItemView itemView;
	String arrayList[];
	LayoutInflater layoutInflater;
	boolean islargerscreen;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		BasicDisplay basicDisplay=new BasicDisplay(this);
		// The BasicDisplay constructor has already applied the orientation; this call only changes
		// something if the requested orientation differs.
		basicDisplay.setRequestedOrientation();
		islargerscreen=basicDisplay.isXLargerScreen();
		if(islargerscreen)
		setContentView(R.layout.alert_tab);
		else
		setContentView(R.layout.alert);
		layoutInflater = LayoutInflater.from(this);
		arrayList = this.getResources().getStringArray(R.array.backgrounddate);	
		sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		iniViews();
	}

	public void iniViews() {
		((TextView) findViewById(R.id.alertitle_text))
		.setText(R.string.autoselect);
		ListView listview = (ListView) findViewById(R.id.alertlistview);
		itemView = new ItemView(this);
		listview.setAdapter(itemView);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// commit writes the index synchronously, so getView reads the new value during the
				// redraw that follows.
				sharedPreferences.edit().putInt("background", position).commit();
				itemView.updataAdapter();
			}
		});
		Button button = (Button) findViewById(R.id.alertdialog_btn);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * Adapter over arrayList; item and id are both the row index, and the position field only
	 * holds the last index asked for.
	 */
	class ItemView extends BaseAdapter {
		public int position;
		private Context context;

		public ItemView(Context context) {
			super();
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
			this.notifyDataSetChanged();
		}

		@Override
		public long getItemId(int position) {
			this.position = position;
			return this.position;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			// A fresh row is inflated on every call, and arg1 is not reused.
			this.position = position;
			final View view;
			if(islargerscreen)
			view= layoutInflater.inflate(R.layout.alert_single_tab, null);
			else
		    view= layoutInflater.inflate(R.layout.alert_single, null);	
			TextView textView = (TextView) view
					.findViewById(R.id.alert_single_text);
			textView.setText(arrayList[position]);
			ImageView imageview = (ImageView) view
					.findViewById(R.id.alert_single_image);
			// Only the row equal to the stored index gets the selected image; with nothing stored,
			// that is the first row.
			int pos = sharedPreferences.getInt("background", 0);
			if (position == pos)
				imageview.setImageResource(islargerscreen?R.drawable.selectoption_tab:R.drawable.selectoption);
			return view;
		}
	}

}
