/*
 * Fetches the articles of one fixed RSS feed through RSSHandler, logs how many arrived, and turns
 * each into a JSONObject for display. getLatestRssFeed is the entry point; fillData walks the list
 * in order, and buildJsonObject fills one object per article with styled text, the link and the
 * image link.
 */
package de.pelsanix.base.reader;

import android.text.Html;
import android.util.Log;

import de.pelsanix.base.GcUtil;
import de.pelsanix.base.util.Article;
import de.pelsanix.base.util.RSSHandler;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RssReader {

	private static final String BOLD_OPEN = "<B>";
	private static final String BOLD_CLOSE = "</B>";
	private static final String BREAK = "<BR>";
	private static final String ITALIC_OPEN = "<I>";
	private static final String ITALIC_CLOSE = "</I>";
	private static final String SMALL_OPEN = "<SMALL>";
	private static final String SMALL_CLOSE = "</SMALL>";

	public static List<JSONObject> getLatestRssFeed() {
		final String feed = "http://www.press1.de/asp/kmeigen/export/rss.xml?channel=kmpresse_gamescom_e&language=e&format=rss20&tp=k3content";
		RSSHandler rh = new RSSHandler();
		List<Article> articles = rh.getLatestArticles(feed);
		GcUtil.Log("Number of articles " + articles.size());
		return fillData(articles);
	}

	private static List<JSONObject> fillData(final List<Article> articles) {
		final List<JSONObject> items = new ArrayList<JSONObject>();
		for (Article article : articles) {
			final JSONObject current = new JSONObject();
			try {
				// When building fails, the error is only logged and the partly filled object is
				// still added, so the result keeps one entry per article in feed order.
				buildJsonObject(article, current);
			} catch (JSONException e) {
				Log.e("RSS ERROR", "Error creating JSON Object from RSS feed");
			}
			items.add(current);
		}
		return items;
	}

	private static void buildJsonObject(final Article article, final JSONObject current) throws JSONException {
		final String title = article.getTitle();
		final String description = article.getDescription();
		final String date = article.getPubDate();
		final String imgLink = article.getImgLink();
		final String guid = article.getGuid();
		final URL url = article.getUrl();

		// The markup is the title in bold, a break, the description, a break, then the date in
		// small italics; Html.fromHtml turns it into styled text, so "text" holds that styled
		// object rather than the raw markup.
		final StringBuffer sb = new StringBuffer();
		sb.append(BOLD_OPEN).append(title).append(BOLD_CLOSE);
		sb.append(BREAK);
		sb.append(description);
		sb.append(BREAK);
		sb.append(SMALL_OPEN).append(ITALIC_OPEN).append(date).append(ITALIC_CLOSE).append(SMALL_CLOSE);

		current.put("text", Html.fromHtml(sb.toString()));
		current.put("url", url.toString());
		current.put("imageLink", imgLink);
	}

}
