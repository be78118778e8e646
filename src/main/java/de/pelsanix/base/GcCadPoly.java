/*
 * Draws a CAD polyline on an Android canvas in its stored colour, mapping its points to screen
 * through GcTransform via GcUtil.convPointList; the closed code chooses an open stroke, a closed
 * outline or a filled shape.
 */
package de.pelsanix.base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Vector;

public class GcCadPoly {
	private GcRGBColor color;
	//0=offen,  1=geschlossen ohne Füllung, 2=geschlossen mit Füllung
	private int closed;
	private Vector points;
	
	public GcCadPoly(
			GcRGBColor color,
			//0=offen,  1=geschlossen ohne Füllung, 2=geschlossen mit Füllung
			int closed,
			Vector points) {
		this.color = color;
		this.closed = closed;
		this.points = points;
	}
	public void drawPolylineCad(Canvas canvas, GcTransform trans) {
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setColor(Color.rgb(this.color.getR(), this.color.getG(), this.color.getB()));
      
		int npoints = this.points.size();
		
		// Coordinates come back flat as x,y pairs, so point i sits at p[2i] and p[2i+1], which is
		// why the loop steps by 2.
		float p[] = GcUtil.convPointList(trans, this.points);
        Path path = new Path();
        if (npoints>1) {
	        path.moveTo(p[0], p[1]);
	        for (int i = 2; i < p.length; i+=2) { 
	              path.lineTo(p[i],p[i+1]); 
	        }
              paint.setStyle(Paint.Style.STROKE); 
        }
        // Closing and filling need at least three points; with two points the line stays an open
        // stroke even when closed is 1 or 2.
        if ((this.closed==1 || this.closed==2) && npoints>2) {
	        path.lineTo(p[0], p[1]); 
        }
        if (this.closed==2 && npoints>2) {
              paint.setStyle(Paint.Style.FILL); 
        }
      canvas.drawPath(path, paint);
  	}

}
