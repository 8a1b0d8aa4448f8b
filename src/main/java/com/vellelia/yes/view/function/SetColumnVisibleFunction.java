/*
 * Shows or hides one column of a grid through IImplGrid.setColumnVisible. The arguments are the
 * grid key, the column key, and a visibility value converted to boolean by TypeConvertor.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

final class SetColumnVisibleFunction extends BaseViewFunctionImpl {
	private ViewGridFunction viewGridFunction;

	@Override
	public Object evalImpl(String key, ViewEvalContext viewEvalContext, Object[] parameters, IExecutor executor) throws Throwable {
		IImplForm form = (IImplForm) viewEvalContext.getForm();
		// All three arguments are needed; fewer are rejected before the grid is looked up.
		if (parameters.length < 3) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { key }));
		}
		String componentKey = TypeConvertor.toString(parameters[0]);
		String colKey = TypeConvertor.toString(parameters[1]);
		boolean newVisible = TypeConvertor.toBoolean(parameters[2]);
		// The cast happens before the null check, but casting null succeeds, so a missing grid
		// still reaches the check and is reported with its key.
		IImplGrid grid = (IImplGrid) form.findComponent(componentKey);
		if (grid == null) {
			throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[] { componentKey }));
		}
		grid.setColumnVisible(colKey, newVisible);
		return Boolean.valueOf(true);
	}

	private SetColumnVisibleFunction(ViewGridFunction viewGridFunction) {
		super();
		this.viewGridFunction = viewGridFunction;
	}

	// package-level entry point; the byte argument is ignored
	SetColumnVisibleFunction(ViewGridFunction viewGridFunction, byte unused) {
		this(viewGridFunction);
	}
}
