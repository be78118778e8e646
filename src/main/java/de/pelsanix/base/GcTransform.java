package de.pelsanix.base;

/**
 * Maps plan coordinates of the bounding box to screen pixels with one scale for both axes,
 * centred, y flipped so pmaxy lands on top.
 */
public class GcTransform {

	private int xoffset;
	private int yoffset;

	private float scal;
	private float pminx;
	private float pmaxy;
	
	private GcBoundingBox bbox;
	private int screenWidth;
	private int screenHeight;
	
	private float left;
	private float top;

	public GcTransform(GcBoundingBox bbox, int screenWidth, int screenHeight, float left, float top){
		GcUtil.Log("Boundingbox created...");
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.bbox = bbox;
		this.left = left;
		this.top = top;
		init();
	}
	
	
	
	public int getScreenWidth() {
		return screenWidth;
	}



	/**
	 * Example: box 200x100 on 1000x800 gives 1000/200*100 = 500 <= 800, so scal 5, xoffset 0,
	 * yoffset (800-500)/2 = 150.
	 */
	public void init(){
		float dX, dY;
		dX = bbox.getWidth();
		dY = bbox.getHeight();
		// Teste Fitting bei waagerrechtem Bildschirm und senkrechtem Brett

		if (screenWidth/dX*dY <= screenHeight)
			scal = screenWidth/dX;
		else
			scal = screenHeight/dY;

		xoffset = getOffset(bbox.getWidth(), scal, screenWidth);
		yoffset = getOffset(bbox.getHeight(), scal, screenHeight);
		pminx   = bbox.getPmin().getX();
		pmaxy   = bbox.getPmax().getY();
	}

	/**
	 * Transformiere Baum-Punkt X-Wert in Bildschirm-Punkt X-Wert
	 * @param x Baum X-Wert
	 * @return x Bildchirm X-Wert
	 */
	public int transformX(float x){
		// intValue truncates toward zero before the offsets are added.
		return new Float((x-pminx)*scal).intValue()+xoffset+(int)left;
	}

	/**
	 * Transformiere Baum-Punkt Y-Wert in Bildschirm-Punkt Y-Wert
	 * @param y Baum Y-Wert
	 * @return y Bildschirm Y-Wert
	 */
	public int transformY(float y){
		return new Float((pmaxy - y)*scal).intValue() + yoffset+(int)top;
	}

	public float UntransformX(int x) {
		return ((x - xoffset - (int)left)/scal)+pminx;
	}

	public float UntransformY(int y) {
		return pmaxy-((y - yoffset - (int)top)/scal);
	}
	
	/**
	 * Berechne Abstand vom Baum in Bildschirmgroesse
	 * @param dist Abstand im Baum 
	 * @return y Abstand in Bildschirmgroesse
	 */
	public float transformDist(float dist){
		return dist*scal;
	}

	/**
	 * Half the unused pixels go on each side; integer division drops an odd pixel.
	 */
	private static int getOffset(float size, float scal, int screenSize){
		return (screenSize-new Float(scal*size).intValue())/2;
	}

}
