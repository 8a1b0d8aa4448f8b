/*
 * Serves the "ServerDBDate" command, which returns the current time reported by the database
 * through the context's DB manager. doCmd may first run a license check, gated by static Counter
 * fields that ServerDateCmd also reads and advances.
 */
package com.vellelia.yes.mid.cmd.date;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;

public class ServerDBDateCmd extends DefaultServiceCmd {
	public String getCmd() {
		return "ServerDBDate";
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> map)
			throws Throwable {

	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		LicenseChecker checker = new LicenseChecker(this);
		checker.data = new LicenseCheckerData(checker.cmd);
		// The cast throws ClassCastException if the context does not also implement
		// IServiceContext.
		IServiceContext serviceContext = (IServiceContext) context;
		// Check on authenticated calls, the first call, after a failed check, and every 10000th call
		if ((((MidVE) serviceContext.getVE()).isAuthenticate()) || (Counter.count == 0) || (!Counter.passed)
				|| (Counter.count % 10000L == 0)) {
			checker.checkLicense(serviceContext);
		}
		// The count rises after the test, so the periodic check fires on the 1st, 10001st and
		// 20001st counted call, when count is 0, 10000 and 20000.
		Counter.count += 1L;
		return context.getDBManager().getCurTime();
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new ServerDBDateCmd();
	}
}
