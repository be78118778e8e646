/*
 * Shows a tappable image map of the exhibition halls. A tap on an area centres it, vibrates, and
 * looks up that area's name in hallenMap to get its sub-hall ids. Those ids are offered in a
 * single-choice dialog. Choosing one checks the id against GcStamm's hall list and, if it is
 * present, opens HallenPlanActivity for a plain hall plan. The image map's two bitmaps are
 * recycled in onDestroy, and the options menu leads home or sends a screenshot by email.
 */
package de.pelsanix.meg;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import de.pelsanix.base.GcGlobalArguments;
import de.pelsanix.base.GcPointF;
import de.pelsanix.base.GcStamm;
import de.pelsanix.base.GcUtil;
import de.pelsanix.base.ScreenShotsTools;
import de.pelsanix.gamescom.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 主界面扩展<code>Activity</code>【Hallenbelegung】界面
 */
public class HallenbelegungActivity extends Activity {
	
	private static final String TAG = null;
	private Context mContext;

	Map<String, String[]> hallenMap = new HashMap<String, String[]>();

	ImageMap mImageMap;
	/**
	 * Logs free memory in KiB: shifting right by 10 divides by 1024, so 2097152 bytes is logged as
	 * 2048k.
	 */
	private void displayBriefMemory() { 
		   ActivityManager activityManager = (ActivityManager) 
	       getSystemService(Context.ACTIVITY_SERVICE); 
	   ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo(); 
	   activityManager.getMemoryInfo(info); 
	   Log.i(TAG,"Memory : " + (info.availMem >> 10) + "k");  
	   Log.i(TAG,"Is Memory low :" + info.lowMemory); 
	   Log.i(TAG,"When Memory lower than " + info.threshold + ", it is running in low state"); 
	} 

	/**
	 * 初始化大厅数据
	 */
	private void initHallMap() {
		GcUtil.Log("initHallMap start");
		hallenMap=new HashMap<String, String[]>();
		hallenMap.put("4", new String[] { "04.1", "04.2" });
		hallenMap.put("5", new String[] { "05.1", "05.2" });
		hallenMap.put("6", new String[] { "06.1" });
		hallenMap.put("7", new String[] { "07.1" });
		hallenMap.put("8", new String[] { "08.1" });
		hallenMap.put("CCN", new String[] { "CCN" });
		hallenMap.put("9", new String[] { "09.1" });
		hallenMap.put("10", new String[] { "10.1", "10.2" });
		
		GcUtil.Log("initHallMap end");
	}


	/**
	 * 创建功能菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.hallenbel_legende_menu, menu);
		return true;
	}

	/**
	 * 菜单监听
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false; 
		  switch(item.getItemId()){ 
		  case R.id.to_home_menu:{
		    Intent home = new Intent(this,IndexActivity.class);
		    this.startActivity(home);
		    result = true; break;
		  } 
		  case R.id.to_screenshot_menu:
	    {
			    // Needs mContext, which onCreate sets before any menu can be used.
			    ScreenShotsTools.takeScreenShotToEmail(mContext, this);
			    result = true; 
			    break;
		  }
		  default: break; 
		  }
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GcUtil.Log("onDestroy()");
		if (mImageMap != null) {
			if (mImageMap.mImage != null
					&& mImageMap.mImage.isRecycled() == false) {
				mImageMap.mImage.recycle();
				GcUtil.Log("mImage in Activity is Recycled");
			}
			if (mImageMap.mOriginal != null
					&& mImageMap.mOriginal.isRecycled() == false) {
				mImageMap.mOriginal.recycle();
				GcUtil.Log("mOriginal in Activity is Recycled");
			}
			mImageMap = null;
			System.gc();
		}
		displayBriefMemory();
		
	}

	/** 初始化界面 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displayBriefMemory();
		GcUtil.Log("onCreate()");
		// Frees the same bitmaps as onDestroy before the layout inflates a fresh map, using the
		// same not-yet-recycled guards.
		if (mImageMap != null) {
			GcUtil.Log("mImageMap != null");
			if (mImageMap.mImage != null) {
				GcUtil.Log("mImageMap.mImage!=null");
				if (mImageMap.mImage.isRecycled() == false) {
					mImageMap.mImage.recycle();
					GcUtil.Log("mImage in Activity is Recycled");
				}
			}
			if (mImageMap.mOriginal != null) {
				GcUtil.Log("mImageMap.mOriginal!=null");
				if (mImageMap.mOriginal.isRecycled() == false) {
					mImageMap.mOriginal.recycle();
					GcUtil.Log("mOriginal in Activity is Recycled");
				}
			}
			mImageMap = null;
			System.gc();
		}
		GcUtil.Log("mImageMap = null");
		setContentView(R.layout.hallenbelegung);
		GcUtil.Log("setContentView(R.layout.hallenbelegung)");
		// 设置设备为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		GcUtil.Log("setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)");
		// 初始化Map
		initHallMap();

		mImageMap = (ImageMap) findViewById(R.id.map);
		GcUtil.Log("mImageMap = (ImageMap)findViewById(R.id.map);");
		mContext = this;
		mImageMap
				.addOnImageMapClickedHandler(new ImageMap.OnImageMapClickedHandler() {
					@Override
					public void onBubbleClicked(int id) {
					}

					@Override
					public void onImageMapClicked(int id) {
						mImageMap.centerAndShowArea(id);
						GcPointF p1 = mImageMap.getAreaCenterPoint(id);
						// A null centre point means the tap hit no usable area; the handler then
						// does nothing further, with no vibration or dialog.
						if (p1 != null) {
							Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
							vib.vibrate(50);
							final String hallen_id = mImageMap
									.showAreaName(id);
							GcUtil.Log("hallen_id ="+hallen_id);
							final String[] items = hallenMap.get(hallen_id);
							if (items != null) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										HallenbelegungActivity.this);
								// The title is the bare name for this area, and for any other area
								// it is the localized hall label plus the id, e.g. label + " 4".
								if(hallen_id.equalsIgnoreCase("Torhaus")){
									builder.setTitle("Torhaus");
								}else{
									builder.setTitle(HallenbelegungActivity.this.getResources().getText(
										  R.string.halle).toString()+" "+hallen_id);
								}
								
								builder.setItems(items, null);
								// -1 leaves no entry preselected in the single-choice list.
								int index_currsize = -1;
								builder.setSingleChoiceItems(items,
										index_currsize,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialogInterface,
													int i) {
												dialogInterface.dismiss();
												// Shadows the outer id: this is the chosen sub-hall,
												// e.g. "04.2" after picking the second entry for
												// area "4".
												String hallen_id = items[i];
												GcUtil.Log("clicked hallen id ="+hallen_id);
												Map<String,String> hallenlist_mp=GcStamm.getHallenTextList();
												 boolean exist=false;
												 // Case-insensitive match against every key of the
												 // hall text list; the loop only sets the flag. If no
												 // key matches, the dialog just closes and nothing
												 // opens.
												 for(Entry<String,String> entry:hallenlist_mp.entrySet()){
														String sid=entry.getKey();
														if(hallen_id.equalsIgnoreCase(sid)){
															exist=true;
													  }
												 }
											 GcUtil.Log("clicked hallen id is exist : "+exist);
											 if(exist){
													  GcUtil.Log("clicked hallen id ="+ hallen_id );
													  // Clears the global route-node value, then opens the
													  // plan without routing: isRouter false, list index
													  // -1 and no exhibitor.
													  GcGlobalArguments.setTeilwegeknotenV(null);
													  boolean isRouter=false;
													  Bundle bundle = new Bundle();
											   		bundle.putBoolean("isRouter", isRouter);
											   		bundle.putString("halleId", hallen_id);
											   		bundle.putInt("teilwegekontenlisteIndex", -1);
											   		bundle.putString("title", getResources().getText(R.string.HallenPlan).toString());
											   		bundle.putSerializable("aussteller", null);
											   		Intent i2 = new Intent(HallenbelegungActivity.this,HallenPlanActivity.class);
											   		i2.putExtras(bundle);
											   		startActivity(i2);
											 }
											}
										});
								// A negative button with a null listener only closes the dialog.
								builder.setNegativeButton(
						HallenbelegungActivity.this.getResources().getText(
														R.string.exit_label)
														.toString(), null);
								AlertDialog alert = builder.create();
								alert.show();
							}
						}
					}
				});

	}

}
