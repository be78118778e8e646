/*
 * Finds routes through a walkway graph and splits them per hall. createShortestWay runs Dijkstra's
 * algorithm over a table from node uid to GcAdjac and returns the node uids from start to target,
 * or an empty Vector when no route exists. getTeilwegeKnotenUidListe resolves those uids to
 * GcKnoten through a GcNet and groups consecutive nodes by hall. createWegepunkte turns one such
 * group into its list of positions.
 */
package de.pelsanix.base;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GcWegeplan {
	/**
	 * Every neighbour uid and the target must appear as getKnotenUid of some entry in
	 * graAdjacList; otherwise a distance or predecessor lookup returns null and the later cast or
	 * unboxing fails.
	 */
	public static Vector createShortestWay(Integer start_kno_uid, Integer ziel_knot_uid, Hashtable graAdjacList){
		Vector kwaFront = new Vector();
		Vector kWeg = new Vector();
		Hashtable kwaDist = new Hashtable();
		Hashtable kwaVorg = new Hashtable();
		GcUtil.Log("Start-Knoten="+start_kno_uid);
		GcUtil.Log("End-Knoten="+ziel_knot_uid);
		
		Enumeration e = graAdjacList.elements();
		while(e.hasMoreElements()){
			GcAdjac pair = (GcAdjac)e.nextElement();
			Integer knotenUid1 = new Integer(pair.getKnotenUid());
			// 9.99999999E06 serves as infinity and predecessor 0 as unset, so real uids must be
			// positive and route lengths must stay below that value.
			kwaDist.put(knotenUid1, new Float(9.99999999E06));
			kwaVorg.put(knotenUid1, new Integer(0));
		}
		
	    kwaDist.put(start_kno_uid, new Float(0f));		    
	    // The start is its own predecessor, which is where the backward walk ends.
	    kwaVorg.put(start_kno_uid, start_kno_uid);
	    kwaFront.addElement(start_kno_uid);
	    
	    while (kwaFront.size() > 0) {
	        // The front holds reached but unsettled nodes; the one with the smallest distance is
	        // settled next.
	        Integer uKnoUid = getFrontWithMinDist(kwaFront, kwaDist);
	        kwaFront.removeElement(uKnoUid);
	        if (uKnoUid == ziel_knot_uid) {
	            // wir haben den kürzesten Weg gefunden
	            break;
	        }
	        GcAdjac adjac = ((GcAdjac) graAdjacList.get(uKnoUid));
	        if (adjac != null) {
	        	Vector knoAdjacList = adjac.getAdjacList();
		        Enumeration e1 = knoAdjacList.elements();
		        while(e1.hasMoreElements()){
		            GcAdjacKnoten vKnoAdj_Knoten = (GcAdjacKnoten)e1.nextElement();
		            Integer knotenUid = new Integer(vKnoAdj_Knoten.getKnotenUid());
		            float knotenDist = vKnoAdj_Knoten.getDist();
		            // Relax each edge. Example: start 1 with edges 1->2 (1.0), 1->3 (5.0) and 2->3
		            // (2.0). Settling 1 sets node 2 to 1 and node 3 to 5. Settling 2 lowers node 3
		            // to 3 with predecessor 2, so the route is 1,2,3.
		            float dist = knotenDist + ((Float) kwaDist.get(uKnoUid)).floatValue();
		            if (dist < ((Float) kwaDist.get(knotenUid)).floatValue()) {
		                kwaDist.put(knotenUid, new Float(dist));
		                kwaVorg.put(knotenUid, uKnoUid);
		                // A node already in the front only gets its distance lowered, so it is
		                // never queued twice.
		                if (!kwaFront.contains(knotenUid)) {
		                    kwaFront.addElement(knotenUid);
		                }
		            }
		        }
			}
	    }

	    // Der optimale Pfad besteht nun aus den kwaVorg-Verweisen des Ziel-Knoten.
	    // Wir durchlaufen rückwärts die kwaVorg-Verweise und stellen diese Folge fest:

	    Integer uKnoUid = ziel_knot_uid;
	    // Walk the predecessors back from the target, prepending each one; a predecessor of 0
	    // means the target was never reached and stops the walk.
	    kWeg.addElement(uKnoUid);

	    do {
	        uKnoUid = ((Integer)kwaVorg.get(uKnoUid));
	        if (uKnoUid.intValue() > 0){
	        	kWeg.insertElementAt(uKnoUid, 0);
	        }else {
	        	break; // Wege-Bruch!

	        }
	    } while (uKnoUid != start_kno_uid);

	    // A route is kept only if it has at least two entries and runs from start to target;
	    // anything else comes back as an empty Vector.
	    if (kWeg.size() < 2 || kWeg.elementAt(0) != start_kno_uid  || kWeg.elementAt(kWeg.size() - 1) != ziel_knot_uid) {
	    	GcUtil.Log("kWeg.size()="+kWeg.size());
	    	GcUtil.Log("kWeg.elementAt(0)="+kWeg.elementAt(0));
	    	GcUtil.Log("kWeg.elementAt(kWeg.size() - 1)="+kWeg.elementAt(kWeg.size() - 1));
	        // Wege-Bruch (es wurde kein Weg von Start-> Ziel gefunden)
	        kWeg.removeAllElements();
	    }
	    
	    return kWeg;
	}
	
	/**
	 * Linear scan over the front in which ties keep the earlier entry. Any exception ends the scan
	 * and returns the best candidate so far, or 0 when the front is empty.
	 */
	private static Integer getFrontWithMinDist(Vector kwaFront, Hashtable kwaDist){
    	Integer min_kno_uid = new Integer(0);
    	try{
    		min_kno_uid = (Integer)kwaFront.elementAt(0);
    		float min_dist = ((Float)kwaDist.get(min_kno_uid)).floatValue();
    		Enumeration e = kwaFront.elements();
    		while(e.hasMoreElements()){
    			Integer kno_uid = (Integer)e.nextElement();
                float dist = ((Float)kwaDist.get(kno_uid)).floatValue();
                if (dist < min_dist) {
                    min_kno_uid = kno_uid;
                    min_dist = dist;
                }
    		}
    	}catch(Exception e){}
   
        return min_kno_uid;
    }
	
	/**
	 * Each group holds GcKnoten objects, not uids. Example: halls A,A,B,A give three groups
	 * [A,A],[B],[A]. Uids unknown to net are skipped, and each node with a null hall id starts its
	 * own group.
	 */
	public static Vector getTeilwegeKnotenUidListe(Vector gckl, GcNet net){
		
		Vector teilwegeListe = new Vector();
		Vector tmpuidliste = new Vector();
		String halleIdLast = null;
		
		Enumeration e = gckl.elements();
		while(e.hasMoreElements()){
	        Integer knoten_uid = (Integer)e.nextElement();
	     
	        GcKnoten knoten = net.getKnoten(knoten_uid);
	        if(null != knoten){
		        String halleId = knoten.getHalleId();
		        if(null == halleIdLast ||
		           !halleIdLast.equals(halleId)){
		            //new hall found
		            tmpuidliste = new Vector();
		            // The new group is added to the result first and then filled by the following
		            // nodes, because tmpuidliste keeps pointing at it.
		            teilwegeListe.addElement(tmpuidliste);
		            halleIdLast = halleId;
		        }
		        tmpuidliste.addElement(knoten);
	        }
	    }
	    
	    return teilwegeListe;
	}
	/**
	 * Returns one position per node, in the input order.
	 */
	public static Vector<GcPointF> createWegepunkte(Vector<GcKnoten> knoten_liste){
		// Find Wegepunkte to show the steps
        Vector<GcPointF> wegepunkte = new Vector<GcPointF>();
        
        GcUtil.Log(" ------------------------------------------------------> ");
        
        Enumeration<GcKnoten> e1 = knoten_liste.elements();
        while(e1.hasMoreElements()){
            GcKnoten knoten = e1.nextElement();
            GcUtil.Log("konten position = "+knoten.getPos());
            wegepunkte.addElement(knoten.getPos());
        }
        return wegepunkte;
	}

}
