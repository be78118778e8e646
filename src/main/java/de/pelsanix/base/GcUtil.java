package de.pelsanix.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class GcUtil {
	/** Top buffer size */
	private static final int BUFF_SIZE = 1048576;

	/**
	 * create dir in the path "dir"
	 * 
	 * @param dir
	 * @return
	 */
	public static File createDir(String dir) {
		// mkdir makes only the last path element and its result is ignored; the File is returned
		// whether or not the directory exists.
		File file = new File(dir);
		Log("Dir : " + dir);
		file.mkdir();
		return file;
	}

	/**
	 * create file in the dir
	 * 
	 * @param dir
	 * @param fileName
	 * @return
	 */
	public static File createFileInDir(String dir, String fileName)
			throws IOException {
		// dir and fileName are joined without a separator, so dir must end with one. An existing
		// file is kept as is.
		File file = new File(dir + fileName);

		Log("Dir + fileName: " + dir + fileName);

		file.createNewFile();
		return file;
	}

	/**
	 * download file from server
	 * 
	 * @param url
	 * @param fileName
	 * @param save_file_path
	 * @param time_out
	 * @return 1 on success, 2 if the server did not answer with 200, 3 on error
	 */
	public static int downloadFile(String url, String fileName,
			String save_file_path, int time_out) {

		int rValue = 0;

		try {

			// A malformed URL throws an IOException subclass and ends in return 3.
			URL fileUrl = new URL(url);

			// create dir
			GcUtil.createDir(save_file_path);

			// create file in the dir
			File outputFile = GcUtil
					.createFileInDir(save_file_path, fileName);

			Log("download begining");
			Log("download url:" + url);
			Log("downloaded file name:" + fileName);

			// start to connect url
			HttpURLConnection ucon = (HttpURLConnection) fileUrl
					.openConnection();

			// time_out is in seconds; 0 means no timeout for HttpURLConnection.
			ucon.setReadTimeout(time_out * 1000);
			ucon.setConnectTimeout(time_out * 1000);

			Log("inputstream---------------> 1");

			Log("ResponseCode = " + ucon.getResponseCode());

			if (ucon.getResponseCode() == HttpURLConnection.HTTP_OK) {
				Log("inputstream---------------> 2");
				InputStream is = ucon.getInputStream();
				// FileOutputStream truncates, so a file of the same name is overwritten.
				FileOutputStream fos = new FileOutputStream(outputFile);
				
				Log("FileOutputStream " + fos);
				byte[] buf = new byte[1024];
				int numread;
				try {
					while ((numread = is.read(buf)) > 0) {
						fos.write(buf, 0, numread);
					}
				} catch (IOException e) {
					// close both before the error ends the download
					fos.close();
					is.close();
					throw e;
				}

				try {
					fos.close();
					is.close(); // close input stream
				} catch (Exception erra) {
					Log("IO Exception ---> 2 ");
					return 3;
				}
				Log("wirte file to " + save_file_path + " " + outputFile);
				rValue = 1;

			} else {

				// outputFile was already created and is left untouched, empty if it was new.
				Log("connection is failed!");

				rValue = 2;
			}

		} catch (SocketTimeoutException sockete) {

			Log("FILE_DOWNLOAD_ERROR" + sockete.fillInStackTrace());

			return 3;

		} catch (SocketException sockete) {

			Log("SocketException ---> 3 " + sockete.fillInStackTrace());

			return 3;

		} catch (IOException ioe) {

			Log("IOException ---> 3 " + ioe.fillInStackTrace());

			return 3;

		}

		return rValue;
	}

	/** delete a dictionary */
	public static boolean deleteDirectory(String sPath) {
		if (!sPath.endsWith(File.separator)) {
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		if (!dirFile.exists() || !dirFile.isDirectory()) {

			Log("delete dictionary failed" + sPath + " is not exist!");
			return false;
		}
		// Stops at the first failure; entries already removed stay removed.
		boolean flag = true;

		// delete the files in the dictionary
		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			} else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}

		if (!flag) {
			Log("delete dictionary failed");
			return false;
		}

		// delete current dictionary
		if (dirFile.delete()) {

			Log("delete dictionary " + sPath + " successful!");

			return true;
		} else {
			Log("delete dictionary " + sPath + " failed!");
			return false;
		}
	}

	/**
	 * delete file or dictionary
	 */
	public static boolean delete(String path) {
		File file = new File(path);
		boolean result = false;

		// A missing path yields false.
		if (!file.exists()) {

			Log("delete failed: " + path + " is not exist");
		} else {
			if (file.isFile()) {
				result = deleteFile(path);
			} else {
				result = deleteDirectory(path);
			}
		}

		return result;
	}

	/** delete a single file */
	public static boolean deleteFile(String sPath) {
		File file = new File(sPath);
		boolean result = false;

		if (file.isFile() && file.exists()) {
			result = file.delete();
			Log("delete single file " + sPath + (result ? " successful!" : " failed!"));
		} else {
			Log("delete single file " + sPath + "failed!");
		}
		return result;
	}

	/**
	 * Determine whether the file exists
	 * 
	 * @param filepath
	 * @return
	 */
	public static boolean existFile(String filepath) {
		boolean flag = false;

		File file = new File(filepath);

		// Directories give false; only regular files count.
		if (file.isFile() && file.exists()) {
			Log("the file " + filepath + " exists");
			flag = true;
		} else {
			Log("the file " + filepath + " is not existed!");
			flag = false;
		}

		return flag;
	}

	/**
	 * read image from the path
	 * @param filePath
	 * @param file
	 * @return
	 */
	public static Bitmap readImage(String filePath, String file) {
		Bitmap imageBitmap = null;
		try {
			// open file
			FileInputStream is = new FileInputStream(filePath + file);
			// open bitmap
			imageBitmap = BitmapFactory.decodeStream(is);
			// close stream
			is.close();
		} catch (Exception ee) {
			// Log.e resolves to android.util.Log, not the no-op Log method, so failures here still
			// reach logcat.
			Log.e("tag", ee.getMessage());
		}
		return imageBitmap;
	}

	/**
	 * read text from path
	 * 
	 * @param filePath
	 * @param file
	 * @return
	 */
	public static String readTxt(String filePath, String file) {

		// Any read error returns "", indistinguishable from an empty file; partial content is
		// dropped.
		String txt = "";
		try {
			FileInputStream is = new FileInputStream(filePath + file);

			StringBuffer strBuf = new StringBuffer();

			int c;
			// Each byte becomes one char, so only single-byte text reads back intact.
			while ((c = is.read()) != -1) {
				// Remove \r
				if (c != '\r') {
					strBuf.append((char) c);
				}
			}

			is.close();
			txt = strBuf.toString();

		} catch (FileNotFoundException ee) {

		} catch (IOException ex) {

		}
		return txt;
	}

	/**
	 * write txt from path
	 * @param filePath
	 * @param file
	 * @param msg
	 */
	public static boolean writeTxt(String filePath, String file, String msg) {
		try {
			// Overwrites the file; false when it could not be written.
			FileOutputStream out = new FileOutputStream(filePath + file);
			try {
				out.write(msg.getBytes());
				out.flush();
			} finally {
				out.close();
			}
			return true;
		} catch (FileNotFoundException fe) {

		} catch (IOException ie) {

		}
		return false;
	}

	/**
	 * unzip file
	 * 
	 * @param zipFile
	 * @param folderPath
	 * @throws ZipException
	 * @throws IOException
	 */
	public static void upZipFile(File zipFile, String folderPath)
			throws ZipException, IOException {
		File desDir = new File(folderPath);
		if (!desDir.exists()) {
			desDir.mkdirs();
		}

		ZipFile zf = new ZipFile(zipFile);
		try {
			for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				InputStream in = zf.getInputStream(entry);

				Log("files in zip = " + entry.getName());

				/** new destfile */
				String dest = folderPath + entry.getName();
				// folderPath and the entry name are joined directly, so folderPath must end with a
				// separator.
				File desFile = new File(dest);

				// skip entries that would end up outside the target folder
				if (!desFile.getCanonicalPath().startsWith(desDir.getCanonicalPath() + File.separator)) {
					// The separator appended in the prefix test means a sibling such as out2 beside
					// out does not pass.
					in.close();
					continue;
				}

				// a directory entry becomes a folder, not a file
				if (entry.isDirectory()) {
					desFile.mkdirs();
					in.close();
					continue;
				}

				if (!desFile.exists()) {
					// Create file
					File fileParentDir = desFile.getParentFile();
					if (!fileParentDir.exists()) {
						fileParentDir.mkdirs();
					}
					desFile.createNewFile();
				}
				// Existing files are overwritten.
				OutputStream out = new FileOutputStream(desFile);
				try {
					// A fresh 1 MiB buffer is allocated per entry.
					byte buffer[] = new byte[BUFF_SIZE];
					int realLength;
					while ((realLength = in.read(buffer)) > 0) {
						out.write(buffer, 0, realLength);
					}
				} finally {
					in.close();
					out.close();
				}
			}
		} finally {
			zf.close();
		}
	}

	/**
	 * String is null
	 * @param val
	 * @return
	 */
	public static boolean StringNull(String val) {
		// Only null and "" count; whitespace does not.
		if (null == val || val.length() < 1) {
			return true;
		}
		return false;
	}

	/// <summary>Convert Pointlist for Drawingroutine</summary>
	/// <param name="trans">Transform-object</param>
	/// <param name="points">input PointList </param>
	/// <returns>Koordinatenliste für Android-Internales Drawring-Routine (Drawlines, Drawrect, ...)</returns>
	public static float[] convPointList(GcTransform trans, Vector points){

		float[] f;
		// Result is [x0, y0, x1, y1, ...] in screen pixels; an empty Vector gives an empty array.
		f = new float[points.size()*2];
		for(int i = 0; i < points.size();i++)
		{
			GcPointF p;

			p = (GcPointF)points.get(i);
			f[i*2] = trans.transformX(p.getX());
			f[i*2+1] = trans.transformY(p.getY());
		}
		return f;
	}
	
	/// <summary>Convert GC Vector to ArrayList</summary>
	/// <param name="v">Vector</param>
	/// <returns>ArrayList</returns>	
	public static ArrayList ConvertVectorToArrayList(Vector v){
		// Shallow copy: both containers refer to the same element objects.
		Enumeration enume = v.elements();
		ArrayList array = new ArrayList();
		while(enume.hasMoreElements()){
			Object obj = enume.nextElement();
			array.add(obj);
		}
		return array;
	}
	
	/// <summary>Convert GC ArrayList to Vector</summary>
	/// <param name="l">ArrayList</param>
	/// <returns>Vector</returns>	
	public static Vector ConverArrayListToVector(ArrayList l){
		Iterator iterator = l.iterator();
		Vector v = new Vector();
		while(iterator.hasNext()){
			Object obj = iterator.next();
			v.add(obj);
		}
		return v;
	}
	
	/// <summary>Output for Log</summary>
	/// <param name="tp">String</param>
	public static void Log(String tp){
		// logging is disabled
	}
	
	/**
	 * to create Ra list of merkliste
	 * @param tempMerk
	 * tempMerk =  Vector1.get(i).getVeranstaltung() +  
				Vector1.get(i).getDatum() + 
				Vector1.get(i).getUhrzeit();
	 * @return
	 */
	public static List<GcRahmenprogramm> getRaListFromMerkliste(List<String> tempMerk){
		List<GcRahmenprogramm> raListMatch = new ArrayList<GcRahmenprogramm>();
		// Iterates a copy of GcStamm.getRahmenProgrammV(); the result keeps that list's order, not
		// tempMerk's.
		List<GcRahmenprogramm> newList = new ArrayList<GcRahmenprogramm>(GcStamm.getRahmenProgrammV());
		for(GcRahmenprogramm ra : newList){
			// The three fields are joined with no separator; tempMerk entries must be built the
			// same way to match.
			String id = ra.getVeranstaltung() + ra.getDatum() + ra.getUhrzeit();
			if(tempMerk.contains(id)){
				raListMatch.add(ra);
			}
		}
		return raListMatch;
	}
}
