/*
 * Callback run on one cell at a time, receiving the caller's context object.
 */
package com.vellelia.yes.report.fill.process;

import com.vellelia.yes.report.template.ReportCell;

public interface IReportCellProcess {
	
	public void process(Object context, ReportCell cell);
	
}
