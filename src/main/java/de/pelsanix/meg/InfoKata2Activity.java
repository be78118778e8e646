/*
 * Shows the second level of the info menu. The "kata" extra from InfoKata1Activity picks a section
 * prefix, and entries are read from numbered text keys until one is missing. Tapping an entry
 * opens a detail screen: sections 0, 1 and 4 open the text screen and the others open the image
 * screen. Both receive the tapped position, this section number, the screen title and the tapped
 * row's text. onCreate sets kata and act_title before getData and onItemClick read them.
 */
package de.pelsanix.meg;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.pelsanix.base.GcResource;
import de.pelsanix.base.GcUtil;
import de.pelsanix.gamescom.R;

import java.util.ArrayList;
import java.util.List;

public class InfoKata2Activity extends Activity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private int kata;
    String act_title = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //get title////////////////////////////
        Bundle extras = this.getIntent().getExtras();
        act_title = extras.getString("title");
        kata = extras.getInt("kata");
        this.setTitle(act_title);
        // Create yourself a ListView
        listView = new ListView(this);
        // Populate an ArrayAdapter as the data source for your ListView
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.infokataitem,
                getData());
        // Set the custom adapter to your ListView
        listView.setAdapter(adapter);
        // This activity implements OnItemClickListener for the list entries
        listView.setOnItemClickListener(this);
        // complete the process of creating your Activity using the ListView
        setContentView(listView);
    }

    private List<String> getData() {
        List<String> data = new ArrayList<String>();
        String linkbase = null;
        int i = 1;
        String tit = null;
        // Maps the section index to the key prefix. For example, kata 2 gives the keys
        // uebInfoGastr1, uebInfoGastr2 and so on.
        switch (kata) {
            case 0:
                linkbase = "Termine";
                break;
            case 1:
                linkbase = "Reise";
                break;
            case 2:
                linkbase = "Gastr";
                break;
            case 3:
                linkbase = "Shops";
                break;
            case 4:
                linkbase = "Service";
                break;
            default:
                GcUtil.Log("SB!");
        }
        // The first key is fetched before the loop and added without a check, so the list always
        // has at least one entry.
        tit = GcResource.getGCR().getText("uebInfo" + linkbase + i);
        // Each pass adds the current text and then fetches the next number. The loop stops at the
        // first null or empty text, so numbering must run without gaps from 1, and a gap hides
        // every later key.
        do {
            data.add(tit);
            i++;
            tit = GcResource.getGCR().getText("uebInfo" + linkbase + i);
        } while (!(tit == null ||
                tit.length() <= 0));
        return data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Bundle bundle = new Bundle();
        // The position here is zero-based while the keys start at 1, so the detail screen adds 1
        // to it. "oberkata" carries this section so the detail screen can rebuild the same prefix.
        bundle.putInt("kata", position);
        bundle.putInt("oberkata", kata);
        bundle.putString("title", act_title);
        bundle.putString("headertitle", (String) ((TextView) view).getText());
        // Only these three sections have a prefix in InfoKata3TxTActivity; sections 2 and 3 go to
        // the image screen instead.
        if (kata == 0 || kata == 1 || kata == 4) {
            Intent info3txt = new Intent(InfoKata2Activity.this,
                    InfoKata3TxTActivity.class);
            info3txt.putExtras(bundle);
            startActivity(info3txt);
        } else {
            Intent info3img = new Intent(InfoKata2Activity.this,
                    InfoKata3ImgActivity.class);
            info3img.putExtras(bundle);
            startActivity(info3img);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) { // Handle item selection
            case R.id.to_home_menu:
                Intent home = new Intent(InfoKata2Activity.this,
                        IndexActivity.class);
                startActivity(home);
                return true;
        }
        return false;
    }
}
