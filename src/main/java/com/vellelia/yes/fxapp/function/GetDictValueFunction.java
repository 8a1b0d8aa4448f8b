/*
 * Expression function that reads one column of a dictionary item through DictCacheUtil, given the
 * dictionary key, the item OID and the column name.
 */
package com.vellelia.yes.fxapp.function;

import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.AppEvalContext;
import com.vellelia.yigo.view.expr.BaseAppFunctionImpl;

final class GetDictValueFunction extends BaseAppFunctionImpl {
	private AppFunction appFunction;

	GetDictValueFunction(AppFunction strFunction) {
		this.appFunction = strFunction;
	}

	public final Object evalImpl(String key, AppEvalContext context, Object[] para, IExecutor exec) throws Throwable {
		Object value = null;

		String itemKey = TypeConvertor.toString(para[0]);
		long oid = TypeConvertor.toLong(para[1]);

		// An empty key or a non-positive OID returns null, and in that case para[2] is never read.
		// For example, (key, 0) with only two arguments returns null without failing.
		if (itemKey != null && !itemKey.isEmpty() && oid > 0) {
			String columnName = TypeConvertor.toString(para[2]);
			value = DictCacheUtil.getDictValue(context.getVE(), itemKey, oid, columnName);
		}

		return value;
	}
}
