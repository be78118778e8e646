/*
 * Lists the remembered supporting-program entries with a type-ahead filter, opens an entry's
 * details on tap and offers deletion on long press. getData turns the ids from
 * GcMerklisteRahmenprogramm into maps holding a title, a time-and-date string and the
 * GcRahmenprogramm itself under "ra". mData holds the latest full list while sData holds the rows
 * currently shown; both click handlers index sData by position, so every place that swaps the
 * adapter also leaves sData holding the same rows in the same order. The text watcher, the delete
 * action and onResume each rebuild the adapter from freshly read data rather than editing it in
 * place.
 */
package de.pelsanix.meg;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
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
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import de.pelsanix.base.GcMerklisteRahmenprogramm;
import de.pelsanix.base.GcRahmenprogramm;
import de.pelsanix.base.GcUtil;
import de.pelsanix.gamescom.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerklisteRahmenprogrammActivity extends ListActivity implements
		OnItemClickListener, OnItemLongClickListener {

	 /**
	  * Full list as last read by getData; the text watcher re-reads it on every keystroke.
	  */
	 private List<Map<String, Object>> mData;
	 /**
	  * Rows currently shown, in adapter order; the click handlers look up entries here by
	  * position.
	  */
	 private List<Map<String, Object>> sData = new ArrayList<Map<String, Object>>();
	 TextView tv;
	 EditText ed;
	 ListView lv;
	 /**
	  * Set on long press and read later by the dialog's click listener; holds the key passed to
	  * GcMerklisteRahmenprogramm.del.
	  */
	 private String rahmenprogrammId;
	 private int textlength = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rahmenprogrammlist);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		String act_title = getIntent().getExtras().getString("title");
		setTitle(act_title);

		// Two separate calls give two distinct lists with the same rows, so the adapter over mData
		// and the lookups in sData agree on positions until the first filter runs, and clearing
		// sData leaves mData untouched.
		mData = getData();
		sData = getData();
		// The R.string.delete_item toast appears only when at least one entry is stored.
		if (!mData.isEmpty()) {
		Toast.makeText(this, getResources().getText(R.string.delete_item).toString(), Toast.LENGTH_SHORT).show();
		}

		SimpleAdapter adapter = new SimpleAdapter(this, mData,
				R.layout.rahmenprogrammlistitem, new String[] {
						"rahmenprogramm_title", "rahmenprogramm_date" },
				new int[] { R.id.rahmenprogramm_title, R.id.rahmenprogramm_date });
		this.setListAdapter(adapter);
		getListView().setOnItemClickListener(this);
		getListView().setOnItemLongClickListener(this);
		tv = (TextView) findViewById(R.id.rahmenprogrammlistmatch);
		lv = getListView();
		ed = (EditText) findViewById(R.id.rahmenprogrammlisteditor);
		ed.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event_key) {
				// Returning true consumes every Enter key event, down and up, so the field never
				// acts on Enter; other keys fall through to default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					GcUtil.Log("enter!!!!!!!!");
					return true;
				}
				return false;
			}
		});

		ed.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				textlength = ed.getText().length();
				// Each keystroke re-reads the stored list, then refills the same sData object in
				// place instead of allocating a new one.
				mData = getData();
				if (sData != null) {
					sData.clear();
				}
				for (int i = 0; i < mData.size(); i++) {
					// Case-insensitive prefix match: with text "ab", a title "ABc" is kept and "a"
					// is skipped because it is shorter than the text; an empty field has length 0
					// and keeps every row.
					if (textlength <= mData.get(i).get("rahmenprogramm_title").toString().length()) {
						if (ed.getText().toString().equalsIgnoreCase(
								(String) mData.get(i).get("rahmenprogramm_title").toString().subSequence(0, textlength))) {
							sData.add(mData.get(i));
						}
					}
				}
				setListAdapter(new SimpleAdapter(MerklisteRahmenprogrammActivity.this, sData,
						R.layout.rahmenprogrammlistitem, new String[] {
								"rahmenprogramm_title", "rahmenprogramm_date" },
						new int[] { R.id.rahmenprogramm_title, R.id.rahmenprogramm_date }));
				// The counter label shows how many rows passed the filter.
				tv.setText(sData.size() + " " + getResources().getText(R.string.rahmen_in_koeln).toString());

			}
		});
	}

	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<String> temp_merk = GcMerklisteRahmenprogramm.getMerkRahm();

		List<GcRahmenprogramm> raList = GcUtil.getRaListFromMerkliste(temp_merk);
		for(GcRahmenprogramm ra : raList){
			Map<String, Object> map = new HashMap<String, Object>();
			// an entry without title shows and filters as an empty title
			map.put("rahmenprogramm_title", ra.getVeranstaltung() == null ? "" : ra.getVeranstaltung());
			// The time comes first, then a space and the date: time T with date D gives "T D", a
			// date alone gives " D" with a leading space, and neither gives an empty string.
			String t = "";
			if(ra.getUhrzeit() != null){
				t = ra.getUhrzeit();
			}
			if(ra.getDatum() != null){
				t = t + " " + ra.getDatum();
			}
			map.put("rahmenprogramm_date", t);
			// The entry object itself is stored under "ra" so the click handlers can read all its
			// fields straight from the row.
			map.put("ra", ra);
			list.add(map);
		}
		return list;
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
		GcRahmenprogramm ra = (GcRahmenprogramm)sData.get(position).get("ra");
		if(ra != null)
		{
			GcUtil.Log("Supporting program : "+ ra.getVeranstaltung());
			
		}else{
			
			GcUtil.Log("ra = null!!!!");
			
		}

		// The details screen receives each field as its own string extra, plus its title and the
		// hall and stand ids.
		Bundle bundle = new Bundle(); 
		bundle.putString("Veranstaltung", ra.getVeranstaltung());
		bundle.putString("Datum", ra.getDatum());
		bundle.putString("Uhrzeit", ra.getUhrzeit());
		bundle.putString("Firma", ra.getFirma());
		bundle.putString("Platzierung", ra.getPlatzierung());
		bundle.putString("Redner", ra.getRedner());
		
		bundle.putString("title", getResources().getText(R.string.rahmenprogramm_details).toString());
		bundle.putString("HalleId", ra.getHalleId());
		bundle.putString("StandId",ra.getStandId());

		Intent raDetails = new Intent(this,RahmenprogrammDetailsActivity.class);
		raDetails.putExtras(bundle);
		startActivity(raDetails);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		GcRahmenprogramm ra = (GcRahmenprogramm)sData.get(position).get("ra");
		// The delete key is title, date and time joined with no separator, in that order; string
		// concatenation turns a null part into the text "null".
		rahmenprogrammId = ra.getVeranstaltung() + ra.getDatum() + ra.getUhrzeit();
		
		new AlertDialog.Builder(this)
		.setTitle(R.string.merklist_edit)
		.setItems(R.array.merklist_edit, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Only the first entry of R.array.merklist_edit acts; any other choice changes
				// nothing.
				if (which == 0) {
					GcUtil.Log("Delete clicked------------->");
					GcMerklisteRahmenprogramm.del(rahmenprogrammId);
					sData.clear();
					// After deleting, sData is rebuilt from the whole stored list, so the shown
					// rows no longer follow the text in ed and the label switches to
					// R.string.item_in_list.
					sData = getData();
					SimpleAdapter sa =(SimpleAdapter) getListAdapter();
					sa.notifyDataSetChanged();
					setListAdapter(new SimpleAdapter(MerklisteRahmenprogrammActivity.this,
							sData, R.layout.rahmenprogrammlistitem, new String[] {
									"rahmenprogramm_title", "rahmenprogramm_date" },
							new int[] { R.id.rahmenprogramm_title, R.id.rahmenprogramm_date }));
					tv.setText(sData.size() + " " + getResources().getText(R.string.item_in_list).toString());

				}
				
			}
		}).show();
		
		return true;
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
		switch (item.getItemId()) {
		    case R.id.to_home_menu:
				// Home starts IndexActivity; any other menu id returns false so the framework
				// handles it.
				Intent home = new Intent(this,IndexActivity.class);
				startActivity(home);
		        return true;
		    default:
		        return false;
		}
	}
	
	@Override
	protected void onResume() {
		
		// Reapplies the current filter text to freshly read data with the same prefix rule as the
		// text watcher, so changes to the stored list made while this screen was hidden show on
		// return; ed is already set because onCreate runs before the first onResume.
		List<Map<String, Object>> qData = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> pData = getData();
		int textlength = ed.getText().length();

		if (qData != null) {
			qData.clear();
		}
		for (int i = 0; i < pData.size(); i++) {
			if (textlength <= pData.get(i).get("rahmenprogramm_title").toString().length()) {
				if (ed.getText().toString().equalsIgnoreCase(
						(String) pData.get(i).get("rahmenprogramm_title").toString().subSequence(0, textlength))) {
					qData.add(pData.get(i));
				}
			}
		}
		tv.setText(qData.size() + " " + getResources().getText(R.string.rahmen_in_koeln).toString());
		setListAdapter(new SimpleAdapter(MerklisteRahmenprogrammActivity.this, qData,
				R.layout.rahmenprogrammlistitem, new String[] {
						"rahmenprogramm_title", "rahmenprogramm_date" },
				new int[] { R.id.rahmenprogramm_title, R.id.rahmenprogramm_date }));
		
		((SimpleAdapter) getListAdapter()).notifyDataSetChanged();
		// the click handlers index sData, so it follows the rows shown
		sData = qData;
		GcUtil.Log("onResume... MerklisteRahmenprogrammActivity");
		super.onResume();
	}
}
