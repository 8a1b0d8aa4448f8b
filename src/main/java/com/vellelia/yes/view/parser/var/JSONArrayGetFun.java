/*
 * Expression function returning the element at an index of the JSONArray held by the
 * ViewObjectContext.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yes.parser.BaseFunImpl;
import com.vellelia.yes.view.expr.ViewObjectContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import org.json.JSONArray;

final class JSONArrayGetFun extends BaseFunImpl {
	@Override
	public final Object eval(String funcName, IEvalContext context, Object[] funcParams, IExecutor executor) throws Throwable {
		int index = TypeConvertor.toInteger(funcParams[0]);
		JSONArray object = (JSONArray)((ViewObjectContext)context).getObject();
		// JSONArray.get throws JSONException when the index has no value, for example index 5 on a
		// 3-element array.
		return object.get(index);
	}
}
