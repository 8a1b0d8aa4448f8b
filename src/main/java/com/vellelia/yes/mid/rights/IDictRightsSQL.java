/*
 * Contract for building a dictionary rights query: configure it with setVE and setItemKey, then
 * read the SQL and its parameters.
 */
package com.vellelia.yes.mid.rights;

import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

public interface IDictRightsSQL {

	public abstract String getSQL() throws Throwable;

	public abstract List<Object> getParas();
	
	public abstract IDictRightsSQL newInstance() throws Throwable;
	
	public abstract void setVE(VE ve);
	
	public abstract void setItemKey(String itemKey);
	
}
