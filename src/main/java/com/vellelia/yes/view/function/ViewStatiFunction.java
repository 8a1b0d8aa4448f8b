/*
 * Maps Sum, SumAccu, SumExpand, FirstValue and LastValue to new implementations built with this
 * cluster, for example SumAccu to GroupSumFunction.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ViewStatiFunction extends BaseFunImplCluster {
	
	@Override
	public Object[][] getImplTable() {
		Object[][] objArray = new Object[][] { 
				{ "Sum", new SumFunction(this) },
				{ "SumAccu", new GroupSumFunction(this) },
				{ "SumExpand", new CrossSumFunction(this) },
				{ "FirstValue", new PrevGroupValueFunction(this) },
				{ "LastValue", new NextGroupValueFunction(this) }
			};
		return objArray;
	}

}
