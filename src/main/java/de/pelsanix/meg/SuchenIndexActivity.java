/*
 * Offers four search modes as check boxes and, on the search button, opens the matching selection
 * screen. Every box change copies all four box states into both GcGlobalArguments and the local
 * isHalle, isStd, isProd and isAus fields. onClick decides on the global flags in a fixed
 * priority: hall or stand first, then product group, then exhibitor name, and nothing starts when
 * no box is ticked. Only the hall branch forwards the local flags to the next screen.
 */
package de.pelsanix.meg;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import de.pelsanix.base.GcGlobalArguments;
import de.pelsanix.base.GcUtil;
import de.pelsanix.gamescom.R;

public class
SuchenIndexActivity
	extends Activity
	implements View.OnClickListener
{
	private CheckBox cb_halle;
	private CheckBox cb_std;
	private CheckBox cb_prod;
	private CheckBox cb_ausst;
	/**
	 * Local copies of the box states, kept equal to the GcGlobalArguments flags by cbListener and
	 * sent on to the hall selection.
	 */
	boolean isHalle ;																// gewählte Checkbox
	boolean isStd ;																	// gewählte Checkbox
	boolean isProd ;																// gewählte Checkbox
	boolean isAus ;																	// gewählte Checkbox

	@Override
	public void
	onCreate(
			Bundle savedInstanceState
			)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suchenindex);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The starting intent must carry extras with a title.
		String act_title =  this.getIntent().getExtras().getString("title");
		this.setTitle(act_title);													// in der Mitte des Titelbalken.

		this.cb_halle	= (CheckBox)findViewById(R.id.ausstellersuche_halle_cb);
		this.cb_std		= (CheckBox)findViewById(R.id.ausstellersuche_halle_std_cb);
		this.cb_prod	= (CheckBox)findViewById(R.id.ausstellersuche_prod_cb);
		this.cb_ausst	= (CheckBox)findViewById(R.id.ausstellersuche_aussteller_cb);

		// cbListener is a field initializer, so it is set when the instance is built, before
		// onCreate registers it here.
		this.cb_halle.setOnCheckedChangeListener(this.cbListener);
		this.cb_std.setOnCheckedChangeListener(this.cbListener);
		this.cb_prod.setOnCheckedChangeListener(this.cbListener);
		this.cb_ausst.setOnCheckedChangeListener(this.cbListener);
		// A new screen has no box ticked: clear the flags an earlier search left behind.
		this.cbListener.onCheckedChanged(this.cb_halle, false);

		Button sb = (Button) findViewById(R.id.ausstellersuche_btn);
		sb.setOnClickListener(this);
	}

   /**
    * Ereignis bei Prüfung der Checkboxen
    * */
	private CompoundButton.OnCheckedChangeListener cbListener =
			new CompoundButton.OnCheckedChangeListener()
	{
		public void
		onCheckedChanged(
				CompoundButton buttonView
				, boolean isChecked
				)
		{
			// Each change rewrites all four flags from the current box states, so the result does
			// not depend on which box fired or on isChecked.
			GcGlobalArguments.setHalle(SuchenIndexActivity.this.cb_halle.isChecked());
			GcGlobalArguments.setStd(SuchenIndexActivity.this.cb_std.isChecked());
			GcGlobalArguments.setProd(SuchenIndexActivity.this.cb_prod.isChecked());
			GcGlobalArguments.setAusst(SuchenIndexActivity.this.cb_ausst.isChecked());
			SuchenIndexActivity.this.isHalle	= SuchenIndexActivity.this.cb_halle.isChecked();
			SuchenIndexActivity.this.isStd		= SuchenIndexActivity.this.cb_std.isChecked();
			SuchenIndexActivity.this.isProd		= SuchenIndexActivity.this.cb_prod.isChecked();
			SuchenIndexActivity.this.isAus		= SuchenIndexActivity.this.cb_ausst.isChecked();
		}
	};

	public void
	onClick(
			View Obj
			)
	{
		  Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

		   // 50ms動かす
		   vibrator.vibrate(50);
		   Bundle bundle = new Bundle();
		   // The vibration runs for any click, but only the search button starts a screen.
		   if (Obj.getId() == R.id.ausstellersuche_btn)
		   {
			   // Hall or stand wins over the other modes; the hall selection gets all four flags
			   // and decides from them itself.
			   if (GcGlobalArguments.isHalle() || GcGlobalArguments.isStd() )
			   {
				   GcUtil.Log("Nach Hallen oder Hallen/Stand oder Prod...");
				   bundle.putString("title", this.getResources().getText(R.string.ausstllername).toString());
				   bundle.putBoolean("isHalle", this.isHalle);
				   bundle.putBoolean("isProd", this.isProd);
				   bundle.putBoolean("isStd", this.isStd);
				   bundle.putBoolean("isAus", this.isAus);																			//direkt nach Ausstellernamen gesucht?
				   bundle.putBoolean("isRouter", false);
				   // No exhibitor and isRouter false mark this as a search, not a route request.
				   bundle.putSerializable("aussteller", null);

				   Intent halle= new Intent(SuchenIndexActivity.this, HallenAuswahlActivity.class);
				   halle.putExtras(bundle);
				   startActivity(halle);
			   }
			   else
			   {
					// Reached only when neither hall nor stand is ticked; product group is checked
					// before exhibitor name, so with both ticked the product selection opens.
					if(GcGlobalArguments.isProd())
					{	GcUtil.Log("nach Produktgruppe");
						bundle.putString("title"	, this.getResources().getText(R.string.selected_produ).toString());					// Auswahl .....
						bundle.putString("halleId"	, null);																			// beides durch eine bestimmte Hallen eingrenzen?
						bundle.putString("stdnr"	, null);
						Intent prodA = new Intent(SuchenIndexActivity.this, ProduktgruppeAuswahlActivity.class);
						prodA.putExtras(bundle);
						startActivity(prodA);
					}
					else if(GcGlobalArguments.isAusst())
					{
						GcUtil.Log("Nach Ausstellername");
						bundle.putString("title", this.getResources().getText(R.string.ausstllername).toString());								// Auswahl der Aussteller einleiten
						// With no hall, stand or product group set, the exhibitor selection starts
						// unrestricted.
						bundle.putString("halleId", null);																			// beides durch eine bestimmte Hallen eingrenzen?
						bundle.putString("stdnr", null);
						bundle.putString("prodgrp", null);
						Intent ausst = new Intent(SuchenIndexActivity.this, AusstellerAuswahlActivity.class);
						ausst.putExtras(bundle);
						startActivity(ausst);
					}
				}
		   }
	}

   @Override
   public boolean
   onCreateOptionsMenu(
		   Menu Obj
		   )
   {
		super.onCreateOptionsMenu(Obj);
		getMenuInflater().inflate(R.menu.home_menu, Obj);
		return true;
    }

	@Override
	public boolean
	onOptionsItemSelected(
			MenuItem item
			)
	{   boolean ret = false;
	    // Only the home item is handled and returns true; other items return false.
	    switch (item.getItemId())
	    {
	    case R.id.to_home_menu:

	        Intent home = new Intent(this, IndexActivity.class);
	        startActivity(home);

	        ret = true;
	    	break;
	 	default:
	 	}
	 	return ret;
	}
}
