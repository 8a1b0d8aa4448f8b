/*
 * Holds one template column and its cell from each section row as a leaf of a column-expansion
 * tree. Cloning builds a new leaf from clones of every cell and the column. getLeafCells returns
 * the cell for a single row, and traversalCell passes every cell, in row order, to a process.
 */
package com.vellelia.yes.report.fill.process;

import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportColumn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Leaf holding one cell per row for a column whose type is 2; otherwise it behaves like
 * ColumnExpandCellList.
 */
public class ColumnExpandGroupCellList implements IColumnCellObject {
	
	/**
	 * Each list index is the section row the cell came from, because makeCellList adds the cells
	 * in row order.
	 */
	private ArrayList<ReportCell> cellArray = null;
	private ReportColumn column = null;
	
	public ColumnExpandGroupCellList() {
		cellArray = new ArrayList<ReportCell>();
	}
	
	public void add(ReportCell cell) {
		cellArray.add(cell);
	}
	
	public int size() {
		return this.cellArray.size();
	}
	
	public ReportCell get(int index) {
		return this.cellArray.get(index);
	}
	
	@Override
	public int getObjectType() {
		return IColumnCellObject.GroupCellList;
	}
	
	public void setColumn(ReportColumn column) {
		this.column = column;
	}
	
	public ReportColumn getColumn() {
		return this.column;
	}

	@Override
	public IColumnCellObject clone() {
		ColumnExpandGroupCellList newObject = new ColumnExpandGroupCellList();
		Iterator<ReportCell> it = this.cellArray.iterator();
		ReportCell cell = null;
		while(it.hasNext()){
			cell = it.next();
			newObject.add(cell.clone());
		}
		// A null column stays null in the copy rather than being cloned.
		newObject.setColumn(this.column == null ? null : this.column.clone());
		return newObject;
	}
	
	@Override
	public void getLeafCells(LinkedList<ReportCell> cells, int row) {
		// A row at or beyond size() throws IndexOutOfBoundsException.
		cells.add(cellArray.get(row));
	}
	
	@Override
	public void getLeafColumns(LinkedList<ReportColumn> columns) {
		columns.add(this.column);
	}
	
	@Override
	public void traversalCell(Object context, IReportCellProcess process) {
		Iterator<ReportCell> it = cellArray.iterator();
		while(it.hasNext()){
			process.process(context, it.next());
		}
	}
	
}
