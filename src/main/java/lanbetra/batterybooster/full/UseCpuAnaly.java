/*
 * Shows details for one running app, identified by the pid, uid, package name, position and usage
 * text passed in the launching intent. onCreate stores these extras and then calls inint, which
 * reads the CPU time and state from /proc/<pid>/stat, traffic totals from /proc/uid_stat/<uid>,
 * and memory from ActivityManager, and fills the views. The close button stops the package and
 * reports the caller's list position back as the activity result. The details button opens the
 * system settings page for the package, with a different intent form on old API levels.
 */
package lanbetra.batterybooster.full;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;

import util.ui.BaseTrackActivity;

public class UseCpuAnaly extends BaseTrackActivity{
	
	int uid;
	int pid;
	String powerint;
	String packageName;
	String appName;
	/**
	 * Set only as a side effect of getCpuTime from the process stat line; stays null if that read
	 * fails.
	 */
	String state;
	PackageManager pm;
	Drawable icon;
	private ActivityManager _am;
	/**
	 * List position from the caller, echoed back in the result when the close button stops the
	 * package.
	 */
	int postion;
    /**
     * Extra key for the package name when the settings details screen is opened directly: the
     * first on API 8, the second below it.
     */
    private static final String APP_PKG_NAME_22 = "pkg";
    private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
    private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
    private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
    private static final String SCHEME = "package";
	private SharedPreferences sharedPreferences;
	private boolean islargerscreen;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
    	final BasicDisplay basicDisplay=new BasicDisplay(this );
    	basicDisplay.setRequestedOrientation();			
		sharedPreferences=getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		// The layout choice comes from a flag in the app's shared preferences; if the flag is
		// absent, the regular layout is used.
		islargerscreen=sharedPreferences.getBoolean("islargerscreen", false);
		if(islargerscreen){
			setContentView(R.layout.cupinfo_tab);
		}else{
			setContentView(R.layout.cupinfo);
		}
		
		_am=(ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		pm=getPackageManager();
		Bundle b=getIntent().getExtras();
		if(b!=null){
			// Missing int extras default to 0, and missing string extras stay null.
			pid=getIntent().getIntExtra("pid", 0);
			powerint=getIntent().getStringExtra("powerint");
			uid=getIntent().getIntExtra("uid", 0);
			packageName=getIntent().getStringExtra("packagename");
			postion=getIntent().getIntExtra("position", 0);
		}
		inint(this);		
	}
	public void inint(Context context){
		// Must run before the state label is filled, because getCpuTime also sets the state field.
		long time=getCpuTime(context,pid);

		try{ 
			ApplicationInfo iconInfo=pm.getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES);
			icon=iconInfo.loadIcon(pm);
			appName=iconInfo.loadLabel(pm).toString();
		}catch(PackageManager.NameNotFoundException e){
			// For an unknown package the launcher icon is used and appName stays null, so the name
			// label is left empty.
			if(icon==null)
				icon=getResources().getDrawable(R.drawable.ic_launcher);
		}
		ImageView image=(ImageView) findViewById(R.id.cpuinfo_iv);
		image.setImageDrawable(icon);
		TextView textivew=(TextView) findViewById(R.id.cpuinfo_tv);
		textivew.setText(appName);
		TextView cpuusage=(TextView) findViewById(R.id.cpuusage_tv);
		cpuusage.setText(powerint);
		TextView cpustate=(TextView) findViewById(R.id.cpustate_tv);
		cpustate.setText(state);		
		TextView cputime=(TextView) findViewById(R.id.cputime_tv);
		cputime.setText(getSecondTimer(context,time));	
		TextView memory=(TextView) findViewById(R.id.app_memory_tv);
		memory.setText(Formatter.formatFileSize(UseCpuAnaly.this, getProcessMemoryByPid(pid)));		
		TextView uploaddata=(TextView) findViewById(R.id.uploaddata_tv);
		uploaddata.setText(Formatter.formatFileSize(UseCpuAnaly.this, getUploadData(uid)));
		
		TextView downloaddata=(TextView) findViewById(R.id.downloadata_tv);
		downloaddata.setText(Formatter.formatFileSize(UseCpuAnaly.this, getDownloadData(uid)));
		
		Button detail=(Button) findViewById(R.id.cpuinfo_btn);
		detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showInstalledAppDetails(UseCpuAnaly.this, packageName);				
			}
		});
		final Button closebtn=(Button) findViewById(R.id.cpuclose_btn);
		closebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// The app's own package is never stopped. For any other package,
					// restartPackage runs first; if it throws, the result is not set and the
					// button is not changed, because the exception is swallowed.
					if(!packageName.equals(getPackageName())){
						_am.restartPackage(packageName);
						Intent i=new Intent();
						i.putExtra("position", postion);
						setResult(RESULT_OK,i);
						closebtn.setText(getResources().getString(R.string.hasclose));
						closebtn.setClickable(false);

					}
				}catch(Exception e1){}
				
				
			}
		});
		ImageView imagecancel=(ImageView) findViewById(R.id.usecpu_title_iv);
		imagecancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	//应用上传数据
	public long getUploadData(int uid){
		long data=0L;
		FileReader fileReader;
        try{
        	// Takes the first number on the first line of the per-uid sent-bytes counter; a
        	// missing file, empty file or bad number all yield 0.
        	String tcpSnd="/proc/uid_stat/" + uid + "/tcp_snd";
            fileReader=new FileReader(tcpSnd);
            BufferedReader   bufferedReader=new BufferedReader(fileReader);
            data=Long.parseLong(bufferedReader.readLine().trim().split("\\s+")[0]);
            bufferedReader.close();
        }catch(Exception e){}
		return data;
	}
	//应用下载数据
	public long getDownloadData(int uid){
		long data=0L;
		FileReader fileReader;
        try{
            // Same read as getUploadData, but for the received-bytes counter.
            String tcpRcv="/proc/uid_stat/" + uid + "/tcp_rcv";
            fileReader=new FileReader(tcpRcv);
            BufferedReader   bufferedReader=new BufferedReader(fileReader);
            data=Long.parseLong(bufferedReader.readLine().trim().split("\\s+")[0]);
            bufferedReader.close();
        }catch(Exception e){}
		
		return data;
	}
	//返回cup使用总时间
	public long getCpuTime(Context context,int pid){
		long total=0L;
		FileReader fileReader;
        try{
            String statPath="/proc/"+pid+"/stat";
            fileReader=new FileReader(statPath);
            
            BufferedReader   bufferedReader=new BufferedReader(fileReader);
            // Tokens 13 to 16 are utime, stime, cutime and cstime in clock ticks, and token 2 is
            // the one-letter process state.
            String[] toks = bufferedReader.readLine().trim().split("\\s+");
            bufferedReader.close();
            long utime = Long.parseLong(toks[13]);
            long stime = Long.parseLong(toks[14]);
            long cutime = Long.parseLong(toks[15]);
            long cstime = Long.parseLong(toks[16]);
            // Dividing by 100 treats a tick as 1/100 s and truncates: 1500+300+0+0 ticks gives
            // 1800/100 = 18 seconds.
            total=(utime+stime+cutime+cstime)/100L;
            state=getState(context, String.valueOf(toks[2]));
        }catch(Exception e){}
		return total;
	}
	//获取应用状态
	public String getState(Context context,String str){
		// Any letter other than R, S or D gives an empty string.
		String state="";
		if(str.trim().equals("R")){
			state=context.getString(R.string.running);
		}else if(str.trim().equals("S")){
			state=context.getString(R.string.sleeping);
		}else if(str.trim().equals("D")){
			state=context.getString(R.string.deading);
		}		
		return state;
	}
	//将获得的秒转化为小时分钟秒
	public String getSecondTimer(Context context,double times){
		String finaltime="";
		String timer="0"+context.getString(R.string.cpu_second);
		// Example: 3725 s gives hour 1, min 62-60 = 2, second 3725-120-3600 = 5.
		Integer hour=(int)(times/3600);
		Integer min=(int)((times/60)-hour*60);
		Integer second=(int)(times-(min*60)-(hour*60*60));
		if(hour>0){
			// %,d adds grouping separators, and the units come from string resources. Zero hours
			// or minutes drop those parts, so 0 seconds prints as 0 followed by the seconds unit.
			timer="%1$,d"+context.getString(R.string.cpu_hour)+"%2$,d"+context.getString(R.string.cpu_min)+"%3$,d"+context.getString(R.string.cpu_second);
			finaltime=String.format(timer, hour,min,second);
		}else{
			if(min>0){
				timer="%1$,d"+context.getString(R.string.cpu_min)+"%2$,d"+context.getString(R.string.cpu_second);
				finaltime=String.format(timer, min,second);
			}else{
				timer="%1$,d"+context.getString(R.string.cpu_second);
				finaltime=String.format(timer,second);
			}
		}		
		return finaltime;	}
    private long getProcessMemoryByPid(int pid) {
        int[] pids = new int[1];
        pids[0] = pid;
        android.os.Debug.MemoryInfo[] MemInfo = _am.getProcessMemoryInfo(pids);
        // Total PSS is reported in kilobytes; multiplying by 1024 gives bytes for
        // Formatter.formatFileSize.
        return MemInfo[0].getTotalPss() * 1024;
    }
    public static void showInstalledAppDetails(Context context, String packageName) {
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        // API 9 and up use the public details action with a package: URI. Older levels start the
        // settings class directly and pass the package name as an extra.
        if (apiLevel >= 9) {
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts(SCHEME, packageName, null);
            intent.setData(uri);
        } else {
        	final String appPkgName = (apiLevel == 8 ? APP_PKG_NAME_22: APP_PKG_NAME_21);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(APP_DETAILS_PACKAGE_NAME,APP_DETAILS_CLASS_NAME);
            intent.putExtra(appPkgName, packageName);
        }
        startActivity(context, intent);
    }
    private static void startActivity(Context context, Intent intent) {
        try {
        	// NEW_TASK lets a non-activity context start the screen. A failed start, such as a
        	// missing settings screen, is swallowed.
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	context.startActivity(intent);
        } catch (Exception e) {
        }
    
    
    }
}
