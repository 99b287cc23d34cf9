/*
 * Gets a GooglePelnoNo instance with this activity as both context and observer and starts it.
 * When the checkAllow callback arrives, the activity starts BatteryBoosterService and closes.
 */
package lanbetra.batterybooster.full;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import pelnono.CheckAllowObserver;
import pelnono.GooglePelnoNo;

public class ViewsCheck extends Activity implements CheckAllowObserver{
	GooglePelnoNo googlePelnoNo;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		googlePelnoNo=GooglePelnoNo.getInstance(this,this);
		googlePelnoNo.startPelnoNo(true);
	}


	@Override
	public void checkAllow() {
		startService(new Intent(ViewsCheck.this,BatteryBoosterService.class));
		finish();
		
	}
}
