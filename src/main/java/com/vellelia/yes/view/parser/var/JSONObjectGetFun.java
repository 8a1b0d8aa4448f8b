/*
 * Expression function returning the value under a name in the JSONObject held by the
 * ViewObjectContext.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yes.parser.BaseFunImpl;
import com.vellelia.yes.view.expr.ViewObjectContext;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import org.json.JSONObject;

final class JSONObjectGetFun extends BaseFunImpl {
	@Override
	public final Object eval(String funcName, IEvalContext context, Object[] funcParams, IExecutor executor) throws Throwable {
		String name = (String)funcParams[0];
		JSONObject object = (JSONObject)((ViewObjectContext)context).getObject();
		// An absent name makes JSONObject.get throw JSONException instead of returning null.
		Object result = object.get(name);
		return result;
	}
}
