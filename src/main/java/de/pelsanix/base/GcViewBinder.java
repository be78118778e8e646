/*
 * SimpleAdapter offers each bound view of a row to the binder first; a true result means the
 * binder has set that view itself.
 */
package de.pelsanix.base;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

/*
 * Setzt Bitmaps (Messe-Logos) in ImageViews; alles andere bindet der SimpleAdapter selbst.
 */
public class GcViewBinder implements SimpleAdapter.ViewBinder {

	public boolean setViewValue(View view, Object data, String textRepresentation) {
		if (view instanceof ImageView && data instanceof Bitmap) {
			((ImageView) view).setImageBitmap((Bitmap) data);
			return true;
		}
		// Any other view and value pair falls back to SimpleAdapter's own default binding.
		return false;
	}
}
