/*
 * Builds a launch intent for a given activity and hands it, with a name and icon resource, to the
 * launcher through the shortcut-install broadcast.
 */
package util.ui;

import android.content.Context;
import android.content.Intent;

/**
 * Asks the launcher to put a home screen shortcut for an activity.
 */
public class ShortCut {

    /**
     * Sends the launcher's install-shortcut broadcast. "duplicate" is false, so a launcher that
     * honours it does not add a second icon with the same name.
     */
    public static void createShortcutForActivity(Context context, int nameRes, int iconRes,
            Class<?> activity) {
        Intent launch = new Intent(context, activity);
        // ACTION_MAIN with the launcher category makes the shortcut start the activity the same
        // way the launcher icon does.
        launch.setAction(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);

        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(nameRes));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, iconRes));
        shortcut.putExtra("duplicate", false);
        // Nothing comes back from the broadcast; a launcher that ignores it adds no shortcut and
        // the caller is not told.
        context.sendBroadcast(shortcut);
    }
}
