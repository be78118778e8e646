/*
 * Splits a file into rows of columns held in one 32-slot array that each read clears and refills:
 * readLine cuts on a delimiter, '|' by default, through a Windows-1252 buffered reader, and
 * readLineRes cuts key=value lines from the raw byte stream. Callers loop while a read returns
 * true, use getCol and its typed variants, then close; the buffered reader reads ahead, so the two
 * kinds of read are not to be mixed on one instance.
 */
package de.pelsanix.base;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * GcRead-Klasse zum Lesen von csv Dateien mit Trenner "|" und von properties-Dateien
 */

public class GcReadCsv {
	/**
	 * Fields past the 32nd in a row are dropped.
	 */
	private int colcntMax		= 32;
	private InputStream in;
	BufferedReader bufReader;
	private String line[];
	
	public GcReadCsv(String filePath, String fileName) {

		File f = new File(filePath + fileName);
		
		try {
			in = new FileInputStream(f);
			InputStreamReader inReader = new InputStreamReader (in, "Windows-1252");
		    bufReader = new BufferedReader(inReader);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		
		line = new String[colcntMax];
		clearLine();
		
	}

	
	private void clearLine() {
		for (int i = 0; i < colcntMax; i++)
			line[i] = "";
	}

	public boolean readLine() throws IOException {
		return readLine('|');
	}

	/**
	 * Example: "E|x|1|2|4.5\r\n" fills columns E, x, 1, 2, 4.5; the \r stores the last field, and
	 * the next char is read and discarded on the assumption of \r\n endings. An empty line returns
	 * true with column 0 empty.
	 */
	public boolean readLine( int trenner) throws IOException {

		clearLine();
		int col			= 0;
		int ch;
		StringBuffer buf = new StringBuffer();

		boolean	ret = false;
		while ((ch = bufReader.read()) != -1) {
			try {
				if (ch == trenner || ch == '\n' || ch == '\r') {
					if (col < colcntMax)
						line[col++] = buf.toString();

					buf.delete(0,buf.length());
					if (ch == '\n') {
						ret = true;
						break;
					} else if (ch == '\r') {
						ch = bufReader.read();
						ret = true;
						break;
					}
				} else
					buf.append((char) ch);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// At end of file a non-empty last field still counts as a line; with nothing buffered and
		// no line end, false is returned and ends the caller's loop.
		if (buf != null && buf.length() > 0 && col < colcntMax) {
			// merke die letzte Spalte
			line[col++] = buf.toString();
			buf.delete(0,buf.length());
			ret = true;
		}
			
		return ret;
	}

	// Liest eine Zeile "key=value"; "\n" im Wert wird zum Zeilenumbruch
	public boolean readLineRes() throws IOException {
		int ch;
		clearLine();
		int col			= 0;
		StringBuffer buf = new StringBuffer();

		boolean	trennerFound = false;
		boolean	ret = false;
		int puffer = -1;
		while ((ch = in.read()) != -1) {
			// Only the first '=' splits the line, so "a=b=c" gives key a and value b=c. A final
			// line without a newline returns false and is not stored.
			if ((ch == '=' && !trennerFound) || ch == '\n' || ch == '\r') {
				trennerFound = true;
				if (col < colcntMax)
					line[col++] = buf.toString();
				buf.delete(0,buf.length());
				if (ch == '\n') {
					ret = true;
					break;
				} else if (ch == '\r') {
					ch = in.read();
					ret = true;
					break;
				}
			} else {
				// A backslash is held back: followed by n it becomes a line break, otherwise it is
				// dropped and the next char is kept.
				if (ch=='\\') {
					puffer = ch;
				} else if ((puffer=='\\') && (ch=='n')) {
					ch = '\n';
					puffer = -1;
					buf.append((char) ch);
				} else {
					puffer = -1;
					buf.append((char) ch);
				}
			}
		}
		return ret;
	}

	public String getCol(int n) {
		return n >= 0 && n < colcntMax ? line[n] : "";
	}

	public int getColInt(int n) {
		return Integer.parseInt(getCol(n).trim());
	}

	public float getColFloat(int n) {
		return Float.parseFloat(getCol(n));
	}

	public GcPointF getColPointF(int n) {
		return new GcPointF(Float.parseFloat(getCol(n)), Float.parseFloat(getCol(n+1)));
	}

	public GcRGBColor getColGcRGBColor(int n) {
		return new GcRGBColor(getColInt(n), getColInt(n+1), getColInt(n+2));
 	}	

	public void close() {
		try {
			if (in != null)
				in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
