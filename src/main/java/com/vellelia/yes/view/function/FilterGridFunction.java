/*
 * Filters a grid's backing table by an expression just long enough to reload the grid from it,
 * then lifts the filter again. The first argument is the grid's component key and the second is
 * the filter expression. The table is looked up in the form's document under the grid's table key.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class FilterGridFunction extends BaseViewFunctionImpl {
	private ViewGridFunction viewGridFunction;

	private FilterGridFunction(ViewGridFunction viewGridFunction) {
		super();
		this.viewGridFunction = viewGridFunction;
	}

	@Override
	public Object evalImpl(String key, ViewEvalContext viewEvalContext, Object[] parameters, IExecutor executor) throws Throwable {
		IForm form = viewEvalContext.getForm();
		// Both the grid key and the filter expression are needed, so fewer than two arguments fail
		// before any lookup.
		if (parameters.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { key }));
		}
		String componentKey = TypeConvertor.toString(parameters[0]);
		IImplGrid grid = (IImplGrid) form.findComponent(componentKey);
		String filterExpr = TypeConvertor.toString(parameters[1]);
		DataTable table = form.getDocument().get(grid.getTableKey());
		// The order is: set the filter, apply it, reload the grid, then clear and apply again.
		// This way grid.load(false) reads the table while it is filtered, and the table is left
		// with no filter afterwards.
		table.setFilter(filterExpr);
		table.filter();
		grid.load(false);
		table.clearFilter();
		// filter() runs again after clearFilter(), following the same set-then-filter order used
		// above.
		table.filter();
		return Boolean.valueOf(true);
	}

	// package-level entry point; the byte argument is ignored
	FilterGridFunction(ViewGridFunction viewGridFunction, byte unused) {
		this(viewGridFunction);
	}
}
