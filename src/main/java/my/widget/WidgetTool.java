/*
 * Holds the display data of each toolbox tool and builds the fixed catalogue of them from string
 * and drawable resources. The four-argument constructor repeats one name, reuses the off image as
 * the middle image and sets the third colour to grey, so such a tool looks the same in states 0, 2
 * and 3 and differs only in state 1.
 */
package my.widget;

import android.content.Context;

import lanbetra.batterybooster.full.R;

/**
 * One tool of the toolbox widget. ToolBoxWidget picks the fields by state: 1 uses _toolName,
 * _imageOnId and _color1; 0 uses _toolName1, _imageOffId and _color2; 3 uses _toolName1,
 * _imageOffId and _color3; 2 uses _toolName2, _imagemid and _color3.
 */
public class WidgetTool {
	static final int GREEN = 0xFF27DB4E;
	static final int GREY = 0xFFB1B1B1;
	static final int YELLOW = 0xFFFFD200;

	public String _toolName;
	public String _toolName1;
	public String _toolName2;
	/**
	 * _color1 and _color2 are the same for every tool; only _color3 depends on the constructor.
	 */
	public int _color1 = GREEN;
	public int _color2 = GREY;
	public int _color3;
	public int _imageOnId;
	public int _imageOffId;
	public int _imagemid;
	public String _actionId;

	WidgetTool(String name, String name1, String name2, int imageOn, int imageOff,
			int imageMid, int color3, String word) {
		_toolName = name;
		_toolName1 = name1;
		_toolName2 = name2;
		_imageOnId = imageOn;
		_imageOffId = imageOff;
		_imagemid = imageMid;
		_color3 = color3;
		// Example: the word wifi gives the action id battery_wifi.
		_actionId = "battery_" + word;
	}

	WidgetTool(String name, int imageOn, int imageOff, String word) {
		// For plain on/off tools: state 2 gets the off image in grey, exactly like states 0 and 3.
		this(name, name, name, imageOn, imageOff, imageOff, GREY, word);
	}

	/**
	 * The order matters: ToolBoxWidget tests the tools by index and the saved slots store
	 * indexes into this list.
	 */
	public static WidgetTool[] getList(Context c) {
		// Each call builds fresh objects with strings in the current locale. Indexes run from 0
		// for Wi-Fi to 14 for the main tool; Bluetooth is 1 and vibrate is 12.
		String wifi = c.getString(R.string.widget_tool_wifi);
		String bluetooth = c.getString(R.string.widget_tool_bluetooth);
		// Wi-Fi and Bluetooth use a yellow middle image and YELLOW text, so state 2 shows yellow
		// and state 3 the off image with yellow text. The ringer tool's third colour is GREEN, so
		// normal and silent show green text, while state 0 shows the sound label and image in
		// grey.
		return new WidgetTool[] {
				new WidgetTool(wifi, wifi, wifi, R.drawable.setting_wifi_green,
						R.drawable.setting_wifi_gry, R.drawable.setting_wifi_yellow, YELLOW, "wifi"),
				new WidgetTool(bluetooth, bluetooth, bluetooth, R.drawable.setting_bule_green,
						R.drawable.setting_bule_gry, R.drawable.setting_bule_yellow, YELLOW, "bluetooth"),
				new WidgetTool(c.getString(R.string.widget_tool_sync),
						R.drawable.setting_sync_green, R.drawable.setting_sync_gry, "sync"),
				new WidgetTool(c.getString(R.string.widget_tool_gps),
						R.drawable.setting_gps_green, R.drawable.setting_gps_gry, "gps"),
				new WidgetTool(c.getString(R.string.widget_tool_rotate),
						R.drawable.setting_rotate_green, R.drawable.setting_rotate_gry, "rotate"),
				new WidgetTool(c.getString(R.string.widget_tool_mobile),
						R.drawable.setting_mobile_green, R.drawable.setting_mobile_gry, "mobile"),
				new WidgetTool(c.getString(R.string.widget_tool_brightness),
						R.drawable.setting_bright_green, R.drawable.setting_bright_gry, "brightness"),
				new WidgetTool(c.getString(R.string.widget_tool_timeout),
						R.drawable.setting_timeout_green, R.drawable.setting_timeout_gry, "timeout"),
				new WidgetTool(c.getString(R.string.widget_tool_haptic),
						R.drawable.setting_touch_green, R.drawable.setting_touch_gry, "haptic"),
				new WidgetTool(c.getString(R.string.widget_tool_airplane),
						R.drawable.setting_air_green, R.drawable.setting_air_gry, "airplane"),
				new WidgetTool(c.getString(R.string.widget_tool_taskkill),
						R.drawable.widgetkillgreen, R.drawable.widgetkillgry, "taskkill"),
				new WidgetTool(c.getString(R.string.widget_tool_mode),
						R.drawable.widget_mode_green, R.drawable.widget_mode_gry, "mode"),
				// Ringer mode: vibrate is state 1, normal is state 3, silent is state 2.
				new WidgetTool(c.getString(R.string.widget_tool_vibrate),
						c.getString(R.string.widget_tool_sound),
						c.getString(R.string.widget_tool_silent), R.drawable.setting_vibrate_green,
						R.drawable.setting_voice_green, R.drawable.setting_slent_green, GREEN, "vibrate"),
				new WidgetTool(c.getString(R.string.widget_tool_volume),
						R.drawable.setting_volume_green, R.drawable.setting_volume_gry, "volume"),
				new WidgetTool(c.getString(R.string.widget_tool_main),
						R.drawable.widget_main_green, R.drawable.widget_main_gry, "main") };
	}
}
