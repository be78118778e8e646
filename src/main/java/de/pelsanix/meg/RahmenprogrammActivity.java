/*
 * Lists the supporting-program entries from GcStamm as rows of title plus time and date. The rows
 * narrow as the user types a case-insensitive title prefix, bookmarked rows are tinted, and a
 * click opens a details screen. getData turns the entries into row maps; mData keeps the full set
 * while sData holds the rows currently shown. The adapter's count, the click handler and the
 * filter all read sData. onResume rebuilds both lists and reapplies the filter, so changes made on
 * the details screen appear on return.
 */
package de.pelsanix.meg;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import de.pelsanix.base.GcMerklisteRahmenprogramm;
import de.pelsanix.base.GcRahmenprogramm;
import de.pelsanix.base.GcStamm;
import de.pelsanix.base.GcUtil;
import de.pelsanix.gamescom.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RahmenprogrammActivity extends ListActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Full, unfiltered rows from getData; the filter reads it but never changes it.
	 */
	private List<Map<String, Object>> mData;
	/**
	 * Rows currently shown; its positions are the list positions, so clicks and getView index into
	 * it directly.
	 */
	private List<Map<String, Object>> sData = new ArrayList<Map<String, Object>>();
	private EditText ed;
	private ListView lv;
	private TextView tv;
	/**
	 * Length of the filter text at the last change, which is also the prefix length compared
	 * against each title.
	 */
	private int textlength = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rahmenprogrammlist);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Expects the starting Intent to carry extras holding "title".
		String act_title = getIntent().getExtras().getString("title");
		setTitle(act_title);

		// Two separate getData calls give two separate lists, so clearing sData in the filter
		// leaves mData intact.
		mData = getData();
		sData = getData();

		// The adapter is built on mData, but its getCount reads sData; both start with the same
		// size.
		RahmenprogrammAdapter adapter = new RahmenprogrammAdapter(this, mData,
				R.layout.rahmenprogrammlistitem, new String[] {
						"rahmenprogramm_title", "rahmenprogramm_date" },
				new int[] { R.id.rahmenprogramm_title,
						R.id.rahmenprogramm_date });

		setListAdapter(adapter);
		getListView().setOnItemClickListener(this);

		tv = (TextView) findViewById(R.id.rahmenprogrammlistmatch);
		lv = getListView();

		ed = (EditText) findViewById(R.id.rahmenprogrammlisteditor);
		ed.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				boolean keyhandled = false;
				// Consume any event of the "enter" key
				if (keyCode == KeyEvent.KEYCODE_ENTER) {

					GcUtil.Log("enter!!!!!!!!");

					keyhandled = true;
				}

				// Returning false for other keys lets the EditText handle them normally.
				return keyhandled;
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
					// Clearing in place keeps sData the same object that getCount and onItemClick
					// read.
					sData.clear();
				}

				// Keeps a row when the typed text equals the first textlength characters of its
				// title, ignoring case; titles shorter than the text are skipped before
				// subSequence is reached. Typing "ga" keeps "Gaming Night", because its first two
				// characters "Ga" match, and skips a one-letter title; empty text keeps every row.
				for (int i = 0; i < mData.size(); i++) {

					if (textlength <= mData.get(i).get("rahmenprogramm_title")
							.toString().length()
							&& ed.getText()
									.toString()
									.equalsIgnoreCase(
											(String) mData.get(i)
													.get("rahmenprogramm_title")
													.toString()
													.subSequence(0, textlength))) {
						sData.add(mData.get(i));
					}
				}

				// A new adapter on sData is set on each change, so the list redraws with only the
				// matches.
				RahmenprogrammAdapter adapter = new RahmenprogrammAdapter(
						RahmenprogrammActivity.this, sData,
						R.layout.rahmenprogrammlistitem, new String[] {
								"rahmenprogramm_title",
								"rahmenprogramm_date" }, new int[] {
								R.id.rahmenprogramm_title,
								R.id.rahmenprogramm_date });

				setListAdapter(adapter);
				// Shows the match count followed by a string resource text.
				tv.setText(sData.size() + " "
						+ getResources().getText(R.string.rahmen_in_koeln)
								.toString());
			}
		});

	}

	/**
	 * Builds one row per entry. A null entry still adds a map with just an empty title, so row
	 * indices follow the source order.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		List<GcRahmenprogramm> aList = new ArrayList<GcRahmenprogramm>(
				GcStamm.getRahmenProgrammV());

		String t = "";

		for (GcRahmenprogramm ra : aList) {
			Map<String, Object> map = new HashMap<String, Object>();
			// the filter reads the title of every row, so a missing one is empty
			map.put("rahmenprogramm_title", ra == null || ra.getVeranstaltung() == null ? "" : ra.getVeranstaltung());
			if (ra != null) {

				// Time and date are joined by a space, so with no time the value starts with a
				// space, and with neither it is empty.
				t = "";
				if (ra.getUhrzeit() != null) {
					t = ra.getUhrzeit();
				}
				if (ra.getDatum() != null) {
					t = t + " " + ra.getDatum();
				}

				map.put("rahmenprogramm_date", t);
				// The entry itself is kept under "ra" for clicks and for the bookmark lookup in
				// getView.
				map.put("ra", ra);
			}

			list.add(map);

		}

		return list;

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// arg2 is the position in the shown list, which is the index into sData.
		GcRahmenprogramm ra = (GcRahmenprogramm) sData.get(arg2).get("ra");

		if (ra != null) {

			GcUtil.Log("Supporting program : " + ra.getVeranstaltung());
		} else {
			GcUtil.Log("ra = null!!!!");
			return;
		}

		Bundle bundle = new Bundle();

		// These keys are the ones RahmenprogrammDetailsActivity reads back in its onCreate.
		bundle.putString("Veranstaltung", ra.getVeranstaltung());
		bundle.putString("Datum", ra.getDatum());
		bundle.putString("Uhrzeit", ra.getUhrzeit());
		bundle.putString("Firma", ra.getFirma());
		bundle.putString("Platzierung", ra.getPlatzierung());
		bundle.putString("Redner", ra.getRedner());
		bundle.putString("HalleId", ra.getHalleId());
		bundle.putString("StandId", ra.getStandId());

		bundle.putString(
				"title",
				getResources().getText(R.string.rahmenprogramm_details)
						.toString());

		Intent raDetails = new Intent(this,
				RahmenprogrammDetailsActivity.class);

		raDetails.putExtras(bundle);

		startActivity(raDetails);

	}

	/**
	 * Adds bookmark tinting to SimpleAdapter's normal row binding.
	 */
	class RahmenprogrammAdapter extends SimpleAdapter {

		public RahmenprogrammAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);

		}

		@Override
		public int getCount() {

			// Counts the activity's sData field instead of the list given to the constructor, so
			// no row beyond sData's size is requested.
			return sData.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = super.getView(position, convertView, parent);
			// The bookmark list is read again on each row bind, so tints follow its current
			// content.
			List<String> temp_merk = GcMerklisteRahmenprogramm.getMerkRahm();
			GcRahmenprogramm ra = (GcRahmenprogramm) sData.get(position).get(
					"ra");

			// This key must be built the same way as in RahmenprogrammDetailsActivity, or
			// bookmarked rows lose their color. A row without entry is never bookmarked.
			String id = ra == null ? null : ra.getVeranstaltung() + ra.getDatum() + ra.getUhrzeit();
			GcUtil.Log("id : " + id);
			if (temp_merk.contains(id)) {
				GcUtil.Log("rahmenprogramm in der merklisteRahmenprogramm : "
						+ id);
				// Same light green as the details screen uses for a bookmarked entry.
				view.setBackgroundColor(Color.rgb(216, 244, 221));

			} else {
				// Resetting is needed because a recycled row view may still carry an earlier row's
				// tint.
				view.setBackgroundColor(Color.TRANSPARENT);

			}

			return view;
		}

	}

	///////////////////////////////////////////////////////////////////////////////////
	/////////// Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.home_menu, menu);

		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent home;
		switch (item.getItemId()) {
		case R.id.to_home_menu:

			// Only this item is handled; any other id returns false.
			home = new Intent(this, IndexActivity.class);
			startActivity(home);

			return true;

		}

		return false;
	}

	/**
	 * Rebuilds the rows on every return, so a bookmark toggled on the details screen shows here,
	 * and reapplies the current filter text. mData and sData are refilled, as the adapter and the
	 * clicks read them.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mData = getData();
		// A new list is built here, and the adapter below is built on it, so getCount and clicks
		// keep matching it.
		sData = new ArrayList<Map<String, Object>>();

		textlength = ed.getText().length();

		if (sData != null) {
			sData.clear();
		}

		// Same prefix filter as the text watcher, applied to whatever text is in the field on
		// return.
		for (int i = 0; i < mData.size(); i++) {

			if (textlength <= mData.get(i).get("rahmenprogramm_title")
					.toString().length()
					&& ed.getText()
							.toString()
							.equalsIgnoreCase(
									(String) mData.get(i)
											.get("rahmenprogramm_title")
											.toString()
											.subSequence(0, textlength))) {
				sData.add(mData.get(i));
			}
		}

		RahmenprogrammAdapter adapter = new RahmenprogrammAdapter(this, sData,
				R.layout.rahmenprogrammlistitem, new String[] {
						"rahmenprogramm_title", "rahmenprogramm_date" },
				new int[] { R.id.rahmenprogramm_title,
						R.id.rahmenprogramm_date });

		setListAdapter(adapter);

	}

}
