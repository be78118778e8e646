/*
 * Fetches one user timeline over HTTP in a single blocking call and turns the returned JSON array
 * into a list with one JSONObject per tweet.
 */
package de.pelsanix.base.reader;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TweetReader {

	private static final String TIMELINE = "http://api.twitter.com/1/statuses/user_timeline.json?screen_name=fair_news&count=20";

	/**
	 * The tweets of the fair's account, newest first as the timeline gives them; an empty list
	 * when the timeline cannot be read.
	 */
	public static ArrayList<JSONObject> retrieveSpecificUsersTweets() {
		ArrayList<JSONObject> tweets = new ArrayList<JSONObject>();
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(TIMELINE).openConnection();
			// getInputStream throws on an HTTP error status, which ends in the catch block with an
			// empty list.
			InputStream is = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int numread;
			// The bytes are collected first and decoded once at the end, so a UTF-8 character
			// split across two 1024-byte reads stays intact.
			while ((numread = is.read(buf)) > 0) {
				out.write(buf, 0, numread);
			}
			is.close();
			JSONArray timeline = new JSONArray(out.toString("UTF-8"));
			for (int i = 0; i < timeline.length(); i++) {
				tweets.add(timeline.getJSONObject(i));
			}
		} catch (Exception e) {
			Log.e("TweetReader", "Error reading tweets: " + e);
		}
		return tweets;
	}
}
