package com.vellelia.yes.excel;

import com.vellelia.yigo.parser.IFunImplCluster;
import com.vellelia.yigo.parser.IFunctionProvider;

/**
 * Exposes the Excel function cluster (import, export, CSV) to the expression parser.
 */
public class ExcelFunctionProvider implements IFunctionProvider {
	/**
	 * Each call builds a new ExcelFunction; nothing is cached here.
	 */
	public IFunImplCluster[] getClusters() {
		return new IFunImplCluster[]{new ExcelFunction()};
	}
}
