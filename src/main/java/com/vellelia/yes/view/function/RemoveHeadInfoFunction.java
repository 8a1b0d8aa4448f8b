/*
 * Removes head information from a caption through the environment's removeHeadInfo and returns
 * whatever that call returns. The caption is required. A second argument, when given, sets the
 * showSchemaPrefix flag, which otherwise stays false.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

/**
 * 移除环境中头信息的函数实现类
 */
final class RemoveHeadInfoFunction extends BaseViewFunctionImpl {
    private ViewHeadInfoFunction headInfoFunction;

    RemoveHeadInfoFunction(ViewHeadInfoFunction headInfoFunction) {
        this.headInfoFunction = headInfoFunction;
    }

    public final Object evalImpl(String name, ViewEvalContext evalContext, Object[] params, IExecutor executor)
            throws Throwable {
        if (params.length <= 0) {
            throw new ViewException(117,
                    name + ViewException.formatMessage(evalContext.getForm(), 117));
        }
        String caption = TypeConvertor.toString(params[0]);
        boolean showSchemaPrefix = false;
        if (params.length > 1) {
            showSchemaPrefix = TypeConvertor.toBoolean(params[1]);
        }
        return evalContext.getEnv().removeHeadInfo(caption, showSchemaPrefix);
    }

}
