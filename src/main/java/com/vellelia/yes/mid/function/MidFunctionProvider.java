/*
 * Each call to getClusters builds eight new function cluster instances, so two callers never share
 * cluster objects.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.parser.IFunImplCluster;
import com.vellelia.yigo.parser.IFunctionProvider;

/**
 * The server's own formula functions, registered by MidSystemInit in MidFunctionImplMap.
 */
public class MidFunctionProvider implements IFunctionProvider {

	@Override
	public IFunImplCluster[] getClusters() {
		return new IFunImplCluster[] { new MidBasisFunction(), new MidQueryFunction(), new MidDictFunction(),
				new MidMapFunction(), new MidMiscFunction(), new MidUtilFunction(), new MidHeadInfoFunction(),
				new MidMigrationFunction() };
	}
}
