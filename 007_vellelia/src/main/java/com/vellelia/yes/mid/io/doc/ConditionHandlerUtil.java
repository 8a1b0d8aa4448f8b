/*
 * Thin entry point for building a where condition: each createCondition call wraps its inputs in a
 * new ConditionHandler and returns whatever that handler's buildCondition produces for the given
 * context, operate path and append flag.
 */
package com.vellelia.yes.mid.io.doc;

import com.vellelia.yes.struct.condition.ConditionPairTable;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ConditionHandlerUtil {

	private ConditionHandlerUtil() {
	}

	public static ConditionHandlerUtil newInstance() {
		return new ConditionHandlerUtil();
	}

	public String createCondition(DefaultContext ctx, String whereCondition, MetaTable mainDataTable, ConditionPairTable pairTable, PrepareSQL keyValue, String operatePath, boolean append)
			throws Throwable {
		ConditionHandler handler = new ConditionHandler(whereCondition, mainDataTable, pairTable, keyValue);
		return handler.buildCondition(ctx, operatePath, append);
	}

}
