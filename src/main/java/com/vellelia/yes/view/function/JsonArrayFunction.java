/*
 * Builds an org.json JSONArray from the optional first argument, a JSON text. A missing, null or
 * empty argument gives an empty array. Other text is parsed by the JSONArray constructor, which
 * throws on malformed JSON.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

import org.json.JSONArray;

/**
 * 表达式函数JsonArray实现类
 */
final class JsonArrayFunction extends BaseViewFunctionImpl {
    private ViewJSONFunction jsonFunction;

    JsonArrayFunction(ViewJSONFunction jsonFunction) {
        this.jsonFunction = jsonFunction;
    }

    public final Object evalImpl(String name, ViewEvalContext evalContext, Object[] params, IExecutor executor)
            throws Throwable {
        String json = "";
        if (params.length > 0) {
            // The argument must be a String or null for this cast to succeed.
            json = (String) params[0];
        }

        JSONArray jsonArray = null;
        if (json == null || json.isEmpty()) {
            jsonArray = new JSONArray();
        } else {
            jsonArray = new JSONArray(json);
        }

        return jsonArray;
    }

}
