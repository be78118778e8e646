package de.pelsanix.meg;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import de.pelsanix.gamescom.R;

import org.junit.Test;

public class WelcomeActivityTest extends FairTestSupport {

	@Test
	public void startWithoutDataOrNetworkAlerts() throws Exception {
		noNetwork();
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Activity a = follow(launcher);
		a.findViewById(R.id.start_button).performClick();
		assertEquals(a.getString(R.string.no_conn), message(latestAlert()));
	}
}
