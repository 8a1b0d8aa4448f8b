/*
 * Script function that evaluates an expression string, taken from its first argument, against the
 * calling form and returns whatever the form's evaluator yields; any further arguments are not
 * read.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

/**
 * 执行表达式
 */
final class EvalFormExpression extends BaseViewFunctionImpl {
    
    private ViewUtilFunction utilFunction;

    EvalFormExpression(ViewUtilFunction caller) {
        this.utilFunction = caller;
    }
    
    @Override
    public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
        IForm form = context.getForm();
        // With no arguments there is nothing to evaluate, so a ViewException with code 117 naming
        // the function is thrown.
        if (args.length <= 0) {
            throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
        }
        
        String expression = TypeConvertor.toString(args[0]);
        return form.eval(0, expression);
    }
}
