/*
 * Two buttons both end by finishing the screen; only the get button first sends a view intent for
 * the store listing, leaving the user in whichever app handles it.
 */
package lanbetra.batterybooster.full;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import util.ui.BaseTrackActivity;

/**
 * Dialog-styled screen (theme from the manifest) telling that Memory Booster is not installed.
 * One button opens its store page, the other closes.
 */
public class MemoryBoosterAlertDialog extends BaseTrackActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.memorybooster_title);
		setContentView(R.layout.memorybooster_dialog);
		((Button) findViewById(R.id.memorybooster_get)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no app to open the link the tap only closes the screen.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
							"https://play.google.com/store/apps/details?id=lanbetra.memorybooster.full")));
				} catch (ActivityNotFoundException e) {
				}
				// Runs whether or not the link opened, so the dialog never stays behind the store
				// page.
				finish();
			}
		});
		((Button) findViewById(R.id.memorybooster_close)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
