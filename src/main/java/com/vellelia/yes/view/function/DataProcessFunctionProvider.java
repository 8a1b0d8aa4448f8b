package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.IFunImplCluster;
import com.vellelia.yigo.parser.IFunctionProvider;

/**
 * The view functions of the data processing services.
 */
public class DataProcessFunctionProvider implements IFunctionProvider {

	@Override
	public IFunImplCluster[] getClusters() {
		// A new cluster is made on every call. It holds no state of its own.
		return new IFunImplCluster[] { new ViewDataProcessFunction() };
	}
}
