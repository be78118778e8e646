/*
 * Tests the start button of the launcher screen. clickStart() follows the app's launch intent and
 * presses start. Each test then checks what follows: an alert with no network, the download
 * question on first run, the fair list when data is installed, and an alert when the download
 * fails or the zip is corrupt.
 */
package de.pelsanix.meg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import de.pelsanix.gamescom.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class WelcomeActivityTest extends FairTestSupport {

	private Activity clickStart() throws Exception {
		// The launch intent comes from the package manager, so the test does not name the launcher
		// activity.
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Activity a = follow(launcher);
		a.findViewById(R.id.start_button).performClick();
		return a;
	}

	@Test
	public void startWithoutDataOrNetworkAlerts() throws Exception {
		noNetwork();
		Activity a = clickStart();
		assertEquals(a.getString(R.string.no_conn), message(latestAlert()));
	}

	@Test
	public void firstStartDownloadsTheFairList() throws Exception {
		Activity a = clickStart();
		AlertDialog ask = latestAlert();
		assertEquals(a.getString(R.string.app_init), message(ask));
		// Confirming the init question must download the fair list and open FairListActivity,
		// which shows both fairs with their dates.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FairListActivity list = follow(nextStarted());
		List<String> shown = texts(list.getListView());
		assertTrue(shown.toString(), shown.contains("Imaging Expo 2012") && shown.contains("14.08.2012 - 17.08.2012")
				&& shown.contains("Craft Fair 2012") && shown.contains("18.09.2012 - 21.09.2012"));
		for (int k = 0; k < 2; k++) {
			ImageView logo = (ImageView) list.getListView().getChildAt(k).findViewById(R.id.messe_logo_s);
			// A positive intrinsic width shows that each of the first two rows got a decoded logo.
			assertTrue(logo.getDrawable().getIntrinsicWidth() > 0);
		}
	}

	@Test
	public void startWithDataOpensTheFairList() throws Exception {
		// With a fair installed, start opens FairListActivity without asking first.
		installFair("imex2012", "", "");
		clickStart();
		assertEquals(FairListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void failedDownloadOrCorruptZipAlerts() throws Exception {
		File root = Files.createTempDirectory("www").toFile();
		// The served folder starts empty, so the first pass finds no fair list; the second pass
		// corrupts it first.
		serve(root);
		for (int k = 0; k < 2; k++) {
			if (k == 1) {
				corruptFairList(root);
			}
			Activity a = clickStart();
			latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertTrue(alerted(a.getString(R.string.conn_failed)));
			// After either failure no meg.config may be left under pro, and no screen may be
			// started.
			assertTrue(!new File(PRO + "meg04802012/meg.config").exists());
			assertNull(nextStarted(0));
		}
	}
}
