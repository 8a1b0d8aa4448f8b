/*
 * Expression function returning the element count of the JSONArray held by the ViewObjectContext,
 * boxed as an Integer.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yes.parser.BaseFunImpl;
import com.vellelia.yes.view.expr.ViewObjectContext;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import org.json.JSONArray;

final class JSONArrayLengthFun extends BaseFunImpl {
	@Override
	public final Object eval(String funcName, IEvalContext context, Object[] funcParams, IExecutor executor) throws Throwable {
		JSONArray object = (JSONArray)((ViewObjectContext)context).getObject();
		int result = object.length();
		return result;
	}
}
