/*
 * Main menu screen. It fills a list with eight localized entries and shows the current fair's
 * logo, name and date from GcGlobalArguments. A tap is dispatched by comparing the tapped row's
 * text with the same resource strings used to build the list. Each entry starts its screen with a
 * title in the bundle, while the video entry prefers an installed app and otherwise falls back to
 * a bundled player. The back key is swallowed, and the options menu opens the fair list.
 */
package de.pelsanix.meg;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.keyes.youtube.OpenYouTubePlayerActivity;

import de.pelsanix.base.GcGlobalArguments;
import de.pelsanix.base.GcMesseInfo;
import de.pelsanix.base.GcUtil;
import de.pelsanix.gamescom.R;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 主界面
 */
public class IndexActivity extends Activity implements AdapterView.OnItemClickListener {
	private GcMesseInfo messeinfo;
	private String filePath = "/data/data/de.pelsanix.gamescom/pro/";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.haupt_menue);
		setContentView(R.layout.index);
		// 设置设备为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.indexitem, getData());
		ListView listV = (ListView) findViewById(R.id.index_list);
		listV.setAdapter(adapter);
		listV.setOnItemClickListener(this);

		// Requires the fair info to be set before this screen opens, since its id, name and date
		// are read without a null check.
		messeinfo = GcGlobalArguments.getMesseinfo();
		ImageView logoV = (ImageView) findViewById(R.id.messe_logo_b);
		GcUtil.Log("big event logo path = "+filePath + messeinfo.getMesseid() + "/"
						+ messeinfo.getMesseid() + "_big.png");
		// The logo path is the base folder plus <id>/<id>_big.png. A missing file leaves the
		// bitmap null, so the ImageView shows nothing.
		Bitmap logo = getImageFromFile(filePath + messeinfo.getMesseid() + "/"
				+ messeinfo.getMesseid() + "_big.png");
		logoV.setImageBitmap(logo);
		TextView titleV = (TextView) findViewById(R.id.messe_title_b);
		TextView dateV = (TextView) findViewById(R.id.messe_date_b);
		String messename = GcGlobalArguments.getMesseinfo().getMessename();
		GcUtil.Log("Messename = "+messename);
		String messedate = GcGlobalArguments.getMesseinfo().getMessedate();
		GcUtil.Log("Messedatum = "+messedate);
		titleV.setText(messename);
		dateV.setText(messedate);
	}

	/**
	 * The texts here are also the keys onItemClick matches on, so any label change must be made
	 * identically in both places.
	 */
	private List<String> getData() {
		List<String> data = new ArrayList<String>();
		data.add(getResources().getText(R.string.information).toString());
		data
				.add(getResources().getText(R.string.rahmenprogramm).toString());
		data.add(getResources().getText(R.string.hallenbelegung).toString());
		data.add(getResources().getText(R.string.merklisten).toString());
		data.add(getResources().getText(R.string.ausstellersuche).toString());
		data.add(getResources().getText(R.string.aktuelles).toString() + " Twitter");
		data.add("RSS");
		data.add("Youtube");

		return data;
	}

	// 從文件讀取圖片
	private Bitmap getImageFromFile(String fileName) {
		Bitmap image = null;
		try {
			FileInputStream is = new FileInputStream(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}
		return image;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		 Bundle bundle = new Bundle();

		// The cast relies on each list row being a TextView, as ArrayAdapter's single-resource
		// constructor requires.
		if (((TextView) view).getText().equals(
				getResources().getText(R.string.information).toString())) {
		    GcUtil.Log("information");
			bundle.putString("title", getResources().getText(R.string.information).toString());
			Intent info = new Intent(this, InfoKata1Activity.class);
			info.putExtras(bundle);
			startActivity(info);
		} else if (((TextView) view).getText().equals(getResources()
				.getText(R.string.rahmenprogramm).toString())) {
			GcUtil.Log("rahmenprogramm");
			bundle.putString("title", getResources().getText(R.string.rahmenprogramm).toString());
			Intent rahmen = new Intent(this, RahmenprogrammActivity.class);
			rahmen.putExtras(bundle);
			startActivity(rahmen);
		} else if (((TextView) view).getText().equals(getResources()
				.getText(R.string.hallenbelegung).toString())) {
			GcUtil.Log("hallenbelegung");
			
			bundle.putString("title", getResources().getText(R.string.hallenbelegung).toString());
			Intent hallenbel = new Intent(this, HallenbelegungActivity.class);
			hallenbel.putExtras(bundle);
			startActivity(hallenbel);

		} else if (((TextView) view).getText().equals(getResources()
				.getText(R.string.merklisten).toString())) {
			GcUtil.Log("merkliste");
			bundle.putString("title", getResources().getText(R.string.merklisten).toString());
			Intent merk = new Intent(this, MerklisteIndexActivity.class);
			merk.putExtras(bundle);
			startActivity(merk);

		} else if (((TextView) view).getText().equals(getResources()
				.getText(R.string.ausstellersuche).toString())) {
			GcUtil.Log("ausstellersuche");
			bundle.putString("title", getResources().getText(R.string.ausstellersuche).toString());
			Intent suche = new Intent(this, SuchenIndexActivity.class);
			suche.putExtras(bundle);
			startActivity(suche);

		} else if (((TextView) view).getText().equals(
				getResources().getText(R.string.aktuelles).toString()
						+ " Twitter")) {
			GcUtil.Log("aktuelles Twitter");
			bundle.putString("title", getResources().getText(R.string.aktuelles).toString()+ " Twitter");
			Intent twitter = new Intent(this, TwitterActivity.class);
			twitter.putExtras(bundle);
			startActivity(twitter);

		} else if (((TextView) view).getText().equals("RSS")) {
			GcUtil.Log("aktuelles Rss");
			bundle.putString("title", "Rss");
			Intent rss = new Intent(this, RssActivity.class);
			rss.putExtras(bundle);
			startActivity(rss);

		} else if (((TextView) view).getText().equals("Youtube")) {
		    GcUtil.Log("aktuelles Youtbue");
			final String YOUTUBE_VIDEO_ID = "I2Luh3DgkkI";
			startVideo(YOUTUBE_VIDEO_ID);
		}

	}
	private void startVideo(String videoID) {
		Intent intent = new Intent(
	            Intent.ACTION_VIEW, Uri.parse("vnd.youtube:"+videoID));
	   // Verify it resolves
	   PackageManager packageManager = this.getPackageManager();
	   List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	   boolean isIntentSafe = activities.size() > 0;

	   // If native Youtube app isn't installed will defer to MobileYouTubePlayer
	   if (false == isIntentSafe) {
			intent = new Intent(null,
	                Uri.parse("ytv://" + videoID),
	                this,
	                OpenYouTubePlayerActivity.class);
	   }
	   // Play using Youtube app or MobileYouTubePlayer
	   startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true without calling super, so it does not leave the main menu. All other
		// keys get the default handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GcUtil.Log("back----------------->");
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	/**
	 * 创建功能菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.to_fairlist_meun, menu);

		return true;
	}

	/**
	 * 菜单监听
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Unknown item ids return false, so the system handles them.
		boolean result = false; 
		  switch(item.getItemId()){ 
		  case R.id.to_fairlist_menu:{
		    Intent farilist = new Intent(this,FairListActivity.class);
		    this.startActivity(farilist);
		    result = true; break;
		  } 
		  default: break; 
		  }
		return result;
	}
}
