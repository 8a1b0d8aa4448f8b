/*
 * Creates a rights SQL object for a dictionary field: a DefaultDictRightsSQL unless setBuilder has
 * registered a prototype, then sets its VE and item key before returning it.
 */
package com.vellelia.yigo.mid.rights;

import com.vellelia.yes.mid.rights.DefaultDictRightsSQL;
import com.vellelia.yes.mid.rights.IDictRightsSQL;
import com.vellelia.yigo.tools.ve.VE;

/**
 * 权限sql生成工厂
 * 
 */
public class DictRightsSQLBuilder {
	private static IDictRightsSQL builder = null;

	public static void setBuilder(IDictRightsSQL builder) {
		DictRightsSQLBuilder.builder = builder;
	}

	public static IDictRightsSQL create(VE ve, String fieldName) throws Throwable {
		IDictRightsSQL sql;
		if (builder == null) {
			sql = new DefaultDictRightsSQL();
		} else {
			// The registered builder is used only as a prototype; each call asks it for
			// newInstance instead of configuring it directly.
			sql = builder.newInstance();
		}

		// VE and item key are set here, before getSQL can run.
		sql.setVE(ve);
		sql.setItemKey(fieldName);
		return sql;
	}
}
