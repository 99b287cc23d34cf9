/*
 * Shows the stored battery history as three time charts: charge level, temperature and voltage.
 * getHistoryData loads every database row into parallel lists indexed by row. getNumCharing cuts
 * the status list into runs of equal consecutive statuses. Each draw method then turns every run
 * into its own filled series, so runs can be shaded by status. The draw methods read the lists and
 * run tables left in the fields, so getHistoryData must run first; onCreate and onResume both
 * reset the content view and repeat the whole sequence, and onDestroy releases the chart views.
 */
package lanbetra.batterybooster.full;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import util.ui.BaseTrackActivity;

public class BatteryHistory extends BaseTrackActivity {
    DBHelper dbHelper;
    Cursor cursor;
    /**
     * Parallel lists filled by getHistoryData: index i in each refers to the same database row,
     * and the draw methods rely on all of them having equal length.
     */
    List<Double> valueslevel;
    List<Double> valuestep;
    List<String> valuestatus;
    List<Double> valuesvolage;
    List<Long> valuestime;
    List<Double> valuefstemp;
    LinearLayout layout;
    LinearLayout layout1;
    LinearLayout layout2;
    GraphicalView mChartView;
    GraphicalView mChartView1;
    GraphicalView mChartView2;
    /**
     * Run tables from getNumCharing: numfa.get(k) is the length of run k and numstring.get(k) is
     * its status; both are rebuilt on every call.
     */
    ArrayList<Integer> numfa;
    ArrayList<String> numstring;
    /**
     * Set from the selecthua preference each time the temperature chart is drawn; it picks which
     * temperature list and axis range are used.
     */
    boolean sheshihua;
    boolean islargerscreen;
    SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle saveBundle){
        super.onCreate(saveBundle);
        BasicDisplay basicDisplay = new BasicDisplay(this);
        basicDisplay.setRequestedOrientation();
        // The preferences file is named after the package.
        sharedPreferences = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        islargerscreen=sharedPreferences.getBoolean("islargerscreen",false);
        // The layout is picked from a stored flag; both variants must contain chartlayout,
        // chartlayout1 and chartlayout2, because the draw methods look these up.
        if (islargerscreen) setContentView(R.layout.batteryhistory_tab);else setContentView(R.layout.batteryhistory);
        sharedPreferences = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        // Order matters: the draw calls index into the lists this fills.
        getHistoryData();
        drawLineVelQ();
        drawLineTemQ();
        drawLineVolQ();
    }
    public void onStart() {
        super.onStart();
    }
    public void onResume(){
        super.onResume();
        Log.i("onResume","#######onResume()");
        BasicDisplay basicDisplay = new BasicDisplay(this);
        basicDisplay.setRequestedOrientation();
        sharedPreferences = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        islargerscreen=sharedPreferences.getBoolean("islargerscreen",false);
        // Setting the content view again gives empty chart containers, so the charts added below
        // do not pile up on those added in onCreate or an earlier resume.
        if (islargerscreen) setContentView(R.layout.batteryhistory_tab);else setContentView(R.layout.batteryhistory);
        sharedPreferences = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        getHistoryData();
        drawLineVelQ();
        drawLineTemQ();
        drawLineVolQ();
    }
    public void drawLineVelQ(){
        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
        XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
        int alltimea = 0;
        int i, k;
        // Recomputes numfa and numstring from valuestatus; with no rows this is 0 and the chart
        // gets no series.
        int numChongCount = getNumCharing();
        for (k = 0; k < numChongCount; k++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            TimeSeries series = new TimeSeries("adf");
            series.clear();
            // alltimea is the index where run k starts; the loop covers exactly that run's rows.
            for (i = alltimea; i < alltimea + numfa.get(k); i++) {
                series.add(new Date(valuestime.get(i)), valueslevel.get(i));
                // On a run's last row, the first row of the next run is also added, so adjacent
                // series meet instead of leaving a gap. Example: run lengths [2,3] give series
                // over rows 0–2 and 2–4; the last run adds nothing extra because index 5 equals
                // the size.
                if (i == alltimea + numfa.get(k) - 1) {
                    if ((i + 1) < valuestime.size()) {
                        series.add(new Date(valuestime.get(i + 1)), valueslevel.get(i + 1));}
                }
            }
            alltimea = alltimea + numfa.get(k);
            r.setColor(Color.GREEN);
            r.setFillBelowLine(true);
            // Runs whose status is "chong" get one fill colour and all other statuses get the
            // other, so the shading marks each run's state.
            if (numstring.get(k).equals("chong")) {
                r.setFillBelowLineColor(0xFF1A4D25);
            } else {
                r.setFillBelowLineColor(0xFF162A1A);
            }
            r.setPointStyle(PointStyle.POINT);
            r.setLineWidth(1);
            r.setGradientEnabled(true);
            mDataset.addSeries(series);
            mRenderer.addSeriesRenderer(r);
        }
        // Level is drawn on a fixed 0–100 axis.
        mRenderer.setYAxisMin(0);
        mRenderer.setYAxisMax(100);
        mRenderer.setShowGrid(true);
        mRenderer.setXTitle(getResources().getString(R.string.historydate));
        mRenderer.setYTitle(getResources().getString(R.string.historybattery));
        mRenderer.setLabelsColor(0xFF27DB4E);
        mRenderer.setBackgroundColor(0);
        mRenderer.setApplyBackgroundColor(true);
        mRenderer.setInScroll(true);
        mRenderer.setShowGrid(true);
        // Alpha 0 makes the margins fully transparent; together with setBackgroundColor(0), the
        // chart shows the layout's own background.
        mRenderer.setMarginsColor(Color.argb(0,255,0,0));
        layout = (LinearLayout) findViewById(R.id.chartlayout);
        // Time chart whose x labels are formatted as day/month hours:minutes.
        mChartView = ChartFactory.getTimeChartView(this, mDataset, mRenderer, "d/M HH:mm");
        layout.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void drawLineTemQ(){
        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
        XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
        int alltimea = 0;
        int i, k;
        int numChongCount = getNumCharing();
        for (k = 0; k < numChongCount; k++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            TimeSeries series = new TimeSeries("adf");
            series.clear();
            // The default for selecthua depends on the locale: false when LanguageYa matches, true
            // otherwise. The same rule is repeated below for the axis, so the data and the axis
            // agree.
            if(LanguageYa()){
                sheshihua=sharedPreferences.getBoolean("selecthua", false);
            }else{
                sheshihua=sharedPreferences.getBoolean("selecthua", true);
            }
            // True plots valuefstemp (column 6) and false plots valuestep (column 2); the run
            // splitting and the bridging point work as in drawLineVelQ.
            if (sheshihua){
                for (i = alltimea; i < alltimea + numfa.get(k); i++) {
                    series.add(new Date(valuestime.get(i)), valuefstemp.get(i));
                    if (i == alltimea + numfa.get(k) - 1 ){
                        if((i+1)<valuestime.size()){
                            series.add(new Date(valuestime.get(i+1)), valuefstemp.get(i+1));}
                    }
                }
            }else{
                for (i = alltimea; i < alltimea + numfa.get(k); i++) {
                    series.add(new Date(valuestime.get(i)), valuestep.get(i));
                    if (i == alltimea + numfa.get(k) - 1) {
                        if((i+1)<valuestime.size()){
                            series.add(new Date(valuestime.get(i+1)), valuestep.get(i+1));}
                    }
                }
            }
            alltimea = alltimea + numfa.get(k);
            r.setColor(Color.GREEN);
            r.setFillBelowLine(true);
            if (numstring.get(k).equals("chong")) {
                r.setFillBelowLineColor(0xFF1A4D25);
            } else {
                r.setFillBelowLineColor(0xFF162A1A);
            }
            r.setPointStyle(PointStyle.POINT);
            r.setLineWidth(1);
            r.setGradientEnabled(true);
            mDataset.addSeries(series);
            mRenderer.addSeriesRenderer(r);
        }
        if(LanguageYa()){
            sheshihua=sharedPreferences.getBoolean("selecthua", false);
        }else{
            sheshihua=sharedPreferences.getBoolean("selecthua", true);
        }
        // Axis range and title follow the same flag: 30–120 with the valuefstemp data, 0–50 with
        // valuestep.
        if (sheshihua) {
            mRenderer.setYAxisMin(30);
            mRenderer.setYAxisMax(120);
            mRenderer.setYTitle(getResources().getString(R.string.histrorytemp1));
        }else{
            mRenderer.setYAxisMin(0);
            mRenderer.setYAxisMax(50);
            mRenderer.setYTitle(getResources().getString(R.string.histrorytemp));
        }
        mRenderer.setShowGrid(true);
        mRenderer.setXTitle(getResources().getString(R.string.historydate));
        mRenderer.setBackgroundColor(0);
        mRenderer.setApplyBackgroundColor(true);
        mRenderer.setInScroll(true);
        mRenderer.setShowGrid(true);
        mRenderer.setLabelsColor(0xFF27DB4E);
        mRenderer.setMarginsColor(Color.argb(0,255,0,0));
        layout1 = (LinearLayout) findViewById(R.id.chartlayout1);
        mChartView1 = ChartFactory.getTimeChartView(this, mDataset, mRenderer, "d/M HH:mm");
        layout1.addView(mChartView1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void drawLineVolQ(){
        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
        XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
        int alltimea = 0;
        int i, k;
        int numChongCount = getNumCharing();
        for (k = 0; k < numChongCount; k++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            TimeSeries series = new TimeSeries("adf");
            series.clear();
            for (i = alltimea; i < alltimea + numfa.get(k); i++) {
                series.add(new Date(valuestime.get(i)), valuesvolage.get(i));
                if (i == alltimea + numfa.get(k) - 1){
                    if((i+1)<valuestime.size()){
                        series.add(new Date(valuestime.get(i+1)), valuesvolage.get(i+1));}
                }
            }
            alltimea = alltimea + numfa.get(k);
            r.setColor(Color.GREEN);
            r.setFillBelowLine(true);
            if (numstring.get(k).equals("chong")) {
                r.setFillBelowLineColor(0xFF1A4D25);
            } else {
                r.setFillBelowLineColor(0xFF162A1A);
            }
            r.setPointStyle(PointStyle.POINT);
            r.setLineWidth(1);
            r.setGradientEnabled(true);
            mDataset.addSeries(series);
            mRenderer.addSeriesRenderer(r);
        }
        mRenderer.setYAxisMin(0);
        // Voltage uses a fixed 0–10 axis.
        mRenderer.setYAxisMax(10);
        mRenderer.setShowGrid(true);
        mRenderer.setXTitle(getResources().getString(R.string.historydate));
        mRenderer.setYTitle(getResources().getString(R.string.histroryvlog));
        mRenderer.setLabelsColor(0xFF27DB4E);
        mRenderer.setBackgroundColor(0);
        mRenderer.setApplyBackgroundColor(true);
        mRenderer.setInScroll(true);
        mRenderer.setShowGrid(true);
        mRenderer.setMarginsColor(Color.argb(0,255,0,0));
        layout2 = (LinearLayout) findViewById(R.id.chartlayout2);
        mChartView2 = ChartFactory.getTimeChartView(this, mDataset, mRenderer, "d/M HH:mm");
        layout2.addView(mChartView2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds fresh lists on each call and fills them from dbHelper.select() in row order. Columns
     * 1–3 and 6 are read as text and parsed, so a non-numeric value makes Double.parseDouble throw
     * NumberFormatException and ends the load. A null cursor leaves every list empty.
     */
    public void getHistoryData(){
        dbHelper = new DBHelper(this);
        cursor = null;
        cursor = dbHelper.select();
        valueslevel = new ArrayList<Double>();
        valuestep = new ArrayList<Double>();
        valuesvolage = new ArrayList<Double>();
        valuestatus = new ArrayList<String>();
        valuestime = new ArrayList<Long>();
        valuefstemp = new ArrayList<Double>();
        if (cursor != null){
            if (cursor.getCount() > 0) {
                for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()){
                    valueslevel.add(Double.parseDouble((cursor.getString(1))));
                    valuestep.add(Double.parseDouble((cursor.getString(2))));
                    valuesvolage.add(Double.parseDouble((cursor.getString(3))));
                    valuestatus.add(cursor.getString(4));
                    valuestime.add(cursor.getLong(5));
                    valuefstemp.add(Double.parseDouble((cursor.getString(6))));
                }
            }
            // The cursor and database are closed only when the cursor was non-null; by this point
            // the needed values are already held in the lists.
            cursor.close();
            dbHelper.closeDatabase();
        }
    }

    // Splits the status history into runs of equal consecutive statuses;
    // numfa holds each run's length, numstring its status.
    public int getNumCharing(){
        int i;
        int numChongCount = 0;
        int numChongHistory = 1;
        numstring = new ArrayList<String>();
        numfa = new ArrayList<Integer>();
        // The while loop leaves i on the last element of the current run, so the for's increment
        // starts the next run. Example: for statuses [a,a,b,b,b,a], i=0 advances to 1, giving a
        // run of 2 with status a. Next, i=2 advances to 4, giving a run of 3 with status b. Then
        // i=5 stops at once, giving a run of 1 with status a. The result is numfa [2,3,1],
        // numstring [a,b,a], and a return value of 3.
        for (i = 0; i <= valuestatus.size() - 1; i++) {
            while (i + 1 < valuestatus.size() && valuestatus.get(i).equals(valuestatus.get(i + 1))) {
                i = i + 1;
                numChongHistory = numChongHistory + 1;
            }
            numfa.add(numChongHistory);
            numChongHistory = 1;
            numChongCount = numChongCount + 1;
            // i points at the run's last element, whose status is that of the whole run.
            numstring.add(valuestatus.get(i));
        }
        return numChongCount;
    }
    /**
     * Substring test on the default locale's string form: for example, zh_CN contains zh and
     * matches. The test is case-sensitive and counts a hit anywhere in that string.
     */
    public boolean LanguageYa(){
        return Locale.getDefault().toString().contains("zh")||Locale.getDefault().toString().contains("ko")
                ||Locale.getDefault().toString().contains("ja")||Locale.getDefault().toString().contains("hi")
                ||Locale.getDefault().toString().contains("fr")||Locale.getDefault().toString().contains("fa")
                ||Locale.getDefault().toString().contains("ar");
    }
    @Override
    public void onDestroy(){
        // Each chart view is released only if it was created; these fields hold only the views
        // from the most recent draw.
        if (mChartView != null) {
            mChartView.release();
        }
        if (mChartView1 != null) {
            mChartView1.release();
        }
        if (mChartView2 != null) {
            mChartView2.release();
        }
        super.onDestroy();
    }

}
