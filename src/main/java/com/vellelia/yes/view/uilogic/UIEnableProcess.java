/*
 * Recomputes the enabled state of form components, grid cells, list view columns and form
 * operations from the form's enable tree. The tree holds expression items per source component and
 * maps a changed key to the items it affects. Entry points either sweep the tree or look up the
 * items affected by a changed key. They all dispatch through calcExprItemObject or
 * impl_ValueChanged, and grid rows end in impl_calcGridRow. Each entry builds a fresh
 * ViewEvalContext and moves its location to the row or cell before each evaluation.
 */
package com.vellelia.yes.view.uilogic;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.uistruct.ExprItemPos;
import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yes.view.uistruct.enable.EnableAffectItemSet;
import com.vellelia.yes.view.uistruct.enable.EnableItem;
import com.vellelia.yes.view.uistruct.enable.EnableTree;
import com.vellelia.yes.view.util.SubDetailUtil;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.IDLookup;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.listview.IListView;

import java.util.Iterator;
import java.util.List;

public class UIEnableProcess extends AbstractUIProcess {

	/**
	 * Taken from the form's dependency data in the constructor and shared by every entry point.
	 */
	private EnableTree tree = null;

	public UIEnableProcess(IImplForm form) {
		super(form);
		this.tree = form.getImplParas().getFormDependency().getEnableTree();
	}

	/**
	 * Evaluates each tree item whose source component exists on the form. Operation items (object
	 * type 0, item type 3) are skipped here, so operation enable is refreshed only by
	 * reCalcComponent or by affect lookups.
	 */
	public void calcAll() throws Throwable {
		Iterator<IExprItemObject> itor = this.tree.getItemArray().iterator();
		ViewEvalContext context = new ViewEvalContext(form);

		while (itor.hasNext()) {
			IExprItemObject obj = itor.next();
			IComponent com = form.findComponent(obj.getSource());
			if (com != null && !this.isOperation(obj)) {
				this.calcExprItemObject(com, obj, context);
			}
		}

	}

	/**
	 * Same sweep as calcAll, limited to components that SubDetailUtil reports as sub-details of
	 * the given grid.
	 */
	public void calcSubDetailItems(IGrid grid) throws Throwable {
		Iterator<IExprItemObject> itor = this.tree.getItemArray().iterator();
		ViewEvalContext context = new ViewEvalContext(form);

		while (itor.hasNext()) {
			IExprItemObject obj = itor.next();

			IComponent com = form.findComponent(obj.getSource());
			if (com != null && SubDetailUtil.isSubDetail(form, com, grid.getKey()) && !this.isOperation(obj)) {
				this.calcExprItemObject(com, obj, context);
			}
		}

	}

	/**
	 * Object type 0 is a single EnableItem, applied to a form operation when its item type is 3
	 * and to the component otherwise. Type 1 is a group whose children go to calcListView or
	 * calcGrid by component type; other component types are ignored.
	 */
	private void calcExprItemObject(IComponent com, IExprItemObject obj, ViewEvalContext context) throws Throwable {
		switch (obj.getObjectType()) {
		case 0:
			EnableItem item = (EnableItem) obj;
			if (item.getType() == 3) {
				this.calcOperationItem(item);
			} else {
				this.calcHeadItem(com, item, context);
			}
			break;
		case 1:
			switch (com.getComponentType()) {
			case 216:
				this.calcListView((IListView) com, this.initTree(obj), context);
				break;
			case 217:
				this.calcGrid((IGrid) com, this.initTree(obj), context);
			}
		}

	}

	private boolean isOperation(IExprItemObject obj) {
		return obj.getObjectType() == 0 && ((EnableItem) obj).getType() == 3;
	}

	/**
	 * Unlike calcAll, this iterates the tree itself and does not skip operation items; every item
	 * whose source equals the component key is recomputed.
	 */
	public void reCalcComponent(IComponent com) throws Throwable {
		Iterator<IExprItemObject> itor = this.tree.iterator();
		ViewEvalContext context = new ViewEvalContext(form);

		while (itor.hasNext()) {
			IExprItemObject obj = itor.next();
			if (obj.getSource().equals(com.getKey())) {
				this.calcExprItemObject(com, obj, context);
			}
		}

	}

	/**
	 * Only items registered as affected by this key are recomputed, each against its own source
	 * component; a key with no affect set does nothing.
	 */
	public void valueChanged(IComponent com) throws Throwable {
		EnableAffectItemSet items = this.tree.getAffect(com.getKey());
		if (items == null) {
			return;
		}

		ViewEvalContext context = new ViewEvalContext(form);
		Iterator<IExprItemObject> itor = items.getArray().iterator();

		while (itor.hasNext()) {
			IExprItemObject obj = itor.next();
			this.calcExprItemObject(form.findComponent(obj.getSource()), obj, context);
		}

	}

	public void cellValueChanged(IGrid grid, int rowIndex, int colIndex) throws Throwable {
		IGridCell cell = grid.getCellAt(rowIndex, colIndex);
		ViewEvalContext context = new ViewEvalContext(form);
		context.updateLocation(grid.getKey(), rowIndex, colIndex);
		this.impl_ValueChanged(grid, context, rowIndex, cell.getKey());
	}

	/**
	 * Only component type 217, which is cast to a grid, is handled. Steps in order: the grid's own
	 * group items for this row, then items affected by the key grid key plus ":RowCount" (for grid
	 * "G", "G:RowCount"), then the focus-row dependents.
	 */
	public void doCalcOneRow(IComponent com, int rowIndex) throws Throwable {
		if (com.getComponentType() != 217) {
			return;
		}

		ViewEvalContext context = new ViewEvalContext(form);
		context.updateLocation(com.getKey(), rowIndex);
		IGrid grid = (IGrid) com;

		Iterator<IExprItemObject> itor = this.tree.iterator();

		while (itor.hasNext()) {
			IExprItemObject obj = itor.next();
			if (obj.getObjectType() == 1 && obj.getSource().equals(grid.getKey())) {
				this.impl_calcGridRow(context, grid, rowIndex, obj);
			}
		}

		this.impl_ValueChanged(grid, context, rowIndex, grid.getKey() + ":RowCount");
		this.impl_rowChanged(grid, context);
	}

	/**
	 * Row -1 makes impl_calcGridRow return at once, so same-grid row items are skipped while other
	 * row-count dependents still run.
	 */
	public void doAfterDeleteRow(IGrid grid) throws Throwable {
		ViewEvalContext context = new ViewEvalContext(form);
		this.impl_ValueChanged(grid, context, -1, grid.getKey() + ":RowCount");
		this.impl_rowChanged(grid, context);
	}

	public void doAfterRowChanged(IGrid grid) throws Throwable {
		ViewEvalContext context = new ViewEvalContext(form);
		this.impl_rowChanged(grid, context);
	}

	/**
	 * Refreshes items affected by any cell of the grid's detail row, except items sourced from
	 * this grid itself. Does nothing without a focus row or a detail row.
	 */
	private void impl_rowChanged(IGrid grid, ViewEvalContext context) throws Throwable {
		if (grid.getFocusRowIndex() == -1) {
			return;
		}
		MetaGridRow row = grid.getMetaObject().getDetailMetaRow();
		if (row == null) {
			return;
		}

		Iterator<MetaGridCell> cellItor = row.iterator();

		while (cellItor.hasNext()) {
			MetaGridCell cell = cellItor.next();
			EnableAffectItemSet items = this.tree.getAffect(cell.getKey());
			if (items != null) {
				Iterator<IExprItemObject> itor = items.getArray().iterator();

				while (itor.hasNext()) {
					IExprItemObject obj = itor.next();
					if (!obj.getSource().equals(grid.getKey())) {
						this.calcExprItemObject(form.findComponent(obj.getSource()), obj, context);
					}
				}
			}
		}

	}

	/**
	 * For grid groups this picks the row to compute. The same grid gets the given row unless the
	 * key contains ":RowIndex". A grid linked by SubDetailUtil gets its own focus row, and any
	 * other grid gets a full calcGrid pass.
	 */
	private void impl_ValueChanged(IGrid grid, ViewEvalContext context, int rowIndex, String key) throws Throwable {
		EnableAffectItemSet items = this.tree.getAffect(key);
		if (items == null) {
			return;
		}

		Iterator<IExprItemObject> itor = items.iterator();

		while (itor.hasNext()) {
			IExprItemObject obj = itor.next();
			IComponent com = form.findComponent(obj.getSource());

			switch (obj.getObjectType()) {
			case 0:
				EnableItem item = (EnableItem) obj;
				if (item.getType() == 3) {
					this.calcOperationItem(item);
				} else {
					this.calcHeadItem(com, item, context);
				}
				break;
			case 1:
				if (com.getComponentType() == 216) {
					this.calcListView((IListView) com, this.initTree(obj), context);
					break;
				}
				IGrid subGrid = (IGrid) com;
				if (subGrid.getKey().equals(grid.getKey()) && !key.contains(":RowIndex")) {
					this.impl_calcGridRow(context, grid, rowIndex, obj);
				} else if (SubDetailUtil.isSubDetail(form, grid, subGrid.getKey())) {
					this.impl_calcGridRow(context, subGrid, subGrid.getFocusRowIndex(), obj);
				} else {
					this.calcGrid(subGrid, this.initTree(obj), context);
				}
			}
		}

	}

	private void calcOperationItem(EnableItem item) throws Throwable {
		this.form.setOperationEnable(item.getTarget(), this.calcOperationEnable(item));
	}

	/**
	 * A head item sourced from a grid with a different target is applied to the target cell's row,
	 * found through the form. A column-expanded position evaluates each listed column; otherwise
	 * one column is evaluated only if access control allows it, and it stays disabled if not.
	 */
	private void calcHeadItem(IComponent com, EnableItem item, ViewEvalContext context) throws Throwable {
		boolean enable = false;
		if (com.getComponentType() == 217 && !item.getSource().equals(item.getTarget())) {
			ExprItemPos pos = item.getPos();
			IGrid grid = (IGrid) com;
			int row = this.form.findCellLocation(item.getTarget()).getRow();

			if (pos.isColumnExpand()) {
				for (int col : pos.getIndexes()) {
					context.updateLocation(grid.getKey(), row, col);
					grid.setCellEnable(row, col, this.calcEnable(item, context, this.getFormEnable()));
				}
			} else {
				context.updateLocation(grid.getKey(), row);
				if (ViewUtil.checkAccessControl(form, grid, row, pos.getIndex()))
					enable = this.calcEnable(item, context, this.getFormEnable());
				grid.setCellEnable(row, pos.getIndex(), enable);
			}
		} else {
			// A sub-detail with a bind cell uses that cell's enabled state as the base for
			// calcEnable instead of the form's; failed access control leaves the component
			// disabled.
			boolean formEnable = this.getFormEnable();
			if (com.isSubDetail()) {
				IGridCell bindCell = SubDetailUtil.getBindCell(this.form, com);
				if (bindCell != null) {
					formEnable = bindCell.isEnable();
				}
			}
			if (ViewUtil.checkAccessControl(form, com))
				enable = this.calcEnable(item, context, formEnable);

			com.setEnable(enable);
		}
	}

	/**
	 * Only type 2 items apply, each to the list view column named by its target.
	 */
	private void calcListView(IListView lv, IExprItemObject obj, ViewEvalContext context) throws Throwable {
		Iterator<IExprItemObject> itor = obj.iterator();

		while (itor.hasNext()) {
			EnableItem enItem = (EnableItem) itor.next();
			if (enItem.getType() == 2) {
				lv.setColumnEnable(enItem.getTarget(), this.calcEnable(enItem, context, this.getFormEnable()));
			}
		}

	}

	/**
	 * Rows of type 0 are skipped, and rows of type 2 get per-row evaluation. In other rows every
	 * cell is enabled, except cells of type 209, which take the form enable value.
	 */
	private void calcGrid(IGrid grid, IExprItemObject obj, ViewEvalContext context) throws Throwable {
		int fRowCount = grid.getRowCount();

		for (int r = 0; r < fRowCount; ++r) {
			IGridRow row = grid.getRowAt(r);
			if (row.getRowType() != 0) {
				if (row.getRowType() == 2) {
					this.impl_calcGridRow(context, grid, r, obj);
				} else {
					int cellCount = row.getCellCount();

					for (int c = 0; c < cellCount; ++c) {
						IGridCell cell = row.getCellAt(c);
						if (cell.getCellType() != 209) {
							cell.setEnable(true);
						} else {
							cell.setEnable(this.getFormEnable());
						}
					}
				}
			}
		}

	}

	/**
	 * A row of -1 (after a delete, or with no focus row) yields nothing. Only type 1 items apply,
	 * with access control on non-expanded positions as in calcHeadItem.
	 */
	private void impl_calcGridRow(ViewEvalContext context, IGrid grid, int row, IExprItemObject obj)
			throws Throwable {
		if (row == -1) {
			return;
		}
		Iterator<IExprItemObject> itor = obj.iterator();
		IDLookup lookup = this.form.getLookup();

		while (itor.hasNext()) {
			EnableItem item = (EnableItem) itor.next();
			if (item.getType() == 1) {
				ExprItemPos pos = item.getPos();
				if (pos.isColumnExpand()) {
					for (int col : pos.getIndexes()) {
						context.updateLocation(grid.getKey(), row, col);
						grid.setCellEnable(row, col, this.calcEnable(item, context, this.getFormEnable()));
					}
				} else {
					boolean enable = false;
					context.updateLocation(grid.getKey(), row);
					if (ViewUtil.checkAccessControl(form, grid, row, pos.getIndex()))
						enable = this.calcEnable(item, context, this.getFormEnable());
					grid.setCellEnable(row, pos.getIndex(), enable);
					// On the focus row the result also goes to sub-detail components bound to this
					// cell, unless their metadata defines its own non-empty enable expression.
					if (grid.getFocusRowIndex() == row) {
						List<IComponent> subDetails = lookup.getSubDetails(grid.getKey(), item.getTarget());
						for (IComponent subDetail : subDetails) {
							MetaComponent meta = (MetaComponent) subDetail.getMetaObject();
							if (meta.getEnable() == null || meta.getEnable().isEmpty()) {
								subDetail.setEnable(enable);
							}
						}
					}
				}
			}
		}

	}
}
