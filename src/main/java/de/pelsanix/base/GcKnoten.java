package de.pelsanix.base;

/*
 * Ein GcKnoten (node / vertex) ist ein Punkt im Wegegraph.
 *
 * Jeder Knoten hat eine UID (knotenUid).
 */


public class GcKnoten
{
    private int knotenUid;  // UID dieses Knotens
    private String halleId;
    private GcPointF pos;
	private String stdId;
   
    // Konstruktor
    public GcKnoten (int knoten_uid, String halleId, GcPointF pos, String stdId)
    {
    	knotenUid = knoten_uid;
    	this.halleId = halleId;
        this.pos = pos;
        this.stdId = stdId;	
    }
    /**
     * Leaves knotenUid at 0 and halleId, pos and stdId null, so callers of the getters must expect
     * null.
     */
    public GcKnoten(){
    	
    }
    
    
    // Get Methoden
    
    public String getHalleId()
    {
        return halleId;
    }
    
    public int getKnotenUid()
    {
        return knotenUid;
    }
    
    public String getStdId()
    {
        return stdId;
    }
    
    public GcPointF getPos()
    {
       return pos;
    }
    

}
