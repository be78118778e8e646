/*
 * Loads one named set of rectangles from res/xml/maps.xml, scales the plan bitmap to the view once
 * its size is known, and maps taps back to image coordinates. mScale, mOffX and mOffY form the
 * shared transform: an image point p is drawn at mOff + p * mScale. centerAndShowArea and
 * showAreaName only set state and invalidate; onDraw then paints the frame and the bubble from
 * that state, and onTouchEvent reports taps to the handlers.
 */
package de.pelsanix.meg;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import de.pelsanix.base.GcPointF;
import de.pelsanix.base.GcUtil;
import de.pelsanix.gamescom.R;

import java.util.ArrayList;

/**
 * Shows the fair ground image (<code>R.drawable.hallenplan</code>) with the areas of the map that
 * the layout's <code>map</code> attribute names in <code>res/xml/maps.xml</code>. A tap inside an
 * area, or on the name bubble that is showing, is passed to the registered handlers.
 */
public class ImageMap extends View {

	/** Receives taps on the areas and on the name bubble. */
	public interface OnImageMapClickedHandler {
		void onImageMapClicked(int id);

		void onBubbleClicked(int id);
	}

	/** One area of the map: its id, its rectangle in image coordinates and its name. */
	private static class Area {
		int id;
		/**
		 * Given in pixels of the unscaled plan, as left, top, right and bottom.
		 */
		RectF rect;
		String name;
	}

	/** The image as shown (scaled to the view) and as decoded. */
	Bitmap mImage;
	Bitmap mOriginal;

	private ArrayList<Area> mAreas = new ArrayList<Area>();
	private ArrayList<OnImageMapClickedHandler> mHandlers = new ArrayList<OnImageMapClickedHandler>();
	/**
	 * View pixels per image pixel; stays 1 until the view first gets a non-zero size.
	 */
	private float mScale = 1f;
	/**
	 * Position of the image's top-left corner in the view; onSizeChanged centres the image and
	 * centerAndShowArea moves it.
	 */
	private float mOffX;
	private float mOffY;
	/**
	 * The area that onDraw frames in red; only centerAndShowArea sets it.
	 */
	private Area mSelected;
	private Area mBubble;
	/**
	 * The down point of the current touch, compared with the lift point to tell a tap from a drag.
	 */
	private float mDownX;
	private float mDownY;
	private int mTouchSlop;
	private Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ImageMap(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageMap);
		String mapName = a.getString(R.styleable.ImageMap_map);
		a.recycle();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(3);
		mFramePaint.setColor(Color.RED);
		mBubblePaint.setColor(Color.WHITE);
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextSize(18);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Keeps the image at its pixel size, so that the coordinates of maps.xml fit it.
		opts.inScaled = false;
		mOriginal = BitmapFactory.decodeResource(getResources(), R.drawable.hallenplan, opts);
		mImage = mOriginal;
		// A null map name, when the layout omits the attribute, matches no map and leaves mAreas
		// empty.
		loadMap(mapName);
	}

	/** Reads the areas of the map with the given name from res/xml/maps.xml. */
	private void loadMap(String mapName) {
		// inMap is true only between the start and end tags of the matching map, so areas of other
		// maps are skipped.
		XmlResourceParser xpp = getResources().getXml(R.xml.maps);
		try {
			boolean inMap = false;
			int event = xpp.getEventType();
			while (event != XmlResourceParser.END_DOCUMENT) {
				if (event == XmlResourceParser.START_TAG) {
					String tag = xpp.getName();
					if (tag.equals("map")) {
						inMap = xpp.getAttributeValue(null, "name").equals(mapName);
					} else if (inMap && tag.equals("area")
							&& "rect".equals(xpp.getAttributeValue(null, "shape"))) {
						// coords lists left, top, right and bottom; for example, "10,20,110,60"
						// gives a rectangle 100 wide and 40 high. Other shapes are ignored.
						String[] c = xpp.getAttributeValue(null, "coords").split(",");
						Area area = new Area();
						area.id = xpp.getAttributeResourceValue(null, "id", 0);
						area.name = xpp.getAttributeValue(null, "name");
						area.rect = new RectF(Float.parseFloat(c[0].trim()), Float.parseFloat(c[1].trim()),
								Float.parseFloat(c[2].trim()), Float.parseFloat(c[3].trim()));
						mAreas.add(area);
					}
				} else if (event == XmlResourceParser.END_TAG && xpp.getName().equals("map")) {
					inMap = false;
				}
				event = xpp.next();
			}
		} catch (Exception e) {
			// A parse failure keeps the areas read before it, and the image is still shown.
			GcUtil.Log("ImageMap: maps.xml not read: " + e);
		} finally {
			xpp.close();
		}
	}

	public void addOnImageMapClickedHandler(OnImageMapClickedHandler h) {
		mHandlers.add(h);
	}

	private Area findArea(int id) {
		// Returns the first area with a matching id, so among duplicate ids only the first one
		// counts.
		for (Area a : mAreas) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	/** The centre of the area in image coordinates, null for an id the map does not hold. */
	public GcPointF getAreaCenterPoint(int id) {
		Area a = findArea(id);
		if (a == null) {
			return null;
		}
		return new GcPointF(a.rect.centerX(), a.rect.centerY());
	}

	/** Moves the image so that the area is in the middle of the view and marks the area. */
	public void centerAndShowArea(int id) {
		Area a = findArea(id);
		if (a == null) {
			return;
		}
		// Puts the area's scaled centre at the view centre; for a view 480 wide, a centre x of 500
		// and a scale of 0.5, mOffX = 240 - 250 = -10. onSizeChanged later overwrites the offsets.
		mOffX = getWidth() / 2f - a.rect.centerX() * mScale;
		mOffY = getHeight() / 2f - a.rect.centerY() * mScale;
		mSelected = a;
		invalidate();
	}

	/** Shows the name of the area in a bubble over it and returns the name. */
	public String showAreaName(int id) {
		// An unknown id sets mBubble to null, which hides any bubble shown and returns null.
		mBubble = findArea(id);
		invalidate();
		return mBubble == null ? null : mBubble.name;
	}

	/** The bubble of the shown name in view coordinates, just above the area's centre. */
	private RectF bubbleRect() {
		// For a name 84 pixels wide at text size 18, the bubble is 100 by 30, centred on the
		// area's x, with its bottom edge on the area's centre.
		float w = mTextPaint.measureText(mBubble.name) + 16;
		float h = mTextPaint.getTextSize() + 12;
		float x = mOffX + mBubble.rect.centerX() * mScale;
		float y = mOffY + mBubble.rect.centerY() * mScale;
		return new RectF(x - w / 2, y - h, x + w / 2, y);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Without a usable image or with a zero size, the previous scale and image stay in place.
		if (mOriginal == null || mOriginal.isRecycled() || w == 0 || h == 0) {
			return;
		}
		// min keeps the whole image visible; a 1000 by 500 image in a 480 by 800 view gives a
		// scale of 0.48, a 480 by 240 bitmap, mOffX 0 and mOffY 280.
		mScale = Math.min((float) w / mOriginal.getWidth(), (float) h / mOriginal.getHeight());
		// A scaled copy from an earlier size is recycled; the original is kept because every
		// rescale starts from it.
		if (mImage != mOriginal && mImage != null) {
			mImage.recycle();
		}
		mImage = Bitmap.createScaledBitmap(mOriginal, Math.round(mOriginal.getWidth() * mScale),
				Math.round(mOriginal.getHeight() * mScale), true);
		mOffX = (w - mImage.getWidth()) / 2f;
		mOffY = (h - mImage.getHeight()) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mImage == null || mImage.isRecycled()) {
			return;
		}
		canvas.drawBitmap(mImage, mOffX, mOffY, null);
		if (mSelected != null) {
			RectF r = mSelected.rect;
			canvas.drawRect(mOffX + r.left * mScale, mOffY + r.top * mScale,
					mOffX + r.right * mScale, mOffY + r.bottom * mScale, mFramePaint);
		}
		if (mBubble != null) {
			RectF b = bubbleRect();
			canvas.drawRoundRect(b, 6, 6, mBubblePaint);
			canvas.drawText(mBubble.name, b.left + 8, b.bottom - 8, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event returns true, so the view receives the rest of the gesture after
		// ACTION_DOWN.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
			mDownY = event.getY();
			return true;
		}
		// Only an ACTION_UP within touch slop of the down point counts as a tap; moves and drags
		// are consumed without any effect.
		if (event.getAction() != MotionEvent.ACTION_UP
				|| Math.abs(event.getX() - mDownX) > mTouchSlop
				|| Math.abs(event.getY() - mDownY) > mTouchSlop) {
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		// The bubble is tested first, in view coordinates, so a tap on it does not also hit the
		// area underneath.
		if (mBubble != null && bubbleRect().contains(x, y)) {
			for (OnImageMapClickedHandler h : mHandlers) {
				h.onBubbleClicked(mBubble.id);
			}
			return true;
		}
		// This inverts onDraw's transform; with scale 0.48 and mOffY 280, a tap at (240, 400)
		// becomes image point (500, 250).
		float ix = (x - mOffX) / mScale;
		float iy = (y - mOffY) / mScale;
		for (Area a : mAreas) {
			if (a.rect.contains(ix, iy)) {
				for (OnImageMapClickedHandler h : mHandlers) {
					h.onImageMapClicked(a.id);
				}
				// Only the first area in file order that contains the point is reported, even
				// where areas overlap.
				break;
			}
		}
		return true;
	}
}
