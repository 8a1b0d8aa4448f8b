/*
 * Serves the "ServerDate" command with the same Counter-based throttling as ServerDBDateCmd, but
 * through LicenseChecker and LicenseMessages. It returns the application server's clock rather
 * than the database time.
 */
package com.vellelia.yes.mid.cmd.date;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Date;

public class ServerDateCmd extends DefaultServiceCmd {

	public String getCmd() {
		return "ServerDate";
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		LicenseChecker licenseChecker = new LicenseChecker(this);
		licenseChecker.constants = new LicenseMessages();
		// once a check has passed, unauthenticated requests are only re-checked periodically
		if (!((MidVE) context.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			// The counting rule matches ServerDBDateCmd, and because Counter's fields are static,
			// calls to either command advance the same count.
			if (Counter.count % 10000L == 0L) {
				licenseChecker.checkLicense(context);
				Counter.count += 1L;
			}
		} else {
			licenseChecker.checkLicense(context);
			Counter.count += 1L;
		}
		// Returns epoch milliseconds from this server's own clock.
		return (new Date()).getTime();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paramsMap) throws Throwable {
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new ServerDateCmd();
	}
}
