/*
 * Fills the about screen's version line with this package's versionName, read from the package
 * manager at creation.
 */
package lanbetra.batterybooster.full;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import util.ui.BaseTrackActivity;

/**
 * Shows the app's name and its versionName.
 */
public class About extends BaseTrackActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// Stays empty if the package lookup fails, so the version string is then formatted with an
		// empty name.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.version,
				versionName));
	}
}
