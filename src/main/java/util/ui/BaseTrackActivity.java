package util.ui;

import android.app.Activity;

/**
 * Common base of the app's screens. It adds nothing to Activity, so subclasses set their own
 * content and override the lifecycle methods as they need.
 */
public class BaseTrackActivity extends Activity {
}
