package com.vellelia.yes.design.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

/**
 * Server side formula functions of the grid designer.
 */
public class DesignMidFunction extends BaseFunImplCluster {

	@Override
	public Object[][] getImplTable() {
		// Each row maps a formula function name to its implementation.
		return new Object[][] {
			{ "QueryGridTemplates", new GridTemplatesFunctionImpl(this) },
		};
	}
}
