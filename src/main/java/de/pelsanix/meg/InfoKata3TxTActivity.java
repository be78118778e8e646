/*
 * Shows one text entry of the info menu. The extras from InfoKata2Activity give the screen title,
 * a header line, the section ("oberkata") and the zero-based entry ("kata"). From these a text key
 * is built, and its text is shown in a scrollable TextView. The options menu offers a return to
 * IndexActivity and sending a screenshot by e-mail.
 */
package de.pelsanix.meg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import de.pelsanix.base.GcResource;
import de.pelsanix.base.GcUtil;
import de.pelsanix.base.ScreenShotsTools;
import de.pelsanix.gamescom.R;

public class InfoKata3TxTActivity extends Activity {
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infokata3txt);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Kept for the screenshot menu action, which is passed both this context and the activity.
        mContext = this;
        Bundle extras = getIntent().getExtras();
        String act_title = extras.getString("title");
        String header_title = extras.getString("headertitle");
        int kata = extras.getInt("kata");
        int oberkata = extras.getInt("oberkata");
        this.setTitle(act_title);
        TextView header = (TextView) findViewById(R.id.infokataheader);
        header.setText(header_title);
        String linkbase = null;
        // Only sections 0, 1 and 4 are mapped, matching the sections InfoKata2Activity routes to
        // this screen.
        switch (oberkata) {
            case 0:
                linkbase = "Termine";
                break;
            case 1:
                linkbase = "Reise";
                break;
            case 4:
                linkbase = "Service";
                break;
            default:
                GcUtil.Log("SB!");
        }
        // kata is a zero-based list position while the keys count from 1. For example, oberkata 1
        // and kata 0 give textInfoReise1.
        String txt = GcResource.getGCR()
                .getText("textInfo" + linkbase + (kata + 1));
        TextView infoTxt = (TextView) findViewById(R.id.infokatatxt);
        infoTxt.setText(txt);
        // Lets the TextView scroll its own content when the text is longer than the view.
        infoTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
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
                Intent home = new Intent(InfoKata3TxTActivity.this,
                        IndexActivity.class);
                startActivity(home);
                return true;
            case R.id.to_screenshot_menu:
                ScreenShotsTools.takeScreenShotToEmail(mContext, this);
                return true;
        }
        return false;
    }
}
