package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yigo.parser.IFunImplCluster;
import com.vellelia.yigo.parser.IFunctionProvider;

/**
 * The server's BPM formula functions, registered by MidSystemInit in MidFunctionImplMap.
 */
public class BPMMidFunctionProvider implements IFunctionProvider {

	@Override
	public IFunImplCluster[] getClusters() {
		return new IFunImplCluster[] { new BPMMidFunction() };
	}
}
