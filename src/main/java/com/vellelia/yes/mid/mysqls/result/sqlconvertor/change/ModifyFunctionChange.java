/*
 * Rewrites a function call in place when commit runs, replacing both its name and its whole
 * argument list.
 */
package com.vellelia.yes.mid.mysqls.result.sqlconvertor.change;

import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;

public class ModifyFunctionChange implements IConvertChange {
    private Function func;
    private String newFuncName;
    private ExpressionList newParaList;

    public ModifyFunctionChange(Function func, String newFuncName, ExpressionList newParaList) {
        this.func = func;
        this.newFuncName = newFuncName;
        this.newParaList = newParaList;
    }

    @Override
    public void commit() {
        // The same Function node stays in the query tree, so whatever expression contains it sees
        // the new name and arguments without being rebuilt.
        func.setName(newFuncName);
        func.setParameters(newParaList);
    }
}
