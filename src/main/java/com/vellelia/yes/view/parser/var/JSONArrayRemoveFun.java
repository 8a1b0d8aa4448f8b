/*
 * Expression function that removes the element at an index of the JSONArray held by the
 * ViewObjectContext.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yes.parser.BaseFunImpl;
import com.vellelia.yes.view.expr.ViewObjectContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import org.json.JSONArray;

final class JSONArrayRemoveFun extends BaseFunImpl {
	@Override
	public final Object eval(String funcName, IEvalContext context, Object[] funcParams, IExecutor executor) throws Throwable {
		int index = TypeConvertor.toInteger(funcParams[0]);
		JSONArray object = (JSONArray)((ViewObjectContext)context).getObject();
		// Returns the removed element, or null when the index held nothing.
		Object result = object.remove(index);
		return result;
	}
}
