/*
 * Pairs one GcKnoten with a list of GcAdjacKnoten entries, each a neighbour uid plus a distance,
 * so the list works as that node's edge list; addAdjac appends entries and delAdjac removes them
 * by uid.
 */
package de.pelsanix.base;

import java.util.Vector;

public class GcAdjac {
	
	private GcKnoten knoten;
	private Vector adjacList;

	public GcAdjac(GcKnoten knoten) {
		this.knoten = knoten;
		this.adjacList = new Vector();
	}
	
	public GcKnoten getKnoten() {
		return this.knoten;
	}

	public Vector getAdjacList() {
		return this.adjacList;
	}

	/**
	 * @return Uid of the Knoten in the knoten obj
	 */
	public int getKnotenUid() {
		return this.knoten.getKnotenUid();
	}

	public void addAdjac(int knotenUid, float distance) {
		this.adjacList.addElement(new GcAdjacKnoten(knotenUid, distance));
	}

	/** delete all adjac knoten uid == knotenUid 
	 */
	public void delAdjac(int knotenUid) {
		// Walks backwards so a removal cannot shift entries not yet visited; every entry with a
		// matching uid goes, duplicates included.
		for (int i = this.adjacList.size()-1; i>=0; i--) {
			GcAdjacKnoten adjacKnoten = (GcAdjacKnoten)this.adjacList.elementAt(i);
			if (knotenUid == adjacKnoten.getKnotenUid()) {
				this.adjacList.removeElementAt(i);
			}
		}
	}

}
