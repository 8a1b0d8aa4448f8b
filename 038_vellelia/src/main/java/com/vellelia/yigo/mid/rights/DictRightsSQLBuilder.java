/*
 * Builds the SQL object that applies dictionary rights for one VE and dictionary item key. It uses
 * a registered prototype's newInstance when one was set through setBuilder, else a
 * DefaultDictRightsSQL.
 */
package com.vellelia.yigo.mid.rights;

import com.vellelia.yes.mid.rights.DefaultDictRightsSQL;
import com.vellelia.yigo.tools.ve.VE;

/**
 * 字典权限动态SQL创建工厂
 * */
public class DictRightsSQLBuilder {
	
	/**
	 * Null until setBuilder is called; calling setBuilder(null) puts create back on the default
	 * class.
	 */
	private static IDictRightsSQL builder = null;
	
	public static void setBuilder(IDictRightsSQL instance) {
		builder = instance;
	}

	public static IDictRightsSQL create(VE ve, String itemKey) throws Throwable {
		IDictRightsSQL b = null;
		if (builder == null) {
			b = new DefaultDictRightsSQL();
		} else {
			// The registered object is used only to make new ones, and the VE and item key are set
			// on the returned object.
			b = builder.newInstance();
		}
		b.setVE(ve);
		b.setItemKey(itemKey);
		return b;
	}

}
