/*
 * Adds two mutable slots to the report evaluation context, the fill table trace and the cell
 * currently being processed, each with plain accessors.
 */
package com.vellelia.yes.report.fill.parser;

import com.vellelia.yes.report.fill.FillTableTrace;
import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yigo.report.datasource.IReportDataSource;
import com.vellelia.yigo.report.expr.ReportEvalContext;

public class ImplReportEvalContext extends ReportEvalContext {
	// 处理上下文中放入tableTrace
	private FillTableTrace tableTrace = null;
	// 放入tableTrace当前正在处理的cell
	private ReportCell curCell = null;

	/**
	 * Both slots stay null until their setters are called, so getters can return null.
	 */
	public ImplReportEvalContext(IReportDataSource dataSource) {
		super(dataSource);
	}

	public void setTableTrace(FillTableTrace tableTrace) {
		this.tableTrace = tableTrace;
	}

	public FillTableTrace getTableTrace() {
		return this.tableTrace;
	}

	public void setCurCell(ReportCell curCell) {
		this.curCell = curCell;
	}

	public ReportCell getCurCell() {
		return this.curCell;
	}

}
