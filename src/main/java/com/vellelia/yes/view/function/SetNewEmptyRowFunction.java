/*
 * Turns a grid's automatic new empty row on or off and repaints the grid. If the flag already has
 * the requested value, the call returns true and changes nothing.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class SetNewEmptyRowFunction extends BaseViewFunctionImpl {
	private ViewGridFunction viewGridFunction;

	SetNewEmptyRowFunction(ViewGridFunction viewGridFunction) {
		super();
		this.viewGridFunction = viewGridFunction;
	}

	@Override
	public Object evalImpl(String key, ViewEvalContext viewEvalContext, Object[] parameters, IExecutor executor) throws Throwable {
		IForm form = viewEvalContext.getForm();
		if (parameters.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { key }));
		}
		// The grid key is cast directly to String, so this argument has to be a String or null.
		String componentKey = (String) parameters[0];
		boolean newValue = TypeConvertor.toBoolean(parameters[1]);
		IImplGrid grid = (IImplGrid) form.findComponent(componentKey);
		if (grid == null) {
			throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[] { componentKey }));
		}
		if (grid.isNewEmptyRow() == newValue)
			return Boolean.valueOf(true);
		grid.setNewEmptyRow(newValue);
		if (newValue) {
			int operationState = form.getOperationState();
			// Auto rows are inserted only when the operation state is 1, or when it is 2 and the
			// grid is enabled. In any other state, only the flag changes and the grid is
			// repainted.
			if ((grid.isEnable() && operationState == 2) || operationState == 1) {
				grid.insertAutoRowAndGroup();
			}
		} else {
			// Turning the flag off removes auto rows whatever the operation state.
			grid.removeAutoRowAndGroup();
		}
		grid.repaint();
		return Boolean.valueOf(true);
	}
}
