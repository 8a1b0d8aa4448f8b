/*
 * Clears the ordering field of a table filter on the current form, where the filter is chosen by
 * the key in the first argument.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class ClearOrderFieldFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction viewBasisFunction;

	ClearOrderFieldFunction(ViewBasisFunction viewBasisFunction) {
		super();
		this.viewBasisFunction = viewBasisFunction;
	}

	@Override
	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, funcName));
		}

		String key = TypeConvertor.toString(args[0]);
		// The filter for the key is fetched from the form's filter map and its order field is
		// cleared; true is returned afterwards, so callers cannot tell whether any ordering
		// existed.
		form.getFilterMap().getTableFilterNotNull(key).clearOrderField();
		return true;
	}

}
