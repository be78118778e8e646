/*
 * Shows a welcome screen whose start button either loads the fair data that was already unpacked
 * or offers to download it first. If meg.config exists under filePath_meg, its key=value lines go
 * into a map passed to GcGlobalArguments.setMegDict and FairListActivity opens. Otherwise, with a
 * connected network, a worker thread downloads the zip into filePath, unpacks it into
 * filePath_meg, deletes the archive, parses the config the same way and opens the list. Any
 * download or unzip failure posts message 1 to the handler field, which shows the
 * connection-failed alert.
 */
package de.pelsanix.meg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;

import de.pelsanix.base.GcGlobalArguments;
import de.pelsanix.base.GcResource;
import de.pelsanix.base.GcUtil;
import de.pelsanix.gamescom.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;

public class WelcomeActivity extends Activity implements View.OnClickListener {
	/**
	 * Created on the UI thread in alertInit's Yes listener before the worker thread starts, so its
	 * messages are handled on the UI thread.
	 */
	Handler handler;

	private String filePath = "/data/data/de.pelsanix.gamescom/pro/";
	private String fileName = "meg04802012.zip";
	private String configFile = "meg.config";
	/**
	 * Unzip target; onClick tests for meg.config here, so the archive must place its config at
	 * this directory's top level.
	 */
	private String filePath_meg = "/data/data/de.pelsanix.gamescom/pro/meg04802012/";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		setTitle(R.string.app_title);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		View startButton = findViewById(R.id.start_button);
		startButton.setOnClickListener(this);

		// The language name is given in the device's own locale, so only a German setting yields
		// "Deutsch"; any other language leaves both flags unchanged rather than setting them
		// false.
		String Local = getResources().getConfiguration().locale.getDisplayLanguage();
		GcUtil.Log("Local -----------------------> : " + Local);

		if (("Deutsch").equals(Local)) {
			GcResource.setLang(true);
			GcGlobalArguments.setDe(true);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case (R.id.start_button): {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(50);

			Map<String, String> megDict_tmp = new HashMap<String, String>();

			// data already unpacked: read the config and go straight to the fair list
			if (GcUtil.existFile(filePath_meg + configFile)) {
				List<String> splitList = new ArrayList<String>();
				splitList.addAll(Arrays.asList((GcUtil.readTxt(filePath_meg, configFile)).split("\n")));
				Iterator<String> it = splitList.iterator();

				while (it.hasNext()) {
					String str = it.next();

					// Lines starting with # are skipped, as are lines with no text after the first
					// '='. For "a=b=c" only "a" to "b" is stored. A repeated key keeps its last
					// value.
					if (!str.startsWith("#") && str.split("=").length > 1) {
						megDict_tmp.put(str.split("=")[0], str.split("=")[1]);
					}
				}
				// The global map must be set before FairListActivity starts, since that screen
				// reads it.
				GcGlobalArguments.setMegDict(megDict_tmp);

				Intent i = new Intent(this, FairListActivity.class);
				startActivity(i);

			} else {
				ConnectivityManager nw = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netinfo = nw.getActiveNetworkInfo();
				// Only an active, available and connected network leads to the download prompt;
				// otherwise the no-connection alert is shown.
				if (netinfo != null && netinfo.isAvailable() && netinfo.isConnected()) {
					alertInit();
				} else {
					alertNonet();
				}
			}

		}

		break;

		}

	}

	private void alertNonet() {
		Dialog dialog = new AlertDialog.Builder(WelcomeActivity.this).setIcon(android.R.drawable.ic_dialog_alert)
				.setCancelable(false).setTitle(R.string.dialg_info).setMessage(R.string.no_conn)

				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The dialog is not cancelable, so this button is the only way to close
						// it.
						dialog.cancel();

					}
				}).create();
		dialog.show();
	}

	private void alertTimeout() {
		Dialog dialog = new AlertDialog.Builder(WelcomeActivity.this).setIcon(android.R.drawable.ic_dialog_alert)
				.setCancelable(false).setTitle(R.string.dialg_info).setMessage(R.string.conn_failed)

				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();

					}
				}).create();
		dialog.show();
	}

	private void alertInit() {
		Dialog dialog = new AlertDialog.Builder(WelcomeActivity.this).setIcon(android.R.drawable.ic_dialog_info)
				.setCancelable(false).setTitle(R.string.dialg_info).setMessage(R.string.app_init)

				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						final ProgressDialog pDialog;
						pDialog = new ProgressDialog(WelcomeActivity.this);
						pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						pDialog.setTitle(R.string.dialg_info);
						pDialog.setMessage(getResources().getString(R.string.loading));

						pDialog.setIndeterminate(false);
						pDialog.show();

						// A new Handler replaces the field each time Yes is pressed; only message
						// 1 is acted on.
						handler = new Handler() {
							public void handleMessage(Message msg) {
								switch (msg.what) {
								case (1): { // download or unzip failed
									alertTimeout();
									break;
								}

								}
							}
						};

						Thread t = new Thread(new Runnable() {
							public void run() {

								System.out.println("welcome thread 1 ------------------------>aktive");

								try {
									// The worker waits one second before starting the download,
									// with the spinner already showing.
									Thread.sleep(1000);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}

								// Only a return of 1 counts as success; any other value dismisses
								// the spinner and posts the failure message.
								if (GcUtil.downloadFile("http://www.fair-data.example/meg/meg04802012.zip", fileName, filePath, 60) == 1) {
									File zipFile = new File(filePath + fileName);
									try {
										// On a ZipException or IOException the thread returns at
										// once, so no config is read and no screen opens.
										GcUtil.upZipFile(zipFile, filePath_meg);
									} catch (ZipException e) {
										e.printStackTrace();
										pDialog.dismiss();
										handler.sendEmptyMessage(1);
										return;
									} catch (IOException e) {
										e.printStackTrace();
										pDialog.dismiss();
										handler.sendEmptyMessage(1);
										return;
									}
									// A failed delete is ignored because the data is already
									// unpacked.
									try {
										GcUtil.deleteFile(filePath + fileName);
									} catch (Exception e) {
									}

									Map<String, String> megDict_tmp = new HashMap<String, String>();
									List<String> splitList = new ArrayList<String>();
									// The config is parsed the same way as in onClick, so both
									// paths fill the map identically.
									splitList.addAll(Arrays.asList((GcUtil.readTxt(filePath_meg, configFile)).split("\n")));
									Iterator<String> it = splitList.iterator();

									while (it.hasNext()) {
										String str = it.next();

										if (!str.startsWith("#") && str.split("=").length > 1) {
											megDict_tmp.put(str.split("=")[0], str.split("=")[1]);
										}
									}
									GcGlobalArguments.setMegDict(megDict_tmp);

									// The spinner is dismissed only after the map is set and just
									// before the list screen opens.
									pDialog.dismiss();

									Intent i = new Intent(WelcomeActivity.this, FairListActivity.class);
									startActivity(i);

								} else {
									pDialog.dismiss();
									handler.sendEmptyMessage(1);
								}
							}
						});
						t.start();

					}
				})

				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

						// Declining closes the prompt and downloads nothing; the next press asks
						// again.
						dialog.dismiss();

					}
				})

				.create();

		dialog.show();
	}

}
