/*
 * Reads and writes a key of an org.json JSONObject target, ignoring the context and the table key.
 */
package com.vellelia.yes.view.parser.impl;

import com.vellelia.yigo.view.expr.ViewEvalContext;

import org.json.JSONObject;

public class impl_JSONObjectValueImpl implements IViewValueImpl {
	public impl_JSONObjectValueImpl() {
	}
	
    public void setValue(Object target, ViewEvalContext context, String tableKey, String fieldKey, Object value)
            throws Throwable {
        ((JSONObject) target).put(fieldKey, value);
    }

    public Object getValue(Object target, ViewEvalContext context, String tableKey, String fieldKey) throws Throwable {
        // JSONObject.get throws JSONException when the key is absent rather than returning null.
        return ((JSONObject) target).get(fieldKey);
    }
}
