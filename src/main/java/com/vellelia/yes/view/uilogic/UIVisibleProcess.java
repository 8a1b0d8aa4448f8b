/*
 * Evaluates Visible expressions from the form's visible tree and applies the results to
 * components, grid columns, list view columns, grid rows and toolbar operations. calcAll does a
 * full pass over every component item and then every grid row item. valueChanged, cellValueChanged
 * and the row-change entry points re-evaluate only the items that the tree's affect sets list for
 * a changed key. Every component path goes through calcExprItemObject. It sends single items
 * either to an operation or to a head component, and sends item collections to the list view or
 * grid handler. Each public call builds its own ViewEvalContext and moves its location to a grid
 * row or column before evaluating position-dependent items.
 */
package com.vellelia.yes.view.uilogic;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.uistruct.ExprItemPos;
import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yes.view.uistruct.visible.VisibleAffectItemSet;
import com.vellelia.yes.view.uistruct.visible.VisibleItem;
import com.vellelia.yes.view.uistruct.visible.VisibleTree;
import com.vellelia.yes.view.util.SubDetailUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.IDLookup;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridColumn;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.listview.IListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UIVisibleProcess extends AbstractUIProcess {

	/**
	 * Taken from the form dependency at construction; every pass reads its items, row map and
	 * affect sets from it.
	 */
	private VisibleTree tree;

	public UIVisibleProcess(IImplForm form) {
		super(form);
		this.tree = form.getImplParas().getFormDependency().getVisibleTree();
	}

	/**
	 * 计算所有组件与表格行的Visible属性
	 * 
	 * @throws Throwable
	 */
	public void calcAll() throws Throwable {

		this.calcComponents();
		this.calcGridRows();

	}

	/**
	 * 计算所有组件的Visible属性
	 * 
	 * @throws Throwable
	 */
	private void calcComponents() throws Throwable {

		IComponent component;

		Iterator<IExprItemObject> itr = this.tree.getItemArray().iterator();

		ViewEvalContext ctx = new ViewEvalContext(this.form);

		while (itr.hasNext()) {
			IExprItemObject item = itr.next();

			// Items whose source key does not resolve to a component on this form are skipped.
			if ((component = this.form.findComponent(item.getSource())) != null) {
				// Operation items (single items of type 2) are filtered out, so this full pass
				// never sets toolbar operation visibility.
				if (!this.isOperation(item)) {
					this.calcExprItemObject(component, item, ctx);
				}

			}
		}

	}

	/**
	 * 遍历所有表格行，计算所有表格行的Visible属性
	 * 
	 * @throws Throwable
	 */
	private void calcGridRows() throws Throwable {

		// A missing row map means no grid row has a Visible expression, so the whole row pass is
		// skipped.
		if (this.tree.getRowMap() == null) {
			return;
		}

		ArrayList grids = this.form.getLookup().getGridArray();

		IGridRow gridRow;
		VisibleItem item;

		ViewEvalContext ctx = null;
		boolean visible;

		for (IImplGrid grid : (ArrayList<IImplGrid>) grids) {

			if (this.tree.getGridRowMap(grid.getKey()) != null) {
				int RowCount = grid.getRowCount();

				for (int i = 0; i < RowCount; i++) {
					gridRow = grid.getRowAt(i);

					// Rows of type 2 are not evaluated by the row pass.
					if (gridRow.getRowType() != 2) {

						item = this.tree.getRowItem(grid.getKey(), gridRow.getKey());
						if (item != null) {
							// The context is created lazily, only when the first row with a
							// visible item is found. It is then reused for all rows and grids,
							// with its location moved to each row before evaluation.
							if (ctx == null) {
								ctx = new ViewEvalContext(this.form);
							}
							ctx.updateLocation(grid.getKey(), i);

							// Rows default to visible (true) when the expression gives no result
							// of its own.
							visible = this.calcVisible(item, ctx, true);

							grid.setRowVisible(i, visible);
						}
					}
				}
			}

		}

	}

	/**
	 * Works like the component pass but only for components that SubDetailUtil reports as
	 * sub-details of the given grid, again skipping operation items.
	 */
	public void calcSubDetailItems(IGrid grid) throws Throwable {

		IComponent component;

		Iterator<IExprItemObject> itr = this.tree.getItemArray().iterator();

		ViewEvalContext ctx = new ViewEvalContext(this.form);

		while (itr.hasNext()) {
			IExprItemObject item = itr.next();

			if ((component = this.form.findComponent(item.getSource())) != null) {
				if (SubDetailUtil.isSubDetail(this.form, component, grid.getKey())) {
					if (!this.isOperation(item)) {
						this.calcExprItemObject(component, item, ctx);
					}
				}
			}
		}
	}

	/*
	 * 根据指定组件，计算相关组件的Visible属性
	 * 
	 * @see com.vellelia.yigo.view.model.IUIProcess#reCalcComponent(com.vellelia.yigo.view.model.base.IComponent)
	 */
	public void reCalcComponent(IComponent component) throws Throwable {

		ViewEvalContext ctx = new ViewEvalContext(this.form);

		IExprItemObject item;
		// Walks the tree's iterator rather than its item array and matches by source key.
		// Operation items are not filtered here, so a type 2 item sourced on this component
		// updates operation visibility.
		for (Iterator<IExprItemObject> itr = this.tree.iterator(); itr.hasNext();) {
			item = itr.next();

			if (item.getSource().equals(component.getKey())) {

				this.calcExprItemObject(component, item, ctx);

			}
		}

	}

	/**
	 * 计算一个IExprItemObject
	 * 
	 * @param source
	 * @param item
	 * @param ctx
	 * @throws Throwable
	 */
	private void calcExprItemObject(IComponent source, IExprItemObject item, ViewEvalContext ctx) throws Throwable {
		// Object type 0 is a single item and object type 1 is a collection for a list view or
		// grid; any other object type does nothing.
		switch (item.getObjectType()) {
		case 0:
			// 单个表达式项
			VisibleItem visibleItem = (VisibleItem) item;

			if (visibleItem.getType() == 2) {
				this.calcOperationItem(visibleItem);
			} else {
				this.calcHeadItem(source, visibleItem, ctx);
			}
			break;
		case 1:
			// ListView或Grid的表达式项集合
			switch (source.getComponentType()) {
			// Component type 216 is treated as a list view and 217 as a grid; collections on any
			// other component type are ignored.
			case 216:
				this.calcListView((IListView) source, this.initTree(item), ctx);
				break;
			case 217:
				this.calcGrid((IGrid) source, this.initTree(item), ctx);
				break;
			}
			break;
		}

	}

	/**
	 * 是否是工具条操作调表达式
	 * 
	 * @param item
	 * @return
	 */
	private boolean isOperation(IExprItemObject item) {

		// The && evaluates left to right, so the VisibleItem cast is only reached for object type
		// 0.
		if ((item.getObjectType() == 0) && (((VisibleItem) item).getType() == 2)) {
			return true;
		}
		return false;
	}

	/**
	 * 计算操作调表达式
	 * 
	 * @param item
	 * @throws Throwable
	 */
	private void calcOperationItem(VisibleItem item) throws Throwable {
		boolean visible = this.calcOperationVisible(item);
		this.form.setOperationVisible(item.getTarget(), visible);
	}

	/**
	 * 计算单个组件,ListView与Grid除外
	 * 
	 * @param source
	 * @param visibleItem
	 * @param ctx
	 * @throws Throwable
	 */
	private void calcHeadItem(IComponent source, VisibleItem visibleItem, ViewEvalContext ctx) throws Throwable {

		// Buddy components keep whatever visibility they already have.
		if (source.isBuddy())
			return;

		if (source.isExtend()) {
			/* 扩展组件visible为false */
			source.setVisible(false);
			return;
		}

		boolean defaultVisible = true;

		// A sub-detail component bound to a grid column takes that column's current visibility as
		// its default. If no bound column is found, the default stays true.
		if (source.isSubDetail()) {
			IGridColumn gridColumn = SubDetailUtil.getBindColumn(this.form, source);
			if (gridColumn != null) {
				defaultVisible = gridColumn.isVisible();
			}
		}

		// The old value is recorded so that moveError runs only when visibility flips, for example
		// from true to false, and not when it is recomputed unchanged.
		boolean oldVisible = source.isVisible();
		source.setVisible(this.calcVisible(visibleItem, ctx, defaultVisible));

		if (oldVisible != source.isVisible()) {

			this.moveError(source);
		}
	}

	/**
	 * 计算ListView
	 * 
	 * @param listView
	 * @param item
	 * @param ctx
	 * @throws Throwable
	 */
	private void calcListView(IListView listView, IExprItemObject item, ViewEvalContext ctx) throws Throwable {
		VisibleItem visibleItem;
		for (Iterator<VisibleItem> itr = item.iterator(); itr.hasNext();) {
			visibleItem = itr.next();

			// Only items of type 1 set list view columns; items of other types in the collection
			// are ignored.
			if (visibleItem.getType() == 1) {
				listView.setColumnVisible(visibleItem.getTarget(), this.calcVisible(visibleItem, ctx, true));
			}
		}
	}

	/**
	 * 计算Grid
	 * 
	 * @param grid
	 * @param item
	 * @param ctx
	 * @throws Throwable
	 */
	private void calcGrid(IGrid grid, IExprItemObject item, ViewEvalContext ctx) throws Throwable {
		VisibleItem visibleItem;
		boolean visible;
		Iterator<VisibleItem> itr = item.iterator();
		ExprItemPos pos;

		IDLookup lookupher = this.form.getLookup();

		while (itr.hasNext()) {
			visibleItem = itr.next();
			if (visibleItem.getType() == 1) {

				pos = visibleItem.getPos();

				// An expanded column lists several indexes. Each index is evaluated with the
				// location (grid, row -1, that column), so one expression can give a different
				// result per expanded column.
				if (pos.isColumnExpand()) {
					List<Integer> indexs = pos.getIndexes();
					for (Integer index : indexs) {
						ctx.updateLocation(grid.getKey(), -1, index);
						// Targets in the tree's unvisible set are forced hidden without evaluating
						// their expression.
						if (this.tree.containsUnVisible(visibleItem.getTarget())) {
							visible = false;
						} else {
							visible = this.calcVisible(visibleItem, ctx, true);
						}
						grid.setColumnVisible(index, visible);
					}
				} else {
					if (this.tree.containsUnVisible(visibleItem.getTarget())) {
						visible = false;
					} else {
						visible = this.calcVisible(visibleItem, ctx, true);
					}

					// When setColumnVisible returns true, moveError is called for that column in
					// every row of type 2.
					if (grid.setColumnVisible(pos.getIndex(), visible)) {
						int rowCount = grid.getRowCount();

						for (int i = 0; i < rowCount; i++) {
							IGridRow gridRow = grid.getRowAt(i);
							if (gridRow.getRowType() == 2) {
								this.moveError(grid, gridRow, i, pos.getIndex());
							}
						}
					}

					// Sub-detail components bound to this column follow the column's result unless
					// their own metadata has a non-empty Visible expression. The expanded-column
					// branch above does not do this.
					List<IComponent> subDetailComponents = lookupher.getSubDetails(grid.getKey(), visibleItem.getTarget());
					for (IComponent subDetailComponent : subDetailComponents) {
						MetaComponent metaComponent = (MetaComponent) subDetailComponent.getMetaObject();
						if (metaComponent.getVisible() == null || metaComponent.getVisible().isEmpty()) {
							subDetailComponent.setVisible(visible);
						}
					}
					
				}



			}
		}
	}

	/**
	 * 值变化事件调整后计算表达式
	 * 
	 * @param item
	 * @throws Throwable
	 */
	public void valueChanged(IComponent item) throws Throwable {

		// A null affect set means nothing depends on this key, so nothing is recomputed. Otherwise
		// every affected item is re-evaluated, operation items included.
		VisibleAffectItemSet set = this.tree.getAffect(item.getKey());
		if (set == null) {
			return;
		}
		IExprItemObject obj;

		IComponent source;
		ViewEvalContext ctx = new ViewEvalContext(this.form);

		for (Iterator<IExprItemObject> itr = set.getArray().iterator(); itr.hasNext();) {
			obj = itr.next();

			source = this.form.findComponent(obj.getSource());

			this.calcExprItemObject(source, obj, ctx);

		}
	}

	/**
	 * 单元格值变化事件调整后计算表达式
	 * 
	 * @param grid
	 * @param row
	 * @param col
	 * @throws Throwable
	 */
	public void cellValueChanged(IGrid grid, int row, int col) throws Throwable {

		// The affect set is looked up by the cell's key, and the context is positioned at the
		// changed cell so affected expressions evaluate against that row and column.
		IGridCell curCell = grid.getCellAt(row, col);

		VisibleAffectItemSet set = this.tree.getAffect(curCell.getKey());
		if (set == null) {
			return;
		}

		IExprItemObject item;

		IComponent source;
		ViewEvalContext ctx = new ViewEvalContext(this.form);
		ctx.updateLocation(grid.getKey(), row, col);

		for (Iterator<IExprItemObject> itr = set.getArray().iterator(); itr.hasNext();) {
			item = itr.next();

			source = this.form.findComponent(item.getSource());

			this.calcExprItemObject(source, item, ctx);

		}
	}

	/**
	 * doAfterRowChanged and doAfterDeleteRow both run the same focus-row recalculation with a
	 * fresh context.
	 */
	public void doAfterRowChanged(IGrid grid) throws Throwable {
		this.impl_RowChanged(grid, new ViewEvalContext(this.form));
	}

	public void doAfterDeleteRow(IGrid grid) throws Throwable {
		ViewEvalContext context = new ViewEvalContext(this.form);
		this.impl_RowChanged(grid, context);
	}

	public void doCalcOneRow(IComponent component, int index) throws Throwable {
		// Only grid components (type 217) are processed; any other type returns without evaluating
		// anything.
		if (component.getComponentType() != 217) {
			return;
		}
		ViewEvalContext context = new ViewEvalContext(this.form);
		this.impl_RowChanged((IGrid) component, context);

	}

	/**
	 * 焦点行变更事件调整后计算表达式
	 * 
	 * @param grid
	 * @param ctx
	 * @throws Throwable
	 */
	private void impl_RowChanged(IGrid grid, ViewEvalContext ctx) throws Throwable {

		// With no focus row (index -1), there is nothing to recompute.
		if (grid.getFocusRowIndex() == -1) {
			return;
		}

		// A grid without a detail meta row has no cells to drive recalculation.
		MetaGridRow row = grid.getMetaObject().getDetailMetaRow();
		if (row == null) {
			return;
		}

		VisibleAffectItemSet set;
		MetaGridCell cell;

		IExprItemObject item;
		IComponent source;

		// Each cell of the detail row is looked up in the affect map, and every item affected by
		// that cell is re-evaluated.
		for (Iterator<MetaGridCell> itr = row.iterator(); itr.hasNext();) {
			cell = itr.next();

			set = this.tree.getAffect(cell.getKey());
			if (set == null) {
				continue;
			}

			for (Iterator<IExprItemObject> itr2 = set.getArray().iterator(); itr2.hasNext();) {
				item = itr2.next();

				source = this.form.findComponent(item.getSource());

				// Items sourced on this grid itself are skipped, so the grid's own column and
				// collection items are not recomputed on row change.
				if (source.getKey().equals(grid.getKey())) {
					continue;
				}

				this.calcExprItemObject(source, item, ctx);

			}
		}

	}
}
