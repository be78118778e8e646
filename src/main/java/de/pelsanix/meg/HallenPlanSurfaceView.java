/*
 * Renders one hall plan onto a SurfaceView by drawing it first into an offscreen ARGB bitmap the
 * size of the screen and then copying that bitmap onto the locked surface canvas. Drawing happens
 * only through repaint, which surfaceCreated, reset and outside callers invoke. The zoom matrix
 * decides which size and offset the hall draws itself with. The selected stand is pushed into the
 * hall before each draw, and the hall's toast flag is read back afterwards. surfaceDestroyed frees
 * the bitmap, and the next paint creates a new one.
 */
package de.pelsanix.meg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import de.pelsanix.base.GcAussteller;
import de.pelsanix.base.GcHalle;
import de.pelsanix.base.GcStamm;
import de.pelsanix.base.GcStand;
import de.pelsanix.base.GcUtil;

/**
 * 自定义<code>HallenPlanSurfaceView</code> <br>
 * 初始化surfaceview<br>
 * 
 */
public class HallenPlanSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {
	
	private static final String TAG = "Touch";
	private String halleId;
	private int screenWidth;
	private int screenHeight;
	private GcHalle halle;
	private boolean isRouter;
	private int imgHeight;
	private int imgWidth;
	private Bitmap bitmap;
	private GcStand selectStand;
	private boolean show_toast;
	private SurfaceHolder surfaceHolder;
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
	private boolean key = true;
	private RectF rect;

	/**
	 * Takes the hall from GcStamm by id and hands it the selected exhibitor. The offscreen bitmap
	 * is sized to the screen dimensions passed in, not to the view's measured size.
	 */
	public HallenPlanSurfaceView(Context context, String halleId,
			int screenWidth, int screenHeight, GcAussteller selectedAust,
			boolean isRouter) {
		super(context);
		GcUtil.Log("HallenPlanSurfaceView .... created");
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		this.halleId = halleId;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		halle = GcStamm.getHalle(halleId);
		imgHeight = screenHeight;
		imgWidth = screenWidth;
		this.isRouter = isRouter;

		halle.setAktselectedAust(selectedAust);
		bitmap = Bitmap.createBitmap(imgWidth, imgHeight,
				Bitmap.Config.ARGB_8888);
	}

	

	public Bitmap getBitmap() {
		return this.bitmap;
	}

	public GcStand getSelectStand() {
		return selectStand;
	}

	public void setSelectStand(GcStand selectStand) {
		this.selectStand = selectStand;
	}

	public boolean getShowToast() {
		return show_toast;
	}

	public void setShowToast(boolean show_toast) {
		this.show_toast = show_toast;
	}

	/**
	 * Caller must hold the surface canvas; repaint supplies it and serialises calls on the holder.
	 */
	protected void paint(Canvas canvas) {

		// surfaceDestroyed recycles the bitmap and nulls it, so a paint after the surface comes
		// back rebuilds it at the same screen size.
		if (bitmap == null) {
			GcUtil.Log("HallenPlanSurfaceView .... bitmap was deleted, new init ");
			bitmap = Bitmap.createBitmap(imgWidth, imgHeight,
					Bitmap.Config.ARGB_8888);
		}
		
		rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

		// Maps the bitmap bounds through the zoom matrix, giving the scaled and translated extent
		// of the plan, for example 480 wide at scale 2 becomes 960 wide.
		matrix.mapRect(rect);

	
		Canvas cs = new Canvas(bitmap); // bitmap as a canvas

		cs.drawColor(Color.WHITE); 
		if (selectStand != null)
			halle.setSelectStand(selectStand);
		
		String halleid = halle.getHalleId();
		if (isRouter == true) {
			// If the mapped width is no wider than the screen (e.g. 480 ≤ 480 at identity), the
			// plan is drawn at screen size with no offset and the matrix is reset, so zooming out
			// below the base size snaps back. Otherwise (e.g. 960 > 480) it is drawn at the mapped
			// size, shifted by the mapped left and top.
			if ((int) (rect.right - rect.left) <= screenWidth) {
				halle.draw(cs, screenWidth, screenHeight, (float) 0,
						(float) 0, halleid, blink);
				matrix = new Matrix();
			} else {
				halle.draw(cs, (int) (rect.right - rect.left),
						(int) (rect.bottom - rect.top), rect.left,
						rect.top, halleid, blink);
			}
		} else {
			if ((int) (rect.right - rect.left) <= screenWidth) {
				halle.draw(cs, screenWidth, screenHeight, (float) 0,
						(float) 0, halleid, blink);
				matrix = new Matrix();
			} else {
				halle.draw(cs, (int) (rect.right - rect.left),
						(int) (rect.bottom - rect.top), rect.left,
						rect.top, halleid, blink);
			}
		}
		// Read after draw because the hall updates this flag while drawing.
		show_toast = halle.getShowToast();
       canvas.drawBitmap(bitmap, 0, 0, null);
	}

	/**
	 * lockCanvas returns null while the surface is not ready, in which case nothing is drawn. The
	 * finally block posts the canvas even if paint throws, so the surface is not left locked.
	 */
	public void repaint() {
		
		Canvas c = null;
		try {
			c = surfaceHolder.lockCanvas(null);
			if (c != null) {
				synchronized (surfaceHolder) {
					paint(c);
				}
			}
		} finally {
			if (c != null) {
				surfaceHolder.unlockCanvasAndPost(c);
			}
		}
	}

	/**
	 * Drops any zoom or pan and redraws at the fitted screen size.
	 */
	public void reset() {
		matrix = new Matrix();
		repaint();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		repaint();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Recycling is guarded so a second destroy does not touch an already recycled bitmap;
		// nulling it triggers the rebuild in paint.
		if(bitmap!=null && !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
		
	}


}
