/*
 * Maps BatchDeleteData and BatchMap to new implementations, each built with this cluster on every
 * getImplTable call.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ViewBatchProcessFunction extends BaseFunImplCluster {

	@Override
	public Object[][] getImplTable() {
		Object[][] objArray = new Object[][] { { "BatchDeleteData", new BatchDeleteFunction2(this) },
				{ "BatchMap", new BatchMidMapFunction(this) } };
		return objArray;
	}

}
