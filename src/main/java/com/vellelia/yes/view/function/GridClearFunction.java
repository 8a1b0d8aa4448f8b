/*
 * Clears the rows of the list view or grid named by the first argument, then returns TRUE. A list
 * view loses all its rows and the contents of its bound data table, a grid loses its type 2 rows
 * apart from an optional empty one, and other component types are left unchanged.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.listview.IListView;

final class GridClearFunction extends BaseViewFunctionImpl {

	private ViewGridFunction gridFunction;

	private GridClearFunction(ViewGridFunction gridFunction) {
		super();
		this.gridFunction = gridFunction;
	}

	@Override
	public final Object evalImpl(String funcKey, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { funcKey }));
		}
		Document document = form.getDocument();
		String key = TypeConvertor.toString(args[0]);
		// removeAll defaults to true, which keeps one empty row in a grid; false deletes every
		// type 2 row.
		boolean removeAll = true;
		if (args.length > 1) {
			removeAll = TypeConvertor.toBoolean(args[1]);
		}
		IComponent com = form.findComponent(key);
		switch (com.getComponentType()) {
		case 216:
			IListView listview = (IListView) com;
			listview.clearAllRows();
			key = listview.getTableKey();
			// The bound table is cleared only when the list view names one and the document holds
			// it.
			if (key != null && !key.isEmpty()) {
				DataTable dataTable = document.get(key);
				if (dataTable != null) {
					dataTable.clear();
				}
			}
			listview.repaint();
			break;
		case 217:
			IImplGrid grid = (IImplGrid) com;
			IGridRow row = null;
			boolean exsitEmptyRow = false;
			// Walking backwards keeps the indexes of rows not yet visited valid while rows are
			// deleted. Example with removeAll true and rows [filled, empty, empty]: index 2 is
			// kept and sets the flag, index 1 is deleted as a second empty row, and index 0 is
			// deleted because it is filled.
			for (int i = grid.getRowCount() - 1; i >= 0; i--) {
				row = grid.getRowAt(i);
				if (row.getRowType() == 2) {
					if (!row.isEmptyRow() || !removeAll || exsitEmptyRow) {
						grid.deleteRow(i, false);
					} else {
						exsitEmptyRow = true;
					}
				}
			}
			grid.getGridHandler().rowOpt(6, -1, -1, true);
			grid.repaint();
		}

		return Boolean.TRUE;
	}

	/**
	 * Package-visible constructor that delegates to the private one; the byte argument is not
	 * used.
	 */
	GridClearFunction(ViewGridFunction gridFunction, byte b) {
		this(gridFunction);
	}
}
