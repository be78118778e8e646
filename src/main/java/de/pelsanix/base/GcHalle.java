/*
 * Loads one exhibition hall's floor plan from a per-fair .mob CSV file and draws it on an Android
 * Canvas. It draws the hall borders, stands, CAD polylines and texts, plus a highlighted exhibitor
 * stand and a walking route. draw is the entry point: each call rebuilds the GcTransform from the
 * bounding box and screen size, runs the one-time lazy loadData, then paints the layers in a fixed
 * order. The route points and the selection fields are set from outside and shared by the draw
 * helpers. blinkRoute and getStand use trans and the loaded stands, so they need a prior draw.
 */
package de.pelsanix.base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;

import java.util.Enumeration;
import java.util.Vector;

public class GcHalle
{
private String halleId, halleText;

/**
 * CAD polylines, stands and stand-number texts are filled only by loadData; hallenRandV holds one
 * Vector of points per hall border.
 */
private Vector cadPolylineV;
private Vector stdV;	
private Vector hallenRandV;
/**
 * Route points in hall coordinates; the first element is the start point. It stays null until
 * setWegepunkte is called, and the route helpers then skip the route.
 */
private Vector wegepunkte;
private Vector cadTxtV;
private Vector cadTxtSnrV;
private GcBoundingBox boundingBox ;
private GcTransform trans;
private GcAussteller aktselectedAust ;
/**
 * Built when the object is constructed, so GcGlobalArguments must already hold fair info at that
 * moment.
 */
private String PATH = "/data/data/de.pelsanix.gamescom/pro/"+GcGlobalArguments.getMesseinfo().getMesseid();

  	  					/**
  	  					 * Path effects for the route line; drawRoute rebuilds this array on every
  	  					 * call.
  	  					 */
  	  					private PathEffect[] mEffects;
  						private float mPhase;
  			  			
private GcStand selectStand ;
private GcStand standBlink ;
private boolean tColor = false;
/**
 * Index of the route segment drawn red by the next blinkRoute call; it wraps to 0 at the end of
 * the route.
 */
private  int routeBlinkIdx = 0;
private boolean show_toast = false;
private boolean show = false;
private int count = 0;
private boolean loadDataDone;	// zum lazyLoading von loadDaten

public GcStand getSelectStand()
{
	return selectStand;
}

public GcTransform getTrans()
{
	return trans;
}
public void setSelectStand(GcStand selectStand)
{
	this.selectStand = selectStand;
}
public String getHalleId()
{
	return halleId;
}

public String getHalleText()
{
	return halleText;
}

/**
 * The hall data is not read here; only the label is looked up, under the key "HallenText_" plus
 * the id. The containers start empty and are filled on the first draw.
 */
public GcHalle (String halleId)
{
	this.halleId = halleId;

	// i18n
	GcResource.getGCR();
	halleText = GcResource.getText("HallenText_"+halleId);

	loadDataDone = false;           // für lazyLoading
	stdV = new Vector();
	hallenRandV = new Vector();
	cadPolylineV = new Vector();
	cadTxtV = new Vector();
	cadTxtSnrV = new Vector();
}

/**
 * A null box is ignored and the previous box is kept; without a box, draw paints nothing.
 */
public void addBoundingBox (GcBoundingBox box)
{
	if (box != null)
	{
		boundingBox = box;
	}
}




public void setAktselectedAust(GcAussteller aktselectedAust)
{
	this.aktselectedAust = aktselectedAust;
}


public GcAussteller getAktselectedAust()
{
	return aktselectedAust;
}

public void setWegepunkte(Vector wegepunkte)
{
	this.wegepunkte = wegepunkte;
}

/**
 * Painting order gives the layering: border, stands and CAD first, then the highlighted stand and
 * route, and the single selected stand last so it sits on top. When selectStand is set, the full
 * hall is skipped and only that stand is painted. The halleid argument is compared with the
 * exhibitor's hall to decide whether the start marker and route are drawn here as well.
 */
public void draw (Canvas canvas, int s_width, int s_height, float width, float height, String halleid, boolean blinkeRoute)
{
	// Wenn die Abgrenzung der Halle nil ist, kann nichts gezeichnet werden.
	if (boundingBox != null)
	{
		// erzeuge ACS-spezifische Transformation, so dass Halle auf Bildschirm passt
		trans = new GcTransform(boundingBox, s_width, s_height, width, height);

		// lade Daten der Halle
		checkLoadData();

		// Zeichne die Halle erst, wenn nicht einzelner stand selektiert ist.
		if (selectStand == null)
		{
			drawHallenrand (canvas);

			drawStands (canvas, blinkeRoute);                   // zeichne alle Stände
			
			drawCad (canvas);
		}

		if (aktselectedAust != null){
			
				drawHighlightedStand(canvas, blinkeRoute);			// highlightet selektierten Stand	
				
				if (!halleid.equalsIgnoreCase (aktselectedAust.getHalleId()) && wegepunkte != null){	// wenn die Halle in der der aktAust nicht die Halle die getzeichnet wird
						drawStart (canvas, trans, (GcPointF)wegepunkte.firstElement()); 	// ist, wird start und route gezeichnet
						drawRoute(canvas);

				}
		}


		if (selectStand!=null)
		{
			drawSelectStand (canvas, true);
		}
	}
}


/**
 * The start marker is a stroked blue circle of radius 12. The inner circle of radius 6 is added to
 * the same path before the second drawPath, so the outer ring is stroked twice and the inner ring
 * once.
 */
private void drawStart(Canvas canvas, GcTransform trans, GcPointF gcPointF)
{

	float px = trans.transformX(gcPointF.getX());
	float py = trans.transformY(gcPointF.getY());

	// ZEICHNE Startpunkt
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	paint.setStyle(Paint.Style.STROKE);//STROKE, FILL, and FILL_AND_STROKE
	paint.setColor(Color.rgb(65, 105, 225));//blau
	paint.setStrokeWidth(3);
	paint.setShadowLayer(5.0f, 3.0f, 3.0f, Color.GRAY);//Schattenwurf
	Path path = new Path();
	path.moveTo (px,py);
	path.addCircle(px, py, 12, Path.Direction.CW);//Kreis als einzeichnen als Mond als Start
	path.setFillType(Path.FillType.WINDING); //This aka "non-zero winding rule" is the default.

	canvas.drawPath(path, paint);//Kreis einzeichnen
	path.addCircle(px, py, 6, Path.Direction.CW);//kleine Loch im Mond
	canvas.drawPath(path, paint);
	
}

/**
 * Draws only the first stand whose id matches selectStand, ignoring case. With an active
 * exhibitor, the exhibitor's hall must be this hall; otherwise the stand's own hall id must match.
 */
private void drawSelectStand (Canvas canvas, boolean blinkeRoute)
{
	Enumeration en = stdV.elements();
	while (en.hasMoreElements())
	{
		GcStand stand;

		stand = (GcStand) en.nextElement();
		
		// zeichne nur einen Stand (= selektierten)

		if (aktselectedAust != null){	
				if (halleId.equals (aktselectedAust.getHalleId()) && stand.getStdId().equalsIgnoreCase (selectStand.getStdId()))
				{
					stand.drawStand (canvas, trans, true, blinkeRoute, false);
					break;
				}
			}else{
				if (halleId.equals (stand.getHalleId()) && stand.getStdId().equalsIgnoreCase (selectStand.getStdId()))
				{
					stand.drawStand (canvas, trans, true, blinkeRoute, false);
					break;
				}
			}

	}
}


/**
 * Finds the exhibitor's stand in this hall by case-insensitive id, remembers it in standBlink, and
 * draws it highlighted. When a route is set, it also draws the route and then the start point.
 * Only the first match is used.
 */
private void drawHighlightedStand(Canvas canvas, boolean blinkeRoute)
{
	Enumeration en = stdV.elements();
	while (en.hasMoreElements())
	{
		GcStand stand;

		stand = (GcStand) en.nextElement();
		// highlighte den Stand

		if (halleId.equals (aktselectedAust.getHalleId()) && stand.getStdId().equalsIgnoreCase (aktselectedAust.getStdId()))

		{
			standBlink = stand;
			stand.drawStand (canvas, trans, true, blinkeRoute, true);   // highlightet
			if (wegepunkte != null){
				drawRoute(canvas);
			}
			if (wegepunkte != null) {
				stand.drawStart (canvas, trans, (GcPointF)wegepunkte.firstElement()); 	// wenn die Halle in der der aktAust
			}																 				// ist, wird start gezeichnet

			break;
		}
	}
}

	// Blinkt die Route: ein roter und ein gelber Abschnitt wandern pro Aufruf weiter
	public void blinkRoute(Canvas canvas) {
			
		// Precondition: wegepunkte and trans must be set, so a draw that took the route branch
		// must come first. With 4 points and idx 0, this call paints segment 0-1 red, idx becomes
		// 1, and segment 1-2 is painted yellow. The next call paints 1-2 red and 2-3 yellow. After
		// that, 2-3 is red, idx wraps from 3 to 0, and 0-1 is yellow, so yellow always leads red
		// by one segment.
		Paint blinker = new Paint();
		//Paint ermoeglicht die Anzeigendaten
		blinker.setStyle(Paint.Style.STROKE);
		blinker.setStrokeWidth(GcGlobalArguments.linewidth); //Zeichenstrichdicke
	  
		int npoints = wegepunkte.size();
		
		//Ersten Block
		if (npoints >= 2){ 
	      //Block muss nicht voll gehen
	      if (routeBlinkIdx < npoints-1){
	    	 
	    	  Path m = new Path();
	    	  GcPointF m0 = (GcPointF)wegepunkte.elementAt(routeBlinkIdx);
	    	  GcPointF m1 = (GcPointF)wegepunkte.elementAt(routeBlinkIdx+1);
	    	  
	    	  blinker.setColor (Color.RED);
	    	  m.moveTo(trans.transformX(m0.getX()), trans.transformY(m0.getY()));
	    	  m.lineTo(trans.transformX(m1.getX()), trans.transformY(m1.getY()));
			
	    	  canvas.drawPath(m, blinker);
	      }
		}
		   // Zwischen den Blöcken
		   if (++routeBlinkIdx >= npoints-1){      //+1, damit routeBlinkIndex um eins groesser wird bei jedem Aufruf
		       routeBlinkIdx = 0;
		   }
		
		
	   // Zweiter Block 
		if (npoints >= 3){
		       if (routeBlinkIdx < npoints-1){
		    	   
		    	   Path m2 = new Path();
		    	   GcPointF m3 = (GcPointF)wegepunkte.elementAt(routeBlinkIdx);
		    	   GcPointF m4 = (GcPointF)wegepunkte.elementAt(routeBlinkIdx+1);
		    	   
		    	   blinker.setColor(Color.YELLOW);
		    	   m2.moveTo(trans.transformX(m3.getX()), trans.transformY(m3.getY()));
		    	   m2.lineTo(trans.transformX(m4.getX()), trans.transformY(m4.getY()));
		    	   
		    	   canvas.drawPath(m2, blinker);
		       }
		}
	}  	

// zeichnet alle Staende der Halle

private void drawStands (Canvas canvas, boolean b)
{
	// The third argument false draws each stand without selection styling; b passes the
	// route-blink flag through.
	Enumeration en = stdV.elements();
	
	while (en.hasMoreElements())
	{
		GcStand stand;

		stand = (GcStand) en.nextElement();
		stand.drawStand (canvas, trans, false, b, false);
	}
}

private void drawHallenrand (Canvas canvas)
{
	Paint po = new Paint();
	po.setStyle(Paint.Style.STROKE);
	po.setColor(Color.BLACK);

	// Borders are drawn in reverse order. Each one is an open polyline, since the path is never
	// closed.
	int i  = hallenRandV.size();
	while (--i >= 0)
	{
		Vector punktV = (Vector)hallenRandV.elementAt(i);
		// pts holds x,y pairs already mapped to screen coordinates. Each border must yield at
		// least one pair, because pts[0] and pts[1] are read unconditionally.
		float pts[] = GcUtil.convPointList(trans, punktV);

		Path path = new Path();
		path.moveTo(pts[0], pts[1]);
		for (int j = 2; j < pts.length; j += 2) {
		    path.lineTo(pts[j], pts[j+1]);
		}
    	canvas.drawPath(path, po);

	}
}

			    private static PathEffect makeDash(float phase) {
			        return new DashPathEffect(new float[] { 15, 5, 8, 5 }, phase);
			    }

			    private static Path makeFollowPath() {
			        Path p = new Path();
			        p.moveTo(0, 0);
			        for (int i = 1; i <= 15; i++) {
			            p.lineTo(i*20, (float)Math.random() * 35);
			        }
			        return p;
			    }

			    /**
			     * Arrow-like stamp 12 px long and 8 px high pointing along +x. With the 12 px
			     * advance used in makeEffects, consecutive stamps touch end to end.
			     */
			    private static Path makePathDash() {
			        Path p = new Path();
			        // Markierung der Route
			        p.moveTo(4, 0);
			        p.lineTo(0, -4);
			        p.lineTo(8, -4);
			        p.lineTo(12, 0);
			        p.lineTo(8, 4);
			        p.lineTo(0, 4);
			        return p;
			    }

			    /**
			     * Index 0 means no effect. In Android's ComposePathEffect(outer, inner), inner is
			     * applied first, so e[4] and e[5] round the corners (radius 10) before dashing or
			     * stamping arrows.
			     */
			    private static void makeEffects(PathEffect[] e, float phase) {
			        
			    	 e[0] = null;
			        // 1 konkave Ecken
			        e[1] = new CornerPathEffect(10);
			        // 2 lange Strichel in Route
			        e[2] = new DashPathEffect(new float[] {10, 5, 5, 5}, phase);
			        // 3 Pfeile in der Route
			        e[3] = new PathDashPathEffect(makePathDash(), 12, phase,
			                                      PathDashPathEffect.Style.ROTATE);
			        
			        // 4 lange Strichel + Ecken
			        e[4] = new ComposePathEffect(e[2], e[1]);
			        
			        // 5 Pfeile + Ecken
			        e[5] = new ComposePathEffect(e[3], e[1]);
			    }

			    /**
			     * Builds one polyline through all route points in order and strokes it with
			     * rotated arrow stamps over rounded corners (mEffects[5]). Needs at least one
			     * point, because element 0 is read unconditionally.
			     */
			    private void drawRoute(Canvas canvas){
			    	
					int npoints = wegepunkte.size();
			    	// ZEICHNE Routenline
						Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
						paint.setStyle(Paint.Style.STROKE);//STROKE, FILL, and FILL_AND_STROKE
						paint.setColor(Color.rgb(65, 105, 225));//blau
						paint.setShadowLayer(5.0f, 3.0f, 3.0f, Color.GRAY);//Schattenwurf

						
						
						paint.setStrokeWidth(GcGlobalArguments.linewidth);

			        mEffects = new PathEffect[6];
			        makeEffects(mEffects, mPhase);
			    	paint.setPathEffect(mEffects[5]);//das wird gezeichnet

					
					
			    	Path mypath = new Path();
			    	GcPointF p0 = (GcPointF)wegepunkte.elementAt(0);
			    	mypath.moveTo (trans.transformX(p0.getX()),trans.transformY(p0.getY()));

			    	for (int i=1; i < npoints; i++){
			    		GcPointF p = (GcPointF)wegepunkte.elementAt(i);
			    		mypath.lineTo (trans.transformX(p.getX()),trans.transformY(p.getY()));
			    	}
			    	canvas.drawPath(mypath, paint);
			     }


	public boolean getShowToast()
	{
		return show_toast;
	}

	/**
	 * Becomes true on the first drawCad call and is never set back to false in this class.
	 */
	public boolean getShow()
	{
		return show;
	}

	public void setShowToast (boolean b)
	{
		show_toast = b;
	}

/**
 * Returns the first stand whose isInside accepts (x, y), in file order, or null if none does; the
 * stands exist only after the first draw has loaded them.
 */
public GcStand getStand (float x, float y)
{
	GcStand stand;
	Enumeration en = stdV.elements();
	while (en.hasMoreElements())
	{
		stand = (GcStand) en.nextElement();
		if (stand.isInside(x, y))
			return stand;
	}

	return null;
}

/**
 * CAD polylines are drawn first, then free texts, then stand-number texts, so stand numbers end up
 * on top.
 */
private void drawCad (Canvas canvas)
{
	Enumeration e;
	GcCadPoly pc;
	GcCadTxt tc;

	e = cadPolylineV.elements();
	while (e.hasMoreElements())
	{
		pc = (GcCadPoly)e.nextElement();
		pc.drawPolylineCad (canvas, trans);
	}

	e = cadTxtV.elements();
	
	while (e.hasMoreElements())
	{
		tc = (GcCadTxt)e.nextElement();
		tc.drawTextCad (canvas, trans);
	}

	// The counter keeps growing, so the toast flags are raised only on the very first call;
	// setShowToast can clear show_toast afterwards.
	count+=1;
	if (count==1)
	{
		show_toast = true;
		show = true;
	}

	GcUtil.Log ("show_toast in drawCad 1 = "+show_toast);

	GcUtil.Log("cadTxtSnrV = "+cadTxtSnrV.size());
	e = cadTxtSnrV.elements();
	while (e.hasMoreElements())
	{
		tc = (GcCadTxt)e.nextElement();
		tc.drawTextCad (canvas, trans);
	}


	GcUtil.Log ("show_toast in drawCad 2 = "+show_toast);


}

/**
 * Passing false makes the next draw read the .mob file again. That read appends to the existing
 * containers and does not replace them.
 */
public void resetLoadData (boolean _loadDataDone)
{
	loadDataDone = _loadDataDone;
}

private void checkLoadData()
{
	GcUtil.Log ( "loadDataDone = "+loadDataDone);

	if (loadDataDone == false)
	{
		// The flag is set before loading, so a load that throws is not retried automatically.
		loadDataDone = true;
		loadData();
	}

}

/**
 * Each line's first column picks the record type. S4 creates a stand with four points. S, HR and
 * CADPL open a new point vector (stand, hall border or CAD polyline) that later P lines extend.
 * CADTXT and CADTXTSNR start a text that later T lines extend. An exception ends parsing but keeps
 * the records already read.
 */
private void loadData()
{
	GcUtil.Log ("loadData: "+halleId);
    GcUtil.Log (" GcHalle loadData () -----> " +PATH+GcStamm.getHallenIdFilename (halleId, ".mob"));
    
	GcReadCsv rc = new GcReadCsv (  PATH , GcStamm.getHallenIdFilename(halleId, ".mob"));
	Vector punktV = null;

	String id;
	GcCadTxt cadTxt = null;
	GcCadTxt cadTxtSnr = null;

	int i=0;

	try
	{
		while (rc.readLine() == true)
		{
			id = rc.getCol(0);

			// Was ist das erste Zeichen des Textfiles
			if (id.equals("S4"))	// EIN Stand
			{
				punktV = new Vector();
				
				punktV.addElement (rc.getColPointF (2));
				punktV.addElement (rc.getColPointF (4));
				punktV.addElement (rc.getColPointF (6));
				punktV.addElement (rc.getColPointF (8));
				stdV.addElement (new GcStand (rc.getCol(1),halleId,punktV));
			}
			else if (id.equals("P"))			// Punkt  für letzten Stand
			{
				// P lines after a CADTXT, CADTXTSNR, CADTXTAUS or T record are dropped, because
				// those records clear punktV.
				if (punktV != null) {
					punktV.addElement (rc.getColPointF(1));	
				}
			}
			else if (id.equals("S"))			// neuer STAND
			{
				punktV = new Vector();
				stdV.addElement(new GcStand(rc.getCol(1), halleId, punktV));
			}
			else if (id.equals("HR"))		// neuer HALLENRAND
			{
				punktV = new Vector();
				hallenRandV.addElement (punktV);
			}
			else if (id.equals("CADPL"))	// neue CADPOLYLINE
			{
				punktV = new Vector();
				// The point vector is handed over empty and filled by the following P lines.
				cadPolylineV.addElement (new GcCadPoly(rc.getColGcRGBColor(1), rc.getColInt(4), punktV));
			}
			// Polytext
			else if (id.equals("CADTXT"))	// neue CADTEXTZEILE
			{
				punktV = null;
				cadTxt = new GcCadTxt(rc.getColGcRGBColor(1), rc.getColFloat(4), rc.getColFloat(5), rc.getCol(6), rc.getColPointF(7));
				cadTxtV.addElement (cadTxt);
			}
			else if (id.equals("CADTXTSNR"))	// für Standnummern
			{
				punktV = null;
				cadTxt = null;
				cadTxtSnr = new GcCadTxt(rc.getColGcRGBColor(1), rc.getColFloat(4), rc.getColFloat(5), rc.getCol(6), rc.getColPointF(7));
				cadTxtSnrV.addElement (cadTxtSnr);
			}
			else if (id.equals("CADTXTAUS")){
				punktV = null;
				cadTxt = null;
				cadTxtSnr = null;
			}
			else if (id.equals("T"))		// die Textzeilen
			{

				// A pending CADTXT takes precedence over a pending CADTXTSNR. CADTXTSNR clears
				// cadTxt, and CADTXTAUS clears both, so T lines after CADTXTAUS are ignored.
				if (cadTxt != null ){
					   cadTxt.addText (rc.getCol(1));
				}  else  {
					   if (cadTxtSnr != null ){
						   cadTxtSnr.addText (rc.getCol(1));
					   }
				 }
				punktV = null;
			}
			i++;
		}

	} catch (Exception ex)
{
		ex.printStackTrace();
}
	// Runs after a parse exception too, since the catch block does not return.
	rc.close();
	GcUtil.Log ("i = "+i);
	GcUtil.Log ("loadData done: "+halleId);

}

}
