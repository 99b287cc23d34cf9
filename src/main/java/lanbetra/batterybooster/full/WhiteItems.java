/*
 * Builds a table of whitelisted entries from the "whiteList" database table, seeding that table on
 * first use. loadWhiteList reads every row into the shared Hashtable; if the table is empty it
 * calls iniDatabase, which inserts a fixed set of package names plus the packages whose receivers
 * handle the launcher uninstall-shortcut action. A "white_tag_update" preference makes a one-time
 * addition of one package to a table that already has rows.
 */
package lanbetra.batterybooster.full;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import java.util.Hashtable;
import java.util.List;

public class WhiteItems {

	DatabaseWhiteItem databaseWhiteItem;
	Hashtable<String, String> white = new Hashtable<String, String>();
	Context context;
	SharedPreferences sharedPreferences;

	public WhiteItems(Context contexts) {
		this.context = contexts;
		sharedPreferences = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);

	}

	/**
	 * Any exception is swallowed, so the caller gets whatever entries were loaded before the
	 * failure.
	 */
	public Hashtable<String, String> loadWhiteList() {
		try {
			databaseWhiteItem = new DatabaseWhiteItem("whiteList",
					new String[] { "AppName", "packageName" }, new String[] {
							"TEXT", "TEXT" });
			Cursor cursor = databaseWhiteItem.getDatabaseCursor(context,
					"Select * from " + databaseWhiteItem.tableName);
			// Cleared first so repeated calls refill rather than accumulate; callers holding the
			// returned table see it change.
			white.clear();
			if (cursor.getCount() > 0) {
				do {
					// The key is column 1 and the value column 0 of each row.
					white.put(cursor.getString(1), cursor.getString(0));

				} while (cursor.moveToNext());
				// A missing key defaults to 1, so the package is added once and the flag is then
				// stored as 0.
				if (sharedPreferences.getInt("white_tag_update",1)==1) {
					databaseWhiteItem.addSingleRecord(context, new String[] {
							"", "com.spritemobile.backup.semc" });
					white.put("com.spritemobile.backup.semc", "");
					sharedPreferences.edit().putInt("white_tag_update",0).commit();
				}
			} else {
				iniDatabase(context);
			}
			cursor.close();
		} catch (Exception e) {
		} finally {
			databaseWhiteItem.close();
		}

		return white;
	}

	/**
	 * Relies on databaseWhiteItem having been created by loadWhiteList.
	 */
	public void iniDatabase(Context context) {
		// Each row is {label, package}; empty labels are allowed, and the last row whitelists this
		// app itself.
		String[][] str = {

				{ "Samsung Keypad", "com.samsung.sec.android.inputmethod.axt9" },
				{ "Dialer", "com.android.phone" },
				{ "Call", "com.sec.android.app.dialertop" },
				{ "Android system", "android" },
				{ "Internet", "com.android.browser" },
				{ "SMS Message", "com.sec.mms" },
				{ "ARMService", "com.skt.skaf.OA00018282" }, { "", "com.android.alarmclock" },
				{ "", "com.sec.android.app.clockpackage" }, { "", "com.android.mms" },
				{ "Android keyboard", "com.android.inputmethod.latin" },
				{ "Dialer Storage", "com.android.providers.telephony" },
				{ "", "com.spritemobile.backup.semc" },
				{ "", "com.spritemobile.backup.semc2" },
				{ "Show Me Widget", "com.htc.rosiewidgets.showme" },
				{ "Show Me", "com.htc.showme" },
				{ "", context.getPackageName() } };
		for (int i = 0; i < str.length; i++) {
			databaseWhiteItem.addSingleRecord(context, new String[] { str[i][0],
					str[i][1] });
			white.put(str[i][1], str[i][0]);
		}
		// Packages are keys in the map, so one receiving several broadcasts still keeps a single
		// map entry.
		final PackageManager pm = context.getPackageManager();
		List<ResolveInfo> pkgAppsList = pm
				.queryBroadcastReceivers(new Intent(
						"com.android.launcher.action.UNINSTALL_SHORTCUT"),
						0);
		for (int i = 0; i < pkgAppsList.size(); i++) {
			databaseWhiteItem
					.addSingleRecord(context, new String[] {
							"",
							pkgAppsList.get(i).activityInfo.packageName
									.toString() });
			white.put(pkgAppsList.get(i).activityInfo.packageName.toString(), "");
		}
	}

}
