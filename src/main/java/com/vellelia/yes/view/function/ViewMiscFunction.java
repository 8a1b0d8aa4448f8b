/*
 * Maps four miscellaneous script function rows to new implementations built with this cluster.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ViewMiscFunction extends BaseFunImplCluster {
	
	@Override
	public Object[][] getImplTable() {
		// The LocaleParaFormat row holds two name strings before its implementation, unlike the
		// two-element rows.
		Object[][] objArray = new Object[][] {
				{ "GetUIArray", new CollectCellValuesFunction(this) },
				{ "LocaleString", new GetLocaleStringFunction(this) },
				{"LocaleParaFormat", "LocaleFormat", new LocaleStringFormatFunction(this)},
				{"GetValueArray", new SelectedFieldValuesFunction(this) }
			};
		return objArray;
	}

}
