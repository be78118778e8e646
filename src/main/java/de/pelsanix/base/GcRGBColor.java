/*
 * Holds red, green and blue components, stored exactly as given without any range check.
 */
package de.pelsanix.base;

public class GcRGBColor {
	private int r;
	private int g;
	private int b;

	public GcRGBColor(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public int getR() {
		return r;
	}

	public int getG() {
		return g;
	}

	public int getB() {
		return b;
	}
}
