/*
 * Returns one row pairing GetHeadInfo with a new implementation built with this cluster on every
 * call.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class MidHeadInfoFunction extends BaseFunImplCluster {

	@Override
	public Object[][] getImplTable() {
		return new Object[][] { { "GetHeadInfo", new HeadInfoFunction(this) }, };
	}

}
