/*
 * Supplies the expression parser with one function cluster, a fresh AppFunction built on every
 * getClusters call.
 */
package com.vellelia.yes.fxapp.function;

import com.vellelia.yigo.parser.IFunImplCluster;
import com.vellelia.yigo.parser.IFunctionProvider;

/**
 * app函数提供者
 */
public class AppFunctionProvider implements IFunctionProvider {

	public AppFunctionProvider() {

	}
	
	@Override
	public IFunImplCluster[] getClusters() {
		return new IFunImplCluster[] {new AppFunction()};
	}

}
