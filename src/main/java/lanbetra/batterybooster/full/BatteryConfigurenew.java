/*
 * Builds the alert settings screen and keeps every choice in the app's private SharedPreferences.
 * onCreate picks a tablet or phone layout from the stored islargerscreen flag, binds the views,
 * then attaches one click handler per row. Three rows toggle the low-battery, full-battery and
 * high-temperature alerts, repainting the switch image and playing or releasing a preview sound
 * held in the static mediaPlayer. The other rows open single-choice dialogs that store the picked
 * index at once. The OK buttons of the threshold and interval dialogs then ask VoiceAlarm or
 * BatteryBoosterService to reschedule alarms through that service's static pending intents.
 */
package lanbetra.batterybooster.full;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Locale;

import util.ui.BaseTrackActivity;

/**
 * Toggle handlers re-read the stored flag on every click instead of caching it, so repeated taps
 * always flip the stored value.
 */
public class BatteryConfigurenew extends BaseTrackActivity {
	private LinearLayout soundtheme;
	private LinearLayout lowbattery;
	private ImageView lowimage;
	private LinearLayout lowbatterytigger;
	private LinearLayout fullbattery;
	private ImageView fullimage;
	private LinearLayout highliner;
	private ImageView highimage;
	private LinearLayout hightemptigger;
	private LinearLayout soundintenal;
	private TextView lowbatterytigger_text;
	private TextView lowbatterytigger_text_summary;
	private TextView highbatterytigger_text;
	private TextView highbatterytigger_text_summary;
	/**
	 * Static, so the preview sound outlives this activity instance; each new preview or switch-off
	 * releases the previous player first.
	 */
	public static MediaPlayer mediaPlayer;
	SharedPreferences sharedPreferences;
	boolean she;
	/**
	 * Array resource for the temperature dialog, chosen on each click from the Celsius flag she.
	 */
	private int Thresholds_item = R.array.Thresholds_Fahrenheit;
	// low music voice
	int[] lowvoice = new int[] { R.drawable.alert, R.drawable.lownv,
			R.drawable.lownan, R.drawable.lowri };
	/**
	 * Each sound array has four entries indexed by the stored musicsytle choice, so that choice
	 * must stay within 0 to 3.
	 */
	int[] fullvoice = new int[] { R.drawable.high_beep, R.drawable.fullnv,
			R.drawable.fullnan, R.drawable.fullri };
	int[] heighvoice = new int[] { R.drawable.temp_high, R.drawable.heighnv,
			R.drawable.heighnan, R.drawable.heighri };
	/**
	 * Selects the tablet layout and the _tab switch images throughout the screen.
	 */
	boolean islargerscreen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, since Android rejects window feature requests once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		BasicDisplay display = new BasicDisplay(this);
		display.setRequestedOrientation();

		sharedPreferences = getSharedPreferences(getPackageName(),
				MODE_PRIVATE);

		islargerscreen = sharedPreferences.getBoolean("islargerscreen", false);
		if(islargerscreen){
			// The tablet layout closes through an image button, the phone layout through a tap on
			// its root container.
			setContentView(R.layout.cog_tab);
			ImageView imageView = (ImageView) findViewById(R.id.config_new_close);
			
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}else{
			setContentView(R.layout.cog);
			LinearLayout confignew_ll = (LinearLayout) findViewById(R.id.confignew_ll);
			confignew_ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		// findAllViews has to come first, because each following method calls into the view fields
		// it fills, which are null until then.
		findAllViews();
		soundTheme();
		lowBatteryNoti();
		lowBatteryTigger();
		fullBatteryNoti();
		highTempNoti();
		highTempTigger();
		soundIntenal();

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Every lookup assumes the id exists in whichever layout onCreate set; a missing id leaves the
	 * field null and the later listener setup throws.
	 */
	public void findAllViews() {		

		
		soundtheme = (LinearLayout) findViewById(R.id.soundtheme_levellinear);
		lowbattery = (LinearLayout) findViewById(R.id.lowbattery_linear);
		lowimage = (ImageView) findViewById(R.id.lowbattery_image);
		lowbatterytigger = (LinearLayout) findViewById(R.id.lowbatterytigger_linear);
		fullbattery = (LinearLayout) findViewById(R.id.fullbattery_linear);
		fullimage = (ImageView) findViewById(R.id.fullbattery_image);
		highliner = (LinearLayout) findViewById(R.id.heightemp_linear);
		highimage = (ImageView) findViewById(R.id.heightemp_image);
		hightemptigger = (LinearLayout) findViewById(R.id.heightemptigger_linear);
		soundintenal = (LinearLayout) findViewById(R.id.soundintenal_linear);

		// this line of code is used to change color and words;
		lowbatterytigger_text = (TextView) findViewById(R.id.lowbatterytigger_text);
		lowbatterytigger_text_summary = (TextView) findViewById(R.id.lowbatterytigger_textsummary);
		highbatterytigger_text = (TextView) findViewById(R.id.heightemptigger_text);
		highbatterytigger_text_summary = (TextView) findViewById(R.id.heightemptigger_textsummary);
	}

	/**
	 * The pick is saved on selection itself and the OK button only closes the dialog, so
	 * dismissing after a pick still keeps it.
	 */
	public void soundTheme() {
		soundtheme.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(BatteryConfigurenew.this)
						.setTitle(R.string.soundtheme)
						.setSingleChoiceItems(
								R.array.musicsytle,
								sharedPreferences.getInt("musicsytle", 0),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Stored immediately; later previews read musicsytle to
										// choose among the four sounds of each array.
										sharedPreferences
												.edit()
												.putInt("musicsytle", which)
												.commit();
									}
								})
						.setNeutralButton(R.string.okdokie,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int select) {
									}
								}).show();
			}

		});
	}

	/**
	 * Paints the low-alert row from low_beep1, defaulting to on; the click handler repeats the
	 * same default so both agree on a fresh install.
	 */
	public void lowBatteryNoti() {
		boolean lowOn = sharedPreferences.getBoolean("low_beep1", true);
		if (lowOn) {
			lowimage.setImageResource(islargerscreen?R.drawable.button_on_tab:R.drawable.button_on);
			lowbatterytigger_text.setTextColor(Color.WHITE);
			lowbatterytigger_text_summary.setTextColor(0xffa1a1a1);
		} else {
			lowimage.setImageResource(islargerscreen?R.drawable.button_off_tab:R.drawable.button_off);
			lowbatterytigger_text.setTextColor(0xff8a878b);
			lowbatterytigger_text_summary.setTextColor(0xff8a878b);
		}
		lowbattery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: on a fresh install the flag reads true, so the first tap turns the
				// alert off, cancels pendingLow and stops any preview.
				boolean lowOn = sharedPreferences.getBoolean("low_beep1", true);
				int musicsytle = sharedPreferences.getInt("musicsytle", 0);
				if (lowOn) {
					lowimage.setImageResource(islargerscreen?R.drawable.button_off_tab:R.drawable.button_off);
					sharedPreferences.edit().putBoolean("low_beep1", false)
							.commit();
					lowbatterytigger_text.setTextColor(0xff8a878b);
					lowbatterytigger_text_summary.setTextColor(0xff8a878b);
					// Any exception from the cancel, such as a null alarmManager before the
					// service has set it, is swallowed so the toggle still finishes.
					try {
						BatteryBoosterService.alarmManager
								.cancel(BatteryBoosterService.pendingLow);
					} catch (Exception e) {
					}
					releaseMusic();
				} else {
					lowimage.setImageResource(islargerscreen?R.drawable.button_on_tab:R.drawable.button_on);
					sharedPreferences.edit().putBoolean("low_beep1", true)
							.commit();
					lowbatterytigger_text.setTextColor(Color.WHITE);
					lowbatterytigger_text_summary.setTextColor(0xffa1a1a1);
					// Plays a preview of the low-battery sound in the chosen style to confirm the
					// switch-on.
					playMusic(lowvoice, musicsytle);
				}
			}
		});
	}

	/**
	 * The threshold dialog opens only while the low alert is on; otherwise a toast is shown and
	 * nothing is stored.
	 */
	public void lowBatteryTigger() {
		lowbatterytigger.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean lowOn = sharedPreferences.getBoolean("low_beep1", true);

				if (lowOn) {
					new AlertDialog.Builder(BatteryConfigurenew.this)
							.setTitle(R.string.lowbatterytiger)
							.setCancelable(true)
							.setSingleChoiceItems(
									R.array.lowChoose,
									sharedPreferences.getInt("low_select1", 2),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The index is stored at once, with 2 as the default
											// when never set; the schedule is not rebuilt until OK
											// is pressed.
											sharedPreferences.edit()
													.putInt("low_select1", which)
													.commit();
										}
									})
							.setNegativeButton(R.string.okdokie,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
									              // Rebuilds the low-battery beep schedule so the
									              // newly stored threshold index takes effect.
									              VoiceAlarm voiceAlarm = new VoiceAlarm(BatteryConfigurenew.this);
									              voiceAlarm.resetBeep(BatteryConfigurenew.this, BatteryBoosterService.pendingLow);
										}
									}).show();
				} else {
					Toast.makeText(
							BatteryConfigurenew.this,
							BatteryConfigurenew.this.getResources().getString(
									R.string.kaiqididian), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

	}

	public void fullBatteryNoti() {
		// Unlike the other two toggles, the full alert defaults to off and leaves the row text
		// colors unchanged.
		boolean fullOn = sharedPreferences.getBoolean("high_beep1", false);
		if (fullOn) {
			fullimage.setImageResource(islargerscreen?R.drawable.button_on_tab:R.drawable.button_on);
		} else {
			fullimage.setImageResource(islargerscreen?R.drawable.button_off_tab:R.drawable.button_off);
		}
		fullbattery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean fullOn = sharedPreferences.getBoolean("high_beep1", false);
				int musicsytle = sharedPreferences.getInt("musicsytle", 0);
				if (fullOn) {
					fullimage.setImageResource(islargerscreen?R.drawable.button_off_tab:R.drawable.button_off);
					sharedPreferences.edit().putBoolean("high_beep1", false)
							.commit();
					// Disabling the full alert cancels pendingHigh, while the low and temperature
					// switches cancel pendingLow and pendingTempHigh.
					try {
						BatteryBoosterService.alarmManager
								.cancel(BatteryBoosterService.pendingHigh);
					} catch (Exception e) {
					}
					releaseMusic();
				} else {
					fullimage.setImageResource(islargerscreen?R.drawable.button_on_tab:R.drawable.button_on);
					sharedPreferences.edit().putBoolean("high_beep1", true)
							.commit();
					// The preview uses the fullvoice array at the same stored style index.
					playMusic(fullvoice, musicsytle);
				}

			}
		});

	}

	public void highTempNoti() {
		// Same default-on pattern as the low alert, with heigh_beep1 as the key.
		boolean tempOn = sharedPreferences.getBoolean("heigh_beep1", true);
		if (tempOn) {
			highimage.setImageResource(islargerscreen?R.drawable.button_on_tab:R.drawable.button_on);
			highbatterytigger_text.setTextColor(Color.WHITE);
			highbatterytigger_text_summary.setTextColor(0xffa1a1a1);
		} else {
			highimage.setImageResource(islargerscreen?R.drawable.button_off_tab:R.drawable.button_off);
			highbatterytigger_text.setTextColor(0xff8a878b);
			highbatterytigger_text_summary.setTextColor(0xff8a878b);
		}
		highliner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean tempOn = sharedPreferences.getBoolean("heigh_beep1", true);
				int musicsytle = sharedPreferences.getInt("musicsytle", 0);
				if (tempOn) {
					highimage.setImageResource(islargerscreen?R.drawable.button_off_tab:R.drawable.button_off);
					sharedPreferences.edit().putBoolean("heigh_beep1", false)
							.commit();
					// As with the low toggle, a failed cancel is ignored so the switch-off still
					// completes.
					try {
						BatteryBoosterService.alarmManager
								.cancel(BatteryBoosterService.pendingTempHigh);
					} catch (Exception e) {
					}
					highbatterytigger_text.setTextColor(0xff8a878b);
					highbatterytigger_text_summary.setTextColor(0xff8a878b);
					releaseMusic();
				} else {
					highimage.setImageResource(islargerscreen?R.drawable.button_on_tab:R.drawable.button_on);
					sharedPreferences.edit().putBoolean("heigh_beep1", true)
							.commit();
					highbatterytigger_text.setTextColor(Color.WHITE);
					highbatterytigger_text_summary.setTextColor(0xffa1a1a1);
					playMusic(heighvoice, musicsytle);
				}

			}
		});

	}

	public void highTempTigger() {
		hightemptigger.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean tempOn = sharedPreferences.getBoolean("heigh_beep1", true);
				if (tempOn) {
					// The default unit depends on locale: when LanguageYa is true, Celsius is used
					// unless selectshe is stored. For example, a fr_FR device shows the Celsius
					// list and an en_US device the Fahrenheit one.
					if (LanguageYa()) {
						she = sharedPreferences.getBoolean("selectshe", true);
					} else {
						she = sharedPreferences.getBoolean("selectshe", false);
					}
					if (she) {
						Thresholds_item = R.array.Thresholds_Celsius;
					} else {
						Thresholds_item = R.array.Thresholds_Fahrenheit;
					}
					new AlertDialog.Builder(BatteryConfigurenew.this)
							.setTitle(R.string.heightemputertigger)
							.setSingleChoiceItems(
									Thresholds_item,
									sharedPreferences.getInt("Thresholds1", 2),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// One Thresholds1 index is shared by both lists, so
											// switching units keeps the same position selected.
											sharedPreferences
													.edit()
													.putInt("Thresholds1", which)
													.commit();
										}
									})
							.setNegativeButton(R.string.okdokie,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
									              VoiceAlarm voiceAlarm = new VoiceAlarm(BatteryConfigurenew.this);
									              // Reschedules the temperature alarm so the newly
									              // stored index takes effect.
									              voiceAlarm.resetTempHigh(BatteryConfigurenew.this, BatteryBoosterService.pendingTempHigh);		
										}
									}).show();
				} else {
					Toast.makeText(
							BatteryConfigurenew.this,
							BatteryConfigurenew.this.getResources().getString(
									R.string.kaiqigaowen), Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

	}

	/**
	 * The interval is stored on selection; OK then reschedules every alert whose flag is on, using
	 * the same defaults as the toggles.
	 */
	public void soundIntenal() {
		soundintenal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				new AlertDialog.Builder(BatteryConfigurenew.this)
						.setTitle(R.string.soundintenal)
						.setSingleChoiceItems(
								R.array.beepInterval,
								sharedPreferences.getInt("beepInterval", 0),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										sharedPreferences
												.edit()
												.putInt("beepInterval", which)
												.commit();

									}
								})
						.setNeutralButton(R.string.okdokie,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										boolean tempOn = sharedPreferences
												.getBoolean("heigh_beep1", true);
										if (tempOn) {
									        // The temperature and low alarms are rebuilt through
									        // fresh VoiceAlarm instances against the service's
									        // pending intents.
									        VoiceAlarm voiceAlarm = new VoiceAlarm(BatteryConfigurenew.this);
									        voiceAlarm.resetTempHigh(BatteryConfigurenew.this, BatteryBoosterService.pendingTempHigh);										
										}
										boolean lowOn = sharedPreferences
												.getBoolean("low_beep1", true);
										if (lowOn) {
									              VoiceAlarm voiceAlarm = new VoiceAlarm(BatteryConfigurenew.this);
									              voiceAlarm.resetBeep(BatteryConfigurenew.this, BatteryBoosterService.pendingLow);
										}
										boolean fullOn = sharedPreferences
												.getBoolean("high_beep1", false);
										if (fullOn) {
											// The full alert is re-evaluated from the last stored
											// batterylevel and plugg values, falling back to 0 and
											// -10 when they were never written.
											BatteryBoosterService
													.fullLevel(
															sharedPreferences
																	.getInt(
																			"batterylevel",
																			0),
															sharedPreferences
																	.getInt(
																			"plugg",
																			-10));
										}
									}
								}).show();

			}
		});
	}

	/**
	 * Releases the player, playing or finished, and drops the reference.
	 */
	public void releaseMusic() {
		if (mediaPlayer != null) {
			mediaPlayer.release(); // release resources
		}
		mediaPlayer = null;
	}

	/**
	 * Replaces any current preview: the old player is released before MediaPlayer.create loads
	 * music[musicsytle]. Exceptions from prepare are only printed, and start runs regardless.
	 */
	public void playMusic(int music[], int musicsytle) {
		if (mediaPlayer != null) {
			mediaPlayer.release(); // release resources
		}
		mediaPlayer = MediaPlayer.create(BatteryConfigurenew.this,
				music[musicsytle]);
		try {
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mediaPlayer.start();
	}

	/**
	 * Substring test on the default locale's text form: zh_CN or ja_JP give true and en_US gives
	 * false. Any locale string containing one of the seven codes counts.
	 */
	public boolean LanguageYa() {
		return (Locale.getDefault().toString().contains("zh")
				|| Locale.getDefault().toString().contains("ko")
				|| Locale.getDefault().toString().contains("ja")
				|| Locale.getDefault().toString().contains("hi")
				|| Locale.getDefault().toString().contains("fr")
				|| Locale.getDefault().toString().contains("fa") || Locale
				.getDefault().toString().contains("ar"));
	}
}
