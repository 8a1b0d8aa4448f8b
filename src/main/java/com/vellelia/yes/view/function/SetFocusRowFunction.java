/*
 * Sets a grid's focused row by index and returns whether the focus was moved. A row of -1 returns
 * false; any other row is passed to setFocusRowIndex with true as the second argument.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;

final class SetFocusRowFunction extends BaseViewFunctionImpl {
	private ViewGridFunction viewGridFunction;

	private SetFocusRowFunction(ViewGridFunction viewGridFunction) {
		super();
		this.viewGridFunction = viewGridFunction;
	}

	@Override
	public Object evalImpl(String key, ViewEvalContext viewEvalContext, Object[] parameters, IExecutor executor) throws Throwable {
		IForm form = viewEvalContext.getForm();
		if (parameters.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { key }));
		}
		String componentKey = TypeConvertor.toString(parameters[0]);
		int rowIndex = -1;
		// The length check above guarantees at least two arguments, so this branch always reads
		// the row.
		if (parameters.length > 1) {
			rowIndex = TypeConvertor.toInteger(parameters[1]);
		}
		// -1 means no row. The call returns false before the component is looked up, so an unknown
		// key with row -1 raises no error.
		if (rowIndex == -1)
			return Boolean.valueOf(false);
		IComponent component = form.findComponent(componentKey);
		if (component == null) {
			throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[] { componentKey }));
		}
		((IImplGrid) component).setFocusRowIndex(rowIndex, true);
		return Boolean.valueOf(true);
	}

	// package-level entry point; the byte argument is ignored
	SetFocusRowFunction(ViewGridFunction viewGridFunction, byte unused) {
		this(viewGridFunction);
	}
}
