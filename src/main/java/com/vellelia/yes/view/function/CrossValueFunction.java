/*
 * Looks up a cross value defined on a grid's detail row. The first argument names the grid, the
 * second gives a column, and the third is the key passed to that column's cell. The result is null
 * when no column can be settled, when the grid has no detail row, or when the cell has no cross
 * value for the key.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.common.struct.MultiKeyNode;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.grid.IGrid;

final class CrossValueFunction extends BaseViewFunctionImpl {

	private ViewGridFunction owner;

	private CrossValueFunction(ViewGridFunction owner) {
		this.owner = owner;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		if (args.length < 3) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			String gridKey = TypeConvertor.toString(args[0]);
			IGrid grid = (IGrid)form.findComponent(gridKey);
			if (grid == null) {
				throw new ViewException(29, ViewException.formatMessage(form, 29, new Object[] { gridKey }));
			} else {
				int column = Integer.parseInt(args[1].toString());
				// -1 stands for the column of the grid's current location in the evaluation
				// context; if that is also -1, the function returns null.
				if (column == -1) {
					column = context.getLocation(gridKey).getColumn();
				}

				if (column == -1) {
					return null;
				} else {
					MetaGridRow detailRow;
					if ((detailRow = grid.getMetaObject().getDetailMetaRow()) == null) {
						return null;
					} else {
						// The column indexes the cells of the detail meta row, so it must fall
						// within that row.
						MetaGridCell metaCell = (MetaGridCell)(Object)detailRow.get(column);
						MultiKeyNode crossValue;
						// The third argument is converted to a string key, and the value held by
						// the matching node is returned, not the node itself.
						return (crossValue = metaCell.getCrossValue(TypeConvertor.toString(args[2]))) == null ? null : crossValue.getValue();
					}
				}
			}
		}
	}

	/**
	 * Package constructor that ignores its byte argument and delegates to the private one.
	 */
	CrossValueFunction(ViewGridFunction owner, byte unused) {
		this(owner);
	}
}
