/*
 * Tests the hall occupancy map opened from the main menu's "Hall occupancy" entry. tap turns a
 * point in the original image's pixels into view coordinates of the ImageMap, dispatches a down
 * and an up there, and returns the latest alert. It assumes the image is fitted and centred at one
 * scale on both axes.
 */
package de.pelsanix.meg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import de.pelsanix.gamescom.R;

import org.junit.Test;

public class HallenbelegungActivityTest extends FairTestSupport {

	private HallenbelegungActivity open() throws Exception {
		installFair("imex2012", "14.08.2012 - 17.08.2012", "Imaging Expo 2012");
		IndexActivity index = launch(IndexActivity.class);
		shadowOf((ListView) index.findViewById(R.id.index_list)).clickFirstItemContainingText("Hall occupancy");
		return follow(nextStarted());
	}

	/** Taps the map at a point of the image (image pixels) while the map shows the image fitted and centred. */
	private static AlertDialog tap(ImageMap m, float ix, float iy) {
		// With an original 400 pixels wide shown at 200, s is 0.5, so image x 70 lands 35 pixels
		// right of the image's left margin.
		float s = (float) m.mImage.getWidth() / m.mOriginal.getWidth();
		float x = (m.getWidth() - m.mImage.getWidth()) / 2f + ix * s;
		float y = (m.getHeight() - m.mImage.getHeight()) / 2f + iy * s;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			m.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
		}
		return latestAlert();
	}

	@Test
	public void hallFourOffersItsLevelsAndOpensThePlan() throws Exception {
		HallenbelegungActivity a = open();
		AlertDialog d = tap(a.mImageMap, 70, 80);
		assertEquals("Hall 4", String.valueOf(shadowOf(d).getTitle()));
		assertArrayEquals(new CharSequence[] { "04.1", "04.2" }, shadowOf(d).getItems());
		shadowOf(d).clickOnItem(0);
		// Waits at most one second for the plan to start.
		Intent plan = nextStarted(1000);
		assertEquals("04.1", plan.getStringExtra("halleId"));
		assertEquals("Hall plan", follow(plan).getTitle());
	}

	@Test
	public void levelWithoutDataOrTapBesideTheHallsOpensNothing() throws Exception {
		HallenbelegungActivity a = open();
		// Null because no alert has been shown yet in this test.
		assertNull(tap(a.mImageMap, 5, 5));
		// Item 1 is level 04.2, which has no data, so nothing may start within half a second.
		shadowOf(tap(a.mImageMap, 70, 80)).clickOnItem(1);
		assertNull(nextStarted(500));
	}
}
