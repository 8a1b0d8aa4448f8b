/*
 * Copies a grid row into a new row inserted directly below it and returns the new row's index, or
 * -1 when nothing is inserted. The first argument names the grid and the second gives the row. An
 * optional third argument lists comma-separated cell keys whose values are not copied.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class InsertGridRowFunction extends BaseViewFunctionImpl {

	private ViewGridFunction owner;

	private InsertGridRowFunction(ViewGridFunction owner) {
		this.owner = owner;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		if (args.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			String gridKey = TypeConvertor.toString(args[0]);
			IImplGrid grid = (IImplGrid)form.findComponent(gridKey);
			int rowIndex = TypeConvertor.toInteger(args[1]);
			// -1 selects the grid's focused row; if no row is focused either, the function returns
			// -1.
			if (rowIndex == -1) {
				rowIndex = grid.getFocusRowIndex();
			}

			if (rowIndex == -1) {
				return -1;
			} else {
				IGridRow row = grid.getRowAt(rowIndex);
				// Only rows of type 2 that are not empty are copied; any other row gives -1 and
				// nothing is inserted.
				if (row.getRowType() == 2 && !row.isEmptyRow()) {
					List excludedKeys = new ArrayList();
					if (args.length > 2) {
						// The list is split on commas with no trimming, so "Price,Qty" excludes
						// the keys Price and Qty exactly as written.
						excludedKeys = Arrays.asList(args[2].toString().split(","));
					}

					// Inserting at rowIndex + 1 keeps the source row at rowIndex, so the loop can
					// still read it by that index.
					int newRowIndex = grid.insertRow(rowIndex + 1);
					int selectFieldIndex = grid.getSelectFieldIndex();
					int cellCount = row.getCellCount();

					// Copy every cell except the select field and the excluded keys
					for(int column = 0; column < cellCount; ++column) {
						if (column != selectFieldIndex && excludedKeys.indexOf(grid.getCellAt(rowIndex, column).getKey()) == -1) {
							grid.setValueAt(newRowIndex, column, grid.getValueAt(rowIndex, column), true);
						}
					}

					// The select field is copied last, and it is copied even when its key is in
					// the excluded list.
					if (selectFieldIndex != -1) {
						grid.setValueAt(newRowIndex, selectFieldIndex, grid.getValueAt(rowIndex, selectFieldIndex), true);
					}

					return newRowIndex;
				} else {
					return -1;
				}
			}
		}
	}

	/**
	 * Package constructor that ignores its byte argument and delegates to the private one.
	 */
	InsertGridRowFunction(ViewGridFunction owner, byte unused) {
		this(owner);
	}
}
