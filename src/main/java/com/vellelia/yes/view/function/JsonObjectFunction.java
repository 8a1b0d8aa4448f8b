/*
 * Builds an org.json JSONObject from the optional first argument, a JSON text. A missing, null or
 * empty argument gives an empty object. Other text is parsed by the JSONObject constructor, which
 * throws on malformed JSON.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

import org.json.JSONObject;

/**
 * 表达式函数JsonObject实现类
 */
final class JsonObjectFunction extends BaseViewFunctionImpl {
    private ViewJSONFunction jsonFunction;

    JsonObjectFunction(ViewJSONFunction jsonFunction) {
        this.jsonFunction = jsonFunction;
    }

    public final Object evalImpl(String name, ViewEvalContext evalContext, Object[] params, IExecutor executor)
            throws Throwable {
        String json = "";
        if (params.length > 0) {
            // The argument must be a String or null for this cast to succeed.
            json = (String) params[0];
        }

        JSONObject jsonObject = null;
        if (json == null || json.isEmpty()) {
            jsonObject = new JSONObject();
        } else {
            jsonObject = new JSONObject(json);
        }

        return jsonObject;
    }

}
