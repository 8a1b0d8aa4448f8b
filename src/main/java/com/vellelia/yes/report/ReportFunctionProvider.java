/*
 * Exposes the report functions to the parser as a single cluster that is built anew on each call.
 */
package com.vellelia.yes.report;

import com.vellelia.yigo.parser.IFunImplCluster;
import com.vellelia.yigo.parser.IFunctionProvider;

public class ReportFunctionProvider implements IFunctionProvider {
	public IFunImplCluster[] getClusters() {
		return new IFunImplCluster[]{new ReportFunction()};
	}
}
