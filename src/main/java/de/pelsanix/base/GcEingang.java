/*
 * Holds an entrance's name, text and number, fixed at construction; only the text and the number
 * can be read back.
 */
package de.pelsanix.base;

/*
 * Ein Eingang: Name aus config.properties (Eingang<nr>), Text aus den Resourcen (EingTxt<nr>).
 */
public class GcEingang {
	private String name;
	private String txt;
	private int nr;

	public GcEingang(String name, String txt, int nr) {
		this.name = name;
		this.txt = txt;
		this.nr = nr;
	}

	public String getTxt() {
		return txt;
	}

	public int getNr() {
		return nr;
	}
}
