/*
 * Registers the view design function cluster as the only cluster this provider exposes.
 */
package com.vellelia.yes.design.function;

import com.vellelia.yigo.parser.IFunImplCluster;
import com.vellelia.yigo.parser.IFunctionProvider;

public class DesignFunctionProvider implements IFunctionProvider {

	@Override
	public IFunImplCluster[] getClusters() {
		return new IFunImplCluster[] {
				new ViewDesignFunction()
		};
	}
}
