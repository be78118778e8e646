package de.pelsanix.base;

/*
 * Kante (Edge) im Wegegraph.
 *
 * Eine Kante verbindet zwei Knoten (ueber deren knotenUid)
 * und hat eine Distanz.
 */


public class GcKante
{
    
    private int knotenUid1;     // knotenUid des ersten der verbundenen Knoten
    private int knotenUid2;     // knotenUid des zweiten der verbundenen Knoten
    private float dist;            // Distanz
    
    // Konstruktor
    public GcKante (int knotenUid1, int knotenUid2, float dist)
    {
        // Values are stored as given. Nothing checks that the two UIDs differ or that dist is
        // non-negative.
        this.knotenUid1 = knotenUid1;
        this.knotenUid2 = knotenUid2;
        this.dist = dist;
    }
    
    // Get Methoden
    public float getDist()
    {
        return dist;
    }

    public int getKnotenUid1()
    {
        return knotenUid1;
    }
    
    public int getKnotenUid2()
    {
        return knotenUid2;
    }


}
