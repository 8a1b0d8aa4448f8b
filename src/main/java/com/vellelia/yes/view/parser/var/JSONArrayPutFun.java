/*
 * Expression function that sets the element at an index of the JSONArray held by the
 * ViewObjectContext.
 */
package com.vellelia.yes.view.parser.var;

import com.vellelia.yes.parser.BaseFunImpl;
import com.vellelia.yes.view.expr.ViewObjectContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import org.json.JSONArray;

final class JSONArrayPutFun extends BaseFunImpl {
	@Override
	public final Object eval(String funcName, IEvalContext context, Object[] funcParams, IExecutor executor) throws Throwable {
		int index = TypeConvertor.toInteger(funcParams[0]);
		Object value = funcParams[1];
		JSONArray object = (JSONArray)((ViewObjectContext)context).getObject();
		// org.json pads with nulls past the end, so putting at index 4 of a 2-element array gives
		// length 5. It returns the same array.
		JSONArray result = object.put(index, value);
		return result;
	}
}
