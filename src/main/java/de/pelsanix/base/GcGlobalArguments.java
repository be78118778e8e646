/*
 * Static state shared by the whole app: line widths, fixed storage paths and archive name, the two
 * config dictionaries, the fair info, the route node lists and five boolean flags. Components
 * store values through the setters and read them back through the getters, so whatever one part
 * sets is seen by every other part in the same process. The dictionary setters only log whether
 * the map is null or empty before storing it.
 */
package de.pelsanix.base;

import java.util.Map;
import java.util.Vector;

public class GcGlobalArguments {
	
	/* Linien im Plan: */
	static public final int linewidth = 3;
	static public final int linewidth_stand = 3;
	
	static public boolean back = false;

	static public final String DATAPATH = "/data/data/de.pelsanix.gamescom/";
	static public final String DATAPATH_PRO = DATAPATH + "pro/";
	/**
	 * Paths build on each other by concatenation: DATAPATH_MEG is DATAPATH, then "pro/", then the
	 * archive folder name.
	 */
	static public final String DATAPATH_MEG = DATAPATH_PRO + "meg04802012/";

	static public final String SDCARD_SD = "/sdcard/sd/";
	static public final String SDCARD_SD_MEG = SDCARD_SD + "meg04802012/";

	static public final String MEG_ZIP = "meg04802012.zip";
	/**
	 * The URL ends with MEG_ZIP, so the downloaded file name matches the archive constant.
	 */
	static public final String ZIP_URL = "http://www.fairhost.example/meg/" + MEG_ZIP;

	static public final String MEG_CONFIG = "meg.config";
	static public final String EVENT_LIST_CONFIG = "eventlist.config";
	
	static public Map<String, String> megDict;
	static public Map<String, String> eventlistDict;

	static public GcMesseInfo messeinfo;

	/**
	 * Each inner Vector is a separate sequence of GcKnoten; the setter keeps the reference it is
	 * given, so later changes by the caller show up here.
	 */
	static private Vector<Vector<GcKnoten>> teilwegeknotenV; 
	
	static public Vector<Vector<GcKnoten>> getTeilwegeknotenV() {
		return teilwegeknotenV;
	}

	static public void setTeilwegeknotenV(Vector<Vector<GcKnoten>> teilknotenV) {
		GcGlobalArguments.teilwegeknotenV = teilknotenV;
	}
	
	static public Map<String, String> getMegDict() {
		return megDict;
	}

	static public void setMegDict (Map<String, String> megDict) {
		// The check only logs; a null map is stored as well, so callers of getMegDict may get
		// null.
		if(megDict != null) {
			GcUtil.Log(" Is the megDict empty?  -----------> " + megDict.isEmpty());
		} else {
			GcUtil.Log(" the megDict is null  !!!!");
		}
		GcGlobalArguments.megDict = megDict;
	}

	static public Map<String, String> getEventlistDict() {
		return eventlistDict;
	}

	static public void setEventlistDict (Map<String, String> eventlistDict) {
		if(eventlistDict != null) {
			GcUtil.Log(" Is the eventlistDict empty?  -----------> " + eventlistDict.isEmpty());
		} else {
			GcUtil.Log(" the eventlistDict is null  !!!!");
		}
		GcGlobalArguments.eventlistDict = eventlistDict;
	}

	static public GcMesseInfo getMesseinfo() {
		return messeinfo;
	}

	static public void setMesseinfo(GcMesseInfo messeinfo) {
		GcGlobalArguments.messeinfo = messeinfo;
	}
	
	/**
	 * The flags start false and no setter changes another flag, so any number of them can be true
	 * at once.
	 */
	static private boolean isHalle;
	static private boolean isStd;
	static private boolean isProd;
	static private boolean isAusst;
	static private boolean isDe;

	static public boolean isHalle() {
		return isHalle;
	}

	static public void setHalle(boolean isHalle) {
		GcGlobalArguments.isHalle = isHalle;
	}

	static public boolean isStd() {
		return isStd;
	}

	static public void setStd(boolean isStd) {
		GcGlobalArguments.isStd = isStd;
	}

	static public boolean isProd() {
		return isProd;
	}

	static public void setProd(boolean isProd) {
		GcGlobalArguments.isProd = isProd;
	}

	static public boolean isAusst() {
		return isAusst;
	}

	static public void setAusst(boolean isAusst) {
		GcGlobalArguments.isAusst = isAusst;
	}

	static public boolean isDe() {
		return isDe;
	}

	static public void setDe(boolean isDe) {
		GcGlobalArguments.isDe = isDe;
	}

}
