/*
 * Builds one shared border, black with style 1 on every side, once in the static initializer when
 * the class loads.
 */
package com.vellelia.yes.report.template;

public class DefaultReportBorder {
	private static final ReportBorder defaultReportBorder = new ReportBorder();
	
	static {
		defaultReportBorder.setLeftColor("#000000");
		defaultReportBorder.setTopColor("#000000");
		defaultReportBorder.setRightColor("#000000");
		defaultReportBorder.setBottomColor("#000000");
		
		defaultReportBorder.setLeftStyle(1);
		defaultReportBorder.setTopStyle(1);
		defaultReportBorder.setRightStyle(1);
		defaultReportBorder.setBottomStyle(1);
	}
	
	/**
	 * Returns the same instance on each call, so setting a value on it changes the default for
	 * every caller.
	 */
	public static ReportBorder getDefaultReportBorder(){
		return defaultReportBorder;
	}
}
