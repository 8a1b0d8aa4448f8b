/*
 * Property handler bound to one design report column, which passes chain population to a private
 * column-specific step.
 */
package com.vellelia.yes.dev.report.property;

import com.vellelia.yes.dev.report.body.grid.DesignReportColumn;

public class ReportColumnProperty implements IPropertyHandler{
	/**
	 * Group identifier for report column properties.
	 */
	public final static String STR_GROUP = "report-column";
	private DesignReportColumn designColumn = null;
	
	/**
	 * Keeps the column reference as given, including null.
	 */
	public ReportColumnProperty(DesignReportColumn col){
		designColumn = col;
	}
	
	@Override
	public void addProperty(IPropertyChain chain) {
		this.addColumnProperty(chain);
	}
	
	private void addColumnProperty(IPropertyChain chain) {
	}
}
