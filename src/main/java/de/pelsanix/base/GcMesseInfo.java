/*
 * Holds a fair's id, date and name as mutable strings. The id is the value the other classes here
 * use to build per-fair file paths.
 */
package de.pelsanix.base;

public class GcMesseInfo 
{
	
	private String messedate;		
	private String messeid;
	private String messename;

	/**
	 * The arguments come in the order id, date, name, which differs from the field declaration
	 * order.
	 */
	public GcMesseInfo(String _messeid, String _messedate, String _messename)
	{
		messedate = _messedate;
		messeid = _messeid;
		messename = _messename;
	}
	
	// Get Methoden
	public String getMesseid()
	{
		return messeid;
	}

	public void setMesseid(String messeid) {
		this.messeid = messeid;
	}

	public String getMessedate()
	{
		return messedate;
	}

	public void setMessedate(String messedate) {
		this.messedate = messedate;
	}


	public String getMessename()
	{
		return messename;
	}

	public void setMessename(String messename) {
		this.messename = messename;
	}

}
