/*
 * Maps StartTimerTask, StopTimerTask and IsTimerTaskStarted to classes of the same names, each
 * built with this cluster.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ViewTaskFunction extends BaseFunImplCluster {

	@Override
	public Object[][] getImplTable() {
		Object[][] objArray = new Object[][] { { "StartTimerTask", new StartTimerTask(this) },
				{ "StopTimerTask", new StopTimerTask(this) }, { "IsTimerTaskStarted", new IsTimerTaskStarted(this) } };
		return objArray;
	}

}
