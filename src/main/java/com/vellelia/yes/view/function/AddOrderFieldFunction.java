/*
 * Script function that adds a sort field to the form's filter map for one table. Its arguments are
 * the table key, the field key and an optional ascending flag. A call with fewer than two
 * arguments throws ViewException code 117 carrying the function name.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class AddOrderFieldFunction extends BaseViewFunctionImpl {

	private ViewBasisFunction basisFunction;

	AddOrderFieldFunction(ViewBasisFunction fun) {
		this.basisFunction = fun;
	}

    public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor oper) throws Throwable {
		IForm form = context.getForm();
		if (args.length > 1) {
		    FilterMap filterMap = form.getFilterMap();

			String tableKey = TypeConvertor.toString(args[0]);
			String fieldKey = TypeConvertor.toString(args[1]);
            // With no third argument the sort is ascending, so ("T","F") sorts ascending and
            // ("T","F",false) sorts descending.
            Boolean ascending = true;
			if (args.length > 2) {
				ascending = TypeConvertor.toBoolean(args[2]);
			}

            filterMap.getTableFilterNotNull(tableKey).addOrderField(fieldKey, ascending);
            return true;
        } else {
            throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[]{name}));
        }
    }

}
