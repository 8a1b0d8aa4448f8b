/*
 * Captures one function call, with its implementation, name, context, arguments and executor, so
 * that doImpl can run it later by calling eval with the stored values. checkDelay always returns
 * true.
 */
package com.vellelia.yes.parser;

import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

public final class AsyncFunDo implements IDelayDo {
    private IEvalContext cxt = null;
    private String name = null;
    private IFunImpl impl = null;
    private Object[] args = null;
    private IExecutor executor = null;

    public AsyncFunDo(IFunImpl impl, String name, IEvalContext cxt, Object[] args, IExecutor executor) {
        this.cxt = cxt;
        this.name = name;
        this.impl = impl;
        this.args = args;
        this.executor = executor;
    }

    public Object doImpl() throws Throwable {
        return this.impl.eval(this.name, this.cxt, this.args, this.executor);
    }

    public boolean checkDelay() {
        return true;
    }

}
