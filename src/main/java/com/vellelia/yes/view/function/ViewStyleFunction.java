/*
 * Maps five color-setting script functions to new implementations built with this cluster.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ViewStyleFunction extends BaseFunImplCluster {

	@Override
	public Object[][] getImplTable() {
		// Every implementation here is built with a byte argument of 0 alongside the cluster.
		Object[][] objArray = new Object[][] { { "SetForeColor", new SetComponentForeColor(this, (byte) 0) },
				{ "SetBackColor", new SetComponentBackColor(this, (byte) 0) }, 
				{ "SetRowBackColor", new SetRowBackColor(this, (byte) 0) },
				{ "SetCellForeColor", new SetCellForeColor(this, (byte) 0) },
				{ "SetCellBackColor", new SetCellBackColor(this, (byte) 0) }
		};
		return objArray;
	}

}
