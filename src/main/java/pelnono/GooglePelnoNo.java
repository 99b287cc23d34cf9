/*
 * Runs a one-time Google Play license check for a host activity, keeping its state in static
 * fields shared by a lazily created singleton. Callers get the instance with getInstance, then
 * pass window-focus changes to startPelnoNo. The first focused call skips the check if a stored
 * registration flag is set; otherwise it builds a LicenseChecker, shows a progress dialog and
 * starts checkAccess from a timer thread. The callback stores the flag and notifies the
 * CheckAllowObserver on allow, or shows a buy/quit dialog on refusal or error, which later focused
 * calls show again.
 */
package pelnono;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;

import lanbetra.batterybooster.full.R;

import java.util.Timer;
import java.util.TimerTask;

public class GooglePelnoNo
{
  // Replace with the app's own random 20-byte salt.
  private static final byte[] SALT = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
  /**
   * Current step of the flow; every getInstance call resets it to start, so the check can run
   * again on the next focus event.
   */
  private static PelnoNoState checkState;
  /**
   * Used for preferences, dialogs and strings; only the first getInstance overload sets it.
   */
  private static Activity activity;
  private static GooglePelnoNo googlePelnoNo;
  private static final String PREFERENCES_NAME = "ob_SharedPreferences";
  private static final String MARKET_REGISTER_KEY = "isMarketRegister";
  public static Dialog errorDialog;
  public static Dialog dialogDontAllow;
  public static ProgressDialog progressDialog;
  public static LicenseChecker mChecker;
  /**
   * Bound to the thread that constructs the singleton; the license callbacks post their UI work
   * through it.
   */
  Handler mHandler = new Handler();
  private LicenseCheckerCallback mLicenseCheckerCallback;
  /**
   * Static, so the observer from the most recent getInstance call is the one notified.
   */
  private static CheckAllowObserver mCheckAllowObserver;

  private GooglePelnoNo()
  {
  }

  /**
   * Stores the activity and observer, resets the state to start and creates the single instance on
   * first use; later calls replace both values for every holder of the instance.
   */
  public static GooglePelnoNo getInstance(Activity activity, CheckAllowObserver checkAllowObserver)
  {
    GooglePelnoNo.activity = activity;
    checkState = PelnoNoState.start;
    if (googlePelnoNo == null)
      googlePelnoNo = new GooglePelnoNo();

    mCheckAllowObserver=checkAllowObserver;
    return googlePelnoNo;
  }

  /**
   * Keeps the previously stored activity, so an earlier call to the other overload must have set
   * it before startPelnoNo runs.
   */
  public static GooglePelnoNo getInstance(CheckAllowObserver checkAllowObserver)
  {
    checkState = PelnoNoState.start;
    if (googlePelnoNo == null)
      googlePelnoNo = new GooglePelnoNo();

    mCheckAllowObserver=checkAllowObserver;
    return googlePelnoNo;
  }

  /**
   * Must run before doCheck; all three callback methods assume displayWaitLicense has already
   * created progressDialog.
   */
  private void initLicenseChecker()
  {
    this.mLicenseCheckerCallback = new LicenseCheckerCallback()
    {
      public void dontAllow()
      {
        Log.d("d", "未通过 market 检测");
        GooglePelnoNo.this.mHandler.post(new Runnable()
        {
          public void run()
          {
            Log.d("d", "处理未通过 market 检测");
            GooglePelnoNo.progressDialog.setOnCancelListener(null);
            GooglePelnoNo.progressDialog.cancel();
            GooglePelnoNo.displayDontAllow();
            // The checker is destroyed after every outcome, so a new check needs
            // initLicenseChecker again.
            GooglePelnoNo.mChecker.onDestroy();
          }
        });
      }

      public void applicationError(LicenseCheckerCallback.ApplicationErrorCode errorCode)
      {
        GooglePelnoNo.progressDialog.setOnCancelListener(null);
        GooglePelnoNo.progressDialog.cancel();
        Log.d("d", "检测出错");
        GooglePelnoNo.this.mHandler.post(new Runnable(){
          public void run()
          {
            Log.d("d", "处理检测出错");
            GooglePelnoNo.progressDialog.setOnCancelListener(null);
            GooglePelnoNo.progressDialog.cancel();
            // The error code's string form fills the application_error format string.
            String result = String.format(GooglePelnoNo.activity.getString(R.string.application_error), new Object[] { errorCode });
            GooglePelnoNo.displayError(result);
            GooglePelnoNo.mChecker.onDestroy();
          }
        });
      }

      public void allow()
      {
        Log.d("d", "通过market检测");
        // With this flag stored as true, later start steps skip the check entirely.
        SharedPreferences preferences =GooglePelnoNo.activity.getSharedPreferences("ob_SharedPreferences", 0);
        preferences.edit().putBoolean("isMarketRegister", true).commit();
        GooglePelnoNo.progressDialog.setOnCancelListener(null);
        GooglePelnoNo.progressDialog.cancel();
        GooglePelnoNo.mChecker.onDestroy();
        if (mCheckAllowObserver != null) {
          GooglePelnoNo.this.mHandler.post(new Runnable(){
            public void run()
            {
              GooglePelnoNo.mCheckAllowObserver.checkAllow();
            }
          });
        }
      }
    };

    String deviceId = Settings.Secure.getString(activity
        .getContentResolver(), "android_id");

    mChecker = new LicenseChecker(activity, new ServerManagedPolicy(activity, new AESObfuscator(SALT, activity.getPackageName(), deviceId)), "YOUR_BASE64_PUBLIC_KEY");

    Log.d("d", activity.getPackageName());
  }

  private void doCheck() {
    // Called from the Timer thread 10 ms after the progress dialog is shown.
    mChecker.checkAccess(this.mLicenseCheckerCallback);
  }

  /**
   * Does nothing when focus is lost. The start case moves to check before anything else, so focus
   * events during a check fall to default and are ignored.
   */
  public void startPelnoNo(boolean hasFocus) {
    if (hasFocus)
      switch (checkState) {
      case start:
        Log.d("d", "start");
        checkState = PelnoNoState.check;

        SharedPreferences preferences = activity.getSharedPreferences("ob_SharedPreferences", 0);

        // If the market flag was never written, a separate "isRegister" boolean in preferences
        // named after the package decides; either being true skips the check.
        boolean isMarketRegister = preferences.getBoolean("isMarketRegister", activity.getSharedPreferences(activity.getPackageName(), 0).getBoolean("isRegister", false));

        if (!isMarketRegister)
        {
          initLicenseChecker();
          GooglePelnoNo.displayWaitLicense();

          Timer timer = new Timer();
          timer.schedule(new TimerTask() {
            public void run() {
              GooglePelnoNo.this.doCheck();
            }
          }
          , 10L);
        } else {
          // Already registered: the state stays check and the observer is not notified here.
          return;
        }
        break;
      // These cases need errorDialog or dialogDontAllow to have been built by displayError or
      // displayDontAllow.
      case error:
        Log.d("d", "error");
        if (!errorDialog.isShowing())
          errorDialog.show();
          break;
      case dontAllow:
        Log.d("d", "dontAllow");
        if(!dialogDontAllow.isShowing())
          dialogDontAllow.show();
        break;
      default:
        break;
      }
  }

  /**
   * Cancelling this dialog, for example with the back key, destroys the checker and kills the
   * process. The outcome handlers remove this listener before they cancel the dialog.
   */
  public static void displayWaitLicense()
  {
    progressDialog = new ProgressDialog(activity);
    progressDialog.setMessage(activity.getString(R.string.checking_license));

    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      public void onCancel(DialogInterface dialog) {
        GooglePelnoNo.mChecker.onDestroy();
        Process.killProcess(Process.myPid());
      }
    });
    progressDialog.show(); } 
  public static void displayDontAllow() {
    // The state is set first so that later focus events show this dialog again.
    checkState = PelnoNoState.dontAllow;
    dialogDontAllow = new AlertDialog.Builder(activity)
      .setTitle(R.string.unlicensed_dialog_title)
      .setMessage(R.string.unlicensed_dialog_body)
      .setPositiveButton(R.string.buy_button, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {

        Intent marketIntent = new Intent("android.intent.action.VIEW", 
          Uri.parse("http://market.android.com/details?id=" + GooglePelnoNo.activity.getPackageName()));
        Log.d("d", GooglePelnoNo.activity.getPackageName());
        GooglePelnoNo.activity.startActivity(marketIntent);
      }
    })
      .setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        Process.killProcess(Process.myPid());
      }
    })
      .setOnCancelListener (new DialogInterface.OnCancelListener()      {
        public void onCancel(DialogInterface dialog) {
          Process.killProcess(Process.myPid());
        }
      }).create();
    dialogDontAllow.show();
  }

  public static void displayError(String Error)
  {
    checkState = PelnoNoState.error;

    // Builds the unlicensed message with the error appended in parentheses, e.g. body text "Not
    // licensed" and error "X" give "Not licensed (X)".
    String alertText = new StringBuilder(String.valueOf(activity.getString(R.string.unlicensed_dialog_body))).append(" (").append(Error).append(")").toString();
    errorDialog=new AlertDialog.Builder(activity).setTitle(R.string.unlicensed_dialog_title)
      .setMessage(alertText).setPositiveButton(R.string.buy_button, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        Intent marketIntent = new Intent("android.intent.action.VIEW", 
          Uri.parse("http://market.android.com/details?id=" + GooglePelnoNo.activity.getPackageName()));
        GooglePelnoNo.activity.startActivity(marketIntent);
      }
    })
      .setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        Process.killProcess(Process.myPid());
      }
    })
      .setOnCancelListener(new DialogInterface.OnCancelListener()      {
        public void onCancel(DialogInterface dialog) {
          Process.killProcess(Process.myPid());
        }
      }).create();

    errorDialog.show();
  }

  /**
   * The flow moves from start to check, then to error or dontAllow when the callback reports an
   * outcome.
   */
  private static enum PelnoNoState
  {
    start, check, error, dontAllow, allow;
  }
}
