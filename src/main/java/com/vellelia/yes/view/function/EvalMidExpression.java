/*
 * Script function that sends an expression to the middle tier through a service proxy and returns
 * its result. Argument 0 says whether the form's document travels with the call, argument 1 is the
 * expression, and every later argument is forwarded in order.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

/**
 * 执行中间层表达式
 */
final class EvalMidExpression extends BaseViewFunctionImpl {
    
    private ViewUtilFunction utilFunction;

    EvalMidExpression(ViewUtilFunction caller) {
        this.utilFunction = caller;
    }
    
    @Override
    public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
        IForm form = context.getForm();
        // Both the flag and the expression are required, so fewer than two arguments raise code
        // 117.
        if (args.length < 2) {
            throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
        }
        
        boolean isDoc = TypeConvertor.toBoolean(args[0]);
        IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());
        String expression = TypeConvertor.toString(args[1]);
        // When the flag is false the proxy receives a null document.
        Document doc = null;
        if (isDoc) {
            doc = form.getDocument();
        }
        
        int argsLength = args.length -2;
        if(argsLength < 0){
        	argsLength = 0;
        }
        // Trailing arguments are shifted down by two: for arguments (true, "E", 5, "x") the array
        // becomes [5, "x"], and with exactly two arguments it is empty.
        Object[] objs = new Object[argsLength];
        for (int i = 2, size = args.length; i < size; i++) {
            objs[i - 2] = args[i];
        }
        
        return proxy.evalMidExp(form, expression, doc, objs);
    }
}
