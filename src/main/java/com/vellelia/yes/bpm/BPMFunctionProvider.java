/*
 * Supplies the expression parser with a single function cluster, a new BPMFunction created on each
 * call.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yigo.parser.IFunImplCluster;
import com.vellelia.yigo.parser.IFunctionProvider;

/**
 * 系统函数提供者
 */
public class BPMFunctionProvider implements IFunctionProvider {

	@Override
	public IFunImplCluster[] getClusters() {
		return new IFunImplCluster[]{new BPMFunction()};
	}
}
