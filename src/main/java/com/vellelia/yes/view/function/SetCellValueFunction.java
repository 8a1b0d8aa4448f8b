/*
 * Writes a value into a grid cell, addressed by component key, row and column, and can optionally
 * control showValue. The column may be a numeric index or a cell key, which decides which
 * setCellValue overload is called.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class SetCellValueFunction extends BaseViewFunctionImpl {
	private ViewGridFunction viewGridFunction;

	private SetCellValueFunction(ViewGridFunction viewGridFunction) {
		super();
		this.viewGridFunction = viewGridFunction;
	}

	@Override
	public Object evalImpl(String key, ViewEvalContext viewEvalContext, Object[] parameters, IExecutor executor) throws Throwable {
		IForm form = viewEvalContext.getForm();
		if (parameters.length < 4) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { key }));
		}
		String componentKey = TypeConvertor.toString(parameters[0]);
		// A row of -1 means the row of this component's current location in the evaluation
		// context.
		int rowIndex = Integer.parseInt(parameters[1].toString());
		if (rowIndex == -1) {
			rowIndex = viewEvalContext.getLocation(componentKey).getRow();
		}
		Object col = parameters[2];
		Object value = parameters[3];
		boolean showValue = true;
		// showValue is true by default. A fifth argument is read with Boolean.parseBoolean, so any
		// text other than "true" (in any letter case) gives false.
		if (parameters.length > 4)
			showValue = Boolean.parseBoolean(parameters[4].toString());
		if (col instanceof Number) {
			// A Number column is passed through its text, so an Integer 2 selects column index 2.
			form.setCellValue(componentKey, rowIndex, Integer.parseInt(col.toString()), value, showValue);
		} else {
			form.setCellValue(componentKey, rowIndex, col.toString(), value, showValue);
		}
		return Boolean.valueOf(true);
	}

	// package-level entry point; the byte argument is ignored
	SetCellValueFunction(ViewGridFunction viewGridFunction, byte unused) {
		this(viewGridFunction);
	}
}
