/*
 * Builds one shared function map on first use, holding the ExcelFunction cluster.
 */
package com.vellelia.yes.excel.parser;

import com.vellelia.yes.parser.DefaultFunImplMap;

public class ExcelFunctionImplMap extends DefaultFunImplMap {
	private static ExcelFunctionImplMap INSTANCE = null;

	/**
	 * Synchronized, so concurrent first calls create and register the map only once.
	 */
	public static final synchronized ExcelFunctionImplMap getExportExcelInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ExcelFunctionImplMap();
			INSTANCE.regFunctionImplCluster(new ExcelFunction());
		}

		return INSTANCE;
	}
}
