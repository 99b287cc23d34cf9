/*
 * Lets the user choose which installed apps are on a whitelist kept in a database table and
 * mirrored in the in-memory `white` table, which is keyed by package name. onCreate picks a layout
 * from the stored larger-screen flag, loads the table (seeding it with defaults when it is empty)
 * and then builds the views. loadTabContent scans the installed packages on a worker thread,
 * splits them into user and system lists and messages the handler, which dismisses the progress
 * dialog and attaches both adapters on the UI thread. Tapping a row flips its selection, and each
 * item's getView writes that selection back to the table and to `white` whenever the row is drawn.
 */
package lanbetra.batterybooster.full;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import util.ui.loader.LoaderActivityGroup;

public class BatteryWhiteList extends LoaderActivityGroup {

    LayoutInflater layoutInflater;
    /**
     * Package name to app label for each whitelisted app; getAllPackageInfo reads it to mark rows
     * as selected, and PackageItem.getView adds and removes entries as rows are drawn.
     */
    Hashtable<String, String> white = new Hashtable<String, String>();
    PackageManager pm;
    /**
     * Both lists are created fresh on the worker thread before each scan, and each is wrapped by
     * its own adapter.
     */
    List<PackageItem> user;
    List<PackageItem> system;
    ListView listView1;
    ListView listView2;
    /**
     * Adapter over `user`, shown in listView1; whiteItemListsystem below wraps `system` for
     * listView2.
     */
    WhiteItemList whiteItemList;
    WhiteItemList whiteItemListsystem;
    ImageView white_closeimage;

    /**
     * Preferences file named after the package; holds the larger-screen flag and the one-time
     * white_tag_update marker.
     */
    SharedPreferences sharedPreferences;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The window feature has to be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        BasicDisplay basicDisplay = new BasicDisplay(this);
        basicDisplay.setRequestedOrientation();
        sharedPreferences = getSharedPreferences(this
                .getPackageName(), Context.MODE_PRIVATE);
        // The same flag later picks the tab variant of each row layout and checkbox image in
        // PackageItem.getView.
        islargerscreen = sharedPreferences.getBoolean(
                "islargerscreen", false);
        if (islargerscreen) {
            setContentView(R.layout.white_tab);
        } else {
            setContentView(R.layout.white);
        }
        // loadWhiteList must run before iniAllViews, because the scan started from there marks
        // each row by looking up its package in `white`.
        loadWhiteList();
        iniAllViews();

    }

    /**
     * Init Views
     */
    boolean islargerscreen;
    TextView user_text_title;
    TextView system_text_title;

    public void iniAllViews() {
        user_text_title = (TextView) findViewById(R.id.user_text_title);
        system_text_title = (TextView) findViewById(R.id.system_text_title);
        // Each tab header shows its own list, hides the other, and swaps the highlight and dimmed
        // text colours and the tab_black and tab_gry backgrounds between the two headers.
        user_text_title.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                listView1.setVisibility(ListView.VISIBLE);
                listView2.setVisibility(ListView.GONE);
                user_text_title.setTextColor(Color.rgb(0x27, 0xdb, 0x4e));
                system_text_title.setTextColor(Color.rgb(0x8a, 0x8a, 0x8a));
                user_text_title
                        .setBackgroundResource(R.drawable.tab_black);
                system_text_title
                        .setBackgroundResource(R.drawable.tab_gry);
            }
        });
        system_text_title.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listView1.setVisibility(ListView.GONE);
                listView2.setVisibility(ListView.VISIBLE);
                user_text_title.setTextColor(Color.rgb(0x8a, 0x8a, 0x8a));
                system_text_title.setTextColor(Color.rgb(0x27, 0xdb, 0x4e));
                user_text_title.setBackgroundResource(R.drawable.tab_gry);
                system_text_title.setBackgroundResource(R.drawable.tab_black);
            }
        });

        // Must be set before any row is drawn, since PackageItem.getView inflates its rows through
        // it.
        layoutInflater = LayoutInflater.from(this);
        listView1 = (ListView) findViewById(R.id.listView1);
        listView2 = (ListView) findViewById(R.id.listView2);
        // Starts the background scan; both lists have no adapter, so show nothing, until the
        // handler runs.
        loadTabContent();
        // The user tab starts visible, matching the highlight colours set on the headers below.
        listView1.setVisibility(ListView.VISIBLE);
        listView2.setVisibility(ListView.GONE);
        user_text_title.setTextColor(Color.rgb(0x27, 0xdb, 0x4e));
        system_text_title.setTextColor(Color.rgb(0x8a, 0x8a, 0x8a));
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes the adapter's own list, which is `user` for listView1 and
                // `system` for listView2.
                whiteItemList.updataAdapterItem(position);
            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                whiteItemListsystem.updataAdapterItem(position);
            }
        });

        white_closeimage = (ImageView) findViewById(R.id.white_closeimage);
        white_closeimage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Load TableWhiteList data
     */
    public DatabaseWhiteItem databaseWhiteItem;

    /**
     * Rebuilds `white` from the whiteList table, whose columns are AppName and packageName; an
     * empty table is seeded by iniDatabase instead.
     */
    public void loadWhiteList() {
        databaseWhiteItem = new DatabaseWhiteItem("whiteList",
                // existed table field
                new String[]{"AppName", "packageName"},
                // existed table field type
                new String[]{"TEXT", "TEXT"});

        // The do-while reads the current row before moving, so it expects getDatabaseCursor to
        // return a cursor already placed on its first row.
        Cursor cursor = databaseWhiteItem.getDatabaseCursor(this, "Select * from " + databaseWhiteItem.tableName);
        white.clear();

        if (sharedPreferences == null) {
            sharedPreferences = getSharedPreferences(getPackageName(),
                    Context.MODE_PRIVATE);
        }
        if (cursor.getCount() > 0) {
            do {
                // Column 1 is packageName and column 0 is AppName, following the field order given
                // above, so the key is the package name and the value the label.
                white.put(cursor.getString(1), cursor.getString(0));
            } while (cursor.moveToNext());
            // The preference defaults to 1, so on the first load of an existing table one extra
            // package is added with an empty label; storing 0 afterwards makes later loads skip
            // this block.
            if (sharedPreferences.getInt("white_tag_update", 1) == 1) {
                String[] value_app = {"", "com.spritemobile.backup.semc"};
                databaseWhiteItem.addSingleRecord(this, value_app);
                white
                        .put("com.spritemobile.backup.semc", "");
                sharedPreferences.edit()
                        .putInt("white_tag_update", 0).commit();
            }
            cursor.close();
        } else {
            // With no rows the cursor is closed first, and iniDatabase then fills both the table
            // and `white`.
            cursor.close();
            iniDatabase(this);
        }
        databaseWhiteItem.close();
    }
    /**
     * WhiteList Init Database table field data
     * **/

    public void iniDatabase(Context context) {

        String[][] white_apps = {
                {"Samsung Keypad", "com.samsung.sec.android.inputmethod.axt9"},
                {"Dialer", "com.android.phone"},
                {"Call", "com.sec.android.app.dialertop"},
                {"Android system", "android"},
                {"Internet", "com.android.browser"},
                {"SMS Message", "com.sec.mms"},
                {"", "com.android.alarmclock"},
                {"", "com.sec.android.app.clockpackage"},
                {"", "com.android.mms"},
                {"Android keyboard", "com.android.inputmethod.latin"},
                {"Dialer Storage", "com.android.providers.telephony"},
                {"", "com.spritemobile.backup.semc"},
                {"", "com.spritemobile.backup.semc2"},
                {"Show Me Widget", "com.htc.rosiewidgets.showme"},
                {"Show Me", "com.htc.showme"},
                {"", context.getPackageName()},
        };
        for (int i = 0; i < white_apps.length; i++) {

            String[] value1 = {white_apps[i][0], white_apps[i][1]};
            databaseWhiteItem.addSingleRecord(context, value1);
            white.put(white_apps[i][1], white_apps[i][0]);
        }
        PackageManager pm = context.getPackageManager();
        // queryBroadcastReceivers with flags 0 returns one ResolveInfo per matching receiver, so a
        // package with several receivers is added once per receiver.
        List<ResolveInfo> packages = pm.queryBroadcastReceivers(new Intent(
                "com.android.launcher.action.UNINSTALL_SHORTCUT"), 0);
        for (int i = 0; i < packages.size(); i++) {

            String[] value = {"", packages.get(i).activityInfo.packageName.toString()};
            databaseWhiteItem.addSingleRecord(context, value);
            white.put(packages.get(i).activityInfo.packageName
                    .toString(), "");
        }
    }

    /**
     * Created during field initialisation on the UI thread, so handleMessage runs there; the
     * worker threads build the adapters but leave attaching them to views to this handler.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Any exception from dismiss is ignored so that the adapters are still attached.
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }
            // Setting a new adapter replaces the previous one, which is how a reload after
            // restoreDefault becomes visible.
            listView1.setAdapter(whiteItemList);
            listView2.setAdapter(whiteItemListsystem);

            listView1.invalidate();
            listView2.invalidate();

        }

        ;
    };

    /**
     * Load WhiteList Tab Content
     */
    public void loadTabContent() {
        // The last argument makes the dialog non-cancelable, so it stays up until the handler
        // dismisses it.
        progressDialog = ProgressDialog.show(this, null, getResources()
                .getString(R.string.refresh), false, false);
        new Thread() {
            public void run() {
                // The worker sets pm, both lists and both adapters before it sends the message,
                // and the handler reads the adapters only after that.
                pm = getPackageManager();
                user = new ArrayList<PackageItem>();
                system = new ArrayList<PackageItem>();
                getAllPackageInfo();
                whiteItemList = new WhiteItemList(user);
                whiteItemListsystem = new WhiteItemList(system);
                handler.sendEmptyMessage(0);
            }
        }.start();
        // The buttons are wired at once, while the scan is still running.
        btnClick();

    }

    public void btnClick() {
        Button save = (Button) findViewById(R.id.save);
        Button restoreDefault = (Button) findViewById(R.id.restoreDefault);
        // Save only closes the screen: selections are already written to the table as rows are
        // drawn.
        save.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });
        restoreDefault.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                progressDialog = ProgressDialog.show(BatteryWhiteList.this,
                        null, getResources().getString(R.string.refresh),
                        false, false);
                new Thread() {
                    public void run() {
                        // New lists and adapters, as in loadTabContent: the shown adapters keep
                        // their lists until the handler swaps them in on the UI thread.
                        user = new ArrayList<PackageItem>();
                        system = new ArrayList<PackageItem>();
                        // The table is dropped and `white` cleared before iniDatabase reseeds
                        // them, so the rescan marks only the default packages as selected.
                        databaseWhiteItem.delectTable(BatteryWhiteList.this);
                        white.clear();
                        iniDatabase(BatteryWhiteList.this);
                        getAllPackageInfo();
                        whiteItemList = new WhiteItemList(user);
                        whiteItemListsystem = new WhiteItemList(system);
                        handler.sendEmptyMessage(0);
                    }
                }.start();
            }
        });
    }

    /**
     * Collect installed apps, whitelisted first, split into user and system lists
     */
    public void getAllPackageInfo() {
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<PackageItem> items = new ArrayList<PackageItem>();
        for (PackageInfo packageInfo : packageInfos) {
            if (packageInfo.packageName.equals("com.sec.android.app.twlauncher")
                    || packageInfo.packageName.equals("com.android.launcher")) {
                continue;
            }
            items.add(new PackageItem(packageInfo,
                    white.containsKey(packageInfo.packageName)));
        }
        // Selected items sort before unselected ones, and items in the same group sort by label;
        // for example a selected "Zed" comes before an unselected "Alpha", while two selected
        // items are compared by name.
        Collections.sort(items, new Comparator<PackageItem>() {
            public int compare(PackageItem object1, PackageItem object2) {
                // The empty branch lets two selected items fall through to the name comparison,
                // just as two unselected items do.
                if (object1.isSelect && object2.isSelect) {
                    ;
                } else if (object1.isSelect) {
                    return -1;
                } else if (object2.isSelect) {
                    return 1;
                }
                // Collator.getInstance uses the default locale, so labels are ordered by that
                // locale's rules rather than by raw character codes.
                return Collator.getInstance().compare(object1.appName,
                        object2.appName);
            }
        });
        for (PackageItem packageItem : items) {
            // dir is the APK's sourceDir, so apps installed under /system go to the system tab and
            // all others to the user tab.
            if (packageItem.dir.startsWith("/system")) {
                system.add(packageItem);
            } else {
                user.add(packageItem);
            }
        }
    }

    // Adapter.
    public class WhiteItemList extends BaseAdapter {
        /**
         * Only the Context constructor keeps this empty default, so an adapter built that way
         * shows no rows.
         */
        List<PackageItem> items = new ArrayList<PackageItem>();

        public WhiteItemList(Context Context) {
        }

        public WhiteItemList(List<PackageItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public void updataAdapterItem(int position) {
            // Flipping and then invalidating makes the list redraw, and the redraw runs
            // PackageItem.getView, which writes the new state to the table and `white`.
            items.get(position).isSelect = !items.get(position).isSelect;
            this.notifyDataSetInvalidated();
        }

        public void updataAdapter(boolean selected) {
            for (int index = 0; index < getCount(); index++) {
                // Sets every item to the same state; the redraw after notifyDataSetChanged then
                // writes the rows as they are drawn.
                items.get(index).isSelect = selected;

            }
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the PackageItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The item draws itself, reusing convertView when the list passes one in.
            return items.get(position).getView(BatteryWhiteList.this,
                    convertView);
        }
    }

    // Data.
    final class PackageItem {
        public boolean isSelect;
        public String packageName;
        public String appName;
        public String dir;

        /**
         * If loading the label throws, appName becomes "Exception" plus the message; null names
         * become "Unkown"; if the second block throws, packageName becomes "Exception" plus the
         * message, and the fields after the failing step keep their defaults.
         */
        public PackageItem(PackageInfo packageInfo, boolean isSelect) {

            try {
                // Uses the outer pm, so pm must be set before any item is built, as the worker
                // does.
                appName = packageInfo.applicationInfo.loadLabel(pm).toString();
            } catch (Exception e) {
                appName = "Exception" + e.getMessage();
            }
            try {
                packageName = packageInfo.packageName;
                if (appName == null) {
                    appName = "Unkown";
                }
                if (packageName == null) {
                    packageName = "Unkown";
                }
                this.isSelect = isSelect;
                dir = packageInfo.applicationInfo.sourceDir;
            } catch (Exception e) {
                packageName = "Exception" + e.getMessage();
            }
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public void toggleSelect() {
            this.setSelect(!isSelect);
        }

        /**
         * Inflates the row layout that matches the screen flag only when no view is recycled, and
         * caches its child views in an AppViewHolder stored as the tag, so recycled rows skip
         * findViewById.
         */
        public View getView(Context Context, View convertView) {
            AppViewHolder viewHoder;
            if (convertView == null) {
                if (islargerscreen) {
                    convertView = layoutInflater.inflate(
                            R.layout.white_item_tab, null);
                } else {
                    convertView = layoutInflater.inflate(R.layout.white_item,
                            null);
                }
                viewHoder = new AppViewHolder();
                viewHoder.image1 = (ImageView) convertView
                        .findViewById(R.id.icon1);
                viewHoder.text1 = (TextView) convertView
                        .findViewById(R.id.appName1);
                viewHoder.image2 = (ImageView) convertView
                        .findViewById(R.id.checkBoximage1);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (AppViewHolder) convertView.getTag();
            }
            loadImage(viewHoder.image1, "package://" + packageName, null);
            viewHoder.text1.setText(appName);
            if (islargerscreen) {
                viewHoder.image2
                        .setImageResource(isSelect ? R.drawable.selectcheck_green_tab
                                : R.drawable.selectcheck_gry_tab);
            } else {
                viewHoder.image2
                        .setImageResource(isSelect ? R.drawable.selectcheck_green
                                : R.drawable.selectcheck_gry);
            }
            // Persist the current selection state of this item
            if (isSelect) {
                // Each draw adds or deletes this package's record, so the table and `white` follow
                // isSelect whenever the row is shown, but a row that is never drawn is not
                // written.
                setSelect(true);
                String[] value = {appName, packageName};
                databaseWhiteItem.addSingleRecord(BatteryWhiteList.this, value);
                white.put(packageName, appName);
            } else {
                setSelect(false);
                databaseWhiteItem.deleteSingleRecord(BatteryWhiteList.this, "packageName = '" + packageName + "'");
                white.remove(packageName);
            }

            return convertView;
        }

        /**
         * Holds the icon, label and checkbox image of a single row.
         */
        class AppViewHolder {
            ImageView image1, image2;
            TextView text1;
        }
    }

}
