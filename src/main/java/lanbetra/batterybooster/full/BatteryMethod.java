/*
 * Wraps system settings, services and a root shell as get/set pairs, each reading or writing one
 * device feature. Most setters drop a SecurityException or reflection failure silently, so a
 * caller learns whether a change took effect only by reading it back with the matching getter.
 * Where apps cannot change a feature at all, the setter opens the system settings screen for it
 * instead.
 */
package lanbetra.batterybooster.full;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import eu.chainfire.libsuperuser.Shell;

/**
 * Reads and switches system features for the modes, widgets and quick toggles. The constructor
 * only keeps the context, because SwitchMode creates this before its base context is attached;
 * each method looks its system service up when called.
 */
public class BatteryMethod {
	private Context context;

	public BatteryMethod(Context context) {
		this.context = context;
	}

	public boolean flightMode_isEnable() {
		ContentResolver cr = context.getContentResolver();
		// Airplane mode lives in Settings.Global from API 17 and in Settings.System before it, so
		// the getter and setter branch on the same version.
		if (Build.VERSION.SDK_INT >= 17) {
			return Settings.Global.getInt(cr, Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		}
		return Settings.System.getInt(cr, Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Writes the airplane-mode setting and announces it. Ordinary apps may not do either on
	 * API 17 and later devices, where this then does nothing.
	 */
	public void setAirplaneState(boolean enable) {
		ContentResolver cr = context.getContentResolver();
		try {
			if (Build.VERSION.SDK_INT >= 17) {
				Settings.Global.putInt(cr, Settings.Global.AIRPLANE_MODE_ON, enable ? 1 : 0);
			} else {
				Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, enable ? 1 : 0);
			}
			// Sent only after the write succeeded, so receivers reading the setting see the new
			// value.
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", enable);
			context.sendBroadcast(intent);
		} catch (SecurityException e) {
		}
	}

	public boolean getSync() {
		// This is the global auto-sync switch over every account, not one account's sync.
		return ContentResolver.getMasterSyncAutomatically();
	}

	public void setSync(boolean enable) {
		ContentResolver.setMasterSyncAutomatically(enable);
	}

	public boolean getGpsStatus() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Checks only the GPS provider; network location being on does not make this true.
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** Apps cannot switch GPS themselves, so this opens the location settings. */
	public void setGps() {
		openSettings(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}

	public boolean getRotate() {
		// A missing setting reads as 0, so an unknown rotation state counts as off; the haptic
		// getter below works the same way.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
	}

	public void setRotate(boolean enable) {
		putSystem(Settings.System.ACCELEROMETER_ROTATION, enable);
	}

	public boolean getHapticFeedback() {
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) != 0;
	}

	public void setHapticFeedback(boolean enable) {
		putSystem(Settings.System.HAPTIC_FEEDBACK_ENABLED, enable);
	}

	/** Returns the ringer mode: 0 silent, 1 vibrate, 2 normal. */
	public int getVoiceStat() {
		return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
	}

	/** Sets the ringer mode (0 silent, 1 vibrate, 2 normal). From API 24, silent needs Do Not Disturb access. */
	public void setVoiceStat(int mode) {
		try {
			((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
		} catch (SecurityException e) {
		}
	}

	/** Whether mobile data is on; false when it cannot be read. */
	public boolean getMobDateConnect() {
		try {
			// API 26 has a public call; below it the hidden ConnectivityManager method is reached
			// by reflection, and any failure, such as the method being absent or access refused,
			// lands in the catch and reports false.
			if (Build.VERSION.SDK_INT >= 26) {
				return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
						.isDataEnabled();
			}
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			Method m = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
			m.setAccessible(true);
			// The boxed result is unboxed here; a null would throw, be caught and also give false.
			return (Boolean) m.invoke(cm);
		} catch (Exception e) {
			return false;
		}
	}

	/** The callers' API 8 path; uses the same mechanism as getMobDateConnect. */
	public boolean getMobDateConnect_2() {
		return getMobDateConnect();
	}

	/**
	 * Switches mobile data. From API 26 this needs MODIFY_PHONE_STATE, which only system apps
	 * get, so elsewhere it does nothing.
	 */
	public void setMobileDataEnabled(boolean enable) {
		try {
			// Returns after the API 26 call so the reflection path only runs on older releases.
			if (Build.VERSION.SDK_INT >= 26) {
				((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
						.setDataEnabled(enable);
				return;
			}
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// The boolean.class parameter type must match the hidden method's signature, or
			// getDeclaredMethod finds nothing and the call ends in the catch.
			Method m = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
			m.setAccessible(true);
			m.invoke(cm, enable);
		} catch (Exception e) {
		}
	}

	/** The callers' API 8 path; uses the same mechanism as setMobileDataEnabled. */
	public void setMobileDataEnabled1(boolean enable) {
		setMobileDataEnabled(enable);
	}

	/** Opens the system's mobile-data settings, for API 19 and later where apps cannot switch it. */
	public void setMobileData() {
		openSettings(Settings.ACTION_DATA_ROAMING_SETTINGS);
	}

	/** Switches mobile data through a root shell. */
	public void setData(boolean enable) {
		// Shell.SU.run waits for the command to finish, so this blocks the calling thread; its
		// output is not looked at.
		Shell.SU.run(enable ? "svc data enable" : "svc data disable");
	}

	public boolean haveSimCard() {
		int state = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.getSimState();
		// Only ABSENT and UNKNOWN count as no SIM; any other state, even locked or not ready,
		// counts as present.
		return state != TelephonyManager.SIM_STATE_ABSENT
				&& state != TelephonyManager.SIM_STATE_UNKNOWN;
	}

	/**
	 * Writing system settings needs the WRITE_SETTINGS permission; a refusal is dropped, leaving
	 * the setting unchanged.
	 */
	private void putSystem(String name, boolean enable) {
		try {
			Settings.System.putInt(context.getContentResolver(), name, enable ? 1 : 0);
		} catch (SecurityException e) {
		}
	}

	private void openSettings(String action) {
		Intent intent = new Intent(action);
		// The context may be a service or receiver rather than an activity, and starting an
		// activity from those needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
