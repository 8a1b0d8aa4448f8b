package com.vellelia.yigo.report.expr;

import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.report.datasource.IReportDataSource;
import com.vellelia.yigo.report.struct.IDataRow;

/**
 * Mutable per-evaluation cursor; the filler updates it before each expression is evaluated.
 */
public class ReportEvalContext implements IEvalContext {
	IReportDataSource dataSource = null;

	private String groupKey = null;
	/**
	 * -1 means no group level, row index or column expansion has been set yet; setters overwrite
	 * these without any check.
	 */
	private int groupLevel = -1;
	private int index = -1;
	private int columnExpandIndex = -1;
	private IDataRow dataRow = null;

	public ReportEvalContext(IReportDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public String getGroupKey() {
		return this.groupKey;
	}

	public void setGroupLevel(int groupLevel) {
		this.groupLevel = groupLevel;
	}

	public int getGroupLevel() {
		return this.groupLevel;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return this.index;
	}

	public void setColumnExpandIndex(int columnExpandIndex) {
		this.columnExpandIndex = columnExpandIndex;
	}

	public int getColumnExpandIndex() {
		return this.columnExpandIndex;
	}

	public void setDataRow(IDataRow dataRow) {
		this.dataRow = dataRow;
	}

	public IDataRow getDataRow() {
		return this.dataRow;
	}

	public IReportDataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(IReportDataSource dataSource) {
		this.dataSource = dataSource;
	}

}
