/*
 * Evaluates check-rule formulas from the form's CheckRuleTree and writes pass/fail state onto
 * header components, grid cells, grid rows and the form itself. checkAll walks every tree entry
 * (skipping SubDetail components), then every grid's row rules, then the global rules, while the
 * public event methods narrow that work to the entries affected by one key, grid or row. Each tree
 * entry is dispatched by object type: type 0 goes to checkHead, and type 1 goes through checkGrid
 * or checkGridRowCell down to impl_checkCellItem. A String formula result is itself the error
 * message (empty means pass); any other result is converted to boolean, and false uses the item's
 * own error message. Most entry points end by re-running checkGlobal, so the form-level error
 * follows every change.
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
	 * Shared by every method: supplies the global items, the row items per grid, the affect sets
	 * per key and iteration over all entries.
	 */
	private CheckRuleTree tree;

	public UICheckRuleProcess(IImplForm parent) {
		super(parent);
		
		tree = parent.getImplParas().getFormDependency().getCheckRuleTree();
	}
	
	/**
	 * Global rules run last, so the form-level error is set only after every component and row
	 * state has been recomputed.
	 */
	public void checkAll() throws Throwable {
		this.checkAllComponent();
		this.checkAllRowCheckRule();
		this.checkGlobal();		
	}
	
	
	// 检查全局的检查公式.
	private void checkGlobal() throws Throwable {
		// 操作状态为0时，不检验
		if (form.getOperationState() == 0) {
			return;
		}
		List<CheckRuleItem> globals = tree.getGlobalItems();
		// null when the form has no global rules (UIExprManager.createCheckRuleItems)
		if (globals == null) {
			return;
		}
		// Stops at the first failing rule, so the form shows that rule's message and later rules
		// are not evaluated; with rules A passing then B failing the result is B's error, and with
		// A failing B never runs.
		for (CheckRuleItem item : globals) {
			if (item.isEmpty()) {
				continue;
			}
			Object var = form.eval(0, item.getContent());
			// 有字符串就把字符串作为报错信息
			if (var instanceof String) {
				String reason = (String) var;
				if (reason == null || reason.isEmpty() == true) {
					form.setError(false, null, null);
				} else {
					form.setError(true, reason, form.getKey()); break;
				}
			} else if (TypeConvertor.toBoolean(var) == false) {
				form.setError(true, item.getErrorMsg(), form.getKey());
				break;
			} else {
				form.setError(false, null, null);
			}			
		}
	}
	
	// 检查所有非SubDetail的组件
	private void checkAllComponent() throws Throwable {
		ViewEvalContext ctx = new ViewEvalContext(form);
		
		Iterator<IExprItemObject> iter = tree.iterator();
		
		while (iter.hasNext()) {
			IExprItemObject p = iter.next();
			
			IComponent comp = form.findComponent(p.getSource());
			
			// SubDetail components are skipped here; checkSubDetails handles them per owning grid.
			if (!comp.isSubDetail()) {
				this.calcExprItemObject(comp, p, ctx);
			}
		}
	}
	
	// 这里只专门检查若干个SubDetail相关的.
	public void checkSubDetails(IGrid sender) throws Throwable {
		ViewEvalContext ctx = new ViewEvalContext(form);
		
		Iterator<IExprItemObject> iter = tree.iterator();
		
		while (iter.hasNext()) {
			IExprItemObject p = iter.next();
			
			IComponent comp = form.findComponent(p.getSource());
			
			// Only entries whose source component is a SubDetail of the sender grid are evaluated.
			if (SubDetailUtil.isSubDetail(form, comp, sender.getKey())) {
				this.calcExprItemObject(comp, p, ctx);
			}
		}
	}
	
	private void calcExprItemObject(IComponent comp, IExprItemObject p, ViewEvalContext ctx) throws Throwable {
		// Type 0 entries are single CheckRuleItems; type 1 entries are grid entries whose child
		// items are iterated after initTree; any other type does nothing.
		switch (p.getObjectType()) {
			case 0: // 表头
				this.checkHead(comp, ctx, (CheckRuleItem)p);
				break;
			case 1: // 表格
				this.checkGrid((IGrid)comp, ctx, initTree(p));
				break;
		}
	}
	
	// 处理单个公式的检查(表头)
	private void checkHead(IComponent comp, ViewEvalContext ctx, CheckRuleItem item) throws Throwable {
		boolean error = false;
		
		// 二级公式，评估一下范围搞定问题
		// 217: 表格组件
		if (comp.getComponentType() == 217) {
			// A header rule whose source is a grid is evaluated at the target cell's row and
			// returns early, so the moveError at the end is not reached for it.
			IImplGrid grid = (IImplGrid)comp;
			
			CellLocation cell = form.findCellLocation(item.getTarget());
			ExprItemPos pos = item.getPos();
			
			int index = cell.getRow();
			
			if (pos.isColumnExpand() == true) {				
				// Expanded rules run once per expanded column, each time with ctx pointed at that
				// column; indexes [3,4,5] give three evaluations on the target cell's row.
				for (int col : pos.getIndexes()) {
					ctx.updateLocation(grid.getKey(), index, col);
					this.impl_checkCellItem(grid, index, col, ctx, item);
				}
				
				return;
			} else {
				ctx.updateLocation(grid.getKey(), index);
				this.impl_checkCellItem(grid, index, cell.getColumn(), ctx, item);
				return;
			}
		}
				
		// In operation state 0 a disabled component is cleared of error and required mark without
		// evaluating its formula.
		if (form.getOperationState() == 0 && !comp.isEnable()) {
			comp.setError(false, null);
			comp.setRequiredMark(false);
		} else {
			if (item.isRequired()) {
				// The required mark is shown only while the component's value is null.
				comp.setRequiredMark(comp.isNullValue());
			}
			if (!item.isEmpty()) {
				Object var = this.calcCheckRule(item, ctx);
				if (var instanceof String) {
					String reason = (String) var;
					error = reason.isEmpty() == false;
					comp.setError(error, reason);
				} else if (TypeConvertor.toBoolean(var) == true) {
					error = false;
					comp.setError(false, null);
				} else {
					error = true;
					comp.setError(true, item.getErrorMsg());
				}
			}
		}
		
		// Runs for both the cleared and the evaluated branch.
		this.moveError(comp); 
	}
	
	// 按各个公式检查表格的所有明细行 (行类型2)
	private void checkGrid(IGrid grid, ViewEvalContext ctx, IExprItemObject trees1a) throws Throwable {
		int cnt = grid.getRowCount();
		for (int row = 0; row < cnt; ++row) {
			// Only rows of type 2 are checked; col -1 means no particular changed cell, so every
			// expanded column is evaluated.
			if (grid.getRowAt(row).getRowType() == 2) {
				this.checkGridRowCell(grid, row, -1, ctx, trees1a );
			}
		}
	}		
	
	private void checkGridRowCell(IGrid grid, int row, int col, ViewEvalContext ctx, IExprItemObject aaa) throws Throwable {
		String cellKey = "";
		// cellKey is only read by the column filter below, which ignores it when col is -1.
		if (col != -1) {cellKey = grid.getCellAt(row, col).getKey();} //做个临时存储以减少get次数
		ctx.updateLocation(grid.getKey(), row);
		Iterator<IExprItemObject> iter = aaa.iterator();
		while (iter.hasNext()) {
			CheckRuleItem item = (CheckRuleItem) iter.next();
			if (item.getPos().isColumnExpand() == true) {	
				for (int colm : item.getPos().getIndexes()) {
					int realCol = colm;
					// With a changed column given, an expanded item targeting that changed cell is
					// evaluated only at that column; items targeting other cells run for all their
					// columns. Changed col 4 with indexes [3,4,5] and a matching target gives one
					// evaluation at col 4.
					if ((col == -1) || !item.getTarget().equals(cellKey) || (realCol == col)) { //若自身公式不和本单元格有关，则全部执行
						ctx.updateLocation(grid.getKey(), row, colm);
						this.impl_checkCellItem(grid, row, realCol, ctx, item);
					}
					
				}
			} else {
				// Non-expanded items use the item's single fixed column index.
				this.impl_checkCellItem(grid, row, item.getPos().getIndex(), ctx, item);
			}
		}	
		
	}
	
	
	
	
	private void impl_checkCellItem(IGrid grid, int row, int col, ViewEvalContext ctx, CheckRuleItem item) throws Throwable {
		boolean error = false;
		
		IGridRow gridRow = grid.getRowAt(row);
		IGridCell cell = gridRow.getCellAt(col);
		// Same rule as in checkHead: a disabled cell in operation state 0 is cleared without
		// evaluation.
		if (form.getOperationState() == 0 && !cell.isEnable()) {		
			grid.setCellError(row, col, false, null);
			grid.setCellRequired(row, col, false);
		} else {
			if (item.isRequired()) {
				grid.setCellRequired(row, col, cell.isNullValue());
			}
			
			if (!item.isEmpty()) {
				Object var = this.calcCheckRule(item, ctx);
				if (var instanceof String) {
					String reason = (String) var;
					error = reason.isEmpty() == false;
					grid.setCellError(row, col, error, reason);
				} else if (TypeConvertor.toBoolean(var) == true) {
					error = false;
					grid.setCellError(row, col, false, "");
				} else {
					error = true;
					grid.setCellError(row, col, true, item.getErrorMsg());
				}
			}
		}
		
		// 在处理完当前格子后，要需要刷新其他需要刷新的.
		
		this.moveError(grid, gridRow, row, col);
		
		// Only on the grid's focus row, the SubDetail components bound to this cell copy its
		// required mark unless they are required themselves, and copy its error unless they have
		// their own check rule.
		if (grid.getFocusRowIndex() == row) {
			List<IComponent> subDetails = form.getLookup().getSubDetails(grid.getKey(), cell.getKey());
			for (IComponent sub : subDetails) {
				// 表示和Cell保持一致
				MetaComponent meta = (MetaComponent) sub.getMetaObject();
				if (!meta.isRequired()) {
					sub.setRequiredMark(cell.isRequired());
				}
				// 表示和Cell保持一致
				if (meta.getCheckRule() == null || meta.getCheckRule().isEmpty()) {
					sub.setError(cell.isError(), cell.getErrorMsg());
				}
			}
		}
	}
	
	// 只检查表格当前行的相关内容
	public void doCalcOneRow(IComponent sender, int row) throws Throwable {
		// 只处理表格(217)
		if (sender.getComponentType() != 217) {
			return;
		}
		
		IGrid grid = (IGrid) sender;
		
		IGridRow gridRow = grid.getRowAt(row);
		
		// Rows other than type 2 are ignored.
		if (gridRow.getRowType() != 2) {
			return;
		}
		
		ViewEvalContext ctx = new ViewEvalContext(form);
		ctx.updateLocation(sender.getKey(), row);
		
		Iterator<IExprItemObject> iter = tree.iterator();
		while (iter.hasNext()) {
			IExprItemObject q = iter.next();
			// Only type 1 entries whose source is this grid are run, on this single row with col
			// -1 so all expanded columns are evaluated.
			if (q.getObjectType() == 1 && q.getSource().equals(grid.getKey())) {
				this.checkGridRowCell(grid, row, -1, ctx, q);
			}
		}
	
		this.checkGridRowCheckRule(grid, ctx, row);
		
		// 要增加一下关联 RowCount公式
		this.impl_valueChanged(sender, sender.getKey() + ":RowCount");
		
		this.checkGlobal();
	}	
	
	// 只改值的情况下, 再用下面的方法来做呗.
	public void cellValueChanged(IGrid sender, int row, int col) throws Throwable {
		IGridRow gridRow = sender.getRowAt(row);
		IGridCell cell = gridRow.getCellAt(col);
		ViewEvalContext ctx = new ViewEvalContext(form);
		ctx.updateLocation(sender.getKey(), row);
		
		// getAffect gives the entries that depend on the changed cell's key; null means none, and
		// the row and global rules below still run.
		CheckRuleAffectItemSet items = tree.getAffect(cell.getKey());
		
		if (items != null) {
			Iterator<IExprItemObject> iter = items.iterator();
			
			while (iter.hasNext()) {
				IExprItemObject p = iter.next();
				
				IComponent comp = form.findComponent(p.getSource());
				
				if (comp != null) {
					switch (p.getObjectType()) {
						case 0: // 表头
							this.checkHead(comp, ctx, (CheckRuleItem)p);
							break;
						case 1: // 表格
							// When the entry is the sender grid itself and the row is a detail
							// row, only that row is rechecked with the changed column passed so
							// expanded items narrow; otherwise the whole grid is rechecked.
							if ((gridRow.getRowType() == 2) && 
									(comp.getKey().equals(sender.getKey()))) {
								IExprItemObject trees1a = null;
								trees1a = p;
								trees1a = initTree(trees1a);
								this.checkGridRowCell((IGrid)comp, row, col, ctx, trees1a );
							} else {
								this.checkGrid((IGrid)comp, ctx, initTree(p));
							}
							
							break;
					}
				}
			}
		}
		
		this.checkGridRowCheckRule(sender, ctx, row);
		
		this.checkGlobal();
	}
	
	private void checkGridRowCheckRule(IGrid grid, ViewEvalContext ctx, int row) throws Throwable {
		IGridRow gridRow = grid.getRowAt(row);
		// Null means the grid has no row rules.
		List<CheckRuleItem> items = tree.getRowItems(grid.getKey());

		if ((items != null) && (gridRow.getRowType() == 2)) {
				ctx.updateLocation(grid.getKey(), row);
				
				if (grid.isEnable()) {
					// Same first-failure semantics as checkGlobal, but the error is written to the
					// row together with the row's key.
					for (CheckRuleItem item : items) {
						if (item.isEmpty()) {
							continue;
						}
						
						Object var = form.eval(0, item.getContent(), ctx, null);
						if (var instanceof String) {
							String reason = (String) var;
							if (reason == null || reason.isEmpty() == true) {
								grid.setRowError(row, false, null, null);
							} else {
								grid.setRowError(row, true, reason, gridRow.getKey());
								break;
							}
						} else if (TypeConvertor.toBoolean(var) == false) {
							grid.setRowError(row, true, item.getErrorMsg(), gridRow.getKey());
							break;
						} else {
							grid.setRowError(row, false, null, null);
						}
					}
				} else {
					// A disabled grid has its row error cleared without evaluating any rule.
					grid.setRowError(row, false, null, null);
				}
				
				// 刷新表格显示
				grid.repaint();	
				
		}
		
	}
	
	public void doAfterDeleteRow(IGrid sender) throws Throwable {
		// 外部调整了行数, 需要重新计算..
		this.impl_valueChanged(sender, sender.getKey() + ":RowCount");
		
		this.checkGlobal();
	}
	
	private void impl_valueChanged(IComponent sender, String key) throws Throwable {
		CheckRuleAffectItemSet items = tree.getAffect(key);
		
		// No dependents on this key means nothing is rechecked here.
		if (items == null) {
			return; 
		}
		
		ViewEvalContext ctx = new ViewEvalContext(form);
		
		Iterator<IExprItemObject> iter = items.iterator();
		
		while (iter.hasNext()) {
			IExprItemObject p = iter.next();
			
			IComponent comp = form.findComponent(p.getSource());
			
			if (comp != null) {
				switch (p.getObjectType()) {
					case 0: // 表头
						this.checkHead(comp, ctx, (CheckRuleItem)p);
						break;
					case 1: // 表格
						// 首先是作为SubDetail的提示出现，然后才根据需要进行检查
						IGrid grid = (IGrid)comp;
						// If the sender is a SubDetail of this grid, only the grid's focus row is
						// rechecked; otherwise every detail row is.
						if (SubDetailUtil.isSubDetail(form, sender, grid.getKey())) {
							this.checkGridRowCell(grid, grid.getFocusRowIndex(), -1, ctx, initTree(p));
						} else {
							this.checkGrid(grid, ctx, initTree(p));
						}
						break;
				}
			}
		}
	}
	
	public void valueChanged(IComponent sender) throws Throwable {
		this.impl_valueChanged(sender, sender.getKey());
		
		// 如果是SubDetail，需要把当前行刷新下...
		if (sender.isSubDetail()) {
			String cellKey = sender.getBindingCellKey();
			// A SubDetail with an empty binding cell key is not tied to one cell, so the row rules
			// of its bound grid's focus row are rechecked.
			if (cellKey.isEmpty()) {
				IGrid grid = SubDetailUtil.getBindGrid(form, sender);
				if (grid != null) {
					ViewEvalContext ctx = new ViewEvalContext(form);
					this.checkGridRowCheckRule(grid, ctx, grid.getFocusRowIndex());
				}
			}
		}
		
		this.checkGlobal();
	}
	
	private void checkAllRowCheckRule() throws Throwable {		
		ViewEvalContext ctx = new ViewEvalContext(form);
		// Row rules are run for every grid the lookup returns, row by row.
		ArrayList<IGrid> arr = form.getLookup().getGridArray();
		
		for (IGrid grid : arr) {
			this.checkGridRow(grid, ctx);
		}		
	}
	
	// 重新计算表格或者表头的某个组件
	public void reCalcComponent(IComponent comp) throws Throwable {
		ViewEvalContext ctx = new ViewEvalContext(form);
		
		Iterator<IExprItemObject> iter = tree.iterator();
		
		while (iter.hasNext()) {
			IExprItemObject p = iter.next();

			// Only entries whose source is this component are rerun; for a grid its row rules for
			// every row follow, then the global rules.
			if (p.getSource().equals(comp.getKey())) {
				this.calcExprItemObject(comp, p, ctx);
			}
		}
		if (comp.getComponentType() == 217) {
			this.checkGridRow((IGrid) comp, ctx);
		}
		this.checkGlobal();
	}
	
	private void checkGridRow(IGrid grid, ViewEvalContext ctx) throws Throwable {
		int count = grid.getRowCount();
		// Non-detail rows are filtered inside checkGridRowCheckRule, so every row index is passed.
		for (int row = 0; row < count; ++row) {
			this.checkGridRowCheckRule(grid, ctx, row);
		}
	}
}
