/*
 * Property handler for a report row. When the report context has a column selected, it adds that
 * column's cell properties to the chain before its own row entries.
 */
package com.vellelia.yes.dev.report.property;

import com.vellelia.yes.dev.report.ReportContext;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportRow;

public class ReportRowProperty implements IPropertyHandler{
	public static final String STR_GROUP = "report-row";
	
	private DesignReportRow designRow = null;
	private ReportContext context = null;
	
	public ReportRowProperty(DesignReportRow designRow, ReportContext context) {
		this.designRow = designRow;
		this.context = context;
	}
	@Override
	public void addProperty(IPropertyChain propChain) {
		
		int column = context.getColumn();
		// A value of -1 means no column is selected, so no cell is consulted. Column 2, for
		// example, uses cell 2 of this row.
		if (column != -1) {
			DesignReportCell cell = designRow.getCell(column);
			ReportCellProperty cellProperty = new ReportCellProperty(cell);
			cellProperty.addProperty(propChain);	
		}

		addRowProperty(propChain);
	}
	
	private void addRowProperty (IPropertyChain propChain) {
		
	}

}
