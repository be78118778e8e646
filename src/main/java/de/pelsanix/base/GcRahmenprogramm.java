/*
 * Holds one side-programme entry (time, date, event title, speaker, company, placement, hall and
 * stand id, flag) as plain strings, set through the full constructor, from one parsed CSV row, or
 * through setters after the empty constructor.
 */
package de.pelsanix.base;

import java.io.Serializable;

public class GcRahmenprogramm implements Serializable {
	/**
	 * Fixed version id; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -9122860720361943419L;
	private String uhrzeit;
	private String datum;
	private String veranstaltung;
	private String redner;
	private String firma;
	private String platzierung;
	private String halleId, standId, flag;
		
	/**
	 * Placement and flag come before hall and stand id here, unlike the field order; all are
	 * Strings, so a call with them swapped still compiles.
	 */
	public GcRahmenprogramm(String _uhrzeit, String _datum, String _veranstaltung, 
			String _redner, String _firma, String _platz, String _flag, String _halleId, String _standId) {
		uhrzeit = _uhrzeit;
		datum = _datum;
		veranstaltung = _veranstaltung;
		redner = _redner;
		firma = _firma;
		platzierung = _platz;
		flag = _flag;
		halleId = _halleId;
		standId = _standId;
	}
	
	/**
	 * Reads the row rc read last: column 5 time, 8 company, 9 speaker, 1 hall, 2 stand; date,
	 * title and placement use columns 3, 6 and 10 when isDe() is true, else 4, 7 and 11. The flag
	 * is not read and stays null.
	 */
	public GcRahmenprogramm(GcReadCsv rc) {
		uhrzeit 		= rc.getCol(5) ;
		datum 			= GcGlobalArguments.isDe() ? rc.getCol(3) : rc.getCol(4);
		veranstaltung 	= GcGlobalArguments.isDe() ? rc.getCol(6) : rc.getCol(7);
		redner			= rc.getCol(9);
		firma			= rc.getCol(8);
		platzierung		= GcGlobalArguments.isDe() ? rc.getCol(10) : rc.getCol(11);
		halleId 		= rc.getCol(1);
		standId			= rc.getCol(2);
	}

	public GcRahmenprogramm() {
	}
	
	public String getHalleId() {
		return halleId;
	}
	
	public void  setHalleId(String halleId) {
		this.halleId = halleId;
	}
	
	public String getStandId() {
		return standId;
	}

	public void  setStandId(String standId) {
		this.standId = standId;
	}
	
	public String getUhrzeit() {
		return uhrzeit;
	}
	public void setUhrzeit(String uhrzeit) {
		this.uhrzeit = uhrzeit;
	}
	public String getDatum() {
		return datum;
	}
	public void setDatum(String datum) {
		this.datum = datum;
	}
	public String getVeranstaltung() {
		return veranstaltung;
	}
	public void setVeranstaltung(String veranstaltung) {
		this.veranstaltung = veranstaltung;
	}
	public String getRedner() {
		return redner;
	}
	public void setRedner(String redner) {
		this.redner = redner;
	}
	public String getFirma() {
		return firma;
	}
	public void setFirma(String firma) {
		this.firma = firma;
	}
	public String getPlatzierung() {
		return platzierung;
	}
	public void setPlatzierung(String platzierung) {
		this.platzierung = platzierung;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}

}
