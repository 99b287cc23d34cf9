/*
 * Builds a plain-text send intent and wraps it in a chooser titled with the app name.
 */
package util.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import lanbetra.batterybooster.full.R;

/**
 * Opens the system share chooser with a short text about the app.
 */
public class ShareUtil {

    /**
     * The text names the app and links its store page. Outside an activity the chooser needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void share(Context context) {
        String name = context.getString(R.string.app_name);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, name
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent chooser = Intent.createChooser(send, name);
        // A service or application context has no task of its own, so without this flag
        // startActivity would throw.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
