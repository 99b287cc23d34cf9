/*
 * Caches whether su is available under the private-preferences key "isroot": setBoot runs the
 * libsuperuser check and commits the result synchronously, and getBooleanroot only reads it back,
 * returning false until setBoot has stored a value.
 */
package util.ui;

import android.content.Context;
import android.content.SharedPreferences;

import eu.chainfire.libsuperuser.Shell;

/**
 * Shell自动检测是不是已经获取了Root
 */
public class CheckRoot {

    public static boolean getBooleanroot(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        boolean isroot = sharedPreferences.getBoolean("isroot", false);
        return isroot;
    }

    public static void setBoot(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (Shell.SU.available()) {
            sharedPreferences.edit().putBoolean("isroot", true).commit();
        } else {
            sharedPreferences.edit().putBoolean("isroot", false).commit();
        }
    }
}
