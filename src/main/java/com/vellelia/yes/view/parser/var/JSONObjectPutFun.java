/*
 * Expression function that stores a value under a name in the JSONObject held by the
 * ViewObjectContext.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yes.parser.BaseFunImpl;
import com.vellelia.yes.view.expr.ViewObjectContext;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import org.json.JSONObject;

final class JSONObjectPutFun extends BaseFunImpl {
	@Override
	public final Object eval(String funcName, IEvalContext context, Object[] funcParams, IExecutor executor) throws Throwable {
		String name = (String)funcParams[0];
		Object value = funcParams[1];
		JSONObject object = (JSONObject)((ViewObjectContext)context).getObject();
		
		// org.json removes the name when the value is null. It returns the same object.
		JSONObject result = object.put(name, value);
		return result;
	}
}
