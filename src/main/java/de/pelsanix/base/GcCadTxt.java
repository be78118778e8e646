/*
 * Holds one CAD text label (colour, rotation, size, two-character alignment, anchor point) and
 * draws it on a canvas. Lines are gathered with addText before drawTextCad runs. drawTextCad
 * scales the size through GcTransform, measures the text width, shifts the screen anchor according
 * to alignment and rotation, and then draws along a horizontal or upward path. The single-point
 * constructor leaves colour, alignment and text null, and drawTextCad reads all three, so those
 * must be set before drawing.
 */
package de.pelsanix.base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class GcCadTxt {
	
	private GcRGBColor color;
	private float rotation;
	private float size;
	private String align;
	private GcPointF point;
	private String text;
	
	public GcCadTxt(GcPointF point) {
		this.point = point;
	}
	
	public GcCadTxt(GcRGBColor color, float rotation, float size, String align, GcPointF point) {
		this.color = color;
		this.rotation = rotation;
		// Stored size is held at 1 or more before it is scaled to a font size.
		this.size = (size<1)?1:size;
		this.align = align;
		this.point = point;
		this.text = null;
	}
	/**
	 * Each further call adds a newline and then the new line, so three calls give "a\nb\nc".
	 */
	public void addText(String text) {
		if (this.text==null) {
			this.text = text;
		} else {
			this.text += "\n"+text;
		}
	}
	public void drawTextCad(Canvas canvas, GcTransform trans) {
      boolean isHoriz = true;
 
      GcUtil.Log("drawTextCad------>start");
		// Font size is the transformed size truncated to an int.
		int fontSize = new Float(trans.transformDist(this.size)).intValue();
			
		Paint paint = new Paint();
      paint.setColor(Color.rgb(this.color.getR(), this.color.getG(), this.color.getB()));
      paint.setAntiAlias(true);
      paint.setTextSize(fontSize);
      // r1 is the text width in pixels at this font size; r2 takes the font size as the text
      // height.
      float r1=paint.measureText(this.text, 0, this.text.length());
      float r2=fontSize;

	  GcUtil.Log("TEXT = "+this.text);
	  GcUtil.Log("TXT width = "+r1);
      
      int x = trans.transformX(this.point.getX());
      int y = trans.transformY(this.point.getY());
      
      // align: erstes Zeichen vertikal (^ oben, * mitte, v unten), zweites horizontal (< links, * mitte, > rechts)
      if (this.align.equals("^<")) {
    	  
          // Rotation strictly between 80 and 100 counts as vertical and strictly between -10 and
          // 10 as horizontal; any other angle, or an alignment not listed, leaves the anchor
          // unshifted and draws horizontally.
          if (this.rotation==90 || (this.rotation<100 && this.rotation > 80)) {
              isHoriz = false;
              x += r2;
          } else if (this.rotation==0 || (this.rotation<10 && this.rotation > -10)) {
              // Drawing starts at the baseline, so top alignment moves horizontal text down one
              // text height; vertical text moves right by the same amount instead.
              y += r2;
          }
      } else if (this.align.equals("^*")) {
    	  
          if (this.rotation==90 || (this.rotation<100 && this.rotation > 80)) {
              isHoriz = false;
              x += r2;
              y += r1/2;
          } else if (this.rotation==0 || (this.rotation<10 && this.rotation > -10)) {
              // Centring horizontal text: with width 80 and font 20, x moves left 40 and y moves
              // down 20.
              x -= r1/2;
              y += r2;
           }
      } else if (this.align.equals("^>")) {
    	  
          if (this.rotation==90 || (this.rotation<100 && this.rotation > 80)) {
              isHoriz = false;
              x += r2;
              // Vertical text runs upward from the anchor, so right alignment moves the start down
              // by the full width and the text ends at the anchor.
              y += r1;
          } else if (this.rotation==0 || (this.rotation<10 && this.rotation > -10)) {
              x -= r1;
              y += r2;
          }
      } else if (this.align.equals("*<")) {
    	  
          if (this.rotation==90 || (this.rotation<100 && this.rotation > 80)) {
              isHoriz = false;
              x += r2/2;
          } else if (this.rotation==0 || (this.rotation<10 && this.rotation > -10)) {
              y += r2/2;
          }
      } else if (this.align.equals("**")) {
    	  
          if (this.rotation==90 || (this.rotation<100 && this.rotation > 80)) {
              isHoriz = false;
              x += r2/2;
              y += r1/2;
          } else if (this.rotation==0 || (this.rotation<10 && this.rotation > -10)) {
              x -= r1/2;
              y += r2/2;
          }
      } else if (this.align.equals("*>")) {
    	  
          if (this.rotation==90 || (this.rotation<100 && this.rotation > 80)) {
              isHoriz = false;
              x += r2/2;
              y += r1;
          } else if (this.rotation==0 || (this.rotation<10 && this.rotation > -10)) {
              x -= r1;
              y += r2/2;
          }
      } else if (this.align.equals("v<")) {
    	  
          // Bottom-left is already the baseline start, so neither orientation needs a shift here.
          if (this.rotation==90 || (this.rotation<100 && this.rotation > 80)) {
              isHoriz = false;
          }
      } 
      else if (this.align.equals("v*")) {
    	  
          if (this.rotation==90 || (this.rotation<100 && this.rotation > 80)) {
              isHoriz = false;
              y += r1/2;
          } else if (this.rotation==0 || (this.rotation<10 && this.rotation > -10)) {
              x -= r1/2;
           }
      } else if (this.align.equals("v>")) {
    	  
          if (this.rotation==90 || (this.rotation<100 && this.rotation > 80)) {
              isHoriz = false;
              y += r1;
          } else if (this.rotation==0 || (this.rotation<10 && this.rotation > -10)) {
              x -= r1;
          }
      } 
      Path path = new Path();
      path.moveTo(x, y);
      // Horizontal text follows a path running right by its width; vertical text follows a path
      // running up by its width.
      if (isHoriz) {
          path.lineTo(x+r1, y);
      } else {
          path.lineTo(x, y-r1);
      }
      canvas.drawTextOnPath(this.text, path, 0, 0, paint);
  	  GcUtil.Log("drawTextCad------>end");
	}

}
