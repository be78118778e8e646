package de.pelsanix.base;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * GcNet
 * Dabei gibt es Standknoten (knotenStdHT) und allgemeine Knoten (knotenRestHT).
 * Ein GcKnoten kann eine uid, stdid und eine Position haben.
 * uid = 1,2,3,.... stdid = G123 oder 0 (allg), Position x / y
 * Bsp.: uid = 421; stdid = G0045; x,y=  34,56
 * kanteV = [0,1,45.3], [0,2,45.7] (dh. Kante 0 -> 1 = 45.3, 0 -> 2 = 45.7....)
 * 
 * Im Vector eingV werden alle Eingänge mit bezeichnung drin
 * Die Knoten zu einem Eingang werden in eingKnotenHT verwaltet.
*/
public class GcNet {
	private static String	PATH	= "/data/data/de.pelsanix.gamescom/pro/";
	private Vector	eingV;	// Vector mit allen Eingänge als GcEingang
	private Hashtable	eingKnotenHT;	// Hashtable mit allen Eingangsknoten (Standort)

	/**
	 * UID of the Std node that the last getAdjacHT call hooked in as start; 0 means none, since
	 * uids start at 1.
	 */
	private int			startUidAdded	= 0;		// UID des Startknotens - Knoten xyz	
	private int			endUidAdded		= 0;		// UID des Endknotens - Knoten xyz
	private Vector		kanteV			= new Vector();	// Vector mit allen Kanten, die einen Standknoten berühren
	private Hashtable knotenRestHT = new Hashtable(11250); // alle Allgemeinen Knoten als GcKnoten
	private Hashtable knotenStdHT = new Hashtable(6750); // alle Knoten zu Stdids als GcKnoten
	private Hashtable adjacHT = new Hashtable(11250); // Adjazenz-Hashtable; für jeden Knoten alle Netz-Kanten

	public GcNet() {
		initEing();	// Mögliche Eingänge initialisieren
	}
	
	// Knoten je nach stdid als Stand- oder allgemeinen Knoten ablegen; ggf. als Eingangsknoten merken
	public void addKnoten(GcKnoten knoten, String name) {
		// A stdid other than "0" makes a Std node, compared ignoring case; "0" makes a general
		// node.
		if (!knoten.getStdId().equalsIgnoreCase("0"))
			knotenStdHT.put(new Integer(knoten.getKnotenUid()), knoten);
		else
			knotenRestHT.put(new Integer(knoten.getKnotenUid()), knoten);
		// Only names that initEing already registered are replaced, and a name that is not a
		// configured entrance is ignored. So this never adds entrances.
		if (!GcUtil.StringNull(name) && eingKnotenHT.containsKey(name))
			eingKnotenHT.put(name,knoten);
	}

	// kanteV = [0,1,45.3], [0,2,45.7] (dh. Kante 0 -> 1 = 45.3, 0 -> 2 = 45.7....)
	public void addKante(int knotenUid1, int knotenUid2, float dist) {
		// Edges touching a Std node stay out of the permanent adjacency and are hooked in per
		// query by getAdjacHT. The test sees only nodes added so far, so in the .net file an edge
		// must come after the V rows of its Std ends. Otherwise it is stored as a normal two-way
		// edge.
		if (knotenStdHT.containsKey(new Integer(knotenUid1)) || knotenStdHT.containsKey(new Integer(knotenUid2)))
			kanteV.addElement(new GcKante(knotenUid1, knotenUid2, dist));
		else {
			// Normal edges are undirected, so both directions are stored with the same distance.
			addAdjac(knotenUid1, knotenUid2, dist);
			addAdjac(knotenUid2, knotenUid1, dist);
		}
	}

	public Hashtable getKnotenStdHT() {
		return knotenStdHT;
	}

	/**
	 * Returns the shared adjacHT itself, and the next call alters it. A caller must finish with
	 * one result before asking again.
	 */
	public Hashtable getAdjacHT(int startUid, int endUid) {
		GcUtil.Log("getAdjacHT startUid=" + startUid + ", endUid=" + endUid);

		// Undo the previous query first, so the table holds at most one start and one end Std
		// node.
		if (startUidAdded != 0)
			clearAdjacHT(startUidAdded);
		if (endUidAdded != 0)
			clearAdjacHT(endUidAdded);
		// Nur Standknoten werden zusätzlich ins Netz eingehängt
		startUidAdded = knotenStdHT.containsKey(new Integer(startUid)) ? startUid : 0;
		endUidAdded	= knotenStdHT.containsKey(new Integer(endUid)) ? endUid : 0;

		if (startUidAdded != 0 || endUidAdded != 0) {
			Enumeration e = kanteV.elements();
		
			while (e.hasMoreElements()) {
				GcKante kante = (GcKante) e.nextElement();
				// The start node gets only outgoing edges and the end node only incoming ones, so
				// no route passes through a Std node. An edge joining start and end is added once,
				// as start -> end.
				if (kante.getKnotenUid1() == startUidAdded)
					addAdjac(startUidAdded, kante.getKnotenUid2(), kante.getDist());
				else if (kante.getKnotenUid2() == startUidAdded)
					addAdjac(startUidAdded, kante.getKnotenUid1(), kante.getDist());
				else if (kante.getKnotenUid1() == endUidAdded)
					addAdjac(kante.getKnotenUid2(), endUidAdded, kante.getDist());
				else if (kante.getKnotenUid2() == endUidAdded)
					addAdjac(kante.getKnotenUid1(), endUidAdded, kante.getDist());
			} // while
		}
		Integer endUidAddedInt = new Integer(endUidAdded);
		// The end node has no outgoing edges, so without an empty entry it would be missing from
		// the table.
		if (endUidAdded != 0 && !adjacHT.containsKey(endUidAddedInt))
			adjacHT.put(endUidAddedInt, new GcAdjac((GcKnoten) knotenStdHT.get(endUidAddedInt)));
 
		GcUtil.Log("return adjacHT size=" + adjacHT.size());
		return adjacHT;		// Adjacency HT für einen Knoten des NETZES mit jeweils einem START-/ END-UID Wert
	}

	/**
	 * Drops the node's own entry, then asks every remaining entry to delete knotenUid.
	 */
	public void clearAdjacHT(int knotenUid) {
		Integer knotenUidI = new Integer(knotenUid);
		if (adjacHT.containsKey(knotenUidI)) {
			adjacHT.remove(knotenUidI);
			GcUtil.Log("clearAdjacHT knotenUid=" + knotenUid);
		}

		Enumeration e = adjacHT.elements();
		while (e.hasMoreElements()) {
			GcAdjac adjac = (GcAdjac) e.nextElement();
			adjac.delAdjac(knotenUid);
		}
	}

	/**
	 * The edge is skipped without notice when knotenUid1 is in neither node table.
	 */
	private void addAdjac(int knotenUid1, int knotenUid2, float dist) throws NumberFormatException {
		Integer knotenUid1I = new Integer(knotenUid1);
		if (!adjacHT.containsKey(knotenUid1I)) {
			GcKnoten knoten = getKnoten(knotenUid1);
			if (knoten != null) {
				GcAdjac aktKnotenAdjac = new GcAdjac(knoten);
				aktKnotenAdjac.addAdjac(knotenUid2, dist);
				adjacHT.put(new Integer(aktKnotenAdjac.getKnotenUid()), aktKnotenAdjac);
			}
		} else {
			GcAdjac aktKnotenAdjac = (GcAdjac) adjacHT.get(knotenUid1I);
			aktKnotenAdjac.addAdjac(knotenUid2, dist);
		}
	}
	
	public GcKnoten getKnoten(int knotenUid) {
		GcKnoten knoten = null;
		Integer knotenUidI = new Integer(knotenUid);
		// If a uid is in both tables, the Std node wins.
		if (knotenStdHT.containsKey(knotenUidI))
			knoten = (GcKnoten) knotenStdHT.get(knotenUidI);
		else if (knotenRestHT.containsKey(knotenUidI)) {
			knoten = (GcKnoten) knotenRestHT.get(knotenUidI);
		}
		return knoten;
	}

	public GcKnoten getStdKnoten(GcAussteller aus) {
		return aus != null ? getStdKnoten(aus.getHalleId(), aus.getStdId()) : null;
	}
		
	/**
	 * Linear scan over all Std nodes. The hall is compared case-sensitively and stdId ignoring
	 * case. With several matches, Hashtable order decides which one is returned.
	 */
	public GcKnoten getStdKnoten(String halleId, String stdId) {
		Enumeration e = knotenStdHT.elements();
		GcKnoten knoten;
		while (e.hasMoreElements()) {
			knoten = (GcKnoten) e.nextElement();
			if (knoten.getHalleId().equals(halleId) && knoten.getStdId().equalsIgnoreCase(stdId))
				return knoten;
		}
		return null;
	}
	
	// Lade Daten des Netzes aus der .net-Datei (Hallen, Knoten, Kanten)
	public void loadDataNet() {
		GcUtil.Log("loadDataNet");
		GcUtil.Log("loadDataNet-------------> path : " + PATH  + GcGlobalArguments.getMesseinfo().getMesseid() + GcStamm.getMesseIdFilename(".net"));
		GcReadCsv rc = new GcReadCsv(PATH + GcGlobalArguments.getMesseinfo().getMesseid(), GcStamm.getMesseIdFilename(".net"));
		String id = "", halleId = "";
		try {
			// An H row sets the hall for all following V rows, and a V row before any H gets an
			// empty hall. A V row with an empty column 4 becomes a general node.
			while (rc.readLine()) {
				id = rc.getCol(0);
				if (id.equals("E")) { // add edge
					addKante(rc.getColInt(2), rc.getColInt(3), rc.getColFloat(4));
				} else if (id.equals("V")) { // add knoten
					String stdIdStr = rc.getCol(4);
					addKnoten(new GcKnoten(rc.getColInt(1), halleId, rc.getColPointF(2),
							(stdIdStr.length() > 0 ? stdIdStr : "0")), rc.getCol(5));

				} else if (id.equals("H")) { // add Halle
					halleId = rc.getCol(1);
				}
			}
		} catch (Exception e) {
			// Any failing row, e.g. a non-numeric uid, ends loading; rows read so far are kept.
			e.printStackTrace();
		}
		rc.close();
		GcUtil.Log("loadDataNet done. KanteV.size=" + kanteV.size() + ", knotenRestHT.size=" + knotenRestHT.size() + ", knotenStdHT.size=" + knotenStdHT.size());
	}

	private void initEing() {
		eingV = new Vector(); // Liste der Eingänge als GcEingang
		eingKnotenHT = new Hashtable();	// Hashtable mit den Knoten der Eingänge
		String eingTxt;

		GcResource.getGCR();
		String eingMax = GcResource.getConfig("EingangMaxIdx");
		// A missing or empty EingangMaxIdx means no entrances. A non-numeric value makes the
		// constructor throw.
		int maxIdx = Integer.parseInt(eingMax == null || eingMax.length() == 0 ? "0" : eingMax);
		
		// One placeholder node is shared by all entrances until addKnoten replaces it by name.
		// getEingKnoten returns it for an entrance with no V row.
		GcKnoten knoten = new GcKnoten();
		for (int i = 1; i <= maxIdx; i++) {
			String name = GcResource.getConfig("Eingang" + i);
			// Indices with an empty name are skipped, so the numbering may have gaps.
			if (name.length() > 0) {
				eingTxt = GcResource.getText("EingTxt" + i);
				eingV.addElement(new GcEingang(name, eingTxt, i));
				eingKnotenHT.put(name, knoten);
			}
		}
	}
	
	public Vector getEingV() {
		return eingV;
	}

	public GcKnoten getEingKnoten(String knoten_name) {
		GcKnoten knoten = null;
		if (eingKnotenHT.containsKey(knoten_name))
			knoten = (GcKnoten) eingKnotenHT.get(knoten_name);
		return knoten;
	}
}
