/*
 * One template column's cells, one per section row, kept with the column itself; as a leaf of the
 * expand tree it supplies one cell per row and one column.
 */
package com.vellelia.yes.report.fill.process;

import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportColumn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class ColumnExpandCellList implements IColumnCellObject {
	
	private ArrayList<ReportCell> cellArray = null;
	private ReportColumn column = null;
	
	public ColumnExpandCellList() {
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
		return IColumnCellObject.ExpandCellList;
	}
	
	public void setColumn(ReportColumn column) {
		this.column = column;
	}
	
	public ReportColumn getColumn() {
		return this.column;
	}
	
	@Override
	public IColumnCellObject clone() {
		ColumnExpandCellList newObject = new ColumnExpandCellList();
		Iterator<ReportCell> it = this.cellArray.iterator();
		ReportCell cell = null;
		while(it.hasNext()){
			cell = it.next();
			newObject.add(cell.clone());
		}
		newObject.setColumn(this.column == null ? null : this.column.clone());
		return newObject;
	}

	@Override
	public void getLeafCells(LinkedList<ReportCell> cells, int row) {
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
