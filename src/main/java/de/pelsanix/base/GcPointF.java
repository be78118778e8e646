/*
 * A mutable float point: the no-argument constructor leaves it at (0, 0), and the setters can move
 * either coordinate later.
 */
package de.pelsanix.base;

/*
 * Ein Punkt in Plan-Koordinaten (y waechst nach oben).
 */
public class GcPointF {
	private float x;
	private float y;

	public GcPointF() {
	}

	public GcPointF(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}
}
