/*
 * Lists exhibitors and narrows them live as the user types a case-insensitive name prefix. The
 * list holds either all exhibitors or those filtered by the hall, stand and product group from the
 * launching intent. getData builds row maps that hold the display name and the GcAussteller
 * itself. mData keeps the full set, while sData holds the rows currently shown. The inner adapter
 * takes its row count and row data from sData rather than from its constructor list, so every
 * adapter here must be created only once sData holds the rows to show. Tapping a row opens the
 * details screen for that row's exhibitor in sData, and onResume refetches and refilters with the
 * current text.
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

import de.pelsanix.base.GcAussteller;
import de.pelsanix.base.GcMerklisteDb;
import de.pelsanix.base.GcStamm;
import de.pelsanix.base.GcUtil;
import de.pelsanix.gamescom.R;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AusstellerAuswahlActivity extends ListActivity implements
		AdapterView.OnItemClickListener {
	ListView lv;
	EditText ed;
	TextView tv;
	String halleId ;
	String stdnr ;
	String prodgrp;
	/**
	 * Full, unfiltered rows from the last getData call.
	 */
	private List<Map<String, Object>> mData;
	/**
	 * Rows that pass the current prefix filter; the adapter, the match counter and onItemClick all
	 * read this list.
	 */
	private List<Map<String, Object>> sData = new ArrayList<Map<String, Object>>();
    /**
     * Raw exhibitor vector from GcStamm that getData walks.
     */
    private Vector ausV = new Vector();
    /**
     * Length of the typed text, used as the prefix length when matching.
     */
    private int textlength = 0 ;
	@SuppressWarnings({ "unchecked", "unused" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ausstellerauswahllist);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) ;
		Bundle bundle = this.getIntent().getExtras();
		String act_title = bundle.getString("title") ;
		halleId = bundle.getString("halleId") ;
		stdnr = bundle.getString("stdnr");
		prodgrp = bundle.getString("prodgrp");
		this.setTitle(act_title);
		GcUtil.Log("prodgrp : "+prodgrp);
		
		// Two separate getData calls give two distinct lists, so clearing sData in the filter
		// never empties mData.
		mData = getData();
		sData = getData();
		// Before any typing sData holds the same rows as mData, so getCount and getView agree with
		// the mData passed here.
		ausstellerAdapter adapter = new ausstellerAdapter(
				this, mData,
				R.layout.ausstellerauswahllistitem,
				new String[] {"ausstellerauswahlist_item" },
				new int[] { R.id.ausstellerauswahlist_item });
		setListAdapter(adapter);
		this.getListView().setOnItemClickListener(this);
		tv = (TextView) this.findViewById(R.id.ausstellerauswahllistmatch) ;
		lv = this.getListView() ;
		ed = (EditText) this.findViewById(R.id.ausstellerauswahllisteditor) ;
		ed.setOnKeyListener(
				new android.view.View.OnKeyListener() {
					public boolean onKey(View v,int key,KeyEvent event){
						boolean b=false;
						// Returning true for Enter consumes the key, so the editor never receives
						// it.
						if(key==KeyEvent.KEYCODE_ENTER)
						{
							b=true;
							GcUtil.Log("enter!!!!!!!!");
						}
						return b;
					}
				}
				);
		ed.addTextChangedListener(new TextWatcher(){
			@Override
			@SuppressWarnings("unused")
			public void afterTextChanged(Editable s) {
				
			}
			@Override
			@SuppressWarnings("unused")
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			@SuppressWarnings("unused")
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				textlength = ed.getText().length();
				if (sData != null) {
	                sData.clear() ;
				}
	            // Rows whose name is shorter than the typed text are skipped before subSequence,
	            // which would throw for a prefix longer than the name. A row matches when its
	            // first textlength characters equal the typed text, ignoring case: "ab" keeps
	            // "Abcde" and drops "Xab". Empty text keeps every row.
	            for (int i = 0; i < mData.size(); i++) {
	                if (textlength <= mData.get(i).get("ausstellerauswahlist_item").toString().length()) {
	                	
	                if (ed.getText().toString().equalsIgnoreCase((String)mData.get(i).get("ausstellerauswahlist_item").toString().subSequence(0, textlength))) {
	                    sData.add(mData.get(i));
	                }
	              }
	          }
	            // A fresh adapter is set on each keystroke, and it reads sData directly.
	            setListAdapter(new ausstellerAdapter(
						  AusstellerAuswahlActivity.this, sData,
	              	R.layout.ausstellerauswahllistitem,
	                new String[] {"ausstellerauswahlist_item" },
	                new int[] { R.id.ausstellerauswahlist_item }));
	            // Shows the number of matching rows followed by a localized label.
	            tv.setText(sData.size() + " " + getResources().getText(R.string.ausst_in_koeln).toString());
			}
			
		});
	
	}
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> getData() {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
        GcAussteller aus;
		// With no filter extras at all, the full exhibitor list is loaded. Any non-null extra
		// switches to the filtered query, which gets an empty string as its first argument.
		if(halleId==null&&stdnr==null&&prodgrp==null ){
			GcUtil.Log("getAllAusListV------->");
			ausV = GcStamm.getAllAusListV();
		}
		else
		{
			GcUtil.Log("getAusListV------->");
			ausV = GcStamm.getAusListV("",halleId,stdnr,prodgrp);
		}
		 for (Enumeration e=ausV.elements(); e.hasMoreElements() ;)
		 {
		   map = new HashMap<String, Object>();
		   aus = (GcAussteller)e.nextElement();
		   // The name is what the list shows; the exhibitor object travels along for the click
		   // handler and the bookmark tint.
		   map.put("ausstellerauswahlist_item",aus.getFirmabez());
		   map.put("aussteller", aus);
		  list.add(map);
		 }
		return list;

	}
	@Override
	@SuppressWarnings("unused")
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle() ;
		bundle.putString("title", this.getResources().getText(R.string.ausst_details).toString()) ;
		// position indexes sData, the list the adapter displays; the exhibitor is passed on as a
		// Serializable extra.
		bundle.putSerializable("aussteller", (GcAussteller)sData.get(position).get("aussteller") );
		GcUtil.Log("Aussteller--------> : "+((GcAussteller)sData.get(position).get("aussteller")).getFirmabez());
	    Intent details = new Intent(this, AusstellerdetailsActivity.class);
	    details.putExtras(bundle);
		startActivity(details) ;
		
	}
	@Override
	@SuppressWarnings("unused")
	protected void onResume() {
		super.onResume();
		
		// Refetches the data and reapplies the editor's current text, so the list matches what is
		// typed when the user comes back; the match counter is not updated here.
		mData = getData();
		sData = new ArrayList<Map<String, Object>>();
		textlength = ed.getText().length();
		if (sData != null) {
            sData.clear() ;
		}
        for (int i = 0; i < mData.size(); i++) {
        	
            if (textlength <= mData.get(i).get("ausstellerauswahlist_item").toString().length()) {
            if (ed.getText().toString().equalsIgnoreCase((String)mData.get(i).get("ausstellerauswahlist_item").toString().subSequence(0, textlength))) {
                sData.add(mData.get(i));
            }
          }
      }
		setListAdapter(new ausstellerAdapter(
				  AusstellerAuswahlActivity.this, sData,
	              	R.layout.ausstellerauswahllistitem,
	                new String[] {"ausstellerauswahlist_item" },
	                new int[] { R.id.ausstellerauswahlist_item }));
		
	}
	  
	@SuppressWarnings("unused")
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        MenuInflater aussteller_detail_menu = getMenuInflater();
        aussteller_detail_menu.inflate(R.menu.home_menu, menu);
        return true;
    }
	
	@SuppressWarnings("unused")
	public boolean onOptionsItemSelected(MenuItem item){
		boolean b = false ; 
		switch (item.getItemId()) {  
        // Only the home entry is handled; any other item returns false.
        case R.id.to_home_menu:  
        	    b = true;
        		Intent home = new Intent(this, IndexActivity.class);
    			startActivity(home);
        		break ; 
        }
		 return b ; 
	}
	/**
	 * SimpleAdapter that binds the name from each map but takes its count and row data from the
	 * activity's sData field.
	 */
	class ausstellerAdapter extends SimpleAdapter  {
		  public ausstellerAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to){
			super(context, data, resource, from, to);
		  }
		  public int getCount() {
			  return sData.size();
		  }
		  
		  public View getView(int position, View convertView, ViewGroup parent) {
			  final View view = super.getView(position, convertView, parent);
			    // The bookmark list is read again for every row, so ids added or removed on other
			    // screens show on the next redraw; it holds aufUid values as strings.
			    List<String> temp_merk = GcMerklisteDb.getMerkDb() ;
				 GcAussteller aus = (GcAussteller)sData.get(position).get("aussteller") ;
				 if(temp_merk.contains(String.valueOf(aus.getAufUid()))){
					 view.setBackgroundColor(Color.rgb(216, 244, 221));
	    		 }
	    		 else{
	    			 // Rows are recycled through convertView, so rows that are not bookmarked must
	    			 // reset the tint explicitly.
	    			 view.setBackgroundColor(Color.TRANSPARENT) ;
	    		 }
			  return view;
		  }
	}
	
}
