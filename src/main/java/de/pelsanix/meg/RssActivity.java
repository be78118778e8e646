/*
 * Loads the feed synchronously in onCreate and shows each item through TwitterListAdapter. A tap
 * opens the item's url with ACTION_VIEW, and the system chooses the app that shows it.
 */
package de.pelsanix.meg;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import de.pelsanix.base.TwitterListAdapter;
import de.pelsanix.base.reader.RssReader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The articles of the fair's RSS feed; a tap opens the article's link.
 */
public class RssActivity extends ListActivity {
	private TwitterListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getExtras().getString("title"));

		// read once, on creation, like the tweets
		adapter = new TwitterListAdapter(this, new ArrayList<JSONObject>(RssReader.getLatestRssFeed()));
		// The adapter wraps a copy of the list, so the reader's own list is not changed by the
		// adapter.
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		try {
			// getString throws JSONException when the item has no url key, so such a tap only
			// logs.
			String url = adapter.getItem(position).getString("url");
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (JSONException e) {
			Log.e("RssActivity", "article without url");
		}
	}
}
