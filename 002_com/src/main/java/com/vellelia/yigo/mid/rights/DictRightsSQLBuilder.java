package com.vellelia.yigo.mid.rights;

import com.vellelia.yes.mid.rights.DefaultDictRightsSQL;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 权限sql生成工厂
 * 
 */
public class DictRightsSQLBuilder {
	/**
	 * Prototype. Each create call asks it for a new instance, so no state is shared between calls.
	 */
	private static IDictRightsSQL builder = null;

	public static void setBuilder(IDictRightsSQL builder) {
		DictRightsSQLBuilder.builder = builder;
	}

	public static IDictRightsSQL create(DefaultContext ctx, String fieldName) throws Throwable {
		IDictRightsSQL sql;
		// Falls back to DefaultDictRightsSQL until setBuilder is called.
		if (builder == null) {
			sql = new DefaultDictRightsSQL();
		} else {
			sql = builder.newInstance();
		}

		// Context and item key are set here, before getSQL can run.
		sql.setContext(ctx);
		sql.setItemKey(fieldName);
		return sql;
	}
}
