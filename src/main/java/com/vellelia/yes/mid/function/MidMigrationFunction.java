/*
 * Returns one row pairing RollData with a new implementation built with this cluster on every
 * call.
 */
package com.vellelia.yes.mid.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class MidMigrationFunction extends BaseFunImplCluster {
	
	public Object[][] getImplTable() {
		return new Object[][] { 
				{ "RollData", new RollDataFunction(this) }
			};
	}
	
}
