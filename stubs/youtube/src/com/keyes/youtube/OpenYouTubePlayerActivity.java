/*
 * Stand-in for the outside YouTube player library's OpenYouTubePlayerActivity, which no registry
 * serves. It plays nothing: it shows which video it was asked to play, the intent's data
 * (ytv://<video id>).
 */
package com.keyes.youtube;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OpenYouTubePlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView video = new TextView(this);
		video.setText(getIntent().getDataString());
		setContentView(video);
	}
}
