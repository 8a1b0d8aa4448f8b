package com.vellelia.yigo.mid.session;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.ve.VE;

/**
 * A solution's hook run when a session has timed out, named by the login setting's overtime
 * process.
 */
public interface ILoginOvertimeProcess {
	public void overtime(VE ve) throws Throwable;

	/**
	 * By default a context is handled through its VE. Override this to use the context itself.
	 */
	public default void overtime(DefaultContext context) throws Throwable {
		overtime(context.getVE());
	}
}
