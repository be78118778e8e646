/*
 * Shows the details of one supporting-program entry passed in the Intent extras and offers actions
 * on it: bookmark toggling, a calendar entry, the stand on the hall plan, and routing. onCreate
 * copies the extras into fields, tints the screen if the entry's bookmark key is already stored,
 * and tries to turn the date and time strings into a Date. getData then builds one label/value row
 * per non-blank field. onClick and toggelMerklist read the same fields, and the calendar action
 * falls back to an all-day event when no Date was parsed.
 */
package de.pelsanix.meg;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import de.pelsanix.base.GcAussteller;
import de.pelsanix.base.GcGlobalArguments;
import de.pelsanix.base.GcMerklisteRahmenprogramm;
import de.pelsanix.base.GcUtil;
import de.pelsanix.base.ScreenShotsTools;
import de.pelsanix.gamescom.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class RahmenprogrammDetailsActivity extends ListActivity implements
		View.OnClickListener {
	/**
	 * Label/value rows, built once from the extras.
	 */
	private List<Map<String, Object>> mData;
	private String veranst;
	private String uhrzeit;
	private String datum;
	private String firma;
	private String platz;
	private String redner;
	private String halleId;
	private String standId;
	/**
	 * Stays null when no date string is built or parsing fails; the calendar action tests it.
	 */
	private Date date = null;
	private Context mContext;
	/**
	 * A SimpleDateFormat made this way parses in the device's default time zone.
	 */
	private SimpleDateFormat formatDe = new SimpleDateFormat("dd-MM-yyyy HH:mm");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.rahmenprogrammdetails);
		getListView().setDivider(null);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		{
			// Übernimm dynamische Daten von der vorherigen Activity!!!!!

			getListView().setCacheColorHint(Color.TRANSPARENT);
			Bundle bundle = getIntent().getExtras();

			String act_title = bundle.getString("title");

			veranst = bundle.getString("Veranstaltung");

			uhrzeit = bundle.getString("Uhrzeit");

			datum = bundle.getString("Datum");
			firma = bundle.getString("Firma");
			redner = bundle.getString("Redner");

			platz = bundle.getString("Platzierung");

			halleId = bundle.getString("HalleId");
			standId = bundle.getString("StandId");

			// Bookmark key; a null part is appended as the text "null".
			String rahmenprogrammId = veranst + datum + uhrzeit;

			GcUtil.Log("rahmenprogrammId : " + rahmenprogrammId);
			if (GcMerklisteRahmenprogramm.getMerkRahm().contains(
					rahmenprogrammId)) {

				RelativeLayout ly = (RelativeLayout) findViewById(R.id.rahmenprogrammdetails_layout);
				ly.setBackgroundColor(Color.rgb(216, 244, 221));

			}

			String str = null;

			// These defaults give a time of "00:00" when no usable time is passed.
			String hour = "00";
			String min = "00";

			// Time is expected as HH:mm: the first two characters give the hour and everything
			// after the third the minutes, so "14:30" gives "14" and "30".
			if (uhrzeit != null && uhrzeit.length() > 2) {
				hour = uhrzeit.substring(0, 2);
				min = uhrzeit.substring(3);

			}
			GcUtil.Log("hour = " + hour);
			GcUtil.Log("min = " + min);

			// The German branch needs datum longer than 8 characters after trimming, while other
			// languages accept any datum except "daily". Both keep only the text after the last
			// comma and the space that follows it, expected as dd.MM.yyyy.
			if (GcGlobalArguments.isDe() && datum.trim().length() > 8) {

				GcUtil.Log("datum.length()>8 === " + datum);

				String tp = datum.substring(datum.lastIndexOf(',') + 2);

				String tp1[] = tp.split("\\.");

				// dd.MM.yyyy -> dd-MM-yyyy
				String tp2 = tp1[0] + "-" + tp1[1] + "-" + tp1[2];

				// Produces "dd-MM-yyyy HH:mm", the pattern formatDe parses.
				str = tp2 + " " + hour + ":" + min;

			}

			else if (!datum.trim().equals("daily")
					&& !GcGlobalArguments.isDe()) {

				GcUtil.Log("!datum.equals('daily') === " + datum);

				String tp = datum.substring(datum.lastIndexOf(',') + 2);
				String tp1[] = tp.split("\\.");
				String tp2 = tp1[0] + "-" + tp1[1] + "-" + tp1[2];
				str = tp2 + " " + hour + ":" + min;

			}

			GcUtil.Log("str = " + str);
			if (str != null) {
				try {

					// Both branches parse with formatDe.
					if (GcGlobalArguments.isDe()) {
						date = formatDe.parse(str);
						GcUtil.Log("Date_De = " + date);
					} else {
						date = formatDe.parse(str);
						GcUtil.Log("Date_De = " + date);
					}

				} catch (ParseException e) {
					e.printStackTrace();

				}

			}
			GcUtil.Log("str = " + str);

			ImageButton std_btn = (ImageButton) findViewById(R.id.std_btn);
			std_btn.setOnClickListener(this);

			ImageButton routing_btn = (ImageButton) findViewById(R.id.routing_btn);
			routing_btn.setOnClickListener(this);

			ImageButton merkliste_btn = (ImageButton) findViewById(R.id.merkliste_btn);
			merkliste_btn.setOnClickListener(this);

			ImageButton cal_btn = (ImageButton) findViewById(R.id.cal_btn);
			cal_btn.setOnClickListener(this);

			ImageButton home_btn = (ImageButton) findViewById(R.id.home_btn);
			home_btn.setOnClickListener(this);

			setTitle(act_title);
		}

		// getData reads the fields set above, so it must run after them.
		mData = getData();
		SimpleAdapter adapter = new SimpleAdapter(this, mData,
				R.layout.rahmenprogrammdetailsitem, new String[] {
						"rahmenprogrammdetails_title",
						"rahmenprogrammdetails_data" },
				new int[] { R.id.rahmenprogrammdetails_title,
						R.id.rahmenprogrammdetails_data });

		setListAdapter(adapter);
		getListView().setFocusable(false);
		getListView().setSelector(R.drawable.list_item);

	}

	private List<Map<String, Object>> getData() {

		// A field gets a row only if it is non-null, non-empty and not a single space; rows come
		// in the order date, time, event, speaker, company, place.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map;

		if (datum != null && datum.length() > 0 && !datum.equals(" ")) {
			map = new HashMap<String, Object>();
			map.put("rahmenprogrammdetails_title", getResources()
					.getText(R.string.datum).toString());

			map.put("rahmenprogrammdetails_data", datum);
			list.add(map);

		}

		if (uhrzeit != null && uhrzeit.length() > 0 && !uhrzeit.equals(" ")) {
			map = new HashMap<String, Object>();
			map.put("rahmenprogrammdetails_title", getResources()
					.getText(R.string.uhrzeit).toString());

			map.put("rahmenprogrammdetails_data", uhrzeit);
			list.add(map);
		}

		if (veranst != null && veranst.length() > 0 && !veranst.equals(" ")) {
			map = new HashMap<String, Object>();
			map.put("rahmenprogrammdetails_title", getResources()
					.getText(R.string.veranstaltung).toString());

			map.put("rahmenprogrammdetails_data", veranst);
			list.add(map);
		}

		if (redner != null && redner.length() > 0 && !redner.equals(" ")) {
			map = new HashMap<String, Object>();
			map.put("rahmenprogrammdetails_title", getResources()
					.getText(R.string.redner).toString());

			map.put("rahmenprogrammdetails_data", redner);
			list.add(map);
		}

		if (firma != null && firma.length() > 0 && !firma.equals(" ")) {
			map = new HashMap<String, Object>();
			map.put("rahmenprogrammdetails_title", getResources()
					.getText(R.string.firma).toString());

			map.put("rahmenprogrammdetails_data", firma);
			list.add(map);
		}

		if (platz != null && platz.length() > 0 && !platz.equals(" ")) {
			map = new HashMap<String, Object>();
			map.put("rahmenprogrammdetails_title", getResources()
					.getText(R.string.platz).toString());

			map.put("rahmenprogrammdetails_data", platz);
			list.add(map);
		}

		return list;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.snap_home, menu);

		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent home;
		switch (item.getItemId()) {
		case R.id.to_home_menu:

			home = new Intent(this, IndexActivity.class);
			startActivity(home);

			return true;

		case R.id.to_screenshot_menu:
			// Handles the screenshot menu item by passing both the stored context and this
			// activity.
			ScreenShotsTools.takeScreenShotToEmail(mContext, this);

			return true;

		}

		return false;

	}

	@Override
	public void onClick(View v) {
		Bundle bundle;

		((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);

		if (v.getId() == R.id.home_btn) {

			Intent home;

			home = new Intent(this, IndexActivity.class);
			startActivity(home);

		} else if (v.getId() == R.id.merkliste_btn) {

			toggelMerklist();

		} else if (v.getId() == R.id.cal_btn) {

			// Builds an event-editing Intent for a calendar app, with the entry's fields as
			// extras.
			Intent intent = new Intent(Intent.ACTION_EDIT);
			TimeZone tz = TimeZone.getTimeZone("GMT");
			Calendar begin = Calendar.getInstance();
			begin.clear();
			begin.setTimeZone(tz);

			if (date != null) {

				GcUtil.Log("date = " + date);

				GcUtil.Log(date.getYear() + "," + date.getMonth() + ","
						+ date.getDay() + "," + date.getHours() + ","
						+ date.getMinutes());

				// A Calendar holds the instant, so beginTime is the same millisecond value that
				// date holds; the GMT zone set above does not shift it.
				begin.setTime(date);
				if (begin != null) {
					GcUtil.Log("begin = " + begin.getTimeInMillis());
					intent.putExtra("beginTime", begin.getTimeInMillis());
				}
			}

			intent.setType("vnd.android.cursor.item/event");
			intent.putExtra("title", veranst);

			intent.putExtra("eventLocation", veranst);
			intent.putExtra("participants", veranst);

			// Putting eventLocation again replaces the earlier value, so platz is what the
			// calendar receives.
			intent.putExtra("eventLocation", platz);

			// With no parsed date the event is all-day, and the description starts with the fair
			// date and the raw datum text.
			if (date == null) {

				String tmp = GcGlobalArguments.getMesseinfo().getMessedate()
						+ ", " + datum + "\n";
				intent.putExtra("allDay", true);

				intent.putExtra("description", tmp + firma + "\n" + redner);

			} else {
				intent.putExtra("description", firma + "\n" + redner);
			}
			intent.putExtra("hasAlarm", true);
			startActivity(intent);

		} else if (v.getId() == R.id.std_btn) {

			bundle = new Bundle();

			GcGlobalArguments.setTeilwegeknotenV(null);

			boolean isRouter = false;

			// Without a usable stand id, where "0" also counts as none, only a message is shown.
			if (standId == null || standId.equalsIgnoreCase("")
					|| standId.equalsIgnoreCase("0")) {

				Toast.makeText(this,
						getResources().getText(R.string.norahmprgplace)
								.toString(), Toast.LENGTH_SHORT).show();
			} else {

				bundle.putBoolean("isRouter", isRouter);
				bundle.putString("halleId", halleId);
				// -1 is passed as teilwegekontenlisteIndex.
				bundle.putInt("teilwegekontenlisteIndex", -1);
				bundle.putString(
						"title",
						getResources().getText(R.string.HallenPlan).toString());

				// The hall plan receives hall and stand wrapped in a GcAussteller.
				GcAussteller ausObj = new GcAussteller(halleId, standId);
				bundle.putSerializable("aussteller", ausObj);

				Intent i = new Intent(this, HallenPlanActivity.class);
				i.putExtras(bundle);

				startActivity(i);
			}

		} else if (v.getId() == R.id.routing_btn) {

			bundle = new Bundle();

			boolean isRouter = true;

			// Routing rejects only a null or empty standId.
			if (standId == null || standId.equalsIgnoreCase("")) {

				Toast.makeText(this,
						getResources().getText(R.string.nostdnr).toString(),
						Toast.LENGTH_SHORT).show();
			} else {

				// The routing screen gets all four kind flags false, together with isRouter true.
				bundle.putBoolean("isHalle", false);
				bundle.putBoolean("isStd", false);
				bundle.putBoolean("isProd", false);
				bundle.putBoolean("isAus", false);

				bundle.putBoolean("isRouter", isRouter);

				GcAussteller ausObj = new GcAussteller(halleId, standId);
				bundle.putSerializable("aussteller", ausObj);

				bundle.putString(
						"title",
						getResources().getString(
								R.string.determine_actual_location));

				Intent routing = new Intent(this, HallenAuswahlActivity.class);
				routing.putExtras(bundle);

				startActivity(routing);
			}
		}

	}

	/**
	 * Adds the key if absent and removes it otherwise, then recolors the list and the layout to
	 * match. RahmenprogrammActivity shows the change on its next onResume.
	 */
	private void toggelMerklist() {
		String rahmenprogrammId = veranst + datum + uhrzeit;
		GcUtil.Log("rahmenprogrammId : " + rahmenprogrammId);
		if (!GcMerklisteRahmenprogramm.getMerkRahm()
				.contains(rahmenprogrammId)) {

			GcMerklisteRahmenprogramm.add(rahmenprogrammId);

			getListView().setBackgroundColor(Color.rgb(216, 244, 221));

			RelativeLayout ly = (RelativeLayout) findViewById(R.id.rahmenprogrammdetails_layout);
			ly.setBackgroundColor(Color.rgb(216, 244, 221));

		} else {
			GcMerklisteRahmenprogramm.del(rahmenprogrammId);
			getListView().setBackgroundColor(Color.TRANSPARENT);

			RelativeLayout ly = (RelativeLayout) findViewById(R.id.rahmenprogrammdetails_layout);
			ly.setBackgroundColor(Color.TRANSPARENT);

		}
	}

}
