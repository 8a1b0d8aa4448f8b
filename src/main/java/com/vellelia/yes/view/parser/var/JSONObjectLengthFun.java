/*
 * Expression function returning the key count of the JSONObject held by the ViewObjectContext,
 * boxed as an Integer.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yes.parser.BaseFunImpl;
import com.vellelia.yes.view.expr.ViewObjectContext;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import org.json.JSONObject;

final class JSONObjectLengthFun extends BaseFunImpl {
	@Override
	public final Object eval(String funcName, IEvalContext context, Object[] funcParams, IExecutor executor) throws Throwable {
		JSONObject object = (JSONObject)((ViewObjectContext)context).getObject();
		int result = object.length();
		return result;
	}
}
