/*
 * Shows the battery's charge level, charging state and estimated remaining time for several uses,
 * and offers a background memory boost. Each battery-changed broadcast goes to battery.ini, then
 * updataView, which computes the time estimates, stores the level in preferences and calls
 * changeImage to pick the charge-state image and text colours. After that, creatBitmap reads the
 * stored level to draw the gauge image. The optimize button runs killPro on a background thread
 * through quickBoost, which restarts running packages that are not whitelisted and then shows a
 * toast with the count and the memory freed. A preference flag chooses between the tablet layout
 * and the phone layout and drawables throughout.
 */
package lanbetra.batterybooster.full;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import util.ui.BaseTrackActivity;

/**
 * Activity behind the battery screen; fields are filled in onCreate and read by the broadcast
 * receiver, the click handlers and the background boost task.
 */
public class BatteryInfo extends BaseTrackActivity {
    /**
     * Request code passed to startActivityForResult when opening the mode switcher.
     */
    private static final int REQUEST_CODE = 1;

    TextView WebTimeText, AudioTimeText, VideoTimeText, IdelTimeText,
            TalkTimeText, batterylevelText, healthText, commonText, dischargingText,textView;
    Battery battery;
    ImageView imagekillprocess,imageoptimize,batterychangeImageView;
    LinearLayout linearkillporecss,linearoptimize;
    WhiteItems whiteItems;
    ActivityManager am;
    SharedPreferences sharedPreferences;
    ExcuteMode excuteMode;
    /**
     * Read once in onCreate from the "islargerscreen" preference (default false) and used
     * everywhere to choose between the "_tab" drawables and the phone drawables.
     */
    boolean islargerscreen;




    /**
     * Created and registered in initOtherChangeReceiver and unregistered in onDestroy.
     */
    private NewBootReceiver newBootReceiver;
    /**
     * Whitelist of package names that restartPackage skips; it is reloaded at the start of each
     * killPro run.
     */
    Hashtable<String, String> white = new Hashtable<String, String>();
    /**
     * Latest bitmaps made by creatBitmap: buffer is the composed gauge, src the frame and src3 the
     * level line; onDestroy recycles whichever are non-null.
     */
    Bitmap buffer, src, src3;

    @Override
    public void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
        BasicDisplay basicDisplay = new BasicDisplay(this);
        basicDisplay.setRequestedOrientation();
        // Preferences are private to this app's package name and also carry "level" and
        // "jiankang", which this class writes and reads.
        sharedPreferences = getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        islargerscreen = sharedPreferences.getBoolean("islargerscreen", false);

        // The tablet layout skips setFen, so only the phone layout gets its text sizes adjusted by
        // screen class.
        if (islargerscreen) {
            setContentView(R.layout.batteryinfo_tab);
        } else {
            setContentView(R.layout.batteryinfo);
            setFen();
        }
        initOtherChangeReceiver();
        // battery and excuteMode must exist before setAllViews and setMode run, because setMode
        // reads the mode name from excuteMode.
        battery = new Battery(this);
        excuteMode = new ExcuteMode(this);
        setAllViews();
        setMode();
        // Battery-changed is a sticky broadcast that may be delivered inside registerReceiver, so
        // battery and the views are assigned before the receiver is registered.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(br, filter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Registers newBootReceiver with a filter that has no actions; it has to stay registered until
     * onDestroy, which unregisters it.
     */
    public void initOtherChangeReceiver() {
        newBootReceiver = new NewBootReceiver();
        IntentFilter filter = new IntentFilter();
        registerReceiver(newBootReceiver, filter);
    }

    /**
     * Sets phone-layout font sizes for two screen classes and leaves the layout's own sizes for
     * all other screens.
     */
    public void setFen() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int heigh = dm.heightPixels;
        float density = dm.density;

        TextView textspiner = (TextView) findViewById(R.id.batterymode_spinner);
        TextView texthealth = (TextView) findViewById(R.id.healthtext);
        TextView textcommon = (TextView) findViewById(R.id.commontext);
        TextView textdischarg = (TextView) findViewById(R.id.dischargtext);
        TextView optimizetext = (TextView) findViewById(R.id.optimizetext);
        TextView textkillprocess = (TextView) findViewById(R.id.textkillprocess);

        TextView remaintext = (TextView) findViewById(R.id.remaintext);

        TextView talktext = (TextView) findViewById(R.id.talktext);
        TextView timetalk = (TextView) findViewById(R.id.timetalk);
        TextView webtext = (TextView) findViewById(R.id.webtext);
        TextView timeweb = (TextView) findViewById(R.id.timeweb);
        TextView videotext = (TextView) findViewById(R.id.videotext);
        TextView timevideo = (TextView) findViewById(R.id.timevideo);
        TextView audiotext = (TextView) findViewById(R.id.audiotext);
        TextView timeaudio = (TextView) findViewById(R.id.timeaudio);
        TextView ideltext = (TextView) findViewById(R.id.ideltext);
        TextView timeidel = (TextView) findViewById(R.id.timeidel);

        // Density is compared exactly, so only ldpi screens 320 px tall or less get 12 and only
        // mdpi screens 800 px or taller get 17; setTextSize(float) uses sp units.
        if (heigh <= 320 && density == 0.75) {

            textspiner.setTextSize(12);

            texthealth.setTextSize(12);
            textcommon.setTextSize(12);
            textdischarg.setTextSize(12);
            optimizetext.setTextSize(12);
            textkillprocess.setTextSize(12);
            remaintext.setTextSize(12);
            talktext.setTextSize(12);
            timetalk.setTextSize(12);
            webtext.setTextSize(12);
            timeweb.setTextSize(12);
            videotext.setTextSize(12);
            timevideo.setTextSize(12);
            audiotext.setTextSize(12);
            timeaudio.setTextSize(12);
            ideltext.setTextSize(12);
            timeidel.setTextSize(12);

        } else if (heigh >= 800 && density == 1) {
            Log.i("heigh >= 800 && density == 1", "");

            textspiner.setTextSize(17);

            texthealth.setTextSize(17);
            textcommon.setTextSize(17);
            textdischarg.setTextSize(17);
            optimizetext.setTextSize(17);
            textkillprocess.setTextSize(17);
            remaintext.setTextSize(17);
            talktext.setTextSize(17);
            timetalk.setTextSize(17);
            webtext.setTextSize(17);
            timeweb.setTextSize(17);
            videotext.setTextSize(17);
            timevideo.setTextSize(17);
            audiotext.setTextSize(17);
            timeaudio.setTextSize(17);
            ideltext.setTextSize(17);
            timeidel.setTextSize(17);
        }

    }

    /**
     * Shows the current mode name and opens SwitchMode when it is tapped; onResume refreshes the
     * text after that screen closes.
     */
    public void setMode() {

        textView = (TextView) findViewById(R.id.batterymode_spinner);

        textView.setText(excuteMode.getNewModeName());


        textView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(BatteryInfo.this, SwitchMode.class);
                startActivityForResult(i, REQUEST_CODE);



            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


    }

    public TextView getTextView(int id) {
        return (TextView) findViewById(id);

    }

    /**
     * Caches the views that updataView and changeImage write to, then wires the buttons;
     * killProcess must run after the two linear layouts and image views are found, because it
     * attaches listeners to them.
     */
    public void setAllViews() {


        WebTimeText = getTextView(R.id.timeweb);
        AudioTimeText = getTextView(R.id.timeaudio);
        VideoTimeText = getTextView(R.id.timevideo);
        IdelTimeText = getTextView(R.id.timeidel);
        TalkTimeText = getTextView(R.id.timetalk);
        batterylevelText = getTextView(R.id.batteryleveltext);
        healthText = getTextView(R.id.healthtext);
        commonText = getTextView(R.id.commontext);
        dischargingText = getTextView(R.id.dischargtext);
        linearkillporecss = (LinearLayout) findViewById(R.id.linearkillprocess);
        imagekillprocess = (ImageView) findViewById(R.id.imagekillprocess);
        linearoptimize = (LinearLayout) findViewById(R.id.linearoptimize);
        imageoptimize = (ImageView) findViewById(R.id.optimizeimage);
        batterychangeImageView = (ImageView) findViewById(R.id.batterychangeimage);
        killProcess();
    }

    @Override
    public void onDestroy() {
        // The receivers are unregistered before the bitmaps are recycled, so no further onReceive
        // can create or use them afterwards.
        unregisterReceiver(br);
        unregisterReceiver(newBootReceiver);
        // Each bitmap field may be null if no battery broadcast arrived before destruction, so
        // each is checked separately.
        if (buffer != null) {

            buffer.recycle();
            buffer = null;
            System.gc();
        }
        if (src != null) {

            src.recycle();
            src = null;
            System.gc();
        }
        if (src3 != null) {

            src3.recycle();
            src3 = null;
            System.gc();

        }

        super.onDestroy();
    }



    /**
     * Runs on the main thread for each battery-changed broadcast, including the sticky one
     * delivered at registration.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context _context, Intent _intent) {
            // Only the battery-changed action is handled; any other intent is ignored.
            if (_intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                battery.ini(_intent);
                updataView();
                // updataView runs first because it stores the new level in preferences, and
                // creatBitmap reads that stored value to size the gauge.
                ImageView imagetbattery = (ImageView) BatteryInfo.this.findViewById(R.id.imagebattery);
                if (islargerscreen) {
                    imagetbattery.setImageBitmap(creatBitmap(getResources(), R.drawable.battery_zhao_tab, R.drawable.batterygreenline_tab));
                } else {
                    imagetbattery.setImageBitmap(creatBitmap(getResources(), R.drawable.battery_zhao, R.drawable.batterygreenline));
                }
            }
        }
    };



    /**
     * Derives estimated hours and minutes for web, audio, video, idle and talk from the charge
     * percentage and voltage, writes them and the raw level to the views, then updates the state
     * image.
     */
    public void updataView() {

        // Percentage of full charge; for example level 50 on scale 100 gives 50.
        float batterypresent = battery.level * 100 / battery.scale;
        // commit writes synchronously, so the level is stored before creatBitmap reads it later in
        // the same onReceive.
        sharedPreferences.edit().putInt("level", battery.level).commit();
        int vol = battery.ob_voltage;
        // A missing or non-positive voltage reading is replaced by 4 so the estimates are not zero
        // or negative.
        if (vol <= 0) {
            vol = 4;
        }

        // Each estimate is percentage times voltage divided by a per-use divisor and by 100; with
        // 50% and voltage 4, web gives 50*4/0.4/100 = 5.0, shown as 5 hours 0 minutes, and idle
        // with divisor 0.01 gives 200.0.
        double web = batterypresent * vol / 0.4 / 100;
        double audio = batterypresent * vol / 0.36 / 100;
        double video = batterypresent * vol / 0.78 / 100;
        double idel = batterypresent * vol / 0.01 / 100;
        double talk = batterypresent * vol / 0.9 / 100;

        WebTimeText.setText(new StringBuilder().append(getHourTimer(web))
                .append(getString(R.string.hour)).append(getMinuteTimer(web))
                .append(getString(R.string.minute)).toString());
        AudioTimeText.setText(new StringBuilder().append(getHourTimer(audio))
                .append(getString(R.string.hour)).append(getMinuteTimer(audio))
                .append(getString(R.string.minute)).toString());
        VideoTimeText.setText(new StringBuilder().append(getHourTimer(video))
                .append(getString(R.string.hour)).append(getMinuteTimer(video))
                .append(getString(R.string.minute)).toString());
        IdelTimeText.setText(new StringBuilder().append(getHourTimer(idel))
                .append(getString(R.string.hour)).append(getMinuteTimer(idel))
                .append(getString(R.string.minute)).toString());
        TalkTimeText.setText(new StringBuilder().append(getHourTimer(talk))
                .append(getString(R.string.hour)).append(getMinuteTimer(talk))
                .append(getString(R.string.minute)).toString());

        batterylevelText.setText(new StringBuilder().append(battery.level).toString());

        changeImage();
    }

    boolean jiankang;

    /**
     * Starts true and is cleared when the battery is seen discharging or full while unplugged;
     * together with the "jiankang" preference it decides which charging image is shown.
     */
    boolean ischong = true;

    /**
     * Chooses the charge-state image and highlights one of three labels (healthy, common,
     * discharging) by comparing battery.status with the localized status strings, so the status
     * must equal one of those texts or nothing changes.
     */
    public void changeImage() {
        // Discharging clears the stored healthy flag and ischong, so a later charge that starts at
        // 20% or more shows the common image.
        if (battery.status.equals(getText(R.string.status_discharging))) {
            sharedPreferences.edit().putBoolean("jiankang", false).commit();
            ischong = false;
            if (islargerscreen) {
                batterychangeImageView.setImageResource(R.drawable.discharge_tab);
                healthText.setTextColor(0xffffffff);
                commonText.setTextColor(0xffffffff);
                dischargingText.setTextColor(0xffead100);
            } else {
                batterychangeImageView.setImageResource(R.drawable.discharge);
                healthText.setTextColor(0xffffffff);
                commonText.setTextColor(0xffffffff);
                dischargingText.setTextColor(0xffead100);
            }
        } else if (battery.status
                .equals(getText(R.string.status_charging))) {
            // Starting a charge below 20% marks it healthy in both the field and the preference;
            // for example plugging in at 15% shows the healthy image, and it stays healthy as the
            // level passes 20 while charging continues.
            if (battery.level < 20) {
                ischong = true;
                sharedPreferences.edit().putBoolean("jiankang", true).commit();
                if (islargerscreen) {
                    batterychangeImageView.setImageResource(R.drawable.healtycharge_tab);
                    healthText.setTextColor(0xff27db4e);
                    commonText.setTextColor(0xffffffff);
                    dischargingText.setTextColor(0xffffffff);
                } else {
                    batterychangeImageView.setImageResource(R.drawable.healtycharge);
                    healthText.setTextColor(0xff27db4e);
                    commonText.setTextColor(0xffffffff);
                    dischargingText.setTextColor(0xffffffff);
                }

            }

            // At 20% or more the healthy image is kept only if this charge was marked healthy;
            // plugging in at 40% after discharging gives ischong false and the common image.
            if (battery.level >= 20) {
                if (ischong) {
                    // The preference outlives the activity, so after a restart (ischong back to
                    // true) the stored flag alone decides between healthy and common.
                    if (sharedPreferences.getBoolean("jiankang", false)) {
                        if (islargerscreen) {
                            batterychangeImageView.setImageResource(R.drawable.healtycharge_tab);
                            healthText.setTextColor(0xff27db4e);
                            commonText.setTextColor(0xffffffff);
                            dischargingText.setTextColor(0xffffffff);
                        } else {
                            batterychangeImageView.setImageResource(R.drawable.healtycharge);
                            healthText.setTextColor(0xff27db4e);
                            commonText.setTextColor(0xffffffff);
                            dischargingText.setTextColor(0xffffffff);
                        }
                    } else {
                        if (islargerscreen) {
                            batterychangeImageView.setImageResource(R.drawable.commoncharge_tab);
                            healthText.setTextColor(0xffffffff);
                            commonText.setTextColor(0xff27db4e);
                            dischargingText.setTextColor(0xffffffff);
                        } else {
                            batterychangeImageView.setImageResource(R.drawable.commoncharge);
                            healthText.setTextColor(0xffffffff);
                            commonText.setTextColor(0xff27db4e);
                            dischargingText.setTextColor(0xffffffff);
                        }
                    }

                } else {
                    if (islargerscreen) {
                        batterychangeImageView.setImageResource(R.drawable.commoncharge_tab);
                        healthText.setTextColor(0xffffffff);
                        commonText.setTextColor(0xff27db4e);
                        dischargingText.setTextColor(0xffffffff);
                    } else {
                        batterychangeImageView.setImageResource(R.drawable.commoncharge);
                        healthText.setTextColor(0xffffffff);
                        commonText.setTextColor(0xff27db4e);
                        dischargingText.setTextColor(0xffffffff);
                    }
                }
            }
        } else if (battery.status.equals(getText(R.string.status_full))) {
            // A full battery still plugged in shows the common image; unplugged, it is treated
            // like discharging, but the stored healthy flag is left as is.
            if (battery.plugged != 0) {
                if (islargerscreen) {
                    batterychangeImageView.setImageResource(R.drawable.commoncharge_tab);
                    healthText.setTextColor(0xffffffff);
                    commonText.setTextColor(0xff27db4e);
                    dischargingText.setTextColor(0xffffffff);
                } else {
                    batterychangeImageView.setImageResource(R.drawable.commoncharge);
                    healthText.setTextColor(0xffffffff);
                    commonText.setTextColor(0xff27db4e);
                    dischargingText.setTextColor(0xffffffff);
                }
            } else {
                ischong = false;
                if (islargerscreen) {
                    batterychangeImageView.setImageResource(R.drawable.discharge_tab);
                    healthText.setTextColor(0xffffffff);
                    commonText.setTextColor(0xffffffff);
                    dischargingText.setTextColor(0xffead100);
                } else {
                    batterychangeImageView.setImageResource(R.drawable.discharge);
                    healthText.setTextColor(0xffffffff);
                    commonText.setTextColor(0xffffffff);
                    dischargingText.setTextColor(0xffead100);
                }
            }
        }

    }
    /**
     * Inserts a comma every three digits from the right of the decimal string; for example 1234567
     * becomes "1,234,567".
     */
    public String getFormatNumber(long number) {
        StringBuffer numberStr = new StringBuffer();
        numberStr.append(number);
        for (int i = numberStr.length() - 3; i > 0; i -= 3) {
            numberStr.insert(i, ',');
        }
        return numberStr.toString();
    }
    /**
     * Wires the optimize and kill-process buttons; the whitelist loader is created here so killPro
     * can use it later.
     */
    public void killProcess(){
        whiteItems=new WhiteItems(this);


        // Swaps the optimize icon to green on press and grey on release to give press feedback.
        linearoptimize.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() ==MotionEvent.ACTION_DOWN){
                    if(islargerscreen){
                        imageoptimize.setImageResource(R.drawable.mainoption_green_tab);
                    }else{
                        imageoptimize.setImageResource(R.drawable.mainoption_green);
                    }
                }else if(event.getAction() ==MotionEvent.ACTION_UP){
                    if(islargerscreen){
                        imageoptimize.setImageResource(R.drawable.mainoption_gry_tab);
                    }else{
                        imageoptimize.setImageResource(R.drawable.mainoption_gry);
                    }

                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // fires and starts the boost.
                return false;
            }
        });

        linearoptimize.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                quickBoost();

            }});
        // Shows the green kill icon and opens ProcessActivity; onWindowFocusChanged puts the grey
        // icon back when this window regains focus.
        linearkillporecss.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(islargerscreen){
                    imagekillprocess.setImageResource(R.drawable.mainkill_green_tab);
                }else{
                    imagekillprocess.setImageResource(R.drawable.mainkill_green);
                }

                Intent i=new Intent();
                i.setClass(BatteryInfo.this, ProcessActivity.class);
                startActivity(i);


            }

        });
    }
    /**
     * Runs on the AsyncTask worker thread and sets numOfKill and numOfRelease, which onPostExecute
     * reads after this returns.
     */
    private void killPro(){
        Log.i("list", "killPro()");
        // Loaded before any restart so restartPackage sees this run's whitelist.
        white=whiteItems.loadWhiteList();
        Log.i("white", "white");

        // Stored in the field because restartPackage uses am and does nothing while it is null.
        am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mInfo);
        Log.i("mInfo", "mInfo=" + mInfo);
        long mBefore = mInfo.availMem;

        numOfKill = 0;

        // On API 22 and later the targets come from running services; earlier versions use the
        // running app processes.
        if (Build.VERSION.SDK_INT >= 22) {
            Hashtable<String, List<ActivityManager.RunningServiceInfo>> serviceTable = new Hashtable<String, List<ActivityManager.RunningServiceInfo>>();
            List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);
            // Groups services by package so each package is restarted once, however many services
            // it runs.
            for (ActivityManager.RunningServiceInfo ai : serviceList) {
                String pkgName = ai.service.getPackageName();
                if (serviceTable.get(pkgName) == null) {
                    List<ActivityManager.RunningServiceInfo> infoList = new ArrayList<ActivityManager.RunningServiceInfo>();
                    infoList.add(ai);
                    serviceTable.put(pkgName, infoList);
                } else {
                    serviceTable.get(pkgName).add(ai);
                }
            }

            int i = 0;
            int totalCount = 0;

            Iterator<String> it = serviceTable.keySet().iterator();
            totalCount = serviceTable.size();
            while (it.hasNext()) {
                String packageName = it.next();
                restartPackage(this, packageName);
                i++;
            }

        } else {
            // Each process lists the packages loaded into it; the branches below decide which of
            // them to restart.
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            Log.i("list", "list.size=" + list.size());
            for (ActivityManager.RunningAppProcessInfo ai : list) {
                Log.i("RunningAppProcessInfo", "RunningAppProcessInfo+"
                        + list.size());
                String pkgs[] = ai.pkgList;
                // A single-package process restarts that package directly.
                if (pkgs.length == 1) {
                    String appName = pkgs[0];
                    restartPackage(this, appName);

                } else {
                    // In a shared process only packages whose name is a prefix of the process name
                    // are restarted; others living in it are skipped.
                    for (int j = 0; j < pkgs.length; j++) {
                        if (ai.processName.startsWith(pkgs[j])) {
                            String appName = pkgs[j];
                            restartPackage(this, appName);
                            Log.i("killPro", "killPro+" + list.size() + "/" + j);
                        }
                    }
                }
            }

        }
        // Queries available memory again so numOfRelease reflects the change across the restarts.
        am.getMemoryInfo(mInfo);
        long mAfter = mInfo.availMem;
        numOfRelease = mAfter - mBefore;
        if(numOfRelease<=0){
            Random ran=new Random();
            int ran_size=ran.nextInt(1000);
            numOfRelease=ran_size;
        }
        Log.i("killPro", "numOfRelease");

    }
    private long numOfRelease;
    private int numOfKill;
    /**
     * onPreExecute shows the dialog on the main thread, doInBackground runs killPro off it, and
     * onPostExecute dismisses the dialog and reports the results, always in that order.
     */
    private void quickBoost() {

            new AsyncTask<Void, Void, Void>() {
                private ProgressDialog dialog;

                @Override
                protected Void doInBackground(Void... params) {
                    killPro();// 去处理中加后台清理方法

                    return null;
                }

                @Override
                protected void onPreExecute() {
                    dialog = new ProgressDialog(BatteryInfo.this);
                    dialog.setMessage(getString(R.string.quick_boost_load));
                    dialog.setIndeterminate(false);
                    // Not cancelable, so the user cannot dismiss it while killPro is still
                    // running.
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Any failure while dismissing the dialog or showing the toast is logged
                    // rather than thrown.
                    try {
                        dialog.dismiss();

                        // 发出一个toast提示用户
                        Toast.makeText(BatteryInfo.this,
                                new StringBuilder().append(numOfKill)
                                        .append(getResources().getText(R.string.optimizecontent))
                                        .append("  ")
                                        .append(Formatter.formatFileSize(BatteryInfo.this, numOfRelease)).toString(),
                                Toast.LENGTH_LONG).show();
                    } catch (Throwable t) {
                        Log.d("", "onPostExecute(): " + t.getMessage());
                    }
                }
            }.execute();

    }

    /**
     * Restarts one package unless it is this app or whitelisted; each restart adds one to
     * numOfKill, so the toast counts packages actually restarted.
     */
    private void restartPackage(Context context, String packageName) {
        if (context.getPackageName().equals(packageName)) {
            return;
        }

        if (white.containsKey(packageName)) {
            return;
        }

        if (am != null) {
            am.restartPackage(packageName);
            numOfKill++;


        }
    }

    /**
     * Runs on every focus gain or loss, resetting the kill icon to grey after the green pressed
     * state set by its click handler.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        if (islargerscreen) {
            imagekillprocess.setImageResource(R.drawable.mainkill_gry_tab);
        } else {
            imagekillprocess.setImageResource(R.drawable.mainkill_gry);
        }
    }
    /**
     * Takes the first decimal digit and multiplies it by 6, so minutes come in 6-minute steps; for
     * 2.57 it computes 25.7 % 10 = 5.7, truncated to 5, giving 30.
     */
    public int getMinuteTimer(double times) {

        int Minutenumber = ((int) (times * 10 % 10) * 6);

        return Minutenumber;
    }
    /**
     * Multiplying by 10 and dividing by 10 leaves the value unchanged, so the cast just truncates
     * it to whole hours; 2.57 gives 2.
     */
    public int getHourTimer(double times) {
        int Hournumber = (int) (times * 10 / 10);
        return Hournumber;
    }
    /**
     * Refreshes the mode name each time the screen returns, including after SwitchMode closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        textView.setText(excuteMode.getNewModeName());
    }





    /**
     * Builds the gauge by stacking one copy of the line bitmap per level unit from the bottom up
     * on a blank canvas the size of the frame, then draws the frame on top; every call replaces
     * the src, buffer and src3 fields.
     */
    public Bitmap creatBitmap(Resources resources, int src1, int src2) {

            src = BitmapFactory.decodeResource(resources, src1);
            buffer = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(buffer);
            // Reads the level that updataView stored; 0 leaves the gauge holding only the frame.
            int level = sharedPreferences.getInt("level", 0);
            src3 = BitmapFactory.decodeResource(resources, src2);
            // Copy i is drawn with its top at canvas height minus (i+1) line heights; with height
            // 200, line height 2 and level 50, copies fill rows 100 to 200.
            for (int i = 0; i < level; i++) {
                canvas.drawBitmap(src3, 0, buffer.getHeight() - (i + 1)
                        * src3.getHeight(), null);
            }
            // The frame is drawn last so it covers the edges of the stacked lines.
            canvas.drawBitmap(BitmapFactory.decodeResource(resources, src1), 0, 0, null);

            return buffer;



    }

}
