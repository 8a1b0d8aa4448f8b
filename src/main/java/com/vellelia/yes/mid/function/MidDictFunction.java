/*
 * Returns two rows pairing dictionary function names with new implementations built with this
 * cluster; the trailing comma adds no third row.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class MidDictFunction extends BaseFunImplCluster {

	public Object[][] getImplTable() {
		return new Object[][] { 
			{ "GetDictValue", new DictValueFunction(this) },
			{ "GetDictOID", new DictItemIdFunction(this) },
		};
	}
}
