/*
 * Turns each JSONObject into one row of the twitter layout, reusing recycled row views. The row
 * text is the item's "text", followed by the tweet's age when "created_at" parses. The picture is
 * fetched from "imageLink" into a cache file and then read back from that file. Every row sets
 * both the text and the image, so nothing from a reused row is left behind.
 */
package de.pelsanix.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.pelsanix.base.util.Utility;
import de.pelsanix.gamescom.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Rows of tweets and RSS articles: the item's "text", a tweet's age from "created_at" and the
 * picture behind "imageLink".
 */
public class TwitterListAdapter extends ArrayAdapter<JSONObject> {

	public TwitterListAdapter(Context context, ArrayList<JSONObject> items) {
		super(context, R.layout.twitter, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Only a row that has not been recycled is inflated; a reused row gets every field
		// overwritten below.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.twitter, parent, false);
		}
		JSONObject item = getItem(position);

		// a tweet's text is a String, an article's the Spanned that RssReader built
		CharSequence text = (CharSequence) item.opt("text");
		// RSS items carry no created_at, so their text is shown without an age.
		String createdAt = item.optString("created_at", null);
		if (createdAt != null) {
			try {
				// Locale.US lets the English day and month names parse on devices set to other
				// languages.
				SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
				// TextUtils.concat keeps the spans of a Spanned text, which String concatenation
				// would drop.
				text = TextUtils.concat(text, "\n", Utility.getDateDifference(format.parse(createdAt)).trim());
			} catch (ParseException e) {
				// A date that fails to parse only drops the age line; the row text is still shown.
				GcUtil.Log("bad created_at " + createdAt);
			}
		}
		((TextView) row.findViewById(R.id.job_text)).setText(text);

		// The image starts as null, so a row without imageLink clears any picture left in a reused
		// view.
		Bitmap image = null;
		String imageLink = item.optString("imageLink", null);
		if (imageLink != null) {
			// The cache file name is derived from the link's hash, so the same link always maps to
			// the same file.
			String fileName = "feed" + imageLink.hashCode();
			GcUtil.downloadFile(imageLink, fileName, GcGlobalArguments.DATAPATH_PRO, 60);
			image = GcUtil.readImage(GcGlobalArguments.DATAPATH_PRO, fileName);
		}
		((ImageView) row.findViewById(R.id.feed_image)).setImageBitmap(image);
		return row;
	}
}
