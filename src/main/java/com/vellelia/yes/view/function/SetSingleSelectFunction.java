/*
 * Switches a grid between single and multiple selection, clearing the existing selection when the
 * mode actually changes. This happens only if the grid has a select field. In that case, the
 * select cell of each non-empty row of type 2 is set to false, and the document's shadow table for
 * the grid's table key, if there is one, is emptied.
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
import com.vellelia.yigo.view.model.component.grid.IGridRow;

final class SetSingleSelectFunction extends BaseViewFunctionImpl {
	private ViewGridFunction viewGridFunction;

	private SetSingleSelectFunction(ViewGridFunction viewGridFunction) {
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
		boolean isSingleSelect = TypeConvertor.toBoolean(parameters[1]);
		IImplGrid grid = (IImplGrid) form.findComponent(componentKey);
		if (grid == null) {
			throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[] { componentKey }));
		}
		int selectFieldIndex = grid.getSelectFieldIndex();
		// A select field index of -1, or a mode that is already set, leaves the grid untouched and
		// still returns true.
		if (selectFieldIndex != -1 && grid.singleSelect() != isSingleSelect) {
			grid.setSingleSelect(isSingleSelect);
			int rowSize = grid.getRowCount();
			for (int row = 0; row < rowSize; row++) {
				IGridRow curRow = grid.getRowAt(row);
				if (curRow.getRowType() != 2 || curRow.isEmptyRow())
					continue;
				grid.setValueAt(row, selectFieldIndex, Boolean.valueOf(false), true);
			}
			String tableKey = grid.getTableKey();
			DataTable shadowTable = form.getDocument().getShadowTable(tableKey);
			// The shadow table is emptied after the cells are cleared; if the document has no
			// shadow table for this key, this step is skipped.
			if (shadowTable != null)
				shadowTable.clear();
		}
		return Boolean.valueOf(true);
	}

	// package-level entry point; the byte argument is ignored
	SetSingleSelectFunction(ViewGridFunction viewGridFunction, byte unused) {
		this(viewGridFunction);
	}
}
