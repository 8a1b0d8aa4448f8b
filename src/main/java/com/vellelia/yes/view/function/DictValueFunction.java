/*
 * Reads one field of a cached dictionary entry through DictCacheUtil, and returns null without any
 * lookup when the dictionary key is empty or the ID is not positive.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.tools.dic.DictCacheUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class DictValueFunction extends BaseViewFunctionImpl {

	private ViewDictFunction dictFunction;

	DictValueFunction(ViewDictFunction func) {
		dictFunction = func;
	}

	public final Object evalImpl(String key, ViewEvalContext context, Object[] params, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		if (params.length < 3) {
			throw new ViewException(117, ViewException.formatMessage(form,
					117, key));
		}
		String dictKey = TypeConvertor.toString(params[0]);
		long id = TypeConvertor.toLong(params[1]);
		Object value = null;
		// For example, an ID of 0 or -1, or an empty key, skips the lookup and leaves params[2]
		// unread, so the result is null.
		if (dictKey != null && !dictKey.isEmpty() && id > 0) {
			String field = TypeConvertor.toString(params[2]);
			value = DictCacheUtil.getDictValue(context.getVE(), dictKey, id, field);
		}
		return value;
	}

}
