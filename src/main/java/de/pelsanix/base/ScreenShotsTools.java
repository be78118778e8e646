/*
 * Both public entry points end in sendToEmail, which writes the bitmap to a new PNG file and then
 * opens a share chooser for it. The activity variant draws its own bitmap of the window, while the
 * hall plan variant reuses the bitmap the view already holds.
 */
package de.pelsanix.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import de.pelsanix.gamescom.R;
import de.pelsanix.meg.HallenPlanSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a screenshot, saves it as a PNG under GcGlobalArguments.SDCARD_SD and offers it to a
 * mail app.
 */
public class ScreenShotsTools {

	/**
	 * screenshot of the activity's window
	 */
	public static void takeScreenShotToEmail(Context context, Activity activity) {
		View view = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's current size; a window that is not laid out yet has
		// width 0, and createBitmap then throws.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		sendToEmail(context, bitmap);
		// By the time sendToEmail returns, the PNG has been written, so the pixels are no longer
		// needed here.
		bitmap.recycle();
	}

	/**
	 * screenshot of the hall plan: the bitmap the view painted last
	 */
	public static void takeScreenShotToEmail(Context context, HallenPlanSurfaceView hpsv) {
		// This bitmap is not recycled here.
		sendToEmail(context, hpsv.getBitmap());
	}

	private static void sendToEmail(Context context, Bitmap bitmap) {
		// SDCARD_SD is joined to the file name without a separator, so it must end with one.
		GcUtil.createDir(GcGlobalArguments.SDCARD_SD);
		// The millisecond stamp gives each screenshot its own file name, so earlier shots are not
		// overwritten.
		File file = new File(GcGlobalArguments.SDCARD_SD + "screenshot"
				+ System.currentTimeMillis() + ".png");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (IOException e) {
			Log.e("ScreenShotsTools", "screenshot not saved: " + e.getMessage());
			// On a write failure the method stops here, so no chooser opens for a file that was
			// not written.
			return;
		}
		// file:// Uri: the app targets SDK 10
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("image/png");
		it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		context.startActivity(Intent.createChooser(it,
				context.getResources().getText(R.string.toemail).toString()));
	}
}
