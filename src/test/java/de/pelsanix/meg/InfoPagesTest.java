/*
 * Tests the information pages. open walks from the category screen through an entry list to a page
 * by tapping rows, as a user would. The tests then check which page class opens, its title, header
 * and text or image, and that the screenshot menu item saves a PNG and offers it for sending.
 */
package de.pelsanix.meg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.pelsanix.gamescom.R;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;

public class InfoPagesTest extends FairTestSupport {

	/** The page a person reaches from the categories by tapping a category, then an entry. */
	static Activity open(int kata, int entry) throws Exception {
		installFair("imex2012", "14.08.2012 - 17.08.2012", "Imaging Expo 2012");
		Activity a = launch(InfoKata1Activity.class,
				new Intent(app(), InfoKata1Activity.class).putExtra("title", "Information"));
		IndexActivityTest.tap(list(a), kata);
		a = follow(nextStarted());
		assertEquals(2, list(a).getCount());
		IndexActivityTest.tap(list(a), entry);
		return follow(nextStarted());
	}

	static ListView list(Activity a) {
		// The first child of the content view must be the screen's ListView, or the cast fails.
		return (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void datesEntryOpensTheTextPage() throws Exception {
		Activity a = open(0, 0);
		assertEquals(InfoKata3TxTActivity.class, a.getClass());
		assertEquals("Dates", a.getTitle().toString());
		assertEquals("Opening hours", text(a, R.id.infokataheader));
		assertEquals("Imaging Expo 2012\nWed - Fri: 9:00 - 18:00\nSat: 9:00 - 16:00", text(a, R.id.infokatatxt));
	}

	@Test
	public void foodEntryOpensTheImagePage() throws Exception {
		Activity a = open(2, 0);
		assertEquals(InfoKata3ImgActivity.class, a.getClass());
		assertEquals("Food and drink", a.getTitle().toString());
		assertEquals("Restaurant Hall 4", text(a, R.id.infokataheader));
		Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.infokataimg)).getDrawable()).getBitmap();
		// Compares the pixel count only, not width and height separately.
		assertEquals(120 * 80, b.getWidth() * b.getHeight());
		assertEquals(0xffe6781e, b.getPixel(60, 40));
	}

	@Test
	public void screenshotOfTheTextPageGoesToMail() throws Exception {
		Activity a = open(0, 1);
		shadowOf(a).clickMenuItem(R.id.to_screenshot_menu);
		File[] shots = new File("/sdcard/sd/").listFiles();
		// Exactly one file must be there, so the folder has to start each test empty.
		assertEquals(1, shots.length);
		Bitmap png = BitmapFactory.decodeStream(new FileInputStream(shots[0]));
		// The PNG is as wide as the decor view, so the whole window is captured.
		assertEquals(a.getWindow().getDecorView().getWidth(), png.getWidth());
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// The stream is the file Uri of the saved PNG.
		assertEquals(Uri.fromFile(shots[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
