/*
 * Fixed pair of a neighbour node uid and a float distance, created by GcAdjac.addAdjac.
 */
package de.pelsanix.base;

public class GcAdjacKnoten {
	private float dist;
	private int knotenUid;
	
	public GcAdjacKnoten(int knotenUid, float dist) {
		this.dist = dist;
		this.knotenUid = knotenUid;
	}
	public float getDist() {
		return this.dist;
	}
	public int getKnotenUid() {
		return this.knotenUid;
	}
}
