/*
 * Keeps a per-fair list of ids as strings in merkliste.dat, one id per line, inside the fair's
 * directory. The list lives in a static field. getMerkDb discards it and rereads the file on every
 * call, so add and del always start from the file's current contents. They rewrite the whole file
 * only when the list actually changed, and the contains check keeps duplicates out.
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

public class GcMerklisteDb
{
	private static List<String> merklist=null;
	private static String PATH = "/data/data/de.pelsanix.gamescom/";
	
	/**
	 * The instance holds no state of its own; constructing one only reloads the shared static
	 * list.
	 */
	public GcMerklisteDb(){
		merklist = null;
		getMerkDb();
	}

	
	public static List<String> getMerkDb()
	{
		merklist = null;
		if(merklist ==null)
			readFromFile();
		return merklist;
	}


	/**
	 * Appends non-blank lines to the list. If the file is missing, the list stays empty; a read
	 * error keeps the lines read so far.
	 */
	public static void readFromFile() {
		 String filepath = PATH + GcGlobalArguments.getMesseinfo().getMesseid() + File.separator + "merkliste.dat";
		
		if(merklist == null)
			merklist = new ArrayList<String>();	

		if (GcUtil.existFile(filepath))
		{
			try {
				BufferedReader file = new BufferedReader ( new FileReader (filepath));		// read the data
				String m;
				try {
						while ((m = file.readLine()) != null) { 
							if (m.equals("") == false)  
								merklist.add(m);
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
		
		String filepath = PATH + GcGlobalArguments.getMesseinfo().getMesseid() + File.separator+ "merkliste.dat";
		File file = new File(filepath);

		if (file.exists() == false)
		{
			try 
			{
				GcUtil.createDir(PATH+GcGlobalArguments.getMesseinfo().getMesseid()+File.separator);
				file.createNewFile();
			} catch (IOException e) {
				GcUtil.Log("create new merklist.dat failde ... IOException!");
				e.printStackTrace();
			}
		}

		try {
			// FileWriter truncates the file, so its contents are replaced by the current list.
			BufferedWriter bw = new BufferedWriter(new FileWriter(file));
			for(String s : merklist){
				bw.write(s);
				bw.newLine();
				bw.flush();
			}
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	
	public static void add(int aufUid) {
		 getMerkDb();
		 String aufUid_str = String.valueOf(aufUid);
		 if(!merklist.contains(aufUid_str)){
			 merklist.add(aufUid_str);
			 syncFile();
		 }
	}
	
	public static void del(int aufUid){
		getMerkDb();
		String aufUid_str = String.valueOf(aufUid);

		if(merklist.contains(aufUid_str)){
			 // Because the argument is a String, this is List.remove(Object), which drops the
			 // first equal entry and not an index.
			 merklist.remove(aufUid_str);
			 syncFile();
		 }
	}


}
