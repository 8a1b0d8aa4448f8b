/*
 * Supplies the export functions as one new ExcelFunction cluster on each getClusters call.
 */
package com.vellelia.yes.excel.parser;

import com.vellelia.yigo.parser.IFunImplCluster;
import com.vellelia.yigo.parser.IFunctionProvider;

public class ExcelMidFunctionProvider implements IFunctionProvider {

	@Override
	public IFunImplCluster[] getClusters() {
		return new IFunImplCluster[] { new ExcelFunction() };
	}

}
