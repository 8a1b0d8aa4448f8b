/*
 * Function cluster whose getImplTable returns null instead of an array of rows.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ViewProxyUIFunction extends BaseFunImplCluster {

	public ViewProxyUIFunction() {

	}

	@Override
	public Object[][] getImplTable() {
		return null;
	}

}
