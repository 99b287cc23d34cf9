/*
 * Tracks and toggles the Bluetooth radio. The constructor gets the Bluetooth system service, or
 * the default adapter by reflection when that is null, and seeds state from the bluetooth_on
 * system setting. getAction names the broadcast to listen for, and updataState reads the new state
 * from it. rurning and restart use that state to tell whether the radio is changing, and restart
 * otherwise flips the adapter on or off, or opens wireless settings when no adapter exists.
 */
package lanbetra.batterybooster.full;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.lang.reflect.Method;

public class Bluetooth
{
	private Context	context;

	public Object	device;

	public int		state;

	private boolean	useServiceApi;

	public Bluetooth(Context context)
	{
		this.context = context;
		try
		{
			useServiceApi = true;
			// useServiceApi records whether the system service was available; getAction later uses
			// it, with the service's type, to choose the broadcast action.
			device = context.getSystemService(Context.BLUETOOTH_SERVICE);
			if (device == null)
			{
				useServiceApi = false;
				Class<?> sysdCls = Class
						.forName("android.bluetooth.BluetoothAdapter");
				Method method_getDefaultAdapter = sysdCls
						.getMethod("getDefaultAdapter");
				// Otherwise getDefaultAdapter is looked up and invoked by reflection.
				device = method_getDefaultAdapter.invoke(null);
			}
			// A setting of 1 becomes 2, the value updataState uses for on; a missing setting or
			// any earlier failure throws, and state then stays 0.
			state = Settings.System.getInt(context.getContentResolver(),
					"bluetooth_on");
			if (state == 1)
			{
				state = 2;
			}
		}
		catch (Exception e)
		{
		}
	}

	public byte isEnable()
	{
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		byte r = 2;
		if (bluetoothAdapter != null)
		{
			if (bluetoothAdapter.isEnabled())
			{
				r = 1;
			}
			else
			{
				r = 0;
			}
		}
		return r;
	}

	private void enable()
	{
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (bluetoothAdapter != null)
		{
			bluetoothAdapter.enable();
		}
	}

	private void disable()
	{
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (bluetoothAdapter != null)
		{
			bluetoothAdapter.disable();
		}
	}

	public String getAction()
	{
		// Since API 18 the service is a BluetoothManager, whose adapter sends the adapter action.
		if (useServiceApi && !(device instanceof BluetoothManager))
		{
			return "android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED";
		}
		else
		{
			return "android.bluetooth.adapter.action.STATE_CHANGED";
		}
	}

	public void updataState(Intent intent)
	{
		String action = intent.getAction();
		if (action
				.equals("android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED"))
		{
			state = intent.getIntExtra(
					"android.bluetooth.intent.BLUETOOTH_STATE", 0);
		}
		if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED"))
		{
			// The adapter extras are 10 to 13, so for example STATE_TURNING_ON 11 % 10 gives 1 and
			// STATE_ON 12 gives 2, which puts turning states at 1 and 3.
			state = intent.getIntExtra(
					"android.bluetooth.adapter.extra.STATE", 0) % 10;
		}
	}

	public boolean rurning()
	{
		// True only for the two turning states, 1 and 3.
		if (state == 1 || state == 3)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean restart()
	{
		boolean r = true;
		// Does nothing while the radio is turning, and returns false only here or when the
		// settings screen is opened.
		if (state == 1 || state == 3)
			return false;
		// 0: off, 1: on, 2: no adapter available
		switch (isEnable())
		{
			case 0:
				enable();
				break;
			case 1:
				disable();
				break;
			case 2:
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				// The new-task flag is required because context need not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				r = false;
				break;
		}
		return r;
	}

}
