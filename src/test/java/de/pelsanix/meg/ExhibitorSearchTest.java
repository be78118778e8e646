/*
 * Drives the exhibitor search the way a user does. search ticks boxes on the search screen and
 * presses its button, follow launches the screen the resulting intent names, and type filters that
 * screen's list through its editor, checks the rows left and taps one to go on. Each test takes
 * one combination of boxes (hall, hall and stand, hall with product, product, name) and checks the
 * rows and the match line at every step. All tests run against the imex2012 fair installed before
 * each test, so every expected name and count comes from that fair's data.
 */
package de.pelsanix.meg;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.pelsanix.base.GcAussteller;
import de.pelsanix.base.GcResource;
import de.pelsanix.base.GcStamm;
import de.pelsanix.gamescom.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ExhibitorSearchTest extends FairTestSupport {

	/**
	 * JUnit runs the superclass's resetApp before this method, so statics and folders are already
	 * cleared. The fair must then be installed before GcStamm.checkInit reads it.
	 */
	@Before
	public void fair() throws Exception {
		installFair("imex2012", "14.08.2012 - 17.08.2012", "Imaging Expo 2012");
		GcStamm.checkInit();
	}

	/** The search screen as the main menu opens it, the given boxes ticked and the button pressed. */
	static Intent search(int... boxes) throws Exception {
		// The title extra is the one the main menu passes when it opens the search screen.
		Intent i = new Intent(app(), SuchenIndexActivity.class).putExtra("title", app().getString(R.string.ausstellersuche));
		Activity a = launch(SuchenIndexActivity.class, i);
		for (int b : boxes) {
			// Boxes are clicked in the order given. With no boxes, nothing is ticked and the
			// button starts nothing, so the method returns null, as the last test expects.
			a.findViewById(b).performClick();
		}
		a.findViewById(R.id.ausstellersuche_btn).performClick();
		// getNextStartedActivity gives null when the button started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	/** The texts of every row the list shows. */
	static List<String> rows(ListActivity a) {
		ListView lv = a.getListView();
		List<String> out = new ArrayList<String>();
		// Each row view is built from the adapter with no recycled view. Every row is therefore
		// read, including rows a real ListView would not have laid out.
		for (int k = 0; k < lv.getAdapter().getCount(); k++) {
			add(lv.getAdapter().getView(k, null, lv), out);
		}
		return out;
	}

	/**
	 * Collects texts depth-first, including hidden and empty TextViews, unlike
	 * FairTestSupport.texts. A view that is neither a TextView nor a ViewGroup would fail the
	 * cast.
	 */
	private static void add(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				add(((ViewGroup) v).getChildAt(k), out);
			}
		}
	}

	/** Types into the list's editor, then taps the row (-1: none) and returns the screen it opens. */
	static <T extends Activity> T type(ListActivity a, int editor, String text, List<String> shown, int tap) throws Exception {
		((EditText) a.findViewById(editor)).setText(text);
		// The filter has to take effect straight after setText, since the rows are read without
		// idling the looper.
		assertEquals(shown, rows(a));
		if (tap < 0) {
			return null;
		}
		// The tap position counts rows in the filtered list, not in the full one.
		shadowOf(a.getListView()).performItemClick(tap);
		return follow(shadowOf(a).getNextStartedActivity());
	}

	static String match(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void hallPathListsTheHallsExhibitors() throws Exception {
		ListActivity halls = follow(search(R.id.ausstellersuche_halle_cb));
		assertEquals(asList("Hall 4.1", "Hall 5.1", "Hall 6.1"), rows(halls));
		// "hALL 5" still matches "Hall 5.1", so the hall filter ignores case.
		ListActivity aus = type(halls, R.id.hallenauswahllisteditor, "hALL 5", asList("Hall 5.1"), 0);
		assertEquals(asList("Colorlab AG", "Delta Print Service", "Fotoverlag Fischer", "Grauwert Software"), rows(aus));
		type(aus, R.id.ausstellerauswahllisteditor, "fo", asList("Fotoverlag Fischer"), -1);
		// The match line counts the rows left after filtering (one for "fo") and names the scope,
		// here the whole fair.
		assertEquals("1 exhibitors at the fair", match(aus, R.id.ausstellerauswahllistmatch));
	}

	@Test
	public void hallAndStandPathListsTheStandsExhibitors() throws Exception {
		ListActivity halls = follow(search(R.id.ausstellersuche_halle_std_cb));
		// Empty text keeps all three halls, so position 1 is Hall 5.1.
		ListActivity stands = type(halls, R.id.hallenauswahllisteditor, "", asList("Hall 4.1", "Hall 5.1", "Hall 6.1"), 1);
		assertEquals(asList("C10", "C20"), rows(stands));
		// "c1" leaves only C10; tapping it lists the exhibitors sharing that stand.
		ListActivity aus = type(stands, R.id.standnummerauswahllisteditor, "c1", asList("C10"), 0);
		assertEquals("1 stands in Hall 5.1", match(stands, R.id.standnummerauswahllistmatch));
		assertEquals(asList("Colorlab AG", "Delta Print Service"), rows(aus));
	}

	@Test
	public void hallStandAndProductPathNarrowsByAll() throws Exception {
		ListActivity halls = follow(search(R.id.ausstellersuche_halle_std_cb, R.id.ausstellersuche_prod_cb));
		ListActivity stands = type(halls, R.id.hallenauswahllisteditor, "Hall 5", asList("Hall 5.1"), 0);
		// With products also ticked, a product screen comes between the stand and the exhibitors.
		ListActivity prods = type(stands, R.id.standnummerauswahllisteditor, "", asList("C10", "C20"), 0);
		assertEquals(asList("Photo paper", "Software"), rows(prods));
		ListActivity aus = type(prods, R.id.produktauswahllisteditor, "SOFT", asList("Software"), 0);
		// The scope named is the stand picked on the previous screen.
		assertEquals("1 product groups at the C10", match(prods, R.id.produktauswahllistmatch));
		assertEquals(asList("Colorlab AG"), rows(aus));
	}

	@Test
	public void hallAndProductPathListsTheHallsGroups() throws Exception {
		ListActivity halls = follow(search(R.id.ausstellersuche_halle_cb, R.id.ausstellersuche_prod_cb));
		// Position 0 of the unfiltered list is Hall 4.1, whose product groups follow.
		ListActivity prods = type(halls, R.id.hallenauswahllisteditor, "", asList("Hall 4.1", "Hall 5.1", "Hall 6.1"), 0);
		assertEquals(asList("Cameras", "Lenses", "Photo paper"), rows(prods));
		ListActivity aus = type(prods, R.id.produktauswahllisteditor, "l", asList("Lenses"), 0);
		assertEquals("1 product groups in Hall 4.1", match(prods, R.id.produktauswahllistmatch));
		assertEquals(asList("Alpha Optics GmbH"), rows(aus));
	}

	@Test
	public void productPathListsTheGroupsExhibitors() throws Exception {
		ListActivity prods = follow(search(R.id.ausstellersuche_prod_cb));
		assertEquals(asList("Cameras", "Lenses", "Photo paper", "Software"), rows(prods));
		ListActivity aus = type(prods, R.id.produktauswahllisteditor, "p", asList("Photo paper"), 0);
		assertEquals("1 product groups at the fair", match(prods, R.id.produktauswahllistmatch));
		assertEquals(asList("Bergmann Papier KG", "Colorlab AG", "Delta Print Service"), rows(aus));
	}

	@Test
	public void namePathListsEveryExhibitorAndFollowsChangedDataThenNothingTickedOpensNothing() throws Exception {
		// A controller is built instead of using launch, so that the same instance can later be
		// paused and resumed.
		ActivityController<AusstellerAuswahlActivity> c = Robolectric.buildActivity(AusstellerAuswahlActivity.class,
				search(R.id.ausstellersuche_aussteller_cb)).setup();
		ListActivity aus = c.get();
		assertEquals(asList("Alpha Optics GmbH", "Bergmann Papier KG", "Colorlab AG", "Delta Print Service",
				"Eifel Studio", "Fotoverlag Fischer", "Grauwert Software"), rows(aus));
		// while the list is hidden, the fair's data is loaded anew without Bergmann Papier KG
		File mob = new File(PRO + "imex2012/imex2012.mob");
		// Drops the first line starting with "A|2|". ISO-8859-1 maps every byte to one char and
		// back, so the rest of the file is written back unchanged.
		Files.write(mob.toPath(), new String(Files.readAllBytes(mob.toPath()), "ISO-8859-1")
				.replaceFirst("A\\|2\\|[^\n]*\n", "").getBytes("ISO-8859-1"));
		GcResource.releasGCR();
		// After releasGCR, pausing and resuming must make the list show the rewritten data, as the
		// next assertion expects.
		c.pause().resume();
		assertEquals(asList("Alpha Optics GmbH", "Colorlab AG", "Delta Print Service", "Eifel Studio",
				"Fotoverlag Fischer", "Grauwert Software"), rows(aus));
		// Position 1 held Bergmann Papier KG before the reload. Getting Colorlab AG shows that the
		// tap uses the reloaded list.
		shadowOf(aus.getListView()).performItemClick(1);
		assertEquals("Colorlab AG", ((GcAussteller) shadowOf(aus).getNextStartedActivity()
				.getSerializableExtra("aussteller")).getFirmabez());
		// A text that matches nothing leaves the list empty; -1 taps nothing.
		type(aus, R.id.ausstellerauswahllisteditor, "xyz", new ArrayList<String>(), -1);
		// a new search screen, nothing ticked: the earlier search's choice must not carry over
		assertNull(search());
	}
}
