/*
 * Forwards its launch extras unchanged to MainActivity and gets out of the way.
 */
package lanbetra.batterybooster.full;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher entry, also opened by the home screen shortcut and the notifications. It starts
 * MainActivity with any extras it was given and closes itself.
 */
public class StartActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, MainActivity.class);
		Bundle extras = getIntent().getExtras();
		// A plain launcher tap carries no extras, so getExtras is null and nothing is copied.
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
		// Finishing takes this screen off the back stack, so Back from MainActivity does not land
		// here.
		finish();
	}
}
