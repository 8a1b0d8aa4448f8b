package com.vellelia.yes.bpm.extend;

import com.vellelia.yigo.parser.IFunImplCluster;
import com.vellelia.yigo.parser.IFunctionProvider;

/**
 * Provider of the view functions of the extended work item operations.
 */
public class BPMExtendFunctionProvider implements IFunctionProvider {

	@Override
	public IFunImplCluster[] getClusters() {
		// Returns a new cluster on each call; the cluster keeps no state of its own.
		return new IFunImplCluster[] { new BPMExtendFunction() };
	}
}
