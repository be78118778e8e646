/*
 * Tests routing from an exhibitor's details screen to its stand, one hall at a time. details()
 * opens that screen for an exhibitor found by company name in GcStamm. A routing button or menu
 * item then leads to the location list, for a hall to a stand list, and finally to a chain of hall
 * plans. legs() renders the route stored in GcGlobalArguments as hall id and node uids per leg.
 * points() renders a plan's way points as integer coordinates, so both route and drawing compare
 * as strings.
 */
package de.pelsanix.meg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import de.pelsanix.base.GcAussteller;
import de.pelsanix.base.GcGlobalArguments;
import de.pelsanix.base.GcKnoten;
import de.pelsanix.base.GcPointF;
import de.pelsanix.base.GcStamm;
import de.pelsanix.gamescom.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class RoutingTest extends FairTestSupport {

	@Before
	public void fair() throws Exception {
		installFair("imex2012", "14.08.2012 - 17.08.2012", "Imaging Expo 2012");
	}

	/** The exhibitor's details screen, as the exhibitor list opens it. */
	private static AusstellerdetailsActivity details(String company) {
		// Linear search over all exhibitors by exact company name; returns null when none matches.
		for (Object o : GcStamm.getAllAusListV()) {
			if (((GcAussteller) o).getFirmabez().equals(company)) {
				return launch(AusstellerdetailsActivity.class, new Intent(app(), AusstellerdetailsActivity.class)
						.putExtra("title", company).putExtra("aussteller", (GcAussteller) o));
			}
		}
		return null;
	}

	/** The stored legs as "[hall: uids]". */
	private static String legs() {
		StringBuilder s = new StringBuilder();
		for (Vector<GcKnoten> leg : GcGlobalArguments.getTeilwegeknotenV()) {
			// A leg's hall is read from its first node, so every leg must hold at least one node.
			s.append("[" + leg.get(0).getHalleId() + ":");
			for (GcKnoten k : leg) {
				s.append(" " + k.getKnotenUid());
			}
			s.append("]");
		}
		return s.toString();
	}

	private static String points(Vector<?> way) {
		StringBuilder s = new StringBuilder();
		for (Object p : way) {
			// The casts truncate toward zero, so a coordinate of 49.9 prints as 49.
			s.append(" " + (int) ((GcPointF) p).getX() + "," + (int) ((GcPointF) p).getY());
		}
		return s.toString();
	}

	@Test
	public void routeFromAnEntranceGoesLegByLegWithTheNextButton() throws Exception {
		details("Eifel Studio").findViewById(R.id.routing_btn).performClick();
		HallenAuswahlActivity list = follow(nextStarted());
		assertEquals("Choose your location", list.getTitle());
		// Entrances come before the halls, so position 1 is Entry South.
		assertEquals("[Entry North, Entry South, Hall 4.1, Hall 5.1, Hall 6.1]", texts(list.getListView()).toString());
		shadowOf(list.getListView()).performItemClick(1);
		Intent i = nextStarted();
		// The route crosses halls 4.1 and 5.1 and ends in 6.1, with one leg per hall.
		assertEquals("[04.1: 1 2 4][05.1: 7 8 11][06.1: 12 14]", legs());
		// Only the last plan's title names the button text, hall, stand and company; the earlier
		// ones give just the hall.
		String[] titles = { "Hall 4.1", "Hall 5.1", list.getString(R.string.halle_btn) + "06.1 E10   Eifel Studio " };
		String[] ways = { " 50,0 50,30 95,30", " 105,30 150,30 195,30", " 205,30 220,40" };
		for (int k = 0; k < 3; k++) {
			// Each plan intent carries the index of its leg, counting 0 to 2.
			assertEquals(k, i.getIntExtra("teilwegekontenlisteIndex", -1));
			HallenPlanActivity plan = follow(i);
			assertEquals(titles[k], plan.getTitle());
			assertEquals(ways[k], points(plan.wegepunkte));
			if (k < 2) {
				plan.findViewById(R.id.next_btn).performClick();
				i = nextStarted();
			} else {
				// The last leg's plan has no next button.
				assertNull(plan.findViewById(R.id.next_btn));
			}
		}
	}

	@Test
	public void routeFromAStandOfAnotherHallAndTheNextMenu() throws Exception {
		shadowOf(details("Alpha Optics GmbH")).clickMenuItem(R.id.routing_menu);
		HallenAuswahlActivity list = follow(nextStarted());
		// Position 4 is Hall 6.1, which leads to that hall's stand list.
		shadowOf(list.getListView()).performItemClick(4);
		StandAuswahlActivity stands = follow(nextStarted());
		assertEquals(list.getString(R.string.selected) + "Hall 6.1", stands.getTitle());
		assertEquals("[E10]", texts(stands.getListView()).toString());
		shadowOf(stands.getListView()).performItemClick(0);
		HallenPlanActivity plan = follow(nextStarted());
		// Starting from stand E10, the legs run back through 5.1 to 4.1 and end there at nodes 3
		// and 5 instead of starting at node 1.
		assertEquals("[06.1: 14 12][05.1: 11 8 7][04.1: 4 2 3 5]", legs());
		assertEquals("Hall 6.1", plan.getTitle());
		assertEquals(" 220,40 205,30", points(plan.wegepunkte));
		// The next menu item advances to the next leg as the next button does.
		shadowOf(plan).clickMenuItem(R.id.next_menu);
		plan = follow(nextStarted());
		assertEquals("Hall 5.1", plan.getTitle());
		assertEquals(" 195,30 150,30 105,30", points(plan.wegepunkte));
	}

	@Test
	public void noRouteForAnExhibitorWithoutAStandNorFromAStandWithoutANode() throws Exception {
		// stand C20 of hall 5.1 (node 10) is left out of the net
		File net = new File(PRO + "imex2012/imex2012.net");
		// The file is read and written as ISO-8859-1 so that all other bytes stay unchanged. Lines
		// beginning "V|10|" or "E|9|" are deleted together with their newline.
		Files.write(net.toPath(), new String(Files.readAllBytes(net.toPath()), "ISO-8859-1")
				.replaceAll("(V\\|10|E\\|9)\\|[^\n]*\n", "").getBytes("ISO-8859-1"));
		shadowOf(details("Fotoverlag Fischer")).clickMenuItem(R.id.routing_menu);
		// An exhibitor without a stand must start nothing within the wait.
		assertNull(nextStarted(500));
		shadowOf(details("Alpha Optics GmbH")).clickMenuItem(R.id.routing_menu);
		HallenAuswahlActivity list = follow(nextStarted());
		// Position 3 is Hall 5.1, whose stands are C10 and C20; choosing C20, whose node is gone,
		// must start nothing.
		shadowOf(list.getListView()).performItemClick(3);
		StandAuswahlActivity stands = follow(nextStarted());
		assertEquals("[C10, C20]", texts(stands.getListView()).toString());
		shadowOf(stands.getListView()).performItemClick(1);
		assertNull(nextStarted(500));
	}
}
