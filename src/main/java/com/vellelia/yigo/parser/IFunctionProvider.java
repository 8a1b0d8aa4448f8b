/*
 * Supplies arrays of function implementation clusters; setParas takes string parameters.
 */
package com.vellelia.yigo.parser;

import java.util.Map;

public interface IFunctionProvider {
	
	public IFunImplCluster[] getClusters();

	/**
	 * The default does nothing, so implementers override it only when they use parameters.
	 */
	default public void setParas(Map<String, String> p) {
	}
}
