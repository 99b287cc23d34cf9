/*
 * Builds a settings screen that shows and toggles device power switches (Wi-Fi, Bluetooth, sync,
 * GPS, haptic feedback, rotation, ringer mode, airplane mode, mobile data) plus the app's own
 * notification, temperature unit, icon style and memory options. Each tile's click handler reads
 * the current state from the helper objects method, wifi and bluetooth, flips it, and repaints the
 * icon green (on) or grey (off), picking the `_tab` drawables whenever the stored islargerscreen
 * flag is set. App options live in one SharedPreferences file named after the package, and those
 * that affect the status bar are re-posted through showNotificaticon. onCreate's call order
 * matters: isInstallMemory writes hasMemoryBooster before FindAllViews reads it, and FindAllViews
 * (through Memory) binds autokilllinear before autoKillProcess attaches its listener. A broadcast
 * receiver, registered in onStart and removed in onStop, keeps the Wi-Fi, Bluetooth and airplane
 * icons in step with changes made outside this screen.
 */
package lanbetra.batterybooster.full;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import util.ui.BaseTrackActivity;
import util.ui.CheckRoot;

public class BatteryCofigure extends BaseTrackActivity {
	/**
	 * Helper that reads and changes most system settings shown here (sync, GPS, haptics, rotation,
	 * ringer, airplane, mobile data); created once in onCreate and used by nearly every click
	 * handler.
	 */
	BatteryMethod method;
	ImageView wifiImageView;
	ImageView bluetoothIamImageView;
	ImageView syncImageView;
	ImageView gpsImageView;
	ImageView feedbackImageView;
	ImageView rotateIaImageView;
	ImageView virbateImageView;
	ImageView airplaneImageView;
	ImageView mobileImageView;
	ImageView autoImageView;
	ImageView memoryImageView;
	ImageView whiteImageView;
	ImageView brightnessImageView;
	ImageView outtimeImageView;
	ImageView volumeImageView;
	ImageView notilevelImageView;
	ImageView notitemputerImageView;
	ImageView notitemorbatteryImageView;
	ImageView notiprocessImageView;
	TextView textbacktitle;
	TextView textback;
	TextView textwhitetitle;
	TextView textwhite;
	TextView wifitext;
	TextView bluetoothtext;
	TextView synctext;
	TextView gpstext;
	TextView feedbacktext;
	TextView rotatetext;
	TextView virbatetext;
	TextView airtext;
	TextView mobiletext;
	TextView brighttext;
	TextView outtimetext;
	TextView volumetext;
	/**
	 * Wi-Fi and Bluetooth helpers; their isEnable() results are passed straight to setWifiImage
	 * and setBluetoothImage, so they use the same integer states those methods switch on.
	 */
	Wifi wifi;
	Bluetooth bluetooth;
	/**
	 * Action strings matched in the receiver; the same constants are used both to register the
	 * filter in onStart and to compare in onReceive, so the two cannot drift apart.
	 */
	final String WIFI = "android.net.wifi.WIFI_STATE_CHANGED";
	final String AIRPLANE = Intent.ACTION_AIRPLANE_MODE_CHANGED;
	/**
	 * One preferences file, named after the package, holds the layout flag, notification switches,
	 * temperature unit choice, icon style and memory options read throughout this class.
	 */
	SharedPreferences sharedPreferences;
	/**
	 * Read once in onCreate; every image change below branches on it to choose the `_tab` drawable
	 * or the phone drawable, so it must be set before any view is painted.
	 */
	boolean islargerscreen;
	LinearLayout memorylinear;
	LinearLayout autokilllinear;
	/**
	 * Cached copies of preference values; they are refreshed from sharedPreferences inside click
	 * handlers and then read by onWindowFocusChanged and the dialogs, so they may lag the stored
	 * values between those points.
	 */
	boolean memoryconfig;
	/**
	 * Temperature unit choice, kept one-hot in the "selectshe"/"selecthua" keys; the dialog code
	 * keeps both keys written together.
	 */
	boolean she;
	boolean hua;
	boolean hasmemory;
	ShowNotificaticon showNotificaticon;
	/**
	 * Build.VERSION.SDK is the API level as a string, parsed once here; later branches compare it,
	 * e.g. 17 or higher sends airplane toggles to system settings and 19 or higher uses
	 * setMobileData() for the non-root mobile toggle.
	 */
	int sysVersion = Integer.parseInt(Build.VERSION.SDK);
	
	/**
	 * Sets orientation and layout, creates the helpers, records whether the memory booster is
	 * installed, binds all tiles, and starts a background root setup when the device is not
	 * already marked rooted.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BasicDisplay basicDisplay = new BasicDisplay(this);
		basicDisplay.setRequestedOrientation();
		
		// The layout choice below depends on a flag stored here, so the preferences must be opened
		// before setContentView.
		sharedPreferences = getSharedPreferences(
				this.getPackageName(), Context.MODE_PRIVATE);
		// Missing key reads as false, so a fresh install gets the phone layouts until something
		// stores true.
		islargerscreen = sharedPreferences.getBoolean("islargerscreen", false);

		// Both layouts must supply every view id looked up in this class, otherwise the later
		// findViewById calls return null and listeners fail.
		if (islargerscreen) {
			setContentView(R.layout.batteryconfig_tab);
		} else {
			setContentView(R.layout.batteryconfig);
		}
		
		// On a new activity instance these fields start out null, so each helper is created once
		// per instance here.
		if (wifi == null) {
			wifi = new Wifi(this);
		}

		if (bluetooth == null) {
			bluetooth = new Bluetooth(this);
		}

		if (method == null) {
			method = new BatteryMethod(this);
		}

		// Must run before FindAllViews, whose Memory() call reads the hasMemoryBooster key this
		// method writes.
		isInstallMemory();
		FindAllViews();
		// These two run after FindAllViews because autoKillProcess attaches its listener to
		// autokilllinear, which Memory() assigns; they also assign whiteImageView and
		// autoImageView, which onWindowFocusChanged needs non-null.
		configWhite();
		autoKillProcess();
		// CheckRoot.setBoot runs on its own thread so it does not block onCreate; it is skipped
		// when getBooleanroot already reports root.
		if(!CheckRoot.getBooleanroot(BatteryCofigure.this)){
			new Thread(){
				public void run() {
					CheckRoot.setBoot(BatteryCofigure.this);
				}
			}.start();
		}

		// Created last; the listeners that use it only run on later clicks or delayed posts, after
		// onCreate has returned, so the field is set by then.
		showNotificaticon = new ShowNotificaticon(this);
	}

	/**
	 * Binds every tile's image and text, attaches a click handler to each, and ends with
	 * CheckItemState so the initial icons match the live device state.
	 */
	public void FindAllViews() {
		LinearLayout button = (LinearLayout) findViewById(R.id.btn_voice_que);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens BatteryConfigurenew as a new task rather than inside this activity's task.
				Intent intent = new Intent();
				intent.setClass(BatteryCofigure.this, BatteryConfigurenew.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		// Runs first because it binds autokilllinear and the white-list/auto-kill text views used
		// by later steps and by setClickColor/setUnClickColor.
		Memory();

		wifiImageView = (ImageView) findViewById(R.id.wifiimage);
		bluetoothIamImageView = (ImageView) findViewById(R.id.bluetoothimage);
		syncImageView = (ImageView) findViewById(R.id.syncimage);
		gpsImageView = (ImageView) findViewById(R.id.gpsimage);
		feedbackImageView = (ImageView) findViewById(R.id.feedbackimage);
		rotateIaImageView = (ImageView) findViewById(R.id.rotateimage);
		virbateImageView = (ImageView) findViewById(R.id.vibrateimage);
		airplaneImageView = (ImageView) findViewById(R.id.airplaneimage);
		mobileImageView = (ImageView) findViewById(R.id.mobileimage);
		brightnessImageView = (ImageView) findViewById(R.id.brightnessimage);
		outtimeImageView = (ImageView) findViewById(R.id.outimeimage);
		volumeImageView = (ImageView) findViewById(R.id.volumeimage);

		wifitext = (TextView) findViewById(R.id.wifitext);
		bluetoothtext = (TextView) findViewById(R.id.bluetoothtext);
		synctext = (TextView) findViewById(R.id.synctext);
		gpstext = (TextView) findViewById(R.id.gpstext);
		feedbacktext = (TextView) findViewById(R.id.touchtext);
		rotatetext = (TextView) findViewById(R.id.rotatetext);
		virbatetext = (TextView) findViewById(R.id.vibratetext);
		airtext = (TextView) findViewById(R.id.airtext);
		mobiletext = (TextView) findViewById(R.id.mobitext);
		brighttext = (TextView) findViewById(R.id.brighttext);
		outtimetext = (TextView) findViewById(R.id.timeouttext);
		volumetext = (TextView) findViewById(R.id.volumetext);

		notilevelImageView = (ImageView) findViewById(R.id.noti_levelimage);
		notitemputerImageView = (ImageView) findViewById(R.id.noti_temputerimage);
		notitemorbatteryImageView = (ImageView) findViewById(R.id.noti_temorbattery_image);
		notiprocessImageView = (ImageView) findViewById(R.id.noti_process_image);

		LinearLayout wifiLinear = (LinearLayout) findViewById(R.id.linearwifi);
		wifiLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the yellow switching icon (state 3) right away; the receiver repaints
				// green or grey when the WIFI_STATE_CHANGED broadcast reports DISABLED or ENABLED.
				setWifiImage(3);
				wifi.restart();
			}
		});

		LinearLayout bluetoothLinear = (LinearLayout) findViewById(R.id.linearbluetooth);
		bluetoothLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Bluetooth cannot be toggled while airplane mode is on; the user gets a toast and
				// the icon is left unchanged.
				if (method.flightMode_isEnable()) {

					Toast.makeText(BatteryCofigure.this, R.string.open_air, Toast.LENGTH_SHORT)
							.show();

				} else {

					// State 2 is the yellow switching icon; the receiver paints the final state
					// from the Bluetooth broadcasts.
					setBluetoothImage(2);

					bluetooth.restart();
				}

			}
		});

		LinearLayout syncLinear = (LinearLayout) findViewById(R.id.linearsync);
		syncLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Paints the opposite of the current sync state before calling setSync, so the
				// icon shows the requested state even before the change takes effect.
				if (method.getSync()) {

					if (islargerscreen) {
						syncImageView
								.setImageResource(R.drawable.setting_sync_gry_tab);
					} else {
						syncImageView
								.setImageResource(R.drawable.setting_sync_gry);
					}
					
					synctext.setTextColor(Color.WHITE);

					method.setSync(false);

				} else {

					if (islargerscreen) {
						syncImageView
								.setImageResource(R.drawable.setting_sync_green_tab);
					} else {
						syncImageView
								.setImageResource(R.drawable.setting_sync_green);
					}
					synctext.setTextColor(Color.rgb(39, 219, 78));

					method.setSync(true);
				}

			}
		});

		LinearLayout gpsLinear = (LinearLayout) findViewById(R.id.lineargps);

		gpsLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Below API 9 the icon is predicted here from the current GPS status; from 9 up
				// only setGps() runs, and the icon is refreshed by onWindowFocusChanged, which
				// reads getGpsStatus when sysVersion is above 8.
				if (sysVersion < 9) {
					if (method.getGpsStatus()) {

						if (islargerscreen) {
							gpsImageView
									.setImageResource(R.drawable.setting_gps_gry_tab);
						} else {
							gpsImageView
									.setImageResource(R.drawable.setting_gps_gry);
						}
						gpstext.setTextColor(Color.WHITE);

					} else {

						if (islargerscreen) {
							gpsImageView
									.setImageResource(R.drawable.setting_gps_green_tab);
						} else {
							gpsImageView
									.setImageResource(R.drawable.setting_gps_green);
						}
						gpstext.setTextColor(Color.rgb(39, 219, 78));

					}

				}

				// Called on every API level, after any icon update above.
				method.setGps();
			}
		});

		LinearLayout feedbackLinear = (LinearLayout) findViewById(R.id.lineartouch);

		feedbackLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same paint-then-set pattern as sync: e.g. feedback currently on gives the grey
				// icon, white text and setHapticFeedback(false).
				if (method.getHapticFeedback()) {

					if (islargerscreen) {
						feedbackImageView
								.setImageResource(R.drawable.setting_touch_gry_tab);
					} else {
						feedbackImageView
								.setImageResource(R.drawable.setting_touch_gry);
					}
					feedbacktext.setTextColor(Color.WHITE);

					method.setHapticFeedback(false);

				} else {

					if (islargerscreen) {
						feedbackImageView
								.setImageResource(R.drawable.setting_touch_green_tab);
					} else {
						feedbackImageView
								.setImageResource(R.drawable.setting_touch_green);
					}
					feedbacktext.setTextColor(Color.rgb(39, 219, 78));

					method.setHapticFeedback(true);

				}
			}
		});

		LinearLayout rotateLinear = (LinearLayout) findViewById(R.id.linearroate);

		rotateLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rotation toggle follows the same paint-then-set pattern.
				if (method.getRotate()) {

					if (islargerscreen) {
						rotateIaImageView
								.setImageResource(R.drawable.setting_rotate_gry_tab);
					} else {
						rotateIaImageView
								.setImageResource(R.drawable.setting_rotate_gry);
					}
					rotatetext.setTextColor(Color.WHITE);
					method.setRotate(false);

				} else {

					if (islargerscreen) {
						rotateIaImageView
								.setImageResource(R.drawable.setting_rotate_green_tab);
					} else {
						rotateIaImageView
								.setImageResource(R.drawable.setting_rotate_green);
					}
					rotatetext.setTextColor(Color.rgb(39, 219, 78));

					method.setRotate(true);
				}

			}
		});

		LinearLayout virbateLinear = (LinearLayout) findViewById(R.id.linearvibrate);

		virbateLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// cycles vibrate -> silent -> normal -> vibrate
				if (method.getVoiceStat() == AudioManager.RINGER_MODE_VIBRATE) {

					method.setVoiceStat(AudioManager.RINGER_MODE_SILENT);

					// The ringer mode is read back after setting it, so the icon shows what the
					// system actually holds rather than the requested mode.
					setVoiceStatImage(method.getVoiceStat());

				} else if (method.getVoiceStat() == AudioManager.RINGER_MODE_SILENT) {

					method.setVoiceStat(AudioManager.RINGER_MODE_NORMAL);

					setVoiceStatImage(method.getVoiceStat());

				} else if (method.getVoiceStat() == AudioManager.RINGER_MODE_NORMAL) {

					method.setVoiceStat(AudioManager.RINGER_MODE_VIBRATE);

					setVoiceStatImage(method.getVoiceStat());

				}

			}
		});

		LinearLayout airLinear = (LinearLayout) findViewById(R.id.linearair);

		airLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// From API 17 both branches only open the system airplane settings screen (request
				// code 100); the icon is repainted in onActivityResult. Below 17 the mode is
				// flipped directly and the icon painted here.
				if (method.flightMode_isEnable()) {

					if(sysVersion >= 17){
						startAirplaneSetting();
					}else{
						if (islargerscreen) {
							airplaneImageView
									.setImageResource(R.drawable.setting_air_gry_tab);
						} else {
							airplaneImageView
									.setImageResource(R.drawable.setting_air_gry);
						}
						airtext.setTextColor(Color.WHITE);
						method.setAirplaneState(false);
					}

				} else {

					if(sysVersion >= 17){
						startAirplaneSetting();
					}else{
					if (islargerscreen) {
						airplaneImageView
								.setImageResource(R.drawable.setting_air_green_tab);
					} else {
						airplaneImageView
								.setImageResource(R.drawable.setting_air_green);
					}
					airtext.setTextColor(Color.rgb(39, 219, 78));

					method.setAirplaneState(true);
					}
				}

			}
		});

		LinearLayout mobileLinear = (LinearLayout) findViewById(R.id.linearmobi);

		mobileLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Picks one of five toggle paths: not rooted at API 8 or lower uses
				// getMobDateConnect_2/setMobileDataEnabled1; not rooted at 19 or higher and rooted
				// at 21 or higher call setMobileData(); not rooted 9 to 18 calls
				// setMobileDataEnabled(bool); rooted below 21 calls setData(bool) when a SIM is
				// present, otherwise setMobileData().
				if (!CheckRoot.getBooleanroot(BatteryCofigure.this)) {
					Log.i("Battery Booster","BB not Root");

					// Together with the sysVersion > 8 branch this covers every API level, so
					// exactly one of the two runs.
					if (sysVersion <= 8) {

						if (method.getMobDateConnect_2()) {

							if (islargerscreen) {
								mobileImageView
										.setImageResource(R.drawable.setting_mobile_gry_tab);
							} else {
								mobileImageView
										.setImageResource(R.drawable.setting_mobile_gry);
							}
							mobiletext.setTextColor(Color.WHITE);

							method.setMobileDataEnabled1(false);

						} else {

							if (islargerscreen) {
								mobileImageView
										.setImageResource(R.drawable.setting_mobile_green_tab);
							} else {
								mobileImageView
										.setImageResource(R.drawable.setting_mobile_green);
							}
							mobiletext.setTextColor(Color.rgb(39, 219, 78));

							method.setMobileDataEnabled1(true);
						}

					} else if(sysVersion > 8) {
						Log.i("Battery Booster","BB not Root version >8--->"+sysVersion);
						Log.i("Battery Booster","method.getMobDateConnect()--》"+method.getMobDateConnect());
						// setMobileData() takes no argument, so the icon is painted from the state
						// read before the call; both branches call it.
						if(sysVersion >= 19){
							if (method.getMobDateConnect()) {

								if (islargerscreen) {
									mobileImageView
											.setImageResource(R.drawable.setting_mobile_gry_tab);
								} else {
									mobileImageView
											.setImageResource(R.drawable.setting_mobile_gry);
								}
								mobiletext.setTextColor(Color.WHITE);

								method.setMobileData();
								}else{
									if (islargerscreen) {
										mobileImageView
												.setImageResource(R.drawable.setting_mobile_green_tab);
									} else {
										mobileImageView
												.setImageResource(R.drawable.setting_mobile_green);
									}
									mobiletext.setTextColor(Color.rgb(39, 219, 78));		
									method.setMobileData();
							}
							
						}else{

							// Only when Build.MODEL exactly equals "Nexus 7": the data usage
							// settings screen is opened first through the application context,
							// which requires FLAG_ACTIVITY_NEW_TASK; the toggle below still runs
							// afterwards.
							if (android.os.Build.MODEL.equals("Nexus 7")) {	
								Intent intent = new Intent(Intent.ACTION_MAIN);
								intent.setComponent
								(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								getApplicationContext().startActivity(intent);
							}



							// Same paint-then-set pattern with an explicit target state for API 9
							// to 18.
							if (method.getMobDateConnect()) {

								if (islargerscreen) {
									mobileImageView
											.setImageResource(R.drawable.setting_mobile_gry_tab);
								} else {
									mobileImageView
											.setImageResource(R.drawable.setting_mobile_gry);
								}
								mobiletext.setTextColor(Color.WHITE);

								method.setMobileDataEnabled(false);

							} else {

								if (islargerscreen) {
									mobileImageView
											.setImageResource(R.drawable.setting_mobile_green_tab);
								} else {
									mobileImageView
											.setImageResource(R.drawable.setting_mobile_green);
								}
								mobiletext.setTextColor(Color.rgb(39, 219, 78));

								method.setMobileDataEnabled(true);

							}
						}
					}
				} else {
					Log.i("Battery Booster","BB Root");
					if(sysVersion >=21){
						// Rooted at API 21 or higher: icon painted from the current state, then
						// setMobileData() is called without an argument.
						if (method.getMobDateConnect()) {
							if (islargerscreen) {
								mobileImageView
										.setImageResource(R.drawable.setting_mobile_gry_tab);
							} else {
								mobileImageView
										.setImageResource(R.drawable.setting_mobile_gry);
							}
							mobiletext.setTextColor(Color.WHITE);
							method.setMobileData();

							} else {

								if (islargerscreen) {
									mobileImageView
											.setImageResource(R.drawable.setting_mobile_green_tab);
								} else {
									mobileImageView
											.setImageResource(R.drawable.setting_mobile_green);
								}
								mobiletext.setTextColor(Color.rgb(39, 219, 78));
								method.setMobileData();

						}
					}else{if (method.getMobDateConnect()) {
						if (islargerscreen) {
							mobileImageView
									.setImageResource(R.drawable.setting_mobile_gry_tab);
						} else {
							mobileImageView
									.setImageResource(R.drawable.setting_mobile_gry);
						}
						mobiletext.setTextColor(Color.WHITE);
						// With a SIM present the target state is passed to setData; without one
						// setMobileData() is called instead.
						if(method.haveSimCard()){
							method.setData(false);
						}else{
							method.setMobileData();
						}
						
					} else {

						if (islargerscreen) {
							mobileImageView
									.setImageResource(R.drawable.setting_mobile_green_tab);
						} else {
							mobileImageView
									.setImageResource(R.drawable.setting_mobile_green);
						}
						mobiletext.setTextColor(Color.rgb(39, 219, 78));
						if(method.haveSimCard()){
							method.setData(true);
						}else{
							method.setMobileData();
						}

					}
					}



				}
				// The Handler is created on the UI thread, where onClick runs, so the runnable
				// also runs there; after 10000 ms both notifications are re-posted. Each click
				// posts its own runnable, so rapid clicks queue several refreshes.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						showNotificaticon.showNotification1(showNotificaticon.context);
						showNotificaticon.showTemp1(showNotificaticon.context);
					}
				}, 10000);
				

			}
		});

		LinearLayout brightLinear = (LinearLayout) findViewById(R.id.linearbright);
		brightLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Paints the tile green as pressed feedback and opens the brightness screen;
				// onWindowFocusChanged greys it again when this window regains focus.
				if(islargerscreen){
					brightnessImageView.setImageResource(R.drawable.setting_bright_green_tab);
				}else{
					brightnessImageView.setImageResource(R.drawable.setting_bright_green);
				}
				
				brighttext.setTextColor(Color.rgb(39, 219, 78));
				
				Intent intent = new Intent();
				intent.setClass(BatteryCofigure.this, BrightnessActivity.class);
				startActivity(intent);
			}
		});

		LinearLayout outtimeLinear = (LinearLayout) findViewById(R.id.linearoutime);
		outtimeLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pressed-feedback pattern for the timeout tile; reset to grey in
				// onWindowFocusChanged.
				if(islargerscreen){
					outtimeImageView.setImageResource(R.drawable.setting_timeout_green_tab);
				}else{
					outtimeImageView.setImageResource(R.drawable.setting_timeout_green);
				}
				
				outtimetext.setTextColor(Color.rgb(39, 219, 78));
				
				Intent intent = new Intent();
				intent.setClass(BatteryCofigure.this, OutTimeActivity.class);
				startActivity(intent);
			}
		});

		
		LinearLayout volumeLinear = (LinearLayout) findViewById(R.id.linearvolume);
		volumeLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pressed-feedback pattern for the volume tile.
				if(islargerscreen){
					volumeImageView.setImageResource(R.drawable.setting_volume_green_tab);
				}else{
					volumeImageView.setImageResource(R.drawable.setting_volume_green);
				}
				
				volumetext.setTextColor(Color.rgb(39, 219, 78));
				
				Intent intent = new Intent();
				intent.setClass(BatteryCofigure.this, VolumeActivity.class);
				startActivity(intent);
			}
		});
		
	
		
		
		// Paints every switch from live state and, through the get*Notification calls, wires the
		// notification rows and the two dialogs.
		CheckItemState();

	}

	/**
	 * Runs on every focus change, gain or loss, since hasFocus is not checked. Resets the launcher
	 * tiles to grey and re-reads the GPS (API above 8), mobile data and memory switch states,
	 * which covers changes made in screens opened from here.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(islargerscreen){
			outtimeImageView.setImageResource(R.drawable.setting_timeout_gry_tab);
			brightnessImageView.setImageResource(R.drawable.setting_bright_gry_tab);
			volumeImageView.setImageResource(R.drawable.setting_volume_gry_tab);
			whiteImageView.setImageResource(R.drawable.modepoint_gry_tab);
			autoImageView.setImageResource(R.drawable.modepoint_gry_tab);
		}else{
			outtimeImageView.setImageResource(R.drawable.setting_timeout_gry);
			brightnessImageView.setImageResource(R.drawable.setting_bright_gry);
			volumeImageView.setImageResource(R.drawable.setting_volume_gry);
			whiteImageView.setImageResource(R.drawable.modepoint_gry);
			autoImageView.setImageResource(R.drawable.modepoint_gry);
		}
		
		outtimetext.setTextColor(Color.WHITE);
		brighttext.setTextColor(Color.WHITE);
		volumetext.setTextColor(Color.WHITE);
		
		if(sysVersion > 8){
			setGpsImage(method.getGpsStatus());
		}
		setMobileImage(method.getMobDateConnect());
		
		// hasmemory is the value last stored by Memory() or by a white-list/auto-kill click;
		// without the memory booster the memory tile is shown as a grey point, not as a switch.
		if(hasmemory){
			// A missing key reads as true, matching the default used in Memory().
			memoryconfig = sharedPreferences.getBoolean("ismemeoryconfig", true);
			if(memoryconfig){
				memoryImageView.setImageResource(islargerscreen ? R.drawable.button_on_tab : R.drawable.button_on);
			}else{
				memoryImageView.setImageResource(islargerscreen ? R.drawable.button_off_tab : R.drawable.button_off);
			}
		}else{
			if(islargerscreen){
				memoryImageView.setImageResource(R.drawable.modepoint_gry_tab);
			}else{
				memoryImageView.setImageResource(R.drawable.modepoint_gry);
			}
		}
		
	}

	/**
	 * Registers for both the legacy Bluetooth action string and
	 * BluetoothAdapter.ACTION_STATE_CHANGED, so whichever one the platform sends is handled.
	 */
	@Override
	public void onStart() {
		super.onStart();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WIFI);
		intentFilter.addAction("android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED");
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction(AIRPLANE);

		registerReceiver(br, intentFilter);
	}

	/**
	 * Pairs with onStart; each start registers once and each stop unregisters once, so broadcasts
	 * are only handled while the activity is visible.
	 */
	@Override
	public void onStop() {
		super.onStop();

		unregisterReceiver(br);
	}

	/**
	 * Paints each switch from its live source; the last four calls also attach click listeners,
	 * and getTemputerNotification further wires the temperature and icon-style dialogs.
	 */
	public void CheckItemState() {
		setWifiImage(wifi.isEnable());
		setBluetoothImage(bluetooth.isEnable());
		setSyncImage(method.getSync());
		setGpsImage(method.getGpsStatus());
		setHapticFeedbackImage(method.getHapticFeedback());
		setRotateIamge(method.getRotate());
		setVoiceStatImage(method.getVoiceStat());
		setAirplaneStateImage(method.flightMode_isEnable());
		setMobileImage(method.getMobDateConnect());
		getLevelNotification();
		getTemputerNotification();
		getTemorBatteryNotification();
		getProcessNotification();
	}

	/**
	 * @desc Get temperature/battery notification from sharedPreferences
	 */
	public void getTemorBatteryNotification() {
		// A missing key reads as true, so this notification counts as enabled until the user turns
		// it off.
		boolean temorbattery_noti = sharedPreferences.getBoolean("temorbattery_noti", true);

		if (temorbattery_noti) {
			if(islargerscreen){
				notitemorbatteryImageView.setImageResource(R.drawable.button_on_tab);
			}else{
				notitemorbatteryImageView.setImageResource(R.drawable.button_on);
			}

		} else {
			if(islargerscreen){
				notitemorbatteryImageView.setImageResource(R.drawable.button_off_tab);
			}else{
				notitemorbatteryImageView.setImageResource(R.drawable.button_off);
			}

		}

		// Listener is attached right after painting, so one call gives both the icon and its
		// toggle.
		setTemorBatteryNotification();

	}

	/**
	 * @desc Set onclick,when user on click this LinearLayout ,change
	 *       notification
	 */
	public void setTemorBatteryNotification() {
		LinearLayout notitemorbatterylinear = (LinearLayout) findViewById(R.id.noti_temorbattery_linear);
		notitemorbatterylinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-reads the stored value on each click instead of caching it, so the toggle
				// stays correct even if the key was changed elsewhere in this file.
				boolean temorbattery_noti = sharedPreferences.getBoolean("temorbattery_noti", true);
				if (temorbattery_noti) {
					sharedPreferences.edit().putBoolean("temorbattery_noti", false).commit();
					if(islargerscreen){
						notitemorbatteryImageView.setImageResource(R.drawable.button_off_tab);
					}else{
						notitemorbatteryImageView.setImageResource(R.drawable.button_off);
					}

				} else {
					sharedPreferences.edit().putBoolean("temorbattery_noti", true)
							.commit();
					if(islargerscreen){
						notitemorbatteryImageView.setImageResource(R.drawable.button_on_tab);
					}else{
						notitemorbatteryImageView.setImageResource(R.drawable.button_on);
					}

				}
			}
		});
	}

	/**
	 * @desc Get process notification from sharedPreferences
	 */
	public void getProcessNotification() {
		// Same pattern as the temperature/battery row, with "process_noti" defaulting to true.
		boolean process_noti = sharedPreferences.getBoolean("process_noti", true);

		if (process_noti) {
			if(islargerscreen){
				notiprocessImageView.setImageResource(R.drawable.button_on_tab);
			}else{
				notiprocessImageView.setImageResource(R.drawable.button_on);
			}

		} else {
			if(islargerscreen){
				notiprocessImageView.setImageResource(R.drawable.button_off_tab);
			}else{
				notiprocessImageView.setImageResource(R.drawable.button_off);
			}

		}

		setgetProcessNotification();

	}

	/**
	 * @desc Set onclick,when user on click this LinearLayout ,change
	 *       notification
	 */
	public void setgetProcessNotification() {
		LinearLayout notiprocesslinear = (LinearLayout) findViewById(R.id.noti_process_linear);
		notiprocesslinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the stored value and the icon together; unlike the level and temperature
				// rows, no notification is cancelled or re-posted here.
				boolean process_noti = sharedPreferences.getBoolean("process_noti", true);
				if (process_noti) {
					sharedPreferences.edit().putBoolean("process_noti", false).commit();
					if(islargerscreen){
						notiprocessImageView.setImageResource(R.drawable.button_off_tab);
					}else{
						notiprocessImageView.setImageResource(R.drawable.button_off);
					}

				} else {
					sharedPreferences.edit().putBoolean("process_noti", true)
							.commit();
					if(islargerscreen){
						notiprocessImageView.setImageResource(R.drawable.button_on_tab);
					}else{
						notiprocessImageView.setImageResource(R.drawable.button_on);
					}

				}
			}
		});
	}

	/**
	 * @desc Get Battery level notification from sharedPreferences
	 */
	public void getLevelNotification() {
		// Battery level row; a missing key reads as true.
		boolean level_noti = sharedPreferences.getBoolean("level_noti", true);

		if (level_noti) {
			if(islargerscreen){
				notilevelImageView.setImageResource(R.drawable.button_on_tab);
			}else{
				notilevelImageView.setImageResource(R.drawable.button_on);
			}

		} else {
			if(islargerscreen){
				notilevelImageView.setImageResource(R.drawable.button_off_tab);
			}else{
				notilevelImageView.setImageResource(R.drawable.button_off);
			}

		}

		setLevelNotification();

	}

	/**
	 * @desc Set onclick,when user on click this LinearLayout ,change
	 *       notification
	 */
	public void setLevelNotification() {
		LinearLayout notilevellinear = (LinearLayout) findViewById(R.id.noti_levellinear);
		notilevellinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean level_noti = sharedPreferences.getBoolean("level_noti", true);
				if (level_noti) {
					// Turning it off stores false, greys the switch and cancels the notification
					// posted under id 0; turning it on stores true and asks showNotificaticon to
					// post it again.
					sharedPreferences.edit().putBoolean("level_noti", false).commit();
					if(islargerscreen){
						notilevelImageView.setImageResource(R.drawable.button_off_tab);
					}else{
						notilevelImageView.setImageResource(R.drawable.button_off);
					}

		            NotificationManager manager = (NotificationManager) BatteryCofigure.this.getSystemService(Context.NOTIFICATION_SERVICE);
		            manager.cancel(0);
				} else {
					sharedPreferences.edit().putBoolean("level_noti", true).commit();
					if(islargerscreen){
						notilevelImageView.setImageResource(R.drawable.button_on_tab);
					}else{
						notilevelImageView.setImageResource(R.drawable.button_on);
					}

					 showNotificaticon.showNotification1(BatteryCofigure.this);
				}
			}
		});
	}

	/**
	 * @desc Get temputer notification from sharedPreferences
	 */
	public void getTemputerNotification() {
		// Temperature row; a missing key reads as true.
		boolean temputer_noti = sharedPreferences.getBoolean("temputer_noti", true);

		if (temputer_noti) {
			if(islargerscreen){
				notitemputerImageView.setImageResource(R.drawable.button_on_tab);
			}else{
				notitemputerImageView.setImageResource(R.drawable.button_on);
			}

		} else {
			if(islargerscreen){
				notitemputerImageView.setImageResource(R.drawable.button_off_tab);
			}else{
				notitemputerImageView.setImageResource(R.drawable.button_off);
			}

		}

		setTemputerNotification();

	}

	/**
	 * @desc Set onclick,when user on click this LinearLayout ,change
	 *       notification
	 */
	public void setTemputerNotification() {

		LinearLayout notitemputerlinear = (LinearLayout) findViewById(R.id.noti_temputerlinear);
		notitemputerlinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean temputer_noti = sharedPreferences.getBoolean("temputer_noti", true);
				if (temputer_noti) {
					// Turning it off cancels the notification under id 1; turning it on re-posts
					// it through showTemp1.
					sharedPreferences.edit().putBoolean("temputer_noti", false).commit();
					if(islargerscreen){
						notitemputerImageView.setImageResource(R.drawable.button_off_tab);
					}else{
						notitemputerImageView.setImageResource(R.drawable.button_off);
					}

		            NotificationManager manager = (NotificationManager) BatteryCofigure.this.getSystemService(Context.NOTIFICATION_SERVICE);
		            manager.cancel(1);
				} else {
					sharedPreferences.edit().putBoolean("temputer_noti", true)
							.commit();
					if(islargerscreen){
						notitemputerImageView.setImageResource(R.drawable.button_on_tab);
					}else{
						notitemputerImageView.setImageResource(R.drawable.button_on);
					}

					 showNotificaticon.showTemp1(BatteryCofigure.this);
				}
			}
		});

		// The temperature-unit and icon-style rows are wired only from here, so they depend on
		// getTemputerNotification having run via CheckItemState.
		selectTemp();
		selectIconStyle();

	}

	public void selectTemp() {
		LinearLayout selecttemplinear = (LinearLayout) findViewById(R.id.selecttemp_linear);
		selecttemplinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowSelTempDialog();
			}
		});
	}

	/**
	 * Shows a two-choice dialog for the temperature unit, kept as the one-hot pair
	 * "selecthua"/"selectshe"; each choice updates both keys and re-posts both notifications.
	 */
	public void ShowSelTempDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dlg = builder.create();
		View view ; 
		LayoutInflater factory=getLayoutInflater();
		if(islargerscreen){
			view =factory.inflate(R.layout.selecttemp_tab, null) ;
		}else{
			view =factory.inflate(R.layout.selecttemp, null) ;
		}
		
	    // The dialog is shown before its window content is replaced; views are then looked up
	    // through dlg, which only finds them after setContentView, so the lookups must follow
	    // these two lines.
	    dlg.show();
	    dlg.getWindow().setContentView(view);
		
		final ImageView huaimage = (ImageView) dlg.findViewById(R.id.seltemp_hua_image);
		final ImageView sheimage = (ImageView) dlg.findViewById(R.id.seltemp_she_image);
		RelativeLayout huarelative = (RelativeLayout) dlg
				.findViewById(R.id.relativehua);
		RelativeLayout sherelative = (RelativeLayout) dlg.findViewById(R.id.relativeshe);

		// Defaults depend on the locale: for the languages LanguageYa matches, "she" is
		// preselected, otherwise "hua". E.g. fresh install on fr_FR: hua=false, she=true, so the
		// she option is marked and selecthua=false, selectshe=true are written.
		if(LanguageYa()){
			hua = sharedPreferences.getBoolean("selecthua", false);
			she = sharedPreferences.getBoolean("selectshe", true);
		}else{
			hua = sharedPreferences.getBoolean("selecthua", true);
			she = sharedPreferences.getBoolean("selectshe", false);
		}
		// Writing both keys back stores the pair explicitly; if both stored values are false,
		// neither branch runs and nothing is painted or written.
		if (hua) {
			
			if(islargerscreen){
				huaimage.setImageResource(R.drawable.selectoption_tab);
			}else{
				huaimage.setImageResource(R.drawable.selectoption);
			}
			
			if(islargerscreen){
				sheimage.setImageResource(R.drawable.selectoption_gry_tab);
			}else{
				sheimage.setImageResource(R.drawable.selectoption_gry);
			}
			
			sharedPreferences.edit().putBoolean("selectshe", false).commit();
			sharedPreferences.edit().putBoolean("selecthua", true).commit();
	
		}else if(she){
			
			if(islargerscreen){
				huaimage.setImageResource(R.drawable.selectoption_gry_tab);
			}else{
				huaimage.setImageResource(R.drawable.selectoption_gry);
			}
			
			if(islargerscreen){
				sheimage.setImageResource(R.drawable.selectoption_tab);
			}else{
				sheimage.setImageResource(R.drawable.selectoption);
			}
			
			sharedPreferences.edit().putBoolean("selecthua", false).commit();
			sharedPreferences.edit().putBoolean("selectshe", true).commit();
		}
		
		huarelative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicking the already selected option skips the writes but still re-posts both
				// notifications below.
				hua = sharedPreferences.getBoolean("selecthua", true);
				
				if(!hua){
					
					if(islargerscreen){
						huaimage.setImageResource(R.drawable.selectoption_tab);
					}else{
						huaimage.setImageResource(R.drawable.selectoption);
					}
					
					if(islargerscreen){
						sheimage.setImageResource(R.drawable.selectoption_gry_tab);
					}else{
						sheimage.setImageResource(R.drawable.selectoption_gry);
					}
					
					sharedPreferences.edit().putBoolean("selectshe", false).commit();
					sharedPreferences.edit().putBoolean("selecthua", true).commit();
			
				}
				showNotificaticon.showNotification1(BatteryCofigure.this);
				showNotificaticon.showTemp1(BatteryCofigure.this);
			}
		});
		
		sherelative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A missing "selectshe" key reads as true here, so the option is treated as
				// already selected and nothing is written.
				she = sharedPreferences.getBoolean("selectshe", true);
				
				if(!she){
					
					if(islargerscreen){
						huaimage.setImageResource(R.drawable.selectoption_gry_tab);
					}else{
						huaimage.setImageResource(R.drawable.selectoption_gry);
					}
					
					
					if(islargerscreen){
						sheimage.setImageResource(R.drawable.selectoption_tab);
					}else{
						sheimage.setImageResource(R.drawable.selectoption);
					}
					
					sharedPreferences.edit().putBoolean("selecthua", false).commit();
					sharedPreferences.edit().putBoolean("selectshe", true).commit();
					
				}
				showNotificaticon.showNotification1(BatteryCofigure.this);
				showNotificaticon.showTemp1(BatteryCofigure.this);
			}
		});
		
		Button button = (Button) dlg.findViewById(R.id.selecttemp_closeimage);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any Throwable from dismiss is caught and ignored, so closing cannot crash the
				// activity.
				try{
					dlg.dismiss();
				}catch(Throwable e){
					
				}
			}
		});
	}

	public void selectIconStyle() {
		LinearLayout selecticonlinear = (LinearLayout) findViewById(R.id.selecticon_linear);
		selecticonlinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowIconSelcet();
			}
		});
	}

	/**
	 * Shows a four-choice icon style dialog backed by the one-hot keys "iconstyle1" to
	 * "iconstyle4"; each pick rewrites all four and re-posts both notifications.
	 */
	public void ShowIconSelcet() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dlg = builder.create();
		
		View view ; 
		LayoutInflater factory=getLayoutInflater();
		if(islargerscreen){
			 view =factory.inflate(R.layout.selecticon_tab, null) ;
		}else{
			 view =factory.inflate(R.layout.selecticon, null) ;
		}
		
	    // Same order as the temperature dialog: show, set the content, then look up views through
	    // dlg.
	    dlg.show();
	    dlg.getWindow().setContentView(view);

		final ImageView imagestyle1 = (ImageView) dlg
				.findViewById(R.id.seltemp_syste1_image);
		final ImageView imagestyle2 = (ImageView) dlg
				.findViewById(R.id.seltemp_syste2_image);
		final ImageView imagestyle3 = (ImageView) dlg
				.findViewById(R.id.seltemp_syste3_image);
		final ImageView imagestyle4 = (ImageView) dlg
				.findViewById(R.id.seltemp_syste4_image);

		RelativeLayout relativesyste1 = (RelativeLayout) dlg
				.findViewById(R.id.relativesyste1);

		RelativeLayout relativesyste2 = (RelativeLayout) dlg
				.findViewById(R.id.relativesyste2);

		RelativeLayout relativesyste3 = (RelativeLayout) dlg
				.findViewById(R.id.relativesyste3);

		RelativeLayout relativesyste4 = (RelativeLayout) dlg
				.findViewById(R.id.relativesyste4);

		// Defaults make style 1 the selection on a fresh install. If several keys are true the
		// first in order wins and the write-back clears the rest, e.g. style2 and style3 both true
		// gives the style2 branch, which stores style3 = false.
		boolean iconstyle1 = sharedPreferences.getBoolean("iconstyle1", true);
		boolean iconstyle2 = sharedPreferences.getBoolean("iconstyle2", false);
		boolean iconstyle3 = sharedPreferences.getBoolean("iconstyle3", false);
		boolean iconstyle4 = sharedPreferences.getBoolean("iconstyle4", false);

		// If all four are stored false, no branch runs and nothing is painted or written.
		if (iconstyle1) {
			if(islargerscreen){
				imagestyle1.setImageResource(R.drawable.selectoption_tab);
			}else{
				imagestyle1.setImageResource(R.drawable.selectoption);
			}
			if(islargerscreen){
				imagestyle2.setImageResource(R.drawable.selectoption_gry_tab);
			}else{
				imagestyle2.setImageResource(R.drawable.selectoption_gry);
			}
			if(islargerscreen){
				imagestyle3.setImageResource(R.drawable.selectoption_gry_tab);
			}else{
				imagestyle3.setImageResource(R.drawable.selectoption_gry);
			}
			if(islargerscreen){
				imagestyle4.setImageResource(R.drawable.selectoption_gry_tab);
			}else{
				imagestyle4.setImageResource(R.drawable.selectoption_gry);
			}

			sharedPreferences.edit().putBoolean("iconstyle3", false).commit();
			sharedPreferences.edit().putBoolean("iconstyle2", false).commit();
			sharedPreferences.edit().putBoolean("iconstyle1", true).commit();
			sharedPreferences.edit().putBoolean("iconstyle4", false).commit();
		} else if (iconstyle2) {
			if(islargerscreen){
				imagestyle1.setImageResource(R.drawable.selectoption_gry_tab);
			}else{
				imagestyle1.setImageResource(R.drawable.selectoption_gry);
			}
			if(islargerscreen){
				imagestyle2.setImageResource(R.drawable.selectoption_tab);
			}else{
				imagestyle2.setImageResource(R.drawable.selectoption);
			}
			if(islargerscreen){
				imagestyle3.setImageResource(R.drawable.selectoption_gry_tab);
			}else{
				imagestyle3.setImageResource(R.drawable.selectoption_gry);
			}
			if(islargerscreen){
				imagestyle4.setImageResource(R.drawable.selectoption_gry_tab);
			}else{
				imagestyle4.setImageResource(R.drawable.selectoption_gry);
			}

			sharedPreferences.edit().putBoolean("iconstyle1", false).commit();
			sharedPreferences.edit().putBoolean("iconstyle2", true).commit();
			sharedPreferences.edit().putBoolean("iconstyle3", false).commit();
			sharedPreferences.edit().putBoolean("iconstyle4", false).commit();
		} else if (iconstyle3) {
			if(islargerscreen){
				imagestyle1.setImageResource(R.drawable.selectoption_gry_tab);
			}else{
				imagestyle1.setImageResource(R.drawable.selectoption_gry);
			}
			if(islargerscreen){
				imagestyle2.setImageResource(R.drawable.selectoption_gry_tab);
			}else{
				imagestyle2.setImageResource(R.drawable.selectoption_gry);
			}
			if(islargerscreen){
				imagestyle3.setImageResource(R.drawable.selectoption_tab);
			}else{
				imagestyle3.setImageResource(R.drawable.selectoption);
			}
			if(islargerscreen){
				imagestyle4.setImageResource(R.drawable.selectoption_gry_tab);
			}else{
				imagestyle4.setImageResource(R.drawable.selectoption_gry);
			}

			sharedPreferences.edit().putBoolean("iconstyle1", false).commit();
			sharedPreferences.edit().putBoolean("iconstyle2", false).commit();
			sharedPreferences.edit().putBoolean("iconstyle3", true).commit();
			sharedPreferences.edit().putBoolean("iconstyle4", false).commit();
		} else if (iconstyle4) {
			if(islargerscreen){
				imagestyle1.setImageResource(R.drawable.selectoption_gry_tab);
			}else{
				imagestyle1.setImageResource(R.drawable.selectoption_gry);
			}
			if(islargerscreen){
				imagestyle2.setImageResource(R.drawable.selectoption_gry_tab);
			}else{
				imagestyle2.setImageResource(R.drawable.selectoption_gry);
			}
			if(islargerscreen){
				imagestyle3.setImageResource(R.drawable.selectoption_gry_tab);
			}else{
				imagestyle3.setImageResource(R.drawable.selectoption_gry);
			}
			if(islargerscreen){
				imagestyle4.setImageResource(R.drawable.selectoption_tab);
			}else{
				imagestyle4.setImageResource(R.drawable.selectoption);
			}

			sharedPreferences.edit().putBoolean("iconstyle1", false).commit();
			sharedPreferences.edit().putBoolean("iconstyle2", false).commit();
			sharedPreferences.edit().putBoolean("iconstyle3", false).commit();
			sharedPreferences.edit().putBoolean("iconstyle4", true).commit();
		}

		relativesyste1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A missing key reads as true here, so the click then writes nothing; when the
				// style is not selected, all four keys are rewritten with only iconstyle1 true.
				boolean iconstyle1 = sharedPreferences.getBoolean("iconstyle1",
						true);
				if (!iconstyle1) {
					if(islargerscreen){
						imagestyle1.setImageResource(R.drawable.selectoption_tab);
					}else{
						imagestyle1.setImageResource(R.drawable.selectoption);
					}
					if(islargerscreen){
						imagestyle2.setImageResource(R.drawable.selectoption_gry_tab);
					}else{
						imagestyle2.setImageResource(R.drawable.selectoption_gry);
					}
					if(islargerscreen){
						imagestyle3.setImageResource(R.drawable.selectoption_gry_tab);
					}else{
						imagestyle3.setImageResource(R.drawable.selectoption_gry);
					}
					if(islargerscreen){
						imagestyle4.setImageResource(R.drawable.selectoption_gry_tab);
					}else{
						imagestyle4.setImageResource(R.drawable.selectoption_gry);
					}

					sharedPreferences.edit()
							.putBoolean("iconstyle4", false).commit();
					sharedPreferences.edit()
							.putBoolean("iconstyle3", false).commit();
					sharedPreferences.edit().putBoolean("iconstyle2", false)
							.commit();
					sharedPreferences.edit().putBoolean("iconstyle1", true)
							.commit();
				}
				// Runs on every click, selected or not, so the notifications are re-posted with
				// the current style.
				showNotificaticon.showNotification1(BatteryCofigure.this);
				showNotificaticon.showTemp1(BatteryCofigure.this);
			}
		});

		relativesyste2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same as style 1: a missing key counts as selected, otherwise only iconstyle2
				// ends true.
				boolean iconstyle2 = sharedPreferences.getBoolean("iconstyle2",
						true);
				if (!iconstyle2) {
					if(islargerscreen){
						imagestyle1.setImageResource(R.drawable.selectoption_gry_tab);
					}else{
						imagestyle1.setImageResource(R.drawable.selectoption_gry);
					}
					if(islargerscreen){
						imagestyle2.setImageResource(R.drawable.selectoption_tab);
					}else{
						imagestyle2.setImageResource(R.drawable.selectoption);
					}
					if(islargerscreen){
						imagestyle3.setImageResource(R.drawable.selectoption_gry_tab);
					}else{
						imagestyle3.setImageResource(R.drawable.selectoption_gry);
					}
					if(islargerscreen){
						imagestyle4.setImageResource(R.drawable.selectoption_gry_tab);
					}else{
						imagestyle4.setImageResource(R.drawable.selectoption_gry);
					}

					sharedPreferences.edit().putBoolean("iconstyle1", false)
							.commit();
					sharedPreferences.edit().putBoolean("iconstyle2", true)
							.commit();
					sharedPreferences.edit()
							.putBoolean("iconstyle3", false).commit();
					sharedPreferences.edit()
							.putBoolean("iconstyle4", false).commit();
				}
				showNotificaticon.showNotification1(BatteryCofigure.this);
				showNotificaticon.showTemp1(BatteryCofigure.this);
			}
		});

		relativesyste3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern for style 3.
				boolean iconstyle3 = sharedPreferences.getBoolean("iconstyle3",
						true);
				if (!iconstyle3) {
					if(islargerscreen){
						imagestyle1.setImageResource(R.drawable.selectoption_gry_tab);
					}else{
						imagestyle1.setImageResource(R.drawable.selectoption_gry);
					}
					if(islargerscreen){
						imagestyle2.setImageResource(R.drawable.selectoption_gry_tab);
					}else{
						imagestyle2.setImageResource(R.drawable.selectoption_gry);
					}
					if(islargerscreen){
						imagestyle3.setImageResource(R.drawable.selectoption_tab);
					}else{
						imagestyle3.setImageResource(R.drawable.selectoption);
					}
					if(islargerscreen){
						imagestyle4.setImageResource(R.drawable.selectoption_gry_tab);
					}else{
						imagestyle4.setImageResource(R.drawable.selectoption_gry);
					}

					sharedPreferences.edit().putBoolean("iconstyle1", false)
							.commit();
					sharedPreferences.edit().putBoolean("iconstyle2", false)
							.commit();
					sharedPreferences.edit()
							.putBoolean("iconstyle3", true).commit();
					sharedPreferences.edit()
							.putBoolean("iconstyle4", false).commit();
				}
				showNotificaticon.showNotification1(BatteryCofigure.this);
				showNotificaticon.showTemp1(BatteryCofigure.this);
			}
		});

		relativesyste4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern for style 4.
				boolean iconstyle4 = sharedPreferences.getBoolean("iconstyle4",
						true);
				if (!iconstyle4) {
					if(islargerscreen){
						imagestyle1.setImageResource(R.drawable.selectoption_gry_tab);
					}else{
						imagestyle1.setImageResource(R.drawable.selectoption_gry);
					}
					if(islargerscreen){
						imagestyle2.setImageResource(R.drawable.selectoption_gry_tab);
					}else{
						imagestyle2.setImageResource(R.drawable.selectoption_gry);
					}
					if(islargerscreen){
						imagestyle3.setImageResource(R.drawable.selectoption_gry_tab);
					}else{
						imagestyle3.setImageResource(R.drawable.selectoption_gry);
					}
					if(islargerscreen){
						imagestyle4.setImageResource(R.drawable.selectoption_tab);
					}else{
						imagestyle4.setImageResource(R.drawable.selectoption);
					}

					sharedPreferences.edit().putBoolean("iconstyle1", false)
							.commit();
					sharedPreferences.edit().putBoolean("iconstyle2", false)
							.commit();
					sharedPreferences.edit()
							.putBoolean("iconstyle3", false).commit();
					sharedPreferences.edit()
							.putBoolean("iconstyle4", true).commit();
				}
				showNotificaticon.showNotification1(BatteryCofigure.this);
				showNotificaticon.showTemp1(BatteryCofigure.this);
			}
		});
		
		Button button = (Button) dlg.findViewById(R.id.selecticon_closeimage);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					dlg.dismiss();
				}catch(Throwable e){
					
				}
			}
		});
	}

	// state: 0 off, 1 on, 3 switching
	public void setWifiImage(int state) {
		// Values outside the three cases fall to default and leave the image unchanged; invalidate
		// then forces a redraw either way.
		switch (state) {
		case 0: {

			if(islargerscreen){
				wifiImageView
						.setImageResource(R.drawable.setting_wifi_gry_tab);
			}else{
				wifiImageView
						.setImageResource(R.drawable.setting_wifi_gry);
			}
			wifitext.setTextColor(Color.WHITE);
			break;
		}

		case 1: {

			if(islargerscreen){
				wifiImageView
						.setImageResource(R.drawable.setting_wifi_green_tab);
			}else{
				wifiImageView.setImageResource(R.drawable.setting_wifi_green);
			}
			wifitext.setTextColor(Color.rgb(39, 219, 78));
			break;
		}

		case 3: {

			if(islargerscreen){
				wifiImageView
						.setImageResource(R.drawable.setting_wifi_yellow_tab);
			}else{
				wifiImageView
						.setImageResource(R.drawable.setting_wifi_yellow);
			}
			wifitext.setTextColor(Color.WHITE);
			break;
		}

		default:
			break;
		}

		wifiImageView.invalidate();
	}

	// state: 0 off, 1 on, 2 switching
	public void setBluetoothImage(int state) {
		// Values outside the three cases leave the image unchanged.
		switch (state) {
		case 0: {

			if(islargerscreen){
				bluetoothIamImageView.setImageResource(R.drawable.setting_bule_gry_tab);
			}else{
				bluetoothIamImageView.setImageResource(R.drawable.setting_bule_gry);
			}
			bluetoothtext.setTextColor(Color.WHITE);

			break;
		}

		case 1: {

			if(islargerscreen){
				bluetoothIamImageView.setImageResource(R.drawable.setting_bule_green_tab);
			}else{
				bluetoothIamImageView.setImageResource(R.drawable.setting_bule_green);
			}
			bluetoothtext.setTextColor(Color.rgb(39, 219, 78));

			break;
		}

		case 2: {

			if(islargerscreen){
				bluetoothIamImageView.setImageResource(R.drawable.setting_bule_yellow_tab);
			}else{
				bluetoothIamImageView.setImageResource(R.drawable.setting_bule_yellow);
			}
			bluetoothtext.setTextColor(Color.WHITE);

			break;
		}

		default:
			break;
		}
	}

	/**
	 * Green icon and green text for on, grey icon and white text for off; the same scheme is used
	 * by the other boolean painters below.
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
	 * Called from CheckItemState and, on API above 9... as read by onWindowFocusChanged when
	 * sysVersion is above 8, to refresh after the GPS click.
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

	/**
	 * All three ringer modes show green with a different icon and label; any other value falls to
	 * default and leaves the previous image and text.
	 */
	public void setVoiceStatImage(int voiceStat) {
		switch (voiceStat) {
		case AudioManager.RINGER_MODE_NORMAL:

			if(islargerscreen){
				virbateImageView.setImageResource(R.drawable.setting_voice_green_tab);
			}else{
				virbateImageView.setImageResource(R.drawable.setting_voice_green);
			}
			virbatetext.setText(getResources().getText(
					R.string.vibrate_one));
			virbatetext.setTextColor(Color.rgb(39, 219, 78));
			break;
		case AudioManager.RINGER_MODE_VIBRATE:

			if(islargerscreen){
				virbateImageView.setImageResource(R.drawable.setting_vibrate_green_tab);
			}else{
				virbateImageView.setImageResource(R.drawable.setting_vibrate_green);
			}
			virbatetext.setText(getResources().getText(
					R.string.vibrate));
			virbatetext.setTextColor(Color.rgb(39, 219, 78));
			break;
		case AudioManager.RINGER_MODE_SILENT:

			if(islargerscreen){
				virbateImageView.setImageResource(R.drawable.setting_slent_green_tab);
			}else{
				virbateImageView.setImageResource(R.drawable.setting_slent_green);
			}
			virbatetext.setText(getResources().getText(
					R.string.setting_slent));
			virbatetext.setTextColor(Color.rgb(39, 219, 78));
			break;
		default:
			break;
		}
	}

	/**
	 * Also reached indirectly through onActivityResult, which repaints the same images after the
	 * settings screen returns.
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

	public void setMobileImage(boolean isOpen) {
		if (isOpen) {
			if(islargerscreen){
				mobileImageView
						.setImageResource(R.drawable.setting_mobile_green_tab);
			}else{
				mobileImageView
						.setImageResource(R.drawable.setting_mobile_green);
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

	/**
	 * @desc On click, open the white list, unless the memory booster is
	 *       installed and its config is on
	 */
	public void configWhite() {

		// Binds the white-list tile; a click opens BatteryWhiteList unless the memory booster is
		// installed with its switch on, in which case a toast is shown instead.
		LinearLayout whitelinear = (LinearLayout) findViewById(R.id.white_linear);
		
		whiteImageView = (ImageView) findViewById(R.id.white_image);

		// The touch listener returns false, so it does not consume events and the click listener
		// below still fires.
		whitelinear.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		whitelinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both keys are re-read on each click and stored in the fields, which
				// onWindowFocusChanged later reads.
				memoryconfig = sharedPreferences.getBoolean("ismemeoryconfig", true);
				hasmemory = sharedPreferences.getBoolean("hasMemoryBooster", false);
				if (hasmemory) {
					if (memoryconfig) {
						Toast.makeText(BatteryCofigure.this, R.string.memorydisable, Toast.LENGTH_LONG)
								.show();
					} else {
					    // Green point as pressed feedback; onWindowFocusChanged greys it again
					    // when focus returns.
					    whiteImageView.setImageResource(islargerscreen ? R.drawable.modepoint_green_tab : R.drawable.modepoint_green);
						Intent intent = new Intent();
						intent.setClass(BatteryCofigure.this, BatteryWhiteList.class);
						startActivity(intent);
					}

				} else {
					whiteImageView.setImageResource(islargerscreen ? R.drawable.modepoint_green_tab : R.drawable.modepoint_green);
					Intent intent = new Intent();
					intent.setClass(BatteryCofigure.this, BatteryWhiteList.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * @desc On click, start the auto kill activity, unless the memory booster
	 *       is installed and its config is on
	 */
	public void autoKillProcess() {

		// Relies on autokilllinear having been bound by Memory() during FindAllViews; calling this
		// first would throw on the null field.
		autoImageView = (ImageView) findViewById(R.id.autokill_image);
		autokilllinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same gating as the white-list tile: installed booster with switch on gives a
				// toast, otherwise AlertDialogActivity opens.
				memoryconfig = sharedPreferences.getBoolean("ismemeoryconfig", true);
				hasmemory = sharedPreferences.getBoolean("hasMemoryBooster", false);
				if (hasmemory) {
					if (memoryconfig) {
						Toast.makeText(BatteryCofigure.this, R.string.memorydisable, Toast.LENGTH_LONG).show();
					} else {
						autoImageView.setImageResource(islargerscreen ? R.drawable.modepoint_green_tab : R.drawable.modepoint_green);
						Intent intent = new Intent();
						intent.setClass(BatteryCofigure.this, AlertDialogActivity.class);
						startActivity(intent);
					}

				} else {
					autoImageView.setImageResource(islargerscreen ? R.drawable.modepoint_green_tab : R.drawable.modepoint_green);
					Intent intent = new Intent();
					intent.setClass(BatteryCofigure.this, AlertDialogActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Binds the memory row and the white-list/auto-kill texts. With the booster installed the row
	 * is an on/off switch in "ismemeoryconfig"; without it the row opens MemoryBoosterAlertDialog.
	 */
	public void Memory() {

		autokilllinear = (LinearLayout) findViewById(R.id.autokill_linear);
		textbacktitle = (TextView) findViewById(R.id.auto_back_text);
		textback = (TextView) findViewById(R.id.auto_back_textsummary);
		textwhitetitle = (TextView) findViewById(R.id.whitelist_text);
		textwhite = (TextView) findViewById(R.id.whitelist_textsummary);
		memoryImageView = (ImageView) findViewById(R.id.memory_image);
		memorylinear = (LinearLayout) findViewById(R.id.memory_linear);
		hasmemory = sharedPreferences.getBoolean("hasMemoryBooster", false);
		if (hasmemory) {
			// A missing key reads as true, so with the booster present the switch starts on and
			// the white-list/auto-kill texts are dimmed.
			memoryconfig = sharedPreferences.getBoolean("ismemeoryconfig", true);
			if(memoryconfig){
				memoryImageView.setImageResource(islargerscreen ? R.drawable.button_on_tab : R.drawable.button_on);
				setUnClickColor();
			}else{
				memoryImageView.setImageResource(islargerscreen ? R.drawable.button_off_tab : R.drawable.button_off);
				setClickColor();
			}
			memorylinear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					memoryconfig = sharedPreferences.getBoolean("ismemeoryconfig", true);
					if (memoryconfig) {
						memoryImageView.setImageResource(islargerscreen ? R.drawable.button_off_tab : R.drawable.button_off);
						sharedPreferences.edit().putBoolean("ismemeoryconfig", false).commit();
						// "background" is written in step with the switch: 0 when turned off, 1
						// when turned on.
						sharedPreferences.edit().putInt("background", 0).commit();
						setClickColor();
					} else {
						memoryImageView.setImageResource(islargerscreen ? R.drawable.button_on_tab : R.drawable.button_on);
						sharedPreferences.edit().putBoolean("ismemeoryconfig", true).commit();
						sharedPreferences.edit().putInt("background", 1).commit();
						setUnClickColor();
					}
				}
			});

		} else {
			// Without the booster the white-list and auto-kill rows keep their normal colors,
			// since their clicks always open their screens.
			setClickColor();
			memorylinear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					memoryImageView.setImageResource(islargerscreen ? R.drawable.modepoint_green_tab : R.drawable.modepoint_green);
					Intent intent = new Intent();
					intent.setClass(BatteryCofigure.this,
							MemoryBoosterAlertDialog.class);
					startActivity(intent);
				}
			});
		}


	}

	/**
	 * Normal colors (white titles, light grey summaries) for the white-list and auto-kill rows,
	 * used when their clicks open screens.
	 */
	public void setClickColor() {
		textbacktitle.setTextColor(Color.WHITE);
		textback.setTextColor(Color.rgb(0xa1, 0xa1, 0xa1));
		textwhitetitle.setTextColor(Color.WHITE);
		textwhite.setTextColor(Color.rgb(0xa1, 0xa1, 0xa1));
	}

	/**
	 * One dim grey for all four texts, used while the booster's switch is on and those rows only
	 * show a toast.
	 */
	public void setUnClickColor() {
		textbacktitle.setTextColor(Color.rgb(0x8A, 0x87, 0x8B));
		textback.setTextColor(Color.rgb(0x8A, 0x87, 0x8B));
		textwhitetitle.setTextColor(Color.rgb(0x8A, 0x87, 0x8B));
		textwhite.setTextColor(Color.rgb(0x8A, 0x87, 0x8B));
	}
	
	/**
	 * Substring match on Locale.toString(). The language part is lowercase and the country part
	 * uppercase, so e.g. fr_CA gives true, while es_AR gives false because "AR" does not contain
	 * "ar".
	 */
	public boolean LanguageYa(){
		if(Locale.getDefault().toString().contains("zh")||
				 Locale.getDefault().toString().contains("ko")||
				 Locale.getDefault().toString().contains("ja")||
				 Locale.getDefault().toString().contains("hi")||
				 Locale.getDefault().toString().contains("fr")||
				 Locale.getDefault().toString().contains("fa")||
				 Locale.getDefault().toString().contains("ar")){
			return true ; 
		}
		return false ;

	}
	
	/**
	 * Repaints the Wi-Fi and Bluetooth icons from broadcasts and passes each intent to the
	 * matching helper's updataState; airplane changes repaint both icons from the helpers.
	 */
	private BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(WIFI)) {
				// The helper gets the intent before the repaint, so its state is updated even for
				// broadcasts the switch below ignores.
				wifi.updataState(intent);

				// Only DISABLED and ENABLED repaint; the intermediate DISABLING/ENABLING states
				// leave the yellow icon set by the click. A missing extra gives 0, which is
				// WIFI_STATE_DISABLING, so nothing is repainted.
				int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

				switch (state) {
				case WifiManager.WIFI_STATE_DISABLED:
					if(islargerscreen){
						wifiImageView.setImageResource(R.drawable.setting_wifi_gry_tab);
					}else{
						wifiImageView.setImageResource(R.drawable.setting_wifi_gry);
					}
					wifitext.setTextColor(Color.WHITE);
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					if(islargerscreen){
						wifiImageView
						.setImageResource(R.drawable.setting_wifi_green_tab);
					}else{
						wifiImageView
						.setImageResource(R.drawable.setting_wifi_green);
					}
					wifitext.setTextColor(Color.rgb(39, 219, 78));
					break;
				default:
					break;
				}
			} else if (action.equals("android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED")) {
				// A missing extra gives 0 and paints the off icon.
				int state = intent.getIntExtra("android.bluetooth.intent.BLUETOOTH_STATE", 0);

				// 0 off, 2 on
				switch (state) {
				case 0:
					if(islargerscreen){
						bluetoothIamImageView.setImageResource(R.drawable.setting_bule_gry_tab);
					}else{
						bluetoothIamImageView.setImageResource(R.drawable.setting_bule_gry);
					}
					
					bluetoothtext.setTextColor(Color.WHITE);
					break;

				case 2:
					if(islargerscreen){
						bluetoothIamImageView.setImageResource(R.drawable.setting_bule_green_tab);
					}else{
						bluetoothIamImageView.setImageResource(R.drawable.setting_bule_green);
					}
					
					bluetoothtext.setTextColor(Color.rgb(39, 219, 78));
					break;

				default:
					break;
				}

				bluetooth.updataState(intent);
			} else if (action
					.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// A missing extra gives 0, which maps to 0 and paints the off icon; the turning
				// states 11 and 13 give 1 and 3 and fall to default, keeping the yellow icon.
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

				// STATE_OFF (10) and STATE_ON (12) map to 0 and 2
				switch (state % 10) {
				case 0:
					if(islargerscreen){
						bluetoothIamImageView.setImageResource(R.drawable.setting_bule_gry_tab);
					}else{
						bluetoothIamImageView.setImageResource(R.drawable.setting_bule_gry);
					}
					
					bluetoothtext.setTextColor(Color.WHITE);
					break;

				case 2:
					if(islargerscreen){
						bluetoothIamImageView.setImageResource(R.drawable.setting_bule_green_tab);
					}else{
						bluetoothIamImageView.setImageResource(R.drawable.setting_bule_green);
					}
					
					bluetoothtext.setTextColor(Color.rgb(39, 219, 78));
					break;

				default:
					break;
				}

				bluetooth.updataState(intent);
			} else if (action.equals(AIRPLANE)) {

				// Airplane changes can switch the radios, so both icons are repainted from the
				// helpers' current states.
				setWifiImage(wifi.isEnable());
				setBluetoothImage(bluetooth.isEnable());

			}

		}
	};
	
	/**
	 * Request code 100 comes from startAirplaneSetting; the result code is ignored and the icon is
	 * painted from the actual flight mode read back after the settings screen closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.i("requestcode", requestCode+"==="+resultCode);
			if(requestCode==100){
				if(method.flightMode_isEnable()){
					if (islargerscreen) {
					airplaneImageView
					.setImageResource(R.drawable.setting_air_green_tab);
				} else {
					airplaneImageView
					.setImageResource(R.drawable.setting_air_green);
				}
				airtext.setTextColor(Color.rgb(39, 219, 78));
			}
			else{
				if (islargerscreen) {
					airplaneImageView.setImageResource(R.drawable.setting_air_gry_tab);
				} else {
					airplaneImageView.setImageResource(R.drawable.setting_air_gry);
					
				}
				
					airtext.setTextColor(Color.WHITE);
			}
		}
	}

	/**
	 * If starting the settings screen throws, for example when no activity handles the intent, the
	 * exception is swallowed and the airplane icon keeps its old state.
	 */
	public void startAirplaneSetting(){
		try{
			Intent intent= new Intent(
					Settings.ACTION_AIRPLANE_MODE_SETTINGS);
			startActivityForResult(intent, 100);
		}catch (Exception e) {

		}
	}
	
	/**
	 * Checks four package names in turn and stops at the first one found; "hasMemoryBooster" ends
	 * true if any of them is installed, and the last write wins. notFound is true while no
	 * package has been found yet.
	 */
	public void isInstallMemory(){
		boolean notFound = true;
		try {
			// The first install found stops the remaining checks through notFound.
			getPackageManager().getPackageInfo("lanbetra.memorybooster.full",1);
			sharedPreferences.edit().putBoolean("hasMemoryBooster", true).commit();
			notFound = false;
		} catch (PackageManager.NameNotFoundException e) {
			sharedPreferences.edit().putBoolean("hasMemoryBooster", false).commit();
			notFound = true;
			e.printStackTrace();
		}
		if (notFound) {
			try {
				getPackageManager().getPackageInfo("lanbetra.memorybooster.full.ko",2);
				sharedPreferences.edit().putBoolean("hasMemoryBooster", true).commit();
				notFound = false;
			} catch (PackageManager.NameNotFoundException e) {
				sharedPreferences.edit().putBoolean("hasMemoryBooster", false).commit();
				notFound = true;
				e.printStackTrace();
			}
		}
		if (notFound) {
			try {
				getPackageManager().getPackageInfo("lanbetra.memorybooster.full.tab",3);
				sharedPreferences.edit().putBoolean("hasMemoryBooster", true).commit();
				notFound = false;
			} catch (PackageManager.NameNotFoundException e) {
				sharedPreferences.edit().putBoolean("hasMemoryBooster", false).commit();
				notFound = true;
				e.printStackTrace();
			}
		}
		if (notFound) {
			try {
				getPackageManager().getPackageInfo("lanbetra.memorybooster.full.tab.ko",4);
				// Last check; notFound is not updated because nothing reads it afterwards.
				sharedPreferences.edit().putBoolean("hasMemoryBooster", true).commit();
			} catch (PackageManager.NameNotFoundException e) {
				sharedPreferences.edit().putBoolean("hasMemoryBooster", false).commit();
				e.printStackTrace();
			}
		}

	}
}
