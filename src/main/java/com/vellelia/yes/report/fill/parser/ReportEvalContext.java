/*
 * Holds the mutable state a report expression is evaluated against: data source, table trace,
 * group key and level, row index, column-expansion index, current data row and cell, and page
 * count. Callers set these before evaluating, and nothing is validated or copied.
 * ReportParser.getValue reads the data source and data row. The Sum functions read the table
 * trace, data row, column-expansion index and current cell.
 */
package com.vellelia.yes.report.fill.parser;

import com.vellelia.yes.report.datasource.IReportDataSource;
import com.vellelia.yes.report.fill.FillTableTrace;
import com.vellelia.yigo.report.struct.IDataRow;
import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yigo.parser.IEvalContext;

public class ReportEvalContext implements IEvalContext {
	
	IReportDataSource dataSource = null;
	private FillTableTrace tableTrace = null;
	private String groupKey = null;
	/**
	 * groupLevel, index and columnExpandIndex stay at -1 until set. SumPolicy compares
	 * columnExpandIndex exactly against each detail row's own value, so with the default it only
	 * counts rows that also carry -1.
	 */
	private int groupLevel = -1;
	private int index = -1;
	private int columnExpandIndex = -1;
	/**
	 * When this is null, ReportParser.getValue falls back to the data source's own field lookup,
	 * and Sum totals the whole layer instead of one group.
	 */
	private IDataRow dataRow = null;
	private ReportCell curCell = null;
	private int pageCount = 0;
	
	public ReportEvalContext(IReportDataSource _dataSource){
		dataSource = _dataSource;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPageCount() {
		return this.pageCount;
	}

	public void setTableTrace(FillTableTrace _tableTrace) {
		tableTrace = _tableTrace;
	}

	public FillTableTrace getTableTrace() {
		return tableTrace;
	}

	public void setGroupKey(String _groupKey) {
		groupKey = _groupKey;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public void setGroupLevel(int _groupLevel) {
		groupLevel = _groupLevel;
	}

	public int getGroupLevel() {
		return groupLevel;
	}

	public void setIndex(int _index) {
		index = _index;
	}

	public int getIndex() {
		return index;
	}

	public void setColumnExpandIndex(int _columnExpandIndex) {
		columnExpandIndex = _columnExpandIndex;
	}

	public int getColumnExpandIndex() {
		return columnExpandIndex;
	}

	public void setDataRow(IDataRow _dataRow) {
		dataRow = _dataRow;
	}

	public IDataRow getDataRow() {
		return dataRow;
	}

	public void setCurCell(ReportCell _curCell) {
		curCell = _curCell;
	}

	public ReportCell getCurCell() {
		return curCell;
	}

	public IReportDataSource getDataSource() {
		return dataSource;
	}
	
	public void setDataSource(IReportDataSource dms){
		dataSource = dms;
	}
}
