/*
 * Evaluates formula values on a form from a calculation tree taken from the form's dependency
 * data, and writes the results into header components, grid cells and list-view cells. The entry
 * points are full recalculation, recalculation of one component or row, sub-detail recalculation,
 * and change propagation after a value change or a row deletion. Change propagation looks up
 * affected items in the tree and routes them through calcExprItemObject or the row helpers. Before
 * any target is overwritten, one of the needCalc overloads decides whether it should be. When the
 * form's "IgnoreKeys" system value is present, it takes precedence over every other needCalc rule.
 */
package com.vellelia.yes.view.uilogic;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.process.GridSumUtils;
import com.vellelia.yes.view.uistruct.ExprItemPos;
import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yes.view.uistruct.calc.CalcAffectItemSet;
import com.vellelia.yes.view.uistruct.calc.CalcItem;
import com.vellelia.yes.view.uistruct.calc.CalcTree;
import com.vellelia.yes.view.util.SubDetailUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.IDLookup;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.listview.IListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class UICalcProcess extends AbstractUIProcess {
	
	/**
	 * The tree shared by every method here: it is iterated for items, queried with getAffect by
	 * key, and holds the grid-affect lists cached by getGridAffectItems.
	 */
	private CalcTree tree;
	
	public UICalcProcess(IImplForm form) {
		super(form);
		
		// The tree is read once, so every call on this instance works on the same tree and the
		// same cached grid-affect lists.
		tree = form.getImplParas().getFormDependency().getCalcTree();
	}

	/**
	 * isFilterPageCalc starts true only when the operation state is 1, and a "CalcAll" system
	 * value, if set, replaces it. The flag becomes needCalc's isAll, so true also recalculates
	 * data-bound targets. After the items are evaluated, every grid's sums are evaluated and
	 * selection states are rechecked. Then "CalcAll" and "IgnoreKeys" are removed, so they affect
	 * only this pass.
	 */
	public void calcAll() throws Throwable {
		boolean isFilterPageCalc = form.getOperationState() == 1;
		
		Object m = this.form.getSysExpandValue("CalcAll");
		if (m != null) {
			isFilterPageCalc = TypeConvertor.toBoolean(m);
		}
		
		this.calcAllItems(this.tree.getItemArray(), isFilterPageCalc);
		
		IDLookup lookup = this.form.getLookup();
		for (IGrid grid : lookup.getGridArray()) {
			GridSumUtils.evalSum(form, (IImplGrid) grid);
			((IImplGrid) grid).checkSelectState();
		}
		
		for (IListView listView : lookup.getListViewArray()) {
			listView.checkSelectState();
		}
		
		form.removeSysExpandValue("CalcAll");
		form.removeSysExpandValue("IgnoreKeys");
	}
	
	/**
	 * Items run in list order and share one evaluation context. Items whose source component is
	 * not found, or is a grid sub-detail, are skipped.
	 */
	public void calcAllItems(List<IExprItemObject> items, boolean isFilterPageCalc) throws Throwable {
		ViewEvalContext context = new ViewEvalContext(form);
		
		for (IExprItemObject obj : items) {
			IComponent component = form.findComponent(obj.getSource());
			// 计算值先忽略无效的组件， 如控件不存在
			if (component == null) continue;
			// Grid的子明细不应该执行计算
			if (component.isSubDetail()) continue; 
			// 组件执行计算
			calcExprItemObject(component, obj, context, isFilterPageCalc);
		}		
	}

	/**
	 * 把所有的因果都计算一遍
	 * 
	 * @param component
	 * @param item
	 * @param context
	 * @param isFilterPageCalc
	 * @throws Throwable
	 */
	private void calcExprItemObject(IComponent component, IExprItemObject item, ViewEvalContext context, boolean isFilterPageCalc) throws Throwable {
		// Type 0 is a header item and is cast to CalcItem. Type 1 is dispatched by component type,
		// with the item passed through initTree. Any other component type does nothing.
		switch (item.getObjectType()) {
		case 0: // 头部项
			this.calcHeadItem(component, (CalcItem) item, context, isFilterPageCalc);
			break;
		case 1: // 表格/列表项
			switch (component.getComponentType()) {
			case 217: // Grid
				calcGrid((IGrid) component, context, initTree(item), isFilterPageCalc);
				break;
			case 216: // ListView
				calcListView((IListView) component, context, initTree(item), isFilterPageCalc);
				break;
			default:
				break;
			}
		default:
			break;
		}
	}

	/**
	 * For a grid source, the row comes from the target's cell location. A column-expanded position
	 * writes one cell per listed column; otherwise a single column is written. Any other component
	 * gets one value, typed by its component type.
	 */
	private void calcHeadItem(IComponent component, CalcItem item, ViewEvalContext context,	boolean isAll) throws Throwable {
		if (item.isEmpty()) return;
		if (component.getComponentType() == 217) {
			CellLocation loc = form.findCellLocation(item.getTarget());
			
			// Set to true only around the grid-cell writes and reset after them; the non-grid
			// branch never changes it.
			context.setInside(true);
			
			IImplGrid grid = (IImplGrid) component;
			int row = loc.getRow();
			ExprItemPos pos = item.getPos();
			if (pos.isColumnExpand()) {
				@SuppressWarnings("unchecked")
				List<Integer> cols = pos.getIndexes();
				for (Integer col : cols) {
					IGridCell cell = grid.getCellAt(row, col);
					if (needCalc(cell, isAll) == false) continue;
					context.updateLocation(grid.getKey(), row, col);
					Object value = calcFormulaValue(item, context, cell.getCellType());
					grid.setValueAt(row, col, value, cell.getRowBkmk() != null, false);
				}
			} else {
				int col = pos.getIndex();
				IGridCell cell = grid.getCellAt(row, col);
				if (needCalc(cell, isAll)) {
					context.updateLocation(grid.getKey(), row, col);
					Object value = calcFormulaValue(item, context, cell.getCellType());
					grid.setValueAt(row, col, value, false);
				}
			}			
			
			context.setInside(false);
		} else {
			if (needCalc(component, isAll)) {
				Object value = calcFormulaValue(item, context, component.getComponentType());
				component.setValue(value, false);
			}			
		}
	}

	/**
	 * Unlike calcGrid, every row is calculated, with no row-type filter.
	 */
	private void calcListView(IListView grid, ViewEvalContext context, IExprItemObject item, boolean isAll) throws Throwable {
		int count = grid.getRowCount();
        for (int i = 0; i < count; i++) {
            impl_calcListViewRow(grid, context, i, item, isAll);
        }
	}

	/**
	 * Passes isFilterPageCalc as false, so without "IgnoreKeys" only unbound targets change. Sums
	 * are re-evaluated only for grids. Only "IgnoreKeys" is cleared afterwards.
	 */
	public void reCalcComponent(IComponent component) throws Throwable {
		this.calcAllItems(this.getGridItems(component), false);
		if(component.getComponentType() == 217){
			GridSumUtils.evalSum(form, (IImplGrid) component);
		}
		form.removeSysExpandValue("IgnoreKeys");
	}
	
	/**
	 * Collects the table items whose source is this component. For a grid, it adds the items
	 * affected by the grid's detail cells, then sorts everything ascending by getOrder.
	 */
	private List<IExprItemObject> getGridItems(IComponent component){
		List<IExprItemObject> list = new ArrayList<IExprItemObject>();
		for (IExprItemObject item : this.tree) {
			if (item.getSource().equals(component.getKey()) == false) continue;
			if (item.getObjectType() != 1) continue;
			list.add(item);
		}
		
		// 表格时，加入受其明细单元格影响的项
		if (component.getComponentType() == 217) {
			List<IExprItemObject> affectItems = getGridAffectItems((IGrid) component);
			list.addAll(affectItems);
		}
		
		// Collections.sort is stable, so items with equal order keep their collection order. For
		// example, orders 3, 1, 2 run as 1, 2, 3.
		Collections.sort(list, new Comparator<IExprItemObject>() {
			@Override
			public int compare(IExprItemObject o1, IExprItemObject o2) {
				return Integer.compare(o1.getOrder(), o2.getOrder());
			}
		});
		return list;
	}

	/**
	 * The result is cached in the tree under the grid key, and later calls return the cached list.
	 * An empty list returned because there is no detail row is not cached. An item affected by two
	 * detail cells is added once per cell.
	 */
	private List<IExprItemObject> getGridAffectItems(IGrid grid) {
		List<IExprItemObject> treeSumItems = this.tree.getGridAffect(grid.getKey());
		if (treeSumItems != null) {
			return treeSumItems;
		}
				
		List<IExprItemObject> list = new ArrayList<IExprItemObject>();

		MetaGridRow row = grid.getMetaObject().getDetailMetaRow();
		if (row == null)
			return list;

		int col = row.size();
		for (int i = 0; i < col; i++) {
			MetaGridCell cell = row.get(i);
			CalcAffectItemSet affectSet = this.tree.getAffect(cell.getKey());
			if (affectSet == null)
				continue;

			List<IExprItemObject> arr = affectSet.getArray();
			int size = arr.size();
			for (int j = 0; j < size; j++) {
				IExprItemObject item = arr.get(j);
				// 如果是当前Grid的数据，则忽略
				if (item.getSource().equals(grid.getKey()) && item.getObjectType() == 1)
					continue;
				list.add(item);
			}
		}
		
		// Puts header items (type 0) first, and all other types compare equal. The stable sort
		// turns types 1, 0, 1, 0 into 0, 0, 1, 1, with relative order kept inside each group.
		Collections.sort(list, new Comparator<IExprItemObject>() {

			@Override
			public int compare(IExprItemObject o1, IExprItemObject o2) {
				int t1 = o1.getObjectType();
				int t2 = o2.getObjectType();
				if (t1 == t2) {
					return 0;
				}
				if (t1 == 0) {
					return -1;
				}
				if (t2 == 0) {
					return 1;
				}
				return 0;
			}
		});
		this.tree.addGridAffect(grid.getKey(), list);
		
		return list;
	}

	/**
	 * Walks the whole tree and calculates, with isAll false, only the items whose component
	 * SubDetailUtil reports as a sub-detail of this grid. The sums of matching grids are evaluated
	 * afterwards.
	 */
	public void calcSubDetailItems(IGrid grid) throws Throwable {
		ViewEvalContext context = new ViewEvalContext(form);

		for (IExprItemObject obj : tree) {
			IComponent component = form.findComponent(obj.getSource());
			// 计算值先忽略无效的组件， 如控件不存在
			if (component == null)
				continue;

			// 子明细组件执行计算
			if (SubDetailUtil.isSubDetail(form, component, grid.getKey())) {
				calcExprItemObject(component, obj, context, false);
			}
		}
		
		// 计算完明细项之后，计算表体的表格组件的行合计
		IDLookup lookup = this.form.getLookup();
		for (IGrid anotherGrid : lookup.getGridArray()) {
			if (SubDetailUtil.isSubDetail(form, anotherGrid, grid.getKey()) == false)
				continue;
			GridSumUtils.evalSum(form, (IImplGrid) anotherGrid);
			((IImplGrid) anotherGrid).checkSelectState();
		}
	}

	/**
	 * Row type 2 marks the detail rows, which are the only rows calculated.
	 */
	private void calcGrid(IGrid grid, ViewEvalContext context, IExprItemObject item, boolean isAll) throws Throwable {
		int count = grid.getRowCount();
		for (int i=0; i < count; i++) {
			// 只计算明细行
			if (grid.getRowAt(i).getRowType() != 2) continue;
			impl_calcGridRow(grid, context, i, item, isAll);
		}
	}

	/**
	 * 计算一行
	 * 
	 * @param grid
	 * @param context
	 * @param row
	 * @param item
	 * @param isAll
	 * @throws Throwable
	 */
	private void impl_calcGridRow(IGrid grid, ViewEvalContext context, int row, IExprItemObject item, boolean isAll) throws Throwable {
		// Row -1 is treated as no row, and nothing is calculated.
		if (row == -1) {
			return;
		}
		
		IGridRow aRow = grid.getRowAt(row);
		// Single-column items evaluate with this row-level location. Column-expanded items refine
		// it to row and column for each cell.
		context.updateLocation(grid.getKey(), row);
		
		for (Iterator<CalcItem> iteItem = item.iterator(); iteItem.hasNext(); ) {
			CalcItem sub = iteItem.next();
			if (sub.isEmpty()) continue;
			// Tree-sum items are skipped here; fireCellValueChanged reaches tree-sum rows through
			// GridSumUtils.evalAffectTreeSum.
			if (sub.isTreeSum()) continue;
			ExprItemPos pos = sub.getPos();
			if (pos.isColumnExpand()) {
				@SuppressWarnings("unchecked")
				List<Integer> cols = pos.getIndexes();
				for (Integer col : cols) {
					IGridCell cell = aRow.getCellAt(col);
					if (needCalc(cell, isAll) == false) continue;
					context.updateLocation(grid.getKey(), row, col);
					Object value = calcFormulaValue(sub, context, cell.getCellType());
					// The fourth argument is true only when the row is not an empty row.
					grid.setValueAt(row, col, value, aRow.isEmptyRow() == false, false);
				}
			} else {
				IGridCell cell = aRow.getCellAt(pos.getIndex());
				if (needCalc(cell, isAll)) {
					Object value = calcFormulaValue(sub, context, cell.getCellType());
					grid.setValueAt(row, pos.getIndex(), value, aRow.isEmptyRow() == false, false);					
				}								
			}
		}
	}

	/**
	 * For a grid, isAll is the row's emptiness: on an empty row bound cells are recalculated too,
	 * and on a filled row only unbound cells are. Any other component is cast to IListView and
	 * uses isAll false.
	 */
	public void doCalcOneRow(IComponent component, int row) throws Throwable {
		if (component.getComponentType() == 217) {
			IGridRow aRow = ((IGrid) component).getRowAt(row);
			this.calcGridRow((IGrid) component, row, aRow.isEmptyRow());
		} else {
			this.calcListViewRow((IListView) component, row, false);
		}
	}
	
	private void calcListViewRow(IListView grid, int row, boolean isAll) throws Throwable {
		ViewEvalContext context = new ViewEvalContext(form);
		context.updateLocation(grid.getKey(), row, -1);

		for (IExprItemObject obj : this.tree) {
			if (obj.getObjectType() != 1) continue;
			if (obj.getSource().equals(grid.getKey()) == false) continue;
			impl_calcListViewRow(grid, context, row, obj, isAll);
		}
	}

	private void impl_calcListViewRow(IListView grid, ViewEvalContext context, int row, IExprItemObject item, boolean isAll) throws Throwable {
		// List-view positions have no column expansion: the column comes from pos.getIndex() for
		// the needCalc check and the value type. The value is written by the item's target key
		// rather than by column index.
		MetaListViewColumnCollection cols = ((MetaListView)grid.getMetaObject()).getColumnCollection();
		
		context.updateLocation(grid.getKey(), row);
		
		for (Iterator<CalcItem> iteItem = item.iterator(); iteItem.hasNext(); ) {
			CalcItem sub = iteItem.next();
			if (sub.isEmpty()) continue;
			
			ExprItemPos pos = sub.getPos();
			MetaListViewColumn col = cols.get(pos.getIndex());
			if (!needCalc(col, isAll)) {
				continue;
			}
			
			Object value = calcFormulaValue(sub, context, col.getColumnType());
			grid.setValueAt(row, sub.getTarget(), value, false);					
		}
	}
	
	/**
	 * With "IgnoreKeys" present, a cell is calculated exactly when its key is absent from the
	 * list, whatever isAll says. Otherwise it is calculated when isAll is true or it has no data
	 * binding. For example, isAll false gives false for a bound cell and true for an unbound one.
	 */
	private boolean needCalc(IGridCell cell, boolean isAll) {
		MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
		
		List<String> ignoreList = (List<String>) this.form.getSysExpandValue("IgnoreKeys");
		if (ignoreList != null) {
			if (ignoreList.contains(metaCell.getKey())) {
				return false;
			} else {
				return true;
			}
		}
		
		if (isAll || !metaCell.hasDataBinding()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * After the ignore list, a condition component is calculated only when it does not hold its
	 * initial value. Without isAll, a component is skipped when it is data-bound or has a
	 * non-empty binding cell key.
	 */
	private boolean needCalc(IComponent component, boolean isAll) {
		MetaComponent metaComponent = (MetaComponent) component.getMetaObject();
		
		List<String> ignoreList = (List<String>) this.form.getSysExpandValue("IgnoreKeys");
		if (ignoreList != null) {
			if (ignoreList.contains(metaComponent.getKey())) {
				return false;
			} else {
				return true;
			}
		}
		
		if (metaComponent.isCondition()) {
			if (component.isInitValue()) {
				return false;
			} else {
				return true;
			}
		}
		
		if (!isAll && (metaComponent.hasDataBinding() || metaComponent.getBindingCellKey().isEmpty() == false)) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Follows the same rule as the grid-cell overload, keyed by the column key.
	 */
	private boolean needCalc(MetaListViewColumn col, boolean isAll) {
		List<String> ignoreList = (List<String>) this.form.getSysExpandValue("IgnoreKeys");
		if (ignoreList != null) {
			if (ignoreList.contains(col.getKey())) {
				return false;
			} else {
				return true;
			}
		}
		
		if (isAll || !col.hasDataBinding()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Calculates every table item of this grid for a single row. The initial column -1 is replaced
	 * by a row-level location inside impl_calcGridRow.
	 */
	private void calcGridRow(IGrid grid, int row, boolean isAll) throws Throwable {
		ViewEvalContext context = new ViewEvalContext(form);
		context.updateLocation(grid.getKey(), row, -1);

		for (IExprItemObject obj : this.tree) {
			if (obj.getObjectType() != 1) continue;
			if (obj.getSource().equals(grid.getKey()) == false) continue;
			impl_calcGridRow(grid, context, row, obj, isAll);
		}
	}
	
	/**
	 * 当组件或格子的值改变时，重新计算有关联的items
	 * 
	 * @param key
	 * @throws Throwable
	 */
	public void fireValueChanged(String key) throws Throwable {
		// Every item affected by the key is recalculated with isAll true, and items with a missing
		// component are skipped. No sums or selection states are refreshed here.
		ViewEvalContext context = new ViewEvalContext(form);
		CalcAffectItemSet set = this.tree.getAffect(key);
		if (set == null) return;
		
		for (IExprItemObject item : set.getArray()) {
			IComponent component = form.findComponent(item.getSource());
			if (component != null) {
				calcExprItemObject(component, item, context, true);
			}
		}
	}
	
	/**
	 * Affected items are found by the meta cell key. For a tree grid, the affected sum rows are
	 * computed before the items run.
	 */
	public void fireCellValueChanged(IGrid aGrid, int row, int col) throws Throwable {
		IGridCell cell = aGrid.getCellAt(row, col);
		MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
		CalcAffectItemSet set = this.tree.getAffect(metaCell.getKey());// 存在引用关系
		if (set == null) return;
		
		// 对树形进行sum计算
		List<Integer> treeSumRows = null;
		if (aGrid.getMetaObject().hasTree()) {
			treeSumRows = GridSumUtils.evalAffectTreeSum(this.form, aGrid, row, col); // 需要计算的合计行
		}
		
		ViewEvalContext context = new ViewEvalContext(form);
		context.updateLocation(aGrid.getKey(), row, col);
		
		for (IExprItemObject item : set.getArray()) {
			IComponent component = this.form.findComponent(item.getSource());
			// As in calcAllItems, a missing component is skipped here.
			if (component == null) continue;
			// Header items are recalculated with isAll true, and type 1 items are cast to IGrid;
			// other types are ignored.
			switch (item.getObjectType()) {
			case 0:
				this.calcHeadItem(component, (CalcItem) item, context, true);
				break;
			case 1:
				IGrid grid = (IGrid) component;
				// For the changed grid, the edited row runs first, then each tree-sum row. For
				// example, editing row 5 with sum rows [2, 0] recalculates rows 5, 2, 0 in that
				// order.
				if (grid.getKey().equals(aGrid.getKey())) {
					impl_calcGridRow(grid, context, row, item, true);
					if (treeSumRows != null) {
						for (Integer r : treeSumRows) {
							impl_calcGridRow(grid, context, r, item, true);
						}
					}
				} else {
					// If the changed grid is a sub-detail of this grid, only this grid's focus row
					// is recalculated; otherwise the whole grid is.
					if (SubDetailUtil.isSubDetail(form, aGrid, grid.getKey())) {
						impl_calcGridRow(grid, context, grid.getFocusRowIndex(), item, true); // 明细行
					} else {
						calcGrid(grid, context, initTree(item), true); // 重新计算整个表格
					}
				}
				break;
			}
		}
		
		
	}

	/**
	 * Uses the cached affect list of the grid that lost a row. Header items are recalculated. A
	 * table item runs only at the focus row of a grid that the changed grid is a sub-detail of.
	 * The changed grid's sums are evaluated last.
	 */
	public void doAfterDeleteRow(IGrid grid) throws Throwable{
		List<IExprItemObject> items = this.getGridAffectItems(grid);
		ViewEvalContext context = new ViewEvalContext(form);
		
		for (IExprItemObject item : items) {
			IComponent component = form.findComponent(item.getSource());
			if (component == null)
				continue;

			switch (item.getObjectType()) {
			case 0:
				this.calcHeadItem(component, (CalcItem) item, context, true);
				break;
			case 1:
				IGrid aGrid = (IGrid) component;
				if (SubDetailUtil.isSubDetail(this.form, grid, aGrid.getKey())) {
					impl_calcGridRow(aGrid, context, aGrid.getFocusRowIndex(), item, true);
				}
				break;
			}
		}
		
		GridSumUtils.evalSum(form, (IImplGrid) grid);
	}
}
