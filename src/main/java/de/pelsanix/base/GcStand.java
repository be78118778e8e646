/*
 * Draws one hall stand as a polygon on an Android canvas and tests whether a screen point falls
 * inside it. The stand's corner points are held in model coordinates. Each int-colour drawStand
 * overload maps them to screen pixels through a GcTransform and stores the flat x,y array in a
 * field. isInside reads that stored array, so it only works after a drawStand call and answers for
 * the transform used by the most recent draw. drawStart and drawPin draw position markers at a
 * given point and do not touch the stored outline.
 */
package de.pelsanix.base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Vector;

public class GcStand {


	private String stdId;
	private String halleId;

	/**
	 * Corner points in model coordinates; convPointList casts each element to GcPointF, so only
	 * such points may be held here.
	 */
	private Vector points;
	/**
	 * Screen outline as x0,y0,x1,y1,... rebuilt on each int-colour drawStand call; it is null
	 * until the first such call, which isInside depends on.
	 */
	private float[] p;

	public GcStand(String stdId, String halleId, Vector points) {
		this.stdId = stdId;
		this.halleId = halleId;
		this.points = points;
	}
	public String getHalleId() {
		return halleId;
	}
	public String getStdId() {
		return stdId;
	}
	/**
	 * A selected stand gets a red border when blink is set and a yellow one otherwise, both
	 * through the overload that adds a shadow when ziel is set; an unselected stand gets a white
	 * border and ziel is ignored.
	 */
	public void drawStand(Canvas canvas, GcTransform trans, boolean color, boolean blink, boolean ziel){
		if(true== color){
			GcUtil.Log("RED-------------->");  
			if(true== blink){
				drawStand(canvas, trans, Color.RED, ziel);  
			}else{
				drawStand(canvas, trans, Color.YELLOW, ziel);  
			}
			
		}else{
			drawStand(canvas, trans, Color.WHITE);  
		}
	}
/**
 * Draws a ring marker with radius 12 in screen pixels, centred on the transformed position.
 */
public void drawStart(Canvas canvas, GcTransform trans, GcPointF figurePositionDraw){
		
		float startX = trans.transformX(figurePositionDraw.getX());
		float startY = trans.transformY(figurePositionDraw.getY());
		
			Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);  
	        circlePaint.setStyle(Paint.Style.STROKE);
	        circlePaint.setColor(Color.rgb(65, 105, 225)); //RoyalBlue 0xff4169E1
	        circlePaint.setStrokeWidth(3);
	        circlePaint.setShadowLayer(5.0f, 3.0f, 3.0f, Color.GRAY);
	        
	      Path lPath = new Path();
	      lPath.moveTo(startX, startY);
	        lPath.addCircle(startX, startY, 12, Path.Direction.CW); 
	        
	        lPath.setFillType(Path.FillType.WINDING);  
	        canvas.drawPath(lPath, circlePaint);  
		
	         //inside circle
	        lPath.addCircle(startX, startY, 6, Path.Direction.CW); 
	        // The inner circle of radius 6 is added to the same path, so this second draw strokes
	        // the outer ring again together with the inner one.
	        canvas.drawPath(lPath, circlePaint);  
	}
	
	
	/**
	 * Draws a pin: a needle from the transformed position to a point 24 px left and 50 px up, then
	 * a filled head of radius 12 centred at the needle's far end.
	 */
	public void drawPin(Canvas canvas, GcTransform trans, GcPointF figurePositionDraw){
		
		float startX = trans.transformX(figurePositionDraw.getX());
		float startY = trans.transformY(figurePositionDraw.getY());
		
			Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);  
	        circlePaint.setStyle(Paint.Style.STROKE);
	        circlePaint.setColor(Color.rgb(65, 105, 225)); //RoyalBlue 0xff4169E1
	        circlePaint.setStrokeWidth(5);
	        circlePaint.setShadowLayer(5.0f, 3.0f, 3.0f, Color.GRAY);
	        
	      Path lPath = new Path();
	      lPath.moveTo(startX, startY);
	      lPath.lineTo(startX - 24,  startY - 50);
	        
	        lPath.setFillType(Path.FillType.WINDING);  
	        canvas.drawPath(lPath, circlePaint);  
		
	        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	        fillPaint.setStyle(Paint.Style.FILL);
	        fillPaint.setColor(Color.rgb(65, 105, 225)); //RoyalBlue 0xff4169E1
	        fillPaint.setStrokeWidth(3);
	        fillPaint.setShadowLayer(5.0f, 3.0f, 3.0f, Color.GRAY);
	        // pin head at the end of the needle
	        lPath.addCircle(startX - 24,  startY - 50, 12, Path.Direction.CW); 
	        lPath.setFillType(Path.FillType.WINDING);  
	        // The fill pass uses the path that still holds the needle; a bare line encloses no
	        // area, so only the head circle is filled.
	        canvas.drawPath(lPath, fillPaint);  
	}
	
	
	/**
	 * Fills the outline light grey, then strokes it in the given colour with the width from
	 * GcGlobalArguments.linewidth_stand. It needs at least one point, because p[0] and p[1] are
	 * read unconditionally.
	 */
	public void drawStand(Canvas canvas, GcTransform trans, int color) {
		Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);		
		Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
	    fillPaint.setStyle(Paint.Style.FILL);
	    fillPaint.setColor(Color.rgb(209, 210, 212));
	    fillPaint.setStrokeWidth(3);
	    
	    
		// Storing the result in the field is what lets isInside later test against exactly this
		// outline.
		p = GcUtil.convPointList(trans, points);
		
        Path lPath = new Path();
        // Move to the first corner, draw lines through the remaining pairs, then return to the
        // first corner to close the polygon.
        lPath.moveTo(p[0], p[1]);
        for (int i = 2;i < p.length;i+=2)
        {
        	lPath.lineTo(p[i], p[i + 1]);
		}
        lPath.lineTo(p[0], p[1]);
        

        lPath.setFillType(Path.FillType.WINDING);  
        
        canvas.drawPath(lPath, fillPaint);
	    
        strokePaint.setStyle(Paint.Style.STROKE);
	    strokePaint.setColor(color);
	    if(trans.getScreenWidth() > 1500){
	    	strokePaint.setStrokeWidth(GcGlobalArguments.linewidth_stand);
	    }else{
	    	strokePaint.setStrokeWidth(GcGlobalArguments.linewidth_stand);
	    }
        
        
        // The stroke pass reuses lPath and appends the outline a second time, so the border traces
        // the same polygon as the fill.
        lPath.moveTo(p[0], p[1]);
        for (int i = 2;i < p.length;i+=2)
        {
        	lPath.lineTo(p[i], p[i + 1]);
		}
        lPath.lineTo(p[0], p[1]);
        
        canvas.drawPath(lPath, strokePaint);
	}

	/**
	 * Same two-pass fill and stroke as the three-argument overload, but with a fixed 6 px border
	 * and, when ziel is set, a dark grey shadow under the border only.
	 */
	public void drawStand(Canvas canvas, GcTransform trans, int color, boolean ziel) {
		Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);		
		Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		if(true == ziel){
			strokePaint.setShadowLayer(7.0f, 3.0f, 3.0f, Color.DKGRAY);
		}
	    
	    fillPaint.setStyle(Paint.Style.FILL);
	    fillPaint.setColor(Color.rgb(209, 210, 212));
	    fillPaint.setStrokeWidth(3);
	    
	    
		p = GcUtil.convPointList(trans, points);
		
        Path lPath = new Path();
        lPath.moveTo(p[0], p[1]);
        for (int i = 2;i < p.length;i+=2)
        {
        	lPath.lineTo(p[i], p[i + 1]);
		}
        lPath.lineTo(p[0], p[1]);
        

        lPath.setFillType(Path.FillType.WINDING);  
        
        canvas.drawPath(lPath, fillPaint);
	    
        strokePaint.setStyle(Paint.Style.STROKE);
	    strokePaint.setColor(color);
	    if(trans.getScreenWidth() > 1500){
	    	strokePaint.setStrokeWidth(6);
	    }else{
	    	strokePaint.setStrokeWidth(6);
	    }
        
        
        lPath.moveTo(p[0], p[1]);
        for (int i = 2;i < p.length;i+=2)
        {
        	lPath.lineTo(p[i], p[i + 1]);
		}
        lPath.lineTo(p[0], p[1]);
        
        canvas.drawPath(lPath, strokePaint);
	}
	
	 // Crossing-number point-in-polygon test against the outline computed by the last drawStand call
	 public Boolean isInside(float x, float y)  
	    {  
	        Boolean isIn = false;  
	          
	        // Start with the closing edge from the last corner back to the first so the loop
	        // covers every edge; x and y must be screen pixels, the same space as p.
	        float x1 = p[p.length - 2];  
	        float y1 = p[p.length - 1];  
	          
	        float x2 = p[0];  
	        float y2 = p[1];  
	        GcUtil.Log("x1 = " + x1 + ", y1 = "+y1);
			GcUtil.Log("x2 = " + x2 + ", y2 = "+y2);
	        Boolean dy1 = y1 >= y;  
	        // Runs p.length/2 times, once per edge; the last pass handles the edge ending at the
	        // final corner and loads no new vertex.
	        for(int i=2; i<=p.length; i+=2)  
	        {  
	            Boolean dy2 = y2 >= y;  
	              
	            // Only edges that straddle the horizontal line through y can be crossed; the
	            // comparison then tells on which side of the edge the point lies, and the parity
	            // of counted crossings is the result.
	            if(dy1 != dy2)  
	            {     
	                // Example: square (0,0),(10,0),(10,10),(0,10) and point (5,5). Edge
	                // (0,10)->(0,0) gives 0 <= 50 with dy2 false, so no toggle. Edge
	                // (10,0)->(10,10) gives 0 <= 50 with dy2 true, so it toggles and the result is
	                // true. For point (15,5), that second edge gives 0 <= -50, which is false, and
	                // dy2 is true, so nothing toggles and the result is false.
	                if((y2-y)*(x2-x1) <= (y2-y1)*(x2-x))  
	                {  
	                    if(dy2) isIn = !isIn;  
	                }  
	                else  
	                {  
	                    if(!dy2) isIn = !isIn;  
	                }  
	            }  
	              
	            dy1 = dy2;  
	            x1 = x2;  
	            y1 = y2;  
	              
	            if(i<p.length)  
	            {  
	                x2 = p[i];  
	                y2 = p[i+1];  
	                GcUtil.Log("x3 = " + x2 + ", y3 = "+y2);
	            }  
	        }  
	          
	        return isIn;  
	    }  
}
