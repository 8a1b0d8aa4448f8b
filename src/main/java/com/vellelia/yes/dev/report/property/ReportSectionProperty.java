/*
 * Property handler for a report section. It forwards the chain to the row and then the column
 * chosen in the report context, and adds its own section entries last.
 */
package com.vellelia.yes.dev.report.property;

import com.vellelia.yes.dev.report.ReportContext;
import com.vellelia.yes.dev.report.body.grid.DesignReportColumn;
import com.vellelia.yes.dev.report.body.grid.DesignReportRow;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;

public class ReportSectionProperty implements IPropertyHandler{
	public static final String STR_GROUP = "report-section";
	
	private DesignReportSection section = null;
	private ReportContext context = null;
	
	public ReportSectionProperty(DesignReportSection section, ReportContext context) {
		this.section = section;
		this.context = context;
	}
	@Override
	public void addProperty(IPropertyChain propChain) {
		int row = context.getRow();
		// A value of -1 means no row is selected. Otherwise the row handler runs, and if a column
		// is also set, that cell's entries arrive first.
		if (row != -1) {
			DesignReportRow designRow = section.getRow(row);
			ReportRowProperty rowProperty = 
					new ReportRowProperty(designRow,context);
			rowProperty.addProperty(propChain);	
		}

		int column = context.getColumn();
		// The column is read again here. With row 1 and column 3 set, the chain receives cell 3 of
		// row 1 through the row handler, then the entries for column 3.
		if (column != -1) {
			DesignReportColumn designColumn = section.getColumn(column);
			ReportColumnProperty colProperty = new ReportColumnProperty(designColumn);
			colProperty.addProperty(propChain);
		}
		
		addSectionProperty(propChain);
	}
	
	private void addSectionProperty (IPropertyChain propChain) {
	}

}
