/*
 * Expression function that removes a name from the JSONObject held by the ViewObjectContext.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yes.parser.BaseFunImpl;
import com.vellelia.yes.view.expr.ViewObjectContext;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import org.json.JSONObject;

final class JSONObjectRemoveFun extends BaseFunImpl {
	@Override
	public final Object eval(String funcName, IEvalContext context, Object[] funcParams, IExecutor executor) throws Throwable {
		String name = (String)funcParams[0];
		JSONObject object = (JSONObject)((ViewObjectContext)context).getObject();
		// Returns the value previously stored under the name, or null when the name was absent.
		Object result = object.remove(name);
		return result;
	}
}
