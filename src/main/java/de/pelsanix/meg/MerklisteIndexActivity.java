/*
 * Shows a two-row index of the remembered lists, exhibitors and supporting program, each with its
 * entry count, and opens the matching list when a row is tapped. getData builds both rows as maps
 * keyed "item_name" and "item_value", with getValue1 and getValue2 reading the sizes of
 * GcMerklisteDb and GcMerklisteRahmenprogramm. onResume rebuilds the adapter from fresh data, so
 * counts changed in the child screens appear on return. onItemClick relies on row 0 being
 * exhibitors and row 1 the program, which is the order getData adds them in.
 */
package de.pelsanix.meg;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.SimpleAdapter;

import de.pelsanix.base.GcGlobalArguments;
import de.pelsanix.base.GcMerklisteDb;
import de.pelsanix.base.GcMerklisteRahmenprogramm;
import de.pelsanix.base.GcUtil;
import de.pelsanix.gamescom.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MerklisteIndexActivity extends ListActivity implements OnItemClickListener {
	/** Called when the activity is first created. **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merklistindex);

		// The title comes from the "title" extra of the starting intent; getExtras() is null when
		// no extras were put, so callers must supply one, as onItemClick here does for its child
		// screens.
		String act_title = getIntent().getExtras().getString("title");
		setTitle(act_title);

		GcUtil.Log("title = " + act_title);

		List<HashMap<String, String>> items = getData();
		SimpleAdapter adapter = new SimpleAdapter(this, items,
				R.layout.merklistindexitem, new String[] { "item_name",
						"item_value" }, new int[] { R.id.merklistindex_item,
						R.id.merklistindex_vaule });

		GcUtil.Log("SimpleAdapter created ");
		setListAdapter(adapter);
		getListView().setOnItemClickListener(this);
	}

	private List<HashMap<String, String>> getData() {
		List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> item1 = new HashMap<String, String>();
		HashMap<String, String> item2 = new HashMap<String, String>();

		item1.put("item_name", getResources().getText(R.string.aussteller)
				.toString());
		item1.put("item_value", getValue1());

		item2.put("item_name", getResources().getText(R.string.rahmenprogramm)
				.toString());
		item2.put("item_value", getValue2());

		items.add(item1);
		items.add(item2);

		GcUtil.Log("items added ");

		return items;
	}

	@Override
	protected void onResume() {
		// A new adapter over freshly read counts replaces the old one, because the count strings
		// inside the existing row maps were computed once and would otherwise stay as they were.
		setListAdapter(new SimpleAdapter(this, getData(),
				R.layout.merklistindexitem, new String[] { "item_name",
						"item_value" }, new int[] { R.id.merklistindex_item,
						R.id.merklistindex_vaule }));
		((SimpleAdapter) getListAdapter()).notifyDataSetChanged();
		GcUtil.Log("onResume... MerklisteIndexActivity");
		super.onResume();
	}

	private String getValue1() {
		
		String value;
		int size = GcMerklisteDb.getMerkDb().size();
		// Only a count of exactly 1 while isDe() is true takes the singular R.string.item; for
		// example 0 or 3 entries, or 1 entry with isDe() false, take R.string.items.
		if (size == 1 && GcGlobalArguments.isDe()) {
			value = size + " " + getResources().getText(R.string.item).toString();
		}else{
			value = size + " " + getResources().getText(R.string.items).toString();
		}
		
		return value;
	}

	private String getValue2() {
		
		String value;
		int size = GcMerklisteRahmenprogramm.getMerkRahm().size();
		// The loop only logs each stored id; neither it nor the size check around it changes the
		// returned text.
		if(size>0)
		for (String tp : GcMerklisteRahmenprogramm.getMerkRahm())
		{
			GcUtil.Log("tp = "+tp);
		}
		if(size==1 && GcGlobalArguments.isDe()){
			value = size + " " + getResources().getText(R.string.item).toString();
		}else{
			value = size + " " + getResources().getText(R.string.items).toString();
		}
		return value;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();

		// Positions other than 0 and 1 start nothing, and only those two rows exist.
		if (position == 0) {
			GcUtil.Log("aussteller");
			bundle.putString("title", getResources().getText(R.string.merkliste_aussteller).toString());
			Intent info = new Intent(this, MerklisteActivity.class);
			info.putExtras(bundle);
			startActivity(info);

			return;
		}
		if (position == 1) {
			GcUtil.Log("rahmenprogamm");
			
			bundle.putString("title", getResources().getText(R.string.merkliste_rahm).toString());
			Intent merk = new Intent(this,MerklisteRahmenprogrammActivity.class);
			merk.putExtras(bundle);
			startActivity(merk);
		}

	}
}
