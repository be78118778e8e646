/*
 * Draws one hall plan as a plain View. Each onDraw renders the hall into a screen-sized offscreen
 * bitmap, with size and offset taken from the zoom matrix's mapped bounds, and then copies that
 * bitmap to the view canvas. update requests a redraw of the screen area and can be called from
 * any thread. reset clears the zoom and redraws on the UI thread.
 */
package de.pelsanix.meg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import de.pelsanix.base.GcAussteller;
import de.pelsanix.base.GcHalle;
import de.pelsanix.base.GcStamm;
import de.pelsanix.base.GcUtil;

/**
 * 自定义<code>HallenplanView</code> <br>
 * 
 */
public class HallenplanView extends View {
	private static final String TAG = "Touch";
	private String halleId;
	private int screenWidth;
	private int screenHeight;
	private GcHalle halle;
	private boolean isRouter;
	private int imgHeight;
	private int imgWidth;
	private Bitmap bitmap;
	
	public static final int DIRECTION_RIGHT = 0;
	public static final int DIRECTION_LEFT = 1;
	int mode = NONE;
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	public boolean blink = true;
	private RectF rect;
	public HallenplanView(Context context, String halleId,int screenWidth, int screenHeight, GcAussteller aus,boolean isRouter) {
		super(context);
		this.halleId = halleId;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		halle = GcStamm.getHalle(halleId);
		imgHeight = screenHeight;
		imgWidth = screenWidth;
		this.isRouter = isRouter;
		halle.setAktselectedAust(aus);
		bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
	}

	@Override
    protected void onDraw(Canvas canvas) { 

		    super.onDraw(canvas);
		    // Maps the bitmap bounds through the zoom matrix to get the plan's scaled and shifted
		    // extent.
		    rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		    matrix.mapRect(rect);

		    GcUtil.Log("Rect = "+rect.left+","+rect.top+","+rect.right+","+rect.bottom);
            Canvas cs = new Canvas(bitmap); 
		    cs.drawColor(Color.WHITE); 
			String halleid = halle.getHalleId();
		if (isRouter == true) {
			// A mapped width at or below the screen width (e.g. 480 ≤ 480 with no zoom) draws at
			// screen size with no offset and resets the matrix. A wider extent (e.g. 960) draws at
			// that size, offset by the mapped left and top.
			if ((int) (rect.right - rect.left) <= screenWidth) {
				halle.draw(cs, screenWidth, screenHeight, (float) 0,(float) 0, halleid, blink);
				matrix = new Matrix();
			} else {
				halle.draw(cs, (int) (rect.right - rect.left),(int) (rect.bottom - rect.top), rect.left,rect.top, halleid, blink);
			}
		} else {
			if ((int) (rect.right - rect.left) <= screenWidth) {
				halle.draw(cs, screenWidth, screenHeight, (float) 0,(float) 0, halleid, blink);
				matrix = new Matrix();
			} else {
				halle.draw(cs, (int) (rect.right - rect.left),(int) (rect.bottom - rect.top), rect.left,rect.top, halleid, blink);
			}
		}
		canvas.drawBitmap(bitmap, 0, 0, null);
	}
	
	public void update(){
		// postInvalidate is usable off the UI thread; the region covers the screen dimensions
		// given at construction.
		postInvalidate(0, 0, screenWidth, screenHeight);
	}
	
	
	/**
	 * invalidate must be called on the UI thread, unlike update.
	 */
	public void reset() {
		matrix = new Matrix();
		this.invalidate();
	}

}
