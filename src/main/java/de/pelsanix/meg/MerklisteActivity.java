/*
 * Shows the user's saved list of exhibitors. GcStamm resolves the entries stored in GcMerklisteDb
 * to GcAussteller objects, and each becomes a row map holding a name, a hall and stand line, and
 * the exhibitor object itself. A text field filters rows by name prefix, and two buttons re-sort
 * the rows by name or by a route from a chosen entrance. A tap opens the exhibitor details and a
 * long tap offers deletion. Each of these paths installs a fresh SimpleAdapter, and both click
 * handlers read the exhibitor from the current adapter, so row positions match what is shown.
 */
package de.pelsanix.meg;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import de.pelsanix.base.GcAussteller;
import de.pelsanix.base.GcEingang;
import de.pelsanix.base.GcMerklisteDb;
import de.pelsanix.base.GcResource;
import de.pelsanix.base.GcStamm;
import de.pelsanix.base.GcUtil;
import de.pelsanix.gamescom.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerklisteActivity extends ListActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
    /**
     * sData holds the rows that pass the current filter. mData holds the full list, reloaded
     * on each filter change.
     */
    private List<Map<String, Object>> sData = new ArrayList<Map<String, Object>>();
    /**
     * Set on each long click and read later by the delete choice in the dialog callback, so it
     * holds the exhibitor of the most recent long click.
     */
    private int aufuid;//prolist aufuid
    private List<Map<String, Object>> mData;
    /**
     * Holds the row count of the current adapter plus a localized suffix; the filter, sort, delete
     * and resume paths each update it.
     */
    TextView tv;//number of list item
    ListView lv;
    /**
     * Length of the filter text, refreshed on each keystroke; it is also the prefix length that
     * names are compared against.
     */
    private int textlength = 0;
    EditText ed;
    /**
     * Number of entrances offered in the last route dialog; keys "0" up to btn_nr minus 1 of btnV
     * are the ones valid for it.
     */
    private int btn_nr;
    /**
     * Maps a dialog row index, stored as a string, to its entrance. It is refilled from 0 for each
     * dialog without being cleared, so only keys below btn_nr belong to the current dialog.
     */
    private HashMap<String, GcEingang> btnV = new HashMap<String, GcEingang>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merkliste);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Callers must pass extras carrying a "title"; a missing Bundle makes the next line throw.
        Bundle extras = getIntent().getExtras();
        String act_title = extras.getString("title");
        this.setTitle(act_title);
        ImageButton sortname_btn = (ImageButton) this
                .findViewById(R.id.sort_name_btn);
        sortname_btn.setOnClickListener(this);
        ImageButton sortwege_btn = (ImageButton) this
                .findViewById(R.id.sort_weg_btn);
        sortwege_btn.setOnClickListener(this);
        // getData returns a new list on each call, so mData and sData are separate lists even
        // though they start with the same rows.
        mData = getData();
        sData = getData();
        // The delete_item hint is shown only when the list has rows.
        if (!mData.isEmpty()) {
            Toast.makeText(MerklisteActivity.this,
                    this.getResources().getText(R.string.delete_item).toString(),
                    Toast.LENGTH_SHORT).show();
        }
        // Each row binds the "merkliste_item" and "merkliste_details" keys of its map to the two
        // TextViews. The "aussteller" key is not displayed but is carried for the click handlers.
        SimpleAdapter adapter = new SimpleAdapter(this,
                mData,
                R.layout.merklisteitem,
                new String[]{"merkliste_item",
                        "merkliste_details"},
                new int[]{R.id.merkliste_item,
                        R.id.merkliste_details});
        setListAdapter(adapter);
        getListView().setOnItemLongClickListener(this);
        getListView().setOnItemClickListener(this);
        tv = (TextView) this.findViewById(R.id.merklistematch);
        lv = getListView();
        ed = (EditText) this.findViewById(R.id.merklisteeditor);
        // Returning true for Enter consumes the key so the editor does not handle it; all other
        // keys pass through.
        ed.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int key, KeyEvent event) {
                switch (key) {
                    case KeyEvent.KEYCODE_ENTER:
                        GcUtil.Log("enter!!!!!!!!");
                        return true;
                    default:
                        return false;
                }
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
                // keep only the entries whose name starts with the typed text
                textlength = ed.getText().length();
                // The rows come from getData, so each keystroke replaces any name or route sort
                // with the stored order and reflects the current stored entries.
                mData = getData();
                if (sData != null) {
                    sData.clear();
                }
                for (int i = 0; i < mData.size(); i++) {
                    // The length check keeps subSequence in range. For example, with "ga" typed,
                    // "Galerie" (7 characters) is compared as "Ga" and kept, while a one-character
                    // name is skipped instead of throwing.
                    if (textlength <= mData.get(i).get("merkliste_item")
                            .toString().length()) {
                        if (ed.getText()
                                .toString()
                                .equalsIgnoreCase(
                                        (String) mData.get(i)
                                                .get("merkliste_item")
                                                .toString()
                                                .subSequence(0, textlength))) {
                            sData.add(mData.get(i));
                        }
                    }
                }
                // A new adapter is installed because the filtered rows live in sData, not in the
                // list the previous adapter was built on.
                setListAdapter(new SimpleAdapter(MerklisteActivity.this,
                        sData,
                        R.layout.merklisteitem,
                        new String[]{"merkliste_item",
                                "merkliste_details"},
                        new int[]{R.id.merkliste_item,
                                R.id.merkliste_details}));
                tv.setText(sData.size()
                        + " "
                        + MerklisteActivity.this.getResources()
                        .getText(R.string.item_in_list).toString());
            }
        });
    }

    /**
     * Builds one row map per exhibitor, in the order getAusListFromMerkliste returns them for the
     * stored entries; an empty store yields an empty list.
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        List<String> temp_merk = GcMerklisteDb.getMerkDb();
        GcUtil.Log("temp_merk.size = "+temp_merk.size());
        List<GcAussteller> ausList = GcStamm.getAusListFromMerkliste(temp_merk);
        GcUtil.Log("ausList.size = "+ausList.size());
        for (final GcAussteller aus : ausList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("merkliste_item", aus.getFirmabez());
            map.put("aussteller", aus);
            // The details text has the form " <halle>: <hall id>, <stand>: <stand number>", with
            // both labels taken from string resources.
            map.put("merkliste_details",
                    " "
                            + this.getResources()
                            .getText(R.string.halle)
                            .toString() + ": " + aus.getHalleId()
                            + ", "
                            + this.getResources()
                            .getText(R.string.stand)
                            .toString() + ": "
                            + aus.getStdnr1());
            list.add(map);
        }
        GcUtil.Log("list.size = " + list.size());
        return list;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // take the entry from the adapter that is currently shown (it may be sorted)
        GcAussteller aus = (GcAussteller) ((Map<String, Object>) getListAdapter()
                .getItem(position)).get("aussteller");
        Bundle bundle = new Bundle();
        bundle.putString("title", this.getResources()
                .getText(R.string.ausst_details).toString());
        // The exhibitor is passed whole as a Serializable extra, so the details screen receives
        // the object rather than a key.
        bundle.putSerializable("aussteller", aus);
        GcUtil.Log("Aussteller--------> : "
                + aus.getFirmabez());
        Intent details = new Intent(MerklisteActivity.this,
                AusstellerdetailsActivity.class);
        details.putExtras(bundle);
        startActivity(details);
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        GcAussteller aus = (GcAussteller) ((Map<String, Object>) getListAdapter()
                .getItem(position)).get("aussteller");
        // The uid goes into a field because the dialog callback runs later, after this method has
        // returned.
        aufuid = aus.getAufUid();
        new AlertDialog.Builder(MerklisteActivity.this)
                .setTitle(R.string.merklist_edit)
                .setItems(R.array.merklist_edit,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Only choice 0 of the merklist_edit array is handled; any other
                                // choice closes the dialog without changes.
                                switch (which) {
                                    case 0://delete
                                        GcUtil.Log("Delete clicked------------->");
                                        GcMerklisteDb.del(aufuid);
                                        sData.clear();
                                        // After a delete, rows are rebuilt from storage without
                                        // applying the filter text. The shown list and count cover
                                        // the whole saved list until the next keystroke or resume.
                                        sData = getData();
                                        SimpleAdapter sa = (SimpleAdapter) getListAdapter();
                                        sa.notifyDataSetChanged();
                                        // A new adapter is needed because sData now refers to a
                                        // new list that the previous adapter does not hold.
                                        setListAdapter(new SimpleAdapter(MerklisteActivity.this,
                                                sData,
                                                R.layout.merklisteitem,
                                                new String[]{
                                                        "merkliste_item",
                                                        "merkliste_details"},
                                                new int[]{
                                                        R.id.merkliste_item,
                                                        R.id.merkliste_details}));
                                        tv.setText(sData.size()
                                                + " "
                                                + MerklisteActivity.this
                                                .getResources()
                                                .getText(R.string.item_in_list)
                                                .toString());
                                        break;
                                }
                            }
                        }).show();
        // Returning true consumes the long click, so onItemClick does not also fire for it.
        return true;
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
                Intent home = new Intent(MerklisteActivity.this,
                        IndexActivity.class);
                startActivity(home);
                return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        // Reapplies the current filter text to freshly loaded rows, so returning from the details
        // screen shows the stored state. The prefix rule is the same as in onTextChanged.
        List<Map<String, Object>> qData = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> pData = getData();
        // onCreate runs before onResume, so ed is already set here.
        final int textlength = ed.getText().length();
        if (qData != null) {
            qData.clear();
        }
        for (int i = 0; i < pData.size(); i++) {
            if (textlength <= pData.get(i).get("merkliste_item").toString().length()) {
                if (ed.getText().toString()
                        .equalsIgnoreCase((String) pData.get(i).get("merkliste_item")
                                .toString().subSequence(0, textlength))) {
                    qData.add(pData.get(i));
                }
            }
        }
        this.setListAdapter(new SimpleAdapter(MerklisteActivity.this,
                qData,
                R.layout.merklisteitem,
                new String[]{"merkliste_item",
                        "merkliste_details"},
                new int[]{R.id.merkliste_item,
                        R.id.merkliste_details}));
        tv.setText(qData.size() + " "
                + this.getResources().getText(R.string.item_in_list).toString());
        SimpleAdapter sa = (SimpleAdapter) getListAdapter();
        sa.notifyDataSetChanged();
        GcUtil.Log("onResume... MerklisteActivity");
        super.onResume();
    }

    public void onClick(View v) {
        // Both sort buttons give a 50 ms vibration before acting.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
        if (v.getId() == R.id.sort_name_btn) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            List<String> temp_merk = GcMerklisteDb.getMerkDb();
            List<GcAussteller> ausList = GcStamm.getAusListFromMerkliste(temp_merk);
            ComparatorName comparator = new ComparatorName();
            // The exhibitors are sorted by name, ignoring case, before the row maps are built, so
            // the rows take that order. They are rebuilt from the whole stored list rather than
            // the filtered rows.
            Collections.sort(ausList, comparator);
            for (final GcAussteller aus : ausList) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("merkliste_item", aus.getFirmabez());
                map.put("aussteller", aus);
                map.put("merkliste_details",
                        " "
                                + this.getResources()
                                .getText(R.string.halle)
                                .toString() + ": " + aus.getHalleId()
                                + ", "
                                + this.getResources()
                                .getText(R.string.stand)
                                .toString() + ": "
                                + aus.getStdnr1());
                list.add(map);
            }
            this.setListAdapter(new SimpleAdapter(MerklisteActivity.this,
                    list,
                    R.layout.merklisteitem,
                    new String[]{"merkliste_item",
                            "merkliste_details"},
                    new int[]{R.id.merkliste_item,
                            R.id.merkliste_details}));
            tv.setText(list.size() + " "
                    + this.getResources().getText(R.string.item_in_list).toString());
            SimpleAdapter sa = (SimpleAdapter) getListAdapter();
            sa.notifyDataSetChanged();
            return;
        }
        if (v.getId() == R.id.sort_weg_btn) {
            List<GcEingang> eingV = new ArrayList<GcEingang>();
            // EingangMaxIdx gives the highest entrance number to try. Integer.parseInt throws
            // NumberFormatException if that setting is not a number.
            int maxIdx = Integer.parseInt(GcResource.getConfig("EingangMaxIdx"));
            for (int i = 1; i <= maxIdx; i++) {
                String name = GcResource.getConfig("Eingang" + i);
                // Numbers whose Eingang setting is empty are skipped, so gaps in the numbering are
                // allowed. Each entrance keeps its own number i for routing.
                if (name.length() > 0) {
                    eingV.add(new GcEingang(name, GcResource.getText("EingTxt" + i),i));
                }
            }
            this.btn_nr = 0;
            for (int i = 0; i < eingV.size(); i++) {
                GcEingang gcEingang = eingV.get(i);
                // Only entrances with a text longer than two characters become dialog rows; btn_nr
                // counts them and keys btnV densely from 0. For example, if entrance 2 has no
                // text, entrances 1 and 3 become rows 0 and 1.
                if (gcEingang.getTxt() != null && gcEingang.getTxt().length() > 2) {
                    GcUtil.Log(" txt = " + gcEingang.getTxt() + " , nr = " + gcEingang.getNr() + " , btn_nr = " + this.btn_nr);
                    this.btnV.put(String.valueOf(this.btn_nr), gcEingang);
                    this.btn_nr++;
                }
            }
            String[] items = new String[this.btn_nr];
            for (int i = 0; i < this.btn_nr; i++) {
                // The dialog labels follow btnV key order, so a row index chosen in the dialog
                // maps straight back to its entrance.
                items[i] = this.btnV.get(String.valueOf(i)).getTxt();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Because the dialog is not cancelable, the back key and outside touches do not close
            // it; it closes through an entrance choice or the positive button.
            builder.setIcon(android.R.drawable.ic_dialog_info)
                    .setCancelable(false)
                    .setTitle(R.string.eingang_waehlen)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            List<String> temp_merk = GcMerklisteDb.getMerkDb();
                            List<GcAussteller> ausList = GcStamm
                                    .getAusListFromMerkliste(temp_merk);
                            // The row index is translated to the entrance's own number, which is
                            // what ausTextSortRoute is given.
                            int eingNr = MerklisteActivity.this.btnV.get(String.valueOf(whichButton)).getNr();
                            GcUtil.Log("whichButton = " + whichButton + ", index = " + eingNr);
                            // The return value is not used; the rows are built from ausList as it
                            // stands after this call.
                            GcStamm.ausTextSortRoute(ausList, eingNr);
                            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                            for (final GcAussteller aus : ausList) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("merkliste_item", aus.getFirmabez());
                                map.put("aussteller", aus);
                                map.put("merkliste_details",
                                        " "
                                                + MerklisteActivity.this
                                                .getResources()
                                                .getText(R.string.halle)
                                                .toString() + ": "
                                                + aus.getHalleId() + ", "
                                                + MerklisteActivity.this.getResources()
                                                .getText(R.string.stand)
                                                .toString() + ": "
                                                + aus.getStdnr1());
                                list.add(map);
                            }
                            MerklisteActivity.this.setListAdapter(new SimpleAdapter(MerklisteActivity.this,
                                    list,
                                    R.layout.merklisteitem,
                                    new String[]{
                                            "merkliste_item",
                                            "merkliste_details"},
                                    new int[]{
                                            R.id.merkliste_item,
                                            R.id.merkliste_details}));
                            tv.setText(list.size()
                                    + " "
                                    + MerklisteActivity.this
                                    .getResources()
                                    .getText(R.string.item_in_list).toString());
                            SimpleAdapter sa = (SimpleAdapter) getListAdapter();
                            sa.notifyDataSetChanged();
                        }
                    })
                    .setPositiveButton(R.string.back,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.cancel();
                                }
                            }
                    );

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Compares exhibitors by name, ignoring case. The Comparator is raw-typed, so an element that
     * is not a GcAussteller makes compare throw ClassCastException.
     */
    public class ComparatorName implements Comparator {
        public int compare(Object object1, Object object2) {
            GcAussteller aus1 = (GcAussteller) object1;
            GcAussteller aus2 = (GcAussteller) object2;

            return (aus1.getFirmabez()).compareToIgnoreCase(aus2.getFirmabez());
        }

    }
}
