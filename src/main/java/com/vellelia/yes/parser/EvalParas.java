/*
 * Mutable holder for the state of one evaluation: environment, context, scope, root Item, and an
 * optional parent EvalParas of the same context type. Each field starts null and changes only
 * through its setter. The setters store the given references as they are, without checks.
 */
package com.vellelia.yes.parser;

import com.vellelia.yigo.parser.IEvalContext;

public class EvalParas<E extends IEvalContext> {
    private IEvalEnv<E> env = null;
    private E context = null;
    private EvalScope scope = null;
    private EvalParas<E> parent = null;
    private Item root = null;

    public void setEnv(final IEvalEnv<E> env) {
        this.env = env;
    }

    public IEvalEnv<E> getEnv() {
        return this.env;
    }

    public void setContext(final E context) {
        this.context = context;
    }

    public E getContext() {
        return this.context;
    }

    public void setScope(final EvalScope scope) {
        this.scope = scope;
    }

    public EvalScope getScope() {
        return this.scope;
    }

    public void setParent(final EvalParas<E> parent) {
        this.parent = parent;
    }

    public EvalParas<E> getParent() {
        return this.parent;
    }

    public void setRoot(final Item root) {
        this.root = root;
    }

    public Item getRoot() {
        return this.root;
    }
}
