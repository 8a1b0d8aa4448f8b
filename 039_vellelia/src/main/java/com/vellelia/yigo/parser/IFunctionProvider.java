/*
 * Supplies function clusters; setParas is an optional hook that does nothing by default.
 */
package com.vellelia.yigo.parser;

import java.util.Map;

public interface IFunctionProvider {
	IFunImplCluster[] getClusters();

	default void setParas(Map<String, String> hash) {
		
	}
}
