package de.pelsanix.meg;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.provider.Contacts;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.pelsanix.base.GcMerklisteDb;
import de.pelsanix.base.GcStamm;
import de.pelsanix.gamescom.R;

import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Opens exhibitor details through the search screens and checks what they show and start. One test
 * walks the rows in order, each row firing its own intent, a dialog, or nothing. A second test
 * toggles the bookmark and checks the tint on the details screen and in the full list. A third
 * checks the reduced rows, the default logo and the toast shown for an exhibitor with missing
 * data.
 */
public class ExhibitorDetailsTest extends FairTestSupport {
	/**
	 * The address as the rows and the map and contact intents carry it, with lines joined by
	 * newlines.
	 */
	static final String ALPHA_ADR = "Messeplatz 1\nD-50679 K\u00f6ln\nDeutschland";

	@Before
	public void fair() throws Exception {
		installFair("imex2012", "14.08.2012 - 17.08.2012", "Imaging Expo 2012");
		GcStamm.checkInit();
	}

	/** The details of the one exhibitor the name search narrows to by the prefix, tapped. */
	static ListActivity details(String prefix, String name) throws Exception {
		ListActivity aus = follow(ExhibitorSearchTest.search(R.id.ausstellersuche_aussteller_cb));
		return ExhibitorSearchTest.type(aus, R.id.ausstellerauswahllisteditor, prefix, asList(name), 0);
	}

	static Intent tapRow(ListActivity d, int row) {
		// Returns the next started intent, or null when the tap started none, for example when it
		// only opened a dialog.
		shadowOf(d.getListView()).performItemClick(row);
		return shadowOf(d).getNextStartedActivity();
	}

	static int tint(ListActivity d) {
		// Expects a ColorDrawable background; a colour of 0 is the untinted state.
		return ((ColorDrawable) d.findViewById(R.id.ausstellerdetails_layout).getBackground()).getColor();
	}

	static int background(ListView lv, int row) {
		return ((ColorDrawable) lv.getAdapter().getView(row, null, lv).getBackground()).getColor();
	}

	@Test
	public void rowsLogoAndContactIntents() throws Exception {
		ListActivity d = details("alpha", "Alpha Optics GmbH");
		assertEquals("Exhibitor details Hall 04.1 Stand A10", d.getTitle().toString());
		assertEquals("Alpha Optics GmbH", ((TextView) d.findViewById(R.id.aussteller_name)).getText().toString());
		// Rows alternate label and value, and fields the exhibitor lacks produce no rows, as the
		// last test shows.
		assertEquals(asList("Address", ALPHA_ADR, "Phone", "+49 221 100100", "Fax", "+49 221 100101",
				"E-mail", "info@alpha-optics.example", "Web", "www.alpha-optics.example", "Products",
				"- Cameras\n- Lenses\n"), ExhibitorSearchTest.rows(d));
		Bitmap logo = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.aussteller_logo)).getDrawable()).getBitmap();
		Bitmap png = BitmapFactory.decodeStream(new FileInputStream(PRO + "imex2012/AUS001.png"));
		// The logo must match the PNG in the fair's data folder pixel for pixel.
		assertTrue(png.sameAs(logo));

		Intent dial = tapRow(d, 1);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+49 221 100100", dial.getDataString());
		// Tapping the fax row starts nothing.
		assertNull(tapRow(d, 2));
		// Mail goes through a chooser, so the SENDTO intent is the chooser's EXTRA_INTENT.
		Intent mail = tapRow(d, 3).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:info@alpha-optics.example", mail.getDataString());
		Intent web = tapRow(d, 4);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The scheme is added to a web address that is stored without one.
		assertEquals("http://www.alpha-optics.example", web.getDataString());

		// The address row opens a dialog instead: item 0 starts a map search and item 1 a contact
		// insert.
		assertNull(tapRow(d, 0));
		shadowOf(latestAlert()).clickOnItem(0);
		Intent map = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The address goes into the geo query without encoding.
		assertEquals("geo:0,0?q=" + ALPHA_ADR, map.getData().toString());
		tapRow(d, 0);
		shadowOf(latestAlert()).clickOnItem(1);
		Intent contact = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, contact.getAction());
		assertEquals(asList("Alpha Optics GmbH", "+49 221 100100", "info@alpha-optics.example", ALPHA_ADR),
				asList(contact.getStringExtra(Contacts.Intents.Insert.NAME),
						contact.getStringExtra(Contacts.Intents.Insert.PHONE),
						contact.getStringExtra(Contacts.Intents.Insert.EMAIL),
						contact.getStringExtra(Contacts.Intents.Insert.POSTAL)));

		d.findViewById(R.id.std_btn).performClick();
		Intent plan = shadowOf(d).getNextStartedActivity();
		assertEquals(HallenPlanActivity.class.getName(), plan.getComponent().getClassName());
		// The stand button opens the hall plan for the exhibitor's hall.
		assertEquals("04.1", plan.getStringExtra("halleId"));
	}

	@Test
	public void bookmarkToggleAddsAndRemoves() throws Exception {
		ListActivity d = details("b", "Bergmann Papier KG");
		d.findViewById(R.id.merkliste_btn).performClick();
		// Uid 1002 belongs to the exhibitor shown here.
		assertEquals(asList("1002"), GcMerklisteDb.getMerkDb());
		// A details screen opened afresh shows the bookmark tint.
		assertEquals(Color.rgb(216, 244, 221), tint(details("b", "Bergmann Papier KG")));
		ListActivity all = follow(ExhibitorSearchTest.search(R.id.ausstellersuche_aussteller_cb));
		ListView lv = all.getListView();
		// In the full list only the bookmarked second row is tinted; the first row has colour 0.
		assertEquals(asList(0, Color.rgb(216, 244, 221)), asList(background(lv, 0), background(lv, 1)));
		d.findViewById(R.id.merkliste_btn).performClick();
		assertTrue(GcMerklisteDb.getMerkDb().isEmpty());
		// The second press removes the bookmark and clears the tint on the open screen at once.
		assertEquals(0, tint(d));
	}

	@Test
	public void exhibitorWithoutStandOrLogo() throws Exception {
		ListActivity d = details("foto", "Fotoverlag Fischer");
		// With no fax, mail, web address or products, only the address and phone rows appear.
		assertEquals(asList("Address", "Buchring 9\nA-1010 Wien\n\u00d6sterreich", "Phone", "+43 1 606060"),
				ExhibitorSearchTest.rows(d));
		ImageView logo = (ImageView) d.findViewById(R.id.aussteller_logo);
		// Without a logo file, the default logo drawable is shown.
		assertEquals(R.drawable.aussteller_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
		d.findViewById(R.id.std_btn).performClick();
		// Without a stand number, a toast appears instead of the hall plan.
		assertEquals(d.getString(R.string.nostdnr), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(d).getNextStartedActivity());
	}
}
