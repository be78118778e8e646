/*
 * Lists product groups, optionally narrowed to a hall or a stand, lets the user filter them by
 * typed prefix and passes the chosen group on to AusstellerAuswahlActivity. halleId and stdnr are
 * read from the starting intent before getData runs, since getData hands them to
 * GcStamm.getProdBezFilteredA. mData is read once in onCreate and not refreshed; the text watcher
 * refills sData from it, and onItemClick indexes sData, which holds the rows of the current
 * adapter in the same order.
 */
package de.pelsanix.meg;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import de.pelsanix.base.GcResource;
import de.pelsanix.base.GcStamm;
import de.pelsanix.base.GcUtil;
import de.pelsanix.gamescom.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProduktgruppeAuswahlActivity extends ListActivity implements OnItemClickListener{
	
	/**
	 * Full product-group list from onCreate; filtering reads it but never changes it.
	 */
	private List<Map<String, Object>> mData;
	/**
	 * Rows in the current adapter's order; onItemClick maps a tapped position to its group name
	 * through this list.
	 */
	private List<Map<String, Object>> sData = new ArrayList<Map<String, Object>>();
	TextView tv;
	/**
	 * Hall id from the "halleId" extra; getString gives null when the extra is absent.
	 */
	private String halleId;
	/**
	 * Stand number from the "stdnr" extra, null when absent; it takes precedence over halleId for
	 * the counter label.
	 */
	private String stdnr;
	EditText ed;
	ListView lv;
	private int textlength = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.produktauswahllist);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		Bundle bundle = getIntent().getExtras();
		String act_title = bundle.getString("title");
		setTitle(act_title);
		
		// Both must be set before the getData calls below, which pass them on as the filter.
		halleId = bundle.getString("halleId");
		stdnr = bundle.getString("stdnr");

		mData = getData();
		sData = getData();
		SimpleAdapter adapter = new SimpleAdapter(this, mData,
				R.layout.produktauswahllistitem, new String[] {
					"produktauswahlist_item"}, new int[] { R.id.produktauswahlist_item });
		this.setListAdapter(adapter);
		getListView().setOnItemClickListener(this);
		tv = (TextView) findViewById(R.id.produktauswahllistmatch);
		lv = getListView();
		ed = (EditText) findViewById(R.id.produktauswahllisteditor);
		ed.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event_key) {
				// Consumes Enter so the single-line search field never acts on it.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					GcUtil.Log("enter!!!!!!!!");
					return true;
				}
				return false;
			}
		});

		ed.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				textlength = ed.getText().length();
				if (sData != null) {
					sData.clear();
				}
				for (int i = 0; i < mData.size(); i++) {
					// Same case-insensitive prefix rule as the typed text: "ab" keeps "Abc" and
					// drops "a", which is shorter than the text; an empty field keeps all rows.
					if (textlength <= mData.get(i).get("produktauswahlist_item").toString().length()) {
						if (ed.getText().toString().equalsIgnoreCase(
								(String) mData.get(i).get("produktauswahlist_item").toString().subSequence(0, textlength))) {
							sData.add(mData.get(i));
						}
					}
				}
				
				setListAdapter(new SimpleAdapter(ProduktgruppeAuswahlActivity.this, sData,
						R.layout.produktauswahllistitem, new String[] {
								"produktauswahlist_item"},
						new int[] { R.id.produktauswahlist_item }));
				
				// The label names the narrowest scope known: the stand number if given, otherwise
				// the hall's text from GcResource under "HallenText_" plus the id (hall "7" gives
				// key "HallenText_7"), otherwise the whole fair.
				if (stdnr != null) {
					tv.setText(sData.size() + " " + getResources().getText(R.string.prod_at_the).toString()
							+ " " + stdnr);
				} else if (halleId != null) {
					String th = GcResource.getText("HallenText_" + halleId);
					tv.setText(sData.size() + " " + getResources().getText(R.string.prod_in_the).toString()
							+ " " + th);

				} else {
					tv.setText(sData.size() + " " + getResources().getText(R.string.prod_in_the_fair).toString());

				}
			}
		});
	}
	
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		
		GcUtil.Log("getData-----start");
		List<String> prodL = GcStamm.getProdBezFilteredA(halleId, stdnr);
		
		for (String p : prodL) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("produktauswahlist_item", p);
			list.add(map);
		}
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The row map holds the group name as a String; it is forwarded as "prodgrp" with halleId
		// and stdnr unchanged, so the next screen keeps the same hall or stand scope.
		String _prod = (String)sData.get(position).get("produktauswahlist_item");	
		GcUtil.Log("produkt " + _prod + " ausgew\u00e4hlt");
		GcUtil.Log("Nach Ausstellername");
		bundle.putString("title", getResources().getText(R.string.selected_exhibitor).toString());
		bundle.putString("halleId", halleId);
		bundle.putString("stdnr", stdnr);
		bundle.putString("prodgrp", _prod);
		Intent ausst = new Intent(this,AusstellerAuswahlActivity.class);
		ausst.putExtras(bundle);
		startActivity(ausst);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
	    MenuInflater mi = getMenuInflater();
	    mi.inflate(R.menu.home_menu, menu);
		return true;
	    
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home opens IndexActivity; other ids return false so the framework handles them.
		switch (item.getItemId()) {
		    case R.id.to_home_menu:
				Intent home = new Intent(this,IndexActivity.class);
				startActivity(home);
		        return true;
		    default:
		        return false;
		}
	}
}
