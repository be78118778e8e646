/*
 * Drives the bookmark screens through the UI under Robolectric. The setup installs a fair,
 * bookmarks six exhibitors and two programme entries, and opens the index, whose two rows lead to
 * the exhibitor list and the programme list. Helpers read row texts, follow started intents,
 * delete rows by long press and type filter text. Each test then checks sorting, filtering, detail
 * intents and deletions against the stored bookmark lists.
 */
package de.pelsanix.meg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.pelsanix.base.GcAussteller;
import de.pelsanix.base.GcMerklisteDb;
import de.pelsanix.base.GcMerklisteRahmenprogramm;
import de.pelsanix.gamescom.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BookmarksTest extends FairTestSupport {
	/**
	 * A programme bookmark is stored as one string with title, day and time run together; the
	 * programme list shows only the title part.
	 */
	static final String OPENING = "Opening ceremonyWed, 15.08.2012" + "10:00";
	static final String PANEL = "Panel discussionThu, 16.08.2012" + "11:00";
	ListActivity index;

	@Before
	public void bookmark() throws Exception {
		installFair("imex2012", "14.08.2012 - 17.08.2012", "Imaging Expo 2012");
		// Uid 1004 is left out, so the index counts six exhibitors.
		for (int uid : new int[] { 1001, 1002, 1003, 1005, 1006, 1007 }) {
			GcMerklisteDb.add(uid);
		}
		GcMerklisteRahmenprogramm.add(OPENING);
		GcMerklisteRahmenprogramm.add(PANEL);
		index = launch(MerklisteIndexActivity.class,
				new Intent(app(), MerklisteIndexActivity.class).putExtra("title", "Bookmarks"));
	}

	/**
	 * Every row is built fresh with getView(i, null, lv) and one TextView is read from it, so the
	 * result reflects the adapter's data now, not the views on screen.
	 */
	static List<String> rows(ListActivity a, int id) {
		List<String> out = new ArrayList<String>();
		ListView lv = a.getListView();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString());
		}
		return out;
	}

	ListActivity open(int row) throws Exception {
		index.getListView().performItemClick(null, row, 0);
		// Returns the activity started by the click, so the caller can work on the next list.
		return follow(nextStarted());
	}

	static void longPressDelete(ListActivity a, int row) {
		ListView lv = a.getListView();
		// The long-click listener is called directly, then the first item of the dialog it opens
		// is picked, which deletes the row.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, row, 0);
		shadowOf(latestAlert()).clickOnItem(0);
	}

	/**
	 * Setting the text fires the editor's text watchers, so the list is filtered right away.
	 */
	static void type(ListActivity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	@Test
	public void exhibitorsSortFilterDeleteAndDetails() throws Exception {
		// The index rows show the counts: six exhibitors and two programme entries.
		assertEquals(Arrays.asList("6 items", "2 items"), rows(index, R.id.merklistindex_vaule));
		ListActivity m = open(0);
		m.findViewById(R.id.sort_weg_btn).performClick();
		// Sorting by way first asks for an entrance; the second choice is taken and the list is
		// ordered for it.
		assertEquals(Arrays.asList("Entry South", "Entry North"), Arrays.asList(shadowOf(latestAlert()).getItems()));
		shadowOf(latestAlert()).clickOnItem(1);
		assertEquals(Arrays.asList("Eifel Studio", "Fotoverlag Fischer", "Colorlab AG", "Grauwert Software",
				"Alpha Optics GmbH", "Bergmann Papier KG"), rows(m, R.id.merkliste_item));
		assertEquals(" Hall: 06.1, Stand: E10", rows(m, R.id.merkliste_details).get(0));

		m.findViewById(R.id.sort_name_btn).performClick();
		assertEquals(Arrays.asList("Alpha Optics GmbH", "Bergmann Papier KG", "Colorlab AG", "Eifel Studio",
				"Fotoverlag Fischer", "Grauwert Software"), rows(m, R.id.merkliste_item));
		m.getListView().performItemClick(null, 2, 0);
		Intent details = nextStarted();
		assertEquals(AusstellerdetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("Colorlab AG", ((GcAussteller) details.getSerializableExtra("aussteller")).getFirmabez());

		// Row 3 in name order is the exhibitor with uid 1005, which is the one missing from the
		// stored list afterwards.
		longPressDelete(m, 3);
		assertEquals(Arrays.asList("1001", "1002", "1003", "1006", "1007"), GcMerklisteDb.getMerkDb());
		assertEquals("5 " + m.getString(R.string.item_in_list),
				((TextView) m.findViewById(R.id.merklistematch)).getText().toString());
		// A lowercase e finds nothing although several names contain it, while B finds one, so
		// this filter matches the start of the name and keeps case.
		type(m, R.id.merklisteeditor, "e");
		assertEquals(Arrays.asList(), rows(m, R.id.merkliste_item));
		type(m, R.id.merklisteeditor, "B");
		assertEquals(Arrays.asList("Bergmann Papier KG"), rows(m, R.id.merkliste_item));
	}

	@Test
	public void programmeFilterDetailsDeleteAndResume() throws Exception {
		index.getListView().performItemClick(null, 1, 0);
		// Kept as a controller so the same activity can be paused and resumed later.
		ActivityController<MerklisteRahmenprogrammActivity> c = Robolectric.buildActivity(
				MerklisteRahmenprogrammActivity.class, nextStarted()).setup();
		ListActivity p = c.get();
		assertEquals(Arrays.asList("Opening ceremony", "Panel discussion"), rows(p, R.id.rahmenprogramm_title));
		// Here the lowercase "pan" does match a capitalised title, unlike the exhibitor filter.
		type(p, R.id.rahmenprogrammlisteditor, "pan");
		p.getListView().performItemClick(null, 0, 0);
		assertEquals("Panel discussion", nextStarted().getStringExtra("Veranstaltung"));
		// Deleting row 0 of the filtered list removes the entry shown there, not the first entry
		// overall.
		longPressDelete(p, 0);
		assertEquals(Arrays.asList(OPENING), GcMerklisteRahmenprogramm.getMerkRahm());
		assertEquals(Arrays.asList("Opening ceremony"), rows(p, R.id.rahmenprogramm_title));
		type(p, R.id.rahmenprogrammlisteditor, "");
		// Clearing the filter shows everything that remains.
		assertEquals(Arrays.asList("Opening ceremony"), rows(p, R.id.rahmenprogramm_title));
		// bookmarked again on another screen: back here, the tap opens the row shown
		GcMerklisteRahmenprogramm.add(PANEL);
		// After the pause and resume, the row shown at position 1 is the re-added entry, and the
		// tap opens that same entry.
		c.pause().resume();
		p.getListView().performItemClick(null, 1, 0);
		assertEquals("Panel discussion", nextStarted().getStringExtra("Veranstaltung"));
	}
}
