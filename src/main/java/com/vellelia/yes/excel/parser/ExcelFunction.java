/*
 * Registers six spreadsheet-export formula functions by name. Each name is paired with an
 * implementation object that gets this cluster as its owner.
 */
package com.vellelia.yes.excel.parser;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ExcelFunction extends BaseFunImplCluster {

	@Override
	public Object[][] getImplTable() {
		return new Object[][] { 
				{ "SumExpandLandscape", new SumExpandLandscapeImpl(this) },
				{ "SumExpandPortrait", new SumExpandPortraitImpl(this) },
				{ "SumPortrait", new SumPortraitImpl(this) },
				{ "SumLandscape", new SumLandscapeImpl(this) },
				{ "SumGroup", new SumGroupImpl(this) },
				{ "FillGroup", new FillGroupImpl(this) }
		};
	}
}
