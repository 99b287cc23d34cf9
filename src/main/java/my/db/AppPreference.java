/*
 * Stores one integer per pair of widget id and slot index in a private SharedPreferences file,
 * reached through a single lazily created instance. Each key joins a fixed prefix, the widget id,
 * a separator and the slot index. Every write commits before the method returns.
 */
package my.db;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreference
{
    public final static String _INTENT_ID_ = ".intent.id.";
    private SharedPreferences _preference = null;

    public final static String SP_WIDGET_BOX_CONFIGURE = "sp.widget.box.configure";

    private static AppPreference _instance = null;

    private AppPreference(Context context)
    {
        _preference = context.getSharedPreferences(SP_WIDGET_BOX_CONFIGURE, Context.MODE_PRIVATE);
    }

    /**
     * Creates the instance only on the first call; later calls ignore their context and return the
     * same object.
     */
    public static AppPreference getInstance(Context context)
    {
        if (null == _instance) {
            _instance = new AppPreference(context);
        }
        return _instance;
    }

    public final static String APPWIDGET_ID_ = "battery_appwidget.id.";

    public final static String LANBETRA_SP_KEY_WIDGETBOX_ = "lanbetra.sp.key.widgetbox.";

    public final static String SP_KEY_WIDGET_BOX_ID = "sp.key.widget.box.id";
    public final static String SP_KEY_WIDGET_BOX_ID_1 = SP_KEY_WIDGET_BOX_ID + ".1";
    public final static String SP_KEY_WIDGET_BOX_ID_2 = SP_KEY_WIDGET_BOX_ID + ".2";
    public final static String SP_KEY_WIDGET_BOX_ID_3 = SP_KEY_WIDGET_BOX_ID + ".3";

    private String getAppWidgetKey(int appId, int intentId)
    {
        // For example, appId 7 and intentId 2 give the key "battery_appwidget.id.7.intent.id.2".
        return APPWIDGET_ID_ + appId + _INTENT_ID_ + intentId;
    }

    public void putKey(int appId, int intentId, int value)
    {
        String key = getAppWidgetKey(appId, intentId);
        // commit writes synchronously; its boolean success result is ignored.
        _preference.edit().putInt(key, value).commit();
    }

    public void deleteKey(int appId, int intentId)
    {
        String key = getAppWidgetKey(appId, intentId);
        _preference.edit().remove(key).commit();
    }

    public int getValue(int appId, int intentId)
    {
        String key = getAppWidgetKey(appId, intentId);
        // A key that was never stored reads as 0.
        int value = _preference.getInt(key, 0);
        return value;
    }
}
