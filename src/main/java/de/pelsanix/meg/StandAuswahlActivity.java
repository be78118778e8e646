/*
 * Shows the stand numbers of one hall as a list that narrows as the user types, and routes from a
 * tapped stand to the exhibitor that came in with the intent. onCreate reads the hall and
 * exhibitor, fills the full list mData and the shown list sData, and attaches the key and text
 * listeners. Each text change rebuilds sData from mData and swaps in a new adapter, so list
 * positions always refer to sData. A tap resolves the stand to a node, computes a shortest way to
 * the exhibitor's node, stores the partial ways in GcGlobalArguments and opens HallenPlanActivity
 * at the first one.
 */
package de.pelsanix.meg;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import de.pelsanix.base.GcAussteller;
import de.pelsanix.base.GcGlobalArguments;
import de.pelsanix.base.GcKnoten;
import de.pelsanix.base.GcNet;
import de.pelsanix.base.GcResource;
import de.pelsanix.base.GcStamm;
import de.pelsanix.base.GcUtil;
import de.pelsanix.base.GcWegeplan;
import de.pelsanix.gamescom.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class StandAuswahlActivity extends ListActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Hall id from the intent; it picks the stand numbers, resolves the tapped stand id and start
	 * node, and builds the hall text in the match count.
	 */
	private String halleId;
	EditText ed;
	TextView tv;																// Anzeige der gesamt Matches
	ListView lv ;																// Liste.
	/**
	 * Exhibitor from the intent; its node is the route target, and the object is passed on to the
	 * hall plan.
	 */
	private GcAussteller aus;
	/**
	 * Full stand list for the hall, built once in onCreate and only read afterwards; it is the
	 * source for every filter pass.
	 */
	private List<Map<String, Object>> mData;
	/**
	 * Currently shown subset of mData; onItemClick indexes it by list position, so it must always
	 * back the active adapter.
	 */
	private List<Map<String, Object>> sData = new ArrayList<Map<String, Object>>();
	/**
	 * Length of the search text; it doubles as the prefix length cut from each stand number.
	 */
	private int textlength = 0;

    @Override
    public void
    onCreate(
    		Bundle savedInstanceState
    		)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.standnummerauswahllist);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // The starting intent must carry extras with title, halleId and aussteller, otherwise the
        // following getString calls have no bundle to read from.
        Bundle bundle = getIntent().getExtras();

        String act_title =  bundle.getString("title");
		setTitle(act_title);																	 	// in der Mitte des Titelbalken.
        halleId = bundle.getString("halleId");
        aus = (GcAussteller)bundle.getSerializable("aussteller");

        // Two separate getData calls give two distinct lists, so sData.clear() in the filter never
        // empties the source list mData.
        mData = getData();																			// Standnummer
        sData =  getData();																	 		// Standnummer

        // Each row map's "standnummerauswahlist_item" value is bound to the text view with the
        // same id in the row layout.
        SimpleAdapter adapter = new SimpleAdapter(
               this
               , mData
               , R.layout.standnummerauswahllistitem
               , new String[] { "standnummerauswahlist_item" }
               , new int[] { R.id.standnummerauswahlist_item }
        );

        setListAdapter(adapter);
        getListView().setOnItemClickListener(this);
        tv= (TextView)findViewById(R.id.standnummerauswahllistmatch);
        lv = getListView();
        ed = (EditText)findViewById(R.id.standnummerauswahllisteditor);
        ed.setOnKeyListener(new View.OnKeyListener()
        {

			@Override
			public boolean onKey(
					View Obj
					, int Kcode
					, KeyEvent event
					)
			{
				// Returning true for Enter consumes the key, so the edit field never receives it;
				// all other keys return false and are handled normally.
				boolean isDown = false;

				if (Kcode==KeyEvent.KEYCODE_ENTER)
				{	GcUtil.Log("enter!!!!!!!!");
					isDown = true ;
				}

				return isDown ;
			}
        });

        ed.addTextChangedListener(new TextWatcher()
        { // *** Event
	 		public void	afterTextChanged(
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

	 		// bei jeder Änderung in der Suchleiste
	 		public void
	 		onTextChanged(
					CharSequence Seq
					, int start
					, int before
					, int count
					)
	 		{
	 			textlength = ed.getText().length();
	 			// sData is rebuilt from scratch on each change, not narrowed further, so deleting
	 			// characters brings earlier matches back.
	 			if (sData != null) sData.clear() ;

	 			for (int i = 0 ; i < mData.size() ; i++)
	 			{
	 			   // A stand matches when the typed text equals its prefix ignoring case; e.g.
	 			   // typed "a1" (length 2) matches "A12" because subSequence(0,2) is "A1", while
	 			   // "A" (length 1) is skipped by the length test, which also keeps subSequence in
	 			   // range. Empty text has length 0 and matches every stand.
	 			   if (  (textlength<= mData.get(i).get("standnummerauswahlist_item").toString().length()) &&
	 			         (ed.getText().toString().equalsIgnoreCase((String)mData.get(i).get("standnummerauswahlist_item").toString().subSequence(0,textlength))))
	 			   {
					 sData.add(mData.get(i));												// matches in der Liste der gefundenen Elemente ansehen

	 			   }
	 			}

	 			// A new adapter over sData replaces the old one, so the shown rows and the
	 			// positions passed to onItemClick follow the filtered list.
	 			StandAuswahlActivity.this.setListAdapter(new SimpleAdapter(
	 						    		StandAuswahlActivity.this
										, sData
										, R.layout.standnummerauswahllistitem
										, new String[] { "standnummerauswahlist_item" }
										, new int[] { R.id.standnummerauswahlist_item }
										)
	 			);

	            // The label reads as match count, the localized stand_in_the text, then the hall's
	            // display text, e.g. "3 … <hall text>".
	            String th=GcResource.getText("HallenText_"+halleId);
	 			tv.setText(""+sData.size()+" "+getResources().getText(R.string.stand_in_the).toString()+" "+th);
	 		 }
		});
}

    /**
     * liest die Standnummern ein
     * gibt diese als Liste zurück
     * Anzahl der Standnummer kann ggf. Anhand mData.size() ermittelt werden.
     * */
    private List<Map<String, Object>>
    getData()
    {
       // One map per stand number, under the same key the adapters bind, in the order getSnrList
       // returns them.
       List<Map<String, Object>> myData = new ArrayList<Map<String, Object>>();
       GcUtil.Log("getData-----start");
       List<String> snrL = GcStamm.getSnrList(
    		   halleId
    		   , null
    		   , false
    		   );

      for (String snr : snrL)
      {
    	   Map<String, Object> map = new HashMap<String, Object>();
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
		   Bundle bundle = new Bundle();
		   // Pos is a position in the shown list, so it is looked up in sData, not mData.
		   String snr=(String)sData.get(Pos).get("standnummerauswahlist_item");
		   GcUtil.Log("Standnr: "+snr);
		   String standId=GcStamm.getStdIdFromSnr1(
				   this.halleId
				   , snr
				   );
		   GcUtil.Log("StandId: "+standId);

		   GcNet net = GcStamm.getNet();
		   GcUtil.Log("Net = "+net);
		   // The exhibitor's node is the target and the tapped stand's node is the start of the
		   // route.
		   GcKnoten knotentarget = net.getStdKnoten(aus);
		   GcKnoten knotenstart=net.getStdKnoten(
				   this.halleId
				   , standId
				   );
		   GcUtil.Log("knotentarget ......>"+knotentarget);
		   // Without a node for the exhibitor or for the tapped stand no route is built and the tap
		   // does nothing. An empty route below also starts nothing.
		   if(knotentarget !=null && knotenstart !=null)
		   {
				int knotenuidKnotenstart=knotenstart.getKnotenUid();
				int knotenuidKnotentarget=knotentarget.getKnotenUid();

				// The adjacency table for the two node uids is handed to createShortestWay
				// together with the same uids.
				Hashtable adja = net.getAdjacHT(knotenuidKnotenstart, knotenuidKnotentarget);

			   Vector weg = GcWegeplan.createShortestWay(knotenuidKnotenstart, knotenuidKnotentarget, adja);

			   if (weg.size()>0)
			   {
				   // The route is split into a list of node lists; the hall of the first node of
				   // the first list decides which hall plan opens and its title.
				   Vector<Vector<GcKnoten>> teilwegeknotenV = GcWegeplan.getTeilwegeKnotenUidListe(
						   weg
						   , net
						   );
				   if (teilwegeknotenV.size()>0)
				   {
					   Vector<GcKnoten> firstTeilweg = teilwegeknotenV.get(0);
					   GcKnoten firstKnoten = firstTeilweg.get(0);
					   String toHalle = firstKnoten.getHalleId();
					   GcUtil.Log("toHalle :"+toHalle);
					   String title = GcResource.getText("HallenText_"+toHalle);

					   bundle.putString("title", title);
					   bundle.putString("halleId", toHalle);
					   bundle.putSerializable("aussteller", aus);
					   // The node lists themselves are kept in GcGlobalArguments; the bundle
					   // carries only the index 0 of the list to show.
					   GcGlobalArguments.setTeilwegeknotenV(teilwegeknotenV);
					   bundle.putInt("teilwegekontenlisteIndex", 0);
					   // isRouter true marks this launch as showing a route, unlike the search
					   // path, which sends false.
					   bundle.putBoolean("isRouter", true);
					   Intent halle = new Intent(StandAuswahlActivity.this, HallenPlanActivity.class);
					   halle.putExtras(bundle);
					   startActivity(halle);
				   }
			   }
		   }
    }
}
