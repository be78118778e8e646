/*
 * Lists the stand numbers of one hall, filters them by a case-insensitive prefix typed into the
 * edit field, and on a tap continues the search with the chosen stand number. The isProd flag from
 * the intent decides whether the next screen is the product group selection or the exhibitor
 * selection. mData holds all stand numbers, and sData holds the subset backing the current adapter
 * and indexed by taps. An options menu item returns to IndexActivity.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import de.pelsanix.base.GcAussteller;
import de.pelsanix.base.GcResource;
import de.pelsanix.base.GcStamm;
import de.pelsanix.base.GcUtil;
import de.pelsanix.gamescom.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hier wird die Standnummer angezeigt.
 * */
public class
StandnummerAuswahlActivity
	extends ListActivity
	implements AdapterView.OnItemClickListener
{
	private String halleId;
	/**
	 * Read from the intent; true sends a tapped stand number to the product group selection, false
	 * to the exhibitor selection.
	 */
	private boolean isProd;
	EditText ed;
	TextView tv;																						// Anzeige der gesamt Matches
	ListView lv ;																							// Liste.
	/**
	 * Full stand list, built once in onCreate and only read by the filter.
	 */
	private List<Map<String, Object>> mData;
	/**
	 * Filtered subset behind the active adapter; onItemClick reads it by position, so it must
	 * match what is shown.
	 */
	private List<Map<String, Object>> sData = new ArrayList<Map<String, Object>>();
	private int textlength = 0;
	private GcAussteller aus;

    @Override
    public void
    onCreate(
    		Bundle savedInstanceState
    		)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.standnummerauswahllist);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The intent must carry extras with title and halleId; isProd defaults to false when
        // absent.
        Bundle bundle = this.getIntent().getExtras();

        String act_title =  bundle.getString("title");
		setTitle(act_title);																	 							// in der Mitte des Titelbalken.

        halleId = bundle.getString("halleId");
        isProd = bundle.getBoolean("isProd");
        aus = (GcAussteller)bundle.getSerializable("aussteller");

        // Separate calls give mData and sData distinct lists, so clearing sData while filtering
        // leaves mData intact.
        mData = getData();																									// Standnummer
        sData =  getData();
        SimpleAdapter adapter = new SimpleAdapter(
               this
               , this.mData																									// Standnummer
               , R.layout.standnummerauswahllistitem
               , new String[] { "standnummerauswahlist_item" }
               , new int[] { R.id.standnummerauswahlist_item }
        );

        this.setListAdapter(adapter);
        this.getListView().setOnItemClickListener(this);
        this.tv		= (TextView)this.findViewById(R.id.standnummerauswahllistmatch);
        this.lv		= this.getListView();
        this.ed		= (EditText)this.findViewById(R.id.standnummerauswahllisteditor);
        this.ed.setOnKeyListener(new View.OnKeyListener()
        {  //*** Event
			@Override
			public boolean
			onKey(
					View Obj
					, int Kcode
					, KeyEvent Event
					)
			{
				// Enter is consumed by returning true and never reaches the edit field; other keys
				// fall through with false.
				boolean isDown = false;

				if (Kcode==KeyEvent.KEYCODE_ENTER)
				{
					GcUtil.Log("enter!!!!!!!!");
					isDown = true ;
				}
				return isDown ;
			}

        });

        this.ed.addTextChangedListener(new TextWatcher()
        { //*** Event

			public void
			afterTextChanged(
					Editable Text
					)
			{
			}

	 		public void
	 		beforeTextChanged(
	 				CharSequence Seq
	 				, int start
	 				, int count
	 				, int after
	 				)
	 		{}

	 		// bei jeder Änderung in der Suchleiste wird die Originalliste auf gleiches Stadnummernmuster abgefragt.
	 		// Die Mathcende werden in sDaten kopiert und anstelle der Originalliste angezeigt.
	 		// Das Filtern der dargestellten Standnummern erfolgt somit automatisch.
	   		public void
	   		onTextChanged(
	   				CharSequence Seq
	   				, int Start
	   				, int Before
	   				, int Count
	   				)
	   		{
	 			// The text length is also the number of leading characters cut from each stand
	 			// number for the comparison.
	 			StandnummerAuswahlActivity.this.textlength = StandnummerAuswahlActivity.this.ed.getText().length();
	 			if (StandnummerAuswahlActivity.this.sData != null)
	 			{
		 			StandnummerAuswahlActivity.this.sData.clear() ;
	 			}
	 			for (int i = 0 ; i < StandnummerAuswahlActivity.this.mData.size() ; i++)
	 			{
	 			   // The length test comes first so subSequence stays in range; e.g. typed "b2"
	 			   // matches "B20" but skips "B" because it is shorter than 2. Empty input matches
	 			   // every stand.
	 			   if (  (StandnummerAuswahlActivity.this.textlength
	 					   <= StandnummerAuswahlActivity.this.mData.get(i).get("standnummerauswahlist_item").toString().length())
	 				   &&
	 				     (StandnummerAuswahlActivity.this.ed.getText().toString().equalsIgnoreCase((String)StandnummerAuswahlActivity.this.mData.get(i).get("standnummerauswahlist_item").toString().subSequence(0,textlength)))
	 				 )
	 			   {
					 StandnummerAuswahlActivity.this.sData.add(StandnummerAuswahlActivity.this.mData.get(i));												// matches in der Liste der gefundenen Elemente ansehen
	 			   }
	 			}

	 			// Replacing the adapter keeps list positions aligned with sData for onItemClick.
	 			StandnummerAuswahlActivity.this.setListAdapter(new SimpleAdapter(
	 						    		StandnummerAuswahlActivity.this
										, StandnummerAuswahlActivity.this.sData
										, R.layout.standnummerauswahllistitem
										, new String[] { "standnummerauswahlist_item" }
										, new int[] { R.id.standnummerauswahlist_item }
										)
	 			);

	            // The match label is the count of sData, the localized stand_in_the text and the
	            // hall's display text.
	            String th=GcResource.getText("HallenText_"+StandnummerAuswahlActivity.this.halleId);
	 			StandnummerAuswahlActivity.this.tv.setText(""+StandnummerAuswahlActivity.this.sData.size()+" "+StandnummerAuswahlActivity.this.getResources().getText(R.string.stand_in_the).toString()+" "+th);
	 		 }
		});
    }

	private List<Map<String, Object>>
	getData()
	{
       // Builds one map per stand number under the key the adapters bind, in getSnrList order.
       List<Map<String, Object>> myData = new ArrayList<Map<String, Object>>();
       GcUtil.Log("getData-----start");
       List<String> snrL = GcStamm.getSnrList(this.halleId, null, false);										// Liste mit Standnummern einer Halle oder Sonderbereich
       Map<String, Object> map;
       for (String snr : snrL)
       {
        	map = new HashMap<String, Object>();
        	GcUtil.Log(" Standnr. : "+snr);
        	map.put("standnummerauswahlist_item", snr);
        	myData.add(map);
       }

       return myData;
    }

	@Override
	public void
	onItemClick(
			AdapterView<?> Par
			, View Obj
			, int Pos
			, long Id
			)
	{
		String snr;
		Bundle bundle = new Bundle();
		// Pos refers to the filtered list on screen, hence the lookup in sData.
		snr = (String)sData.get(Pos).get("standnummerauswahlist_item");
		GcUtil.Log("Standnr: "+snr);
		if(isProd)
		{
			GcUtil.Log("nach Produktgruppe");
			bundle.putString("title", this.getResources().getText(R.string.selected_produ).toString());				// Auswahl .....
			bundle.putString("halleId", null);																			// beides durch eine bestimmte Hallen eingrenzen?
			// The chosen stand number is forwarded as stdnr on both branches.
			bundle.putString("stdnr", snr);
			Intent prodA = new Intent(StandnummerAuswahlActivity.this, ProduktgruppeAuswahlActivity.class);
			prodA.putExtras(bundle);
			startActivity(prodA);
		}
		else
		{
			GcUtil.Log("Nach Ausstellername");
			bundle.putString("title", this.getResources().getText(R.string.ausstllername).toString());					// Auswahl der Aussteller einleiten
			// The exhibitor search keeps the current hall and stand number, with no product group
			// set.
			bundle.putString("halleId", halleId);
			bundle.putString("stdnr", snr);
			bundle.putString("prodgrp", null);
			Intent ausst = new Intent(StandnummerAuswahlActivity.this, AusstellerAuswahlActivity.class);
			ausst.putExtras(bundle);
			startActivity(ausst);
		}
	}

    @Override
    public boolean
    onCreateOptionsMenu(
    		Menu menu
    		)
    {
		// The home menu is added on top of whatever the superclass contributed; returning true
		// shows the menu.
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.home_menu, menu);
		return true;
     }

	@Override
	public boolean
	onOptionsItemSelected(
			MenuItem item
			)
	{   boolean ret = false;
	    // Only the home item is handled; any other item returns false and is left to default
	    // handling.
	    switch (item.getItemId())
	    {
	    case R.id.to_home_menu:

	        // A plain intent to IndexActivity with no extras or flags, so the home screen is
	        // started over this one.
	        Intent home = new Intent(this, IndexActivity.class);
	        startActivity(home);

	        ret = true;
	    	break;
	 	default:
	 	}
	 	return ret;
	}

}
