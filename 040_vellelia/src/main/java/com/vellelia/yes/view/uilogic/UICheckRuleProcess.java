/*
 * Evaluates the form's check rules and updates required marks and error flags on header
 * components, grid cells, grid rows and the form itself. Full passes walk the shared CheckRuleTree
 * and dispatch each item by object type to the header path or the grid path. They then run each
 * grid's row rules and finally the form-level global rules. Incremental entry points
 * (valueChanged, cellValueChanged, doCalcOneRow, doAfterDeleteRow) evaluate only the items
 * affected by a changed key. A ViewEvalContext carries the current grid, row and column into
 * expression evaluation, so its location is updated before each evaluation.
 */
package com.vellelia.yes.view.uilogic;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.uistruct.ExprItemPos;
import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleAffectItemSet;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleItem;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleTree;
import com.vellelia.yes.view.util.SubDetailUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UICheckRuleProcess extends AbstractUIProcess {

	/**
	 * Rule tree taken from the form's dependency metadata; it is assigned only in the constructor
	 * and is read by every check method.
	 */
	private CheckRuleTree tree;

	public UICheckRuleProcess(IImplForm form) {
		super(form);
		this.tree = form.getImplParas().getFormDependency().getCheckRuleTree();
	}

	/**
	 * Does nothing when the operation state is 0. Otherwise components are checked first, then row
	 * rules, then global rules, so the form-level result is computed after all others.
	 */
	public void checkAll() throws Throwable {
		if (this.form.getOperationState() == 0) {
			return;
		}
		this.checkAllComponent();
		this.checkAllRowCheckRule();
		this.checkGlobal();
	}

	private void checkGlobal() throws Throwable {
		// Rules run in order and the loop stops at the first failure, leaving that message on the
		// form, while each passing rule clears the form error. Example: if rule A passes and rule
		// B returns "bad", the form error ends as "bad", keyed by the form key.
		for (CheckRuleItem item : (List<CheckRuleItem>) (List) this.tree.getGlobalItems()) {
			if (item.isEmpty()) {
				continue;
			}
			Object result = this.form.eval(0, item.getContent());
			// A string result is the message itself: an empty string means pass and a non-empty
			// one means fail with that text. Any other result is converted to boolean, and false
			// uses the rule's configured message.
			if (result instanceof String) {
				String errmsg = (String) result;
				if (errmsg == null || errmsg.isEmpty()) {
					this.form.setError(false, null, null);
				} else {
					this.form.setError(true, errmsg, this.form.getKey());
					break;
				}
			} else if (TypeConvertor.toBoolean(result)) {
				this.form.setError(false, null, null);
			} else {
				this.form.setError(true, item.getErrorMsg(), this.form.getKey());
				break;
			}
		}
	}

	private void checkAllComponent() throws Throwable {
		ViewEvalContext context = new ViewEvalContext(this.form);
		for (Iterator iterator = this.tree.iterator(); iterator.hasNext();) {
			IExprItemObject obj = (IExprItemObject) iterator.next();
			IComponent component = this.form.findComponent(obj.getSource());
			// Sub-detail components are skipped here; checkSubDetails handles them for a given
			// grid.
			if (component != null && !component.isSubDetail()) {
				this.calcExprItemObject(component, obj, context);
			}
		}
	}

	public void checkSubDetails(IGrid grid) throws Throwable {
		ViewEvalContext context = new ViewEvalContext(this.form);
		for (Iterator iterator = this.tree.iterator(); iterator.hasNext();) {
			IExprItemObject obj = (IExprItemObject) iterator.next();
			IComponent component = this.form.findComponent(obj.getSource());
			if (component != null && SubDetailUtil.isSubDetail(this.form, component, grid.getKey())) {
				//子表需要执行子表内的规则以及表头带子表条件的规则
				this.calcExprItemObject(component, obj, context);
			}
		}
	}
	
	/**
	 * Object type 0 items are single rules, checked on a header component or a fixed grid cell.
	 * Type 1 items are grid groups, passed through initTree and applied to every row. Other types
	 * are ignored.
	 */
	private void calcExprItemObject(IComponent component, IExprItemObject obj, ViewEvalContext context) throws Throwable {
		switch (obj.getObjectType()) {
			case 0:
				this.checkHead(component, context, (CheckRuleItem) obj);
				break;
			case 1:
				IGrid igrid = (IGrid) component;
				IExprItemObject subTree = this.initTree(obj);
				this.checkGrid(igrid, context, subTree);
				break;
		}
	}
	
	private void checkHead(IComponent component, ViewEvalContext context, CheckRuleItem checkRule) throws Throwable {
		// A component of type 217 is handled as a grid. The rule's target is resolved to a cell
		// location and checked on that row, either at each expanded column index or at the located
		// column alone.
		if (component.getComponentType() == 217) {
			IImplGrid grid = (IImplGrid) component;
			CellLocation location = this.form.findCellLocation(checkRule.getTarget());
			ExprItemPos pos = checkRule.getPos();
			int i = location.getRow();
			if (pos.isColumnExpand()) {
				for (Integer colIndex : (List<Integer>) (List) pos.getIndexes()) {
					context.updateLocation(grid.getKey(), i, (int) colIndex);
					this.impl_checkCellItem(grid, i, (int) colIndex, context, checkRule);
				}
			} else {
				context.updateLocation(grid.getKey(), i);
				this.impl_checkCellItem(grid, i, location.getColumn(), context, checkRule);
			}
		} else {
			//表头控件也需要计算是否必填，此处与表格分开计算
			if (((MetaComponent) component.getMetaObject()).isRequired()) {
				//设置非空标记
				component.setRequiredMark(component.isNullValue());
			}
			// The required mark is set above regardless of this check, so components with an empty
			// rule still get it.
			if (!checkRule.isEmpty()) {
				Object result = this.calcCheckRule(checkRule, context);
				if (result instanceof String) {
					component.setError(!((String) result).isEmpty(), (String) result);
				} else if (TypeConvertor.toBoolean(result)) {
					component.setError(false, null);
				} else {
					component.setError(true, checkRule.getErrorMsg());
				}
			}
			
			// Runs whether or not a rule was evaluated.
			this.moveError(component);
		}
	}

	private void checkGrid(IGrid grid, ViewEvalContext context, IExprItemObject tree) throws Throwable {
		int rowCount = grid.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			// Only rows of type 2 are checked. Passing col -1 means no specific edited column, so
			// expanded rules cover all their columns.
			if (grid.getRowAt(i).getRowType() == 2) {
				this.checkGridRowCell(grid, i, -1, context, tree);
			}
		}
	}

	private void checkGridRowCell(IGrid grid, int row, int col, ViewEvalContext context, IExprItemObject tree) throws Throwable {
		String key = "";
		// With col -1 the key stays empty, and the column filter below never applies.
		if (col != -1) {
			key = grid.getCellAt(row, col).getKey();
		}
		
		context.updateLocation(grid.getKey(), row);
		for (Iterator iterator = tree.iterator(); iterator.hasNext();) {
			CheckRuleItem checkRule = (CheckRuleItem) iterator.next();
			ExprItemPos pos = checkRule.getPos();
			if (pos.isColumnExpand()) {
				for (int colIndex : (List<Integer>) (List) pos.getIndexes()) {
					// When a specific cell changed and this rule targets that cell's key, only the
					// changed column among the expanded indexes is rechecked; other rules still
					// cover all their columns. Example: with indexes [3,4,5], col 4 and a matching
					// target, only column 4 is evaluated.
					if (col != -1 && checkRule.getTarget().equals(key) && colIndex != col) {
						continue;
					}
					context.updateLocation(grid.getKey(), row, colIndex);
					this.impl_checkCellItem(grid, row, colIndex, context, checkRule);
				}
			} else {
				// Non-expanded rules check their single column index without updating the context
				// location.
				int colIndex = pos.getIndex();
				this.impl_checkCellItem(grid, row, colIndex, context, checkRule);
			}
		}
	}

	private void impl_checkCellItem(IGrid grid, int row, int col, ViewEvalContext context, CheckRuleItem checkRule) throws Throwable {
		IGridRow iRow = grid.getRowAt(row);
		IGridCell cell = iRow.getCellAt(col);
		
		//设置非空标记
		MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
		// The required mark is refreshed before the empty-rule return, so cells without a rule
		// still get it.
		if (metaCell.isRequired()) {
			grid.setCellRequired(row, col, cell.isNullValue());
		}
		
		if (checkRule.isEmpty()) {
			return;
		}
		Object result = this.calcCheckRule(checkRule, context);
		if (result instanceof String) {
			grid.setCellError(row, col, !((String) result).isEmpty(), (String) result);
		} else if (TypeConvertor.toBoolean(result)) {
			grid.setCellError(row, col, false, "");
		} else {
			grid.setCellError(row, col, true, checkRule.getErrorMsg());
		}
		
		//列不可见时转移错误提示
		if (!cell.getGridColumn().isVisible()) {
			this.moveError(grid, iRow, row, col);
		}
		
		//触发子表
		if (grid.getFocusRowIndex() == row) {
			// For the focused row only, this cell's state is copied to the sub-detail components
			// bound to it. The required mark is copied unless the component is required itself,
			// and the error unless the component has its own check rule.
			List<IComponent> subds = this.form.getLookup().getSubDetails(grid.getKey(), cell.getKey());
			for (IComponent subd : subds) {
				MetaComponent metaComponent = (MetaComponent) subd.getMetaObject();
				if (!metaComponent.isRequired()) {
					subd.setRequiredMark(cell.isRequired());
				}
				if (metaComponent.getCheckRule() == null || metaComponent.getCheckRule().isEmpty()) {
					subd.setError(cell.isError(), cell.getErrorMsg());
				}
			}
		}
	}

	/**
	 * Rechecks one row of a type-217 component: the grid group's cell rules, the row rules, the
	 * rules that depend on the row count, and then the global rules. Other component types and
	 * rows whose type is not 2 are ignored.
	 */
	public void doCalcOneRow(IComponent component, int row) throws Throwable {
		if (component.getComponentType() != 217) {
			return;
		}
		IGrid grid = (IGrid) component;
		IGridRow gridRow = grid.getRowAt(row);
		
		if (gridRow.getRowType() != 2) {
			return;
		}
		
		ViewEvalContext context = new ViewEvalContext(this.form);
		context.updateLocation(component.getKey(), row);
		for (Iterator iterator = this.tree.iterator(); iterator.hasNext();) {
			IExprItemObject obj = (IExprItemObject) iterator.next();
			if (obj.getObjectType() == 1 && obj.getSource().equals(grid.getKey())) {
				this.checkGridRowCell(grid, row, -1, context, obj);
			}
		}
		this.checkGridRowCheckRule(grid, context, row);
		
		// Row-count dependencies are keyed as the grid key plus ":RowCount", e.g. grid "G1" gives
		// "G1:RowCount".
		this.impl_valueChanged(component, component.getKey() + ":RowCount");
		
		this.checkGlobal();
	}

	public void cellValueChanged(IGrid grid, int row, int col) throws Throwable {
		IGridRow gridRow = grid.getRowAt(row);
		// Only rows of type 2 or 0 are handled; any other row type returns before any mark or rule
		// is touched.
		if (gridRow.getRowType() != 2 && gridRow.getRowType() != 0) {
			return;
		}
		IGridCell cell = gridRow.getCellAt(col);
		MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
		//设置非空标记
		if (metaCell.isRequired()) {
			grid.setCellRequired(row, col, cell.isNullValue());
		}
		
		ViewEvalContext context = new ViewEvalContext(this.form);
		context.updateLocation(grid.getKey(), row);
		
		// Only items affected by the changed cell's key are evaluated. The set is null when
		// nothing depends on that key.
		CheckRuleAffectItemSet trees = this.tree.getAffect(metaCell.getKey());
		if (trees != null) {
			for (Iterator iterator = trees.iterator(); iterator.hasNext();) {
				IExprItemObject obj = (IExprItemObject) iterator.next();
				IComponent component = this.form.findComponent(obj.getSource());
				if (component != null) {
					switch (obj.getObjectType()) {
						case 0:
							this.checkHead(component, context, (CheckRuleItem) obj);
							break;
						case 1:
							// If the group belongs to the edited grid and the row is of type 2,
							// only that row is rechecked, with column filtering. Otherwise, for
							// example after an edit in a type-0 row or for another grid's group,
							// every row of the target grid is rechecked.
							if (gridRow.getRowType() == 2 && component.getKey().equals(grid.getKey())) {
								IExprItemObject subTree = this.initTree(obj);
								this.checkGridRowCell((IGrid) component, row, col, context, subTree);
							} else {
								IExprItemObject subTree = this.initTree(obj);
								this.checkGrid((IGrid) component, context, subTree);
							}
							break;
					}
				}
			}
		}
		
		this.checkGridRowCheckRule(grid, context, row);
		this.checkGlobal();
	}
	
	/**
	 * Row rules follow the same string-or-boolean and stop-at-first-failure logic as the global
	 * check, but write to the row's error keyed by the row key. The method returns without
	 * repainting when the grid has no row rules or the row type is not 2.
	 */
	private void checkGridRowCheckRule(IGrid grid, ViewEvalContext context, int row) throws Throwable {
		IGridRow gridRow = grid.getRowAt(row);
		
		List<CheckRuleItem> checkRules = this.tree.getRowItems(grid.getKey());
		if (checkRules == null || gridRow.getRowType() != 2) {
			return;
		}
		context.updateLocation(grid.getKey(), row);
		for (CheckRuleItem checkRule : checkRules) {
			if (checkRule.isEmpty()) {
				continue;
			}
			Object result = this.form.eval(0, checkRule.getContent(), context, null);
			if (result instanceof String) {
				String errmsg = (String) result;
				if (errmsg == null || errmsg.isEmpty()) {
					grid.setRowError(row, false, null, null);
				} else {
					grid.setRowError(row, true, errmsg, gridRow.getKey());
					break;
				}
			} else if (TypeConvertor.toBoolean(result)) {
				grid.setRowError(row, false, null, null);
			} else {
				grid.setRowError(row, true, checkRule.getErrorMsg(), gridRow.getKey());
				break;
			}
		}
		grid.repaint();
	}

	/**
	 * After a deletion only the row-count dependents and the global rules are rechecked; the
	 * remaining rows are not revisited here.
	 */
	public void doAfterDeleteRow(IGrid grid) throws Throwable {
		this.impl_valueChanged(grid, grid.getKey() + ":RowCount");
		
		this.checkGlobal();
	}
	
	/**
	 * Type 0 items affected by the key are rechecked as header rules. For type 1 groups, only the
	 * grid's focus row is rechecked when the changed component is a sub-detail of that grid;
	 * otherwise every row is rechecked.
	 */
	private void impl_valueChanged(IComponent component, String key) throws Throwable {
		CheckRuleAffectItemSet trees = this.tree.getAffect(key);
		if (trees == null) {
			return;
		}
		ViewEvalContext context = new ViewEvalContext(this.form);
		for (Iterator iterator = trees.iterator(); iterator.hasNext();) {
			IExprItemObject obj = (IExprItemObject) iterator.next();
			IComponent destComp = this.form.findComponent(obj.getSource());
			if (destComp != null) {
				switch (obj.getObjectType()) {
					case 0:
						this.checkHead(destComp, context, (CheckRuleItem) obj);
						break;
					case 1:
						IGrid gridComp = (IGrid) destComp;
						if (SubDetailUtil.isSubDetail(this.form, component, gridComp.getKey())) {
							//如果是子界面表格变化,则只需要执行子界面表格内的校验公式
							this.checkGridRowCell(gridComp, gridComp.getFocusRowIndex(), -1, context, this.initTree(obj));
						} else {
							this.checkGrid(gridComp, context, this.initTree(obj));
						}
						break;
				}
			}
		}
	}

	/**
	 * Handles an edit to a header component: refreshes its required mark, rechecks the rules that
	 * depend on its key, and reruns row rules where needed, then the global rules.
	 */
	public void valueChanged(IComponent comp) throws Throwable {
		//触发当前表头控件的必填
		MetaComponent metaComp = (MetaComponent) comp.getMetaObject();
		if (metaComp.isRequired()) {
			comp.setRequiredMark(comp.isNullValue());
			this.moveError(comp);
		}
		
		this.impl_valueChanged(comp, comp.getKey());
		
		//未绑定单元格的子表控件变化时，重新执行绑定表格焦点行的行校验
		if (metaComp.isSubDetail() && metaComp.getBindingCellKey().isEmpty()) {
			IGrid bindGrid = SubDetailUtil.getBindGrid(form, comp);
			// A sub-detail with no resolvable bound grid skips the row recheck.
			if (bindGrid != null) {
				this.checkGridRowCheckRule(bindGrid, new ViewEvalContext(this.form), bindGrid.getFocusRowIndex());
			}
		}
		
		this.checkGlobal();
	}
	
	/**
	 * Every grid of the form has each of its rows checked; filtering by row type happens inside
	 * checkGridRowCheckRule.
	 */
	private void checkAllRowCheckRule() throws Throwable {
		ViewEvalContext context = new ViewEvalContext(this.form);
		ArrayList<IGrid> grids = this.form.getLookup().getGridArray();
		for (IGrid grid : grids) {
			this.checkGridRow(grid, context);
		}
	}

	/**
	 * Reruns only the tree items whose source is this component, plus all of its row rules when it
	 * is of type 217, and then the global rules.
	 */
	public void reCalcComponent(IComponent component) throws Throwable {
		ViewEvalContext context = new ViewEvalContext(form);
		for (Iterator iterator = this.tree.iterator(); iterator.hasNext();) {
			IExprItemObject obj = (IExprItemObject) iterator.next();
			if (obj.getSource().equals(component.getKey())) {
				this.calcExprItemObject(component, obj, context);
			}
		}
		if (component.getComponentType() == 217) {
			this.checkGridRow((IGrid) component, context);
		}
		this.checkGlobal();
	}

	private void checkGridRow(IGrid grid, ViewEvalContext context) throws Throwable {
		int rowCount = grid.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			this.checkGridRowCheckRule(grid, context, i);
		}
	}
}
