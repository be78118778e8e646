/*
 * Shows the top level of a two-step info menu. Five category titles read from text resources fill
 * a plain ListView, and tapping one opens InfoKata2Activity with that title and the tapped
 * position. The screen title comes from the "title" extra of the starting intent, so callers must
 * pass extras or onCreate fails on a null Bundle. The options menu offers only a jump back to
 * IndexActivity.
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

public class InfoKata1Activity extends Activity implements
        AdapterView.OnItemClickListener {
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Bundle extras = getIntent().getExtras();
        String act_title = extras.getString("title");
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
        // Fetches the keys InfoUeb1 to InfoUeb5 in order, so list position 0 holds InfoUeb1. The
        // count of five matches the five sections that InfoKata2Activity maps from its "kata"
        // extra.
        for (int i = 1; i < 6; i++) {
            String kata = GcResource.getGCR().getText("InfoUeb" + i);
            GcUtil.Log("getText(InfoUeb" + i + ")= " + kata);
            data.add(kata);
        }
        return data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Bundle bundle = new Bundle();
        // An ArrayAdapter given only a layout id needs that layout to be a TextView, which is why
        // the clicked row can be cast and its text reused as the next screen's title.
        bundle.putString("title", (String) ((TextView) view).getText());
        GcUtil.Log("text-------------->"
                + (((TextView) view).getText()));
        // The zero-based position, 0 to 4, is what InfoKata2Activity switches on to pick its text
        // key prefix.
        bundle.putInt("kata", position);
        GcUtil.Log("kata------------->" + position);

        Intent info2 = new Intent(InfoKata1Activity.this, InfoKata2Activity.class);
        info2.putExtras(bundle);
        startActivity(info2);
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
                Intent home = new Intent(InfoKata1Activity.this,
                        IndexActivity.class);
                startActivity(home);
                return true;
        }
        return false;
    }
}
