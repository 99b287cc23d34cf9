/*
 * Drives a home-screen widget with five configurable slots, each showing one tool from
 * WidgetTool.getList. updateWidget reads the tool index for each slot from AppPreference. It asks
 * getToolState for the live state of that tool and picks the slot's name, color and icon from that
 * state. Each slot's click sends a broadcast whose action is the tool's action string. onReceive
 * takes those broadcasts, toggles the matching setting or opens an activity, and for some actions
 * redraws every widget id listed by DBHelper3. onDeleted clears the DBHelper3 row and the five
 * preference keys of each removed widget.
 */
package my.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import lanbetra.batterybooster.full.BatteryMethod;
import lanbetra.batterybooster.full.BrightnessActivity;
import lanbetra.batterybooster.full.MainActivity;
import lanbetra.batterybooster.full.OutTimeActivity;
import lanbetra.batterybooster.full.ProcessActivity;
import lanbetra.batterybooster.full.R;
import lanbetra.batterybooster.full.SwitchMode;
import lanbetra.batterybooster.full.VolumeActivity;

import my.db.AppPreference;
import my.db.DBHelper3;
import my.widget.Widget;
import my.widget.WidgetTool;

public class ToolBoxWidget extends AppWidgetProvider implements Widget{
	public static final String URI_SCHEME = "my_widget_scheme"; 
	Context _context;
	/**
	 * SDK level parsed from the Build.VERSION.SDK string; it is compared against 17 in the
	 * airplane branch and against 8 in setMoblie.
	 */
	int sysVersion = Integer.parseInt(Build.VERSION.SDK);
	/**
	 * Reloaded from WidgetTool.getList on each broadcast and on each updateWidget call;
	 * getToolState identifies tools by their position in this array.
	 */
	private WidgetTool[] _tools;
	
	/**
	 * One index into _tools per slot for the widget being drawn; restoreToolIds rewrites all five
	 * before each draw.
	 */
	private int[] _toolIds = new int[5];
	private BatteryMethod batteryMethod;
	
	private SharedPreferences sharedPreferences;
	/**
	 * Read from the shared preferences in onReceive with default false, so setMoblie can unbox it
	 * without a null check once onReceive has run.
	 */
	private Boolean isroot;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// super.onReceive dispatches the standard widget broadcasts to onUpdate, onDeleted and the
		// other callbacks before the fields below are assigned. Those callbacks must therefore not
		// use batteryMethod, sharedPreferences or isroot; getToolState builds its own
		// BatteryMethod instead.
		super.onReceive(context, intent);
		_context = context;
		batteryMethod=new BatteryMethod(context);
		sharedPreferences=context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		isroot=sharedPreferences.getBoolean("isroot", false);
		String action = intent.getAction();
		
		_tools = WidgetTool.getList(context);
		
		Log.i(getClass().getName(), "onReceive(): action = " + action);
		// The action strings are the _actionId values that updateWidget attaches to the slots
		// through getPendingBroadcast. The wifi, Bluetooth, sync and vibrate branches do not
		// redraw the widgets here, so those slots change on the next update.
		if ("battery_wifi".equals(action)) {
			toggleWifiModel(context);
		}else if("battery_bluetooth".equals(action)){
			toggleBluetoothModel(context);
		}else if("battery_sync".equals(action)){
			setSyncOn();
		}else if("battery_gps".equals(action)){
			
			batteryMethod.setGps();
			// The Handler binds to the looper of the thread running onReceive. The redraw runs 300
			// ms later, so getToolState reads the GPS status some time after setGps rather than in
			// the same pass.
			Handler handler = new Handler(); 
			handler.postDelayed(new Runnable(){ 
			    public void run() { 
				    int[] allWidgetIds = getWidgetIds(context);
					for(int i=0; allWidgetIds!=null && i<allWidgetIds.length;i++)
						updateWidget(context, allWidgetIds[i]);
			    } 
			}, 300); 
			
		}else if("battery_rotate".equals(action)){
			if(batteryMethod.getRotate()){
				batteryMethod.setRotate(false);
			}else{
				batteryMethod.setRotate(true);
			}
			// Redraws every widget id stored by DBHelper3; getWidgetIds may return null, which the
			// loop condition covers.
			int[] allWidgetIds = getWidgetIds(context);
			for(int i=0; allWidgetIds!=null && i<allWidgetIds.length;i++)
				updateWidget(context, allWidgetIds[i]);
			
		}else if("battery_mobile".equals(action)){
			setMoblie();
			int[] allWidgetIds = getWidgetIds(context);
			for(int i=0; allWidgetIds!=null && i<allWidgetIds.length;i++)
				updateWidget(context, allWidgetIds[i]);
			
		}else if("battery_brightness".equals(action)){
			Intent brightIntent=new Intent(context,BrightnessActivity.class);
			brightIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(brightIntent);
		}else if("battery_timeout".equals(action)){
			Intent timeoutIntent=new Intent(context,OutTimeActivity.class);
			timeoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(timeoutIntent);
		}else if("battery_haptic".equals(action)){
			if(batteryMethod.getHapticFeedback()){
				batteryMethod.setHapticFeedback(false);
			}else{
				batteryMethod.setHapticFeedback(true);
			}
			int[] allWidgetIds = getWidgetIds(context);
			for(int i=0; allWidgetIds!=null && i<allWidgetIds.length;i++)
				updateWidget(context, allWidgetIds[i]);
		}else if("battery_airplane".equals(action)){
			// From SDK 17 the code opens the airplane-mode settings screen instead of calling
			// setAirplaneState. Any exception from startActivity is swallowed, and the tap then
			// does nothing.
			if (sysVersion >= 17) {
				try {
					Intent showAirplaneMode = new Intent(
							android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
					showAirplaneMode.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(showAirplaneMode);
				} catch (Exception e) {
				}
			} else {
				if(batteryMethod.flightMode_isEnable()){
					batteryMethod.setAirplaneState(false);
				}else{
					batteryMethod.setAirplaneState(true);
				}
				
			}
		}else if("battery_mode".equals(action)){
			Intent switchIntent=new Intent(context,SwitchMode.class);
			switchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(switchIntent);
		}else if("battery_taskkill".equals(action)){
			Intent killIntent=new Intent(context,ProcessActivity.class);
			killIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(killIntent);
		}else if("battery_vibrate".equals(action)){
			setVribateOn();
		}else if("battery_volume".equals(action)){
			Intent volumeIntent=new Intent(context,VolumeActivity.class);
			volumeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(volumeIntent);
		}else if("battery_main".equals(action)){
			Intent mainIntent=new Intent(context,MainActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mainIntent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		
		// Redraws each id the system asks for, one full updateWidget pass per id.
		for(int i=0;i<appWidgetIds.length;i++){
			updateWidget (context, appWidgetIds[i]);
		}
	}

	private int deletedWidgetId;
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		int N = appWidgetIds.length;
		for (int i=0; i<N; i++) {
			deletedWidgetId=appWidgetIds[i];			
			deleteToolBox(context, appWidgetIds[i]);
			// Five keys per widget, matching the five slots read by restoreToolIds; this bound
			// must stay equal to the slot count.
			for(int j = 0 ; j < 5 ; j ++)	
				AppPreference.getInstance(context).deleteKey(deletedWidgetId, j);
		}
		
	}
	
	/**
	 * Opens DBHelper3, removes the box row for this widget id, then closes the helper.
	 */
	private void deleteToolBox(Context context, int widgetId){
		DBHelper3 dbHelper3 = new DBHelper3(context);
		dbHelper3.open();
		dbHelper3.deleteBoxId(widgetId);
		dbHelper3.close();
	}

	@Override
	public void onEnabled(Context context) {
		Log.i(getClass().getName(), "onEnabled()");
	}

	@Override
	public void onDisabled(Context context) {
		Log.i(getClass().getName(), "onDisabled()");
	}

	/**
	 * Replaced by a new RemoteViews at the start of every updateWidget call, so nothing set for
	 * one widget carries over to the next.
	 */
	static RemoteViews _views;
	public void updateWidget(Context context, int widgetIds) {
		Log.i(getClass().getName(), "updateWidget(): widgetIds = " + widgetIds);
		// Must run first, because the name, color, image and action lookups below all index _tools
		// through _toolIds. For example, if slot 0 of this widget stores 3, slot 0 shows
		// _tools[3].
		restoreToolIds(context, widgetIds);
		
		_views = new RemoteViews(context.getPackageName(), R.layout.appwidget_toolbox);
	
		_tools = WidgetTool.getList(context);

		
		//根据配置的小工具ID获取ToolName
		_views.setTextViewText(R.id.widget_box_name_1, getToolName(context, 0));
		_views.setTextViewText(R.id.widget_box_name_2, getToolName(context, 1));
		_views.setTextViewText(R.id.widget_box_name_3, getToolName(context, 2));
		_views.setTextViewText(R.id.widget_box_name_4, getToolName(context, 3));
		_views.setTextViewText(R.id.widget_box_name_5, getToolName(context, 4));
		
		_views.setTextColor(R.id.widget_box_name_1, getToolColor(context, 0));
		_views.setTextColor(R.id.widget_box_name_2, getToolColor(context, 1));
		_views.setTextColor(R.id.widget_box_name_3, getToolColor(context, 2));
		_views.setTextColor(R.id.widget_box_name_4, getToolColor(context, 3));
		_views.setTextColor(R.id.widget_box_name_5, getToolColor(context, 4));
		
		//根据配置的小工具ID获取ToolImageID
		_views.setImageViewResource(R.id.widget_box_widget_1, getToolImage(context,0));						
		_views.setImageViewResource(R.id.widget_box_widget_2, getToolImage(context,1));	
		_views.setImageViewResource(R.id.widget_box_widget_3, getToolImage(context,2));	
		_views.setImageViewResource(R.id.widget_box_widget_4, getToolImage(context,3));	
		_views.setImageViewResource(R.id.widget_box_widget_5, getToolImage(context,4));	
		
		//根据配置的小工具ID获取ToolBroadcastAction
		_views.setOnClickPendingIntent(R.id.widget_box_widget_ll_1, getPendingBroadcast(context, getToolAction(0)));
		_views.setOnClickPendingIntent(R.id.widget_box_widget_ll_2, getPendingBroadcast(context, getToolAction(1)));
		_views.setOnClickPendingIntent(R.id.widget_box_widget_ll_3, getPendingBroadcast(context, getToolAction(2)));
		_views.setOnClickPendingIntent(R.id.widget_box_widget_ll_4, getPendingBroadcast(context, getToolAction(3)));
		_views.setOnClickPendingIntent(R.id.widget_box_widget_ll_5, getPendingBroadcast(context, getToolAction(4)));
		
		// Pushes the finished views to this one widget id only.
		AppWidgetManager.getInstance(context).updateAppWidget(widgetIds, _views);
		
	}
	
	private void restoreToolIds(Context context, int appWidgetId){
		int toolId;
		for (int i = 0; i < 5; i++) {			
			// The key is the widget id plus the slot index, the same pair that onDeleted removes.
			toolId = AppPreference.getInstance(context).getValue(appWidgetId, i);
			_toolIds[i] = toolId;	
		}
    }

	/**
	 * State 1 shows _toolName, states 0 and 3 show _toolName1, and any other state (2) shows
	 * _toolName2. getToolState runs again for each comparison, so the system state is read up to
	 * three times. For example, voice stat 2 gives state 3, so the slot shows _toolName1.
	 */
	private String getToolName(Context _context,int sequenceId){
		return ((getToolState(_context, _tools[_toolIds[sequenceId]]._toolName,_tools)==1)?
				_tools[_toolIds[sequenceId]]._toolName:(getToolState(_context, _tools[_toolIds[sequenceId]]._toolName,_tools)==0)?_tools[_toolIds[sequenceId]]._toolName1
						:((getToolState(_context, _tools[_toolIds[sequenceId]]._toolName,_tools))==3)?_tools[_toolIds[sequenceId]]._toolName1:_tools[_toolIds[sequenceId]]._toolName2);
	}
	/**
	 * State 1 picks _color1, state 0 picks _color2, and every other state picks _color3.
	 */
	private int getToolColor(Context _context,int sequenceId){
		return ((getToolState(_context, _tools[_toolIds[sequenceId]]._toolName,_tools)==1)?
				_tools[_toolIds[sequenceId]]._color1:(getToolState(_context, _tools[_toolIds[sequenceId]]._toolName,_tools)==0)?_tools[_toolIds[sequenceId]]._color2
						:((getToolState(_context, _tools[_toolIds[sequenceId]]._toolName,_tools))==3)?_tools[_toolIds[sequenceId]]._color3:_tools[_toolIds[sequenceId]]._color3);
	}
	
	/**
	 * State 1 picks _imageOnId, states 0 and 3 pick _imageOffId, and any other state picks
	 * _imagemid.
	 */
	private int getToolImage(Context _context,int sequenceId){
		return ((getToolState(_context, _tools[_toolIds[sequenceId]]._toolName, _tools)==1)?
				_tools[_toolIds[sequenceId]]._imageOnId:(getToolState(_context, _tools[_toolIds[sequenceId]]._toolName, _tools)==0?(_tools[_toolIds[sequenceId]]._imageOffId)
						:(getToolState(_context, _tools[_toolIds[sequenceId]]._toolName, _tools)==3?(_tools[_toolIds[sequenceId]]._imageOffId):(_tools[_toolIds[sequenceId]]._imagemid))));
	}
	
	/**
	 * The returned string becomes the click broadcast's action, and onReceive matches it.
	 */
	private String getToolAction(int sequenceId){
		return _tools[_toolIds[sequenceId]]._actionId;
	}
	
	/**
	 * Returns null when the cursor is null. If a step throws, it returns whatever was built so
	 * far, which may be null or an array with a zero-filled tail. If the cursor yields fewer rows
	 * than getCount, the loop stops and the remaining entries stay 0. The cursor and the helper
	 * are closed in every case.
	 */
	public int[] getWidgetIds(Context context)
	{
		int[] WidgetIds = null;
		Cursor boxIds = null;
		DBHelper3 dbHelper3 = null;
		try
		{
			dbHelper3 = new DBHelper3(context);
			boxIds = dbHelper3.selectBoxIds ();
			if ( boxIds != null )
			{
				int count = boxIds.getCount();
				WidgetIds = new int[count];
				for ( int i = 0 ; i < count ; i++ )
				{
					if ( boxIds.moveToNext() )
					{
						WidgetIds[i] = boxIds.getInt(0);
					}
					else
						break;
				}
			}
		}
		catch(Exception e)
		{
			return WidgetIds;
		}
		finally
		{			
			if ( boxIds != null )
				boxIds.close ();
			if ( dbHelper3 != null)
				dbHelper3.close();
		}
		
		return WidgetIds;
	}
	
	/**
	 * Maps a tool to a display state by comparing its name with the tools at fixed positions 0 to
	 * 14 of _tools. The order of WidgetTool.getList therefore decides which check applies. A
	 * lookup reaches position 14 only when no earlier name matched, and the list must be long
	 * enough for each position compared. Tools with no matching branch or no toggle state stay 1.
	 */
	private int getToolState(Context context, String toolName, WidgetTool[] _tools) {
        
        int enabled = 1; //status: 1 = on, 0 = off, 2 and 3 = other states
            
        if ( _tools[0]._toolName.equals(toolName) ) {//wifi
            
        	WifiManager wifiAdapter = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);  
    		// The enabling, disabling and unknown states all fall through to 2.
    		if(wifiAdapter.getWifiState()==WifiManager.WIFI_STATE_ENABLED){  
        		enabled = 1;  
        	}else if(wifiAdapter.getWifiState()==WifiManager.WIFI_STATE_DISABLED){  
        		enabled = 0;
        	}
        	else{
        		enabled = 2;
        	}
        }else if ( _tools[1]._toolName.equals(toolName) ){ 			//Bluetooth
            
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();        	
            // With no Bluetooth adapter, the state stays 1.
            if(mBluetoothAdapter != null) {
            	if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON){
            		enabled = 1;
            	} else if(mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF){
            		enabled = 0;      		
            	}else {
            		enabled = 2;
            	}
            }                          
        }else if(_tools[2]._toolName.equals(toolName)){ 				//AutoSync
        	BatteryMethod batteryMethod=new BatteryMethod(context);
        	if(batteryMethod.getSync()){
        		enabled=1;
        	}else{
        		enabled=0;
        	}
        }else if(_tools[3]._toolName.equals(toolName)){		//GPS
        	BatteryMethod batteryMethod=new BatteryMethod(context);
        	if(batteryMethod.getGpsStatus()){
        		enabled=1;
        	}else{
        		enabled=0;
        	}
        }else if(_tools[4]._toolName.equals(toolName)){	//AutoRotate
        	BatteryMethod batteryMethod=new BatteryMethod(context);
        	if(batteryMethod.getRotate()){
        		enabled=1;
        	}else{
        		enabled=0;
        	}
        }else if(_tools[5]._toolName.equals(toolName)){	//Mobile
        	BatteryMethod batteryMethod=new BatteryMethod(context);
        	if(batteryMethod.getMobDateConnect()){
        		enabled=1;
        	}else{
        		enabled=0;
        	}
        }else if(_tools[6]._toolName.equals(toolName)){		//Brightness
        	// no toggle state, stays 1
        }else if(_tools[7]._toolName.equals(toolName)){		//Sleep
        	// no toggle state, stays 1
        }else if(_tools[8]._toolName.equals(toolName)){		//SoundHaptic
        	BatteryMethod batteryMethod=new BatteryMethod(context);
        	if(batteryMethod.getHapticFeedback()){
        		enabled=1;
        	}else{
        		enabled=0;
        	}
        }else if(_tools[9]._toolName.equals(toolName)){	//Airplane
        	BatteryMethod batteryMethod=new BatteryMethod(context);
        	if(batteryMethod.flightMode_isEnable()){
        		enabled=1;
        	}else{
        		enabled=0;
        	}
        }else if(_tools[10]._toolName.equals(toolName)){		//Killer
        	// no toggle state, stays 1
        }else if(_tools[11]._toolName.equals(toolName)){		//Switch
        	// no toggle state, stays 1
        }else if(_tools[12]._toolName.equals(toolName)){		//Voice
        	BatteryMethod batteryMethod=new BatteryMethod(context);
        	// Voice stat 0 maps to 2 and stat 2 maps to 3; any other value, including 1, keeps 1.
        	// Paired with setVribateOn, this makes the slot show the on, mid and off images in
        	// turn.
        	switch (batteryMethod.getVoiceStat()) {
			case 0:
				enabled=2;
				break;
			case 2:
				enabled=3;
				break;
			}
        }else if(_tools[13]._toolName.equals(toolName)){		//Volume
        	// no toggle state, stays 1
        }else if(_tools[14]._toolName.equals(toolName)){		//Main
        	// no toggle state, stays 1
        }
        return enabled;
    }
	
	public static PendingIntent getPendingBroadcast(Context context, String action) {
		Intent intent = new Intent(action);
		// Every slot uses request code 0. The PendingIntents still differ because their actions
		// differ, and FLAG_UPDATE_CURRENT reuses the existing one when an action repeats.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pi;
	}
	
	
	
	/**
	 * Cycles the voice stat from 1 to 0, from 0 to 2, and from 2 back to 1; other values are left
	 * unchanged. Relies on batteryMethod having been set by onReceive.
	 */
	public void setVribateOn(){
		if(batteryMethod.getVoiceStat()==1){
			batteryMethod.setVoiceStat(0);			
		}else if(batteryMethod.getVoiceStat()==0){
			batteryMethod.setVoiceStat(2);
		}else if(batteryMethod.getVoiceStat()==2){
			batteryMethod.setVoiceStat(1);
		}
	}
	
	/**
	 * Without root on SDK 8 or lower, it reads getMobDateConnect_2 and calls
	 * setMobileDataEnabled1. Without root on later SDKs, it uses getMobDateConnect and
	 * setMobileDataEnabled. With root, it uses getMobDateConnect and setData. Each path writes the
	 * opposite of the state it reads.
	 */
	public void setMoblie(){
		if (!isroot) {
			if (sysVersion <= 8) {
				if(batteryMethod.getMobDateConnect_2()){
					batteryMethod.setMobileDataEnabled1(false);
				}else{
					batteryMethod.setMobileDataEnabled1(true);
				}

			} else {
				if(batteryMethod.getMobDateConnect()){
					batteryMethod.setMobileDataEnabled(false);
				}else{
					batteryMethod.setMobileDataEnabled(true);
				}
			}
		} else {
			if(batteryMethod.getMobDateConnect()){
				batteryMethod.setData(false);	
			}else{
				batteryMethod.setData(true);	
			}
		}
	}
	
	private void toggleWifiModel(Context context){
		 WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE); 
	       // isWifiEnabled is true only in the enabled state, so a radio that is still turning on
	       // counts as off and is asked to enable.
	       if (wifiManager.isWifiEnabled()) {  
	           wifiManager.setWifiEnabled(false); 
	          
	       }else{
	           wifiManager.setWifiEnabled(true);
	           
	       }
	}
	
	public void setSyncOn(){
		// Writes the opposite of what getSync reports; needs batteryMethod from onReceive.
		if(batteryMethod.getSync()){
			batteryMethod.setSync(false);
		}else{
			batteryMethod.setSync(true);
		}
	}
	
	private void toggleBluetoothModel(Context context){
		  BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		  // Only the settled on and off states trigger a change. While the adapter is turning on
		  // or off, or when there is no adapter, the tap does nothing. The return after disable
		  // ends the call, so the second check is never reached in the same tap.
		  if(mBluetoothAdapter != null) {
			  if(mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				  mBluetoothAdapter.disable();
				  return;
			  }
			  if(mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF){
				  mBluetoothAdapter.enable();
			  }
			  
		  } 
	}
}
