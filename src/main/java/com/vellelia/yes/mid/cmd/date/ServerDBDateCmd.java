/*
 * Serves the "ServerDBDate" command: it runs the license check from DbDateLicenseChecker and then
 * returns the current time from the database manager. How often the check runs is governed by the
 * static Counter fields, which ServerDateCmd updates as well.
 */
package com.vellelia.yes.mid.cmd.date;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

public class ServerDBDateCmd extends DefaultServiceCmd {

	public String getCmd() {
		return "ServerDBDate";
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		DbDateLicenseChecker licenseChecker = new DbDateLicenseChecker(this);
		licenseChecker.constants = new DbDateLicenseKeys();
		// once a check has passed, unauthenticated requests are only re-checked periodically
		if (!((MidVE) context.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			// With an unauthenticated caller, a nonzero count and a passed last check, the full
			// check runs only when count is a multiple of 10000, e.g. at 10000, and only then does
			// count advance. Authenticated callers, the first call and any call after a failure
			// always check and advance count.
			if (Counter.count % 10000L == 0L) {
				licenseChecker.checkLicense(context);
				Counter.count += 1L;
			}
		} else {
			licenseChecker.checkLicense(context);
			Counter.count += 1L;
		}
		return context.getDBManager().getCurTime();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paramsMap) throws Throwable {
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new ServerDBDateCmd();
	}
}
