/*
 * Maps GetHeadInfo, PutHeadInfo and RemoveHeadInfo to new implementations built with this cluster,
 * created anew on each getImplTable call.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ViewHeadInfoFunction extends BaseFunImplCluster {

	public Object[][] getImplTable() {
		Object[][] objArray = new Object[][] {
			{"GetHeadInfo", new GetHeadInfoFunction(this)},
			{"PutHeadInfo", new PutHeadInfoFunction(this)},
			{"RemoveHeadInfo", new RemoveHeadInfoFunction(this)}
		};
		return objArray;
	}
}
