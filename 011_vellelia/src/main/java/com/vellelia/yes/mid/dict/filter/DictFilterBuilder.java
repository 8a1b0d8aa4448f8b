/*
 * Creates filter SQL builders. If a prototype was installed with setBuilder, it is asked for a
 * fresh instance through newInstance; otherwise a DefaultDictFilterSQL is used. Each builder gets
 * its context and filter before it is returned.
 */
package com.vellelia.yes.mid.dict.filter;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.dict.IItemFilter;

public class DictFilterBuilder {

	private static IDictFilterSQL builder = null;

	public static void setBuilder(IDictFilterSQL builder) {
		DictFilterBuilder.builder = builder;
	}

	public static IDictFilterSQL create(DefaultContext context, IItemFilter filter) throws Throwable {
		IDictFilterSQL ret = null;
		if (builder == null) {
			ret = new DefaultDictFilterSQL();
		} else {
			ret = builder.newInstance();
		}
		ret.setContext(context);
		ret.setItemFilter(filter);
		return ret;
	}
}
