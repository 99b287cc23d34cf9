/*
 * Wraps WifiManager to toggle Wi-Fi and track its state. isEnable reports 1 for on, 0 for off and
 * 2 when no manager was obtained; restart uses it to flip Wi-Fi or, with no manager, open the
 * system Wi-Fi settings. updataState copies the state from state-change broadcasts into the same
 * state field restart writes.
 */
package lanbetra.batterybooster.full;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class Wifi {
	public int state;
	private WifiManager manager;
	private Context context;

	public Wifi(Context contexts) {
		context=contexts;
		try {
			manager = (WifiManager) contexts
					.getSystemService(Context.WIFI_SERVICE);
		} catch (Exception ex) {
		}

	}

	public byte isEnable() {
		byte i = 2;
		if (manager != null) {
			if (manager.isWifiEnabled()) {
				i = 1;
			} else {
				i = 0;
			}
		}
		return i;
	}
	public boolean restart() {
		// With no manager the state is UNKNOWN, which passes the check below and leads to case 2.
		state = manager != null ? manager.getWifiState() : WifiManager.WIFI_STATE_UNKNOWN;
		boolean can = false;
		// No toggle is issued while Wi-Fi is enabling or disabling; restart then returns false.
		if ((state != WifiManager.WIFI_STATE_ENABLING)
				&& (state != WifiManager.WIFI_STATE_DISABLING)) {
			// A single call flips Wi-Fi once, from off to on or on to off.
			switch (isEnable()) {
			case 0:
				can = true;
				manager.setWifiEnabled(true);
				break;
			case 1:
				can = true;
				manager.setWifiEnabled(false);
				break;
			case 2:
				Intent WIFIintent = new Intent(
						Settings.ACTION_WIFI_SETTINGS);
				// NEW_TASK is needed because the context may not be an Activity.
				WIFIintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(WIFIintent);
				break;
			}
		}
		return can;
	}

	public void updataState(Intent intent) {
		if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			// Missing extra yields -1.
			state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
		}
	}

}
