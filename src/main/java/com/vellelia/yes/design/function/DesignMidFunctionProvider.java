/*
 * Gives the parser a single function cluster, a new DesignMidFunction built on each getClusters
 * call.
 */
package com.vellelia.yes.design.function;

import com.vellelia.yigo.parser.IFunImplCluster;
import com.vellelia.yigo.parser.IFunctionProvider;

public class DesignMidFunctionProvider implements IFunctionProvider {
    @Override
	public IFunImplCluster[] getClusters() {
		IFunImplCluster[] clusters = {new DesignMidFunction()};
		return clusters;
	}
}
