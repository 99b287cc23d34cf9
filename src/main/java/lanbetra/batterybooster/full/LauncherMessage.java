/*
 * Checks a remote server for a launcher message when an activity starts, and may show it as a
 * dialog. The constructor builds an AsyncTask and executes it at once. In the background, the task
 * compares an integer version read from the server with the one kept in the "launcher"
 * preferences. Only when the server's version is higher does it download a locale-specific XML
 * file and store the attributes of its display and event tags in the "message" preferences. On the
 * UI thread, onPostExecute reads those stored keys and, for eventType "0" or "1", shows a dialog
 * whose button opens eventURL. The stored message outlives each run, so a dialog can appear even
 * when nothing new was downloaded.
 */
package lanbetra.batterybooster.full;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LauncherMessage {
	/**
	 * Assigned by initlaunchermessage in the constructor; an AsyncTask can execute only once, so
	 * each new LauncherMessage performs exactly one check.
	 */
	AsyncTask<Void, Void, Boolean> _launchermessage;
	/**
	 * Supplies the preferences, package info, layout inflater and window that both the background
	 * and UI-thread parts of the task use.
	 */
	Activity _activity;

	public LauncherMessage(Activity activity) {
		_activity = activity;
		// Must run before execute on the next line, because _launchermessage is null until this
		// call assigns it.
		initlaunchermessage();
		_launchermessage.execute();
	}

	private void initlaunchermessage() {

		_launchermessage = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				// Stays true only if the version check and any download finish without throwing; a
				// failed connection or a non-numeric version file is printed and yields false.
				// onPostExecute ignores this value and works from whatever is already stored.
				boolean isok = false;
				try {
					int serVc = getServerVode();
					int loCal = getLocalVode();
					// An equal or lower server version skips the download: server 5 and local 5
					// leave the stored message untouched, while server 6 downloads and then
					// records 6.
					if (serVc > loCal) {

						downloadContent();
						// Written only after downloadContent returns, so a failed download keeps
						// the old version and the download is attempted again on the next launch.
						setLocalVode(serVc);
					}
					
					isok = true;
				} catch (Exception e) {
					isok = false;
					e.printStackTrace();
				}
				return isok;
			}

			// 获取服务器的配置的版本
			public int getServerVode() throws IOException {
				// Reads the whole response body and parses it as an int, so the body must hold
				// only digits; surrounding whitespace or a trailing newline makes Integer.parseInt
				// throw NumberFormatException, which doInBackground catches.
				int vc = 0;
				InputStream is;
				URL url;

				url = new URL(
						"https://messages.example/batterybooster/full/launcher_vc.txt");
				HttpURLConnection mHttpURLConnection = (HttpURLConnection) url
						.openConnection();

				is = mHttpURLConnection.getInputStream();
				// 读取数据
				BufferedInputStream bis = new BufferedInputStream(is);
				byte[] bytes = readAll(bis);
			
				bis.close();
				is.close();

				mHttpURLConnection.disconnect();
				
				String defVc = new String(bytes);

				vc = Integer.parseInt(defVc);

				return vc;
			}

			// 获取本地配置的版本
			public int getLocalVode() {
				int versionCode = 0;
				SharedPreferences settings = _activity.getSharedPreferences(
						"launcher", Context.MODE_PRIVATE);
				// The key is "vc" plus the locale prefix, for example "vczh_cn_" under zh_CN, or
				// plain "vc" for locales getLang does not list, so each language tracks its own
				// version.
				versionCode = settings.getInt("vc" + getLang(), 0);
				return versionCode;
			}
			
			public int getDefaultVC() {
				// Stays -1 if the package lookup throws; onPostExecute compares this installed
				// versionCode against eventVc.
				int defVC = -1;
				try {
					PackageManager pm = _activity.getPackageManager();
					PackageInfo pi = pm.getPackageInfo(_activity.getPackageName(), 0);
					defVC = pi.versionCode;
				} catch (Exception e) {

				}

				return defVC;
			}


			// 把服务器上的存在本地
			public void setLocalVode(int vc) {
				SharedPreferences mysharedPreferences = _activity
						.getSharedPreferences("launcher", Context.MODE_PRIVATE);
				// Clearing first removes the version keys of every other language, so after a
				// locale switch the next check reads 0 there and downloads again.
				mysharedPreferences.edit().clear().commit();
				mysharedPreferences.edit().putInt("vc" + getLang(), vc)
						.commit();
			}
			
			public String getLang(){
				// Locale.toString gives forms such as "zh_CN"; only exact matches map to a prefix,
				// and every other locale gets "", which selects the unprefixed file and key.
				String lang = Locale.getDefault().toString();
				if(lang.equals("zh_CN")){
					return "zh_cn_";
				}else if(lang.equals("zh_TW")){
					return "zh_tw_";
				}else if(lang.equals("ja_JP")){
					return "ja_jp_";
				}else if(lang.equals("ko")){
					return "ko_kr_";
				}else if(lang.equals("fr_FR")){
					return "fr_fr_";
				}else {
					return "";
				}
			}

			// 从服务器上下载对应的系统语言的消息配置
			private boolean downloadContent() throws IOException,
					XmlPullParserException {
				URL url;
				byte[] bytes = null;

				// Uses the same prefix as the version key, e.g. "zh_cn_launchermessage.xml", or
				// "launchermessage.xml" when the prefix is empty.
				url = new URL(
						"https://messages.example/batterybooster/full/"
								+ getLang()
								+ "launchermessage.xml");
				HttpURLConnection mHttpURLConnection = (HttpURLConnection) url
						.openConnection();

				InputStream is = mHttpURLConnection.getInputStream();
				// 读取数据
				BufferedInputStream bis = new BufferedInputStream(is);
				bytes = readAll(bis);
			
				
				bis.close();
				is.close();

				mHttpURLConnection.disconnect();

				// 配置数据存入到SharedPreferences
				SharedPreferences mysharedPreferences = _activity
						.getSharedPreferences("message", Context.MODE_PRIVATE);

				SharedPreferences.Editor editor = mysharedPreferences.edit();
				// The old message keys are cleared and committed before parsing starts, so if
				// parsing then throws, the new values are never committed and onPostExecute finds
				// no eventType and shows nothing.
				editor.clear().commit();
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);

				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(bais, "utf-8");
				int eventType = parser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {

					switch (eventType) {
					case XmlPullParser.START_TAG:
						// Attributes are stored under their own names, so a repeated name in a
						// later tag overwrites the earlier value; display values also turn the
						// literal two characters backslash and n into a real line break.
						if (parser.getName().equals("display")) {
							for (int i = 0; i < parser.getAttributeCount(); i++) {
								editor.putString(parser.getAttributeName(i),
										parser.getAttributeValue(i).replace("\\n", "\n"));
								System.out.println(parser.getAttributeName(i)
										+ ","
										+ parser.getAttributeValue(i).replace("\\n", "\n"));

							}
						} else if (parser.getName().equals("event")) {
							for (int i = 0; i < parser.getAttributeCount(); i++) {
								editor.putString(parser.getAttributeName(i),
										parser.getAttributeValue(i));
								System.out.println(parser.getAttributeName(i)
										+ "," + parser.getAttributeValue(i));

							}
						}
						break;
					}

					eventType = parser.next();

				}
				// All parsed attributes are written in this single commit, only after the whole
				// document has been read.
				editor.commit();
				bais.close();
				return true;

			}

			// Copies the stream into memory in 4096-byte chunks until read returns -1, with no
			// upper size limit.
			private byte[] readAll(InputStream in) throws IOException {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			}

			// Parses "yyyy-MM-dd" in the default time zone to milliseconds at that day's midnight;
			// unparsable input, including the "" default, prints the error and returns -1.
			private long format2long(String ss) {
				long l = -1;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				Date date;
				try {
					date = sdf.parse(ss);
					l = date.getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}

				return l;

			}

			@Override
			protected void onPostExecute(Boolean result) {
				// Nothing is shown if the activity is already finishing, since its window can no
				// longer host a dialog.
				if (!_activity.isFinishing()) {
					SharedPreferences content = _activity
							.getSharedPreferences("message", Context.MODE_PRIVATE);
					String eventTapy = content.getString("eventType", "");
					// Type "0" shows the dialog on every launch while the installed versionCode is
					// below eventVc; for example, installed 10 with eventVc 12 shows it, and after
					// updating to 12 it stops.
					if (eventTapy.equals("0")) {
						// 本地的版本是否小于服务器设置的，如果大于则不显示
						int eventVc = Integer.parseInt(content.getString("eventVc", "0"));
						int currentVc = getDefaultVC();

						if(currentVc<eventVc){

						// 显示消息
						final AlertDialog.Builder builder = new AlertDialog.Builder(_activity);

						final AlertDialog dlg = builder.create();
						LayoutInflater factory = _activity.getLayoutInflater();

						final View view = factory.inflate(R.layout.tuixong,
								null);
						// show must come before setContentView, which replaces the dialog's
						// default content with the R.layout.tuixong view.
						dlg.show();
						dlg.getWindow().setContentView(view);
						TextView textView_title = (TextView) view
								.findViewById(R.id.tuisong_title);
						textView_title.setText(content.getString("messagetitle",
								""));
						TextView textView_info = (TextView) view
								.findViewById(R.id.tuisong_info);
						textView_info.setText(content.getString(
								"messagecontent", ""));

						Button btn_tuisong = (Button) view
								.findViewById(R.id.tuisong_btn);
						btn_tuisong.setText(content
								.getString("buttonTitle", ""));
						btn_tuisong
								.setOnClickListener(new android.view.View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent showMarket = new Intent(
												Intent.ACTION_VIEW, Uri.parse(content
														.getString(
																"eventURL",
																"")));
										try {
											// If the store package named here exists, the intent
											// is pinned to it; otherwise NameNotFoundException is
											// swallowed and any app that handles the URL opens it.
											_activity.createPackageContext("com.android.vending", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
											showMarket.setPackage("com.android.vending");
										    } catch (PackageManager.NameNotFoundException e) {
										      // 没有安装market，不用担心，用户还能浏览网页
										    }
										_activity.startActivity(showMarket);

										try {
											dlg.dismiss();
										} catch (Exception e) {

										}

									}
								});

					}
					} else if (eventTapy.equals("1")) {
						// Type "1" shows only between startTime and endTime, both taken at
						// midnight, so the window closes as the end date begins. A bad startTime
						// parses to -1 and passes its test; a bad endTime parses to -1 and fails
						// its test.
						long currenTime = System.currentTimeMillis();
						String startTime = content.getString("startTime","");
						System.out.println("startTime"+startTime);
						String endTime = content.getString("endTime","");
						System.out.println("endTime"+endTime);
						if (format2long(startTime) <= currenTime
								&& format2long(endTime) >= currenTime) {
							// The launch counter lives in the "message" preferences, so the clear
							// in downloadContent resets it to 0 whenever a new message is
							// downloaded.
							int currentCount = content.getInt("currentCount", 0);
							int displaycount = Integer.parseInt(content
									.getString("displaycount", "-1"));
							int displayinterval = Integer.parseInt(content
									.getString("displayinterval", "-1"));
							System.out.println("currentCount=" + currentCount + " displaycount="
									+ displaycount + "displayinterval="
									+ displayinterval);


							// Shows on launches whose count is a multiple of displayinterval, for
							// up to displaycount intervals: with interval 3 and count 2, counts 0,
							// 3 and 6 show (6/3 = 2), and 9 does not.
							if (currentCount / displayinterval <= displaycount) {
								if (currentCount % displayinterval == 0) {
									final AlertDialog.Builder builder = new AlertDialog.Builder(
											_activity);

									final AlertDialog dlg = builder.create();
									LayoutInflater factory = _activity
											.getLayoutInflater();

									final View view = factory.inflate(
											R.layout.tuixong, null);
									dlg.show();
									dlg.getWindow().setContentView(view);
									TextView textView_title = (TextView) view
											.findViewById(R.id.tuisong_title);
									textView_title
											.setText(content.getString(
													"messagetitle", ""));
									TextView textView_info = (TextView) view
											.findViewById(R.id.tuisong_info);
									textView_info.setText(content.getString(
											"messagecontent", ""));

									Button btn_tuisong = (Button) view
											.findViewById(R.id.tuisong_btn);
									btn_tuisong.setText(content.getString(
											"buttonTitle", ""));
									btn_tuisong
											.setOnClickListener(new android.view.View.OnClickListener() {
												@Override
												public void onClick(View v) {
													String eventRUL = content
															.getString(
																	"eventURL",
																	"");
													// An empty eventURL makes the button do nothing, and
													// the dialog stays open.
													if (!eventRUL.equals("")) {
														Intent showMarket = new Intent(
																Intent.ACTION_VIEW,
																Uri.parse(eventRUL));
														try {
															_activity.createPackageContext("com.android.vending", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
															showMarket.setPackage("com.android.vending");
														    } catch (PackageManager.NameNotFoundException e) {
														      // 没有安装market，不用担心，用户还能浏览网页
														    }
														_activity.startActivity(showMarket);

												
														try {
															dlg.dismiss();
														} catch (Exception e) {

														}
													}

												}
											});

								}
							}
							SharedPreferences.Editor editor = content
									.edit();
							// Incremented on every launch inside the date window, whether or not
							// the dialog was shown this time.
							editor.putInt("currentCount",
									++currentCount).commit();
						}

					}
				}
			}

		};
	}
}
