/*
 * Keeps two static tables loaded lazily from key=value files in the current fair's directory:
 * texts (resource plus configResource properties, the German variant when langIsDe is set) and
 * config (config.properties). The constructor, getText and getConfig each load a missing table;
 * releasGCR drops both so the next access reloads them. Missing keys give an empty string.
 */
package de.pelsanix.base;

import java.io.File;
import java.util.Hashtable;

public class GcResource {
	/**
	 * Read only when a table is loaded, so setLang takes effect before the first access or after
	 * releasGCR.
	 */
	private static boolean	langIsDe = false ;
	private static Hashtable configHT	= null ;
	private static Hashtable		resourceHT	= null ;
	private static GcResource gGCR		= null ;
		
	public GcResource () {
		
		if (resourceHT == null) {
			resourceHT = new Hashtable(300);
			// Both files share one table; a key in the second file replaces the same key from the
			// first.
			loadValuesHT(langIsDe ? "resourceDe.properties" : "resource.properties", resourceHT);
			loadValuesHT(langIsDe ? "configResourceDe.properties" : "configResource.properties", resourceHT);
		}
		if (configHT == null) {
			configHT = new Hashtable(300) ;
			loadValuesHT ( "config.properties", configHT ) ;
		}
	}

	
	public static void initGCR () {
		if (gGCR == null) {
			GcUtil.Log("Config file is loading....");
			gGCR = new GcResource () ;
			GcUtil.Log("Config file is loaded!");
		}
	}
	
	public static GcResource getGCR () {
		
		if (gGCR == null) {
			GcUtil.Log("Config file is loading....");
			gGCR = new GcResource () ;
			GcUtil.Log("Config file is loaded!");
		}

		return gGCR ;
	}
	
	public static void releasGCR () {
		
		if ( gGCR != null ) {
			gGCR = null ; 
			resourceHT = null ;
			configHT = null ;
			GcStamm.setInitDone(false);
			GcUtil.Log("Resource is deleted!");

		}
	}
	
	public static void setLang(boolean isDe) {
		langIsDe = isDe;
	}
	
	public static String getText(String key) {
		if (resourceHT == null) {
			resourceHT = new Hashtable(300);
			loadValuesHT(langIsDe ? "resourceDe.properties" : "resource.properties", resourceHT);
			loadValuesHT(langIsDe ? "configResourceDe.properties" : "configResource.properties", resourceHT);
		}
		
		return resourceHT.containsKey(key) ?  (String) resourceHT.get(key) : "";
	}
	
	public static String getConfig(String key) {
		if ( configHT == null ) {
			configHT = new Hashtable ( 300 ) ;
			loadValuesHT ( "config.properties", configHT ) ;
	
		}
			
		return configHT.containsKey(key) ?  (String) configHT.get(key) : "";
	}


	public static int getConfigInt(String key) {
		// A missing key gives "" and parseInt then throws NumberFormatException.
		return Integer.parseInt(getConfig(key));
	}


	private static void loadValuesHT(String source, Hashtable valuesHT) {

		// getMesseinfo() must already be set before the first lookup.
		String filePath = "/data/data/de.pelsanix.gamescom/pro/" + GcGlobalArguments.getMesseinfo().getMesseid() + File.separator;
		GcUtil.Log("loadValuesHT---filePath = " + filePath + source);

		GcReadCsv rc = new GcReadCsv(filePath, source);
		String attr;
		try {
			while (rc.readLineRes()) {
				attr = rc.getCol(0);
				// Empty keys and lines starting with # are skipped; a repeated key keeps its last
				// value.
				if (attr.length() > 0 && !attr.startsWith("#"))
					valuesHT.put(attr, rc.getCol(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		rc.close();
	}


}
