/*
 * Contract for objects that build dictionary-rights SQL, with or without an extra condition, and
 * supply its parameters; they are configured with a VE and an item key.
 */
package com.vellelia.yigo.mid.rights;

import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

public interface IDictRightsSQL {
	public String getSQL(IDBManager dbm, String condition) throws Throwable;

	public String getSQL(IDBManager dbm) throws Throwable;

	public List<Object> getParas();
	
	public IDictRightsSQL newInstance() throws Throwable;
	
	public void setVE(VE ve);
	
	public void setItemKey(String itemKey);
	
}
