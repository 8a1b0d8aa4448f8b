/*
 * Contract for nodes of the column-expand tree: a type code, a clone, collection of one row's leaf
 * cells and of leaf columns, and a visit of every cell through a callback.
 */
package com.vellelia.yes.report.fill.process;

import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportColumn;

import java.util.LinkedList;

public interface IColumnCellObject {
	
	/**
	 * Values returned by getObjectType; callers cast to ColumnExpandCellGroup when they see Group.
	 */
	public final static int ExpandCellList = 0;
	public final static int Group = 1;
	public final static int GroupCellList = 2;
	
	public int getObjectType();
	
	public IColumnCellObject clone();
	
	public void getLeafCells(LinkedList<ReportCell> cells, int row);
	
	public void getLeafColumns(LinkedList<ReportColumn> columns);
	
	public void traversalCell(Object context, IReportCellProcess process);

}
