/*
 * Follows the launch intent that the package manager reports for the app and prints the activity
 * title and every text found under its decor view. It then draws that view into an ARGB bitmap and
 * writes it out as a PNG.
 */
package de.pelsanix.meg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The host's part of a start (mvn -B test -Dtest=AppStart): the fair data server as proxy, the
 * manifest's launcher activity, its title and texts printed, the screen saved as target/start.png.
 */
public class AppStart extends FairTestSupport {

	@Test
	public void start() throws Exception {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Activity a = follow(launcher);
		View screen = a.getWindow().getDecorView();
		System.out.println("Screen: " + a.getTitle());
		for (String t : texts(screen)) {
			System.out.println("  shows: " + t);
		}
		// The bitmap takes the decor view's size as laid out by the test environment.
		Bitmap b = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(b));
		// The path is relative to the working directory, so the target folder must already exist,
		// as it does in a Maven build.
		FileOutputStream out = new FileOutputStream("target/start.png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/start.png");
	}
}
