package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

/**
 * Maps the data processing script names to their implementations.
 */
public class ViewDataProcessFunction extends BaseFunImplCluster {

	@Override
	public Object[][] getImplTable() {
		// Each call of this table makes a new ChargingFunction.
		return new Object[][] { { "Charging", new ChargingFunction(this) } };
	}
}
