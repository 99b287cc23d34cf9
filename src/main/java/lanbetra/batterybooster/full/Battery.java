/*
 * Turns a battery intent carrying BatteryManager extras into plain fields. ini copies each extra,
 * falling back to -10, 0 or true when one is absent. It then derives whole degrees and volts, and
 * sets a localized status string through setStatus. The Context given at construction is kept only
 * to look up those status strings, so ini must run before any field is read.
 */
package lanbetra.batterybooster.full;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class Battery {
    /**
     * Localized status text; it keeps its previous value, initially empty, when the status code
     * matches no case in setStatus.
     */
    String status = "";
    boolean present;
    int level;
    int scale;
    String technology = "";
    int temperature;
    /**
     * Whole-degree temperature that ini derives from the raw tenths value.
     */
    int resulttemputer;
    int voltage;
    int ob_voltage;
    int plugged;
    private Context context;

    public Battery(Context context) {
        this.context = context;
    }

    public void ini(Intent intent) {
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true);
        scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -10);
        technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -10);
        voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -10);
        plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -10);
        setStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, -10));

        // this LG build already reports plain degrees and volts
        String modelPrefix = android.os.Build.MODEL.substring(0, 2);
        if (modelPrefix.equals("LG") && android.os.Build.ID.equals("FRF91")) {
            resulttemputer = temperature;
        } else {
            // The raw value is in tenths of a degree: 315 gives 31.5f, cast down to 31, and the
            // -10 fallback gives -1.
            resulttemputer = (int) (temperature / 10.0f);
        }
        if (modelPrefix.equals("LG") && android.os.Build.ID.equals("FRF91")) {
            ob_voltage = voltage;
        } else {
            // Integer division from millivolts drops the fraction: 4123 gives 4, and the -10
            // fallback gives 0.
            ob_voltage = voltage / 1000;
        }
    }

    /**
     * Codes 0 and UNKNOWN share the unknown text and NOT_CHARGING reuses the discharging text. The
     * -10 fallback hits no case.
     */
    private void setStatus(int statusCode) {
        switch (statusCode) {
            case 0:
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                status = context.getString(R.string.status_unknown);
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                status = context.getString(R.string.status_charging);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                status = context.getString(R.string.status_discharging);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                status = context.getString(R.string.status_discharging);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                status = context.getString(R.string.status_full);
                break;
        }
    }
}
