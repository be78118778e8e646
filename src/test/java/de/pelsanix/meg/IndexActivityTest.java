/*
 * Checks the main menu for the imex2012 fair: its title, fair name, date and logo. It then checks
 * that each of the eight list entries, in order, starts its screen, that the menu item opens the
 * fair list, and that back leaves the menu open.
 */
package de.pelsanix.meg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.keyes.youtube.OpenYouTubePlayerActivity;

import de.pelsanix.gamescom.R;

import org.junit.Test;

public class IndexActivityTest extends FairTestSupport {

	static void tap(ListView l, int pos) {
		// Clicks with a freshly built row view, using the position as both position and id.
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
	}

	@Test
	public void showsTheFairAndOpensEachEntry() throws Exception {
		installFair("imex2012", "14.08.2012 - 17.08.2012", "Imaging Expo 2012");
		IndexActivity a = launch(IndexActivity.class);
		assertEquals("Main menu", a.getTitle().toString());
		assertEquals("Imaging Expo 2012", ((TextView) a.findViewById(R.id.messe_title_b)).getText().toString());
		assertEquals("14.08.2012 - 17.08.2012", ((TextView) a.findViewById(R.id.messe_date_b)).getText().toString());
		Bitmap logo = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.messe_logo_b)).getDrawable()).getBitmap();
		// Compares the pixel count only, not width and height separately.
		assertEquals(120 * 60, logo.getWidth() * logo.getHeight());
		assertEquals(0xff1e5ac8, logo.getPixel(60, 30));

		Class<?>[] opens = { InfoKata1Activity.class, RahmenprogrammActivity.class, HallenbelegungActivity.class,
				MerklisteIndexActivity.class, SuchenIndexActivity.class, TwitterActivity.class, RssActivity.class,
				OpenYouTubePlayerActivity.class };
		ListView list = (ListView) a.findViewById(R.id.index_list);
		assertEquals(opens.length, list.getCount());
		for (int i = 0; i < opens.length; i++) {
			tap(list, i);
			// nextStarted consumes each start, so each tap's intent is read on its own.
			assertEquals(opens[i].getName(), nextStarted().getComponent().getClassName());
		}

		shadowOf(a).clickMenuItem(R.id.to_fairlist_menu);
		assertEquals(FairListActivity.class.getName(), nextStarted().getComponent().getClassName());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A full press of back, down then up; the menu must not finish.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
	}
}
