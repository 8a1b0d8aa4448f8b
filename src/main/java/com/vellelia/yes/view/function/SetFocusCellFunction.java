/*
 * Moves a grid's focus to one cell, given a row and a column. A row of -1 stands for the
 * component's current row in the evaluation context. The column is either a numeric index or a
 * cell key, which is resolved to its column through the form.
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

final class SetFocusCellFunction extends BaseViewFunctionImpl {
	private ViewGridFunction viewGridFunction;

	private SetFocusCellFunction(ViewGridFunction viewGridFunction) {
		super();
		this.viewGridFunction = viewGridFunction;
	}

	@Override
	public Object evalImpl(String key, ViewEvalContext viewEvalContext, Object[] parameters, IExecutor executor) throws Throwable {
		IForm form = viewEvalContext.getForm();
		if (parameters.length < 3) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { key }));
		}
		String componentKey = TypeConvertor.toString(parameters[0]);
		int rowIndex = Integer.parseInt(parameters[1].toString());
		if (rowIndex == -1)
			rowIndex = viewEvalContext.getLocation(componentKey).getRow();
		IComponent component = form.findComponent(componentKey);
		if (component != null) {
			// Numeric columns go through longValue and a narrowing cast, so 2.0 and 2.7 both
			// become column 2.
			if (parameters[2] instanceof Number) {
				long colIndex = ((Number) parameters[2]).longValue();
				((IImplGrid) component).setFocusCell(rowIndex, (int) colIndex);
			} else {
				String cellKey = parameters[2].toString();
				// For a cell key, only the column of its location is used; the row still comes
				// from the second argument.
				int column = form.findCellLocation(cellKey).getColumn();
				((IImplGrid) component).setFocusCell(rowIndex, column);
			}
		} else {
			// An unknown component key is reported as an error rather than ignored.
			throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[] { componentKey }));
		}
		return Boolean.valueOf(true);
	}

	// package-level entry point; the byte argument is ignored
	SetFocusCellFunction(ViewGridFunction viewGridFunction, byte unused) {
		this(viewGridFunction);
	}
}
