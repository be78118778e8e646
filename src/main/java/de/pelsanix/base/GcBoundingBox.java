/*
 * Axis-aligned rectangle kept as a min and a max corner; setCuboid orders each axis, so width and
 * height are never negative.
 */
package de.pelsanix.base;

public class GcBoundingBox {
	private GcPointF pmin;
	private GcPointF pmax;
	
	public GcBoundingBox() {
		this.pmin= new GcPointF();
		this.pmax= new GcPointF();
	}
	/**
	 * Corners may come in any order: (5,1) and (2,4) give pmin (2,1) and pmax (5,4), width 3,
	 * height 3.
	 */
	public void setCuboid(float x1, float y1, float x2, float y2) {
		this.pmin.setX((x1<=x2)?x1:x2);
		this.pmin.setY((y1<=y2)?y1:y2);
		this.pmax.setX((x1>=x2)?x1:x2);
		this.pmax.setY((y1>=y2)?y1:y2);
	}
	public GcPointF getPmin() {
		return this.pmin;
	}
	public GcPointF getPmax() {
		return this.pmax;
	}
	
	public float getWidth() {
		return this.pmax.getX()-this.pmin.getX();
	}
	public float getHeight() {
		return this.pmax.getY()-this.pmin.getY();
	}

}
