/*
 * Builds and posts two ongoing notifications: battery level under id 0 and temperature under id 1,
 * so each call replaces the earlier one of its kind while both can show at once. Level methods
 * clamp a percentage to 0..100 and use it to index one of four 101-entry icon tables picked by the
 * "iconstyleN" flags. The percentage comes from an argument or from stored preferences.
 * Temperature methods map a Celsius reading onto 42-entry tables and choose Celsius or Fahrenheit
 * through flags whose defaults follow the device locale. Every layout also gets sync, Wi-Fi,
 * Bluetooth and mobile-data indicators read from helpers the constructor creates.
 */
package lanbetra.batterybooster.full;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.RemoteViews;

import java.util.Locale;

/**
 * Holds the icon tables, the preference handle and the state helpers for one notifier. The unit
 * flags she and hua are re-read from preferences on every temperature call, so their values only
 * last until the next call.
 */
public class ShowNotificaticon {
	/**
	 * Set by the constructor; each show method takes its own Context parameter, which shadows this
	 * field inside those methods.
	 */
	Context context;
	/**
	 * Package-named private preference file opened in the constructor. It supplies the stored
	 * level and temperature, the mode name, the icon style flags and the unit flags. showTemp and
	 * showTemp1 also open a file of the same name through their Context argument for the on/off
	 * and style flags.
	 */
	SharedPreferences sharedPreferences;
	/**
	 * Supplies the sync and mobile-data states drawn by the three getState methods; each call
	 * queries it again rather than caching a result.
	 */
	BatteryMethod method;
	/**
	 * Queried through isEnable(); only a return value of exactly 1 lights the Wi-Fi indicator, and
	 * every other value shows the grey icon.
	 */
	Wifi		wifi;  //wifi对象
	/**
	 * Queried through isEnable() the same way as wifi: a result of 1 shows the green Bluetooth
	 * icon, anything else the grey one.
	 */
	Bluetooth    buBluetooth;//蓝牙对象
	/**
	 * Overwritten from the "batterycurrentlevel" preference at the start of showNotification1 and
	 * showTemp1. showNotification1 clamps it to 0..100 in place before using it as an index.
	 */
	int         staticlevel;
	/**
	 * Celsius reading loaded from "batterytemp" at the start of showTemp1. In the Fahrenheit
	 * branch that method replaces it with the converted value, which is safe because the icon
	 * index is derived first and the next call reloads it.
	 */
	int          statictemperature;
	Battery      battery;
	boolean isfalg;
	// 是否显示摄氏度
	boolean she;
	// 是否显示华氏度
	boolean hua;
	
	// 定义数组来存放电量图标图片
	final int batteryLevel[] = { R.drawable.notify_icon_style1_0,
			R.drawable.notify_icon_style1_1, R.drawable.notify_icon_style1_2,
			R.drawable.notify_icon_style1_3, R.drawable.notify_icon_style1_4,
			R.drawable.notify_icon_style1_5, R.drawable.notify_icon_style1_6,
			R.drawable.notify_icon_style1_7, R.drawable.notify_icon_style1_8,
			R.drawable.notify_icon_style1_9, R.drawable.notify_icon_style1_10,
			R.drawable.notify_icon_style1_11, R.drawable.notify_icon_style1_12,
			R.drawable.notify_icon_style1_13, R.drawable.notify_icon_style1_14,
			R.drawable.notify_icon_style1_15, R.drawable.notify_icon_style1_16,
			R.drawable.notify_icon_style1_17, R.drawable.notify_icon_style1_18,
			R.drawable.notify_icon_style1_19, R.drawable.notify_icon_style1_20,
			R.drawable.notify_icon_style1_21, R.drawable.notify_icon_style1_22,
			R.drawable.notify_icon_style1_23, R.drawable.notify_icon_style1_24,
			R.drawable.notify_icon_style1_25, R.drawable.notify_icon_style1_26,
			R.drawable.notify_icon_style1_27, R.drawable.notify_icon_style1_28,
			R.drawable.notify_icon_style1_29, R.drawable.notify_icon_style1_30,
			R.drawable.notify_icon_style1_31, R.drawable.notify_icon_style1_32,
			R.drawable.notify_icon_style1_33, R.drawable.notify_icon_style1_34,
			R.drawable.notify_icon_style1_35, R.drawable.notify_icon_style1_36,
			R.drawable.notify_icon_style1_37, R.drawable.notify_icon_style1_38,
			R.drawable.notify_icon_style1_39, R.drawable.notify_icon_style1_40,
			R.drawable.notify_icon_style1_41, R.drawable.notify_icon_style1_42,
			R.drawable.notify_icon_style1_43, R.drawable.notify_icon_style1_44,
			R.drawable.notify_icon_style1_45, R.drawable.notify_icon_style1_46,
			R.drawable.notify_icon_style1_47, R.drawable.notify_icon_style1_48,
			R.drawable.notify_icon_style1_49, R.drawable.notify_icon_style1_50,
			R.drawable.notify_icon_style1_51, R.drawable.notify_icon_style1_52,
			R.drawable.notify_icon_style1_53, R.drawable.notify_icon_style1_54,
			R.drawable.notify_icon_style1_55, R.drawable.notify_icon_style1_56,
			R.drawable.notify_icon_style1_57, R.drawable.notify_icon_style1_58,
			R.drawable.notify_icon_style1_59, R.drawable.notify_icon_style1_60,
			R.drawable.notify_icon_style1_61, R.drawable.notify_icon_style1_62,
			R.drawable.notify_icon_style1_63, R.drawable.notify_icon_style1_64,
			R.drawable.notify_icon_style1_65, R.drawable.notify_icon_style1_66,
			R.drawable.notify_icon_style1_67, R.drawable.notify_icon_style1_68,
			R.drawable.notify_icon_style1_69, R.drawable.notify_icon_style1_70,
			R.drawable.notify_icon_style1_71, R.drawable.notify_icon_style1_72,
			R.drawable.notify_icon_style1_73, R.drawable.notify_icon_style1_74,
			R.drawable.notify_icon_style1_75, R.drawable.notify_icon_style1_76,
			R.drawable.notify_icon_style1_77, R.drawable.notify_icon_style1_78,
			R.drawable.notify_icon_style1_79, R.drawable.notify_icon_style1_80,
			R.drawable.notify_icon_style1_81, R.drawable.notify_icon_style1_82,
			R.drawable.notify_icon_style1_83, R.drawable.notify_icon_style1_84,
			R.drawable.notify_icon_style1_85, R.drawable.notify_icon_style1_86,
			R.drawable.notify_icon_style1_87, R.drawable.notify_icon_style1_88,
			R.drawable.notify_icon_style1_89, R.drawable.notify_icon_style1_90,
			R.drawable.notify_icon_style1_91, R.drawable.notify_icon_style1_92,
			R.drawable.notify_icon_style1_93, R.drawable.notify_icon_style1_94,
			R.drawable.notify_icon_style1_95, R.drawable.notify_icon_style1_96,
			R.drawable.notify_icon_style1_97, R.drawable.notify_icon_style1_98,
			R.drawable.notify_icon_style1_99, R.drawable.notify_icon_style1_100 };

	/**
	 * Second icon style. Like the first table above, it holds 101 drawables where index n is the
	 * icon for n percent, so a level clamped to 0..100 is always a valid index. All four level
	 * tables must keep this length and order for the clamping to protect them.
	 */
	final int batteryLevel2[] = { R.drawable.notify_icon_style2_0,
			R.drawable.notify_icon_style2_1, R.drawable.notify_icon_style2_2,
			R.drawable.notify_icon_style2_3, R.drawable.notify_icon_style2_4,
			R.drawable.notify_icon_style2_5, R.drawable.notify_icon_style2_6,
			R.drawable.notify_icon_style2_7, R.drawable.notify_icon_style2_8,
			R.drawable.notify_icon_style2_9, R.drawable.notify_icon_style2_10,
			R.drawable.notify_icon_style2_11, R.drawable.notify_icon_style2_12,
			R.drawable.notify_icon_style2_13, R.drawable.notify_icon_style2_14,
			R.drawable.notify_icon_style2_15, R.drawable.notify_icon_style2_16,
			R.drawable.notify_icon_style2_17, R.drawable.notify_icon_style2_18,
			R.drawable.notify_icon_style2_19, R.drawable.notify_icon_style2_20,
			R.drawable.notify_icon_style2_21, R.drawable.notify_icon_style2_22,
			R.drawable.notify_icon_style2_23, R.drawable.notify_icon_style2_24,
			R.drawable.notify_icon_style2_25, R.drawable.notify_icon_style2_26,
			R.drawable.notify_icon_style2_27, R.drawable.notify_icon_style2_28,
			R.drawable.notify_icon_style2_29, R.drawable.notify_icon_style2_30,
			R.drawable.notify_icon_style2_31, R.drawable.notify_icon_style2_32,
			R.drawable.notify_icon_style2_33, R.drawable.notify_icon_style2_34,
			R.drawable.notify_icon_style2_35, R.drawable.notify_icon_style2_36,
			R.drawable.notify_icon_style2_37, R.drawable.notify_icon_style2_38,
			R.drawable.notify_icon_style2_39, R.drawable.notify_icon_style2_40,
			R.drawable.notify_icon_style2_41, R.drawable.notify_icon_style2_42,
			R.drawable.notify_icon_style2_43, R.drawable.notify_icon_style2_44,
			R.drawable.notify_icon_style2_45, R.drawable.notify_icon_style2_46,
			R.drawable.notify_icon_style2_47, R.drawable.notify_icon_style2_48,
			R.drawable.notify_icon_style2_49, R.drawable.notify_icon_style2_50,
			R.drawable.notify_icon_style2_51, R.drawable.notify_icon_style2_52,
			R.drawable.notify_icon_style2_53, R.drawable.notify_icon_style2_54,
			R.drawable.notify_icon_style2_55, R.drawable.notify_icon_style2_56,
			R.drawable.notify_icon_style2_57, R.drawable.notify_icon_style2_58,
			R.drawable.notify_icon_style2_59, R.drawable.notify_icon_style2_60,
			R.drawable.notify_icon_style2_61, R.drawable.notify_icon_style2_62,
			R.drawable.notify_icon_style2_63, R.drawable.notify_icon_style2_64,
			R.drawable.notify_icon_style2_65, R.drawable.notify_icon_style2_66,
			R.drawable.notify_icon_style2_67, R.drawable.notify_icon_style2_68,
			R.drawable.notify_icon_style2_69, R.drawable.notify_icon_style2_70,
			R.drawable.notify_icon_style2_71, R.drawable.notify_icon_style2_72,
			R.drawable.notify_icon_style2_73, R.drawable.notify_icon_style2_74,
			R.drawable.notify_icon_style2_75, R.drawable.notify_icon_style2_76,
			R.drawable.notify_icon_style2_77, R.drawable.notify_icon_style2_78,
			R.drawable.notify_icon_style2_79, R.drawable.notify_icon_style2_80,
			R.drawable.notify_icon_style2_81, R.drawable.notify_icon_style2_82,
			R.drawable.notify_icon_style2_83, R.drawable.notify_icon_style2_84,
			R.drawable.notify_icon_style2_85, R.drawable.notify_icon_style2_86,
			R.drawable.notify_icon_style2_87, R.drawable.notify_icon_style2_88,
			R.drawable.notify_icon_style2_89, R.drawable.notify_icon_style2_90,
			R.drawable.notify_icon_style2_91, R.drawable.notify_icon_style2_92,
			R.drawable.notify_icon_style2_93, R.drawable.notify_icon_style2_94,
			R.drawable.notify_icon_style2_95, R.drawable.notify_icon_style2_96,
			R.drawable.notify_icon_style2_97, R.drawable.notify_icon_style2_98,
			R.drawable.notify_icon_style2_99, R.drawable.notify_icon_style2_100 };

	/**
	 * Third level style, indexed the same way: entry n for n percent, 101 entries covering 0..100.
	 */
	final int batteryLevel3[] = {R.drawable.icon_new1_0,R.drawable.icon_new1_1,R.drawable.icon_new1_2,
			R.drawable.icon_new1_3,R.drawable.icon_new1_4,R.drawable.icon_new1_5,R.drawable.icon_new1_6,R.drawable.icon_new1_7,
			R.drawable.icon_new1_8,R.drawable.icon_new1_9,R.drawable.icon_new1_10,R.drawable.icon_new1_11,
			R.drawable.icon_new1_12,R.drawable.icon_new1_13,R.drawable.icon_new1_14,R.drawable.icon_new1_15,
			R.drawable.icon_new1_16,R.drawable.icon_new1_17,R.drawable.icon_new1_18,R.drawable.icon_new1_19,
			R.drawable.icon_new1_20,R.drawable.icon_new1_21,R.drawable.icon_new1_22,R.drawable.icon_new1_23,
			R.drawable.icon_new1_24,R.drawable.icon_new1_25,R.drawable.icon_new1_26,R.drawable.icon_new1_27,
			R.drawable.icon_new1_28,R.drawable.icon_new1_29,R.drawable.icon_new1_30,R.drawable.icon_new1_31,
			R.drawable.icon_new1_32,R.drawable.icon_new1_33,R.drawable.icon_new1_34,R.drawable.icon_new1_35,
			R.drawable.icon_new1_36,R.drawable.icon_new1_37,R.drawable.icon_new1_38,R.drawable.icon_new1_39,
			R.drawable.icon_new1_40,R.drawable.icon_new1_41,R.drawable.icon_new1_42,R.drawable.icon_new1_43,
			R.drawable.icon_new1_44,R.drawable.icon_new1_45,R.drawable.icon_new1_46,R.drawable.icon_new1_47,
			R.drawable.icon_new1_48,R.drawable.icon_new1_49,R.drawable.icon_new1_50,R.drawable.icon_new1_51,
			R.drawable.icon_new1_52,R.drawable.icon_new1_53,R.drawable.icon_new1_54,R.drawable.icon_new1_55,
			R.drawable.icon_new1_56,R.drawable.icon_new1_57,R.drawable.icon_new1_58,R.drawable.icon_new1_59,
			R.drawable.icon_new1_60,R.drawable.icon_new1_61,R.drawable.icon_new1_62,R.drawable.icon_new1_63,
			R.drawable.icon_new1_64,R.drawable.icon_new1_65,R.drawable.icon_new1_66,R.drawable.icon_new1_67,
			R.drawable.icon_new1_68,R.drawable.icon_new1_69,R.drawable.icon_new1_70,R.drawable.icon_new1_71,
			R.drawable.icon_new1_72,R.drawable.icon_new1_73,R.drawable.icon_new1_74,R.drawable.icon_new1_75,
			R.drawable.icon_new1_76,R.drawable.icon_new1_77,R.drawable.icon_new1_78,R.drawable.icon_new1_79,
			R.drawable.icon_new1_80,R.drawable.icon_new1_81,R.drawable.icon_new1_82,R.drawable.icon_new1_83,
			R.drawable.icon_new1_84,R.drawable.icon_new1_85,R.drawable.icon_new1_86,R.drawable.icon_new1_87,
			R.drawable.icon_new1_88,R.drawable.icon_new1_89,R.drawable.icon_new1_90,R.drawable.icon_new1_91,
			R.drawable.icon_new1_92,R.drawable.icon_new1_93,R.drawable.icon_new1_94,R.drawable.icon_new1_95,
			R.drawable.icon_new1_96,R.drawable.icon_new1_97,R.drawable.icon_new1_98,R.drawable.icon_new1_99,
			R.drawable.icon_new1_100};
	/**
	 * Fourth level style, also 101 entries indexed directly by the clamped percentage.
	 */
	final int batteryLevel4[] = { R.drawable.notify_icon_style4_0,
			R.drawable.notify_icon_style4_1, R.drawable.notify_icon_style4_2,
			R.drawable.notify_icon_style4_3, R.drawable.notify_icon_style4_4,
			R.drawable.notify_icon_style4_5, R.drawable.notify_icon_style4_6,
			R.drawable.notify_icon_style4_7, R.drawable.notify_icon_style4_8,
			R.drawable.notify_icon_style4_9, R.drawable.notify_icon_style4_10,
			R.drawable.notify_icon_style4_11, R.drawable.notify_icon_style4_12,
			R.drawable.notify_icon_style4_13, R.drawable.notify_icon_style4_14,
			R.drawable.notify_icon_style4_15, R.drawable.notify_icon_style4_16,
			R.drawable.notify_icon_style4_17, R.drawable.notify_icon_style4_18,
			R.drawable.notify_icon_style4_19, R.drawable.notify_icon_style4_20,
			R.drawable.notify_icon_style4_21, R.drawable.notify_icon_style4_22,
			R.drawable.notify_icon_style4_23, R.drawable.notify_icon_style4_24,
			R.drawable.notify_icon_style4_25, R.drawable.notify_icon_style4_26,
			R.drawable.notify_icon_style4_27, R.drawable.notify_icon_style4_28,
			R.drawable.notify_icon_style4_29, R.drawable.notify_icon_style4_30,
			R.drawable.notify_icon_style4_31, R.drawable.notify_icon_style4_32,
			R.drawable.notify_icon_style4_33, R.drawable.notify_icon_style4_34,
			R.drawable.notify_icon_style4_35, R.drawable.notify_icon_style4_36,
			R.drawable.notify_icon_style4_37, R.drawable.notify_icon_style4_38,
			R.drawable.notify_icon_style4_39, R.drawable.notify_icon_style4_40,
			R.drawable.notify_icon_style4_41, R.drawable.notify_icon_style4_42,
			R.drawable.notify_icon_style4_43, R.drawable.notify_icon_style4_44,
			R.drawable.notify_icon_style4_45, R.drawable.notify_icon_style4_46,
			R.drawable.notify_icon_style4_47, R.drawable.notify_icon_style4_48,
			R.drawable.notify_icon_style4_49, R.drawable.notify_icon_style4_50,
			R.drawable.notify_icon_style4_51, R.drawable.notify_icon_style4_52,
			R.drawable.notify_icon_style4_53, R.drawable.notify_icon_style4_54,
			R.drawable.notify_icon_style4_55, R.drawable.notify_icon_style4_56,
			R.drawable.notify_icon_style4_57, R.drawable.notify_icon_style4_58,
			R.drawable.notify_icon_style4_59, R.drawable.notify_icon_style4_60,
			R.drawable.notify_icon_style4_61, R.drawable.notify_icon_style4_62,
			R.drawable.notify_icon_style4_63, R.drawable.notify_icon_style4_64,
			R.drawable.notify_icon_style4_65, R.drawable.notify_icon_style4_66,
			R.drawable.notify_icon_style4_67, R.drawable.notify_icon_style4_68,
			R.drawable.notify_icon_style4_69, R.drawable.notify_icon_style4_70,
			R.drawable.notify_icon_style4_71, R.drawable.notify_icon_style4_72,
			R.drawable.notify_icon_style4_73, R.drawable.notify_icon_style4_74,
			R.drawable.notify_icon_style4_75, R.drawable.notify_icon_style4_76,
			R.drawable.notify_icon_style4_77, R.drawable.notify_icon_style4_78,
			R.drawable.notify_icon_style4_79, R.drawable.notify_icon_style4_80,
			R.drawable.notify_icon_style4_81, R.drawable.notify_icon_style4_82,
			R.drawable.notify_icon_style4_83, R.drawable.notify_icon_style4_84,
			R.drawable.notify_icon_style4_85, R.drawable.notify_icon_style4_86,
			R.drawable.notify_icon_style4_87, R.drawable.notify_icon_style4_88,
			R.drawable.notify_icon_style4_89, R.drawable.notify_icon_style4_90,
			R.drawable.notify_icon_style4_91, R.drawable.notify_icon_style4_92,
			R.drawable.notify_icon_style4_93, R.drawable.notify_icon_style4_94,
			R.drawable.notify_icon_style4_95, R.drawable.notify_icon_style4_96,
			R.drawable.notify_icon_style4_97, R.drawable.notify_icon_style4_98,
			R.drawable.notify_icon_style4_99, R.drawable.notify_icon_style4_100 };
	// 温度摄氏度的单位图片
	final int Centigrade_unit[] = { R.drawable.temp_icon_c_0,
			R.drawable.notify_temp_c_style1_10,
			R.drawable.notify_temp_c_style1_11,
			R.drawable.notify_temp_c_style1_12,
			R.drawable.notify_temp_c_style1_13,
			R.drawable.notify_temp_c_style1_14,
			R.drawable.notify_temp_c_style1_15,
			R.drawable.notify_temp_c_style1_16,
			R.drawable.notify_temp_c_style1_17,
			R.drawable.notify_temp_c_style1_18,
			R.drawable.notify_temp_c_style1_19,
			R.drawable.notify_temp_c_style1_20,
			R.drawable.notify_temp_c_style1_21,
			R.drawable.notify_temp_c_style1_22,
			R.drawable.notify_temp_c_style1_23,
			R.drawable.notify_temp_c_style1_24,
			R.drawable.notify_temp_c_style1_25,
			R.drawable.notify_temp_c_style1_26,
			R.drawable.notify_temp_c_style1_27,
			R.drawable.notify_temp_c_style1_28,
			R.drawable.notify_temp_c_style1_29,
			R.drawable.notify_temp_c_style1_30,
			R.drawable.notify_temp_c_style1_31,
			R.drawable.notify_temp_c_style1_32,
			R.drawable.notify_temp_c_style1_33,
			R.drawable.notify_temp_c_style1_34,
			R.drawable.notify_temp_c_style1_35,
			R.drawable.notify_temp_c_style1_36,
			R.drawable.notify_temp_c_style1_37,
			R.drawable.notify_temp_c_style1_38,
			R.drawable.notify_temp_c_style1_39,
			R.drawable.notify_temp_c_style1_40,
			R.drawable.notify_temp_c_style1_41,
			R.drawable.notify_temp_c_style1_42,
			R.drawable.notify_temp_c_style1_43,
			R.drawable.notify_temp_c_style1_44,
			R.drawable.notify_temp_c_style1_45,
			R.drawable.notify_temp_c_style1_46,
			R.drawable.notify_temp_c_style1_47,
			R.drawable.notify_temp_c_style1_48,
			R.drawable.notify_temp_c_style1_49, R.drawable.temp_icon_c_50 };
	/**
	 * Celsius icons for the second style. Every temperature table here has 42 entries. Index 0
	 * covers readings under 10, indexes 1..40 cover 10..49 (reading minus 9) and index 41 covers
	 * readings above 49. For example, 25 maps to index 16, the entry for 25.
	 */
	final int Centigrade_unit1[] = { R.drawable.temp_icon_new_c_0,
			R.drawable.notify_temp_c_style2_10,
			R.drawable.notify_temp_c_style2_11,
			R.drawable.notify_temp_c_style2_12,
			R.drawable.notify_temp_c_style2_13,
			R.drawable.notify_temp_c_style2_14,
			R.drawable.notify_temp_c_style2_15,
			R.drawable.notify_temp_c_style2_16,
			R.drawable.notify_temp_c_style2_17,
			R.drawable.notify_temp_c_style2_18,
			R.drawable.notify_temp_c_style2_19,
			R.drawable.notify_temp_c_style2_20,
			R.drawable.notify_temp_c_style2_21,
			R.drawable.notify_temp_c_style2_22,
			R.drawable.notify_temp_c_style2_23,
			R.drawable.notify_temp_c_style2_24,
			R.drawable.notify_temp_c_style2_25,
			R.drawable.notify_temp_c_style2_26,
			R.drawable.notify_temp_c_style2_27,
			R.drawable.notify_temp_c_style2_28,
			R.drawable.notify_temp_c_style2_29,
			R.drawable.notify_temp_c_style2_30,
			R.drawable.notify_temp_c_style2_31,
			R.drawable.notify_temp_c_style2_32,
			R.drawable.notify_temp_c_style2_33,
			R.drawable.notify_temp_c_style2_34,
			R.drawable.notify_temp_c_style2_35,
			R.drawable.notify_temp_c_style2_36,
			R.drawable.notify_temp_c_style2_37,
			R.drawable.notify_temp_c_style2_38,
			R.drawable.notify_temp_c_style2_39,
			R.drawable.notify_temp_c_style2_40,
			R.drawable.notify_temp_c_style2_41,
			R.drawable.notify_temp_c_style2_42,
			R.drawable.notify_temp_c_style2_43,
			R.drawable.notify_temp_c_style2_44,
			R.drawable.notify_temp_c_style2_45,
			R.drawable.notify_temp_c_style2_46,
			R.drawable.notify_temp_c_style2_47,
			R.drawable.notify_temp_c_style2_48,
			R.drawable.notify_temp_c_style2_49, R.drawable.temp_icon_new_c_50 };

	/**
	 * Celsius icons for the third style, with the same 42-entry layout: index 0 below 10, reading
	 * minus 9 for 10..49, index 41 above 49.
	 */
	final int Centigrade_unit2[] = { R.drawable.temp_icon_new1_c_0,
			R.drawable.temp_icon_new1_c_10, R.drawable.temp_icon_new1_c_11,
			R.drawable.temp_icon_new1_c_12, R.drawable.temp_icon_new1_c_13,
			R.drawable.temp_icon_new1_c_14, R.drawable.temp_icon_new1_c_15,
			R.drawable.temp_icon_new1_c_16, R.drawable.temp_icon_new1_c_17,
			R.drawable.temp_icon_new1_c_18, R.drawable.temp_icon_new1_c_19,
			R.drawable.temp_icon_new1_c_20, R.drawable.temp_icon_new1_c_21,
			R.drawable.temp_icon_new1_c_22, R.drawable.temp_icon_new1_c_23,
			R.drawable.temp_icon_new1_c_24, R.drawable.temp_icon_new1_c_25,
			R.drawable.temp_icon_new1_c_26, R.drawable.temp_icon_new1_c_27,
			R.drawable.temp_icon_new1_c_28, R.drawable.temp_icon_new1_c_29,
			R.drawable.temp_icon_new1_c_30, R.drawable.temp_icon_new1_c_31,
			R.drawable.temp_icon_new1_c_32, R.drawable.temp_icon_new1_c_33,
			R.drawable.temp_icon_new1_c_34, R.drawable.temp_icon_new1_c_35,
			R.drawable.temp_icon_new1_c_36, R.drawable.temp_icon_new1_c_37,
			R.drawable.temp_icon_new1_c_38, R.drawable.temp_icon_new1_c_39,
			R.drawable.temp_icon_new1_c_40, R.drawable.temp_icon_new1_c_41,
			R.drawable.temp_icon_new1_c_42, R.drawable.temp_icon_new1_c_43,
			R.drawable.temp_icon_new1_c_44, R.drawable.temp_icon_new1_c_45,
			R.drawable.temp_icon_new1_c_46, R.drawable.temp_icon_new1_c_47,
			R.drawable.temp_icon_new1_c_48, R.drawable.temp_icon_new1_c_49,
			R.drawable.temp_icon_new1_c_50 };

	/**
	 * Celsius icons for the fourth style, laid out like the other temperature tables so the same
	 * index can be used across styles and units.
	 */
	final int Centigrade_unit3[] = { R.drawable.temp_icon_new2_c_0,
			R.drawable.notify_temp_c_style4_10,
			R.drawable.notify_temp_c_style4_11,
			R.drawable.notify_temp_c_style4_12,
			R.drawable.notify_temp_c_style4_13,
			R.drawable.notify_temp_c_style4_14,
			R.drawable.notify_temp_c_style4_15,
			R.drawable.notify_temp_c_style4_16,
			R.drawable.notify_temp_c_style4_17,
			R.drawable.notify_temp_c_style4_18,
			R.drawable.notify_temp_c_style4_19,
			R.drawable.notify_temp_c_style4_20,
			R.drawable.notify_temp_c_style4_21,
			R.drawable.notify_temp_c_style4_22,
			R.drawable.notify_temp_c_style4_23,
			R.drawable.notify_temp_c_style4_24,
			R.drawable.notify_temp_c_style4_25,
			R.drawable.notify_temp_c_style4_26,
			R.drawable.notify_temp_c_style4_27,
			R.drawable.notify_temp_c_style4_28,
			R.drawable.notify_temp_c_style4_29,
			R.drawable.notify_temp_c_style4_30,
			R.drawable.notify_temp_c_style4_31,
			R.drawable.notify_temp_c_style4_32,
			R.drawable.notify_temp_c_style4_33,
			R.drawable.notify_temp_c_style4_34,
			R.drawable.notify_temp_c_style4_35,
			R.drawable.notify_temp_c_style4_36,
			R.drawable.notify_temp_c_style4_37,
			R.drawable.notify_temp_c_style4_38,
			R.drawable.notify_temp_c_style4_39,
			R.drawable.notify_temp_c_style4_40,
			R.drawable.notify_temp_c_style4_41,
			R.drawable.notify_temp_c_style4_42,
			R.drawable.notify_temp_c_style4_43,
			R.drawable.notify_temp_c_style4_44,
			R.drawable.notify_temp_c_style4_45,
			R.drawable.notify_temp_c_style4_46,
			R.drawable.notify_temp_c_style4_47,
			R.drawable.notify_temp_c_style4_48,
			R.drawable.notify_temp_c_style4_49, R.drawable.temp_icon_new2_c_50 };

	// 温度华氏度的单位图片
	final int Fahrenheit_unit[] = { R.drawable.temp_icon_f_0,
			R.drawable.notify_temp_f_style1_10,
			R.drawable.notify_temp_f_style1_11,
			R.drawable.notify_temp_f_style1_12,
			R.drawable.notify_temp_f_style1_13,
			R.drawable.notify_temp_f_style1_14,
			R.drawable.notify_temp_f_style1_15,
			R.drawable.notify_temp_f_style1_16,
			R.drawable.notify_temp_f_style1_17,
			R.drawable.notify_temp_f_style1_18,
			R.drawable.notify_temp_f_style1_19,
			R.drawable.notify_temp_f_style1_20,
			R.drawable.notify_temp_f_style1_21,
			R.drawable.notify_temp_f_style1_22,
			R.drawable.notify_temp_f_style1_23,
			R.drawable.notify_temp_f_style1_24,
			R.drawable.notify_temp_f_style1_25,
			R.drawable.notify_temp_f_style1_26,
			R.drawable.notify_temp_f_style1_27,
			R.drawable.notify_temp_f_style1_28,
			R.drawable.notify_temp_f_style1_29,
			R.drawable.notify_temp_f_style1_30,
			R.drawable.notify_temp_f_style1_31,
			R.drawable.notify_temp_f_style1_32,
			R.drawable.notify_temp_f_style1_33,
			R.drawable.notify_temp_f_style1_34,
			R.drawable.notify_temp_f_style1_35,
			R.drawable.notify_temp_f_style1_36,
			R.drawable.notify_temp_f_style1_37,
			R.drawable.notify_temp_f_style1_38,
			R.drawable.notify_temp_f_style1_39,
			R.drawable.notify_temp_f_style1_40,
			R.drawable.notify_temp_f_style1_41,
			R.drawable.notify_temp_f_style1_42,
			R.drawable.notify_temp_f_style1_43,
			R.drawable.notify_temp_f_style1_44,
			R.drawable.notify_temp_f_style1_45,
			R.drawable.notify_temp_f_style1_46,
			R.drawable.notify_temp_f_style1_47,
			R.drawable.notify_temp_f_style1_48,
			R.drawable.notify_temp_f_style1_49, R.drawable.temp_icon_f_50 };

	/**
	 * Fahrenheit icons for the second style. They are looked up with the position computed from
	 * the Celsius reading, the same index used for the Celsius table of that style. The table must
	 * therefore stay aligned entry-for-entry with Centigrade_unit1.
	 */
	final int Fahrenheit_unit1[] = { R.drawable.temp_icon_new_f_0,
			R.drawable.notify_temp_f_style2_10,
			R.drawable.notify_temp_f_style2_11,
			R.drawable.notify_temp_f_style2_12,
			R.drawable.notify_temp_f_style2_13,
			R.drawable.notify_temp_f_style2_14,
			R.drawable.notify_temp_f_style2_15,
			R.drawable.notify_temp_f_style2_16,
			R.drawable.notify_temp_f_style2_17,
			R.drawable.notify_temp_f_style2_18,
			R.drawable.notify_temp_f_style2_19,
			R.drawable.notify_temp_f_style2_20,
			R.drawable.notify_temp_f_style2_21,
			R.drawable.notify_temp_f_style2_22,
			R.drawable.notify_temp_f_style2_23,
			R.drawable.notify_temp_f_style2_24,
			R.drawable.notify_temp_f_style2_25,
			R.drawable.notify_temp_f_style2_26,
			R.drawable.notify_temp_f_style2_27,
			R.drawable.notify_temp_f_style2_28,
			R.drawable.notify_temp_f_style2_29,
			R.drawable.notify_temp_f_style2_30,
			R.drawable.notify_temp_f_style2_31,
			R.drawable.notify_temp_f_style2_32,
			R.drawable.notify_temp_f_style2_33,
			R.drawable.notify_temp_f_style2_34,
			R.drawable.notify_temp_f_style2_35,
			R.drawable.notify_temp_f_style2_36,
			R.drawable.notify_temp_f_style2_37,
			R.drawable.notify_temp_f_style2_38,
			R.drawable.notify_temp_f_style2_39,
			R.drawable.notify_temp_f_style2_40,
			R.drawable.notify_temp_f_style2_41,
			R.drawable.notify_temp_f_style2_42,
			R.drawable.notify_temp_f_style2_43,
			R.drawable.notify_temp_f_style2_44,
			R.drawable.notify_temp_f_style2_45,
			R.drawable.notify_temp_f_style2_46,
			R.drawable.notify_temp_f_style2_47,
			R.drawable.notify_temp_f_style2_48,
			R.drawable.notify_temp_f_style2_49, R.drawable.temp_icon_new_f_50 };

	/**
	 * Fahrenheit icons for the third style; 42 entries aligned with Centigrade_unit2 and indexed
	 * by the Celsius-derived position.
	 */
	final int Fahrenheit_unit2[] = { R.drawable.temp_icon_new1_f_0,
			R.drawable.temp_icon_new1_f_10, R.drawable.temp_icon_new1_f_11,
			R.drawable.temp_icon_new1_f_12, R.drawable.temp_icon_new1_f_13,
			R.drawable.temp_icon_new1_f_14, R.drawable.temp_icon_new1_f_15,
			R.drawable.temp_icon_new1_f_16, R.drawable.temp_icon_new1_f_17,
			R.drawable.temp_icon_new1_f_18, R.drawable.temp_icon_new1_f_19,
			R.drawable.temp_icon_new1_f_20, R.drawable.temp_icon_new1_f_21,
			R.drawable.temp_icon_new1_f_22, R.drawable.temp_icon_new1_f_23,
			R.drawable.temp_icon_new1_f_24, R.drawable.temp_icon_new1_f_25,
			R.drawable.temp_icon_new1_f_26, R.drawable.temp_icon_new1_f_27,
			R.drawable.temp_icon_new1_f_28, R.drawable.temp_icon_new1_f_29,
			R.drawable.temp_icon_new1_f_30, R.drawable.temp_icon_new1_f_31,
			R.drawable.temp_icon_new1_f_32, R.drawable.temp_icon_new1_f_33,
			R.drawable.temp_icon_new1_f_34, R.drawable.temp_icon_new1_f_35,
			R.drawable.temp_icon_new1_f_36, R.drawable.temp_icon_new1_f_37,
			R.drawable.temp_icon_new1_f_38, R.drawable.temp_icon_new1_f_39,
			R.drawable.temp_icon_new1_f_40, R.drawable.temp_icon_new1_f_41,
			R.drawable.temp_icon_new1_f_42, R.drawable.temp_icon_new1_f_43,
			R.drawable.temp_icon_new1_f_44, R.drawable.temp_icon_new1_f_45,
			R.drawable.temp_icon_new1_f_46, R.drawable.temp_icon_new1_f_47,
			R.drawable.temp_icon_new1_f_48, R.drawable.temp_icon_new1_f_49,
			R.drawable.temp_icon_new1_f_50 };

	/**
	 * Fahrenheit icons for the fourth style; 42 entries aligned with Centigrade_unit3 and indexed
	 * by the Celsius-derived position.
	 */
	final int Fahrenheit_unit3[] = { R.drawable.temp_icon_new2_f_0,
			R.drawable.notify_temp_f_style4_10,
			R.drawable.notify_temp_f_style4_11,
			R.drawable.notify_temp_f_style4_12,
			R.drawable.notify_temp_f_style4_13,
			R.drawable.notify_temp_f_style4_14,
			R.drawable.notify_temp_f_style4_15,
			R.drawable.notify_temp_f_style4_16,
			R.drawable.notify_temp_f_style4_17,
			R.drawable.notify_temp_f_style4_18,
			R.drawable.notify_temp_f_style4_19,
			R.drawable.notify_temp_f_style4_20,
			R.drawable.notify_temp_f_style4_21,
			R.drawable.notify_temp_f_style4_22,
			R.drawable.notify_temp_f_style4_23,
			R.drawable.notify_temp_f_style4_24,
			R.drawable.notify_temp_f_style4_25,
			R.drawable.notify_temp_f_style4_26,
			R.drawable.notify_temp_f_style4_27,
			R.drawable.notify_temp_f_style4_28,
			R.drawable.notify_temp_f_style4_29,
			R.drawable.notify_temp_f_style4_30,
			R.drawable.notify_temp_f_style4_31,
			R.drawable.notify_temp_f_style4_32,
			R.drawable.notify_temp_f_style4_33,
			R.drawable.notify_temp_f_style4_34,
			R.drawable.notify_temp_f_style4_35,
			R.drawable.notify_temp_f_style4_36,
			R.drawable.notify_temp_f_style4_37,
			R.drawable.notify_temp_f_style4_38,
			R.drawable.notify_temp_f_style4_39,
			R.drawable.notify_temp_f_style4_40,
			R.drawable.notify_temp_f_style4_41,
			R.drawable.notify_temp_f_style4_42,
			R.drawable.notify_temp_f_style4_43,
			R.drawable.notify_temp_f_style4_44,
			R.drawable.notify_temp_f_style4_45,
			R.drawable.notify_temp_f_style4_46,
			R.drawable.notify_temp_f_style4_47,
			R.drawable.notify_temp_f_style4_48,
			R.drawable.notify_temp_f_style4_49, R.drawable.temp_icon_new2_f_50 };

	/**
	 * Opens the package-named private preferences and creates the battery, Wi-Fi and Bluetooth
	 * helpers from the given context. The show and getState methods dereference these fields
	 * without checks, so an instance has to be built with a usable Context before any of them
	 * runs.
	 */
	public ShowNotificaticon(Context context) {

		// 初始化
		this.context = context;
		// All fields start null on a new instance, so these branches run on every construction and
		// each object gets its own preference handle and helper objects.
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(
					context.getPackageName(), Context.MODE_PRIVATE);
		}
		if (method == null) {

			method = new BatteryMethod(context);
		}
		if (wifi==null) {
			wifi=new Wifi(context);
		}
		if (buBluetooth==null) {
			buBluetooth=new Bluetooth(context);
		}

	}
	/**
	 * Sets the four indicators used by the temperature layout in showTemp and showTemp1. Each
	 * feature that is on gets its green drawable and each feature that is off gets its grey one.
	 * The helpers are queried at call time, so the icons show the state at the moment the
	 * notification is rebuilt.
	 */
	public void getState_temp(RemoteViews contentView){
		if (method.getSync()) {
			contentView.setImageViewResource(
				R.id.notification_sync_image,
				R.drawable.notifi_sync_green);
		
		}else {
			
			contentView.setImageViewResource(
					R.id.notification_sync_image,
					R.drawable.notifi_sync_gry);
		}
		
		// isEnable() is compared against 1 rather than treated as a boolean, so any other return
		// value falls through to the grey Wi-Fi icon.
		if (wifi.isEnable()==1) {
			contentView.setImageViewResource(
				R.id.notification_wifi_image,
				R.drawable.notifi_wifi_green);
		}else {
			contentView.setImageViewResource(
					R.id.notification_wifi_image,
					R.drawable.notifi_wifi_gry);
		}
		
		if (buBluetooth.isEnable()==1) {
			contentView.setImageViewResource(
					R.id.notification_blue_image,
					R.drawable.notifi_blue_green);
		}else {
			contentView.setImageViewResource(
					R.id.notification_blue_image,
					R.drawable.notifi_blue_gry);
		}
		// Mobile data uses the same green/grey rule, based on the boolean from the battery helper.
		if (method.getMobDateConnect()) {
			contentView.setImageViewResource(
					R.id.notification_mobi_image,
					R.drawable.notifi_mobi_green);
		}else {
			contentView.setImageViewResource(
					R.id.notification_mobi_image,
					R.drawable.notifi_mobi_gry);
		}
		
	}
	/**
	 * Same four checks as getState_temp, but it writes to the view ids ending in 1 that the level
	 * methods use with the notification_item layout below API 14. Those ids must exist in that
	 * layout, or the RemoteViews update will fail when applied.
	 */
	public void getState_battery(RemoteViews contentView){
		if (method.getSync()) {
			contentView.setImageViewResource(
				R.id.notification_sync_image1,
				R.drawable.notifi_sync_green);
		
		}else {
			
			contentView.setImageViewResource(
					R.id.notification_sync_image1,
					R.drawable.notifi_sync_gry);
		}
		
		if (wifi.isEnable()==1) {
			contentView.setImageViewResource(
				R.id.notification_wifi_image1,
				R.drawable.notifi_wifi_green);
		}else {
			contentView.setImageViewResource(
					R.id.notification_wifi_image1,
					R.drawable.notifi_wifi_gry);
		}
		
		if (buBluetooth.isEnable()==1) {
			contentView.setImageViewResource(
					R.id.notification_blue_image1,
					R.drawable.notifi_blue_green);
		}else {
			contentView.setImageViewResource(
					R.id.notification_blue_image1,
					R.drawable.notifi_blue_gry);
		}
		if (method.getMobDateConnect()) {
			contentView.setImageViewResource(
					R.id.notification_mobi_image1,
					R.drawable.notifi_mobi_green);
		}else {
			contentView.setImageViewResource(
					R.id.notification_mobi_image1,
					R.drawable.notifi_mobi_gry);
		}
		
	}
	/**
	 * Same four checks for the notification_new_item layout used from API 14 up, with the larger
	 * setting_* drawables. showNotification and showNotification1 call it before attaching the
	 * click intents.
	 */
	public void getState_new(RemoteViews contentView ){
		if (method.getSync()) {
			contentView.setImageViewResource(
			R.id.notification_new_sync_iv,
			R.drawable.setting_sync_green);
			
		}else {
			
			contentView.setImageViewResource(
					R.id.notification_new_sync_iv,
					R.drawable.setting_sync_gry);
		}
		
		if (wifi.isEnable()==1) {
			contentView.setImageViewResource(
				R.id.notification_new_wifi_iv,
				R.drawable.setting_wifi_green);
		}else {
			contentView.setImageViewResource(
					R.id.notification_new_wifi_iv,
					R.drawable.setting_wifi_gry);
		}
		
		if (buBluetooth.isEnable()==1) {
			contentView.setImageViewResource(
					R.id.notification_new_blutooth_iv,
					R.drawable.setting_bule_green);
		}else {
			contentView.setImageViewResource(
					R.id.notification_new_blutooth_iv,
					R.drawable.setting_bule_gry);
		}
		if (method.getMobDateConnect()) {
			contentView.setImageViewResource(
					R.id.notification_new_mobile_iv,
					R.drawable.setting_mobile_green);
		}else {
			contentView.setImageViewResource(
					R.id.notification_new_mobile_iv,
					R.drawable.setting_mobile_gry);
		}
		
		
	}
	/**
	 * Posts the battery-level notification under id 0 when the "level_noti" flag is on or has
	 * never been stored. Nothing is posted or cancelled when the flag is off. Below API 14 it
	 * builds the compact layout with mode name and percent text. From 14 up it builds the layout
	 * with four toggle areas and a "more" area, each wired to its own PendingIntent.
	 */
	public void showNotification(Context context, int level, int tempp) {
		// 创建一个NotificationManager的引用
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		if (sharedPreferences.getBoolean("level_noti", true)) {
			// Clamping keeps level a valid index into the 101-entry tables. For example, 105
			// becomes 100 and -3 becomes 0, so an out-of-range reading cannot throw
			// ArrayIndexOutOfBoundsException.
			if (level > 100) {
				level = 100;
			} else if (level < 0) {
				level = 0;
			}

			// 获取系统版本号
			int sysVersion = Integer.parseInt(Build.VERSION.SDK);
			// 版本小于14时
			if (sysVersion < 14) {
				// Build.VERSION.SDK is the API level as a string and is parsed to an int. This
				// older branch shows the mode name and the percentage as text.
				RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_item);
				// Falls back to the normalmode string resource when no mode name has been stored.
				String modename = sharedPreferences.getString("modename", context.getResources().getString(R.string.normalmode));
				contentView.setTextViewText(R.id.notification_mode_text, modename);
				// Shows the clamped value, so a reading of 105 is displayed as "100%".
				contentView.setTextViewText(R.id.noti_level, level + "%");
				// 获取同步、wifi、蓝牙、移动数据的状态
				getState_battery(contentView);
				// The notification is filled in through its public fields. The fixed when value of
				// 1 gives every update the same timestamp.
				Notification notifycation = new Notification();
				notifycation.contentView = contentView;
				notifycation.when = 1;
				// 获取选中的图标样式对应的图片
				if (sharedPreferences.getBoolean("iconstyle1", true)) {
					// The style flags are tested in order 1 to 4 and the first true one wins.
					// iconstyle1 defaults to true, so style 1 is used when nothing is stored. If
					// all four are stored false, no icon is assigned. The same drawable goes to
					// both the status-bar icon and the image in the layout.
					notifycation.icon = batteryLevel[level];
					contentView.setImageViewResource(R.id.icons_battery_temp, batteryLevel[level]);
				} else if (sharedPreferences.getBoolean("iconstyle2", false)) {
					notifycation.icon = batteryLevel2[level];
					contentView.setImageViewResource(R.id.icons_battery_temp, batteryLevel2[level]);
				} else if (sharedPreferences.getBoolean("iconstyle3", false)) {
					notifycation.icon = batteryLevel3[level];
					contentView.setImageViewResource(R.id.icons_battery_temp, batteryLevel3[level]);
				} else if (sharedPreferences.getBoolean("iconstyle4", false)) {
					notifycation.icon = batteryLevel4[level];
					contentView.setImageViewResource(R.id.icons_battery_temp, batteryLevel4[level]);
				}
				// 通知不能被清除
				notifycation.flags = Notification.FLAG_NO_CLEAR;
				// Tapping opens StartActivity, and NEW_TASK is needed to start an activity from a
				// non-activity context. Request code 0 with the same target class is also used by
				// the temperature notification, so both resolve to one shared PendingIntent.
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(context, StartActivity.class); // 主要是在点击通知调出的activity
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				notifycation.contentIntent = pendingIntent;
				// Id 0 replaces any earlier level notification; showNotification1 posts under the
				// same id, so only one level notification exists at a time.
				notificationManager.notify(0, notifycation);
			} else {
				// From API 14 up, the layout carries clickable toggle areas; it has no percent or
				// mode text, so the level is shown only through the icon.
				RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_new_item);

				// 获取同步、wifi、蓝牙、移动数据的状态
				getState_new(contentView);

				Notification notifycation = new Notification();
				notifycation.contentView = contentView;
				notifycation.when = 1;
				// 获取选中的图标样式对应的图片
				if (sharedPreferences.getBoolean("iconstyle1", true)) {
					notifycation.icon = batteryLevel[level];
					contentView.setImageViewResource(R.id.icons_new_battery, batteryLevel[level]);
				} else if (sharedPreferences.getBoolean("iconstyle2", false)) {
					notifycation.icon = batteryLevel2[level];
					contentView.setImageViewResource(R.id.icons_new_battery, batteryLevel2[level]);
				} else if (sharedPreferences.getBoolean("iconstyle3", false)) {
					notifycation.icon = batteryLevel3[level];
					contentView.setImageViewResource(R.id.icons_new_battery, batteryLevel3[level]);
				} else if (sharedPreferences.getBoolean("iconstyle4", false)) {
					notifycation.icon = batteryLevel4[level];
					contentView.setImageViewResource(R.id.icons_new_battery, batteryLevel4[level]);
				}

				// 通知不能被清除
				notifycation.flags = Notification.FLAG_NO_CLEAR;
				Intent intent = new Intent();
				intent.setClass(context, StartActivity.class); // 主要是在点击通知调出的activity
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent startPendingIntent = PendingIntent.getActivity(
						context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				// Tapping the battery image itself opens StartActivity. The same intent is also
				// set as the body's contentIntent, but that assignment is replaced further down.
				contentView.setOnClickPendingIntent(R.id.icons_new_battery,
						startPendingIntent);
				notifycation.contentIntent = startPendingIntent;
				// Each toggle sends a broadcast that carries only its action string. Distinct
				// actions and request codes 1 to 4 keep the four PendingIntents separate. With
				// flags 0, an existing matching PendingIntent is reused unchanged.
				Intent wifiIntent = new Intent("notification_wifi_receiver");
				PendingIntent wifiPendingIntent = PendingIntent.getBroadcast(context,1,wifiIntent,0);
				contentView.setOnClickPendingIntent(
				R.id.notification_new_wifi_ll, wifiPendingIntent);

				// The mobile-data toggle area broadcasts its own action with request code 2.
				Intent mobiIntent = new Intent("notification_mobi_receiver");
				PendingIntent mobiPendingIntent = PendingIntent.getBroadcast(context,2,mobiIntent,0);
				contentView.setOnClickPendingIntent(
						R.id.notification_new_mobile_ll, mobiPendingIntent);

				// The sync toggle area broadcasts its own action with request code 3.
				Intent syncIntent = new Intent("notification_sync_receiver");
				PendingIntent syncPendingIntent = PendingIntent.getBroadcast(context,3,syncIntent,0);
				contentView.setOnClickPendingIntent(
						R.id.notification_new_sync_ll, syncPendingIntent);

				// The Bluetooth toggle area broadcasts its own action with request code 4.
				Intent bluetoothIntent = new Intent("notification_bluetooth_receiver");
				PendingIntent bluetoothPendingIntent = PendingIntent.getBroadcast(context,4,bluetoothIntent,0);
				contentView.setOnClickPendingIntent(
						R.id.notification_new_blutooth_ll, bluetoothPendingIntent);

				// The "more" area opens BatteryWidgetActivity. NEW_TASK is again required, and
				// request code 5 keeps it apart from the StartActivity intent.
				Intent moreIntent = new Intent();
				moreIntent.setClass(context, BatteryWidgetActivity.class);
				moreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				PendingIntent morePendingIntent = PendingIntent.getActivity(
						context, 5, moreIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				contentView.setOnClickPendingIntent(R.id.notification_new_more_ll,
						morePendingIntent);
				// This overwrites the StartActivity intent assigned above, so tapping the
				// notification body opens BatteryWidgetActivity. Only the battery image still
				// leads to StartActivity.
				notifycation.contentIntent = morePendingIntent;
				// Posted under id 0, replacing any earlier level notification from either level
				// method.
				notificationManager.notify(0, notifycation);
			}
		}
	}

	/**
	 * Posts the temperature notification under id 1 when "temputer_noti" is on or has never been
	 * stored. temptuer is taken as degrees Celsius. The shown text and the icon unit are chosen
	 * from the stored flags, and getState_temp refreshes the four indicators in this layout.
	 */
	public void showTemp(Context context, int level, int temptuer) {
		// Opens the package-named preference file again through the argument Context. The on/off
		// and style flags come from this handle, while the mode name and unit flags come from the
		// field opened in the constructor.
		SharedPreferences sharedPreferencess = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		if (sharedPreferencess.getBoolean("temputer_noti", true)) {
			// 对应的temp_icon_c或f的位置
			int temp;
			// Converts the reading to a table position: under 10 gives 0, above 49 gives 41,
			// otherwise reading minus 9. For example, 5 gives 0, 10 gives 1, 37 gives 28 and 60
			// gives 41. Every position stays inside the 42-entry tables.
			if (temptuer < 10) {
				temp = 0;
			} else if (temptuer > 49) {
				temp = 41;
			} else {
				temp = temptuer - 9;
			}
			RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_item1);
			// Falls back to the normalmode string resource when no mode name has been stored.
			String modename = sharedPreferences.getString("modename", context.getResources().getString(R.string.normalmode));
			contentView.setTextViewText(R.id.notification_mode_text, modename);
			// 判断当前语言
			if (LanguageYa()) {
				// The text unit defaults to Celsius for locales matched by LanguageYa and to
				// Fahrenheit elsewhere, unless "selectshe" has been stored explicitly.
				she = sharedPreferences.getBoolean("selectshe", true);
			} else {
				she = sharedPreferences.getBoolean("selectshe", false);
			}
			if (she) {
				contentView.setTextViewText(R.id.noti_temp, temptuer + "°C");
			} else {
				// F = 32 + 1.8 × C, raised by one when the tenths digit exceeds 5. For example, 26
				// °C gives 78.8, which becomes 79, and 24 °C gives 75.2, which stays 75. With an
				// integer input the tenths digit is always even, so no .5 tie arises.
				double temput = (32 + temptuer * 1.8);
				int fahrenheit = ((temput * 10) % 10 > 5) ? (int) (32 + temptuer * 1.8) + 1
						: (int) (32 + temptuer * 1.8);
				contentView.setTextViewText(R.id.noti_temp, fahrenheit + "°F");
			}
			// 获取相应的标志位 图片
			getState_temp(contentView);
			// Same fixed timestamp and public-field setup as the level notification.
			Notification notifycation = new Notification();
			notifycation.contentView = contentView;
			notifycation.when = 1;
			// 判断语言
			if (LanguageYa()) {
				// The flags are read again for the icon. hua takes precedence for the icon, while
				// the text above depends on she alone. If neither flag is true, no temperature
				// icon is assigned.
				hua = sharedPreferences.getBoolean("selecthua", false);
				she = sharedPreferences.getBoolean("selectshe", true);
			} else {
				hua = sharedPreferences.getBoolean("selecthua", true);
				she = sharedPreferences.getBoolean("selectshe", false);
			}
			// 获取选中的图标样式对应的图片
			if (sharedPreferencess.getBoolean("iconstyle1", true)) {
				if (hua) {
					// The style flags are tested in order 1 to 4 and the first true one wins. The
					// same Celsius-derived index selects from whichever unit table that style
					// uses.
					notifycation.icon = Fahrenheit_unit[temp];
					contentView.setImageViewResource(R.id.icons_battery_temp1, Fahrenheit_unit[temp]);
				} else if (she) {
					notifycation.icon = Centigrade_unit[temp];
					contentView.setImageViewResource(R.id.icons_battery_temp1, Centigrade_unit[temp]);
				}
			} else if (sharedPreferencess.getBoolean("iconstyle2", false)) {
				if (hua) {
					notifycation.icon = Fahrenheit_unit1[temp];
					contentView.setImageViewResource(R.id.icons_battery_temp1, Fahrenheit_unit1[temp]);
				} else if (she) {
					notifycation.icon = Centigrade_unit1[temp];
					contentView.setImageViewResource(R.id.icons_battery_temp1, Centigrade_unit1[temp]);
				}
			} else if (sharedPreferencess.getBoolean("iconstyle3", false)) {
				if (hua) {
					notifycation.icon = Fahrenheit_unit2[temp];
					contentView.setImageViewResource(R.id.icons_battery_temp1, Fahrenheit_unit2[temp]);
				} else if (she) {
					notifycation.icon = Centigrade_unit2[temp];
					contentView.setImageViewResource(R.id.icons_battery_temp1, Centigrade_unit2[temp]);
				}
			} else if (sharedPreferencess.getBoolean("iconstyle4", false)) {
				if (hua) {
					notifycation.icon = Fahrenheit_unit3[temp];
					contentView.setImageViewResource(R.id.icons_battery_temp1, Fahrenheit_unit3[temp]);
				} else if (she) {
					notifycation.icon = Centigrade_unit3[temp];
					contentView.setImageViewResource(R.id.icons_battery_temp1, Centigrade_unit3[temp]);
				}
			}
			// 通知不能被清除
			notifycation.flags = Notification.FLAG_NO_CLEAR;
			// Opens StartActivity on tap. It shares request code 0 and its target with the level
			// notification's intent, so both use the same PendingIntent.
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(context, StartActivity.class); // 主要是在点击通知调出的activity
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notifycation.contentIntent = pendingIntent;
			// Id 1 keeps the temperature notification apart from the level notification under id
			// 0, and each call replaces the previous temperature notification.
			notificationManager.notify(1, notifycation);
		}
	}
	/**
	 * Same flow as showNotification, but the level is read from the stored "batterycurrentlevel"
	 * preference, with 0 when absent. Callers therefore need no fresh reading to redraw the level
	 * notification.
	 */
	public void showNotification1(Context context) {
		staticlevel=	sharedPreferences.getInt("batterycurrentlevel", 0);
		// 创建一个NotificationManager的引用
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		if (sharedPreferences.getBoolean("level_noti", true)) {
			// Clamps the stored value in the field itself, so staticlevel holds a valid 0..100
			// index for the rest of the method.
			if (staticlevel > 100) {
				staticlevel = 100;
			} else if (staticlevel < 0) {
				staticlevel = 0;
			}

			// 获取系统版本号
			int sysVersion = Integer.parseInt(Build.VERSION.SDK);
			// 版本小于14时
			if (sysVersion < 14) {
				// Below API 14, this uses the compact layout with mode name and percent text,
				// filled the same way as in showNotification.
				RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_item);
				String modename = sharedPreferences.getString("modename", context.getResources().getString(R.string.normalmode));
				contentView.setTextViewText(R.id.notification_mode_text, modename);
				contentView.setTextViewText(R.id.noti_level, staticlevel + "%");
				// 获取同步、wifi、蓝牙、移动数据的状态
				getState_battery(contentView);
				Notification notifycation = new Notification();
				notifycation.contentView = contentView;
				notifycation.when = 1;
				// 获取选中的图标样式对应的图片
				if (sharedPreferences.getBoolean("iconstyle1", true)) {
					// The style flags are tested in order 1 to 4 and the first true one wins, with
					// style 1 as the default when nothing is stored.
					notifycation.icon = batteryLevel[staticlevel];
					contentView.setImageViewResource(R.id.icons_battery_temp, batteryLevel[staticlevel]);
				} else if (sharedPreferences.getBoolean("iconstyle2", false)) {
					notifycation.icon = batteryLevel2[staticlevel];
					contentView.setImageViewResource(R.id.icons_battery_temp, batteryLevel2[staticlevel]);
				} else if (sharedPreferences.getBoolean("iconstyle3", false)) {
					notifycation.icon = batteryLevel3[staticlevel];
					contentView.setImageViewResource(R.id.icons_battery_temp, batteryLevel3[staticlevel]);
				} else if (sharedPreferences.getBoolean("iconstyle4", false)) {
					notifycation.icon = batteryLevel4[staticlevel];
					contentView.setImageViewResource(R.id.icons_battery_temp, batteryLevel4[staticlevel]);
				}
				// 通知不能被清除
				notifycation.flags = Notification.FLAG_NO_CLEAR;
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(context, StartActivity.class); // 主要是在点击通知调出的activity
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				notifycation.contentIntent = pendingIntent;
				// Posted under id 0, replacing the notification from either level method.
				notificationManager.notify(0, notifycation);
			} else {
				// From API 14 up, this uses the layout with toggle areas; the click wiring below
				// matches showNotification, request codes included.
				RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_new_item);

				// 获取同步、wifi、蓝牙、移动数据的状态
				getState_new(contentView);

				Notification notifycation = new Notification();
				notifycation.contentView = contentView;
				notifycation.when = 1;
				// 获取选中的图标样式对应的图片
				if (sharedPreferences.getBoolean("iconstyle1", true)) {
					notifycation.icon = batteryLevel[staticlevel];
					contentView.setImageViewResource(R.id.icons_new_battery, batteryLevel[staticlevel]);
				} else if (sharedPreferences.getBoolean("iconstyle2", false)) {
					notifycation.icon = batteryLevel2[staticlevel];
					contentView.setImageViewResource(R.id.icons_new_battery, batteryLevel2[staticlevel]);
				} else if (sharedPreferences.getBoolean("iconstyle3", false)) {
					notifycation.icon = batteryLevel3[staticlevel];
					contentView.setImageViewResource(R.id.icons_new_battery, batteryLevel3[staticlevel]);
				} else if (sharedPreferences.getBoolean("iconstyle4", false)) {
					notifycation.icon = batteryLevel4[staticlevel];
					contentView.setImageViewResource(R.id.icons_new_battery, batteryLevel4[staticlevel]);
				}
				// 通知不能被清除
				notifycation.flags = Notification.FLAG_NO_CLEAR;
				Intent intent = new Intent();
				intent.setClass(context, StartActivity.class); // 主要是在点击通知调出的activity
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent startPendingIntent = PendingIntent.getActivity(
				context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				contentView.setOnClickPendingIntent(R.id.icons_new_battery,
				startPendingIntent);
				// This contentIntent is replaced below by the BatteryWidgetActivity intent,
				// leaving StartActivity only on the battery image.
				notifycation.contentIntent = startPendingIntent;
				// The toggle broadcasts use the same actions and request codes 1 to 4 as in
				// showNotification, so both methods reuse the same PendingIntents.
				Intent wifiIntent = new Intent("notification_wifi_receiver");
				PendingIntent wifiPendingIntent = PendingIntent.getBroadcast(context,1,wifiIntent,0);
				contentView.setOnClickPendingIntent(
				R.id.notification_new_wifi_ll, wifiPendingIntent);

				Intent mobiIntent = new Intent("notification_mobi_receiver");

				PendingIntent mobiPendingIntent = PendingIntent.getBroadcast(context,2,mobiIntent,0);
				contentView.setOnClickPendingIntent(
				R.id.notification_new_mobile_ll, mobiPendingIntent);

				Intent syncIntent = new Intent("notification_sync_receiver");
				PendingIntent syncPendingIntent = PendingIntent.getBroadcast(context,3,syncIntent,0);
				contentView.setOnClickPendingIntent(
				R.id.notification_new_sync_ll, syncPendingIntent);

				Intent bluetoothIntent = new Intent("notification_bluetooth_receiver");
				PendingIntent bluetoothPendingIntent = PendingIntent.getBroadcast(context,4,bluetoothIntent,0);
				contentView.setOnClickPendingIntent(
				R.id.notification_new_blutooth_ll, bluetoothPendingIntent);

				Intent moreIntent = new Intent();
				moreIntent.setClass(context, BatteryWidgetActivity.class);
				moreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent morePendingIntent = PendingIntent.getActivity(
				context, 5, moreIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				contentView.setOnClickPendingIntent(R.id.notification_new_more_ll,
				morePendingIntent);
				// This overwrites the earlier contentIntent, so a tap on the body opens
				// BatteryWidgetActivity.
				notifycation.contentIntent = morePendingIntent;
				notificationManager.notify(0, notifycation);
			}
		}
	}
	/**
	 * Same flow as showTemp, but the Celsius reading comes from the stored "batterytemp"
	 * preference, with 0 when absent. With no stored value, the notification therefore shows the
	 * lowest-range icon.
	 */
	public void showTemp1(Context context){
		// staticlevel is refreshed here as well, though the temperature notification does not
		// display the level.
		staticlevel=	sharedPreferences.getInt("batterycurrentlevel", 0);
		statictemperature=sharedPreferences.getInt("batterytemp", 0);
		SharedPreferences sharedPreferencess = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		if (sharedPreferencess.getBoolean("temputer_noti", true)) {
			// 对应的temp_icon_c或f的位置
			int temp;
			// The table position is derived before any unit conversion, so the icon always follows
			// the Celsius reading even when the text below shows Fahrenheit.
			if (statictemperature < 10) {
				temp = 0;
			} else if (statictemperature > 49) {
				temp = 41;
			} else {
				temp = statictemperature - 9;
			}
			RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_item1);
			String modename = sharedPreferences.getString("modename", context.getResources().getString(R.string.normalmode));
			contentView.setTextViewText(R.id.notification_mode_text, modename);
			if (LanguageYa()) {
				she = sharedPreferences.getBoolean("selectshe", true);
			} else {
				she = sharedPreferences.getBoolean("selectshe", false);
			}
			if (she) {
				contentView.setTextViewText(R.id.noti_temp, statictemperature + "°C");
			} else {
				// Converts and rounds as in showTemp, writing the result back into
				// statictemperature. For example, a stored 30 becomes 86 and a stored 26 becomes
				// 79. The field is reloaded from preferences at the next call, so repeated calls
				// do not convert twice.
				double temput=(32+statictemperature*1.8);
				if ((temput*10)%10>5) {
					statictemperature=(int)(32+statictemperature*1.8)+1;
				}else {
					statictemperature=(int)(32+statictemperature*1.8);
				}
				contentView.setTextViewText(R.id.noti_temp, statictemperature + "°F");
			}
			// Refreshes the sync, Wi-Fi, Bluetooth and mobile indicators in the temperature layout
			// at call time.
			getState_temp(contentView);
			Notification notifycation = new Notification();
			notifycation.contentView = contentView;
			notifycation.when = 1;
			// 判断语言
			if (LanguageYa()) {
				// Unit flags are re-read for the icon with locale-dependent defaults; hua is
				// checked first when choosing the icon table.
				hua = sharedPreferences.getBoolean("selecthua", false);
				she = sharedPreferences.getBoolean("selectshe", true);
			} else {
				hua = sharedPreferences.getBoolean("selecthua", true);
				she = sharedPreferences.getBoolean("selectshe", false);
			}
			// 获取选中的图标样式对应的图片
			if (sharedPreferencess.getBoolean("iconstyle1", true)) {
				if (hua) {
					notifycation.icon = Fahrenheit_unit[temp];
					contentView.setImageViewResource(R.id.icons_battery_temp1, Fahrenheit_unit[temp]);
				} else if (she) {
					notifycation.icon = Centigrade_unit[temp];
					contentView.setImageViewResource(R.id.icons_battery_temp1, Centigrade_unit[temp]);
				}
			} else if (sharedPreferencess.getBoolean("iconstyle2", false)) {
				if (hua) {
					notifycation.icon = Fahrenheit_unit1[temp];
					contentView.setImageViewResource(R.id.icons_battery_temp1, Fahrenheit_unit1[temp]);
				} else if (she) {
					notifycation.icon = Centigrade_unit1[temp];
					contentView.setImageViewResource(R.id.icons_battery_temp1, Centigrade_unit1[temp]);
				}
			} else if (sharedPreferencess.getBoolean("iconstyle3", false)) {
				if (hua) {
					notifycation.icon = Fahrenheit_unit2[temp];
					contentView.setImageViewResource(R.id.icons_battery_temp1, Fahrenheit_unit2[temp]);
				} else if (she) {
					notifycation.icon = Centigrade_unit2[temp];
					contentView.setImageViewResource(R.id.icons_battery_temp1, Centigrade_unit2[temp]);
				}
			} else if (sharedPreferencess.getBoolean("iconstyle4", false)) {
				if (hua) {
					notifycation.icon = Fahrenheit_unit3[temp];
					contentView.setImageViewResource(R.id.icons_battery_temp1, Fahrenheit_unit3[temp]);
				} else if (she) {
					notifycation.icon = Centigrade_unit3[temp];
					contentView.setImageViewResource(R.id.icons_battery_temp1, Centigrade_unit3[temp]);
				}
			}
			// 通知不能被清除
			notifycation.flags = Notification.FLAG_NO_CLEAR;
			Intent intent = new Intent();
			intent.setClass(context, StartActivity.class); // 主要是在点击通知调出的activity
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notifycation.contentIntent = pendingIntent;
			// Posted under id 1, replacing any temperature notification from showTemp or an
			// earlier call.
			notificationManager.notify(1, notifycation);
		}

	
	}
	/**
	 * Returns true when the text form of the default locale, such as "zh_CN" or "fr_FR", contains
	 * any of the listed two-letter codes anywhere. The result makes Celsius the default display
	 * unit. The locale is read on each call, so a change of system language affects the next
	 * notification built.
	 */
	public boolean LanguageYa(){
		return Locale.getDefault().toString().contains("zh") ||
				Locale.getDefault().toString().contains("ko") ||
				Locale.getDefault().toString().contains("ja") ||
				Locale.getDefault().toString().contains("hi") ||
				Locale.getDefault().toString().contains("fr") ||
				Locale.getDefault().toString().contains("fa") ||
				Locale.getDefault().toString().contains("ar");
	}
}
