/*
 * Tests the news entries of a fair's main menu. entry() installs one fair, launches IndexActivity,
 * taps the menu row at a position and returns the intent that tap yields, and rows() reads each
 * list row's text. The RSS and Twitter tests follow that intent and compare the rows with the
 * served feeds. The video test checks which intent position 7 gives with and without an installed
 * YouTube app. The last two tests cover a stopped server and the German wording of
 * Utility.getDateDifference.
 */
package de.pelsanix.meg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import de.pelsanix.base.util.Utility;
import de.pelsanix.gamescom.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class NewsTest extends FairTestSupport {

	/** The screen the main menu's entry at pos starts. */
	static Intent entry(int pos) throws Exception {
		// Every call installs the fair again, so a test may call entry() more than once, as
		// unreachableFeedsGiveEmptyLists does.
		installFair("imex2012", "14.08.2012 - 17.08.2012", "Imaging Expo 2012");
		IndexActivity a = launch(IndexActivity.class);
		IndexActivityTest.tap((ListView) a.findViewById(R.id.index_list), pos);
		return nextStarted();
	}

	static List<String> rows(ListActivity a) {
		ListView l = a.getListView();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < l.getCount(); i++) {
			// getView gets a null convertView, so each row is built fresh; its job_text view holds
			// the whole entry, which for articles is title, description and date joined by
			// newlines.
			out.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.job_text)).getText().toString());
		}
		return out;
	}

	@Test
	public void rssListsTheArticlesAndOpensOne() throws Exception {
		// Position 6 is the RSS feed; the expected string is the List's toString, so the entries
		// are separated by ", ".
		ListActivity a = follow(entry(6));
		assertEquals("[Imaging Expo 2012 opens its doors\nThree halls, seven exhibitors and a full supporting"
				+ " programme await the visitors.\nWed, 15 Aug 2012 09:00:00 +0200, Panel discussion on Thursday\n"
				+ "Experts discuss the future of printing in the congress hall at 11:00.\nTue, 14 Aug 2012 15:00:00 +0200]",
				rows(a).toString());
		// Row 1 is the second article, whose link must open in an ACTION_VIEW intent.
		shadowOf(a.getListView()).performItemClick(1);
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.fair-data.example/news/panel.html", view.getDataString());
	}

	@Test
	public void twitterListsTheTweetsWithTheirAge() throws Exception {
		ListActivity a = follow(entry(5));
		// Both tweets read "vor langer Zeit", the wording the age test shows for 30 days, so this
		// expectation does not depend on the day the test runs.
		assertEquals("[Doors are open: Imaging Expo 2012 starts today in halls 4.1 to 6.1\nvor langer Zeit, "
				+ "Tomorrow 11:00: panel discussion in the congress hall\nvor langer Zeit]", rows(a).toString());
	}

	@Test
	public void videoOpensTheInAppPlayerElseTheYouTubeApp() throws Exception {
		Intent player = entry(7);
		assertEquals("ytv://I2Luh3DgkkI", player.getDataString());
		ResolveInfo yt = new ResolveInfo();
		yt.activityInfo = new ActivityInfo();
		yt.activityInfo.packageName = "com.google.android.youtube";
		yt.activityInfo.name = "Player";
		Intent vnd = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:I2Luh3DgkkI"));
		// Once the package manager reports an app for the vnd.youtube intent, the same tap must
		// start that intent instead.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(vnd, yt);
		IndexActivity a = launch(IndexActivity.class);
		IndexActivityTest.tap((ListView) a.findViewById(R.id.index_list), 7);
		Intent app = nextStarted();
		assertEquals(Intent.ACTION_VIEW, app.getAction());
		assertEquals("vnd.youtube:I2Luh3DgkkI", app.getDataString());
	}

	@Test
	public void unreachableFeedsGiveEmptyLists() throws Exception {
		// With the server stopped every download fails, and both feeds must then show zero rows.
		server.stop();
		assertEquals(0, ((ListActivity) follow(entry(6))).getListView().getCount());
		assertEquals(0, ((ListActivity) follow(entry(5))).getListView().getCount());
	}

	@Test
	public void tweetAgeTruncatesToMinutesHoursOrDays() {
		long[] ago = { 1, 5, 119, 300, 1440, 3 * 1440, 30 * 1440 };
		String[] says = { "vor 1 Minute", "vor 5 Minuten", "vor 1 Stunde", "vor 5 Stunden", "vor 1 Tag", "vor 3 Tagen",
				"vor langer Zeit" };
		for (int i = 0; i < ago.length; i++) {
			// The extra second keeps each time just past its whole minute count. For example, 119
			// minutes gives "vor 1 Stunde" and 300 gives "vor 5 Stunden", so the count is
			// truncated, not rounded.
			Date then = new Date(System.currentTimeMillis() - ago[i] * 60000 - 1000);
			assertEquals(says[i], Utility.getDateDifference(then).trim());
		}
	}
}
