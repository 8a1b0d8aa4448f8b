/*
 * Starts a data migration through the migration service proxy. The arguments are the migration
 * key, an optional OID that defaults to the empty string, and an optional parameter text.
 * ModalCallbackUtil splits that text into name and expression pairs. Each expression is evaluated
 * on the current form, and the results go to rollData keyed by name. Without parameter text, null
 * is passed instead of a map. Returns true after the call.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.util.ModalCallbackUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.MigrationServiceProxyFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 触发数据迁移，参数中的表达式在当前表单上求值后传给迁移服务
 */
final class RollDataFunction extends BaseViewFunctionImpl {
    private ViewMigrationFunction migrationFunction;

    RollDataFunction(ViewMigrationFunction migrationFunction) {
        this.migrationFunction = migrationFunction;
    }

    public final Object evalImpl(String name, ViewEvalContext evalContext, Object[] params, IExecutor executor)
            throws Throwable {
        IForm form = evalContext.getForm();
        // The migration key is required, so a call with no arguments raises error 117.
        if (params.length <= 0) {
            throw new ViewException(117,
                    ViewException.formatMessage(form, 117, name));
        }
        String migrationKey = TypeConvertor.toString(params[0]);
        Object oid = "";
        if (params.length > 1) {
            // The OID is passed on as the raw argument object, without conversion.
            oid = params[1];
        }
        Map<String, String> paras = null;
        if (params.length > 2) {
            String paraText = TypeConvertor.toString(params[2]);
            // Null or empty parameter text leaves paras null, so no expressions are evaluated.
            if (paraText != null && !paraText.isEmpty()) {
                paras = ModalCallbackUtil.split(paraText);
            }
        }

        Map<String, Object> evalParas = null;
        if (paras != null) {
            evalParas = new HashMap<String, Object>();
            for (Map.Entry<String, String> entry : paras.entrySet()) {
                String key = entry.getKey();
                String evalExp = entry.getValue();
                // The stored value is the expression's result on the form, not its text. For
                // example, a pair named A with an expression that yields 5 puts A mapped to 5.
                Object value = form.eval(0, evalExp);
                evalParas.put(key, value);
            }
        }
        MigrationServiceProxyFactory.getInstance().newProxy(evalContext.getForm().getVE()).rollData(migrationKey, oid,
                evalParas);
        return true;
    }
}
