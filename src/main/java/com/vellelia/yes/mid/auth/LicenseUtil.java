/*
 * Runs a license check for a service context through BasicLicenseChecker, throttled by the shared
 * Counter. A full check runs for authenticated environments, or when no check has run or passed
 * yet. Otherwise it runs only when the call count is a multiple of 10000.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.mid.base.IServiceContext;

import java.util.HashMap;

public class LicenseUtil {

	private static HashMap<String, Long> moduleCount = null;
	private static HashMap<String, Boolean> modulePassed = null;

	static {
		moduleCount = new HashMap<String, Long>();
		modulePassed = new HashMap<String, Boolean>();
	}

	public void check(IServiceContext context, String moduleName) {
		BasicLicenseChecker checker = new BasicLicenseChecker(this);
		LicenseConstants lc = new LicenseConstants();
		checker.constants = lc;
		// once passed, unauthenticated calls are only rechecked every 10000 calls
		if (!((MidVE) context.getVE()).isAuthenticate() && Counter.count != 0 && Counter.passed) {
			// For example, a count of 20000 triggers a check and moves the count to 20001.
			if (Counter.count % 10000 == 0) {
				checker.checkLicense(context);
				Counter.count++;
			}
		} else {
			checker.checkLicense(context);
			Counter.count++;
		}
	}
}
