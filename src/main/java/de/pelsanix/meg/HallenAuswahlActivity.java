/*
 * Shows a filterable list of exhibition halls, plus numbered entrances in routing mode, and opens
 * the next screen for the one the user taps. onCreate reads the mode flags from the intent extras
 * and then calls getData twice, so the full list mData and the filtered list sData hold the same
 * row maps in separate lists. A text watcher rebuilds sData from mData on every keystroke and
 * rebinds the adapter to it. onItemClick reads the tapped row from sData and branches on the
 * flags. In routing mode a tapped entrance computes a route to the exhibitor's stand, and a tapped
 * hall moves on to stand selection.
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
import de.pelsanix.base.GcGlobalArguments;
import de.pelsanix.base.GcKnoten;
import de.pelsanix.base.GcNet;
import de.pelsanix.base.GcResource;
import de.pelsanix.base.GcStamm;
import de.pelsanix.base.GcUtil;
import de.pelsanix.base.GcWegeplan;
import de.pelsanix.base.ValueComparator;
import de.pelsanix.gamescom.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class HallenAuswahlActivity extends ListActivity implements
        AdapterView.OnItemClickListener {

    // **** Data ***********/
    private List<Map<String, Object>> mData;

    // *********** Variable ******//
    boolean isRouter;

    boolean isStd;

    boolean isHalle;

    boolean isProd;

    boolean isAus;

    /**
     * Rows currently on screen; onItemClick indexes into this list, so its order must match the
     * bound adapter.
     */
    private List<Map<String, Object>> sData = new ArrayList<Map<String, Object>>();// sData,filterData

    /**
     * Set on each click from the tapped row's key and read only in that same click.
     */
    boolean isEingang;

    // halleId --> halleText, Hallen auswahl Liste
    private Map<String, String> hallenlist_mp = new HashMap<String, String>();

    // **** widget ********/
    EditText ed;

    TextView tv;

    ListView lv;

    private GcAussteller aus;

    /**
     * Cached length of the filter text, used as the prefix length for each comparison.
     */
    private int textlength = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hallenauswahllist);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Bundle bundle = getIntent().getExtras();
        String act_title = bundle.getString("title");
        setTitle(act_title);

        isRouter = bundle.getBoolean("isRouter");

        isHalle = bundle.getBoolean("isHalle");
        isStd = bundle.getBoolean("isStd");
        isProd = bundle.getBoolean("isProd");
        isAus = bundle.getBoolean("isAus");

        // Used in routing mode as the route target and passed on to later screens; the other modes
        // do not read it.
        aus = (GcAussteller) this.getIntent().getSerializableExtra("aussteller");

        mData = getData();
        // A second call rather than reusing mData, so clearing sData in the filter cannot empty
        // the source list.
        sData = getData();

        SimpleAdapter adapter = new SimpleAdapter(this, mData,
                R.layout.hallenauswahllistitem, new String[]{"hallenauswahlist_item"},
                new int[]{R.id.hallenauswahlist_item});

        // The first adapter is bound to mData, while clicks read sData; this works because both
        // come from the same getData rows in the same order.
        setListAdapter(adapter);
        getListView().setOnItemClickListener(this);
        tv = (TextView) findViewById(R.id.hallenauswahllistmatch);

        lv = getListView();

        ed = (EditText) findViewById(R.id.hallenauswahllisteditor);
        ed.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Enter is consumed and only logged, so it never inserts a line or triggers an
                // action.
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

            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // With empty text the length is 0, every row's empty prefix matches, and the full
                // list comes back.
                textlength = ed.getText().length();
                if (sData != null)
                    sData.clear();

                // keep the entries whose text starts with the typed prefix
                for (int i = 0; i < mData.size(); i++) {
                    // Rows shorter than the typed text are skipped; without this check subSequence
                    // would throw. Example: typing "ha" keeps "Halle 5" because its first two
                    // characters "Ha" equal "ha" ignoring case.
                    if (textlength <= mData.get(i).get("hallenauswahlist_item").toString().length()) {
                        if (ed.getText().toString().equalsIgnoreCase((String) mData.get(i).get("hallenauswahlist_item").toString().subSequence(0, textlength))) {
                            sData.add(mData.get(i));
                        }
                    }
                }//for.

                // A new adapter on the refreshed sData keeps the shown positions aligned with what
                // onItemClick reads.
                setListAdapter(new SimpleAdapter(HallenAuswahlActivity.this, sData, R.layout.hallenauswahllistitem, new String[]{"hallenauswahlist_item"}, new int[]{R.id.hallenauswahlist_item}));
            }
        });

    }

    private List<Map<String, Object>> getData() {

        String eingangText;
        String eingangKey;
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        if (isRouter) {
            Map<String, String> hallenText = new HashMap<String, String>();
            // Default of 4 entrance slots, used when the config value is an empty string; a
            // non-numeric value would make parseInt throw.
            int eingangMaxIdx = 4;
            if (!"".equals(GcResource.getConfig("EingangMaxIdx"))) {
                eingangMaxIdx = Integer.parseInt(GcResource.getConfig("EingangMaxIdx"));
            }

            // Slots 1 to eingangMaxIdx inclusive. A slot becomes an entry keyed "Eingang"+i only
            // if its text is non-empty, so gaps are allowed.
            for (int i = 1; i <= eingangMaxIdx; i++) {
                GcResource.getGCR();
                eingangText = GcResource.getText("EingTxt" + i);
                if (eingangText != null && eingangText.length() > 0) {
                    eingangKey = "Eingang" + i;
                    hallenText.put(eingangKey, eingangText);

                }

            }

            // Hall entries are added after the entrances, so a hall key equal to an entrance key
            // would overwrite it.
            hallenText.putAll(GcStamm.getHallenTextList());
            ValueComparator bvc = new ValueComparator(hallenText);
            // The TreeMap orders keys with the comparator built over hallenText, so the route list
            // has a fixed order.
            Map<String, String> sorted_map = new TreeMap<String, String>(bvc);
            sorted_map.putAll(hallenText);
            GcUtil.Log("sortiert!!!!!-------------> ROuter");
            hallenlist_mp = sorted_map;
        } else {
            // Outside routing mode no entrances are added and the hall map is used as returned.
            hallenlist_mp = GcStamm.getHallenTextList();
        }

        String beschreibung;
        String key;
        // Each map entry becomes one row with the display text under "hallenauswahlist_item" (the
        // key the adapter and filter use) and the id under "halle_key".
        for (Iterator<String> it = hallenlist_mp.keySet().iterator(); it.hasNext(); ) {
            Map<String, Object> map = new HashMap<String, Object>();
            key = it.next();
            beschreibung = hallenlist_mp.get(key);
            GcUtil.Log(" halle _: " + beschreibung);
            map.put("hallenauswahlist_item", beschreibung);
            map.put("halle_key", key);
            data.add(map);
        }

        return data;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Bundle bundle = new Bundle();

        // Position refers to sData, the list currently bound to the adapter, not to mData.
        String _halleId = (String) sData.get(position).get("halle_key");
        String _halleTxt = (String) sData.get(position).get(
                "hallenauswahlist_item");
        GcUtil.Log("halle id = " + _halleId + ", halleTxt = " + _halleTxt);
        // Only keys built in getData's entrance loop start with "Eingang", so this picks out
        // entrances.
        if (_halleId.startsWith("Eingang")) {
            isEingang = true;
        } else {
            isEingang = false;
        }

        Intent intent;
        GcUtil.Log("isEingang -------->" + isEingang);

        // Entrance in routing mode: route from the chosen entrance to the exhibitor's stand node.
        if (isRouter && isEingang) {
            GcUtil.Log("isRouter&&isEingang---->" + aus.getFirmabez());
            GcNet net = GcStamm.getNet();
            GcKnoten knotentarget = net.getStdKnoten(aus);

            // Eingangsknoten werden ueber den deutschen Text gesucht
            if (!GcGlobalArguments.isDe()) {
                if ("Entry South".equals(_halleTxt)) {
                    _halleTxt = "Eingang Sued";
                }
                if ("Entry East".equals(_halleTxt)) {
                    _halleTxt = "Eingang Ost";
                }
                if ("Entry West".equals(_halleTxt)) {
                    _halleTxt = "Eingang West";
                }
                if ("Entry North".equals(_halleTxt)) {
                    _halleTxt = "Eingang Nord";
                }
                if ("Entry hall 9".equals(_halleTxt)) {
                    _halleTxt = "Eingang Halle 9";
                }
            }
            GcUtil.Log("new hall text = " + _halleTxt);
            // Startknoten erzeugen.
            GcKnoten knotenstart = net.getEingKnoten(_halleTxt);

            // With no stand node, or later an empty route or no segments, the click opens nothing.
            if (knotentarget != null) {
                // zielposition wurde vorher erzeut

                // von start zum ziel den kürzesten weg bestimmen
                Vector weg = GcWegeplan.createShortestWay(
                        knotenstart.getKnotenUid(),
                        knotentarget.getKnotenUid(), net.getAdjacHT(
                        knotenstart.getKnotenUid(),
                        knotentarget.getKnotenUid()));
                GcUtil.Log("wege count = " + weg.size());

                if (weg.size() > 0) {
                    // weg in teilwege zerlegen
                    Vector teilwegeknotenV = GcWegeplan.getTeilwegeKnotenUidListe(weg, net);
                    if (teilwegeknotenV.size() > 0) {
                        // The route is split into segments, and the first node of the first
                        // segment gives the hall the plan must start in.
                        Vector teilweg = (Vector) teilwegeknotenV.get(0);
                        // jetzt wissen wir die halle.
                        GcKnoten knoten = (GcKnoten) teilweg.get(0);
                        String halleId = knoten.getHalleId();
                        GcUtil.Log("toHalle :" + halleId);
                        String title = GcResource.getText("HallenText_" + halleId);

                        bundle.putString("title", title);
                        bundle.putString("halleId", halleId);
                        bundle.putSerializable("aussteller", aus);
                        bundle.putBoolean("isRouter", isRouter);
                        // The segment list is handed over through global state rather than the
                        // bundle; index 0 tells the plan screen to start at the first segment.
                        GcGlobalArguments.setTeilwegeknotenV(teilwegeknotenV);
                        bundle.putInt("teilwegekontenlisteIndex", 0);

                        intent = new Intent(this, HallenPlanActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        } else if (isRouter && !isEingang) {

            // Hall in routing mode: go on to choosing a stand, with the title prefixed by the
            // "selected" string.
            bundle.putString("halleId", _halleId);
            bundle.putString("title", getResources().getString(R.string.selected) + GcResource.getText("HallenText_" + _halleId));
            bundle.putSerializable("aussteller", aus);
            bundle.putBoolean("isRouter", isRouter);
            intent = new Intent(this, StandAuswahlActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (isHalle && !isStd && !isProd) {
            bundle.putString("halleId", _halleId);
            bundle.putString("title", getResources().getString(R.string.selected_exhibitor));
            intent = new Intent(this, AusstellerAuswahlActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (isStd) {
            bundle.putString("halleId", _halleId);
            // The product flag is forwarded so the stand list can keep that context.
            bundle.putBoolean("isProd", isProd);
            bundle.putString("title", getResources().getString(R.string.list_of_stands));
            bundle.putSerializable("aussteller", null);
            intent = new Intent(this, StandnummerAuswahlActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (isProd) {
            bundle.putString("halleId", _halleId);
            bundle.putString("title", getResources().getString(R.string.selected_produ));
            bundle.putString("stdnr", null);

            intent = new Intent(this, ProduktgruppeAuswahlActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (isAus) {
            bundle.putString("halleId", _halleId);
            bundle.putString("title", getResources().getString(R.string.selected_exhibitor));

            intent = new Intent(this, AusstellerAuswahlActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater mi = getMenuInflater();
        // Adds the home item handled in onOptionsItemSelected.
        mi.inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {

            case R.id.to_home_menu:
                Intent intent = new Intent(this, IndexActivity.class);
                startActivity(intent);
                break;
            default:
                // Unhandled items return false so the platform's default handling still runs.
                ret = false;
                break;
        }
        return ret;
    }

}
