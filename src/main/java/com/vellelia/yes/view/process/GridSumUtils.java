/*
 * Recomputes grid cells whose default formula is evaluated in place. evalSum refreshes every type
 * 1 and type 3 row. evalAffectSum refreshes the group rows around an edited row and then all total
 * rows. The tree methods refresh the ancestors of tree leaves. Each cell gets a fresh
 * ViewEvalContext located at that cell, and the result is written back into the grid.
 */
package com.vellelia.yes.view.process;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GridSumUtils {

	public static void evalSum(IImplForm form, IImplGrid grid) throws Throwable {
		// A grid with neither row groups nor a total row has nothing to recompute.
		if (!grid.hasRowGroup() && !grid.hasTotalRow()) return;
		int rowSize = grid.getRowCount();
		for (int i = 0; i < rowSize; i++) {
			IGridRow row;
			// row type 1: detail row, 3: total row
			if ((row = grid.getRowAt(i)).getRowType() != 1 && row.getRowType() != 3) continue;
			for (int index = 0, columnIndex = row.getCellCount(); index < columnIndex; index++)
				evalSumFieldValue(form, grid, i, index);
		}
	}
	
	public static void evalAffectSum(IImplForm form, IImplGrid grid, int rowIndex, int cellIndex) throws Throwable {
		if(grid.hasRowGroup()){
			IGridRow currentRow = grid.getRowAt(rowIndex);
			int currentRowLevel = currentRow.getRowGroupLevel();
			int gLevel = currentRowLevel;
			
			// Walks upward and recalculates each type 1 row whose group level is not deeper than
			// the shallowest level seen so far, stopping after a level 0 row. Example: an edited
			// row at level 2 with type 1 rows above it at levels 2, 1 and 0 recalculates all
			// three, in that order.
			for (int i = rowIndex - 1; i >= 0; i--) {
				IGridRow row = grid.getRowAt(i);
				int rowLevel = row.getRowGroupLevel();
				if(row.getRowType() == 1 && rowLevel <= gLevel){
					gLevel = rowLevel;
					evalSumFieldValue(form, grid, i, cellIndex);
				}
				if(rowLevel == 0){
					break;
				}
			}
			
			// Reset so that the downward walk applies the same rule, starting from the edited row.
			gLevel = currentRowLevel;
			
			int rowSize = grid.getRowCount(); 
			for (int i = rowIndex + 1; i < rowSize; i++) {
				IGridRow row = grid.getRowAt(i);
				int rowLevel = row.getRowGroupLevel();
				if(row.getRowType() == 1 && rowLevel <= gLevel){
					gLevel = rowLevel;
					evalSumFieldValue(form, grid, i, cellIndex);
				}
				if(rowLevel == 0){
					break;
				}
			}
		}
		
		// Every cell of each total row is refreshed, not only the edited column, whether or not
		// the grid has row groups.
		if(grid.hasTotalRow()){
			for (int i = 0, rowSize = grid.getRowCount(); i < rowSize; i++) {
				IGridRow row;
				if ((row = grid.getRowAt(i)).getRowType() != 3) continue;
				for (int j = 0; j < row.getCellCount(); j++)
					evalSumFieldValue(form, grid, i, j);
			}
		}
	}
	
	
	public static void evalTreeSum(IImplForm form, IImplGrid grid) throws Throwable {
		if(!grid.hasTree()){
			return;
		}
		
		int rowSize = grid.getRowCount();
		for (int i = 0; i < rowSize; i++) {
			IGridRow row = grid.getRowAt(i);
			// row type 2: tree row
			if(row.getRowType() != 2 || !row.isLeaf()){
				continue;
			}
			for (int index = 0, columnIndex = row.getCellCount(); index < columnIndex; index++)
				impl_evalTreeSum(form, grid, row, i, index);
		}
	}

	
	public static List<Integer> evalAffectTreeSum(IForm form, IGrid grid, int rowIndex, int cellIndex) throws Throwable {
		if(grid.getMetaObject().hasTree()){
			IGridRow row = grid.getRowAt(rowIndex);
			return impl_evalTreeSum(form, grid, row, rowIndex, cellIndex);
		}
		return Collections.emptyList();
	}
	
	
	
	
	private static List<Integer> impl_evalTreeSum(IForm form, IGrid grid, IGridRow row, int rowIndex, int cellIndex) throws Throwable {
		MetaGridCell metaGridCell = (MetaGridCell) row.getCellAt(cellIndex).getMetaObject();
		String formula = metaGridCell.getDefaultFormulaValue();
		List<Integer> modifiedRowPos = new ArrayList<Integer>();
		// Only formulas containing the case-sensitive text Sum are recomputed; other cells return
		// an empty list.
		if(formula == null || formula.indexOf("Sum")==-1){
			return modifiedRowPos;
		}

		/*
		 * 1.向上逐级查找 level = 本行Level -1 的parent行
		 * 2.对parent行重新计算公式值
		 */
		ViewEvalContext context = new ViewEvalContext(form);
		context.setInside(true);
		int currentLevel = row.getTreeLevel();
		int currentPos = rowIndex-1;
		int parentLevel = currentLevel-1;
		// Example: a leaf at index 5, level 2, with rows 4 to 1 at levels 2, 1, 1 and 0. Row 3 is
		// recalculated, then row 1, and [3, 1] is returned.
		while(currentPos >=0){
			IGridRow currentRow = grid.getRowAt(currentPos);
			int currentRowLevel = currentRow.getTreeLevel();
			if(currentRowLevel == parentLevel){
				context.updateLocation(grid.getKey(), currentPos, cellIndex);
				Object fieldValue = form.eval(0, formula, context, null);
				grid.setValueAt(currentPos, cellIndex, fieldValue, false);
				modifiedRowPos.add(currentPos);
				
				parentLevel--;
			}
			// The walk stops once level 0 has been handled, so a level 0 row returns no positions.
			if(parentLevel<0){
				break;
			}
			
			currentPos--;
		}
		
		return modifiedRowPos;
	}
	
	
	private static void evalSumFieldValue(IImplForm form, IImplGrid grid, int row, int col) throws Throwable {
		String formula = ((MetaGridCell) grid.getCellAt(row, col).getMetaObject()).getDefaultFormulaValue();
		// A cell without a default formula keeps its current value.
		if (formula != null && !formula.isEmpty()) {
			ViewEvalContext context = new ViewEvalContext(form);
			context.updateLocation(grid.getKey(), row, col);
			context.setInside(true);
			grid.setValueAt(row, col, form.eval(0, formula, context, null), false, false);
		}
	}
}
