/*
 * Decides how often the full license check runs, using the static counter shared across requests.
 */
package com.vellelia.yes.mid.auth.lic;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.mid.base.IServiceContext;

/**
 * 控制许可证校验流程
 */
public class Template {
	
	/**
	 * Authenticating requests are always checked. Other requests are checked on the first call,
	 * after a failed check, or while Counter.count is a multiple of 10000. The count rises only
	 * when a check runs, so after count reaches 10000 the next check moves it to 10001.
	 */
	public static void check(IServiceContext context) {
		LicenseChecker checker = new LicenseChecker();
		checker.spec = new LicenseCipherSpec();
		MidVE ve = (MidVE)context.getVE();
		boolean authenticate = ve.isAuthenticate();
		if(authenticate) {
			checker.check2(context);
			Counter.count++;
		} else {
			if(Counter.count == 0 || !Counter.passed) {
				checker.check2(context);
				Counter.count++;
			} else if(Counter.count % 10000L == 0) {
				checker.check2(context);
				Counter.count++;
			}
		}
	}
}
