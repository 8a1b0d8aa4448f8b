/*
 * Expression function that tells whether the value behind a key is empty. It checks a non-grid
 * component with that key first, then a grid cell with that key. It returns TRUE when neither
 * gives an answer.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.IComponent;

final class IsNullValueFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction basisFunction;

	IsNullValueFunction(ViewBasisFunction function) {
		this.basisFunction = function;
	}

	public final Object evalImpl(String functionName, ViewEvalContext context, Object[] args, IExecutor exec) throws Throwable {
		IForm form = context.getForm();
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { functionName }));
		}
		String key = TypeConvertor.toString(args[0]);
		IComponent comp = form.findComponent(key);
		CellLocation location;
		if (comp != null) { // 查找非表格控件
			return comp.isNullValue();
		} else if ((location = form.findCellLocation(key)) != null) {
			// For a grid cell, the owning grid's key comes from the cell location, and the row is
			// the one the evaluation context points at for that grid.
			String officialKey = location.getKey();
			IImplGrid gridEditor = (IImplGrid) form.findComponent(officialKey);
			int rowIndex = context.getLocation(officialKey).getRow();
			// When the context has no row (-1) the grid's focused row is used; if that is also -1,
			// control falls through to TRUE.
			if (rowIndex == -1) {
				rowIndex = gridEditor.getFocusRowIndex();
			}
			if (rowIndex != -1) {
				return gridEditor.getCellAt(rowIndex, key).isNullValue();
			}
		}
		return Boolean.TRUE;
	}
}
