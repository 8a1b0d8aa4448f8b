/*
 * Maps UpdateStatusInfo, ReloadEntry, RefreshStatusInfo and CloseAll to new implementations built
 * with this cluster, and CloseAll runs WindowCloseAllFunction.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ViewGlobalFunction extends BaseFunImplCluster {

	@Override
	public Object[][] getImplTable() {
		Object[][] objArray = new Object[][] {
				{"UpdateStatusInfo", new StatusInfoUpdateFunction(this) },
				{"ReloadEntry", new EntryReloadFunction(this) },
				{"RefreshStatusInfo", new StatusInfoRefreshFunction(this) },{"CloseAll", new WindowCloseAllFunction(this) }
			};
		return objArray;
	}

}
