/*
 * Runs the license check through a new TemplateChecker, throttled by the shared Counter state.
 * Contexts that are authenticated, the first call (count 0) and any call while Counter.passed is
 * false are checked every time. Otherwise the check runs only when the count is a multiple of
 * 10000. The count grows only after the check returns, so a check that throws leaves it unchanged.
 */
package com.vellelia.yes.mid.auth.lic;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.mid.base.IServiceContext;

public class Template {

    public static void check(IServiceContext ctx) {
        TemplateChecker checker = new TemplateChecker();
        checker.constants = new TemplateConstants();
        IServiceContext ctx2 = ctx;
        TemplateChecker checker2 = checker;
        // Once a check has passed, unauthenticated calls are only re-checked every 10000 calls
        if (!((MidVE) ctx2.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
            // With count 20000 the check runs; calls 20001 to 29999 skip it.
            if (Counter.count % 10000L == 0L) {
                checker2.checkLicense(ctx2);
            }
        } else {
            checker2.checkLicense(ctx2);
        }
        Counter.count += 1L;
    }
}
