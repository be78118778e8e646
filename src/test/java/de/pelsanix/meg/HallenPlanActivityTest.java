/*
 * Tests the hall plan reached from an exhibitor's details. plan opens it for an exhibitor by
 * AufUid, paint renders the plan view into a bitmap the size of the view's own bitmap, and touch
 * and tap feed made-up MotionEvents to the activity's onTouch. Points are given in plan
 * coordinates and mapped through the hall's current GcTransform, so checks keep hitting the same
 * spot after panning or zooming. The tests cover the highlighted stand, taps on a stand with one
 * exhibitor, two exhibitors or none, pinch, drag and reset, and the shared screenshot.
 */
package de.pelsanix.meg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import de.pelsanix.base.GcStamm;
import de.pelsanix.base.GcTransform;
import de.pelsanix.gamescom.R;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HallenPlanActivityTest extends FairTestSupport {

	/** The stand plan as the exhibitor's details open it. */
	private HallenPlanActivity plan(String aufUid) throws Exception {
		// Installed here rather than in a Before method; every test starts by calling plan.
		installFair("imex2012", "14.08.2012 - 17.08.2012", "Imaging Expo 2012");
		Intent i = new Intent(app(), AusstellerdetailsActivity.class).putExtra("title", app().getString(R.string.ausst_details))
				.putExtra("aussteller", GcStamm.getAusFromAufUid(aufUid));
		launch(AusstellerdetailsActivity.class, i).findViewById(R.id.std_btn).performClick();
		// The stand button may start the plan from another thread, so nextStarted waits for it.
		return follow(nextStarted());
	}

	private static Bitmap paint(HallenPlanActivity a) {
		// The bitmap matches hpsv's own bitmap, so pixel positions equal the transform's output.
		Bitmap b = Bitmap.createBitmap(a.hpsv.getBitmap().getWidth(), a.hpsv.getBitmap().getHeight(), Bitmap.Config.ARGB_8888);
		a.hpsv.paint(new Canvas(b));
		return b;
	}

	/** One touch event of the given pointers (x, y pairs). */
	private static void touch(HallenPlanActivity a, int action, float... xy) {
		// Values come as x, y pairs; a trailing odd value is ignored. Pointer ids run 0 to n-1 in
		// order.
		int n = xy.length / 2;
		PointerProperties[] pp = new PointerProperties[n];
		PointerCoords[] pc = new PointerCoords[n];
		for (int k = 0; k < n; k++) {
			pp[k] = new PointerProperties();
			pp[k].id = k;
			pc[k] = new PointerCoords();
			pc[k].x = xy[2 * k];
			pc[k].y = xy[2 * k + 1];
		}
		// Times, meta and button state, device, edge flags, source and flags are 0, and precision
		// is 1. The event goes straight to onTouch, not through view dispatch.
		a.onTouch(a.hpsv, MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Taps the plan at a point in plan coordinates. */
	private static void tap(HallenPlanActivity a, float x, float y) {
		// The transform is read at each tap so the tap lands on the plan point even after moves.
		GcTransform t = a.halle.getTrans();
		touch(a, MotionEvent.ACTION_DOWN, t.transformX(x), t.transformY(y));
		touch(a, MotionEvent.ACTION_UP, t.transformX(x), t.transformY(y));
	}

	private static int at(Bitmap b, HallenPlanActivity a, float x, float y) {
		// Must be read under the same transform b was painted with.
		return b.getPixel(a.halle.getTrans().transformX(x), a.halle.getTrans().transformY(y));
	}

	@Test
	public void standPlanHighlightsTheStandAndShowsItsExhibitor() throws Exception {
		HallenPlanActivity a = plan("1001");
		assertEquals("Hall 04.1 A10   Alpha Optics GmbH ", a.getTitle());
		Bitmap b = paint(a);
		// Plan point 20,55 lies in the stand being shown, drawn red.
		assertEquals(Color.RED, at(b, a, 20, 55));
		assertEquals(Color.rgb(209, 210, 212), at(b, a, 15, 7));
		assertEquals(Color.rgb(180, 180, 180), at(b, a, 72, 7));
		// 20,45 is inside A10 and brings up its exhibitor; 20,10 has no exhibitor and only shows a
		// toast.
		tap(a, 20, 45);
		assertTrue(message(latestAlert()).startsWith("You selected: Alpha Optics GmbH\n\nHall : 04.1\nStand : A10"));
		tap(a, 20, 10);
		assertEquals(a.getString(R.string.noaussteller_stand), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void standOfTwoExhibitorsOffersBoth() throws Exception {
		HallenPlanActivity a = plan("1003");
		// Painted before the tap, as in the other tests; the bitmap itself is not checked here.
		paint(a);
		tap(a, 120, 45);
		AlertDialog d = latestAlert();
		assertArrayEquals(new CharSequence[] { "Colorlab AG", "Delta Print Service" }, shadowOf(d).getItems());
		// Item 1 picks the second exhibitor and opens the same alert as a single-exhibitor stand.
		shadowOf(d).clickOnItem(1);
		assertTrue(message(latestAlert()).startsWith("You selected: Delta Print Service"));
	}

	@Test
	public void pinchAndDragMoveThePlanAndResetRestoresIt() throws Exception {
		HallenPlanActivity a = plan("1001");
		Bitmap b0 = paint(a);
		touch(a, MotionEvent.ACTION_DOWN, 100, 100);
		// The second pointer's index goes into the action's pointer-index bits. Moving the fingers
		// from 100,100 and 200,200 to 50,50 and 250,250 doubles their distance from about 141 to
		// 283 pixels.
		touch(a, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 200);
		touch(a, MotionEvent.ACTION_MOVE, 50, 50, 250, 250);
		Bitmap b1 = paint(a);
		touch(a, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 50, 250, 250);
		touch(a, MotionEvent.ACTION_UP, 50, 50);
		touch(a, MotionEvent.ACTION_DOWN, 100, 100);
		// A one-finger drag of 50 pixels on both axes after the pinch has ended.
		touch(a, MotionEvent.ACTION_MOVE, 150, 150);
		Bitmap b2 = paint(a);
		// The pinch and the drag must each change the painted image.
		assertFalse(b0.sameAs(b1) || b1.sameAs(b2));
		// a drag along one axis moves the plan too
		touch(a, MotionEvent.ACTION_UP, 150, 150);
		touch(a, MotionEvent.ACTION_DOWN, 100, 100);
		// A move of 60 by 5 pixels, mostly along one axis.
		touch(a, MotionEvent.ACTION_MOVE, 160, 105);
		assertFalse(b2.sameAs(paint(a)));
		a.findViewById(R.id.reset_btn).performClick();
		// Reset must bring back exactly the first picture.
		assertTrue(b0.sameAs(paint(a)));
	}

	@Test
	public void screenshotIsOfferedAsPng() throws Exception {
		HallenPlanActivity a = plan("1001");
		Bitmap b = paint(a);
		a.findViewById(R.id.screenshot_btn).performClick();
		// The screenshot starts a chooser whose EXTRA_INTENT is the send intent.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("/sdcard/sd", png.getParent());
		// The saved PNG must hold the same pixels that paint gives under the same transform.
		assertTrue(b.sameAs(BitmapFactory.decodeStream(new FileInputStream(png))));
	}
}
