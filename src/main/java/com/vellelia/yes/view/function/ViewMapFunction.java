/*
 * Maps seven mapping script functions to new implementations built with this cluster.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ViewMapFunction extends BaseFunImplCluster {

	@Override
	public Object[][] getImplTable() {
		// Map and MidMap each get their own BackgroundMapEvalFunction instance, while MapEx uses
		// BackgroundMapFunction instead.
		Object[][] objArray = new Object[][] { { "Map", new BackgroundMapEvalFunction(this) },
				{ "MapEx", new BackgroundMapFunction(this) }, 
				{ "MidMap", new BackgroundMapEvalFunction(this) },
				{ "ViewMap", new NoNewFormMapFunction(this) },
				{ "MapToForm", new MapToParentFunction(this) },
				{ "HasDataMaped", new HasMapCountFunction(this) },
				{ "AutoMap", new AutoMapFunction(this) } };
		return objArray;
	}

}
