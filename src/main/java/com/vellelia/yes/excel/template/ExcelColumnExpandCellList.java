package com.vellelia.yes.excel.template;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * One column of a column-expand area: the cells of that column in the rows of the grid, in row
 * order (null where a row has no cell there).
 */
public class ExcelColumnExpandCellList implements IExcelColumnCellObject {
	private ExcelCell cell = null;
	/**
	 * One entry per row from beginRow to endRow, so index 0 is beginRow. Null entries are kept so
	 * that positions line up with rows.
	 */
	private ArrayList<ExcelCell> cellArray = new ArrayList<ExcelCell>();

	@Override
	public int getObjectType() {
		return IExcelColumnCellObject.ExpandCellList;
	}

	@Override
	public void setCell(ExcelCell cell) {
		this.cell = cell;
	}

	public ExcelCell getCell() {
		return this.cell;
	}

	public void add(ExcelCell cell) {
		this.cellArray.add(cell);
	}

	public int size() {
		return this.cellArray.size();
	}

	public ExcelCell get(int index) {
		return this.cellArray.get(index);
	}

	@Override
	public ExcelColumnExpandCellList clone() {
		ExcelColumnExpandCellList newObject = new ExcelColumnExpandCellList();
		newObject.setCell(this.cell);
		for (ExcelCell c : this.cellArray) {
			// Each expanded copy gets its own cells to fill; nulls stay null so that row positions
			// hold.
			newObject.add(c == null ? null : c.clone());
		}
		return newObject;
	}

	@Override
	public void traversalCell(ColumnExpandItem expandItem, IExcelCellProcess excelCellProcess) {
		for (ExcelCell c : this.cellArray) {
			// Null entries are passed on as well, so the process must accept a null cell.
			excelCellProcess.process(expandItem, c);
		}
	}

	/**
	 * The cell of this column in the given Excel row, if any.
	 */
	@Override
	public void getLeafCells(LinkedList<ExcelCell> cells, int rowIndex) {
		for (ExcelCell c : this.cellArray) {
			if (c != null && c.getRowIndex() == rowIndex) {
				cells.add(c);
				return;
			}
		}
		// The null keeps one slot per column, so row replacement and the merge span still count
		// this column.
		cells.add(null);
	}

	@Override
	public void processMerge(ExcelSheet sheet) {
		// 单列无需合并
	}
}
