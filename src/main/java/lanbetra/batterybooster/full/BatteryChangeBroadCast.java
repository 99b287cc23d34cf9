/*
 * Broadcast receiver that reads the action name of each intent it receives and takes no further
 * step.
 */
package lanbetra.batterybooster.full;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryChangeBroadCast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
    }
}
