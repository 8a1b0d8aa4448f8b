/*
 * Service command that takes no arguments and performs no query. doCmd only runs the license check
 * gated by the shared static Counter and returns null. getCmd also returns null.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;

public class PreDefinedQueryCmd extends DefaultServiceCmd {

	public String getCmd() {
		return null;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// license check [start]
		IServiceContext serviceContext = context;
		LicenseVerifier licenseVerifier = new LicenseVerifier(this);
		licenseVerifier.licenseTexts = new LicenseKeys();
		// Unauthenticated VEs are checked on the first call, while Counter.passed is false, or
		// when count is a multiple of 10000. Authenticated VEs are checked every time.
		if (!((MidVE) serviceContext.getVE()).isAuthenticate()) {
			if (Counter.count == 0 || !Counter.passed) {
				licenseVerifier.checkLicense(serviceContext);
				Counter.count++;
			} else {
				if (Counter.count % 10000 == 0) {
					licenseVerifier.checkLicense(serviceContext);
					Counter.count++;
				}
			}
		} else {
			licenseVerifier.checkLicense(serviceContext);
			Counter.count++;
		}
		// license check [end]
		return null;
	}

	/**
	 * No request parameters are read, so the command carries no state.
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> inputParas) throws Throwable {

	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new PreDefinedQueryCmd();
	}

}
