/*
 * Registers a single script function, RollData, backed by a new RollDataFunction built with this
 * cluster.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ViewMigrationFunction extends BaseFunImplCluster {

	@Override
	public Object[][] getImplTable() {
		Object[][] objArray = new Object[][] { 
				{ "RollData", new RollDataFunction(this) }
		};
		return objArray;
	}

}
