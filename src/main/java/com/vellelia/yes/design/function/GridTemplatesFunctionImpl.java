/*
 * A mid-tier function that returns the grid templates GridTemplateUtil queries for the current
 * context; its name, arguments and executor do not change the result. It keeps a reference to its
 * DesignMidFunction cluster.
 */
package com.vellelia.yes.design.function;

import com.vellelia.yes.design.util.GridTemplateUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

final class GridTemplatesFunctionImpl extends BaseMidFunctionImpl {
    private DesignMidFunction function;

    GridTemplatesFunctionImpl(DesignMidFunction function) {
        super();
        this.function = function;
    }

    @Override
    public final Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor eval) throws Throwable {
        return GridTemplateUtil.queryGridTemplates(context);
    }
}
