/*
 * Orders keys by looking their values up in the map at each comparison, so later changes to the
 * map change the order.
 */
package de.pelsanix.base;

import java.util.Comparator;
import java.util.Map;

/*
 * Sortiert die Schluessel einer Map nach ihren Werten; bei gleichem Wert nach dem Schluessel,
 * damit keiner im TreeMap verloren geht.
 */
public class ValueComparator implements Comparator<String> {
	private Map<String, String> base;

	public ValueComparator(Map<String, String> base) {
		this.base = base;
	}

	public int compare(String a, String b) {
		// Every compared key needs a non-null value in base.
		int c = base.get(a).compareTo(base.get(b));
		return c != 0 ? c : a.compareTo(b);
	}
}
