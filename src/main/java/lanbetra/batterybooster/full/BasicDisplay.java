/*
 * Chooses orientation by screen size: a shortest side of at least 552 dp counts as extra large and
 * gets landscape, anything smaller gets portrait. The constructor applies this at once. dpTopx
 * converts dp to pixels.
 */
package lanbetra.batterybooster.full;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;

public class BasicDisplay {
	Activity mActivity;
    public BasicDisplay(Activity activity){
    	mActivity=activity;
    	setRequestedOrientation();
    }
	public void setContentView(int id){
		mActivity.setContentView(id);	
	}
	public void setRequestedOrientation(){
	if(isXLargerScreen()){
		if(mActivity.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);	
	}
	else{
		if(mActivity.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
	}
	
	
	}
	public boolean isXLargerScreen(){
		final DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		int width=dm.widthPixels<dm.heightPixels?dm.widthPixels:dm.heightPixels;
		// For example, a 1200 px shortest side at density 2.0 is 600 dp, which counts as large;
		// 1080 px at 3.0 is 360 dp, which does not.
		return (int) ((int) (width/dm.density)+0.5)>=552;}
	
	public int dpTopx(int dp){
		final DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		// Adding 0.5 rounds to the nearest pixel: 9 dp at 1.5 is 13.5, which gives 14.
		return (int) (dp*dm.density+0.5);	
	}
	
}
