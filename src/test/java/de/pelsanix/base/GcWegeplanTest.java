/*
 * Builds a small adjacency table by hand, then checks that GcWegeplan.createShortestWay picks the
 * lowest total distance rather than the fewest legs, and returns an empty list when no path
 * exists.
 */
package de.pelsanix.base;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;

public class GcWegeplanTest {
	/**
	 * Maps a node id to its adjacency entry; edge() fills it before each search.
	 */
	private final Hashtable<Integer, GcAdjac> adjac = new Hashtable<Integer, GcAdjac>();

	/** A two-way edge, each node with its own entry, as GcNet.addKante stores a plain edge. */
	private void edge(int a, int b, float dist) {
		// Both directions are stored, and a node's entry is created the first time its id appears.
		for (int[] e : new int[][] { { a, b }, { b, a } }) {
			if (!adjac.containsKey(e[0])) {
				adjac.put(e[0], new GcAdjac(new GcKnoten(e[0], "04.1", new GcPointF(e[0], 0), "0")));
			}
			adjac.get(e[0]).addAdjac(e[1], dist);
		}
	}

	@Test
	public void takesTheShorterWayAndNoneAcrossABreak() {
		// 1 -> 4 directly is 50; 1 -> 2 -> 3 -> 4 has more legs but is 30.
		edge(1, 4, 50f);
		edge(1, 2, 10f);
		edge(2, 3, 10f);
		edge(3, 4, 10f);
		// Nodes 5 and 6 form a separate component that cannot be reached from node 1.
		edge(5, 6, 10f);
		assertEquals("[1, 2, 3, 4]", GcWegeplan.createShortestWay(1, 4, adjac).toString());
		assertEquals("[]", GcWegeplan.createShortestWay(1, 6, adjac).toString());
	}
}
