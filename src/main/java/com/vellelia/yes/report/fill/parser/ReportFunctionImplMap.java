/*
 * Lazily builds one shared function map with the ReportStatFunction cluster registered, so report
 * scripts can call Sum, GetValue and the other report functions.
 */
package com.vellelia.yes.report.fill.parser;

import com.vellelia.yes.parser.DefaultFunImplMap;

public class ReportFunctionImplMap extends DefaultFunImplMap {
	
	private static ReportFunctionImplMap INSTANCE = null;
	
	public static final ReportFunctionImplMap getReportInstance(){
		if(INSTANCE == null){
			INSTANCE = new ReportFunctionImplMap();
			INSTANCE.regFunctionImplCluster(new ReportStatFunction());
		}
		return INSTANCE;
	}
}
