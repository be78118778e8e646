/*
 * Shows a trade-fair hall plan in a HallenPlanSurfaceView, optionally with one segment of a route
 * drawn on it, and lets the user pan, pinch-zoom and tap stands to see exhibitor details. onCreate
 * reads title, hall id, exhibitor, router flag and segment index from the intent extras, takes the
 * route segments from GcGlobalArguments, turns the current segment into waypoints stored on the
 * GcHalle, and builds the view plus a button bar. Touch handling edits the view's matrix and
 * savedMatrix and then calls repaint. The next button or menu item starts a new instance of this
 * activity for the following segment. The back key sets GcGlobalArguments.back so that onResume of
 * the instance shown again puts its waypoints back on its hall.
 */
package de.pelsanix.meg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import de.pelsanix.base.GcAussteller;
import de.pelsanix.base.GcGlobalArguments;
import de.pelsanix.base.GcHalle;
import de.pelsanix.base.GcKnoten;
import de.pelsanix.base.GcPointF;
import de.pelsanix.base.GcResource;
import de.pelsanix.base.GcStamm;
import de.pelsanix.base.GcStand;
import de.pelsanix.base.GcUtil;
import de.pelsanix.base.GcWegeplan;
import de.pelsanix.base.ScreenShotsTools;
import de.pelsanix.gamescom.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class HallenPlanActivity extends Activity implements View.OnTouchListener, View.OnClickListener
{
    public static final int DIRECTION_RIGHT = 0;
    public static final int DIRECTION_LEFT = 1;
    private Context mContext;

    /**
     * Root layout: holds the plan view on top and the button-bar container below it.
     */
    private RelativeLayout rl;
    /**
     * Read from the extras; onResume rebuilds and redraws the waypoints only when this is true.
     */
    boolean isRouter;

    /**
     * Exhibitor passed in the extras; it shapes the title and is forwarded unchanged to the next
     * segment's activity.
     */
    GcAussteller aus;
    /**
     * Display height minus the BUTTON_HEIGHT strip, used as the plan view's height.
     */
    private int screenHeight;
    private int screenWidth;

    private int count = 0;
    private long firClick = 0;
    private long secClick = 0;

    private final static String TAG = "Touch";
    Matrix tempMatrix;
    /**
     * Holds one of NONE, DRAG, ZOOM or NONE_POINTER; ACTION_UP treats the gesture as a tap only
     * while it is still NONE.
     */
    int mode = 0;

    // feste drag zoom pointer
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    static final int NONE_POINTER = 3;
    // Zoome
    PointF start = new PointF();
    /**
     * Midpoint between the two fingers at ACTION_POINTER_DOWN, used as the fixed point of the
     * pinch scale.
     */
    PointF mid = new PointF();
    /**
     * Finger distance when the second finger touched down; it is the denominator of the zoom
     * ratio.
     */
    float oldDist = 1f;

    /**
     * Height in dp reserved for the button bar; at a density of 2.0, 220 px are taken off the
     * screen height.
     */
    private final static int BUTTON_HEIGHT = 110;
    View mBtnsview;
    RelativeLayout mRelativeLayout;
    /**
     * Ids given to the two children of rl so the RelativeLayout rules (BELOW) and findViewById can
     * refer to them.
     */
    private final static int ID_R = 5;
    private final static int ID_HallenPlanSurfaceView = 1;
    HallenPlanSurfaceView hpsv;

    /**
     * Lets the next menu item start the following segment only once per instance.
     */
    boolean flag = true;
    private String halleId;
    /**
     * Route split into per-hall node lists; null when no route was planned, which selects the
     * plain hall view.
     */
    Vector<Vector<GcKnoten>> teilwegeknotenliste;
    GcHalle halle;
    Vector wegepunkte;
    boolean alert = false;
    /**
     * Set while the single-exhibitor dialog is open so further taps do not open another; its back
     * button clears it.
     */
    boolean opened = false;
    /**
     * Makes the double-tap hint toast appear at most once per activity instance.
     */
    boolean show = true;

    GcPointF firstClick = new GcPointF();
    int teilwegekontenlisteIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	rl = new RelativeLayout(this);
	rl.setBackgroundColor(Color.WHITE);
	rl.setGravity(Gravity.CENTER_HORIZONTAL);
	mContext = this;
	GcUtil.Log("HallenPlanActivity --------------------------->onCreate ");
	Bundle bundle = getIntent().getExtras();
	// Beziehe den Namen der Halle
	String act_title = bundle.getString("title");

	GcUtil.Log("title = " + act_title);

	isRouter = bundle.getBoolean("isRouter");

	// Beziehe die Halle ID
	halleId = bundle.getString("halleId");

	// Beziehe den Aussteller
	aus = (GcAussteller) bundle.getSerializable("aussteller");

	// Title rule: if the exhibitor stands in this hall (and the hall is not "gpkp"), show hall and
	// stand plus company when it has an id; with no id, show only the hall; otherwise use the
	// passed title.
	if (aus != null && aus.getAusId() != null && aus.getHalleId().equals(halleId) && !halleId.equalsIgnoreCase("gpkp")) {
	    setTitle(getResources().getText(R.string.halle_btn).toString() + aus.getHalleId() + " " + aus.getStdnr1() + "   "
		    + aus.getFirmabez() + " ");
	} else if (aus != null && aus.getHalleId().equals(halleId) && !halleId.equalsIgnoreCase("gpkp")) {
	    setTitle(getResources().getText(R.string.halle_btn).toString() + aus.getHalleId() + "   " + " ");
	} else {
	    setTitle(act_title);
	}

	// Wenn ein Routenplan erstellt wurde, ist teilwegeknotenliste gesetzt
	teilwegekontenlisteIndex = bundle.getInt("teilwegekontenlisteIndex");
	// The route is read from a static holder rather than the bundle; the launching code must set
	// it first.
	teilwegeknotenliste = GcGlobalArguments.getTeilwegeknotenV();

	GcUtil.Log("halleId = " + halleId);
	halle = GcStamm.getHalle(halleId);

	// Hole die Dimension vom Bildschirm
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	DisplayMetrics dm = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dm);
	screenWidth = dm.widthPixels;
	screenHeight = dm.heightPixels - (int) (dm.density * BUTTON_HEIGHT);

	// Erzeuge den Hallenplan
	if (teilwegeknotenliste == null) {
	    GcUtil.Log("teilwegeknotenliste is null");
	    hpsv = new HallenPlanSurfaceView(this, halleId, screenWidth, screenHeight, aus, false);

	    // Without a route, clears any waypoints a previous route left on this hall object.
	    halle.setWegepunkte(null);
	} else {

	    GcUtil.Log("teilwegeknotenliste is not null");

	    if (wegepunkte == null) {
		System.out.println("wegepunkte is null, then it will be created");
		// Converts only the node list at the passed index, so each activity instance draws one
		// hall's part of the route.
		wegepunkte = GcWegeplan.createWegepunkte(teilwegeknotenliste.get(teilwegekontenlisteIndex));

	    }

	    if (wegepunkte != null && wegepunkte.size() > 0) {
		GcUtil.Log("wegepunkte is not null");
	    }
	    halle.setWegepunkte(wegepunkte);
	    hpsv = new HallenPlanSurfaceView(this, halleId, screenWidth, screenHeight, aus, true);
	}

	hpsv.setOnTouchListener(this);
	hpsv.setId(ID_HallenPlanSurfaceView);
	// Set on the first creation of the view so the route segment blinks.
	hpsv.blink = true; // wenn zum erstenmal diese View erzeugt wird soll es
			   // auf true gesetzt werden damit Routenplan blinkt

	float scale = getResources().getDisplayMetrics().density;
	// The plan view gets exactly screenHeight, leaving the reserved strip below it for the button
	// bar.
	LayoutParams labelParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, screenHeight);
	labelParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	rl.addView(hpsv, labelParams1);

	// Empty container with id ID_R; it is added before setContentView so findViewById can find it
	// afterwards to hold the inflated bar.
	RelativeLayout relativeLayout = new RelativeLayout(this);
	relativeLayout.setId(ID_R);
	rl.addView(relativeLayout);
	setContentView(rl);

	if (teilwegeknotenliste != null) {
	    GcUtil.Log("teilwegeknotenliste != null");
	    // A next segment exists only when the index is below size-1; with 3 segments, indexes 0
	    // and 1 get the bar with a next button and index 2 gets buttons_2.
	    if (teilwegekontenlisteIndex > -1 && teilwegekontenlisteIndex < teilwegeknotenliste.size() - 1) {
		GcUtil.Log("R.layout.buttons");
		mBtnsview = View.inflate(this, R.layout.buttons, null);
		mRelativeLayout = (RelativeLayout) findViewById(ID_R);
		LayoutParams labelParams4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		labelParams4.addRule(RelativeLayout.BELOW, ID_HallenPlanSurfaceView);
		labelParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		labelParams4.topMargin = (int) (2 * scale);
		labelParams4.bottomMargin = (int) (2 * scale);
		mRelativeLayout.addView(mBtnsview, labelParams4);

		ImageButton home_btn = (ImageButton) findViewById(R.id.home_btn);
		home_btn.setOnClickListener(this);

		ImageButton reset_btn = (ImageButton) findViewById(R.id.reset_btn);
		reset_btn.setOnClickListener(this);

		ImageButton next_btn = (ImageButton) findViewById(R.id.next_btn);
		next_btn.setOnClickListener(this);

		ImageButton screenshot_btn = (ImageButton) findViewById(R.id.screenshot_btn);
		screenshot_btn.setOnClickListener(this);

	    } else {
		GcUtil.Log("teilwegeknotenliste != null");
		GcUtil.Log("R.layout.buttons_2");
		// Last segment: the bar layout has no next button, so no listener is wired for it.
		mBtnsview = View.inflate(this, R.layout.buttons_2, null);
		mRelativeLayout = (RelativeLayout) findViewById(ID_R);
		LayoutParams labelParams4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		labelParams4.addRule(RelativeLayout.BELOW, ID_HallenPlanSurfaceView);
		labelParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		labelParams4.topMargin = (int) (2 * scale);
		labelParams4.bottomMargin = (int) (2 * scale);
		mRelativeLayout.addView(mBtnsview, labelParams4);

		ImageButton home_btn = (ImageButton) findViewById(R.id.home_btn);
		home_btn.setOnClickListener(this);

		ImageButton reset_btn = (ImageButton) findViewById(R.id.reset_btn);
		reset_btn.setOnClickListener(this);

		ImageButton screenshot_btn = (ImageButton) findViewById(R.id.screenshot_btn);
		screenshot_btn.setOnClickListener(this);
	    }
	} else {
	    GcUtil.Log("teilwegeknotenliste == null");
	    GcUtil.Log("R.layout.buttons_2");
	    // No route: same bar as on the last segment, with home, reset and screenshot only.
	    mBtnsview = View.inflate(this, R.layout.buttons_2, null);
	    mRelativeLayout = (RelativeLayout) findViewById(ID_R);
	    LayoutParams labelParams4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    labelParams4.addRule(RelativeLayout.BELOW, ID_HallenPlanSurfaceView);
	    labelParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

	    labelParams4.topMargin = (int) (2 * scale);
	    labelParams4.bottomMargin = (int) (2 * scale);
	    mRelativeLayout.addView(mBtnsview, labelParams4);

	    ImageButton home_btn = (ImageButton) findViewById(R.id.home_btn);
	    home_btn.setOnClickListener(this);

	    ImageButton reset_btn = (ImageButton) findViewById(R.id.reset_btn);
	    reset_btn.setOnClickListener(this);

	    ImageButton screenshot_btn = (ImageButton) findViewById(R.id.screenshot_btn);
	    screenshot_btn.setOnClickListener(this);
	}
    }

    @Override
    protected void onResume() {
	super.onResume();

	// GcGlobalArguments.back is set by onKeyDown when the user leaves a later instance, so this
	// instance rebuilds its waypoints and redraws.
	if (GcGlobalArguments.back && isRouter) {

	    if (teilwegeknotenliste != null && wegepunkte == null) {
		System.out.println("wegepunkte is null, then it will be created");
		wegepunkte = GcWegeplan.createWegepunkte(teilwegeknotenliste.get(teilwegekontenlisteIndex));

	    }

	    if (wegepunkte != null && wegepunkte.size() > 0) {
		GcUtil.Log("wegepunkte is not null");
	    }

	    halle.setWegepunkte(wegepunkte);
	    hpsv.repaint();

	}

	// Cleared every time so a later resume without a back press does not refresh again.
	GcGlobalArguments.back = false;

    }

    // Erzeuge das Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	super.onCreateOptionsMenu(menu);
	MenuInflater inflater = getMenuInflater();

	// Same condition as the button bar: hallenplan2 is used while a further segment exists,
	// hallenplan otherwise.
	if (teilwegeknotenliste != null) {
	    if (teilwegekontenlisteIndex > -1 && teilwegekontenlisteIndex < teilwegeknotenliste.size() - 1) {
		inflater.inflate(R.menu.hallenplan2, menu);
	    } else {
		inflater.inflate(R.menu.hallenplan, menu);
	    }
	} else {
	    inflater.inflate(R.menu.hallenplan, menu);
	}

	return true;
    }

    // Menu Items Selection
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	Intent home;
	String title;
	Bundle bundle = new Bundle();
	Intent halle;
	// Handle item selection
	switch (item.getItemId()) {
	case R.id.to_home_menu:
	    home = new Intent(this, IndexActivity.class);
	    startActivity(home);
	    return true;
	case R.id.eins_zu_eins_menu:
	    hpsv.reset();
	    return true;
	case R.id.next_menu:
	    // When flag is already false, this case falls through to default and returns false.
	    if (flag) {
		flag = false;
		// Lege den Namen der zweiten Halle fest
		title = GcResource.getText("HallenText_" + teilwegeknotenliste.get(teilwegekontenlisteIndex + 1).get(0).getHalleId());

		GcUtil.Log("next halleid = " + teilwegeknotenliste.get(teilwegekontenlisteIndex + 1).get(0).getHalleId());

		// Lege die Parameter die übergeben werden sollen
		bundle.putString("title", title);
		bundle.putString("halleId", teilwegeknotenliste.get(teilwegekontenlisteIndex + 1).get(0).getHalleId());
		bundle.putSerializable("aussteller", aus);
		// Stores the route again in the static holder, where the new instance's onCreate reads it.
		GcGlobalArguments.setTeilwegeknotenV(teilwegeknotenliste);
		// Wraps to 0 when index+1 reaches the list size. isRouter is not put here, so the started
		// instance reads false for it.
		bundle.putInt("teilwegekontenlisteIndex", (teilwegekontenlisteIndex + 1 < teilwegeknotenliste.size() ? teilwegekontenlisteIndex + 1
			: 0));

		// Erzeuge und verbinde Intent
		halle = new Intent(this, HallenPlanActivity.class);
		halle.putExtras(bundle);
		startActivity(halle);
		return true;
	    }
	default:
	    return false;
	}
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
	// Passes the event to the activity as well; the listener still consumes it by returning true.
	super.onTouchEvent(event);

	// Masking strips the pointer index so the second-finger actions match ACTION_POINTER_DOWN and
	// ACTION_POINTER_UP.
	switch (event.getAction() & MotionEvent.ACTION_MASK) {

	case MotionEvent.ACTION_DOWN:
	    GcUtil.Log("ACTION_DOWN");
	    // Snapshot of the current transform; every drag or zoom in this gesture is rebuilt from
	    // it, so offsets do not add up across move events.
	    hpsv.savedMatrix.set(hpsv.matrix);
	    start.set(event.getX(), event.getY());
	    mode = NONE;

	    break;
	case MotionEvent.ACTION_UP:
	    GcUtil.Log("ACTION_UP");

	    // A tap counts only if the finger never moved 10 px or more, no pinch happened, the view
	    // reports that toasts may be shown and the hall is not "gpkp".
	    if (hpsv.getShowToast() && !halleId.equalsIgnoreCase("gpkp") && mode == NONE) {

		firstClick.setX(event.getX());
		firstClick.setY(event.getY());
		GcStand stand = null;
		System.out.println("2");
		if (Math.abs(firstClick.getX() - event.getX()) < 130 && (Math.abs(firstClick.getY() - event.getY()) < 130)) {

		    try {
			// Hit test on raw view coordinates; any exception leaves stand null and the tap falls
			// into the "no stand" branch.
			stand = halle.getStand(event.getX(), event.getY());
			System.out.println("3");
		    } catch (Exception e) {
		    }
		}

		if (stand != null) {
		    GcUtil.Log("stand id = " + stand.getStdId());
		    final Vector<GcAussteller> auslist = GcStamm.getAuslistfromStdid(stand);

		    // The stand is highlighted on both hall and view only when at least one exhibitor
		    // belongs to it.
		    if (auslist != null && auslist.size() >= 1) {
			halle.setSelectStand(stand);
			hpsv.setSelectStand(stand);
			GcUtil.Log("auslist size = " + auslist.size());
			hpsv.repaint();

			if (!opened) {
			    if (auslist.size() == 1) {
				String text;
				final GcAussteller aus = auslist.get(0);
				text =

				aus.getFirmabez()
					+ "\n\n"
					+ getResources().getText(R.string.halle).toString()
					+ " : "
					+ aus.getHalleId()
					+ "\n"
					+ getResources().getText(R.string.stand).toString()
					+ " : "
					+ aus.getStdnr1()
					+ "\n\n"
					+ getResources().getText(R.string.tel).toString()
					+ " : "
					+ aus.getTelefon()
					+ "\n"
					+ getResources().getText(R.string.fax).toString()
					+ " : "
					+ aus.getFax()
					+ "\n"
					+ getResources().getText(R.string.email).toString()
					+ " : "
					+ aus.getEmail()
					+ "\n\n"
					+ getResources().getText(R.string.produkte).toString()
					+ " : " + "\n" + aus.getDetailsProdukte();

				// The back button clears the highlight and opened so the next tap can open a
				// dialog again.
				new AlertDialog.Builder(this).setMessage(
					getResources().getText(R.string.You_selected).toString() + " " + text)
					.setPositiveButton(R.string.back, new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();

						halle.setSelectStand(null);
						hpsv.setSelectStand(null);
						hpsv.repaint();
						opened = false;

					    }

					}).show();
				alert = true;
				opened = true;

			    } else if (auslist.size() > 1) {

				List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
				for (GcAussteller aus : auslist) {
				    Map<String, Object> map = new HashMap<String, Object>();
				    map.put("ausstellerauswahlist_item", aus.getFirmabez());
				    map.put("aussteller", aus);
				    mData.add(map);
				}

				// Names are copied in auslist order, so the item index which indexes both tp and
				// auslist.
				final String[] tp = new String[auslist.size()];
				for (int i = 0; i < auslist.size(); i++) {
				    tp[i] = auslist.get(i).getFirmabez();

				}

				// Not cancelable, so the list can only be left by its back button or by picking an
				// exhibitor, whose detail dialog then clears the highlight.
				new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setCancelable(false)
					.setTitle(R.string.aussteller)
					.setItems(tp, new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, final int which) {
						new AlertDialog.Builder(HallenPlanActivity.this)
							.setMessage(
								getResources().getText(R.string.You_selected).toString()
									+ " "
									+ auslist.get(which).getFirmabez()
									+ "\n\n"
									+ getResources().getText(R.string.halle)
										.toString()
									+ " : "
									+ auslist.get(which).getHalleId()
									+ "\n"
									+ getResources().getText(R.string.stand)
										.toString()
									+ " : "
									+ auslist.get(which).getStdnr1()
									+ "\n\n"
									+ getResources().getText(R.string.tel).toString()
									+ " : "
									+ auslist.get(which).getTelefon()
									+ "\n"
									+ getResources().getText(R.string.fax)
										.toString()
									+ " : "
									+ auslist.get(which).getFax()
									+ "\n"
									+ getResources().getText(R.string.email)
										.toString()
									+ " : "
									+ auslist.get(which).getEmail()
									+ "\n\n"
									+ getResources().getText(
										R.string.produkte).toString()
									+ " : "
									+ "\n"
									+ auslist.get(which).getDetailsProdukte())
							.setPositiveButton(R.string.back,
								new DialogInterface.OnClickListener() {
								    @Override
								    public void onClick(DialogInterface dialog,
									    int whichButton) {
									dialog.cancel();
									halle.setSelectStand(null);
									hpsv.setSelectStand(null);

									hpsv.repaint();
									opened = false;
								    }
								}).show();

					    }

					})
					.setPositiveButton(R.string.back, new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
						halle.setSelectStand(null);
						hpsv.setSelectStand(null);
						hpsv.repaint();

					    }
					}).create().show();

				alert = true;
			    }
			}

		    }
		    // Stand ist nicht null aber kein Aussteller welcher auf
		    // diesem Stand steht
		    else {

			// A stand was hit but no exhibitor is assigned to it.
			Toast.makeText(this, getResources().getText(R.string.noaussteller_stand).toString(), Toast.LENGTH_SHORT).show();
		    }

		} else // Es wurde auf ein Pixel gedrückt, wo kein Stand dargestellt
		       // wird
		{
		    GcUtil.Log("stand is null !!");
		}

	    }

	    break;

	case MotionEvent.ACTION_MOVE:
	    GcUtil.Log(" ACTION_MOVE");
	    // Any movement resets firstClick.
	    firstClick.setX(0);
	    firstClick.setY(0);

	    GcUtil.Log(" ACTION_MOVE MOD " + mode);
	    GcUtil.Log(" ACTION_MOVE X= " + Math.abs(event.getX() - start.x));
	    GcUtil.Log(" ACTION_MOVE Y= " + Math.abs(event.getY() - start.y));

	    // Moves under 10 px on both axes keep or return the mode to NONE so the gesture can still
	    // end as a tap; a move of (6, 4) stays NONE, (12, 0) becomes DRAG.
	    if ((mode == DRAG && Math.abs(event.getX() - start.x) < 10 && Math.abs(event.getY() - start.y) < 10)
		    || (mode == NONE && Math.abs(event.getX() - start.x) < 10 && Math.abs(event.getY() - start.y) < 10))
	    {
		mode = NONE;
		GcUtil.Log(" NO DRAG!!!");
	    } else if (mode == DRAG || (mode == NONE && (Math.abs(event.getX() - start.x) > 9 || Math.abs(event.getY() - start.y) > 9)))
	    {
		// Translation uses the total offset from start applied to the snapshot, e.g. start (100,
		// 200) and current (130, 180) shift the plan by (30, -20).
		hpsv.matrix.set(hpsv.savedMatrix);
		hpsv.matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
		GcUtil.Log("DRAG!!!");
		mode = DRAG;

		GcUtil.Log(" DRAG!!!");

	    } else if (mode == ZOOM) {
		// Ratio of current to initial finger distance, around the stored midpoint: oldDist 100 and
		// newDist 150 scale by 1.5, newDist 50 by 0.5.
		float newDist = spacing(event);
		if (newDist > 10f) {
		    GcUtil.Log(" ZOOM!!!");
		    hpsv.matrix.set(hpsv.savedMatrix);

		    float scale = (newDist / oldDist); // setting the scaling
						       // of the
						       // matrix...if
						       // scale > 1 means
						       // zoom in...if
						       // scale < 1 means
						       // zoom out
		    hpsv.matrix.postScale(scale, scale, mid.x, mid.y);
		}

		// The hint toast is shown during the first pinch only, because show is then set to false.
		if (hpsv.getShowToast() && show && !halleId.equalsIgnoreCase("gpkp")) {
		    GcUtil.Log(" HallenplanActivity ----> getShowToast() = true ");
		    Toast.makeText(getApplicationContext(), R.string.doubleclick, Toast.LENGTH_LONG).show();
		    show = false;
		}

	    }

	    // Redraws on every move, also in NONE_POINTER, where the matrix is left unchanged.
	    hpsv.repaint();
	    break;

	case MotionEvent.ACTION_POINTER_DOWN:
	    GcUtil.Log(" ACTION_POINTER_DOWN");
	    oldDist = spacing(event);
	    // ZOOM is entered only when the fingers are more than 10 px apart, which keeps the divisor
	    // in the ratio away from zero.
	    if (oldDist > 10f) {
		hpsv.savedMatrix.set(hpsv.matrix);
		midPoint(mid, event);
		mode = ZOOM;

		hpsv.repaint();

	    }
	    break;
	case MotionEvent.ACTION_POINTER_UP:

	    GcUtil.Log(" CTION_POINTER_UP");

	    // After one finger lifts, later moves neither pan nor zoom and the final ACTION_UP is not
	    // a tap until the next ACTION_DOWN.
	    mode = NONE_POINTER;
	    break;
	}
	return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	GcUtil.Log("onKeyDown ");
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    GcUtil.Log("onKeyDown-----> KEYCODE_BACK ");
	    GcUtil.Log("alert = " + alert);

	    // The selection is cleared before leaving, and the flag tells the instance shown next to
	    // refresh its waypoints in onResume.
	    halle.setSelectStand(null);
	    hpsv.setSelectStand(null);

	    hpsv.repaint();

	    GcGlobalArguments.back = true;

	}
	// The superclass handles the key, which for back finishes this activity.
	return super.onKeyDown(keyCode, event);
    }

    /**
     * Bestimme den Abstand der beiden Finger
     */
    private float spacing(MotionEvent event) {
	// Reads pointers 0 and 1, so it may only be called while two fingers are down; (0, 0) and (30,
	// 40) give 50.
	float x = event.getX(0) - event.getX(1);
	float y = event.getY(0) - event.getY(1);
	return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Berechne den Mittelpunkt zwischen zwei Fingern
     */
    private void midPoint(PointF point, MotionEvent event) {
	// Average of the two pointer positions; (0, 0) and (30, 40) give (15, 20).
	float x = event.getX(0) + event.getX(1);
	float y = event.getY(0) + event.getY(1);
	point.set(x / 2, y / 2);
    }

    @Override
    public void onClick(View v) {
	Vibrator v1 = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	// Every button press gives a 50 ms vibration before its action.
	v1.vibrate(50);
	Bundle bundle = new Bundle();
	Intent home, halle;
	String title;
	// Separate ifs compare the clicked view's id against each button id.
	if (v.getId() == R.id.home_btn) {
	    home = new Intent(this, IndexActivity.class);
	    startActivity(home);
	}

	if (v.getId() == R.id.reset_btn) {
	    hpsv.reset();
	}

	if (v.getId() == R.id.screenshot_btn) {

	    // Take Screenshot
	    ScreenShotsTools.takeScreenShotToEmail(mContext, hpsv);

	}

	// Same as the next menu item, but it also passes isRouter true, so the new instance refreshes
	// its waypoints in onResume after a back press.
	if (v.getId() == R.id.next_btn) {

	    // Lege den Namen der zweiten Halle fest
	    title = GcResource.getText("HallenText_" + teilwegeknotenliste.get(teilwegekontenlisteIndex + 1).get(0).getHalleId());

	    GcUtil.Log("next halleid = " + teilwegeknotenliste.get(teilwegekontenlisteIndex + 1).get(0).getHalleId());

	    // Lege die Parameter die übergeben werden sollen
	    bundle.putString("title", title);
	    bundle.putString("halleId", teilwegeknotenliste.get(teilwegekontenlisteIndex + 1).get(0).getHalleId());
	    bundle.putSerializable("aussteller", aus);
	    isRouter = true;
	    bundle.putBoolean("isRouter", isRouter);
	    GcGlobalArguments.setTeilwegeknotenV(teilwegeknotenliste);
	    bundle.putInt("teilwegekontenlisteIndex", (teilwegekontenlisteIndex + 1 < teilwegeknotenliste.size() ? teilwegekontenlisteIndex + 1
		    : 0));

	    // Erzeuge und verbinde Intent
	    halle = new Intent(this, HallenPlanActivity.class);
	    halle.putExtras(bundle);
	    startActivity(halle);
	}

    }
}
