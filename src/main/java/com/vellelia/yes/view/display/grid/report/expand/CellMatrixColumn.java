/*
 * Models one leaf column of a grid layout matrix: it holds the column definition and its cells in
 * row order, so getCell(i) returns the cell for row i. CellMatrixColumnGroup reaches these leaves
 * by checking getObjectType for 0 and casting.
 */
package com.vellelia.yes.view.display.grid.report.expand;

import com.vellelia.yes.common.struct.MultiKeyNode;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

import java.util.ArrayList;

public class CellMatrixColumn implements ICellMatrixColumnObject {
	private MetaGridColumn column = null;
	private ArrayList<MetaGridCell> cellArray = null;
	
	public CellMatrixColumn(MetaGridColumn column) {
		this.column = column;
		this.cellArray = new ArrayList<MetaGridCell>();
	}
	
	public void addCell(MetaGridCell cell) {
		this.cellArray.add(cell);
	}
	
	public MetaGridColumn getColumn() {
		return column;
	}

	public void setColumn(MetaGridColumn column) {
		this.column = column;
	}
	
	public int getObjectType() {
		// 0 marks a single column, 1 a column group
		return 0;
	}

	@Override
	public ICellMatrixColumnObject clone() {
		// Deep copy: the column and each cell are cloned, and each new cell records its source
		// cell through setDetailRefCell.
		MetaGridColumn column = (MetaGridColumn) this.column.clone();
		CellMatrixColumn result = new CellMatrixColumn(column);
		for (MetaGridCell cell : this.cellArray) {
			MetaGridCell newCell = (MetaGridCell) cell.clone();
			newCell.setDetailRefCell(cell);
			result.addCell(newCell);
		}
		return result;
	}
	
	public void setExpandInfo(int start, int level, boolean leaf) {
		int index = 0;
		for (MetaGridCell cell : this.cellArray) {
			// Cells before start keep their settings; with four cells and start 2, only cells 2
			// and 3 are changed.
			if (index >= start) {
				cell.setExpandLevel(level);
				cell.setExpandLeaf(leaf);
			}
			index++;
		}
	}
	
	public MetaGridCell getCell(int index) {
		return this.cellArray.get(index);
	}
	
	public void getAll(int objectType, ArrayList<ICellMatrixColumnObject> objectArray) {}

	@Override
	public void fillColumnExpand(int area, String key, int level, Object value) {
		for (MetaGridCell cell : this.cellArray) {
			cell.setColumnArea(area);
			cell.setColumnExpand(true);
			// Every cell gets the area and the column-expand flag, but a cross value is added only
			// to cells whose key is non-empty.
			if (cell.getKey() != null && !cell.getKey().isEmpty()) {
				cell.addCrossValue(key, new MultiKeyNode(level, value));
			}
		}
	}

	@Override
	public int getColumnCount() {
		return 1;
	}
}
