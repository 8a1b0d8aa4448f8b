/*
 * Expression function that tests whether the JSONObject held by the ViewObjectContext has a name,
 * returned as a Boolean.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yes.parser.BaseFunImpl;
import com.vellelia.yes.view.expr.ViewObjectContext;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import org.json.JSONObject;

final class JSONObjectHasFun extends BaseFunImpl {
	@Override
	public final Object eval(String funcName, IEvalContext context, Object[] funcParams, IExecutor executor) throws Throwable {
		// The first parameter must be a String, or the cast throws before the lookup.
		String name = (String)funcParams[0];
		JSONObject object = (JSONObject)((ViewObjectContext)context).getObject();
		boolean result = object.has(name);
		return result;
	}
}
