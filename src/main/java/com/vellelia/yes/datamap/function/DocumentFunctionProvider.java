package com.vellelia.yes.datamap.function;

import com.vellelia.yigo.parser.IFunImplCluster;
import com.vellelia.yigo.parser.IFunctionProvider;

/**
 * The functions that formulas over documents and data tables (DocumentFunctionMap, used by data
 * maps) add to the parser's built-in ones. The program defines no such functions of its own, so
 * registering it leaves the map with the built-in functions.
 */
public class DocumentFunctionProvider implements IFunctionProvider {

	@Override
	public IFunImplCluster[] getClusters() {
		// An empty array, not null: this provider adds no functions.
		return new IFunImplCluster[0];
	}
}
