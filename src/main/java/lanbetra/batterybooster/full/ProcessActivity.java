/*
 * Lists running apps that are not on the white list, each with its icon, name and a memory figure
 * read from /proc/<pid>/statm, largest first, and lets the user tick rows and stop the ticked
 * packages. onCreate loads the white list, wires the views, sets up the adapter and then calls
 * resetProcess. resetProcess fills the list from running services grouped by package on API 22 and
 * later, or from running app processes before that. ProcessItem is an inner class that reads the
 * activity's pm, layoutInflater and islargerScreen, so those must be set before items are built or
 * drawn.
 */
package lanbetra.batterybooster.full;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.Collator;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import util.ui.BaseTrackActivity;

public class ProcessActivity extends BaseTrackActivity {
	Button killprocessbtn;
	public ActivityManager am;
	ListView listView;
	public ProcessAdapter adapter;
	LayoutInflater layoutInflater;
	ImageView closeImageView;
	public Activity context;
	WhiteItems whiteItems;
	/**
	 * Keys are the package names to leave out of the list; onCreate replaces this empty table with
	 * the loaded white list before resetProcess reads it.
	 */
	Hashtable<String, String> white = new Hashtable<String, String>();
	SharedPreferences sharedPreferences;
	/**
	 * Chooses the row layout in ProcessItem.getView, while the page layout follows
	 * basicDisplay.isXLargerScreen(), so the two can differ.
	 */
	boolean islargerScreen;
	public DatabaseWhiteItem databaseWhiteItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		BasicDisplay basicDisplay = new BasicDisplay(this);
		basicDisplay.setRequestedOrientation();
		sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		islargerScreen = sharedPreferences.getBoolean("islargerscreen", false);
		if (basicDisplay.isXLargerScreen()) {
			setContentView(R.layout.process_tab);
		} else {
			setContentView(R.layout.process);
		}

		am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		// pm must be set before resetProcess, because every ProcessItem constructor looks its
		// package up through it.
		pm = getPackageManager();
		whiteItems = new WhiteItems(this);
		white = whiteItems.loadWhiteList();
		iniView();
		layoutInflater = LayoutInflater.from(this);
		adapter = new ProcessAdapter(this);
		listView.setAdapter(adapter);
		resetProcess();
	}

	public void iniView() {

		killprocessbtn = (Button) findViewById(R.id.killprocessbtn);
		killprocessbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
				am.getMemoryInfo(mi);

				// Free memory is sampled before any package is stopped, so it can be compared
				// after the loop.
				Long mem_availableBeforeClean = mi.availMem;
				int num = 0;
				int count = adapter.getCount();
				boolean killSelf = false;

				// Walking from the end means removing item i shifts only items already visited;
				// e.g. with three rows, removing row 2 leaves rows 0 and 1 where they were.
				for (int i = count - 1; i >= 0; i--) {
					ProcessItem it = adapter.get(i);
					if (it.isSelect) {
						// The app's own package is neither stopped nor removed here; it is stopped
						// after the loop and the label update.
						if (it.packageName.equals(getPackageName())) {
							killSelf = true;
						} else {
							am.restartPackage(it.packageName);
							adapter.remove(it);
							num++;
						}

					}
				}

				((TextView) context.findViewById(R.id.runningPrograms))
						.setText(getString(R.string.runingprograms) + " " + adapter.getCount());
				if (killSelf) {
					am.restartPackage(getPackageName());

				} else {
					// Builds a stamp of the form HH:MM:SS, YYYY/MM/DD, padding each part by its
					// length with the separator included. For example, hour 9 gives "9:" of length
					// 2, which becomes "09:", and second 7 gives "7, " of length 3, which becomes
					// "07, ".
					Calendar cal = Calendar.getInstance();
					String es = "";
					
					es += cal.get(Calendar.HOUR_OF_DAY)+":";// 24-hour clock
					if(es.length()<=2)es="0"+es;
					String es1 = cal.get(Calendar.MINUTE)+":";
					if(es1.length()<=2)es1="0"+es1;
					es += es1;
					es1 = cal.get(Calendar.SECOND)+", ";
					if(es1.length()<=3)es1="0"+es1;
					es += es1;
					es += cal.get(Calendar.YEAR)+"/";
					// Calendar months start at 0, and the integer addition runs before the
					// concatenation, so month 2 gives "3/" and then "03/".
					es1 = cal.get(Calendar.MONTH)+1+"/";
					if(es1.length()<=2)es1="0"+es1;
					es += es1;
					es1 = cal.get(Calendar.DATE)+"";
					if(es1.length()<=1)es1="0"+es1;
					es += es1;
					Random rd = new Random();
					am.getMemoryInfo(mi);
					Long mem_availableAfterClean = mi.availMem;
					// Released memory is free memory after minus before. When that is zero or
					// negative, the next step replaces it with a value from 5 to 999, because the
					// remainder of a long by 995 lies between -994 and 994.
					Long mem_release = mem_availableAfterClean
							- mem_availableBeforeClean;

					if (mem_release <= 0) {
						mem_release = Math.abs(rd.nextLong() % 995) + 5;
					}
					
				}
			}
		});

		closeImageView = (ImageView) findViewById(R.id.closeimage);
		closeImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.processList);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				adapter.updataAdapterItem(position);
			}
		});
		final CheckBox checkBox = (CheckBox) findViewById(R.id.selectall);
		// The select-all click only posts a message; the handler then applies the box's checked
		// state to every row from the main thread's queue.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				adapter.updataAdapter(checkBox.isChecked());
			}
		};

		checkBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(0);
			}
		});

	}

	private void resetProcess() {
		adapter.clear();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			// running processes are not visible here, so group running services by package
			Hashtable<String, List<RunningServiceInfo>> rsifs = new Hashtable<String, List<RunningServiceInfo>>();
			// Integer.MAX_VALUE puts no practical cap on how many services are returned.
			List<RunningServiceInfo> lrsi = am
					.getRunningServices(Integer.MAX_VALUE);
			// Each package maps to the list of its services. Hashtable order is arbitrary, which
			// the later sortList makes irrelevant.
			for (RunningServiceInfo rsi : lrsi) {
				String pkgname = rsi.service.getPackageName();
				if (rsifs.get(pkgname) == null) {
					List<RunningServiceInfo> listrsi = new ArrayList<RunningServiceInfo>();
					listrsi.add(rsi);
					rsifs.put(pkgname, listrsi);
				} else {
					rsifs.get(pkgname).add(rsi);
				}
			}

			int i = 0;
			int uiCnt = rsifs.size();
			Iterator<String> ks = rsifs.keySet().iterator();
			while (ks.hasNext()) {
				String pkgname = ks.next();
				List<RunningServiceInfo> lp = rsifs.get(pkgname);

				// Adds one row per package not on the white list, using the pid of its first
				// service and importance -1.
				if (!white.containsKey(pkgname)) {
					ProcessItem pi = new ProcessItem(
							lp.get(0).pid, pkgname, -1);
					adapter.add(pi);
				}
				i++;
			}
		}else {
			List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
			
			for (RunningAppProcessInfo rapi : list) {
				
				// A process hosting one package gives a row for that package. A process hosting
				// several gives a row for the first package whose name starts its process name, or
				// no row if none matches. A package running in several processes gets one row per
				// process.
				if (rapi.pkgList.length == 1) {
					if (!white.containsKey(rapi.pkgList[0])) {
						ProcessItem pi = new ProcessItem(rapi, rapi.pkgList[0]);
						adapter.add(pi);
					}
				} else {
					for (int i = 0; i < rapi.pkgList.length; i++) {
						if (rapi.processName.startsWith(rapi.pkgList[i])) {
							if (!white.containsKey(rapi.pkgList[i])) {
								ProcessItem pi = new ProcessItem(rapi,
										rapi.pkgList[i]);
								adapter.add(pi);
							}
							break;
						}
					}

				}
			}

		}
		

		((TextView) findViewById(R.id.runningPrograms))
				.setText(getString(R.string.runingprograms) + " "
						+ adapter.getCount());
		// Rows were added without notifying, so this sort, which notifies, is what redraws the
		// filled list in memory order.
		adapter.sortList();
		long currentTime =	  System.currentTimeMillis();
	}

	/**
	 * getItem returns the position, so use items.get() to obtain the item.
	 */
	public class ProcessAdapter extends BaseAdapter {

		/**
		 * Backing list for the rows. add does not notify, so callers must notify afterwards, as
		 * resetProcess does through sortList.
		 */
		List<ProcessItem> items = new ArrayList<ProcessItem>();

		public ProcessAdapter(Context context) {

		}

		public void updataAdapterItem(int position) {
			// The position must be a valid index into the list.
			boolean select = !items.get(position).isSelect;
			items.get(position).isSelect = select;
			this.notifyDataSetInvalidated();
		}

		public void updataAdapter(boolean select) {
			for (int i = 0; i < this.getCount(); i++) {
				items.get(i).isSelect = select;
			}
			this.notifyDataSetChanged();
		}

		public ProcessItem get(int position) {
			return items.get(position);
		}

		public void add(ProcessItem item) {
			items.add(item);
		}

		/**
		 * ProcessItem does not override equals, so this removes the exact object passed, as the
		 * kill loop does.
		 */
		public void remove(ProcessItem item) {
			items.remove(item);
			this.notifyDataSetChanged();
		}

		public void remove(int position) {
			items.remove(position);
			this.notifyDataSetChanged();
		}

		public void clear() {
			items.clear();
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return items.get(position).getView(ProcessActivity.this,
					convertView);
		}

		/**
		 * Orders by memory, largest first, e.g. 5000 KB before 1200 KB. Equal sizes, such as two
		 * unreadable entries at 0 KB, fall back to the default locale's collation of the app
		 * names.
		 */
		public void sortList() {
			Comparator comparator = new Comparator<ProcessItem>() {
				@Override
				public int compare(ProcessItem lhs, ProcessItem rhs) {
					if (lhs.getUsedMemory() < rhs.getUsedMemory()) {
						return 1;
					} else if (lhs.getUsedMemory() > rhs.getUsedMemory()) {
						return -1;
					} else {
						return Collator.getInstance().compare(lhs.getName(),
								rhs.getName());
					}
				}
			};
			Collections.sort(items, comparator);
			this.notifyDataSetChanged();
		}
	}

	private PackageManager pm;

	public class ProcessItem {
		Drawable icon;

		String appName, packageName, SysType;

		int ob_appMemory;
		/**
		 * Rows start ticked, so pressing the kill button with no changes stops every listed
		 * package.
		 */
		boolean isSelect = true;
		boolean isApplication;

		int importance;
		int pid;

		int cpu = 0;

		/**
		 * The pid argument names the statm file to read, and resetProcess passes importance as -1.
		 */
		public ProcessItem(int pid, String pkgName, int importance) {
			try {
				this.packageName = pkgName;
				this.importance = importance;
				ApplicationInfo info = pm.getApplicationInfo(packageName,
						PackageManager.GET_ACTIVITIES);

				icon = info.loadIcon(pm);
				appName = info.loadLabel(pm).toString();
				if (appName == null)
					appName = "Unkown";
				// An APK path under /system marks a system app; any other path counts as a user
				// app.
				if (info.sourceDir.startsWith("/system")) {
					SysType = getString(R.string.systemapps);
				} else {
					SysType = getString(R.string.userapps);
				}
			} catch (NameNotFoundException e) {
				appName = "Unkown";
				if (icon == null) {
					icon = ProcessActivity.this.getResources().getDrawable(
							R.drawable.ic_launcher);
				}
			}

			String memStat = "/proc/" + pid + "/statm";
			FileInputStream fis;
			try {
				fis = new FileInputStream(new File(memStat));
				DataInputStream dis = new DataInputStream(fis);
				// statm is one line of space-separated page counts, and index 5 is its sixth
				// field, turned into KB at 4 KB a page. A failed read or parse leaves memory at 0,
				// so the item sorts after the others.
				String[] fields = dis.readLine().split("\\s+");
				dis.close();
				// For example, a sixth field of 300 pages gives 1200 KB.
				ob_appMemory = Integer.parseInt(fields[5]) * 4;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Same lookup and statm read as the other constructor, but pid and importance come from
		 * the running process record.
		 */
		public ProcessItem(RunningAppProcessInfo rapi, String packageName) {
			try {
				this.packageName = packageName;
				pid = rapi.pid;
				importance = rapi.importance;
				ApplicationInfo info = pm.getApplicationInfo(packageName,
						PackageManager.GET_ACTIVITIES);

				icon = info.loadIcon(pm);
				appName = info.loadLabel(pm).toString();
				if (appName == null)
					appName = "Unkown";
				if (info.sourceDir.startsWith("/system")) {
					SysType = getString(R.string.systemapps);
				} else {
					SysType = getString(R.string.userapps);
				}
			} catch (NameNotFoundException e) {
				appName = "Unkown";
				if (icon == null) {
					icon = ProcessActivity.this.getResources().getDrawable(
							R.drawable.ic_launcher);
				}
			}

			String memStat = "/proc/" + rapi.pid + "/statm";
			FileInputStream fis;
			try {
				fis = new FileInputStream(new File(memStat));
				DataInputStream dis = new DataInputStream(fis);
				String[] fields = dis.readLine().split("\\s+");
				dis.close();
				ob_appMemory = Integer.parseInt(fields[5]) * 4;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		public int getUsedMemory() {
			return ob_appMemory;
		}

		public String getName() {
			return appName;
		}

		/**
		 * Reuses convertView when one is given, taking its cached child views from the tag.
		 * Otherwise it inflates the row layout chosen by islargerScreen and stores an
		 * AppViewHolder, so findViewById runs once per view.
		 */
		public View getView(Context context, View convertView) {
			AppViewHolder holder;
			if (convertView == null) {
				if (islargerScreen) {
					convertView = layoutInflater.inflate(R.layout.item_tab,
							null);
				} else {
					convertView = layoutInflater.inflate(R.layout.item, null);
				}
				holder = new AppViewHolder();
				holder.image1 = (ImageView) convertView.findViewById(R.id.icon);
				holder.text1 = (TextView) convertView
						.findViewById(R.id.appName);
				holder.ob_appMemorys = (TextView) convertView
						.findViewById(R.id.ob_appMemorys);
				holder.image2 = (ImageView) convertView
						.findViewById(R.id.checkBoximage);
				convertView.setTag(holder);
			} else {
				holder = (AppViewHolder) convertView.getTag();
			}

			holder.image1.setImageDrawable(icon);
			holder.text1.setText(appName);

			// Groups thousands, so 12345 shows as 12,345KB after the label, using the default
			// locale's separator.
			DecimalFormat df4 = new DecimalFormat("#,###");
			holder.ob_appMemorys.setText(getString(R.string.ob_eachMemory)
					+ " " + df4.format(ob_appMemory).toString() + "KB");

			if (islargerScreen) {
				holder.image2
						.setImageResource(isSelect ? R.drawable.selectcheck_green_tab
								: R.drawable.selectcheck_gry_tab);
			} else {
				holder.image2
						.setImageResource(isSelect ? R.drawable.selectcheck_green
								: R.drawable.selectcheck_gry);
			}

			return convertView;

		}

		class AppViewHolder {
			ImageView image1 = null;
			TextView text1 = null;
			TextView ob_appMemorys = null;
			ImageView image2 = null;
		}

	}

}
