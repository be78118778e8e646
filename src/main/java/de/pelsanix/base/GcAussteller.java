package de.pelsanix.base;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/** Daten um einen Stand auf der Landkarte zu positionieren 
 * 
*/
public class GcAussteller
									implements Serializable
										{
	
	/**A serial version of a serializable class can declare its own serialVersionUID explicitly by declaring
	* a field named "serialVersionUID" that must be static, final, and of type long:
	* ANY-ACCESS-MODIFIER static final long serialVersionUID = 42L;
	* If a serializable class does not explicitly declare a serialVersionUID, then the serialization runtime will calculate a default serialVersionUID value for that class
	* based on various aspects of the class, as described in the Java(TM) Object Serialization Specification. 
	* However, it is strongly recommended that all serializable classes explicitly declare serialVersionUID values, 
	* since the default serialVersionUID computation is highly sensitive to class details that may vary depending on compiler implementations, 
	* and can thus result in unexpected InvalidClassExceptions during deserialization.
	* Therefore, to guarantee a consistent serialVersionUID value across different java compiler implementations, 
	* a serializable class must declare an explicit serialVersionUID value. It is also strongly advised that explicit serialVersionUID declarations use the private modifier where possible, 
	* since such declarations apply only to the immediately declaring class--serialVersionUID fields are not useful as inherited members
	* */
	private static final long serialVersionUID = 6368380455127936409L;
	
	private int aufUid;	// adr_uid
	private String stdId; // Standnummer
	private String halleId; // Halle
	private String stdnr1; // Standnummer#1
	private String stdnr2; // Standnummer#2
	private String firmabez; // Firmenname fuer Listen
	private String telefon; // Telefon
	private String fax; // Fax
	private String email; // e-mail
	private String url; // url
	private String ausId; // Aussteller-Code
	private String adressebez1; // Anrede+Firmenbezeichnung
	private String adressebez24; // Vorname  Name  Namenszusatz
	private StringBuffer adrInfo; // Strasse  LANDESKENNZ-PLZ Stadt  Bundesland  Land
	private Vector prodBezList;

	/**
	 * Only hall and stand are set here. Every other field, including prodBezList, stays null.
	 */
	public GcAussteller(String _halleId, String _standId) {
		this.stdId = _standId;
		this.halleId = _halleId;
	}
	
	/**
	 * Reads fixed CSV column positions, so these indices must match the file layout. A non-numeric
	 * column 22 surfaces as the declared NumberFormatException.
	 */
	public GcAussteller(GcReadCsv rc) throws NumberFormatException  {
		this.aufUid= rc.getColInt(22);
		this.stdId= rc.getCol(16);
		this.halleId= rc.getCol(19);
		this.stdnr1= rc.getCol(17);
		this.stdnr2= rc.getCol(18);
		this.firmabez= rc.getCol(3);
		this.telefon= rc.getCol(26); 
		this.fax= rc.getCol(27); 
		this.email= rc.getCol(28);
		this.url= rc.getCol(29);
		this.ausId=rc.getCol(2);
		this.adressebez1=rc.getCol(4);
		if (GcUtil.StringNull(this.adressebez1)) {
			// wenn Anredezeile leer, dann aussteller-bezeichnung nehmen
			this.adressebez1 = this.firmabez;
		}
		// The three name parts are concatenated with no separator, so any spacing must come from
		// the columns themselves.
		this.adressebez24= rc.getCol(5)+rc.getCol(6)+rc.getCol(7);
		String lkz = rc.getCol(8);

		// Builds "8+9 \n 10 11", then columns 13 and 15 each on a line of their own. Example:
		// A,B,C,D,"",E gives "AB\nC D\nE".
		StringBuffer addRest = new StringBuffer(lkz);
		addRest.append(rc.getCol(9));
		addRest.append("\n");
		addRest.append(rc.getCol(10));
		addRest.append(" ");
		addRest.append(rc.getCol(11));

		lkz = rc.getCol(13);
    	// An empty optional column adds no blank line.
    	if (lkz.length()>0) {
    		addRest.append("\n");
    		addRest.append(lkz);
    	}
		lkz = rc.getCol(15);
    	if (lkz.length()>0) {
    		addRest.append("\n");
    		addRest.append(lkz);
    	}
		this.adrInfo = addRest;
		
		this.prodBezList = new Vector();
	}	
	/**
	 * Mirrors the CSV constructor field for field, so a layout change must be made in both
	 * constructors.
	 */
	public GcAussteller(String col1,				// 0, LFD_NR
			String col2, 					// 1, AUSSTELLER_CODE,  Aussteller-Code
			String col3, 					// 2, BEZEICHNUNG,  Bezeichnung
			String col4,
			String col5,
			String col6,
			String col7,
			String col8,
			String col9,
			String col10,
			String col11,
			String col12,
			String col13,
			String col14,
			String col15,
			String col16,
			String col17,
			String col18,
			String col19,
			String col20,
			
			String col21,
			int col22, 					// 21, ADR_UID,   ADR_UID
			String col23,
			String col24,
			String col25,
			String col26,
			String col27,
			String col28,
			String col29			
	) throws NumberFormatException  {
		this.aufUid= col22;
		this.stdId= col16;
		this.halleId= col19;
		this.stdnr1= col17;
		this.stdnr2= col18;
		this.firmabez= col3;
		this.telefon= col26; 
		this.fax= col27; 
		this.email= col28;
		this.url= col29;
		this.ausId=col2;
		this.adressebez1=col4;
		if (GcUtil.StringNull(this.adressebez1)) {
			// wenn Anredezeile leer, dann aussteller-bezeichnung nehmen
			this.adressebez1 = this.firmabez;
		}
		this.adressebez24=col5+col6+col7;
		String lkz = col8;

		StringBuffer addRest = new StringBuffer(lkz);
		addRest.append(col9);
		addRest.append("\n");
		addRest.append(col10);
		addRest.append(" ");
		addRest.append(col11);

		lkz = col13; 
    	if (lkz.length()>0) {
    		addRest.append("\n");
    		addRest.append(lkz);
    	}
		lkz = col15;
    	if (lkz.length()>0) {
    		addRest.append("\n");
    		addRest.append(lkz);
    	}
		this.adrInfo = addRest;
		
		this.prodBezList = new Vector();
	}
	public int getAufUid() {
		return this.aufUid;
	}
	public String getStdId() {
		return this.stdId;
	}
	public String getHalleId() {
		return this.halleId;
	}
	public String getFirmabez() {
		return this.firmabez;
	}
	public String getAdressebez1() {
		return this.adressebez1;
	}
	public String getStdnr1() {
		return this.stdnr1;
	}
	/**
	 * The second stand number is appended after "/" only when it is non-empty. Example: "Firma, 7,
	 * A10/B12".
	 */
	public String getText() {
		String text = this.getAdressebez() 
			+", "+this.getHalleId()
			+", "+this.getStdnr1();
		if (this.stdnr2.length() > 0) {
			text +="/"+this.stdnr2;
		}
		return text;
	}
	public String getAdressebez() {
		return this.adressebez1+this.adressebez24;
	}

	public String getTelefon() {
		return this.telefon;
	}
	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}
	public String getFax() {
		return this.fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}
	public String getEmail() {
		return this.email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getUrl() {
		return this.url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public String getAusId() {
		return this.ausId;
	}
	public StringBuffer getAdrInfo() {
		return this.adrInfo;
	}
	public String getAdresseRest() {
		
	    // GcResource.getGCR() runs before the GcResource.getText lookups below, so keep this
	    // order.
	    GcResource.getGCR();
	     
		String text =  this.adrInfo 
					+"\n"+GcResource.getText("Res.halleId")+" "+this.halleId
					+"   "+GcResource.getText("Res.snr")+" "+this.stdnr1;
		if (this.stdnr2.length() > 0) {
			text +="/"+this.stdnr2;
		}
		return text;
	}
	public Vector getProdBezList() {
		return this.prodBezList;
	}
	public void addProdBez(String prodBez) {
		this.prodBezList.addElement(prodBez);
	}
	/**
	 * Returns null, not an empty string, when no products exist. Otherwise it returns one "-
	 * name\n" line per product, in insertion order.
	 */
	public String getDetailsProdukte() {
		String pl = null;
		if (this.prodBezList.size() > 0) {
			pl = "";
			Enumeration e = this.prodBezList.elements();
			while (e.hasMoreElements()) {
				pl += "- "
					+ (String) e.nextElement() + "\n";
			}
		}
		return pl;
	}

}
