/*
 * Shows an untitled panel of quick-setting tiles. Each tile is an icon and a label: a green icon
 * with rgb(39, 219, 78) text means on, a grey icon with white text means off, and a yellow icon
 * shows Wi-Fi or Bluetooth while it is switching. onCreate picks the phone or tablet layout from a
 * saved flag and builds the BatteryMethod, Wifi and Bluetooth helpers. findAllViews then binds
 * every tile, wires its click handler and calls CheckItemState to draw the starting state. Toggle
 * tiles mostly read the current setting, draw the opposite and write it back; launcher tiles turn
 * green, start another screen and are greyed again by onWindowFocusChanged. A receiver registered
 * between onStart and onStop redraws Wi-Fi and Bluetooth from their broadcasts.
 */
package lanbetra.batterybooster.full;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import util.ui.BaseTrackActivity;
import util.ui.CheckRoot;

/**
 * Every tile has a LinearLayout as its click target, an ImageView for its icon and a TextView for
 * its label. The view fields below are filled by findAllViews and stay null until it runs.
 */
public class BatteryWidgetActivity extends BaseTrackActivity {

	/**
	 * Queries and changes most device settings shown here: sync, GPS, haptic feedback, rotation,
	 * ringer mode, airplane mode and mobile data.
	 */
	BatteryMethod batteryMethod;

	/**
	 * Wifi and Bluetooth helpers. Their isEnable result feeds setWifiImage and setBluetoothImage,
	 * restart starts a toggle, and updataState is handed each matching broadcast from br.
	 */
	Wifi wifi;

	Bluetooth bluetooth;

	ImageView imageClose;

	SharedPreferences sharedPreferences;

	LinearLayout wifiLinear;

	LinearLayout bluetoothLinear;

	LinearLayout syncLinear;
	LinearLayout gpsLinear;

	LinearLayout feedbackLinear;

	LinearLayout rotateLinear;

	LinearLayout virbateLinear;

	LinearLayout taskkillerLinear;
	LinearLayout airLinear;

	LinearLayout mainLinear;
	LinearLayout mobileLinear;
	LinearLayout brightLinear;
	LinearLayout outtimeLinear;

	LinearLayout volumeLinear;
	LinearLayout modeLinear;

	ImageView taskkillerImageView;

	ImageView volumeImageView;

	ImageView rotateIaImageView;

	ImageView brightnessImageView;

	ImageView gpsImageView;

	ImageView outtimeImageView;

	ImageView modeImageView;

	ImageView feedbackImageView;

	ImageView syncImageView;

	ImageView virbateImageView;
	ImageView airplaneImageView;

	ImageView mobileImageView;
	ImageView mainImageView;
	ImageView bluetoothIamImageView;

	ImageView wifiImageView;

	TextView taskkillertext;

	TextView volumetext;

	TextView rotatetext;

	TextView brighttext;

	TextView gpstext;

	TextView outtimetext;

	TextView airtext;

	TextView modetext;

	TextView feedbacktext;

	TextView synctext;

	TextView virbatetext;

	TextView mobiletext;
	TextView maintext;
	TextView bluetoothtext;

	TextView wifitext;

	/**
	 * Chooses between each drawable and its _tab variant throughout the class; it is assigned only
	 * in onCreate.
	 */
	boolean islargerscreen;
	
	/**
	 * API level parsed from the string Build.VERSION.SDK when the activity object is built. The
	 * handlers branch on it around 8/9, 17 and 19; for example, 16 takes every pre-17 path.
	 */
	int sysVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		BasicDisplay basicDisplay = new BasicDisplay(this);
		basicDisplay.setRequestedOrientation();
		// Broadcasts ACTION_CLOSE_SYSTEM_DIALOGS so open system dialogs and the notification shade
		// close as the panel appears.
		this.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		// islargerscreen must be read before setContentView, because it picks the layout, and every
		// image setter reads it afterwards.
		sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		islargerscreen = sharedPreferences.getBoolean("islargerscreen", false);
		if(islargerscreen){
			setContentView(R.layout.widgetactivity_tab);	
		}else{
			setContentView(R.layout.widgetactivity); 
		}
		// The three helpers must exist before findAllViews, because it ends in CheckItemState,
		// which queries all of them.
		batteryMethod = new BatteryMethod(this);
		wifi = new Wifi(this);
		bluetooth = new Bluetooth(this);
		findAllViews();
		// When CheckRoot reports no root, CheckRoot.setBoot runs on a new background thread, so
		// onCreate on the main thread does not wait for it.
		boolean isRoot = CheckRoot.getBooleanroot(this);
		if (!isRoot) {
			new Thread(){ 
				public void run(){
					CheckRoot.setBoot(BatteryWidgetActivity.this);
				};
			}.start();
		}
	}

	@Override
	public void onStart() {

		super.onStart();

		// Registering here and unregistering in onStop keeps the receiver active only while the
		// activity is started. The two calls must stay paired, since unregistering a receiver that
		// is not registered throws IllegalArgumentException.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);// 监听wifi状态
		intentFilter
				.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);// 监听蓝牙的变化
		// A second Bluetooth action string; it carries its own extra and is handled in a separate
		// branch of br.
		intentFilter
				.addAction("android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED");
		intentFilter.addAction(AIRPLANE);
		registerReceiver(br, intentFilter);
	}

	@Override
	public void onStop() {
		super.onStop();
		unregisterReceiver(br);
	}

	/**
	 * Must run after setContentView, since findViewById only finds ids in the current layout.
	 * Every handler below picks _tab drawables when islargerscreen is set. The method ends by
	 * drawing the starting state through CheckItemState.
	 */
	public void findAllViews() {
		airplaneImageView = (ImageView) findViewById(R.id.wiget_air_image);
		taskkillerImageView = (ImageView) findViewById(R.id.widgt_task_image);
		volumeImageView = (ImageView) findViewById(R.id.widgt_volume_image);
		rotateIaImageView = (ImageView) findViewById(R.id.widgt_rotate_image);
		brightnessImageView = (ImageView) findViewById(R.id.widgt_bright_image);
		gpsImageView = (ImageView) findViewById(R.id.widgt_gps_image);
		outtimeImageView = (ImageView) findViewById(R.id.widgt_timeout_image);
		modeImageView = (ImageView) findViewById(R.id.widgt_mode_image);
		feedbackImageView = (ImageView) findViewById(R.id.widgt_touch_image);
		syncImageView = (ImageView) findViewById(R.id.widgt_sync_image);
		virbateImageView = (ImageView) findViewById(R.id.widgt_vibrate_image);
		bluetoothIamImageView = (ImageView) findViewById(R.id.widgt_bule_image);
		mainImageView = (ImageView) findViewById(R.id.widgt_main_image);
		mobileImageView = (ImageView) findViewById(R.id.widgt_mobile_image);
		wifiImageView = (ImageView) findViewById(R.id.widgt_wifi_image);

		airtext = (TextView) findViewById(R.id.widgt_air_text);
		taskkillertext = (TextView) findViewById(R.id.widgt_task_text);
		volumetext = (TextView) findViewById(R.id.widgt_volume_text);
		rotatetext = (TextView) findViewById(R.id.widgt_rotate_text);
		brighttext = (TextView) findViewById(R.id.widgt_bright_text);
		gpstext = (TextView) findViewById(R.id.widgt_gps_text);
		outtimetext = (TextView) findViewById(R.id.widgt_timeout_text);
		modetext = (TextView) findViewById(R.id.widgt_mode_text);
		feedbacktext = (TextView) findViewById(R.id.widgt_touch_text);
		synctext = (TextView) findViewById(R.id.widgt_sync_text);
		virbatetext = (TextView) findViewById(R.id.widgt_vibrate_text);
		bluetoothtext = (TextView) findViewById(R.id.widgt_bule_text);
		maintext = (TextView) findViewById(R.id.widgt_main_text);
		mobiletext = (TextView) findViewById(R.id.widgt_mobile_text);
		wifitext = (TextView) findViewById(R.id.widgt_wifi_text);
		imageClose = (ImageView) findViewById(R.id.widget_activity_closeimage);
		imageClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		wifiLinear = (LinearLayout) findViewById(R.id.widget_wifi_linear);
		wifiLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 2: intermediate state while switching
				setWifiImage(2);
				// The yellow icon stays until br receives WIFI_STATE_CHANGED_ACTION with ENABLED
				// or DISABLED and draws the final green or grey.
				if (wifi.restart()) {
					setWifiImage(2);
				}

			}
		});

		bluetoothLinear = (LinearLayout) findViewById(R.id.widget_bule_linear);
		bluetoothLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggling is refused with a toast while airplane mode is on. Otherwise the tile
				// shows the switching state, and br draws the final state when the adapter reports
				// ON or OFF.
				if (!batteryMethod.flightMode_isEnable()) {
					setBluetoothImage(2);
					bluetooth.restart();
				} else {
					Toast.makeText(BatteryWidgetActivity.this,
							R.string.open_air, Toast.LENGTH_SHORT).show();
				}
			}
		});
		syncLinear = (LinearLayout) findViewById(R.id.widget_sync_linear);
		syncLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the current sync setting, draws the opposite state and then writes that
				// opposite back. For example, sync on gives a grey icon, white text and
				// setSync(false).
				if (batteryMethod.getSync()) {
					if(islargerscreen){
						syncImageView.setImageResource(R.drawable.setting_sync_gry_tab);
					}else{
						syncImageView.setImageResource(R.drawable.setting_sync_gry);
					}
					
					synctext.setTextColor(Color.WHITE);
					batteryMethod.setSync(false);

				} else {
					if(islargerscreen){
						syncImageView.setImageResource(R.drawable.setting_sync_green_tab);
					}else{
						syncImageView.setImageResource(R.drawable.setting_sync_green);
					}
					synctext.setTextColor(Color.rgb(39, 219, 78));
					batteryMethod.setSync(true);
				}
			}
		});

		gpsLinear = (LinearLayout) findViewById(R.id.widget_gps_linear);
		gpsLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Below API 9 the icon is flipped here from the current GPS status before setGps
				// is called. From API 9 on, nothing is drawn here; onWindowFocusChanged rereads
				// the status when focus changes.
				if (sysVersion < 9) {
					if (batteryMethod.getGpsStatus()) {
						if(islargerscreen){
							gpsImageView.setImageResource(R.drawable.setting_gps_gry_tab);
						}else{
							gpsImageView.setImageResource(R.drawable.setting_gps_gry);
						}
						gpstext.setTextColor(Color.WHITE);
						
						
					} else {
						if(islargerscreen){
							gpsImageView.setImageResource(R.drawable.setting_gps_green_tab);
						}else{
							gpsImageView.setImageResource(R.drawable.setting_gps_green);
						}
						gpstext.setTextColor(Color.rgb(39, 219, 78));
					}
				}
				batteryMethod.setGps();
			}
		});

		feedbackLinear = (LinearLayout) findViewById(R.id.widget_touch_linear);
		feedbackLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern as the sync tile: both the drawn state and the setHapticFeedback
				// argument are the opposite of getHapticFeedback.
				if (batteryMethod.getHapticFeedback()) {
					if(islargerscreen){
						feedbackImageView.setImageResource(R.drawable.setting_touch_gry_tab);
					}else{
						feedbackImageView.setImageResource(R.drawable.setting_touch_gry);
					}
					feedbacktext.setTextColor(Color.WHITE);
					batteryMethod.setHapticFeedback(false);

				} else {
					if(islargerscreen){
						feedbackImageView.setImageResource(R.drawable.setting_touch_green_tab);

					}else{
						feedbackImageView.setImageResource(R.drawable.setting_touch_green);

					}
					feedbacktext.setTextColor(Color.rgb(39, 219, 78));
					batteryMethod.setHapticFeedback(true);
				}
			}
		});

		rotateLinear = (LinearLayout) findViewById(R.id.widget_rotate_linear);
		rotateLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same read, draw-opposite, write-opposite pattern as sync, applied to rotation
				// through getRotate and setRotate.
				if (batteryMethod.getRotate()) {
					if(islargerscreen){
						rotateIaImageView.setImageResource(R.drawable.setting_rotate_gry_tab);
					}else{
						rotateIaImageView.setImageResource(R.drawable.setting_rotate_gry);
					}
					rotatetext.setTextColor(Color.WHITE);
					batteryMethod.setRotate(false);
				} else {
					if(islargerscreen){
						rotateIaImageView.setImageResource(R.drawable.setting_rotate_green_tab);
					}else{
						rotateIaImageView.setImageResource(R.drawable.setting_rotate_green);
					}
					rotatetext.setTextColor(Color.rgb(39, 219, 78));
					batteryMethod.setRotate(true);
				}
			}
		});

		virbateLinear = (LinearLayout) findViewById(R.id.widget_vibrate_linear);
		virbateLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// cycles 1 -> 0 -> 2 -> 1
				if (batteryMethod.getVoiceStat() == 1) {
					batteryMethod.setVoiceStat(0);
					// Each branch writes the next mode and then redraws from getVoiceStat, so the
					// icon shows the stored value. A value other than 0, 1 or 2 matches no branch,
					// and the click does nothing.
					setVoiceStatImage(batteryMethod.getVoiceStat());
				} else if (batteryMethod.getVoiceStat() == 0) {
					batteryMethod.setVoiceStat(2);
					setVoiceStatImage(batteryMethod.getVoiceStat());
				} else if (batteryMethod.getVoiceStat() == 2) {
					batteryMethod.setVoiceStat(1);
					setVoiceStatImage(batteryMethod.getVoiceStat());
				}
			}
		});

		taskkillerLinear = (LinearLayout) findViewById(R.id.widget_taskkiller_linear);
		taskkillerLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Launcher tile: it turns green while ProcessActivity opens, and
				// onWindowFocusChanged sets it back to grey.
				if(islargerscreen){
					taskkillerImageView.setImageResource(R.drawable.widgetkillgreen_tab);
				}else{
					taskkillerImageView.setImageResource(R.drawable.widgetkillgreen);
				}
				taskkillertext.setTextColor(Color.rgb(39, 219, 78));
				Intent intent = new Intent();
				intent.setClass(BatteryWidgetActivity.this, ProcessActivity.class);
				startActivity(intent);
			}
		});

		airLinear = (LinearLayout) findViewById(R.id.widget_air_linear);
		airLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// From API 17, both branches open the system airplane-mode screen with request
				// code 100, and onActivityResult redraws the tile. Below 17, the tile draws the
				// opposite of the current mode and setAirplaneState writes it; for example, mode
				// on with API 16 gives grey and setAirplaneState(false).
				if (batteryMethod.flightMode_isEnable()) {
					if (sysVersion >= 17) {
						startAirplaneSetting();
					}else {
						if(islargerscreen){
							airplaneImageView.setImageResource(R.drawable.setting_air_gry_tab);
						}else{
							airplaneImageView.setImageResource(R.drawable.setting_air_gry);
						}
						airtext.setTextColor(Color.WHITE);
						batteryMethod.setAirplaneState(false);
					}
				} else {
					if (sysVersion >= 17) {
						startAirplaneSetting();
					}else {
						if(islargerscreen){
							airplaneImageView.setImageResource(R.drawable.setting_air_green_tab);
						}else{
							airplaneImageView.setImageResource(R.drawable.setting_air_green);
						}
						airtext.setTextColor(Color.rgb(39, 219, 78));
						batteryMethod.setAirplaneState(true);
					}
				}
			}
		});

		mainLinear = (LinearLayout) findViewById(R.id.widget_main_linear);
		mainLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(islargerscreen){
					mainImageView.setImageResource(R.drawable.widget_main_green);
				}else{
					mainImageView.setImageResource(R.drawable.widget_main_green);
				}
				maintext.setTextColor(Color.rgb(39, 219, 78));
				Intent intent = new Intent();
				// Starts MainActivity and then finishes this panel, so going back from
				// MainActivity does not land here again.
				intent.setClass(BatteryWidgetActivity.this, MainActivity.class);
				startActivity(intent);
				finish();

			}
		});

		mobileLinear = (LinearLayout) findViewById(R.id.widget_mobile_linear);
		mobileLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Root is checked at click time. Without root, the path depends on the API level.
				// API 8 and below use getMobDateConnect_2 and setMobileDataEnabled1. API 9 to 18
				// use setMobileDataEnabled with the new value. API 19 and above call setMobileData
				// with no argument in both branches. For example, API 16 without root draws the
				// opposite state and calls setMobileDataEnabled with the opposite of
				// getMobDateConnect.
				boolean isRoot = CheckRoot.getBooleanroot(BatteryWidgetActivity.this);
				if (!isRoot) {
					if (sysVersion <= 8) {
						if (batteryMethod.getMobDateConnect_2()) {
							if(islargerscreen){
								mobileImageView.setImageResource(R.drawable.setting_mobile_gry_tab);
							}else{
								mobileImageView.setImageResource(R.drawable.setting_mobile_gry);
							}
							mobiletext.setTextColor(Color.WHITE);
							batteryMethod.setMobileDataEnabled1(false);
						} else {
							if(islargerscreen){
								mobileImageView.setImageResource(R.drawable.setting_mobile_green_tab);
							}else{
								mobileImageView.setImageResource(R.drawable.setting_mobile_green);
							}
							mobiletext.setTextColor(Color.rgb(39, 219, 78));
							batteryMethod.setMobileDataEnabled1(true);
						}
					} else  {
						Log.i("Battery Booster","BB not Root version >8-->"+sysVersion);
						if (sysVersion >= 19) {
							Log.i("Battery Booster","BB not Root version >21-->");
							if (batteryMethod.getMobDateConnect()) {
								if(islargerscreen){
									mobileImageView.setImageResource(R.drawable.setting_mobile_gry_tab);
								}else{
									mobileImageView.setImageResource(R.drawable.setting_mobile_gry);
								}
								mobiletext.setTextColor(Color.WHITE);
								batteryMethod.setMobileData();
							} else {
								Log.i("Battery Booster","BB not Root version <21");
								if(islargerscreen){
									mobileImageView.setImageResource(R.drawable.setting_mobile_green_tab);
								}else{
									mobileImageView.setImageResource(R.drawable.setting_mobile_green);
								}
								mobiletext.setTextColor(Color.rgb(39, 219, 78));
								batteryMethod.setMobileData();
							}
						
						} else {
							Log.i("Battery Booster","BB  Root version ");
							if (batteryMethod.getMobDateConnect()) {
								if(islargerscreen){
									mobileImageView.setImageResource(R.drawable.setting_mobile_gry_tab);
								}else{
									mobileImageView.setImageResource(R.drawable.setting_mobile_gry);
								}
								mobiletext.setTextColor(Color.WHITE);
								batteryMethod.setMobileDataEnabled(false); 
							} else {
								if(islargerscreen){
									mobileImageView.setImageResource(R.drawable.setting_mobile_green_tab);
								}else{
									mobileImageView.setImageResource(R.drawable.setting_mobile_green);
								}
								mobiletext.setTextColor(Color.rgb(39, 219, 78));
								batteryMethod.setMobileDataEnabled(true);
							}
						}
					}
				} else {
					// With root, setData takes the new value when haveSimCard is true; without a
					// SIM card, setMobileData is called instead.
					if (batteryMethod.getMobDateConnect()) {
						if(islargerscreen){
							mobileImageView.setImageResource(R.drawable.setting_mobile_gry_tab);
						}else{
							mobileImageView.setImageResource(R.drawable.setting_mobile_gry);
						}
						mobiletext.setTextColor(Color.WHITE);
						if (batteryMethod.haveSimCard()) {
							batteryMethod.setData(false);
						} else {
							batteryMethod.setMobileData();
						}
					} else {
						if(islargerscreen){
							mobileImageView.setImageResource(R.drawable.setting_mobile_green_tab);
						}else{
							mobileImageView.setImageResource(R.drawable.setting_mobile_green);
						}
						mobiletext.setTextColor(Color.rgb(39, 219, 78));
						if (batteryMethod.haveSimCard()) {
							batteryMethod.setData(true);
						} else {
							batteryMethod.setMobileData();
						}
					}
				}
				// Ten seconds (10000 ms) after any mobile-data click, whichever branch ran,
				// showNotification1 and showTemp1 run on the thread that built this Handler, which
				// here is the main thread.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						new ShowNotificaticon(BatteryWidgetActivity.this).showNotification1(BatteryWidgetActivity.this);
						new ShowNotificaticon(BatteryWidgetActivity.this).showTemp1(BatteryWidgetActivity.this);
					}
				}, 10000);
			}
		});

		brightLinear = (LinearLayout) findViewById(R.id.widget_bright_linear);
		brightLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Launcher tile for BrightnessActivity; onWindowFocusChanged turns the icon and
				// text back to grey and white.
				if(islargerscreen){
					brightnessImageView.setImageResource(R.drawable.setting_bright_green_tab);
				}else{
					brightnessImageView.setImageResource(R.drawable.setting_bright_green);
				}
				brighttext.setTextColor(Color.rgb(39, 219, 78));
				Intent intent=new Intent();
				intent.setClass(BatteryWidgetActivity.this, BrightnessActivity.class);
				startActivity(intent);
				
				
			}
		});

		outtimeLinear = (LinearLayout) findViewById(R.id.widget_timeout_linear);
		outtimeLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Launcher tile for OutTimeActivity; like brightness, it is greyed again by
				// onWindowFocusChanged.
				if(islargerscreen){
					outtimeImageView.setImageResource(R.drawable.setting_timeout_green_tab);
				}else{
					outtimeImageView.setImageResource(R.drawable.setting_timeout_green);
				}
				outtimetext.setTextColor(Color.rgb(39, 219, 78));
				 Intent intent = new Intent();
				 intent.setClass(BatteryWidgetActivity.this,
				 OutTimeActivity.class);
				 startActivity(intent);
				
			}
		});

		volumeLinear = (LinearLayout) findViewById(R.id.widget_volume_linear);
		volumeLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Launcher tile for VolumeActivity, with the same green-then-grey cycle as the
				// other launcher tiles.
				if(islargerscreen){
					volumeImageView.setImageResource(R.drawable.setting_volume_green_tab);
				}else{
					volumeImageView.setImageResource(R.drawable.setting_volume_green);
				}
				volumetext.setTextColor(Color.rgb(39, 219, 78));
				Intent intent=new Intent();
				intent.setClass(BatteryWidgetActivity.this, VolumeActivity.class);
				startActivity(intent);
			}
		});

		modeLinear = (LinearLayout) findViewById(R.id.widget_mode_linear);
		modeLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Unlike the other launcher tiles, only the icon turns green here; the label
				// colour is left untouched.
				if(islargerscreen){
					modeImageView.setImageResource(R.drawable.widget_mode_green_tab);
				}else{
					modeImageView.setImageResource(R.drawable.widget_mode_green);
				}
				Intent intent=new Intent();
				intent.setClass(BatteryWidgetActivity.this, SwitchMode.class);
				startActivity(intent);
			}
		});

		CheckItemState();

	}

	/**
	 * Draws the starting state of the nine tiles that mirror a device setting, each from a fresh
	 * query to its helper. The launcher tiles keep their layout look until onWindowFocusChanged
	 * runs.
	 */
	public void CheckItemState() {

		setWifiImage(wifi.isEnable());
		setBluetoothImage(bluetooth.isEnable());
		setSyncImage(batteryMethod.getSync());
		setGpsImage(batteryMethod.getGpsStatus());
		setHapticFeedbackImage(batteryMethod.getHapticFeedback());
		setRotateIamge(batteryMethod.getRotate());
		setVoiceStatImage(batteryMethod.getVoiceStat());
		setAirplaneStateImage(batteryMethod.flightMode_isEnable());
		setMobileImage(batteryMethod.getMobDateConnect());

	}

	// state: 0 closed, 1 open, 2 switching
	public void setWifiImage(int state) {

		// Switching (2) keeps white text, as closed (0) does; only open (1) uses green text. Any
		// other value hits default and leaves the icon and text unchanged.
		switch (state) {
		case 0:
			if(islargerscreen){
				wifiImageView.setImageResource(R.drawable.setting_wifi_gry_tab);
			}else{
				wifiImageView.setImageResource(R.drawable.setting_wifi_gry);}
			wifitext.setTextColor(Color.WHITE);

			break;
		case 1:
			if(islargerscreen){
				wifiImageView.setImageResource(R.drawable.setting_wifi_green_tab);
			}else{
				wifiImageView.setImageResource(R.drawable.setting_wifi_green);}
			wifitext.setTextColor(Color.rgb(39, 219, 78));

			break;
		case 2:
			if(islargerscreen){
				wifiImageView.setImageResource(R.drawable.setting_wifi_yellow_tab);
			}else{
				wifiImageView.setImageResource(R.drawable.setting_wifi_yellow);
			}
			wifitext.setTextColor(Color.WHITE);

			break;
		default:
			break;
		}

	}

	// state: 0 closed, 1 open, 2 switching
	public void setBluetoothImage(int state) {
		// Same mapping as setWifiImage: only 1 gives green text, and values outside 0 to 2 change
		// nothing.
		switch (state) {
		case 0:
			if(islargerscreen){
				bluetoothIamImageView
						.setImageResource(R.drawable.setting_bule_gry_tab);
			}else{
				bluetoothIamImageView.setImageResource(R.drawable.setting_bule_gry);
			}
			bluetoothtext.setTextColor(Color.WHITE);
			break;
		case 1:
			if(islargerscreen){
				bluetoothIamImageView
						.setImageResource(R.drawable.setting_bule_green_tab);
			}else{
				bluetoothIamImageView.setImageResource(R.drawable.setting_bule_green);
			}
			bluetoothtext.setTextColor(Color.rgb(39, 219, 78));
			break;
		case 2:
			if(islargerscreen){
				bluetoothIamImageView
						.setImageResource(R.drawable.setting_bule_yellow_tab);
			}else{
				bluetoothIamImageView.setImageResource(R.drawable.setting_bule_yellow);
			}
			bluetoothtext.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}
	}

	/**
	 * Boolean counterpart of the int-based tile setters: true draws the green icon and green text,
	 * false the grey icon and white text, with _tab drawables when islargerscreen is set.
	 */
	public void setSyncImage(boolean isOpen) {
		if (isOpen) {
			if(islargerscreen){
				syncImageView.setImageResource(R.drawable.setting_sync_green_tab);
			}else{
				syncImageView.setImageResource(R.drawable.setting_sync_green);
			}
			synctext.setTextColor(Color.rgb(39, 219, 78));
		} else {
			if(islargerscreen){
				syncImageView.setImageResource(R.drawable.setting_sync_gry_tab);
			}else{
				syncImageView.setImageResource(R.drawable.setting_sync_gry);
			}
			synctext.setTextColor(Color.WHITE);
		}
	}

	public void setHapticFeedbackImage(boolean isOpen) {
		if (isOpen) {
			if(islargerscreen){
				feedbackImageView.setImageResource(R.drawable.setting_touch_green_tab);
			}else{
				feedbackImageView.setImageResource(R.drawable.setting_touch_green);
			}
			feedbacktext.setTextColor(Color.rgb(39, 219, 78));
		} else {
			if(islargerscreen){
				feedbackImageView.setImageResource(R.drawable.setting_touch_gry_tab);
			}else{
				feedbackImageView.setImageResource(R.drawable.setting_touch_gry);
			}
			feedbacktext.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Called by CheckItemState and, from API 9 on, by onWindowFocusChanged, because the GPS click
	 * handler does not redraw the tile at those levels.
	 */
	public void setGpsImage(boolean isOpen) {
		if (isOpen) {
			if(islargerscreen){
				gpsImageView.setImageResource(R.drawable.setting_gps_green_tab);
			}else{
				gpsImageView.setImageResource(R.drawable.setting_gps_green);
			}
			gpstext.setTextColor(Color.rgb(39, 219, 78));
		} else {
			if(islargerscreen){
				gpsImageView.setImageResource(R.drawable.setting_gps_gry_tab);
			}else{
				gpsImageView.setImageResource(R.drawable.setting_gps_gry);
			}
			gpstext.setTextColor(Color.WHITE);
		}

	}

	public void setRotateIamge(boolean isOpen) {
		if (isOpen) {
			if(islargerscreen){
				rotateIaImageView.setImageResource(R.drawable.setting_rotate_green_tab);
			}else{
				rotateIaImageView.setImageResource(R.drawable.setting_rotate_green);
			}
			rotatetext.setTextColor(Color.rgb(39, 219, 78));
		} else {
			if(islargerscreen){
				rotateIaImageView.setImageResource(R.drawable.setting_rotate_gry_tab);
			}else{
				rotateIaImageView.setImageResource(R.drawable.setting_rotate_gry);
			}
			rotatetext.setTextColor(Color.WHITE);
		}

	}

	public void setVoiceStatImage(int voiceStat) {
		// All three ringer modes use green text; only the icon and label change. 2 shows
		// vibrate_one, 0 shows setting_slent and 1 shows vibrate; any other value leaves the tile
		// unchanged.
		switch (voiceStat) {
		case 2:
			if(islargerscreen){
				virbateImageView.setImageResource(R.drawable.setting_voice_green_tab);
			}else{
				virbateImageView.setImageResource(R.drawable.setting_voice_green);
			}
			virbatetext.setText(getResources().getText(R.string.vibrate_one));
			virbatetext.setTextColor(Color.rgb(39, 219, 78));
			break;
		case 0:
			if(islargerscreen){
				virbateImageView.setImageResource(R.drawable.setting_slent_green_tab);
			}else{
				virbateImageView.setImageResource(R.drawable.setting_slent_green);
			}
			virbatetext.setText(getResources().getText(R.string.setting_slent));
			virbatetext.setTextColor(Color.rgb(39, 219, 78));
			break;
		case 1:
			if(islargerscreen){
				virbateImageView.setImageResource(R.drawable.setting_vibrate_green_tab);
			}else{
				virbateImageView.setImageResource(R.drawable.setting_vibrate_green);
			}
			virbatetext.setText(getResources().getText(R.string.vibrate));
			virbatetext.setTextColor(Color.rgb(39, 219, 78));
			break;
		default:
			break;
		}
	}

	/**
	 * Used by CheckItemState. onActivityResult draws the same two states inline after the settings
	 * screen returns.
	 */
	public void setAirplaneStateImage(boolean isOpen) {
		if (isOpen) {
			if(islargerscreen){
				airplaneImageView.setImageResource(R.drawable.setting_air_green_tab);
			}else{
				airplaneImageView.setImageResource(R.drawable.setting_air_green);
			}
			airtext.setTextColor(Color.rgb(39, 219, 78));
		} else {
			if(islargerscreen){
				airplaneImageView.setImageResource(R.drawable.setting_air_gry_tab);
			}else{
				airplaneImageView.setImageResource(R.drawable.setting_air_gry);
			}
			airtext.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Also called on every focus change, so the tile is redrawn from getMobDateConnect after the
	 * click handler's guessed state.
	 */
	public void setMobileImage(boolean isOpen) {
		if (isOpen) {
			if(islargerscreen){
				mobileImageView.setImageResource(R.drawable.setting_mobile_green_tab);
			}else{
				mobileImageView.setImageResource(R.drawable.setting_mobile_green);
			}
			mobiletext.setTextColor(Color.rgb(39, 219, 78));
		} else {
			if(islargerscreen){
				mobileImageView.setImageResource(R.drawable.setting_mobile_gry_tab);
			}else{
				mobileImageView.setImageResource(R.drawable.setting_mobile_gry);
			}
			mobiletext.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if(islargerscreen){
			outtimeImageView.setImageResource(R.drawable.setting_timeout_gry_tab);
			brightnessImageView.setImageResource(R.drawable.setting_bright_gry_tab);
			volumeImageView.setImageResource(R.drawable.setting_volume_gry_tab);
			mainImageView.setImageResource(R.drawable.widget_main_gry);
			taskkillerImageView.setImageResource(R.drawable.widgetkillgry_tab);
			modeImageView.setImageResource(R.drawable.widget_mode_gry_tab);
		}else{


			mainImageView.setImageResource(R.drawable.widget_main_gry);
			outtimeImageView.setImageResource(R.drawable.setting_timeout_gry);
			brightnessImageView.setImageResource(R.drawable.setting_bright_gry);
			volumeImageView.setImageResource(R.drawable.setting_volume_gry);
			taskkillerImageView.setImageResource(R.drawable.widgetkillgry);
			modeImageView.setImageResource(R.drawable.widget_mode_gry);
		}
		maintext.setTextColor(Color.WHITE);
		taskkillertext.setTextColor(Color.WHITE);
		outtimetext.setTextColor(Color.WHITE);
		brighttext.setTextColor(Color.WHITE);
		volumetext.setTextColor(Color.WHITE);
		// From API 9 on, GPS is redrawn here because its click handler skips the icon at those
		// levels.
		if (sysVersion > 8) {
			setGpsImage(batteryMethod.getGpsStatus());
		}
		setMobileImage(batteryMethod.getMobDateConnect());
	}

	/**
	 * Compared against in br and used for registration in onStart. As instance fields, they are
	 * set before any lifecycle method runs.
	 */
	final String WIFI = WifiManager.WIFI_STATE_CHANGED_ACTION;
	final String AIRPLANE = Intent.ACTION_AIRPLANE_MODE_CHANGED;

	/**
	 * br is registered without a Handler, so it runs on the main thread. Each branch draws its
	 * tile straight from the broadcast extra rather than querying a helper, and passes the intent
	 * to that helper's updataState. Wi-Fi passes the intent before drawing; Bluetooth passes it
	 * after.
	 */
	private BroadcastReceiver br = new BroadcastReceiver() {// 创建一个广播接收器
		@Override
		public void onReceive(Context context, Intent intent) {// 收到广播会自动调用这个方法。
			String action = intent.getAction();
			if (action.equals(WIFI)) {
				wifi.updataState(intent);
				// A missing extra reads as 0, which is WIFI_STATE_DISABLING. That value,
				// WIFI_STATE_ENABLING and WIFI_STATE_UNKNOWN all fall to default, so a yellow
				// switching icon stays until ENABLED or DISABLED arrives.
				int state = intent.getIntExtra(
						WifiManager.EXTRA_WIFI_STATE, 0);// 获取wifi打开的状况
				switch (state) {
				case WifiManager.WIFI_STATE_ENABLED:// 用戶打开了Wi-Fi
					if(islargerscreen){
						wifiImageView.setImageResource(R.drawable.setting_wifi_green_tab);
					}else{
						wifiImageView.setImageResource(R.drawable.setting_wifi_green);}
					wifitext.setTextColor(Color.rgb(39, 219, 78));
					break;
				case WifiManager.WIFI_STATE_DISABLED:// 用戶关闭了Wi-Fi
					if(islargerscreen){
						wifiImageView.setImageResource(R.drawable.setting_wifi_gry_tab);
					}else{
						wifiImageView.setImageResource(R.drawable.setting_wifi_gry);
					}					
					wifitext.setTextColor(Color.WHITE);
					break;
				default:
					break;
				}
			}else if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
			{
				int state = intent.getIntExtra(
						BluetoothAdapter.EXTRA_STATE, 0);// 获取Blutooth打开的状况
				// STATE_OFF (10) -> 0, STATE_ON (12) -> 2
				switch(state % 10){
				case 2:
					if(islargerscreen){
						bluetoothIamImageView.setImageResource(R.drawable.setting_bule_green_tab);
					}else{
						bluetoothIamImageView.setImageResource(R.drawable.setting_bule_green);
					}
					
					bluetoothtext.setTextColor(Color.rgb(39, 219, 78));
					break;
				case 0:
					if(islargerscreen){
						bluetoothIamImageView.setImageResource(R.drawable.setting_bule_gry_tab);
					}else{
						bluetoothIamImageView.setImageResource(R.drawable.setting_bule_gry);
					}	
					bluetoothtext.setTextColor(Color.WHITE);
					break;
				}
				bluetooth.updataState(intent);
				
				
			}
			else if (action
					.equals("android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED")) {
				// Only values 0 and 2 of this extra change the tile; any other value is just
				// passed on to bluetooth.updataState.
				int state=intent.getIntExtra("android.bluetooth.intent.BLUETOOTH_STATE", 0);
				switch (state) {
				case 0:// 用戶关闭了Bluetooth
					if(islargerscreen){
						bluetoothIamImageView
								.setImageResource(R.drawable.setting_bule_gry_tab);
					}else{
						bluetoothIamImageView
								.setImageResource(R.drawable.setting_bule_gry);
					}
					bluetoothtext.setTextColor(Color.WHITE);
					break;
				case 2:// 用戶打开了Bluebooth
					if(islargerscreen){
						bluetoothIamImageView
								.setImageResource(R.drawable.setting_bule_green_tab);
					}else{
						bluetoothIamImageView
								.setImageResource(R.drawable.setting_bule_green);
					}
					bluetoothtext.setTextColor(Color.rgb(39, 219, 78));
					break;
				}
				bluetooth.updataState(intent);
			} else if (action.equals(AIRPLANE)) {
				// Airplane mode can switch the radios, so both tiles are redrawn from the helpers'
				// current state rather than from this intent.
				setWifiImage(wifi.isEnable());
				setBluetoothImage(bluetooth.isEnable());
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 comes from startAirplaneSetting. The result code is ignored and the
		// mode is reread from batteryMethod, so leaving the settings screen without a change
		// redraws the same state.
		if(requestCode == 100) {
			if (batteryMethod.flightMode_isEnable()) {
				if(islargerscreen){
					airplaneImageView.setImageResource(R.drawable.setting_air_green_tab);
				}else{
					airplaneImageView.setImageResource(R.drawable.setting_air_green);
				}
				airtext.setTextColor(Color.rgb(39, 219, 78));
			} else {
				if(islargerscreen){
					airplaneImageView.setImageResource(R.drawable.setting_air_gry_tab);
				}else{
					airplaneImageView.setImageResource(R.drawable.setting_air_gry);
				}
				airtext.setTextColor(Color.WHITE);
			}
		}
			
	}
	
	public void startAirplaneSetting() {
		// If the settings screen cannot be started, the exception is caught and dropped, and the
		// airplane tile keeps its current look.
		try {
			// No new-task flag: in a task of its own the screen would return its result at once.
			Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
			startActivityForResult(intent, 100);
		} catch (Exception e) {
		}
	}
}
