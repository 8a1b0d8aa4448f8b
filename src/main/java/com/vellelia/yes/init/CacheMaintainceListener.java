/*
 * Start listener whose invoke hook performs no work with the given context.
 */
package com.vellelia.yes.init;

import com.vellelia.yes.base.IStartListener;
import com.vellelia.yigo.mid.base.DefaultContext;

public class CacheMaintainceListener implements IStartListener{

	@Override
	public void invoke(DefaultContext ctx) throws Throwable {
	}

}
