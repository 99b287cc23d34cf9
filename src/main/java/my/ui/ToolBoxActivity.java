/*
 * Configures a five-slot toolbox widget: each slot holds an index into the tool list in
 * _toolBoxId, and a gallery picks the tool for the slot last tapped. onCreate reads the widget id,
 * loads the tools, restores slot choices, builds the slot views and the gallery, then draws each
 * slot. The confirm button, when a registration flag is set, returns the widget id to the host,
 * saves choices to preferences, pushes RemoteViews, writes the slots to DBHelper3, and 300 ms
 * later redraws every widget listed there. restoreView must run before any gallery callback or
 * save, because it fills nameId.
 */
package my.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import lanbetra.batterybooster.full.R;

import my.db.AppPreference;
import my.db.DBHelper3;
import my.widget.WidgetTool;
import my.widget.WidgetView;

import util.ui.BaseTrackActivity;

public class ToolBoxActivity extends BaseTrackActivity implements
		View.OnClickListener {

	/**
	 * Name of the private preferences file read in onClick for the registration flag.
	 */
	private final static String ob = "ob_SharedPreferences";
	private int _appWidgetId;
	/**
	 * Tool index chosen for each of the five slots, read and written by the gallery listener,
	 * onClick, the database save and the preference save.
	 */
	public int[] _toolBoxId = new int[5];
	public int[] _locationId = new int[5];
	private WidgetTool[] _tools;
	private RemoteViews _toolBoxWidget;
	private AppWidgetManager _widgetManager;
	private WidgetView[] _toolBoxView;
	private TextView _button;

	private Gallery gallery;
	private WidgetAdapter adpter;
	TextView uninstall_text;
	LinearLayout[] widget_box_activity_ll=new LinearLayout[5];
	LinearLayout widget_box_activity_ll_1;
	LinearLayout widget_box_activity_ll_2;
	LinearLayout widget_box_activity_ll_3;
	LinearLayout widget_box_activity_ll_4;
	LinearLayout widget_box_activity_ll_5;
	String packName;
	String appName;
	private LinearLayout wiget_titlebar_ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widget_box_activity);

		initWidget();
		// The tool list must exist before restorePreference, which compares stored values against
		// its length.
		_tools = WidgetTool.getList(this);

		// restorePreference fills _toolBoxId before initView reads slot 0 for the gallery start,
		// and restoreView draws the slots once the slot views exist.
		restorePreference();
		initView();
		restoreView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initWidget() {
		// Without the extra the id becomes INVALID_APPWIDGET_ID, which requestResult checks.
		_appWidgetId = getIntent().getIntExtra(
				AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);

		_widgetManager = AppWidgetManager.getInstance(this);

		_toolBoxWidget = new RemoteViews(getPackageName(),
				R.layout.appwidget_toolbox);

	}

	int[] nameId;

	private void initView() {

		uninstall_text=(TextView) findViewById(R.id.widget_tv);

		uninstall_text.setOnClickListener(this);
		widget_box_activity_ll_1 = (LinearLayout) findViewById(R.id.widget_box_activity_ll_1);
		widget_box_activity_ll_2 = (LinearLayout) findViewById(R.id.widget_box_activity_ll_2);
		widget_box_activity_ll_3 = (LinearLayout) findViewById(R.id.widget_box_activity_ll_3);
		widget_box_activity_ll_4 = (LinearLayout) findViewById(R.id.widget_box_activity_ll_4);
		widget_box_activity_ll_5 = (LinearLayout) findViewById(R.id.widget_box_activity_ll_5);

		widget_box_activity_ll=new LinearLayout[]{widget_box_activity_ll_1,
				widget_box_activity_ll_2,widget_box_activity_ll_3,widget_box_activity_ll_4,
				widget_box_activity_ll_5};
		_toolBoxView = new WidgetView[] {
				new WidgetView(this, R.id.widget_box_widget_1,
						R.id.widget_box_activity_name_1,
						R.id.widget_box_activity_image_1),
				new WidgetView(this, R.id.widget_box_widget_2,
						R.id.widget_box_activity_name_2,
						R.id.widget_box_activity_image_2),
				new WidgetView(this, R.id.widget_box_widget_3,
						R.id.widget_box_activity_name_3,
						R.id.widget_box_activity_image_3),
				new WidgetView(this, R.id.widget_box_widget_4,
						R.id.widget_box_activity_name_4,
						R.id.widget_box_activity_image_4),
				new WidgetView(this, R.id.widget_box_widget_5,
						R.id.widget_box_activity_name_5,
						R.id.widget_box_activity_image_5) };

		for (int i = 0; i < 5; i++) {
			_toolBoxView[i]._imageView.setOnClickListener(this);
		}

		_button = (TextView) findViewById(R.id.button);
		_button.setOnClickListener(this);

		// Parallel to _toolBoxView: entry i is the image view id of slot i.
		_locationId = new int[] { R.id.widget_box_activity_image_1,
				R.id.widget_box_activity_image_2,
				R.id.widget_box_activity_image_3,
				R.id.widget_box_activity_image_4,
				R.id.widget_box_activity_image_5 };

		gallery = (Gallery) findViewById(R.id.gallery);

		adpter = new WidgetAdapter(this, _tools);
		gallery.setAdapter(adpter);

		// 设置默认选中的项
		adpter.setBackground((_toolBoxId[0]) % _tools.length);
		// Starting at a large multiple of the list length lets the gallery scroll both ways while
		// position % length still gives the tool; with 10 tools and slot 0 on tool 3 this is
		// 1500003, and 1500003 % 10 = 3.
		gallery.setSelection((_toolBoxId[0]) % _tools.length
				+ _tools.length * 150000);
		setLinBackground(0);
		// Only report selection changes once a fling has settled
		gallery.setCallbackDuringFling(false);
		// 添加到这里的监听
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onNothingSelected(AdapterView<?> arg0) {

			}

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The chosen tool goes to the slot last tapped, which is slot 0 until another slot
				// is tapped.
				ConfigGallery(select, position % _tools.length);
				// 刷新我的位置背景
				adpter.setBackground(position % _tools.length);

			}
		});

	
	}


	/**
	 * Stores the tool index for a slot and redraws that slot's preview; nameId must already be set
	 * by restoreView.
	 */
	public void ConfigGallery(int position, int index) {
		_toolBoxId[position] = index;
		changeActivityView(_toolBoxView[position], nameId[position], index,
				_locationId[position], position);
	}
	 
	/**
	 * Highlights the row whose index equals position and clears all others; a position outside 0–4
	 * clears every row.
	 */
	public void setLinBackground(int position){
		for(int i=0;i<widget_box_activity_ll.length;i++){
			if(position==i){
				widget_box_activity_ll[i].setBackgroundResource(R.drawable.switch_bg_focused_holo_dark);
			}else{
				widget_box_activity_ll[i].setBackgroundColor(0);
			}
		}
	}
	/**
	 * Slot index, 0 to 4, that gallery selections currently write to.
	 */
	private int select;

	public void onClick(View v) {

		// Each slot branch makes that slot the target, moves the gallery to the slot's current
		// tool in the same far range used at startup, and highlights it in both the gallery and
		// the slot rows.
		if (v == _toolBoxView[0]._imageView) {
			select = 0;
			gallery.setSelection(_tools.length * 150000 + _toolBoxId[0]
					% _tools.length);
			adpter.setBackground(_toolBoxId[0] % _tools.length);

			setLinBackground(0);
		} else if (v == _toolBoxView[1]._imageView) {
			select = 1;
			gallery.setSelection(_tools.length * 150000 + _toolBoxId[1]
					% _tools.length);
			adpter.setBackground(_toolBoxId[1] % _tools.length);

			setLinBackground(1);
		} else if (v == _toolBoxView[2]._imageView) {
			select = 2;
			gallery.setSelection(_tools.length * 150000 + _toolBoxId[2]
					% _tools.length);
			adpter.setBackground(_toolBoxId[2] % _tools.length);

			setLinBackground(2);
		} else if (v == _toolBoxView[3]._imageView) {
			select = 3;
			gallery.setSelection(_tools.length * 150000 + _toolBoxId[3]
					% _tools.length);
			adpter.setBackground(_toolBoxId[3] % _tools.length);

			setLinBackground(3);
		} else if (v == _toolBoxView[4]._imageView) {
			select = 4;
			gallery.setSelection(_tools.length * 150000 + _toolBoxId[4]
					% _tools.length);
			adpter.setBackground(_toolBoxId[4] % _tools.length);

			setLinBackground(4);
		}else if (v == _button) {
			SharedPreferences sp = this.getSharedPreferences(ob, MODE_PRIVATE);
            // The flag "isMarketRegister" falls back to "isRegister" in the package-named file,
            // then to false; when it is false the screen closes without saving anything.
            boolean market_register = sp.getBoolean("isMarketRegister", 
            		this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("isRegister", false));
			if(!market_register)
				finish();
			else{
				// updateWidget runs first, but its delayed redraw reads box ids from the database
				// 300 ms later, after updateDB3 has stored this widget's rows.
				updateWidget();
				updateDB3();
			}
			
		}else if (v==wiget_titlebar_ll){
			finish();
		}

	}

	/**
	 * True when the database holds at least one row for the id; any exception counts as no widget.
	 * It opens and closes its own helper.
	 */
	private boolean existWidget(int appWidgetId) {
		Cursor cursor = null;
		DBHelper3 dbHelper3 = new DBHelper3(this);
		try {
			cursor = dbHelper3.selectBoxId(appWidgetId);
			int count = 0;
			if(cursor != null)
				count = cursor.getCount();
			return (count > 0) ? true : false;
		} catch (Exception e) {
			return false;
		} finally {
			if(cursor != null)
				cursor.close();
			dbHelper3.close();
		}
	}
	
	/**
	 * The first save inserts rows for slots 0–4, and later saves rename them in place, so each
	 * widget keeps exactly five rows.
	 */
	private void updateDB3() {
		DBHelper3 dbHelper3 = new DBHelper3(this);
		dbHelper3.open();
		if(!existWidget(_appWidgetId)) {
			for (int i = 0; i < 5; i++)
				dbHelper3.insert(_appWidgetId, i, _tools[_toolBoxId[i]]._toolName);
		}
		else {
			for (int i = 0; i < 5; i++)
				dbHelper3.update(_appWidgetId, i, _tools[_toolBoxId[i]]._toolName);
		}
		dbHelper3.close();
	}

	private void changeActivityView(WidgetView toolBoxView, int nameId,
			int index, int location, int toolId) {
		toolBoxView.changeText(_tools[index]._toolName);
		toolBoxView.changeImage(_tools[index]._imageOnId);
		toolBoxView.changeAction(_tools[index]._actionId);
		toolBoxView.changeLocation(location);
	}

	/**
	 * Sets the slot label and image on the widget layout and makes a tap on the slot send the
	 * tool's broadcast; the image resource comes from the WidgetView that changeActivityView
	 * filled.
	 */
	private void changeWidgetView(WidgetView toolBoxView, int nameId,
			int index, int location, int toolId) {
		_toolBoxWidget
				.setTextViewText(nameId, _tools[index]._toolName);

		_toolBoxWidget.setImageViewResource(toolBoxView._id,
				toolBoxView._imageId);

		_toolBoxWidget.setOnClickPendingIntent(toolBoxView._id, ToolBoxWidget
                .getPendingBroadcast(this, _tools[index]._actionId));
	}

	/**
	 * Returning RESULT_OK with the widget id tells the host that configuration finished.
	 */
	private void requestResult() {
		if (_appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}

		Intent mIntent = new Intent();
		mIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, _appWidgetId);
		setResult(RESULT_OK, mIntent);
		finish();
	}

	/**
	 * Saves to preferences, applies all five slots to one RemoteViews and pushes it to this
	 * widget, then schedules a redraw of every stored widget.
	 */
	private void updateWidget() {
		requestResult();
		savePreference();
		for (int i = 0; i < 5; i++) {
			int index = _toolBoxId[i];
			changeWidgetView(_toolBoxView[i], nameId[i], index,
					_locationId[i], i);

		}
		
		_widgetManager.updateAppWidget(_appWidgetId, _toolBoxWidget);
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() { 
				updateWidget(ToolBoxActivity.this, getWidgetIds(ToolBoxActivity.this));
			}
		}, 300);
	}

	/**
	 * Returns one id per distinct box in the database; if the cursor ends early the remaining
	 * entries stay 0, and an exception before the array is created gives null.
	 */
	public int[] getWidgetIds(Context context) {
		Cursor cursor = null;
		DBHelper3 db = null;
		int[] widgetIds = null;
		try {
			db = new DBHelper3(context);
			cursor = db.selectBoxIds();
			if(cursor != null) {
				int count = cursor.getCount();
				widgetIds = new int[count];
				for(int i = 0; i < count; ++i) {
					if(cursor.moveToNext())
						widgetIds[i] = cursor.getInt(0);
					else
						break;
				}
			}
		} catch (Exception e) {
			return widgetIds;
		} finally {
			if (null != cursor)
				cursor.close();
			if(db != null)
				db.close();
		}
		return widgetIds;
	}
	
	public void updateWidget(Context context, int[] widgetIds) {
		ToolBoxWidget toolBoxWidget = new ToolBoxWidget();
		// A null array updates nothing.
		for(int i = 0; widgetIds != null && i < widgetIds.length; ++i)
			toolBoxWidget.updateWidget(context, widgetIds[i]);
	}
	
	/**
	 * A widget with no database rows gets tools 0–4 in slot order; otherwise each slot reads its
	 * saved preference, where a missing key gives 0 and a value at or past the list length becomes
	 * 1.
	 */
	private void restorePreference() {
		if (!existWidget(_appWidgetId)) {
			for (int i = 0; i < 5; i++) {
				_toolBoxId[i] = i;
			}
		} else {
			for (int i = 0; i < 5; i++) {
				int value = AppPreference.getInstance(this).getValue(_appWidgetId, i);
				if (value >= _tools.length)
					value = 1;
				_toolBoxId[i] = value;
			}

		}
	}

	/**
	 * Writes each slot's tool index under a key made of the widget id and slot number.
	 */
	private void savePreference() {
		for (int i = 0; i < 5; i++) {
			int value = _toolBoxId[i];
			AppPreference.getInstance(this).putKey(_appWidgetId, i, value);
		}
	}

	private void restoreView() {
		// Text view ids of the five slot labels in the widget layout, read later by ConfigGallery
		// and updateWidget.
		nameId = new int[] {
				R.id.widget_box_name_1,
				R.id.widget_box_name_2,
				R.id.widget_box_name_3,
				R.id.widget_box_name_4,
				R.id.widget_box_name_5 };

		for (int i = 0; i < 5; i++) {
			int index = _toolBoxId[i];
			changeActivityView(_toolBoxView[i], nameId[i], index,
					_locationId[i], i);
		}
	}

	/**
	 * Returns a pending intent that opens this activity for the given widget.
	 */
	private PendingIntent getPendingActivity(Context context,
			int appWidgetId) {
		Intent active = new Intent(context, ToolBoxActivity.class);
		active.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		active.putExtra("ID", appWidgetId);
		// The data Uri carries the widget id, so intents for different widgets do not compare
		// equal and each widget gets its own PendingIntent instead of sharing one that
		// FLAG_UPDATE_CURRENT would overwrite.
		active.setData(Uri.withAppendedPath(Uri.parse("my_widget_scheme://widget/id/"), String.valueOf(appWidgetId)));
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				active, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}
	 
}
