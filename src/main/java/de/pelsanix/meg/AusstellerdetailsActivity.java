/*
 * Shows one exhibitor that arrives as a Serializable intent extra. The screen has a title with
 * hall and stand, a logo read from the device when one exists, and a list of contact rows built
 * only from non-empty fields. Tapping a row hands its value to a mail, dialer, browser or
 * map/contacts intent, chosen by comparing the row's localized title. Buttons and menu entries
 * lead home, to route planning, to the hall plan and to a screenshot mail, and they add or remove
 * the exhibitor in the bookmark store. The bookmark state shows as a pale green tint, which
 * toggelMerklist keeps in step with GcMerklisteDb.
 */
package de.pelsanix.meg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Contacts;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import de.pelsanix.base.GcAussteller;
import de.pelsanix.base.GcGlobalArguments;
import de.pelsanix.base.GcMerklisteDb;
import de.pelsanix.base.GcUtil;
import de.pelsanix.base.ScreenShotsTools;
import de.pelsanix.gamescom.R;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AusstellerdetailsActivity extends ListActivity implements View.OnClickListener{
	/**
	 * Exhibitor taken from the intent; every handler reads it, so it must be set in onCreate
	 * before any click arrives.
	 */
	GcAussteller aus ; 
	/**
	 * Contact rows in display order; onListItemClick indexes this list by position.
	 */
	private List<Map<String, Object>> mData;
	private Context mContext ;
	/**
	 * Logos are looked up as filePath + messeid + "/" + ausId + ".png".
	 */
	private String filePath = "/data/data/de.pelsanix.gamescom/pro/" ;
	/**
	 * Evaluated when the activity object is constructed, before onCreate runs, so the global fair
	 * info has to be available by then.
	 */
	private String messeid = GcGlobalArguments.getMesseinfo().getMesseid();
    /**
     * Value of the last tapped row; the address dialog's callbacks read it when an option is
     * picked.
     */
    String value = null ; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ausstellerdetails);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) ;
		// A transparent cache colour hint keeps the list see-through while scrolling, so the
		// bookmark background stays visible.
		this.getListView().setCacheColorHint(Color.TRANSPARENT);
		mContext = this ;
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        String act_title = bundle.getString("title") ;
        // Read from the same extras bundle that supplied the title.
        aus = 	(GcAussteller)this.getIntent().getSerializableExtra("aussteller") ;
        GcUtil.Log("der Aussteller ist "+aus.getFirmabez()) ;
        // The title joins its parts with few separators, e.g. title "Details", hall id "7" and
        // stand "A010" give "Details <hall label>7 <stand label>A010".
        this.setTitle(
        		 act_title+" "
                +this.getResources().getText(R.string.halle_btn).toString()+
                aus.getHalleId()+" "
                +this.getResources().getString(R.string.std_btn)+aus.getStdnr1()
        );
        ImageView logoV = (ImageView) this.findViewById(R.id.aussteller_logo) ;
        TextView tv = (TextView) this.findViewById(R.id.aussteller_name) ;
        GcUtil.Log("logo name ---->"+aus.getAusId()+".png") ;
        // Falls back to the bundled drawable when no logo file exists for this fair and exhibitor.
        if(GcUtil.existFile(filePath+messeid+"/"+aus.getAusId()+".png")){
        	Bitmap logo = this.getImageFromFile(filePath+messeid+"/"+aus.getAusId()+".png") ;
        	logoV.setImageBitmap(logo) ;
        }else{
        	logoV.setImageResource(R.drawable.aussteller_logo) ;
        }
        tv.setText(aus.getFirmabez()) ;
    	ImageButton std_btn = (ImageButton) this.findViewById(R.id.std_btn) ;
    	std_btn.setOnClickListener(this);
		TextView std = (TextView)this.findViewById(R.id.std_btn_txt);
		std.setText(this.getResources().getString(R.string.stand));
		ImageButton routing_btn = (ImageButton) this.findViewById(R.id.routing_btn) ;
		routing_btn.setOnClickListener(this);
		ImageButton merkliste_btn = (ImageButton) this.findViewById(R.id.merkliste_btn) ;
		merkliste_btn.setOnClickListener(this);
		ImageButton home_btn = (ImageButton) this.findViewById(R.id.home_btn) ;
		home_btn.setOnClickListener(this);
		GcUtil.Log("aufuid : "+String.valueOf(aus.getAufUid()));
		// Only the outer layout is tinted on open; toggelMerklist also tints the list, the logo
		// and the name.
		if(GcMerklisteDb.getMerkDb().contains(String.valueOf(aus.getAufUid()))){
			RelativeLayout ly = (RelativeLayout) this.findViewById(R.id.ausstellerdetails_layout) ;
			ly.setBackgroundColor(Color.rgb(216, 244, 221));
			
		}
        	// The keys map each row's title and content onto the two text views of an item.
        	mData = getData() ;
        	SimpleAdapter adapter = new SimpleAdapter(this, mData,
    		R.layout.ausstellerdetailsitem,
    		new String[] {"aussteilerdetails_title","aussteilerdetails_inhalt" },
    		new int[] { R.id.aussteilerdetails_title,R.id.aussteilerdetails_inhalt });
    		 setListAdapter(adapter);
	}
	@SuppressWarnings("unused")
	@Override
	public void onClick(View v) {
		// Every button press gives a 50 ms vibration before it is dispatched.
		Vibrator etv=(Vibrator)getSystemService(VIBRATOR_SERVICE);
	    etv.vibrate(50);
		Bundle bundle = new Bundle();
		// The checks are separate ifs, but a view has a single id, so at most one branch runs.
		if (v.getId() == R.id.home_btn) {
			Intent home = new Intent(this, IndexActivity.class);
			startActivity(home) ;
		}
		if (v.getId() == R.id.routing_btn) {
				boolean isRouter = true;
				// Routing and the hall plan both need a stand number; if it is null or empty, a
				// toast appears and nothing starts.
				if(aus.getStdnr1()==null||aus.getStdnr1().equalsIgnoreCase("")){
					Toast.makeText(
							AusstellerdetailsActivity.this,
							this.getResources().getText(R.string.nostdnr).toString(), Toast.LENGTH_SHORT).show(); 
				}else{
				// All search-mode flags are off and isRouter is on, so hall selection opens in
				// router mode with this exhibitor as the target.
				bundle.putBoolean("isHalle",false);
				bundle.putBoolean("isStd",false);
				bundle.putBoolean("isProd",false);
				bundle.putBoolean("isAus", false);
				bundle.putBoolean("isRouter",isRouter);
				bundle.putSerializable("aussteller",aus);
				bundle.putString("title",this.getResources().getString(R.string.determine_actual_location));
				Intent routing = new Intent(this,HallenAuswahlActivity.class);
				routing.putExtras(bundle);
				startActivity(routing);
				}
		 }
		if (v.getId() == R.id.merkliste_btn) {
			this.toggelMerklist();
		}
		if (v.getId() == R.id.std_btn) {
			// Resets the global set through setTeilwegeknotenV and passes index -1 with the
			// request, before this exhibitor's hall plan opens.
			GcGlobalArguments.setTeilwegeknotenV(null);
			boolean isRouter = false;
			if(aus.getStdnr1()==null||aus.getStdnr1().equalsIgnoreCase("")){
				Toast.makeText(
						AusstellerdetailsActivity.this,
						this.getResources().getText(R.string.nostdnr).toString(), Toast.LENGTH_SHORT).show(); 
			}else{
			GcUtil.Log("hallen id = "+aus.getHalleId());
			bundle.putBoolean("isRouter", isRouter);
			bundle.putString("halleId", aus.getHalleId());
			bundle.putInt("teilwegekontenlisteIndex",-1);
			bundle.putString("title",this.getResources().getText(R.string.HallenPlan).toString());
			bundle.putSerializable("aussteller",aus);
			Intent i = new Intent(this,HallenPlanActivity.class);
			i.putExtras(bundle);
			startActivity(i);
			}
		}
			
	}
	/**
	 * Builds one row per filled field in a fixed order: address, phone, fax, email, URL, products.
	 * A null or empty field is skipped, so positions shift; without a fax, for example, the email
	 * row sits at index 2.
	 */
	private List<Map<String, Object>> getData() {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		if (aus.getAdrInfo() != null && aus.getAdrInfo().length() > 0) {
		  Map<String, Object> map = new HashMap<String, Object>();
		  map.put("aussteilerdetails_title",this.getResources().getText(R.string.anschrift).toString());
		  map.put("aussteilerdetails_inhalt", aus.getAdrInfo());
		  list.add(map);
		}
		if (aus.getTelefon() != null && aus.getTelefon().length() > 0) {
		  Map<String, Object> map = new HashMap<String, Object>();
		  map.put("aussteilerdetails_title",this.getResources().getText(R.string.tel).toString());
		  map.put("aussteilerdetails_inhalt", aus.getTelefon());
		  list.add(map);
		};
    	if (aus.getFax() != null && aus.getFax().length() > 0) {
		  Map<String, Object> map = new HashMap<String, Object>();
		  map.put("aussteilerdetails_title",this.getResources().getText(R.string.fax).toString());
		  map.put("aussteilerdetails_inhalt", aus.getFax());
		  list.add(map);
		};
		if (aus.getEmail() != null && aus.getEmail().length() > 0) {
		  Map<String, Object> map = new HashMap<String, Object>();
		  map.put("aussteilerdetails_title",this.getResources().getText(R.string.email).toString());
		  map.put("aussteilerdetails_inhalt", aus.getEmail());
		  list.add(map);
		};
		if (aus.getUrl() != null && aus.getUrl().length() > 0) {
		  Map<String, Object> map = new HashMap<String, Object>();
		  map.put("aussteilerdetails_title",this.getResources().getText(R.string.url).toString());
		  map.put("aussteilerdetails_inhalt", aus.getUrl());
		  list.add(map);
		};
		if (aus.getDetailsProdukte() != null && aus.getDetailsProdukte().length() > 0) {
		  Map<String, Object> map = new HashMap<String, Object>();
		  map.put("aussteilerdetails_title",this.getResources().getText(R.string.produkte).toString());
		  map.put("aussteilerdetails_inhalt", aus.getDetailsProdukte());
		  list.add(map);
		};
		return list ;
	} 
	 @SuppressWarnings({ "unchecked", "unused" })
	public void onListItemClick(ListView l, View v, int position, long id) {
		   // Rows are identified by their localized title text, so those title strings must stay
		   // distinct for the dispatch below to work.
		   String key = (String)this.mData.get(position).get("aussteilerdetails_title");
		   if(key.equalsIgnoreCase(this.getResources().getText(R.string.anschrift).toString())){
			   // The address row holds a StringBuffer and the others hold Strings, hence the
			   // separate cast.
			   value = ((StringBuffer)this.mData.get(position).get("aussteilerdetails_inhalt")).toString();
			   	}
		   else{
			value = (String)this.mData.get(position).get("aussteilerdetails_inhalt");  
		   }
		   GcUtil.Log(" key = "+key);
		   GcUtil.Log(" value = "+value);
		   l.setSelected(true);
		    if(key.equalsIgnoreCase(this.getResources().getText(R.string.email).toString())){
			// The value is turned into a mailto URI and offered through a chooser.
			Uri uri = Uri.parse("mailto:"+value); 
	        Intent it = new Intent(Intent.ACTION_SENDTO, uri);  
	        startActivity(Intent.createChooser(it,this.getResources().getText(R.string.toemail).toString()));
	        }
		    if(key.equalsIgnoreCase(this.getResources().getText(R.string.tel).toString())){
		    	Uri uri = Uri.parse("tel:"+value);  
		        Intent it = new Intent(Intent.ACTION_DIAL, uri);  
		        startActivity(it);
		        }
		    if(key.equalsIgnoreCase(this.getResources().getText(R.string.url).toString())){
				Uri uri = Uri.parse("http://"+value); 
		        Intent it = new Intent(Intent.ACTION_VIEW, uri);  
		        startActivity(it);
            }	    
		    if(key.equalsIgnoreCase(this.getResources().getText(R.string.anschrift).toString())){
			   	
                List<Map<String,Object>> mData = new ArrayList<Map<String,Object>>();
                
                Map<String,Object> map = new HashMap<String,Object>();
                map.put("client",this.getResources().getText(R.string.url).toString());
                mData.add(map);
                map.put("client",this.getResources().getText(R.string.url).toString());
                mData.add(map);
                String[] tp = {this.getResources().getText(R.string.googlemaps).toString(),this.getResources().getText(R.string.contacts).toString()};
                
                // The back key does not close this dialog; picking an item or pressing the back
                // button are the only ways out.
                Dialog dialog = new AlertDialog.Builder(AusstellerdetailsActivity.this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setCancelable(false)
                .setTitle(this.getResources().getText(R.string.toanschrift).toString())
                .setItems(tp, new DialogInterface.OnClickListener() {
                	 public void onClick(DialogInterface dialog, int whichButton) {  
                		 // Item 0 opens a map search through a geo URI with 0,0 coordinates and
                		 // the address text as the query.
                		 if(whichButton==0){
                			 String firmaName = aus.getAdressebez() ;
                			 Uri uri;
                			 if(firmaName == null || firmaName.length() <= 0){
                				 uri = Uri.parse("geo:0,0?q="+value);
                			 }else{
                				 uri = Uri.parse("geo:0,0?q="+value);
                			 }
          			        Intent it = new Intent(Intent.ACTION_VIEW, uri);  
          			        startActivity(it);
                	 }else{	  
                		  // Item 1 prefills a new or existing contact: getAdressebez as name and
                		  // company, phone and email only when non-empty (otherwise null extras),
                		  // and the address as the postal field.
                		  String firmaName = aus.getAdressebez() ;
		             	  String tel = null ;
		             	  String email = null ;
		             	  if(aus.getTelefon() != null && aus.getTelefon().length() > 0){
               				tel = aus.getTelefon();
               				}
		             	  if(aus.getEmail() != null && aus.getEmail().length() > 0){
		               		 email = aus.getEmail();
		               	}
               		 	Intent it = new Intent(Intent.ACTION_INSERT_OR_EDIT);  
		    			it.setType("vnd.android.cursor.item/contact");
		    			it.putExtra(Contacts.Intents.Insert.NAME, firmaName);
		    			it.putExtra(Contacts.Intents.Insert.COMPANY, firmaName);
		    			it.putExtra(Contacts.Intents.Insert.PHONE, tel);
		    			it.putExtra(Contacts.Intents.Insert.EMAIL, email);
		    			it.putExtra(Contacts.Intents.Insert.POSTAL, value);
                		startActivity(it);   
                	 }
                	 }
                	 
                }) 
               .setPositiveButton(R.string.back, new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int whichButton) {
                           dialog.cancel();
                       }
                   }
               ).create();
                dialog.show();       
            }
	 }

	@SuppressWarnings("unused")
	private Bitmap getImageFromFile(String fileName){  
        // Returns null if the file cannot be opened or decoded; the exception is logged and
        // swallowed.
        FileInputStream is = null;  
        Bitmap image = null;  
        try {  
            is = new FileInputStream(fileName);  
            image = BitmapFactory.decodeStream(is);  
            is.close();  
        } catch (Exception e) {  
            Log.e("tag",e.getMessage());  
        }  
        return image;  
    } 
	@SuppressWarnings("unused")
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.aussteller_merklist_menu, menu);
        return true;
    }
	@SuppressWarnings("unused")
	public boolean onOptionsItemSelected(MenuItem item){
		boolean b = false ; 
    	Bundle bundle = new Bundle();
		switch (item.getItemId()) {  
        // Every handled item returns true, including routing without a stand number, which only
        // shows a toast.
        case R.id.aussteller_merklist_menu:  
        	    b = true;
        	    this.toggelMerklist() ;
        		break ; 
        case R.id.home_menu:  
    	    b = true;
    		Intent home = new Intent(this, IndexActivity.class);
			startActivity(home) ;
    		break ; 
        // Like the routing button, this menu entry needs a stand number.
        case R.id.routing_menu:
    	    b = true;
			if(aus.getStdnr1()==null||aus.getStdnr1().equalsIgnoreCase("")){
				Toast.makeText(this, this.getResources().getText(R.string.nostdnr).toString(), Toast.LENGTH_SHORT).show();
				break;
			}
        	boolean isRouter = true;
			bundle.putBoolean("isHalle",false);
			bundle.putBoolean("isStd",false);
			bundle.putBoolean("isProd",false);
			bundle.putBoolean("isAus", false);
			bundle.putBoolean("isRouter",isRouter);
			bundle.putSerializable("aussteller",aus);
			bundle.putString("title",this.getResources().getString(R.string.determine_actual_location));
			Intent routing = new Intent(this,HallenAuswahlActivity.class);
			routing.putExtras(bundle);
			startActivity(routing);
    		break ; 
        case R.id.to_screenshot_menu:  
    	    b = true;
    	    // Hands the context and the activity to ScreenShotsTools, which takes a screenshot for
    	    // sending by email.
    	    ScreenShotsTools.takeScreenShotToEmail(mContext, this);
    		break ; 
        }
		 return b ; 
	}
	/**
	 * Adds the exhibitor to the bookmark list or removes it, and tints the list, logo, name and
	 * layout to match. Transparent restores the default look.
	 */
	private void toggelMerklist(){
		// The store is queried with the string form of aufUid, while add and del take the int.
		int aufuid = aus.getAufUid() ;
		String aufuid_str = String.valueOf(aufuid);
		GcUtil.Log("aufuid : "+aufuid_str);
		if(!GcMerklisteDb.getMerkDb().contains(aufuid_str))
  		{
			GcMerklisteDb.add(aufuid) ;
			this.getListView().setBackgroundColor(Color.rgb(216, 244, 221));
			ImageView iv = (ImageView) this.findViewById(R.id.aussteller_logo) ;
			iv.setBackgroundColor(Color.rgb(216, 244, 221));
			TextView tv = (TextView) this.findViewById(R.id.aussteller_name) ;
			tv.setBackgroundColor(Color.rgb(216, 244, 221));
			RelativeLayout ly = (RelativeLayout) this.findViewById(R.id.ausstellerdetails_layout) ;
			ly.setBackgroundColor(Color.rgb(216, 244, 221));
		}
		else{
			GcMerklisteDb.del(aufuid) ;
			this.getListView().setBackgroundColor(Color.TRANSPARENT);
			ImageView iv = (ImageView) this.findViewById(R.id.aussteller_logo) ;
			iv.setBackgroundColor(Color.TRANSPARENT);
			TextView tv = (TextView) this.findViewById(R.id.aussteller_name) ;
			tv.setBackgroundColor(Color.TRANSPARENT);
			RelativeLayout ly = (RelativeLayout) this.findViewById(R.id.ausstellerdetails_layout) ;
			ly.setBackgroundColor(Color.TRANSPARENT);
		}
		
	}
	
}
