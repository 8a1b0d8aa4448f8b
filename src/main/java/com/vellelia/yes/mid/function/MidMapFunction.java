/*
 * Registers the mapping script functions Map, MapStatusCheck and MapDeleteCheck, pairing each name
 * with a handler that holds this cluster.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class MidMapFunction extends BaseFunImplCluster {
	public Object[][] getImplTable() {
		return new Object[][] {
				{"Map", new MapDataFunction(this)},
				{"MapStatusCheck", new MapStatusCheckFunction(this)},
				{"MapDeleteCheck", new MapDeleteCheckFunction(this)}
		};
	}
}
