/*
 * A SAX handler whose callbacks share three fields: the result list, the item being built and the
 * text buffer. getLatestArticles resets them and then feeds the stream to the parser, which calls
 * startElement, characters and endElement in document order. An Article is created at an item
 * start, filled from its child tags, and added at the item end.
 */
package de.pelsanix.base.util;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the items of an RSS 2.0 feed into Articles, in feed order.
 */
public class RSSHandler extends DefaultHandler {
	/**
	 * Replaced at the start of each fetch, so a list returned earlier is never changed by a later
	 * call.
	 */
	private List<Article> articles = new ArrayList<Article>();
	private Article current;
	/**
	 * Collects the text of the innermost open element; the SAX parser may deliver that text in
	 * several pieces.
	 */
	private StringBuilder chars = new StringBuilder();

	/**
	 * A feed that cannot be read (fully) gives the articles read so far, at worst an empty list.
	 */
	public List<Article> getLatestArticles(String feedUrl) {
		// Resetting both fields lets the handler be reused for one feed after another, but not by
		// two fetches at once.
		articles = new ArrayList<Article>();
		current = null;
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(feedUrl).openConnection();
			InputStream is = con.getInputStream();
			try {
				SAXParserFactory.newInstance().newSAXParser().parse(is, this);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.e("RSSHandler", "Error reading feed " + feedUrl + ": " + e);
		}
		return articles;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Clearing at every start keeps the text of one element apart from that of the next.
		chars.setLength(0);
		if ("item".equals(qName)) {
			current = new Article();
		} else if (current != null && "enclosure".equals(qName)) {
			// The enclosure's url is an attribute, so it is read here at the start tag; the
			// element has no text to wait for.
			current.setImgLink(attributes.getValue("url"));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		chars.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Elements outside an item, such as the channel's own title, change nothing.
		if (current == null) {
			return;
		}
		String text = chars.toString().trim();
		if ("item".equals(qName)) {
			// An item counts only once its end tag is reached, so an item cut off by a parse
			// failure is not added.
			articles.add(current);
			current = null;
		} else if ("title".equals(qName)) {
			current.setTitle(text);
		} else if ("description".equals(qName)) {
			current.setDescription(text);
		} else if ("pubDate".equals(qName)) {
			current.setPubDate(text);
		} else if ("guid".equals(qName)) {
			current.setGuid(text);
		} else if ("link".equals(qName)) {
			// A link that is not a valid URL leaves url null and does not stop the rest of the
			// item.
			try {
				current.setUrl(new URL(text));
			} catch (MalformedURLException e) {
				Log.e("RSSHandler", "Bad link " + text);
			}
		}
		chars.setLength(0);
	}
}
