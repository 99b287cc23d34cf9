/*
 * Runs the app's main screen as an activity group: onCreate picks a phone or tablet layout, seeds
 * the mode table, starts the background service and schedulers, then shows one of five embedded
 * module activities inside a container. Each setBattery* method swaps the container's content for
 * a child activity started through the local activity manager and repaints the five tab buttons so
 * only the chosen one is green and unclickable. More apps, rating, sharing, guide and about are
 * reached through image buttons on tablets, a quick-action popup on phones, or the options menu,
 * each dispatching to the same intents. One private preferences file named after the package holds
 * the screen-size flag, shortcut timestamp and review-prompt counter. Back presses go through
 * finish(), which needs two presses within one second to close.
 */
package lanbetra.batterybooster.full;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import pelnono.GooglePelnoNo;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import util.ui.PollingUtils;
import util.ui.ShareUtil;
import util.ui.ShortCut;
import util.ui.loader.LoaderActivityGroup;
import util.ui.loader.PackageIconDownloader;

/**
 * 
 * MainActivity
 * 
 * Hosts the battery info, mode, history, statistics and settings modules,
 * fills the modetable with default values and starts BatteryBoosterService.
 * 
 */

public class MainActivity extends LoaderActivityGroup {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PackageIconDownloader.init(getApplicationContext());

		BasicDisplay basicDisplay = new BasicDisplay(this);
		basicDisplay.setRequestedOrientation();
		
		// The same flag later picks the _tab drawables in every setBattery* method, and it is also
		// persisted under "islargerscreen" in the package-named preferences.
		islargerscreen = basicDisplay.isXLargerScreen();
		sharedPreferences = getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean("islargerscreen", islargerscreen)
				.commit();

		// Tablets get main_tab; only the phone layout gets setFen's label-size adjustment.
		if (islargerscreen) {
			basicDisplay.setContentView(R.layout.main_tab);
		} else {
			basicDisplay.setContentView(R.layout.main);
			setFen();
		}

		googlePelnoNo = GooglePelnoNo.getInstance(this, null);
		context = this;
		// Looked up only after setContentView, because findViewById searches the content just set;
		// every setBattery* method adds its module into this container.
		container = (LinearLayout) findViewById(R.id.containerBody);

		iniDatabase();

		Bundle extras = this.getIntent().getExtras();
		// The extra is read only when the launching intent carries extras; otherwise
		// notificationPage keeps its default 0 and the info module opens first, while a value of 1
		// opens the statistics module instead.
		if (extras != null) {
			notificationPage = this.getIntent().getIntExtra(
					"notificition_porcess_to_main", 0);
		}

		// Must follow the container lookup and the notificationPage read, since it immediately
		// shows the first module in the container.
		getMainLayout();

		// Service BatteryBoosterService started
		startService(new Intent(this, BatteryBoosterService.class));

		// Schedule periodic polling of BatteryBoosterService
		PollingUtils.startPollingService(this, 3600,
				BatteryBoosterService.class, "33");

		new LauncherMessage(this);

		// Daily low-battery and busy-apps checks
		new ScheduledCheckActivity(this).startScheduledCheck();
		new ScheduledCheckProcess(this).startScheduledCheckProcess();

		// Periodically ask the user for a review
		showReviewInFrequency(30);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The static flag is refreshed from preferences each time, so the stored value, not the
		// field's initial false, decides whether this is the first run.
		creatshortcut = sharedPreferences.getBoolean("creatshortcut", false);
		if (!creatshortcut) {
			ShortCut.createShortcutForActivity(this, R.string.app_name,
					R.drawable.xinlo, StartActivity.class);
			// The creation time and the done flag are written as two separate commits; the
			// timestamp drives the periodic re-creation below.
			sharedPreferences.edit()
					.putLong("shortcut_create_time", System.currentTimeMillis())
					.commit();
			sharedPreferences.edit().putBoolean("creatshortcut", true).commit();
			creatshortcut = true;
		} else {
			// When no timestamp is stored the default is the current time, so the elapsed span is
			// about 0 and no shortcut is re-created.
			long shortcutCreateTime = sharedPreferences.getLong(
					"shortcut_create_time", System.currentTimeMillis());
			// The 14-day span is 1000*60*60*24*14 = 1,209,600,000 ms, which still fits in int (max
			// 2,147,483,647) before being compared with the long difference.
			long nowTime = System.currentTimeMillis();
			// Recreate the shortcut every 14 days
			if (nowTime - shortcutCreateTime > 1000 * 60 * 60 * 24 * 14) {
				ShortCut.createShortcutForActivity(this, R.string.app_name,
						R.drawable.xinlo, StartActivity.class);
				sharedPreferences
						.edit()
						.putLong("shortcut_create_time",
								System.currentTimeMillis()).commit();
			}
		}
	}

	/* Initial the Database by default value */
	public void iniDatabase() {
		// Opens the mode table through DataBaseModeItem; a non-empty table has records 1 to 5
		// rewritten with the defaults below on every call, an empty one gets five new rows, and a
		// null cursor leaves the table untouched.
		dataBaseModeItem = new DataBaseModeItem();
		Cursor cursor = null;
		try {
			cursor = dataBaseModeItem.getDatabaseCursor(this,
					"select * from modetable");
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// The update branch addresses ids 1 to 5 in the same order and with the same
					// argument values that the insert branch uses for its five modes.
					dataBaseModeItem.updateSingleRecordid(this,
							1,
							getResources().getString(R.string.normalmode),
							getResources()
									.getString(R.string.normalmodestring),
							1, 0, 0, 1, 0, 1, 50, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0);
					dataBaseModeItem.updateSingleRecordid(this,
							2,
							getResources().getString(R.string.smartmode),
							getResources()
									.getString(R.string.smartmodestring),
							0, 0, 0, 0, 0, 1, 30, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0);
					dataBaseModeItem.updateSingleRecordid(this,
							3,
							getResources().getString(R.string.ultimatemode),
							getResources().getString(
									R.string.ultimatemodestring), 0, 0, 0, 0,
							0, 1, 30, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0);
					dataBaseModeItem.updateSingleRecordid(this,
							4,
							getResources().getString(R.string.sleepmode),
							getResources()
									.getString(R.string.sleepmodestring),
							0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0);
					dataBaseModeItem.updateSingleRecordid(this,
							5,
							getResources()
									.getString(R.string.customizedmode),
							getResources().getString(
									R.string.customizedmodestring), 0, 0, 0, 0,
							0, 0, 128, 0, 3, 0, 0, 0, 0, 23, 30, 6, 0);
				} else {
					// Insert branch for an empty table: normal, smart, ultimate, sleep and
					// customized modes are added in that order.
					dataBaseModeItem.addSingleRecord(this, getResources()
							.getString(R.string.normalmode), getResources()
							.getString(R.string.normalmodestring), 1, 0, 0, 1,
							0, 1, 50, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0);
					dataBaseModeItem.addSingleRecord(this, getResources()
							.getString(R.string.smartmode), getResources()
							.getString(R.string.smartmodestring), 0, 0, 0, 0,
							0, 1, 30, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0);
					dataBaseModeItem.addSingleRecord(this, getResources()
							.getString(R.string.ultimatemode), getResources()
							.getString(R.string.ultimatemodestring), 0, 0, 0,
							0, 0, 1, 30, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0);
					dataBaseModeItem
							.addSingleRecord(this, getResources().getString(
									R.string.sleepmode), getResources()
									.getString(R.string.sleepmodestring), 0, 0,
									0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0,
									0);
					dataBaseModeItem.addSingleRecord(this, getResources()
							.getString(R.string.customizedmode), getResources()
							.getString(R.string.customizedmodestring), 0, 0, 0,
							0, 0, 0, 128, 0, 3, 0, 0, 0, 0, 23, 30, 6, 0);
				}
			}
		} catch (Exception e) {
		} finally {
			// An exception from any query or write is swallowed, so later rows may be missing;
			// this finally block still closes the cursor and then the helper.
			if (cursor != null) {
				cursor.close();
			}
			dataBaseModeItem.close(this);
		}
	}

	/* Adjust tab label text sizes for small and large low-density screens */
	public void setFen() {
		// Only two screen profiles are adjusted; for example height 320 px at density 0.75 gives
		// 12sp labels, height 800 px at density 1 gives 17sp, and any other screen keeps the
		// layout's sizes.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int higth = dm.heightPixels;
		float density = dm.density;

		TextView batteryinfo = (TextView) findViewById(R.id.batteryinfotext);
		TextView batterymode = (TextView) findViewById(R.id.batterymodetext);
		TextView batterystatic = (TextView) findViewById(R.id.batterygraphtext);
		// Despite its name this field holds the statistics label, and the settings label is not
		// adjusted here.
		TextView batteryhistor = (TextView) findViewById(R.id.batterystatictext);

		// The exact float comparison works because 0.75 and 1 are exactly representable in binary.
		if (higth <= 320 && density == 0.75) {
			batteryinfo.setTextSize(12);
			batterymode.setTextSize(12);
			batterystatic.setTextSize(12);
			batteryhistor.setTextSize(12);
		} else if (higth >= 800 && density == 1) {
			batteryinfo.setTextSize(17);
			batterymode.setTextSize(17);
			batterystatic.setTextSize(17);
			batteryhistor.setTextSize(17);
		}
	}

	/* For Tab UI,create menu event */
	public void setLargeMenu() {

		// Called only for the tablet layout, whose header image buttons replace the phone's popup
		// menu.
		ImageView moreimage = (ImageView) findViewById(R.id.main_moreapp);
		moreimage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// If no app can handle the view intent, startActivity throws and the tap
					// silently does nothing.
					startActivity(new Intent(Intent.ACTION_VIEW)
							.setData(Uri.parse("http://moreapps.example/products.php")));
				} catch (Exception e) {

				}
			}
		});

		ImageView reviewimage = (ImageView) findViewById(R.id.main_review);
		reviewimage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW)
							.setData(Uri.parse("https://play.google.com/store/apps/details?id=lanbetra.batterybooster.full")));
				} catch (Exception e) {

				}
			}
		});

		ImageView shareimage = (ImageView) findViewById(R.id.main_share);
		shareimage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Same share action as the options menu and the phone popup.
				showShare(false, null);
			}
		});

		ImageView helpimage = (ImageView) findViewById(R.id.helpimage);
		helpimage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, GuidActivity.class);
				startActivity(intent);
			}
		});

		ImageView aboutimage = (ImageView) findViewById(R.id.aboutimage);
		aboutimage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, About.class);
				startActivity(intent);
			}
		});

	}

	/* Get Main Layout and set respective events for view */
	public void getMainLayout() {
		// Caches the five tab images, labels and clickable rows that every setBattery* method
		// repaints, so it must run before any of them.
		batteryInfoImage = (ImageView) findViewById(R.id.imgBatteryInfo);
		batteryModeImage = (ImageView) findViewById(R.id.imgMode);
		batteryGraphImage = (ImageView) findViewById(R.id.imgBatteryHistory);
		batteryMoinImage = (ImageView) findViewById(R.id.imgBatteryKill);
		batterySettingImage = (ImageView) findViewById(R.id.imgBatteryTools);

		batteryInfoText = (TextView) findViewById(R.id.batteryinfotext);
		batteryModeText = (TextView) findViewById(R.id.batterymodetext);
		batteryGrapText = (TextView) findViewById(R.id.batterygraphtext);
		batteryMoinText = (TextView) findViewById(R.id.batterystatictext);
		batterySetText = (TextView) findViewById(R.id.batterysettingtext);

		batteryInfoLinear = (LinearLayout) findViewById(R.id.batteryinfolayout);
		batteryModeLinear = (LinearLayout) findViewById(R.id.batterymodelayout);
		batteryGraphLinear = (LinearLayout) findViewById(R.id.batteryhistorylayout);
		batteryMoinLinear = (LinearLayout) findViewById(R.id.batterykilllayout);
		batterySetLinear = (LinearLayout) findViewById(R.id.batterytoolslayout);

		// A notification launch carrying 1 opens statistics; any other value opens battery info.
		if (notificationPage == 1) {
			setBatteryMoin();
		} else {
			setBatteryInfo();
		}

		// Each row switches modules on tap; the current module's row is made unclickable by its
		// setter, so tapping it again does nothing.
		batteryInfoLinear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				setBatteryInfo();
			}
		});

		batteryGraphLinear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				setBatteryHistory();
			}
		});

		batteryModeLinear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				setBatteryMode();
			}
		});

		batteryMoinLinear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				setBatteryMoin();
			}
		});

		batterySetLinear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				setBatterySetting();
			}
		});

		// The two screen sizes wire their extra menus differently: image buttons on tablets, the
		// setting row's popup on phones.
		if (islargerscreen) {
			setLargeMenu();
		}

		// Setting replace Menu
		if (!islargerscreen) {
			LinearLayout setting = (LinearLayout) findViewById(R.id.setting_ll);
			setting.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The constructor builds and shows the popup itself, so the instance is never
					// used afterwards.
					@SuppressWarnings("unused")
					SortQuickAction sortAction = new SortQuickAction(v);
				}
			});
		}
	}

	/**
	 * Each setBattery* method follows this same sequence: clear the container, start or reuse the
	 * module under its own id, embed its decor view filling the container, then repaint all five
	 * tabs.
	 */
	public void setBatteryInfo() {
		container.removeAllViews();
		// Under the id "Module1" the local activity manager can reuse an already running
		// BatteryInfo rather than creating a new one.
		Window w = getLocalActivityManager().startActivity("Module1",
				new Intent(this, BatteryInfo.class));
		View batteryinfoView = w.getDecorView();
		container.addView(batteryinfoView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		batteryInfoImage
				.setImageResource(islargerscreen ? R.drawable.batteryinfo_green_tab
						: R.drawable.batteryinfo_green);
		batteryModeImage
				.setImageResource(islargerscreen ? R.drawable.batterymode_gray_tab
						: R.drawable.batterymode_gray);
		batteryGraphImage
				.setImageResource(islargerscreen ? R.drawable.batteryhistory_gry_tab
						: R.drawable.batteryhistory_gry);
		batteryMoinImage
				.setImageResource(islargerscreen ? R.drawable.batterystatistics_gray_tab
						: R.drawable.batterystatistics_gray);
		batterySettingImage
				.setImageResource(islargerscreen ? R.drawable.batterysetting_gray_tab
						: R.drawable.batterysetting_gray);
		// The shown tab is made unclickable and every other tab clickable, so only switching to a
		// different module restarts anything.
		batteryInfoLinear.setClickable(false);
		batteryModeLinear.setClickable(true);
		batteryGraphLinear.setClickable(true);
		batteryMoinLinear.setClickable(true);
		batterySetLinear.setClickable(true);
		// Selected label in opaque green 0xFF27DB4E, all others in opaque gray 0xFFB1B1B1; the
		// other setters use the same pair.
		batteryInfoText.setTextColor(0xFF27DB4E);
		batteryModeText.setTextColor(0xFFB1B1B1);
		batteryGrapText.setTextColor(0xFFB1B1B1);
		batteryMoinText.setTextColor(0xFFB1B1B1);
		batterySetText.setTextColor(0xFFB1B1B1);
	}

	public void setBatteryHistory() {
		container.removeAllViews();
		// With FLAG_ACTIVITY_CLEAR_TOP the local activity manager finishes any existing "Module2"
		// and starts a fresh one, so history is rebuilt on each selection.
		Window w = getLocalActivityManager().startActivity(
				"Module2",
				new Intent(this, BatteryHistory.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View batteryGraphView = w.getDecorView();
		container.addView(batteryGraphView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		batteryInfoImage
				.setImageResource(islargerscreen ? R.drawable.batteryinfo_gray_tab
						: R.drawable.batteryinfo_gray);
		batteryModeImage
				.setImageResource(islargerscreen ? R.drawable.batterymode_gray_tab
						: R.drawable.batterymode_gray);
		batteryGraphImage
				.setImageResource(islargerscreen ? R.drawable.batteryhistory_green_tab
						: R.drawable.batteryhistory_green);
		batteryMoinImage
				.setImageResource(islargerscreen ? R.drawable.batterystatistics_gray_tab
						: R.drawable.batterystatistics_gray);
		batterySettingImage
				.setImageResource(islargerscreen ? R.drawable.batterysetting_gray_tab
						: R.drawable.batterysetting_gray);
		batteryInfoLinear.setClickable(true);
		batteryModeLinear.setClickable(true);
		batteryGraphLinear.setClickable(false);
		batteryMoinLinear.setClickable(true);
		batterySetLinear.setClickable(true);
		batteryInfoText.setTextColor(0xFFB1B1B1);
		batteryModeText.setTextColor(0xFFB1B1B1);
		batteryGrapText.setTextColor(0xFF27DB4E);
		batteryMoinText.setTextColor(0xFFB1B1B1);
		batterySetText.setTextColor(0xFFB1B1B1);
	}

	/**
	 * Mode module under "Module3", started without CLEAR_TOP, so an existing instance may be
	 * reused.
	 */
	public void setBatteryMode() {
		container.removeAllViews();
		Window w = getLocalActivityManager().startActivity("Module3",
				new Intent(this, BatteryMode.class));
		View BatteryModeView = w.getDecorView();
		container.addView(BatteryModeView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		batteryInfoImage
				.setImageResource(islargerscreen ? R.drawable.batteryinfo_gray_tab
						: R.drawable.batteryinfo_gray);
		batteryModeImage
				.setImageResource(islargerscreen ? R.drawable.batterymode_green_tab
						: R.drawable.batterymode_green);
		batteryGraphImage
				.setImageResource(islargerscreen ? R.drawable.batteryhistory_gry_tab
						: R.drawable.batteryhistory_gry);
		batteryMoinImage
				.setImageResource(islargerscreen ? R.drawable.batterystatistics_gray_tab
						: R.drawable.batterystatistics_gray);
		batterySettingImage
				.setImageResource(islargerscreen ? R.drawable.batterysetting_gray_tab
						: R.drawable.batterysetting_gray);
		batteryInfoLinear.setClickable(true);
		batteryModeLinear.setClickable(false);
		batteryGraphLinear.setClickable(true);
		batteryMoinLinear.setClickable(true);
		batterySetLinear.setClickable(true);
		batteryInfoText.setTextColor(0xFFB1B1B1);
		batteryModeText.setTextColor(0xFF27DB4E);
		batteryGrapText.setTextColor(0xFFB1B1B1);
		batteryMoinText.setTextColor(0xFFB1B1B1);
		batterySetText.setTextColor(0xFFB1B1B1);
	}

	/**
	 * Statistics module under "Module4", recreated on each selection through CLEAR_TOP; it is also
	 * the module a notification launch with page 1 opens first.
	 */
	public void setBatteryMoin() {
		container.removeAllViews();
		Window w = getLocalActivityManager().startActivity(
				"Module4",
				new Intent(this, UseActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View batteryMoinView = w.getDecorView();
		container.addView(batteryMoinView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		batteryInfoImage
				.setImageResource(islargerscreen ? R.drawable.batteryinfo_gray_tab
						: R.drawable.batteryinfo_gray);
		batteryModeImage
				.setImageResource(islargerscreen ? R.drawable.batterymode_gray_tab
						: R.drawable.batterymode_gray);
		batteryGraphImage
				.setImageResource(islargerscreen ? R.drawable.batteryhistory_gry_tab
						: R.drawable.batteryhistory_gry);
		batteryMoinImage
				.setImageResource(islargerscreen ? R.drawable.batterystatistics_green_tab
						: R.drawable.batterystatistics_green);
		batterySettingImage
				.setImageResource(islargerscreen ? R.drawable.batterysetting_gray_tab
						: R.drawable.batterysetting_gray);
		batteryInfoLinear.setClickable(true);
		batteryModeLinear.setClickable(true);
		batteryGraphLinear.setClickable(true);
		batteryMoinLinear.setClickable(false);
		batterySetLinear.setClickable(true);
		batteryInfoText.setTextColor(0xFFB1B1B1);
		batteryModeText.setTextColor(0xFFB1B1B1);
		batteryGrapText.setTextColor(0xFFB1B1B1);
		batteryMoinText.setTextColor(0xFF27DB4E);
		batterySetText.setTextColor(0xFFB1B1B1);

	}

	/**
	 * Settings module under "Module5", started without CLEAR_TOP.
	 */
	public void setBatterySetting() {
		container.removeAllViews();
		Window w = getLocalActivityManager().startActivity("Module5",
				new Intent(this, BatteryCofigure.class));
		View batteryModeView = w.getDecorView();
		container.addView(batteryModeView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		batteryInfoImage
				.setImageResource(islargerscreen ? R.drawable.batteryinfo_gray_tab
						: R.drawable.batteryinfo_gray);
		batteryModeImage
				.setImageResource(islargerscreen ? R.drawable.batterymode_gray_tab
						: R.drawable.batterymode_gray);
		batteryGraphImage
				.setImageResource(islargerscreen ? R.drawable.batteryhistory_gry_tab
						: R.drawable.batteryhistory_gry);
		batteryMoinImage
				.setImageResource(islargerscreen ? R.drawable.batterystatistics_gray_tab
						: R.drawable.batterystatistics_gray);
		batterySettingImage
				.setImageResource(islargerscreen ? R.drawable.batterysetting_green_tab
						: R.drawable.batterysetting_green);
		batteryInfoLinear.setClickable(true);
		batteryModeLinear.setClickable(true);
		batteryGraphLinear.setClickable(true);
		batteryMoinLinear.setClickable(true);
		batterySetLinear.setClickable(false);
		batteryInfoText.setTextColor(0xFFB1B1B1);
		batteryModeText.setTextColor(0xFFB1B1B1);
		batteryGrapText.setTextColor(0xFFB1B1B1);
		batteryMoinText.setTextColor(0xFFB1B1B1);
		batterySetText.setTextColor(0xFF27DB4E);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item ids 0, 1, 2, 3 and 5 map to more apps, rating, share, guide and about; any other id
		// falls to default and only reaches the superclass.
		switch (item.getItemId()) {
		case 0:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri
						.parse("http://moreapps.example/products.php")));
			} catch (Exception e) {

			}
			break;
		case 1:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri
						.parse("https://play.google.com/store/apps/details?id=lanbetra.batterybooster.full")));
			} catch (Exception e) {

			}
			break;
		case 2:
			showShare(false, null);
			break;
		case 3:
			Intent helpIntent = new Intent();
			helpIntent.setClass(this, GuidActivity.class);
			startActivity(helpIntent);
			break;
		case 5:
			Intent aboutIntent = new Intent();
			aboutIntent.setClass(this, About.class);
			startActivity(aboutIntent);
			break;
		default:
			break;
		}
		// The superclass result is returned whatever case ran.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds the phone popup menu of five actions whose ids 1 to 5 are matched in onItemClick to
	 * the same targets as the options menu.
	 */
	public class SortQuickAction implements QuickAction.OnActionItemClickListener {
		private static final int MORE = 1;
		private static final int RATE = 2;
		private static final int SHARE = 3;
		private static final int HELP = 4;
		private static final int ABOUT = 5;
		private final String SORT_TYPE = "SORT_TYPE_"
				+ SortQuickAction.class.getName();

		private ActionItem moreitem;
		private ActionItem rateitem;
		private ActionItem shareitem;
		private ActionItem helpitem;
		private ActionItem aboutitem;
		private ActionItem upgradeitem;
		private QuickAction quickAction;

		/**
		 * Items must be created before the popup adds them, and show is called last, so
		 * constructing the object is enough to display it.
		 */
		public SortQuickAction(View view) {
			initActionItem();
			initQuickAction();
			quickAction.show(view);
		}

		private void initActionItem() {
			moreitem = new ActionItem(MORE, getResources().getString(
					R.string.moreapp));
			rateitem = new ActionItem(RATE, getResources().getString(
					R.string.reviewinmarket));
			shareitem = new ActionItem(SHARE, getResources().getString(
					R.string.share));
			helpitem = new ActionItem(HELP, getResources().getString(
					R.string.Guide));
			aboutitem = new ActionItem(ABOUT, getResources().getString(
					R.string.about));
		}

		private void initQuickAction() {
			// The popup is anchored to the setting row passed to the constructor, and this object
			// receives its clicks.
			quickAction = new QuickAction(MainActivity.this, 1);

			quickAction.addActionItem(moreitem);
			quickAction.addActionItem(rateitem);
			quickAction.addActionItem(shareitem);
			quickAction.addActionItem(helpitem);
			quickAction.addActionItem(aboutitem);
			quickAction.setOnActionItemClickListener(this);
		}

		@Override
		public void onItemClick(QuickAction source, int pos, int actionId) {

			// Dispatch goes by the action id given to each ActionItem, not by the clicked
			// position.
			if (actionId == MORE) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW)
							.setData(Uri.parse("http://moreapps.example/products.php")));
				} catch (Exception e) {

				}

			} else if (actionId == RATE) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW)
							.setData(Uri.parse("https://play.google.com/store/apps/details?id=lanbetra.batterybooster.full")));
				} catch (Exception e) {

				}

			} else if (actionId == SHARE) {
				showShare(false, null);
			} else if (actionId == HELP) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, GuidActivity.class);
				startActivity(intent);
			} else if (actionId == ABOUT) {
				Intent aboutIntent = new Intent();
				aboutIntent.setClass(MainActivity.this, About.class);
				startActivity(aboutIntent);
			}
		}

	}

	/**
	 * Counts launches in preferences and shows the review dialog once every frequency launches,
	 * unless the user has ticked the review_remember box.
	 */
	private void showReviewInFrequency(final int frequency) {
		SharedPreferences sp = getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);
		// Trace with frequency 30: the stored count starts at 1 and grows by one per launch; the
		// launch that reads 30 shows the dialog and resets to 1, so the prompt appears on every
		// 30th launch, and with review_remember set the count stops changing.
		int old = sp.getInt("frequency", 1);
		boolean remember = sp.getBoolean("review_remember", false);

		if (!remember) {
			if (old % frequency == 0) {
				ReviewDialog();
				sp.edit().putInt("frequency", 1).commit();
			} else {
				sp.edit().putInt("frequency", ++old).commit();
			}
		}
	}

	/**
	 * Shows the custom review dialog; its checkbox toggles review_remember, which
	 * showReviewInFrequency reads to stop prompting.
	 */
	public void ReviewDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dialog = builder.create();
		View view = getLayoutInflater().inflate(R.layout.showreivew_dialog,
				null);

		// The dialog is shown before its window content is replaced, and its views are looked up
		// only after setContentView, so findViewById finds the inflated layout.
		dialog.show();
		dialog.getWindow().setContentView(view);

		final SharedPreferences sharedPreferences = getSharedPreferences(
				getPackageName(), Context.MODE_PRIVATE);

		final ImageView checkImage = (ImageView) dialog
				.findViewById(R.id.review_check_iv);

		// get the value of not reminder
		final boolean remember = sharedPreferences.getBoolean(
				"review_remember", false);
		// The stored flag only chooses the checkbox image when the dialog opens.
		if (remember) {
			checkImage.setImageResource(R.drawable.selectcheck_green);
		} else {
			checkImage.setImageResource(R.drawable.selectcheck_gry);
		}

		checkImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flag is re-read from preferences on every tap instead of using the captured
				// value, so repeated taps keep toggling between true and false.
				boolean remember = sharedPreferences.getBoolean(
						"review_remember", false);
				if (remember) {
					sharedPreferences.edit()
							.putBoolean("review_remember", false).commit();
					checkImage.setImageResource(R.drawable.selectcheck_gry);
				} else {
					sharedPreferences.edit().putBoolean("review_remember", true)
							.commit();
					checkImage.setImageResource(R.drawable.selectcheck_green);
				}
			}
		});

		TextView nextTimeButton = (TextView) dialog
				.findViewById(R.id.review_nexttime_btn);
		nextTimeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try {
					// Any exception from dismiss is swallowed.
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		});

		TextView goReviewButton = (TextView) dialog
				.findViewById(R.id.review_goreview_btn);
		goReviewButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the store page before dismissing; review_remember is left unchanged, so
				// the counter keeps prompting unless the box was ticked.
				MainActivity.this
						.startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=lanbetra.batterybooster.full")));
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		});

	}

	/**
	 * Set from the launch intent in onCreate; 0 by default.
	 */
	private int notificationPage;
	/**
	 * Holds either the last back-press time or, briefly inside finish, the gap since it.
	 */
	private long lastExitTime;
	Context context;

	TextView batteryInfoText, batteryModeText, batteryGrapText, batteryMoinText,
			batterySetText;
	LinearLayout container, batteryInfoLinear, batteryModeLinear,
			batteryGraphLinear, batteryMoinLinear, batterySetLinear;
	ImageView batteryInfoImage, batteryModeImage, batteryGraphImage,
			batteryMoinImage, batterySettingImage;

	/**
	 * Static, so it is shared by every instance, but onPostCreate reloads it from preferences
	 * before use.
	 */
	private static boolean creatshortcut = false;

	DataBaseModeItem dataBaseModeItem;

	Cursor cursor;

	GooglePelnoNo googlePelnoNo;

	/**
	 * The package-named private preferences also read by showReviewInFrequency and ReviewDialog.
	 */
	SharedPreferences sharedPreferences;

	boolean islargerscreen;

	/**
	 * Back presses route to the overridden finish, which applies the double-press rule.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		// Trace: lastExitTime starts at 0, so the first call yields the current time, far above
		// 1000, shows the exit toast and stores now; a second call 500 ms later yields 500 and
		// really finishes, while one 2000 ms later only toasts again.
		lastExitTime = System.currentTimeMillis() - lastExitTime;
		if (lastExitTime > 1000) {
			Toast.makeText(this, getString(R.string.exitcontent),
					Toast.LENGTH_SHORT).show();
			lastExitTime = System.currentTimeMillis();
		} else {
			super.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onStart and onResume both run on each return to the foreground, so startPelnoNo(true) is
		// called twice per return.
		googlePelnoNo.startPelnoNo(true);
	}

	@Override
	protected void onStart() {
		super.onStart();

		googlePelnoNo.startPelnoNo(true);
	}

	private void showShare(boolean silent, final String platform) {
		// Hands sharing to ShareUtil with this activity as context.
		ShareUtil.share(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the inherited memory cache after the superclass teardown.
		clearMemoryCache();
	}

}
