/*
 * Records a brief analytics page visit: the intent's "name" and "appId" extras feed
 * MobclickAgent's page and session calls, and the activity closes itself shortly after resuming.
 */
package lanbetra.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.umeng.analytics.MobclickAgent;

public class CountActivity extends Activity {
	String mName;
	String mAppId;
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState){
		MobclickAgent.openActivityDurationTrack(false);
		super.onCreate(savedInstanceState);
		mName =getIntent().getStringExtra("name");
		mAppId =getIntent().getStringExtra("appId");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mName);
		MobclickAgent.onResume(this, mAppId,null);
		// finish() runs 300 ms after resume on this handler, which leads to onPause, so the page
		// and session opened above are closed.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		},300);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mName);
		MobclickAgent.onPause(this);
	}

}
