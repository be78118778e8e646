/*
 * Shows a list of events read from a key=value config on local storage, each row with a name, a
 * date and a logo bitmap, and lets the user open an event or refresh the whole list. Tapping a row
 * stores the chosen event in GcGlobalArguments. If the event's .bbx file is already unpacked,
 * resources are initialised on background threads and IndexActivity starts; otherwise the user is
 * offered a download and unzip of the event first. The update button checks connectivity,
 * downloads a new list archive, replaces the list directory, reloads the meg dictionary and posts
 * to a Handler so the list is rebuilt on the UI thread. The click handlers and worker threads
 * share messeurl, messefilename, messeid, update_flag and the progress dialogs.
 */
package de.pelsanix.meg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import de.pelsanix.base.GcGlobalArguments;
import de.pelsanix.base.GcMesseInfo;
import de.pelsanix.base.GcResource;
import de.pelsanix.base.GcStamm;
import de.pelsanix.base.GcUtil;
import de.pelsanix.base.GcViewBinder;
import de.pelsanix.gamescom.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class FairListActivity extends ListActivity implements View.OnClickListener{
	
	/**
	 * Rows built by getData; messe_title, messe_date and messe_logo_s feed the adapter, while
	 * messe_id is only read back in onListItemClick.
	 */
	private List<Map<String, Object>> mData;
	private ProgressDialog initDialog;
	private ProgressDialog dashenDialog;
	/**
	 * Handler code that rebuilds the list; the literal codes 12 (show progress) and 13 (download
	 * or unzip failed) are handled next to it in updatedownload.
	 */
	private final int UPDATE_UI = 1;
	/**
	 * Holds eventlist.config, the logo .png files and the meg config; the list update deletes and
	 * refills this whole directory.
	 */
	private String filePath_MEG = "/data/data/de.pelsanix.gamescom/pro/meg04802012/";
	/**
	 * Downloaded zips land here, and each event is unpacked into filePath + messeid + "/", where
	 * its .bbx file is looked up.
	 */
	private String filePath = "/data/data/de.pelsanix.gamescom/pro/";
	private String configFile = "eventlist.config";
	private String megFile = "meg04802012.zip";
	private Boolean isUpdate = false;
	/**
	 * Read once in onCreate, so a later list update that replaces the meg dictionary does not
	 * change it until the activity is created again.
	 */
	private String baseurl = null;
	/**
	 * Set on every row click and read later by the download thread, so the last clicked row
	 * decides what is downloaded.
	 */
	private String messeurl = null;
	private String messefilename = null;
	private String messeid = null;
	private Handler handler = null;
	/**
	 * Starts true and is set false after a successful list update; while false, a row click always
	 * goes to alertdownload even if the .bbx file exists, until the "no" button sets it back to
	 * true.
	 */
	private boolean update_flag = true;
	

	/**
	 * Releases GcResource every time the activity comes back to the front; initUmgebung calls
	 * GcResource.initGCR again before an event is opened.
	 */
	public void onResume()
	{
	    super.onResume();
	    GcResource.releasGCR();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.messen_in_koeln);
		setContentView(R.layout.fairlist);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		GcUtil.Log("into fairlistactivity ----------------->");
		// getData must run before the adapter is built; the list config must define
		// veranstlistcount, otherwise Integer.parseInt throws and the activity fails to start.
		mData = getData();
		GcUtil.Log("mData onCreate --------------->"+mData.size());
		getListView().setSelected(true);
	    // The three keys map in order to the three row views; the default SimpleAdapter binding
	    // only handles text or resource ids and strings for images, which is why the Bitmap column
	    // gets the custom view binder.
	    SimpleAdapter adapter = new SimpleAdapter(this, mData,R.layout.imglist,
	    		new String[] { "messe_title", "messe_date","messe_logo_s" },
				new int[] { R.id.messe_title, R.id.messe_date ,R.id.messe_logo_s});
	    adapter.setViewBinder(new GcViewBinder());
		setListAdapter(adapter);
		
		//get the megdict info's baseurl from the config file
		baseurl = GcGlobalArguments.getMegDict().get("baseurl");
		GcUtil.Log("baseurl : " + baseurl);

		//create the update button
        ImageButton updateButton = (ImageButton) this.findViewById(R.id.update_btn);
        updateButton.setOnClickListener(this);
		GcUtil.Log("isUpdate------------>"+isUpdate);
		
	}
	

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		// position indexes mData directly; after an update a new adapter is built on the new
		// mData, so positions and rows stay in step.
		String messeid = (String) mData.get(position).get("messe_id");
		String messedate = (String) mData.get(position).get("messe_date");
		String messename = (String) mData.get(position).get("messe_title");
		GcMesseInfo messeinfo = new GcMesseInfo(messeid,messedate,messename);
		System.out.println("messeinfo =  " +messeinfo.getMesseid()+"  ");
		
		GcGlobalArguments.setMesseinfo(messeinfo);
		GcUtil.Log("GcGlobalArguments.messeinfo = "+GcGlobalArguments.getMesseinfo().getMesseid());
		l.setSelected(true);
		

		//download file
		messefilename=messeid + ".zip";
		this.messeid=messeid;
		messeurl=baseurl+messefilename;
		GcUtil.Log("bbx Path = "+filePath+messeid+"/"+ messeid+".bbx");
		
		//create the dialog
		if(GcUtil.existFile(filePath + messeid+"/"+ messeid+".bbx") == true && update_flag == true){
			// The dialog is kept in a field because the second init thread dismisses it once
			// initialisation is finished.
			initDialog = new ProgressDialog(this);
			initDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			initDialog.setTitle(R.string.dialg_info);
			initDialog.setMessage(getResources().getString(R.string.initing));
			initDialog.setIndeterminate(false);
			initDialog.show();
			
			//call the init Thread
			initUmgebung();
		}else{
			alertdownload();
		}
	}
	

//Get the config file from the config list, write the information into listview
	private List<Map<String, Object>> getData() {
		GcUtil.Log("getDate ----------------->start");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, String> eventlist_tmp = new HashMap<String, String>();
		List<String> splitList = new ArrayList<String>();
		
		//get the event list config file
		if (GcUtil.existFile(filePath_MEG+configFile)){
			splitList.addAll(Arrays.asList((GcUtil.readTxt(filePath_MEG, configFile)).split("\n")));
			for (String str : splitList) {
				// String.split drops trailing empty parts, so a line such as "key=" yields one
				// part and is skipped like a comment.
				if (str.startsWith("#") || str.split("=").length < 2){
				}else{
					GcUtil.Log("str = "+str);
					eventlist_tmp.put(str.split("=")[0],str.split("=")[1]);
				}
			}
			// The whole dictionary is replaced, so keys from an older list do not survive a
			// reload.
			GcGlobalArguments.setEventlistDict(eventlist_tmp);
		}		
		GcUtil.Log("veranstlistcount = "+GcGlobalArguments.getEventlistDict().get("veranstlistcount"));
		int maxveranst = Integer.parseInt(GcGlobalArguments.getEventlistDict().get("veranstlistcount"));
		GcUtil.Log("there are "+maxveranst+" events in the list");
		
		//add the list information into listview
		for (int i = 1; i <= maxveranst; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			GcUtil.Log("logo Path = "+filePath_MEG+GcGlobalArguments.getEventlistDict().get("veranst"+i+"_logo")+".png");
			// A missing _logo key makes the path end in "null.png"; the file is not found and the
			// row gets a null bitmap.
			Bitmap img = getImageFromFile(filePath_MEG+GcGlobalArguments.getEventlistDict().get("veranst"+i+"_logo")+".png");
			map.put("messe_title", GcGlobalArguments.getEventlistDict().get("veranst"+i+"_name"));
			map.put("messe_date", GcGlobalArguments.getEventlistDict().get("veranst"+i+"_date"));
			map.put("messe_logo_s", img);
			map.put("messe_id", GcGlobalArguments.getEventlistDict().get("veranst"+i+"_messeid"));
			list.add(map);
		}
		GcUtil.Log("getData ------------------>end");
		return list;
	}
	
//Get the image from the specific file path
	private Bitmap getImageFromFile(String fileName){
		 Bitmap image = null;
		 try{
			 	FileInputStream is = new FileInputStream(fileName);
			 	image = BitmapFactory.decodeStream(is);
			 	is.close();
		 }
		 catch(Exception e){
			 Log.e("tag", e.getMessage());
		 }
		 return image;
	}

//Ask for download new fairlist file
	private void alertdownload(){
		Dialog dialog_1 = new AlertDialog.Builder(FairListActivity.this)
										.setIcon(android.R.drawable.ic_dialog_info)
										.setCancelable(false)
										.setTitle(R.string.dialg_info)
										.setMessage(R.string.new_event)
										.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
											public void onClick(DialogInterface dialog, int whichButton){
												dialog.dismiss();
												
												//show the download information
												final ProgressDialog pDialog = new ProgressDialog(FairListActivity.this);
												pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
												pDialog.setTitle(R.string.dialg_info);
												pDialog.setMessage(getResources().getString(R.string.loading));
												pDialog.setIndeterminate(false);
												pDialog.show();
												// The worker waits a second and then downloads
												// messeurl into filePath; only a return value of 1
												// is treated as success, and anything else just
												// closes the progress dialog.
												final Thread t = new Thread(new Runnable(){	
													public void run(){
														System.out.println("fairlist thread 1 ------------------------>aktive");
														try {
															Thread.sleep(1000);
														} catch (InterruptedException e) {
															e.printStackTrace();
														}
														GcUtil.Log("messeurl : " + messeurl);
														int messefileflag = GcUtil.downloadFile(messeurl, messefilename, filePath, 180);
														if (messefileflag == 1){
															System.out.println("start to unzip the file " + messefilename);
															File zipFile = new File(filePath+messefilename);
															GcUtil.Log("zipFile = "+filePath+messefilename);
															try {
																// The archive is unpacked into the event's own
																// folder, where onListItemClick later looks for
																// messeid + ".bbx".
																GcUtil.upZipFile(zipFile, filePath+messeid+"/");
															} catch (ZipException e) {
																e.printStackTrace();
																// On an unzip failure the dialog is closed and the
																// worker returns without opening the event.
																pDialog.dismiss();
																return;
															} catch (IOException e) {
																e.printStackTrace();
																pDialog.dismiss();
																return;
															}
															
															// A failed delete of the zip is ignored because the
															// unpacked files are already in place.
															try{
																GcUtil.deleteFile(filePath+messefilename);
															}
													        catch(Exception e){
													        	
													        }
															// GcStamm.checkInit runs before IndexActivity
															// starts, the same order that initUmgebung follows.
															GcStamm.checkInit();
															pDialog.dismiss();
															Intent i = new Intent(FairListActivity.this, IndexActivity.class);
		                                                    startActivity(i);
														}else{
															pDialog.dismiss();
														}
													}										
												});
												t.start();
											}
										})
										.setNegativeButton(R.string.no, new DialogInterface.OnClickListener(){
											public void onClick(DialogInterface dialog, int whichButton){
												
												
												dialog.dismiss();
												// Resetting the flag here means that declining a
												// download after a list update opens an existing
												// event as usual; if no .bbx file exists, the dialog
												// simply closes.
												update_flag = true;
												//create the dialog
												if(GcUtil.existFile(filePath + messeid+"/"+ messeid+".bbx") == true && update_flag == true){
													initDialog = new ProgressDialog(FairListActivity.this);
													initDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
													initDialog.setTitle(R.string.dialg_info);
													initDialog.setMessage(getResources().getString(R.string.initing));
													initDialog.setIndeterminate(false);
													initDialog.show();
													
													//call the init Thread
													initUmgebung();
												}
											}
										})
										.create();
		dialog_1.show();
	}

//Show the timeout alert
	private void alertTimeout(){
		Dialog dialog_3 = new AlertDialog.Builder(FairListActivity.this)
											.setIcon(android.R.drawable.ic_dialog_alert)
											.setCancelable(false)
											.setTitle(R.string.dialg_info)
											.setMessage(R.string.conn_failed)
											.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener(){
												public void onClick(DialogInterface dialog, int whichButton){
													dialog.dismiss();
												}
											})
											.create();
		dialog_3.show();
	}

//Update the eventlist file and images
	public void onClick(View v) {
		//vibrate
		Vibrator myVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		myVibrator.vibrate(50);
		GcUtil.Log("Update button--------------> click!");
		
		//check the network
		ConnectivityManager nw =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		GcUtil.Log("ConnectivityManager----------->" + nw);
		NetworkInfo netinfo = nw.getActiveNetworkInfo();
		GcUtil.Log("NetworkInfo--------------->" + netinfo);
		if (nw.getActiveNetworkInfo() != null){
			if (netinfo.isAvailable() && netinfo.isConnected()) {
				GcUtil.Log("network works-------------->checked!");
				updatedownload();
			}else{
				alertNonet();
			}
		}else{
			if (netinfo != null && netinfo.isAvailable()){
				GcUtil.Log("network works-------------->checked!");
				updatedownload();
			}else{
				alertNonet();
			}
		}
	}
	

	/**
	 * On "yes" a Handler is created on the UI thread, because the dialog callback runs there, so
	 * the worker thread can post list refreshes and dialogs back to it. Message 12 is queued
	 * before the worker starts and one Handler delivers messages in order, so dashenDialog exists
	 * before any message 13 dismisses it.
	 */
	private void updatedownload(){
		GcUtil.Log("updatedownload-------------------------->start");
		Dialog dialog_2 = new AlertDialog.Builder(FairListActivity.this)
											.setIcon(android.R.drawable.ic_dialog_info)
											.setCancelable(false)
											.setTitle(R.string.dialg_info)
											.setMessage(R.string.update_text)
											.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
												public void onClick(DialogInterface dialog, int whichButton){
													dialog.dismiss();
													handler = new Handler() {
														public void handleMessage(Message msg) {
															switch (msg.what) {
                                                            case UPDATE_UI:
                                                            	System.out.println("UI update--------------->");
                                                            	isUpdate = true;
                                                            	System.out.println("Listview------------->refresh start");
                                                                SimpleAdapter adapter = (SimpleAdapter) getListAdapter();
                                                                // Clearing the old list empties the adapter that
                                                                // still refers to it; mData is then pointed at a
                                                                // freshly parsed list and a new adapter replaces the
                                                                // old one.
                                                                mData.clear();
                                                                mData = getData();
                                                                System.out.println("mData() onUpdate------------->"+mData.size());
                                                                adapter.notifyDataSetChanged();
                                                                System.out.println("isUpdate------------>"+isUpdate);
                                                                SimpleAdapter adapter1 = new SimpleAdapter(FairListActivity.this, mData,R.layout.imglist,
                                                                        new String[] { "messe_title", "messe_date","messe_logo_s" },
                                                                        new int[] { R.id.messe_title, R.id.messe_date ,R.id.messe_logo_s});
                                                                adapter1.setViewBinder(new GcViewBinder());
                                                                setListAdapter(adapter1);
                                                                System.out.println("Listview------------->refresh end"); break;
                                                            // Shows the spinner that stays up while the list
                                                            // archive is downloaded and unpacked.
                                                            case 12:
                                                            	GcUtil.Log(" DIALOG___________start!");
                                                            	dashenDialog = new ProgressDialog(FairListActivity.this);
                                                            	dashenDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                            	dashenDialog.setTitle(R.string.dialg_info);
                                                            	dashenDialog.setMessage(getResources().getString(R.string.loading));
                                                            	dashenDialog.setIndeterminate(false);
                                                            	dashenDialog.show();
                                                            	GcUtil.Log(" DIALOG___________end!");
                                                            	break;
                                                            case 13: // download or unzip failed
                                                            	dashenDialog.dismiss();
                                                            	alertTimeout();
                                                            	break;
															}
														}
													};
													handler.sendEmptyMessage(12);
													new Thread(new Runnable() {
														public void run(){
															System.out.println("update thread 1 ------------------------>aktive");
															try {
																Thread.sleep(1000);
															} catch (InterruptedException e) {
																e.printStackTrace();
															}
															
															// The list archive is always saved under megFile in
															// filePath; only a return value of 1 counts as
															// success, and any other value posts message 13.
															int megfileflag = GcUtil.downloadFile("http://downloads.fairs.example/meg/"+megFile, megFile, filePath, 60);
															if (megfileflag == 1){
																File zipFile = new File(filePath+megFile);
																try {
																	// open the archive first: a corrupt one keeps the old list
																	new ZipFile(zipFile).close();
																	// The old list directory is deleted only after the
																	// archive has opened without an exception.
																	GcUtil.deleteDirectory(filePath_MEG);
																	GcUtil.upZipFile(zipFile, filePath_MEG);
																} catch (ZipException e) {
																	e.printStackTrace();
																	handler.sendEmptyMessage(13);
																	return;
																} catch (IOException e) {
																	e.printStackTrace();
																	handler.sendEmptyMessage(13);
																	return;
																}
																try{
																	GcUtil.deleteFile(filePath+megFile);
																}
														        catch(Exception e){
														        }
																// The meg config is parsed with the same rules as
																// eventlist.config in getData, and the result
																// replaces the global meg dictionary.
																Map<String, String> megDict_tmp = new HashMap<String, String>();
																List<String> splitList = new ArrayList<String>();
																splitList.addAll(Arrays.asList((GcUtil.readTxt(filePath_MEG, GcGlobalArguments.MEG_CONFIG)).split("\n")));
																for (String str : splitList) {
																	if (str.startsWith("#") || str.split("=").length < 2){
																	}else{
																		megDict_tmp.put(str.split("=")[0],str.split("=")[1]);
																	}
																}
																GcGlobalArguments.setMegDict(megDict_tmp);
																if (dashenDialog != null){
																	dashenDialog.dismiss();
																}
																// The list is rebuilt by the Handler on the UI
																// thread, after the new eventlist.config has been
																// unpacked.
																handler.sendEmptyMessageDelayed(UPDATE_UI, 0);
																// After a list update, the next row click goes to
																// the download prompt even for events whose data is
																// already unpacked.
																update_flag = false;
																System.out.println("handler message -----------> gesendet!");
															}else{
																handler.sendEmptyMessage(13);
															}
														}
													}).start();
												}
											})
											.setNegativeButton(R.string.no, new DialogInterface.OnClickListener(){
												public void onClick(DialogInterface dialog, int whichButton){
													dialog.dismiss();
												}
											})
											.create();
		dialog_2.show();
	}

//Show the no connection alert
	private void alertNonet(){
		Dialog dialog_0 = new AlertDialog.Builder(this)
										.setIcon(android.R.drawable.ic_dialog_alert)
										.setCancelable(false)
										.setTitle(R.string.dialg_info)
										.setMessage(R.string.no_conn)
										.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												dialog.cancel();
											}
										}).create();
		dialog_0.show();
	}
	
//mult thread for init
private void initUmgebung(){
	final Thread t = new Thread(new Runnable(){

		public void run(){
			GcUtil.Log("init thread1----------------->aktive");
			try {
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			//init the resource class
			GcResource.initGCR();
			
			//start the init thread 2
			final Thread t2 = new Thread(new Runnable(){

				public void run() {
					System.out.println("init thread2----------------->aktive");
					try {
						Thread.sleep(100);
					} catch (InterruptedException e2) {
						e2.printStackTrace();
					}
					
					//init the stamm class
					GcStamm.checkInit();
					initDialog.dismiss();
					
					//go to the index page
					Intent i=new Intent(FairListActivity.this,IndexActivity.class);
					startActivity(i);
				}
				
			});
			t2.start();		
		}
		
	});
	t.start();
	
	}

/**
 * The back key is consumed and returns true, so it never closes this activity; every other key
 * falls through to the default handling.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	 boolean ret = false;
     if (keyCode == KeyEvent.KEYCODE_BACK) {
	       GcUtil.Log("back----------------->");
           ret = true;
     } else {
           ret = super.onKeyDown(keyCode, event);
     }
     return ret;
}
}
