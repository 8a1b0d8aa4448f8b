/*
 * Merges cells of a grid by passing comma-separated column keys to GridCellMerger. The first
 * argument names the grid, the second lists the static columns, and an optional third lists the
 * dynamic columns. A new GridCellMerger is built on each call for this form and grid.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.display.grid.normal.merge.GridCellMerger;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;

import java.util.Arrays;
import java.util.List;

final class GridMergeCellsFunction extends BaseViewFunctionImpl {
	private ViewGridFunction viewGridFunction;

	private GridMergeCellsFunction(ViewGridFunction viewGridFunction) {
		super();
		this.viewGridFunction = viewGridFunction;
	}

	@Override
	public Object evalImpl(String key, ViewEvalContext viewEvalContext, Object[] parameters, IExecutor executor) throws Throwable {
		IImplForm form = (IImplForm) viewEvalContext.getForm();
		if (parameters.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { key }));
		}
		String gridKey = TypeConvertor.toString(parameters[0]);
		IImplGrid grid = (IImplGrid) form.findComponent(gridKey);
		String columnKeys = TypeConvertor.toString(parameters[1]);
		// A null or empty static column list merges nothing and returns false without creating a
		// merger.
		if (columnKeys == null || columnKeys.isEmpty()) {
			return Boolean.valueOf(false);
		}
		// Keys are used exactly as written between commas: "A,B" gives "A" and "B", while "A, B"
		// gives "A" and " B".
		List<String> staticColumns = Arrays.asList(columnKeys.split(","));
		List<String> dynamicColumns = null;
		// dynamicColumns stays null when the third argument is missing or empty.
		String dynamicKeys = parameters.length > 2 ? TypeConvertor.toString(parameters[2]) : null;
		if (dynamicKeys != null && !dynamicKeys.isEmpty())
			dynamicColumns = Arrays.asList(dynamicKeys.split(","));
		GridCellMerger merger = new GridCellMerger(form, grid);
		merger.merge(staticColumns, dynamicColumns);
		return Boolean.valueOf(true);
	}

	// package-level entry point; the byte argument is ignored
	GridMergeCellsFunction(ViewGridFunction viewGridFunction, byte unused) {
		this(viewGridFunction);
	}
}
