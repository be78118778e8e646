/*
 * Tests the fair list screen. Opening an installed fair reaches the main menu, and a fair without
 * data is downloaded after a confirmation. The update button fetches the list again from the
 * server that FairTestSupport runs as the HTTP proxy. The update tests serve their own folder or a
 * socket that never answers, and they check that the list changes, that the screen stays
 * responsive, and that a failure shows conn_failed while the old list and base url stay.
 */
package de.pelsanix.meg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import de.pelsanix.base.GcGlobalArguments;
import de.pelsanix.base.GcUtil;
import de.pelsanix.gamescom.R;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;

public class FairListActivityTest extends FairTestSupport {

	/**
	 * The menu may be started from a background thread, so nextStarted waits for it before follow
	 * launches it.
	 */
	private IndexActivity openFair(FairListActivity list, int position) throws Exception {
		shadowOf(list.getListView()).performItemClick(position);
		return follow(nextStarted());
	}

	/**
	 * A local shadowOf for list views only, since this class imports no static shadowOf.
	 */
	private static org.robolectric.shadows.ShadowListView shadowOf(android.widget.ListView l) {
		return org.robolectric.Shadows.shadowOf(l);
	}

	@Test
	public void fairWithDataOpensTheMainMenu() throws Exception {
		// Date and name are left empty; the menu is expected to show the ones taken from the fair
		// list data.
		installFair("imex2012", "", "");
		IndexActivity menu = openFair(launch(FairListActivity.class), 0);
		assertTrue(texts(menu.getWindow().getDecorView()).containsAll(
				java.util.Arrays.asList("Imaging Expo 2012", "14.08.2012 - 17.08.2012")));
	}

	@Test
	public void fairWithoutDataIsDownloadedFirst() throws Exception {
		installFair("imex2012", "", "");
		FairListActivity list = launch(FairListActivity.class);
		// Position 1 is a fair whose data is not installed; only imex2012 is.
		shadowOf(list.getListView()).performItemClick(1);
		AlertDialog ask = latestAlert();
		assertEquals(list.getString(R.string.new_event), message(ask));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		IndexActivity menu = follow(nextStarted());
		assertTrue(texts(menu.getWindow().getDecorView()).contains("Craft Fair 2012"));
		assertTrue(new File(PRO + "craft2012/craft2012.bbx").exists());
	}

	@Test
	public void updateReloadsTheListAndKeepsTheBaseUrl() throws Exception {
		installFair("imex2012", "", "");
		File root = Files.createTempDirectory("www").toFile();
		// Copies the fair list and one fair into a temporary root, then renames the fair so a
		// reload can be seen.
		copyDir(new File(WWW, "meg/meg04802012"), new File(root, "meg/meg04802012"));
		copyDir(new File(WWW, "meg/craft2012"), new File(root, "meg/craft2012"));
		File events = new File(root, "meg/meg04802012/eventlist.config");
		Files.write(events.toPath(), new String(Files.readAllBytes(events.toPath()), "ISO-8859-1")
				.replace("Imaging Expo 2012", "Imaging Expo 2013").getBytes("ISO-8859-1"));
		serve(root);

		final FairListActivity list = update();
		// The update runs off the main thread, so the list is polled until the new name shows.
		assertTrue(idleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return texts(list.getListView()).contains("Imaging Expo 2013");
			}
		}));
		// a fair list opened later (main menu) still downloads from the base url
		FairListActivity later = launch(FairListActivity.class);
		shadowOf(later.getListView()).performItemClick(1);
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(IndexActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	/** Presses update and its yes, as a user does. */
	private static FairListActivity update() {
		FairListActivity list = launch(FairListActivity.class);
		list.findViewById(R.id.update_btn).performClick();
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return list;
	}

	@Test
	public void updateDownloadsAwayFromTheScreenAndAlertsOnFailure() throws Exception {
		installFair("imex2012", "", "");
		// a host that takes the request and never answers
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
		FairListActivity list = update();
		long t0 = System.currentTimeMillis();
		// idleFor advances the main looper two seconds of looper time. Real time must stay under
		// ten seconds, which would fail if the download ran on the main thread.
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(System.currentTimeMillis() - t0 < 10000);
		// Closing the socket makes the hanging request fail, which should bring up the alert.
		silent.close();
		assertTrue(alerted(list.getString(R.string.conn_failed)));
	}

	@Test
	public void corruptUpdateKeepsTheList() throws Exception {
		installFair("imex2012", "", "");
		File root = Files.createTempDirectory("www").toFile();
		corruptFairList(root);
		serve(root);
		FairListActivity list = update();
		assertTrue(alerted(list.getString(R.string.conn_failed)));
		// The old eventlist.config and the base url must both survive the failed update.
		assertTrue(new File(PRO + "meg04802012/eventlist.config").exists());
		assertNotNull(GcGlobalArguments.getMegDict().get("baseurl"));
	}
}
