/*
 * A plain holder that RSSHandler's setters fill as the parser meets each tag inside an item. Every
 * field stays null until its tag has been seen, and a field whose tag appears twice keeps the last
 * value.
 */
package de.pelsanix.base.util;

import java.net.URL;

/**
 * One item of an RSS feed, as RSSHandler reads it.
 */
public class Article {
	private String title;
	private String description;
	private String pubDate;
	private String guid;
	private URL url;
	private String imgLink;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The trimmed text of pubDate, kept as is; nothing here parses it into a date.
	 */
	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	/**
	 * The trimmed text of guid, also kept as a plain string.
	 */
	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	/** The item's link, null when it has none or it is not a URL. */
	public URL getUrl() {
		return url;
	}

	public void setUrl(URL url) {
		this.url = url;
	}

	/** The item's enclosure URL, null without one. */
	public String getImgLink() {
		return imgLink;
	}

	public void setImgLink(String imgLink) {
		this.imgLink = imgLink;
	}
}
