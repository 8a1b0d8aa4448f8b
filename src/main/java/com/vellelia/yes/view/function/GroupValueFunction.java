/*
 * Returns the grouping value that a cell key contributes to the current row of its grid. The grid
 * is found through the cell's location, and the row comes from the evaluation context. The value
 * is taken from the row's group MultiKey at the index that the grid's metadata gives for that cell
 * key.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.LocationInfo;
import com.vellelia.yigo.view.model.component.grid.IGrid;

final class GroupValueFunction extends BaseViewFunctionImpl {

	private ViewGridFunction owner;

	private GroupValueFunction(ViewGridFunction owner) {
		this.owner = owner;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			String cellKey = TypeConvertor.toString(args[0]);
			// The cell key alone locates the grid, so no grid argument is needed; the location's
			// key is then used as the grid key.
			CellLocation cellLocation = form.findCellLocation(cellKey);
			String gridKey = cellLocation.getKey();
			IGrid grid = (IGrid)form.findComponent(gridKey);
			LocationInfo currentLocation = context.getLocation(gridKey);
			MultiKey groupValue;
			// Null is returned when the current row carries no group value.
			if ((groupValue = grid.getRowAt(currentLocation.getRow()).getGroupValue()) == null) {
				return null;
			} else {
				int groupIndex;
				// -1 means the cell key is not one of the grid's group keys, which also yields
				// null.
				if ((groupIndex = grid.getMetaObject().getGroupIndex(cellKey)) != -1) {
					Object value = groupValue.getValue(groupIndex).getValue();
					return value;
				} else {
					return null;
				}
			}
		}
	}

	/**
	 * Package constructor that ignores its byte argument and delegates to the private one.
	 */
	GroupValueFunction(ViewGridFunction owner, byte unused) {
		this(owner);
	}
}
