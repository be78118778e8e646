/*
 * Builds its screen once in onCreate from the intent extras. The parent category picks a key
 * prefix, the row position picks the picture key, and the key's text names a file in the current
 * fair's data folder. The options menu leads back to the index or mails a screenshot of this
 * window.
 */
package de.pelsanix.meg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import de.pelsanix.base.GcGlobalArguments;
import de.pelsanix.base.GcResource;
import de.pelsanix.base.GcUtil;
import de.pelsanix.base.ScreenShotsTools;
import de.pelsanix.gamescom.R;

import java.io.File;

/**
 * Third level for image categories. It shows the header passed by the list and a picture from
 * the fair's data folder.
 */
public class InfoKata3ImgActivity extends Activity {
	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infokata3img);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// mContext is this activity, so the screenshot call receives the same object as both
		// context and activity.
		mContext = this;
		Bundle extras = getIntent().getExtras();
		String act_title = extras.getString("title");
		String header_title = extras.getString("headertitle");
		// getInt returns 0 for a missing key, and that value for oberkata ends up in the default
		// branch.
		int kata = extras.getInt("kata");
		int oberkata = extras.getInt("oberkata");
		this.setTitle(act_title);
		TextView header = (TextView) findViewById(R.id.infokataheader);
		header.setText(header_title);
		String linkbase = null;
		// Only the categories that InfoKata2Activity sends here (2 and 3) get a linkbase.
		switch (oberkata) {
			case 2:
				linkbase = "Gastr";
				break;
			case 3:
				linkbase = "Shops";
				break;
			default:
				GcUtil.Log("SB!");
		}
		// The key is one-based while the row position is zero-based; its text is the file name.
		String img = GcResource.getGCR()
				.getText("imgInfo" + linkbase + (kata + 1));
		ImageView infoImg = (ImageView) findViewById(R.id.infokataimg);
		// The folder is DATAPATH_PRO plus the fair id and a separator, which is the folder of the
		// fair loaded now.
		infoImg.setImageBitmap(GcUtil.readImage(GcGlobalArguments.DATAPATH_PRO
				+ GcGlobalArguments.getMesseinfo().getMesseid() + File.separator, img));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.snap_home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) { // Handle item selection
			case R.id.to_home_menu:
				Intent home = new Intent(InfoKata3ImgActivity.this,
						IndexActivity.class);
				// The index is started on top of the stack without flags, so this activity stays
				// below it.
				startActivity(home);
				return true;
			case R.id.to_screenshot_menu:
				ScreenShotsTools.takeScreenShotToEmail(mContext, this);
				return true;
		}
		// Returning false leaves items not handled here to other menu handling.
		return false;
	}
}
