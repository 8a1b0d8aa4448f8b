/*
 * Maps NewJSONObject and NewJSONArray to JsonObjectFunction and JsonArrayFunction, each built with
 * this cluster.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ViewJSONFunction extends BaseFunImplCluster {

	@Override
	public Object[][] getImplTable() {
		Object[][] objArray = new Object[][] { { "NewJSONObject", new JsonObjectFunction(this) },
				{ "NewJSONArray", new JsonArrayFunction(this) } };
		return objArray;
	}

}
