/*
 * Tests the supporting-programme list, its details screen, bookmarks and text filter. openList
 * installs the fair and builds RahmenprogrammActivity through setup(). lv() runs queued
 * main-thread work before reading the list. details() clicks a row and follows the intent it
 * starts. The tests share static state, namely the bookmarks in GcMerklisteRahmenprogramm and the
 * events in GcStamm. One test changes the default time zone, and restoreZone resets it after every
 * test.
 */
package de.pelsanix.meg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import de.pelsanix.base.GcMerklisteRahmenprogramm;
import de.pelsanix.base.GcRahmenprogramm;
import de.pelsanix.base.GcStamm;
import de.pelsanix.gamescom.R;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class ProgrammeTest extends FairTestSupport {
	/**
	 * Title, date and time with no separators, the form in which a bookmarked event appears in
	 * getMerkRahm.
	 */
	static final String OPENING = "Opening ceremonyWed, 15.08.2012" + "10:00";
	/**
	 * Background of a bookmarked row and of a bookmarked event's details screen.
	 */
	static final int GREEN = Color.rgb(216, 244, 221);
	final TimeZone zone = TimeZone.getDefault();
	ActivityController<RahmenprogrammActivity> list;

	@Before
	public void openList() throws Exception {
		installFair("imex2012", "14.08.2012 - 17.08.2012", "Imaging Expo 2012");
		list = Robolectric.buildActivity(RahmenprogrammActivity.class,
				new Intent(app(), RahmenprogrammActivity.class).putExtra("title", "Supporting programme")).setup();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	ListView lv() {
		// Idles the main looper so work posted to it, such as a list refresh after the filter text
		// changes, has run before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		return list.get().getListView();
	}

	ListActivity details(int row) throws Exception {
		// No view and id 0 are passed; the row is given only by its position in the list as
		// currently shown.
		lv().performItemClick(null, row, 0);
		return follow(nextStarted());
	}

	static int background(View v) {
		// A view without a background counts as TRANSPARENT; any other background must be a
		// ColorDrawable, or the cast throws.
		return v.getBackground() == null ? Color.TRANSPARENT : ((ColorDrawable) v.getBackground()).getColor();
	}

	@Test
	public void bookmarkFromDetailsTintsRowAndFilterNarrows() throws Exception {
		// Each event gives two texts, its title and then "time date".
		assertEquals(Arrays.asList("Opening ceremony", "10:00 Wed, 15.08.2012", "Colour management in practice",
				"14:30 Wed, 15.08.2012", "Panel discussion", "11:00 Thu, 16.08.2012", "Studio workshop",
				"16:00 Fri, 17.08.2012"), texts(lv()));
		ListActivity d = details(0);
		assertEquals(Arrays.asList("Date", "Wed, 15.08.2012", "Time", "10:00", "Event", "Opening ceremony", "Speaker",
				"Dr. Anna Berg", "Company", "Alpha Optics GmbH", "Place", "Hall 4.1, stand A10"),
				texts(d.getListView()));
		// Bookmarking from the details screen must store OPENING and tint that screen at once.
		d.findViewById(R.id.merkliste_btn).performClick();
		assertEquals(Arrays.asList(OPENING), GcMerklisteRahmenprogramm.getMerkRahm());
		assertEquals(GREEN, background(d.findViewById(R.id.rahmenprogrammdetails_layout)));
		// Pausing and resuming redraws the list, which must then tint only the bookmarked row 0.
		list.pause().resume();
		assertEquals(GREEN, background(lv().getChildAt(0)));
		assertEquals(Color.TRANSPARENT, background(lv().getChildAt(1)));

		((EditText) list.get().findViewById(R.id.rahmenprogrammlisteditor)).setText("COL");
		// "COL" matches "Colour" despite its case and no other title, so one event is counted.
		assertEquals(Arrays.asList("1 events at the fair"), texts(list.get().findViewById(R.id.rahmenprogrammlistmatch)));
		assertEquals(Arrays.asList("Colour management in practice", "14:30 Wed, 15.08.2012"), texts(lv()));
		// Row positions refer to the filtered list, so row 0 is now the colour-management event.
		assertEquals("Colour management in practice", details(0).getIntent().getStringExtra("Veranstaltung"));
	}

	@Test
	public void detailsButtons() throws Exception {
		// The expected begin time is built with the default zone, which is fixed to Europe/Berlin
		// here.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		ListActivity d = details(0);
		d.findViewById(R.id.merkliste_btn).performClick();
		// The second click removes the bookmark again, which leaves the list empty and the
		// background transparent.
		d.findViewById(R.id.merkliste_btn).performClick();
		assertTrue(GcMerklisteRahmenprogramm.getMerkRahm().isEmpty());
		assertEquals(Color.TRANSPARENT, background(d.findViewById(R.id.rahmenprogrammdetails_layout)));

		d.findViewById(R.id.cal_btn).performClick();
		Intent cal = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, cal.getAction());
		// Calendar months count from 0, so 7 is August: 15 August 2012 at 10:00.
		assertEquals(new GregorianCalendar(2012, 7, 15, 10, 0).getTimeInMillis(), cal.getLongExtra("beginTime", 0));
		assertEquals("Opening ceremony", cal.getStringExtra("title"));

		d.findViewById(R.id.std_btn).performClick();
		Intent plan = shadowOf(d).getNextStartedActivity();
		assertEquals(HallenPlanActivity.class.getName(), plan.getComponent().getClassName());
		// The place "Hall 4.1" must map to the hall id "04.1".
		assertEquals("04.1", plan.getStringExtra("halleId"));

		// Row 2, the panel discussion, must not open a plan; the stand button only shows the
		// norahmprgplace toast.
		details(2).findViewById(R.id.std_btn).performClick();
		assertEquals(d.getString(R.string.norahmprgplace), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEntryWithoutTitleIsListedFilteredAndBookmarked() throws Exception {
		// An event with only a date and a time. It is added to the static list before openList
		// runs again, so the rebuilt list includes it.
		GcRahmenprogramm untitled = new GcRahmenprogramm();
		untitled.setDatum("Sat, 18.08.2012");
		untitled.setUhrzeit("09:00");
		GcStamm.getRahmenProgrammV().add(untitled);
		openList();
		EditText filter = (EditText) list.get().findViewById(R.id.rahmenprogrammlisteditor);
		// No title contains "x", so the list must be empty and the untitled event must not break
		// the filter.
		filter.setText("x");
		assertEquals(Arrays.asList(), texts(lv()));
		filter.setText("");
		// The four titled events fill indices 0 to 7, so index 8 is the first text of the untitled
		// event.
		assertEquals("09:00 Sat, 18.08.2012", texts(lv()).get(8));
		// Row 4 is the untitled event, which must also show in the bookmark list by its time and
		// date alone.
		details(4).findViewById(R.id.merkliste_btn).performClick();
		ListActivity marked = launch(MerklisteRahmenprogrammActivity.class,
				new Intent(app(), MerklisteRahmenprogrammActivity.class).putExtra("title", "Bookmarks"));
		assertEquals(Arrays.asList("09:00 Sat, 18.08.2012"), texts(marked.getListView()));
	}
}
