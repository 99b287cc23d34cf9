/*
 * Shows the battery power modes stored in the database table modetable and lets the user switch to
 * one, or add, edit and delete custom ones. The layout is chosen from the saved islargerscreen
 * flag. Then iniDataBase has getItems fill two parallel lists of titles and summaries, which the
 * ModeItem adapter renders. The row index doubles as the mode number: 0 to 3 are built in, 4 is
 * the add row, and 5 and up are custom. The saved modeselect index is shared state: confirming a
 * mode writes it, and the adapter reads it to mark the active row and block its deletion.
 */
package lanbetra.batterybooster.full;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import util.ui.BaseTrackActivity;

public class BatteryMode extends BaseTrackActivity{
	ModeItem modeItem;
	SharedPreferences sharedPreferences;
	BatteryMethod method;
	ListView listView;
	ExcuteMode excuteMode;
	Cursor cursor=null;
	ArrayList<String> ArrayTitle;
	ArrayList<String> ArraySumary;
	DataBaseModeItem dataBaseModeItem;
	int sysVersion=Integer.parseInt(Build.VERSION.SDK);
	/**
	 * Read once in onCreate; it picks the _tab layouts and drawables throughout the activity and
	 * adapter.
	 */
	boolean islargerscreen;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BasicDisplay basicDisplay= new BasicDisplay(this);
		basicDisplay.setRequestedOrientation();
		sharedPreferences=getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		// An absent key gives false, so the standard layouts are used.
		islargerscreen=sharedPreferences.getBoolean("islargerscreen", false);
		if (islargerscreen) {
			setContentView(R.layout.batterymode_tab);
		}else {
			setContentView(R.layout.batterymode);
		}
		// Both lists must exist before iniDataBase, because getItems clears and fills them and the
		// adapter takes its row count from ArrayTitle.
		ArrayTitle=new ArrayList<String>();
		ArraySumary=new ArrayList<String>();
		iniDataBase();
		method=new BatteryMethod(this);	
	}
	@Override
	public void onStart() {
		super.onStart();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the table whenever the activity returns to the front. On first launch this
		// follows the call in onCreate, so the table is read twice.
		iniDataBase();
	}
	/**
	 * Each call builds a new database helper, list adapter and click listener. getItems runs
	 * before setAdapter so that getCount already sees the loaded rows.
	 */
	public void iniDataBase() {
		dataBaseModeItem=new DataBaseModeItem();
		getItems();
		excuteMode=new ExcuteMode(this);
		listView=(ListView)findViewById(R.id.modelistview);
		modeItem=new ModeItem(this);
		listView.setAdapter(modeItem);
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Read at click time. A missing value counts as mode 0.
				int modeselect=sharedPreferences.getInt("modeselect", 0);
				// Rows 0 to 3 are the built-in modes; tapping one only opens the confirmation
				// dialog with that mode's texts.
				if (position==0) {
					AlertDialg(position, R.string.normalmodeexplain, R.string.normalmode);
				}
				if (position==1) {
					AlertDialg(position, R.string.smartmodeexplain, R.string.smartmode);
				}
				if (position==2) {
					AlertDialg(position, R.string.ultimatemodeexplain, R.string.ultimatemode);
				}
				if (position==3) {
					AlertDialg(position, R.string.sleepmodeexplain, R.string.sleepmode);
				}
				// The add row skips confirmation and opens the editor directly; onActivityResult
				// reloads the list afterwards.
				if (position==4) {
					Intent intent = new Intent();
					intent.setClass(BatteryMode.this, CustomActivity.class);
					intent.putExtra("custom", position);
					startActivityForResult(intent, 0);
				}
				// A custom row that is already active opens the editor, while any other custom row
				// asks to switch. With modeselect 6, tapping row 6 edits it and tapping row 5 asks
				// to switch.
				if (position>=5) {
					if (modeselect == position) {
						Intent intent = new Intent();
						intent.putExtra("custom", position);
						intent.setClass(BatteryMode.this, CustomActivity.class);
						startActivityForResult(intent, 0);
					} else {
						AlertDialg(position, R.string.customstringtitle, R.string.customtitle);
					}
				}
			}
		});
	}
	/**
	 * The dialog is shown first and its window content is then replaced with the inflated layout,
	 * so the id lookups below search that layout. The chosen mode's work runs only when mode_ok is
	 * pressed.
	 */
	public void AlertDialg(final int mode,final int explainRes,final int titleRes) {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		final AlertDialog dlg=builder.create();
		LayoutInflater factory = getLayoutInflater();
        View view;
	        if (islargerscreen) {
	        	view=factory.inflate(R.layout.normal_tab, null);
	        }else {
	        	view=factory.inflate(R.layout.normal, null);
	        }
        dlg.show();
        dlg.getWindow().setContentView(view);
        Button button =(Button)dlg.findViewById(R.id.mode_ok);
        button.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
                // Saved before the adapter refresh so the redrawn rows mark the new selection.
                sharedPreferences.edit().putInt("modeselect", mode).commit();
				modeItem.updataAdapter();
				excuteMode.excuteMode(mode);
				Alarm alarm=new Alarm(BatteryMode.this);
				// The window brightness (0 to 1) and the system setting (0 to 255) are set to
				// matching values: 128/255 ≈ 0.5019608 and 39/255 ≈ 0.15294118. Mode 1 leaves
				// brightness as it is.
				if (mode==0) {
					Window w=getWindow();
					LayoutParams layoutscreen=w.getAttributes();
					layoutscreen.screenBrightness=(float)0.5019608;
					getWindow().setAttributes(layoutscreen);
					Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS,128);
				}else if (mode==2) {
					Window w=getWindow();
					LayoutParams layoutscreen=w.getAttributes();
					layoutscreen.screenBrightness=(float)0.15294118;
					getWindow().setAttributes(layoutscreen);
					Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS,39);
				}else if(mode==3){
					Window w=getWindow();
					LayoutParams layoutscreen=w.getAttributes();
					layoutscreen.screenBrightness=(float)0.15294118;
					getWindow().setAttributes(layoutscreen);
					Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS,39);
				}else if (mode > 4) {
					int cuorbright = sharedPreferences.getInt("cuorbright", 0);
					Window w=getWindow();
					LayoutParams layoutscreen=w.getAttributes();
					layoutscreen.screenBrightness=cuorbright/255F;
					getWindow().setAttributes(layoutscreen);
					Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS,cuorbright);
				}
				// Only smart mode keeps the start and end alarms; choosing any other mode cancels
				// both.
				if (mode==1) {
					alarm.regeistStartAlarm();
					alarm.regeistEndAlarm();
				}else {
					alarm.cancelEndAlarm();
					alarm.cancelStartAlarm();
				}
				// Cleared after any confirmed switch, whichever mode was chosen.
				sharedPreferences.edit().putBoolean("firstselect", false).commit();
				final ProgressDialog progressDialog = new ProgressDialog(BatteryMode.this); 
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
				progressDialog.setIndeterminate(false);  
				progressDialog.setCancelable(false); 
				progressDialog.setMessage(getString(R.string.switchmodeing)); 
				progressDialog.show(); 
				// The spinner simply runs for a fixed three seconds and is then dismissed from
				// this thread. It is not tied to when excuteMode finishes, and any exception from
				// dismiss is ignored.
				new Thread(){
					@Override
					public void run() { 
						try { 
							Thread.sleep(3000); 
						} catch(InterruptedException e) { 
							e.printStackTrace(); 
						} 
						try{ 
							progressDialog.dismiss(); 
						}catch(Exception e){ 

						} 
					} 
				}.start();
				// Only the confirmation dialog closes here; the spinner stays until the thread
				// above dismisses it.
				try {
					dlg.dismiss();
				} catch (Throwable e) {
				}
			}
		});
        ImageView button2=(ImageView)dlg.findViewById(R.id.mode_cancel);
        button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dlg.dismiss();
				} catch (Throwable e) {
				}
				
			}
		});
        TextView textView=(TextView)dlg.findViewById(R.id.mode_alert_text);
        // Sleep mode gets the airplane note appended to its explanation; other modes show their
        // explanation alone.
        if (explainRes==R.string.sleepmodeexplain) {
        	String str = getResources().getString(explainRes) + getResources().getString(R.string.airplane_note);
        	textView.setText(str);
		}else{
			textView.setText(getResources().getString(explainRes));
		}
        TextView textView2=(TextView)dlg.findViewById(R.id.changemode_text);
        textView2.setText(getResources().getString(titleRes));
	}
	/**
	 * Column 1 of each row becomes the title and column 2 the summary, at the same index in both
	 * lists. A null cursor skips the clear, so the lists keep their previous contents.
	 */
	public void getItems() {
		cursor = dataBaseModeItem.getDatabaseCursor(this,"select * from modetable");
		if (cursor!=null) {
			ArrayTitle.clear();
			ArraySumary.clear();
			// moveToFirst runs only when rows exist; an empty table leaves both lists empty and
			// the list shows no rows.
			if (cursor.getCount()>0) {
				 cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					ArrayTitle.add(cursor.getString(1));
					ArraySumary.add(cursor.getString(2));
					cursor.moveToNext();
				}
			}
			// The cursor field keeps pointing at this closed cursor after the method returns.
			cursor.close();
			dataBaseModeItem.close(this);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Leaving the editor with Back also gives RESULT_CANCELED, so the list reloads then too.
		if (resultCode == RESULT_CANCELED) {
			getItems();
			modeItem.updataAdapter();
		}
		
	}
	/**
	 * Row count, titles and summaries come from the lists that getItems fills.
	 */
	class ModeItem extends BaseAdapter{
		private Context context;
		public ModeItem(Context context) {
			this.context=context;
		}
		/**
		 * Callers refill the lists through getItems before calling this, so the row count and
		 * texts stay in step.
		 */
		public void updataAdapter() {
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return ArrayTitle.size();
		}

		@Override
		public Object getItem(int position) {
			return cursor.getColumnName(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row view is inflated on every call; convertView is not reused.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			LayoutInflater layoutInflater=LayoutInflater.from(context);
			final View view;
			if (islargerscreen) {
				view=layoutInflater.inflate(R.layout.modeitems_tab, null);
			}else {
				view=layoutInflater.inflate(R.layout.modeitems, null);
			}
			TextView TitleTxt=(TextView)view.findViewById(R.id.mode_title_text);
			TitleTxt.setText(ArrayTitle.get(position));
			TextView SumaryTxt=(TextView)view.findViewById(R.id.mode_summary_text);
			SumaryTxt.setText(ArraySumary.get(position));
			ImageView SelectImage=(ImageView)view.findViewById(R.id.select1);
			final ImageView deleteImage=(ImageView)view.findViewById(R.id.mode_click_image);
			final ImageView EditImage=(ImageView)view.findViewById(R.id.mode_edit_image);
			// Captured when the row is drawn. The delete check below uses this value, and it is
			// refreshed on the next redraw.
			final int selectedPosition = sharedPreferences.getInt("modeselect", 0);
			// The selected marker takes priority, so row 4 shows the add icon only when it is not
			// the saved selection.
			if (selectedPosition == position) {
				SelectImage.setImageResource(islargerscreen ? R.drawable.selectoption_tab : R.drawable.selectoption);
			} else if (position == 4) {
				SelectImage.setImageResource(islargerscreen ? R.drawable.add_tab : R.drawable.add);
				deleteImage.setImageResource(R.drawable.guide_item_off);
			} else {
				SelectImage.setImageResource(islargerscreen ? R.drawable.selectoption_gry_tab : R.drawable.selectoption_gry);
			}
			// Only custom rows (index 5 and up) get delete and edit controls.
			if (position > 4) {
				deleteImage.setImageResource(islargerscreen ? R.drawable.deletemode_tab : R.drawable.deletemode);
				EditImage.setImageResource(islargerscreen ? R.drawable.modeedit_gry_tab : R.drawable.modeedit_gry);
				deleteImage.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View arg0, MotionEvent event) {
						// The icon turns green on press and back to grey on move. Returning false
						// lets the click listener still fire.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							deleteImage.setImageResource(islargerscreen ? R.drawable.deletemode_green_tab : R.drawable.deletemode_green);
						} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
							deleteImage.setImageResource(islargerscreen ? R.drawable.deletemode_tab : R.drawable.deletemode);
						}
						return false;
					}
				});
				deleteImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder=new AlertDialog.Builder(BatteryMode.this);
						final AlertDialog dlg=builder.create();
						LayoutInflater factory = getLayoutInflater();
				        View view;
					        if (islargerscreen) {
					        	view=factory.inflate(R.layout.normal_tab, null);
					        }else {
					        	view=factory.inflate(R.layout.normal, null);
					        }
				        dlg.show();
				        dlg.getWindow().setContentView(view);
				        Button button =(Button)dlg.findViewById(R.id.mode_ok);
				        button.setText(R.string.okdokie);
				        button.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (position > 4) {
									// the currently selected mode cannot be deleted
									if (selectedPosition != position) {
										// The row to delete is matched by the title shown at this
										// list index.
										dataBaseModeItem.deleteSingleRecord(BatteryMode.this, "title=?", ArrayTitle.get(position));
										// Deleting a row above the selection shifts later indexes
										// down by one. With 7 selected and row 5 deleted, 6 is
										// saved, so the same mode stays marked.
										if (selectedPosition > position) {
											sharedPreferences.edit().putInt("modeselect",selectedPosition -1).commit();
										}
										// Reloading and then refreshing keeps the list indexes
										// aligned with the table after the delete.
										getItems();
										modeItem.updataAdapter();
									} else {
										Toast.makeText(BatteryMode.this, getResources().getString(R.string.dondeletmode), Toast.LENGTH_LONG).show();
									}
								}
								try {
									dlg.dismiss();
								} catch (Throwable e) {
									
								}
							}
						});
				        ImageView button2=(ImageView)dlg.findViewById(R.id.mode_cancel);
				        button2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									dlg.dismiss();
								} catch (Throwable e) {
								}
							}
						});
				        TextView textView=(TextView)dlg.findViewById(R.id.mode_alert_text);
				        textView.setText(R.string.delemode);
				        TextView textView2=(TextView)dlg.findViewById(R.id.changemode_text);
				        textView2.setText(R.string.delemodestring);
					}
				});
				EditImage.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							EditImage.setImageResource(islargerscreen ? R.drawable.modeedit_green_tab :R.drawable.modeedit_green);
						} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
							EditImage.setImageResource(islargerscreen ? R.drawable.modeedit_gry_tab : R.drawable.modeedit_gry);
						}
						return false;
					}
				});
				// Opens the editor for this row, the same as tapping the row when it is the active
				// mode.
				EditImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("custom", position);
						intent.setClass(BatteryMode.this, CustomActivity.class);
						startActivityForResult(intent, 0);
					}
				});
			}
			
			return view;
		}
	}

}
