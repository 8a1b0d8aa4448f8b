/*
 * Offers ReortTestFunction as the only cluster, building a new array and instance on each call.
 */
package com.vellelia.yes.report.fill.expr;

import com.vellelia.yigo.parser.IFunImplCluster;
import com.vellelia.yigo.parser.IFunctionProvider;

public class ReportTestFunctionProvider implements IFunctionProvider {

	@Override
	public IFunImplCluster[] getClusters() {
		IFunImplCluster[] clusters = { new ReortTestFunction() };
		return clusters;
	}

}
