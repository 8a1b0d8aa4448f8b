/*
 * Serves "ServerDate", which returns the JVM clock as epoch milliseconds instead of asking the
 * database as ServerDBDateCmd does. It runs the same gated license check through DateHelper and
 * bumps the same static Counter, so calls to either command advance one shared count.
 */
package com.vellelia.yes.mid.cmd.date;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;

import java.util.Date;

public class ServerDateCmd extends DefaultServiceCmd {
	public String getCmd() {
		return "ServerDate";
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> map)
			throws Throwable {

	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		DateHelper helper = new DateHelper(this);
		helper.data = new DateHelperData(helper.cmd);
		IServiceContext serviceContext = (IServiceContext) context;
		// Check on authenticated calls, the first call, after a failed check, and every 10000th call
		if ((((MidVE) serviceContext.getVE()).isAuthenticate()) || (Counter.count == 0) || (!Counter.passed)
				|| (Counter.count % 10000L == 0)) {
			helper.checkLicense(serviceContext);
		}
		Counter.count += 1L;
		// The value is boxed as a Long and comes from the application server's clock, not the
		// database.
		return new Date().getTime();
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new ServerDateCmd();
	}
}
