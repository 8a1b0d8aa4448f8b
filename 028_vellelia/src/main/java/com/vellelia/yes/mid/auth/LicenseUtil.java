/*
 * Runs a license check for a module and counts checked calls in the shared Counter. Once a check
 * has passed, calls that are not login calls skip the check unless the count is a multiple of
 * 10000.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.mid.base.IServiceContext;

import java.util.HashMap;

public class LicenseUtil {
	private static HashMap<String,Long> moduleCount = new HashMap<String,Long>();
	private static HashMap<String,Boolean> modulePassed = new HashMap<String,Boolean>();

	public void check(IServiceContext context, String moduleName){
		LicenseChecker licenseChecker = new LicenseChecker(this, moduleName);
		licenseChecker.module = new LicenseModule(licenseChecker.moduleName);
		// The shortcut needs an unauthenticated request, at least one counted check and a passed
		// flag. The count only grows when a check runs, so with count 20000 the check runs, and
		// with count 20001 the call returns unchecked.
		if (!((MidVE) context.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			// once passed, non-login calls are only rechecked every 10000 calls
			if (Counter.count % 10000L == 0L) {
				licenseChecker.doCheck(context);
				Counter.count += 1L;
			}
			return;
		}
		licenseChecker.doCheck(context);
		Counter.count += 1L;
	}

}
