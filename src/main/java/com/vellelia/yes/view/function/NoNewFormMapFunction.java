/*
 * Variant of MapToParentFunction that refuses a request to map into a new form. When the second
 * argument converts to true, it throws MidDataMapException code 6 with the NoSupportNewForm text.
 * Otherwise the parent-form mapping runs unchanged.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.mid.datamap.exception.MidDataMapException;
import com.vellelia.yes.datamap.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.ViewEvalContext;

/**
 * 映射到父单据函数
 */
final class NoNewFormMapFunction extends MapToParentFunction {
    private ViewMapFunction mapFunction;

    NoNewFormMapFunction(ViewMapFunction mapFunction) {
        super(mapFunction);
        this.mapFunction = mapFunction;
    }

    @Override
    public final Object evalImpl(String name, ViewEvalContext evalContext, Object[] params, IExecutor executor)
            throws Throwable {
        // With a single argument the check is skipped and the parent class's checks and mapping
        // apply.
        if (params.length > 1) {
            boolean isNew = TypeConvertor.toBoolean(params[1]);
            if (isNew) {
                String caption = StringTable.getString(evalContext.getEnv(), "", "NoSupportNewForm");
                throw new MidDataMapException(6, caption);
            }
        }
        return super.evalImpl(name, evalContext, params, executor);
    }
}
