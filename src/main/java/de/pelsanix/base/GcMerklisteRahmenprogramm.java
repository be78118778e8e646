/*
 * Keeps the bookmarked programme ids of the current fair in merklisteRahmenprogramm.dat, one id
 * per line. The list lives in a static field. getMerkRahm clears it and rereads the file on each
 * call, so add and del always work on the file's current contents. They rewrite the whole file
 * only when the list changed, and duplicates are kept out by a contains check. Unlike
 * GcMerklisteDb, the ids are arbitrary strings, and each step is logged.
 */
package de.pelsanix.base;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GcMerklisteRahmenprogramm
{
	private static List<String> merklist=null;
	private static String PATH = "/data/data/de.pelsanix.gamescom/";
	public GcMerklisteRahmenprogramm(){
		merklist = null;
		getMerkRahm();
	}

	public static List<String> getMerkRahm()
	{
		merklist = null;
		if(merklist ==null)
			readFromFile();
		return merklist;
	}


	/**
	 * Blank lines are skipped. The log lines run before the add, so the size logged excludes the
	 * line being read. A missing file leaves an empty list.
	 */
	public static void readFromFile() {
		 String filepath = PATH + GcGlobalArguments.getMesseinfo().getMesseid() + File.separator + "merklisteRahmenprogramm.dat";
		 GcUtil.Log("merklisteRahmenprogramm.dat path = " + filepath);
		if(merklist == null)
			merklist = new ArrayList<String>();	

		if (GcUtil.existFile(filepath))
		{
			try {
				BufferedReader file = new BufferedReader ( new FileReader (filepath));		// read the data
				String m;
				try {
						while ((m = file.readLine()) != null) { 
							if (m.equals("") == false) {
								GcUtil.Log("read file to merklisteRahmenprogramm ::: " + m); 
								GcUtil.Log ("merklisteRahmenprogramm : "+merklist);
								GcUtil.Log (" merklisteRahmenprogramm : size -- " + merklist.size());
								merklist.add(m);
							}
						}
				} catch (IOException e) {
					e.printStackTrace();
				}
				file.close();		
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
	}
	
	public static void syncFile() {
		
		String filepath = PATH + GcGlobalArguments.getMesseinfo().getMesseid() + File.separator+ "merklisteRahmenprogramm.dat";
		GcUtil.Log("merklisteRahmenprogramm.dat path = " + filepath);
		File file = new File(filepath);

		if (file.exists() == false)
		{
			try 
			{
				// The fair's directory is created first so that createNewFile has a parent to
				// create the file in.
				GcUtil.createDir(PATH+GcGlobalArguments.getMesseinfo().getMesseid()+File.separator);
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			// Opening FileWriter truncates the file; every id is rewritten and flushed line by
			// line.
			BufferedWriter bw = new BufferedWriter(new FileWriter(file));
			for(String s : merklist){
				GcUtil.Log(" write merklisteRahmenprogramm to file  :::  " + s);
				bw.write(s);
				bw.newLine();
				bw.flush();
			}
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	
	public static void add(String rahmenprogrammId) {
		 getMerkRahm();
		 if(!merklist.contains(rahmenprogrammId)){
			 merklist.add(rahmenprogrammId);
			 GcUtil.Log("Ein neues Rahmenprogramm ist hinzugefuegt. "  + "Gesamt: " + merklist.size());
			 syncFile();
		 }
	}
	
	/**
	 * List.remove(Object) here drops the first entry equal to the id.
	 */
	public static void del(String rahmenprogrammId){
		getMerkRahm();
		if(merklist.contains(rahmenprogrammId)){
			 merklist.remove(rahmenprogrammId);
			 GcUtil.Log("Ein neues Rahmenprogramm ist geloescht. " + "Gesamt: " + merklist.size());
			 syncFile();
		 }
	}


}
