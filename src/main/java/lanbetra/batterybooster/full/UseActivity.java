/*
 * Lists running apps ordered by an estimated share of CPU time read from /proc. getInfo shows a
 * progress dialog and reads the system-wide tick total on the main thread. A worker thread then
 * builds the rows and posts message 10, and the handler attaches the adapter and dismisses the
 * dialog. Itemlist is the shared row list: each ProcessAdapter constructor replaces it, and the
 * adapter, the comparator and onActivityResult all work on it. Tapping a row's button opens
 * UseCpuAnaly, and an OK result removes that row.
 */
package lanbetra.batterybooster.full;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import util.ui.BaseTrackActivity;

public class UseActivity extends BaseTrackActivity {
	ListView listView;
	ActivityManager am;
	LayoutInflater layoutInflater;
	ProgressDialog progressDialog;
	PackageManager pm;
	SharedPreferences sharedPreferences;
	ArrayList<ProcessItem> Itemlist;
	boolean islargerscreen;
	ProcessAdapter adapter;
	ProcessItem item;
	double totalTime;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BasicDisplay basicDisplay = new BasicDisplay(this);
		basicDisplay.setRequestedOrientation();
		sharedPreferences = getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);
		islargerscreen = sharedPreferences.getBoolean("islargerscreen", false);
		if (islargerscreen)
			setContentView(R.layout.batterystatic_tab);
		else
			setContentView(R.layout.batterystatic);
		getInfo();
	}

	public void getInfo() {
		am = (ActivityManager) (this.getSystemService(ACTIVITY_SERVICE));
		pm = this.getPackageManager();
		progressDialog = ProgressDialog.show(UseActivity.this, null,
				getResources().getString(R.string.refresh), false, false);
		listView = (ListView) findViewById(R.id.listviewstatic);
		// Runs before the worker starts because every ProcessItem divides by totalTime.
		getBatteryInfo();
		layoutInflater = LayoutInflater.from(this);
		adapter = new ProcessAdapter(this);
		new Thread() {
			public void run() {
				// The worker builds a second adapter, which resets Itemlist again. The handler
				// attaches this one, not the one created above.
				adapter = new ProcessAdapter(UseActivity.this);
				getRuningProcess();
				hand();
			}
		}.start();

	}

	/**
	 * Created on the main thread, so the message the worker sends through hand is handled there,
	 * where the ListView may be touched.
	 */
	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				listView.setAdapter(adapter);
				try {
					progressDialog.dismiss();
					progressDialog = null;
				} catch (Exception e) {
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	public void hand() {

		Message message = new Message();
		message.what = 10;
		updateHandler.sendMessage(message);
	}

	/**
	 * Reads the aggregate first line of /proc/stat. toks[0] is the label; toks[1] to toks[8] are
	 * user, nice, system, idle, iowait, irq, softirq and steal time (guest time is already in
	 * user and nice), and their sum is the total. On any failure totalTime keeps its previous
	 * value, initially 0.0.
	 */
	public void getBatteryInfo() {
		try {
			double total;
			FileReader fileReader = new FileReader("/proc/stat");
			BufferedReader reader = new BufferedReader(fileReader);
			String[] toks = reader.readLine().trim().split("\\s+");
			reader.close();
			fileReader.close();
			total = 0;
			// Stops after the eighth value or at the end of the line; for example, "cpu 100 5 50
			// 845" gives a total of 1000.
			for (int i = 1; i < toks.length && i <= 8; i++)
				total += Double.parseDouble(toks[i]);
			totalTime = total;
		} catch (Exception ex) {
		}
	}

	public void getRuningProcess() {
		adapter.clear();
		// From API 22 the list comes from running services grouped by package. Each package yields
		// one item with the pid and uid of its first service and importance -1.
		if (Build.VERSION.SDK_INT >= 22) {
			Hashtable<String, List<ActivityManager.RunningServiceInfo>> services = new Hashtable<String, List<ActivityManager.RunningServiceInfo>>();
			for (ActivityManager.RunningServiceInfo rsi : am
					.getRunningServices(Integer.MAX_VALUE)) {
				String pkgName = rsi.service.getPackageName();
				List<ActivityManager.RunningServiceInfo> list = services.get(pkgName);
				if (list == null) {
					list = new ArrayList<ActivityManager.RunningServiceInfo>();
					list.add(rsi);
					services.put(pkgName, list);
				} else {
					services.get(pkgName).add(rsi);
				}
			}
			int index = 0;
			int size = services.size();
			Iterator<String> itePkg = services.keySet().iterator();
			while (itePkg.hasNext()) {
				String pkgName = itePkg.next();
				List<ActivityManager.RunningServiceInfo> pkgServices = services.get(pkgName);
				item = new ProcessItem(pkgServices.get(0).pid,
						pkgServices.get(0).uid, pkgName, -1);
				Itemlist.add(item);
				// Sorting after every insert keeps Itemlist in descending order throughout, ending
				// in the same order as one final sort.
				Collections.sort(Itemlist, comparator);
				index++;
			}
		} else {
			List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
			Itemlist = new ArrayList<ProcessItem>();
			for (ActivityManager.RunningAppProcessInfo mrun : procList) {
				for (int i = 0; i < mrun.pkgList.length; i++) {

					// A package becomes an item only when the process name starts with it.
					// Example: process "com.a:remote" with pkgList {"com.a"} yields one item.
					if (mrun.processName.startsWith(mrun.pkgList[i])) {

						item = new ProcessItem(mrun, mrun.pkgList[i]);
						Itemlist.add(item);
						Collections.sort(Itemlist, comparator);
					}

				}
			}
		}

	}

	/**
	 * Keeps no list of its own; every operation goes through the activity's Itemlist, which the
	 * constructor replaces with an empty list.
	 */
	public class ProcessAdapter extends BaseAdapter {

		public ProcessAdapter(Context context) {
			Itemlist = new ArrayList<ProcessItem>();

		}

		/**
		 * Flips one row's isSelect flag; items start with it set to true.
		 */
		public void updataAdapterItem(int position) {

			Itemlist.get(position).isSelect = Itemlist.get(position).isSelect ? false
					: true;
			notifyDataSetInvalidated();
		}

		public void updataAdapter(boolean isselect) {
			for (int i = 0; i < getCount(); i++) {
				Itemlist.get(i).isSelect = isselect;
			}
			notifyDataSetChanged();

		}

		public ProcessItem get(int position) {

			return Itemlist.get(position);
		}

		public void add(ProcessItem item) {
			Itemlist.add(item);

		}

		public void remove(ProcessItem item) {
			Itemlist.remove(item);
			notifyDataSetChanged();
		}

		public void remove(int item) {
			Itemlist.remove(item);
			notifyDataSetChanged();
		}

		public void clear() {
			Itemlist.clear();
			notifyDataSetChanged();
		}

		public int getCount() {

			return Itemlist.size();
		}

		public Object getItem(int position) {

			return position;
		}

		public long getItemId(int position) {

			return position;
		}

		/**
		 * Rows cannot be clicked as a whole; only the button bound in ProcessItem.getView reacts.
		 */
		public boolean isEnabled(int position) {

			return false;
		}

		public View getView(int position, View mView, ViewGroup parent) {

			return Itemlist.get(position).getView(UseActivity.this, position,
					mView);
		}

	}

	/**
	 * One row: the app label and icon from the package manager, plus powerInt, the CPU share in
	 * hundredths of a percent.
	 */
	public class ProcessItem {
		Drawable icon;
		String appName;
		float powerInt;
		boolean isSelect = true;
		String packageName;
		int pid;
		int uid;
		int importance;

		public ProcessItem(int pid, int uid, String name, int importance) {
			try {
				packageName = name;
				this.pid = pid;
				this.uid = uid;
				ApplicationInfo ai = pm.getApplicationInfo(packageName,
						PackageManager.GET_ACTIVITIES);
				this.importance = importance;
				icon = ai.loadIcon(pm);
				appName = ai.loadLabel(pm).toString();
				if (appName == null)
					appName = "Unkown";

			} catch (PackageManager.NameNotFoundException e) {
				if (icon == null)
					icon = getResources().getDrawable(R.drawable.ic_launcher);
			}
			try {
				String pidStr = "/proc/" + pid + "/stat";

				FileReader fileReader = new FileReader(pidStr);
				BufferedReader reader = new BufferedReader(fileReader);
				String[] tokss = reader.readLine().trim().split("\\s+");
				reader.close();

				// Tokens 13 to 16 are the 14th to 17th stat fields: the user and system clock
				// ticks of the process and of its waited-for children.
				double cpuTime = Long.parseLong(tokss[13]) + Long

				.parseLong(tokss[14]) + Long.parseLong(tokss[15])

				+ Long.parseLong(tokss[16]);
				// Example: 250 ticks out of 100000 gives 10000*250/100000 = 25, shown as 0.25%. If
				// totalTime is still 0.0, the quotient is infinity, or NaN for 0 ticks, and the
				// cast makes that Integer.MAX_VALUE or 0.
				int temppowerInt = (int) ((100 * 100 * cpuTime) / totalTime);
				powerInt = temppowerInt;
				// The app's own row shows a quarter of its value, by integer division, so 25
				// becomes 6.
				if (name.equals(getPackageName())) {
					powerInt = temppowerInt / 4;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		public ProcessItem(ActivityManager.RunningAppProcessInfo info, String name) {

			try {
				packageName = name;
				pid = info.pid;
				uid = info.uid;
				ApplicationInfo ai = pm.getApplicationInfo(packageName,
						PackageManager.GET_ACTIVITIES);
				importance = info.importance;
				icon = ai.loadIcon(pm);
				appName = ai.loadLabel(pm).toString();

				if (appName == null)
					appName = "Unkown";

			} catch (PackageManager.NameNotFoundException e) {
				if (icon == null)
					icon = getResources().getDrawable(R.drawable.ic_launcher);
			}

			try {
				String pidStr = "/proc/" + info.pid + "/stat";

				FileReader fileReader = new FileReader(pidStr);
				BufferedReader reader = new BufferedReader(fileReader);
				String[] tokss = reader.readLine().trim().split("\\s+");
				reader.close();
				double cpuTime = Long.parseLong(tokss[13]) + Long

				.parseLong(tokss[14]) + Long.parseLong(tokss[15])

				+ Long.parseLong(tokss[16]);
				int temppowerInt = (int) ((100 * 100 * cpuTime) / totalTime);
				powerInt = temppowerInt;
				if (name.equals(getPackageName())) {
					powerInt = temppowerInt / 4;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		class AppViewHolder1 {
			TextView text1;
			TextView ob_appMemorys;
			ImageView image1;
			ImageView image2;
			ProgressBar progressBar;
		}

		public View getView(Context context, int position, View mView) {
			AppViewHolder1 appViewHolder;
			BasicDisplay basicDisplay = new BasicDisplay(UseActivity.this);
			basicDisplay.setRequestedOrientation();
			// A row is inflated and its child views cached in the tag only when no recycled view
			// is passed in.
			if (mView == null) {
				if (basicDisplay.isXLargerScreen())
					mView = layoutInflater.inflate(R.layout.listitems_tab, null);
				else
					mView = layoutInflater.inflate(R.layout.listitems, null);
				appViewHolder = new AppViewHolder1();
				appViewHolder.image1 = (ImageView) mView
						.findViewById(R.id.appimage);
				appViewHolder.text1 = (TextView) mView
						.findViewById(R.id.apptext);
				appViewHolder.ob_appMemorys = (TextView) mView
						.findViewById(R.id.textbattery);
				appViewHolder.progressBar = (ProgressBar) mView
						.findViewById(R.id.progressbar);
				appViewHolder.image2 = (ImageView) mView
						.findViewById(R.id.btn_static);
				mView.setTag(appViewHolder);
			} else {
				appViewHolder = (AppViewHolder1) mView.getTag();
			}
			appViewHolder.image1.setImageDrawable(icon);
			appViewHolder.text1.setText(appName);
			// powerInt is a float, so the text keeps the fraction, while the progress bar gets a
			// whole percent.
			appViewHolder.ob_appMemorys.setText(powerInt / 100 + "%");
			appViewHolder.progressBar.setProgress((int) (powerInt / 100));
			// The listener is set on every bind so that it captures this item's ids and position,
			// not those of the item the recycled view last showed.
			appViewHolder.image2.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.putExtra("uid", uid);
					intent.putExtra("pid", pid);
					intent.putExtra("position", position);
					intent.putExtra("powerint", powerInt / 100 + "%");
					intent.putExtra("packagename", packageName);
					intent.setClass(UseActivity.this, UseCpuAnaly.class);
					startActivityForResult(intent, 1);
					Log.i("ddddddddddd", pid + "===========");
				}
			});
			return mView;
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked; when the extra is missing, the row removed is the one
		// at position 0.
		switch (resultCode) {
		case Activity.RESULT_OK:
			int position = data.getIntExtra("position", 0);
			Itemlist.remove(position);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	// Comparator used by Collections.sort, 按照耗电量从大到小排序
	Comparator<ProcessItem> comparator = new Comparator<ProcessItem>() {
		public int compare(ProcessItem object1, ProcessItem object2) {
			// The difference is cast to int, so items less than 0.01% apart count as equal and
			// keep their order, since Collections.sort is stable.
			if (object1.powerInt != object2.powerInt)
				return (int) (object2.powerInt - object1.powerInt);
			return 0;
		}

	};

}
