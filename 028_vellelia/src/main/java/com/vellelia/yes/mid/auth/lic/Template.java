/*
 * Runs LicenseVerifier on a request only when the view is authenticating, on the first call, after
 * a failed check, or on every 10000th call.
 */
package com.vellelia.yes.mid.auth.lic;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.mid.base.IServiceContext;

public class Template
{
    public static void check(IServiceContext context)
    {
        LicenseVerifier verifier = new LicenseVerifier();
        verifier.data = new LicenseData2();

        // Counter.count is incremented after the test, so counts 0, 10000, 20000 trigger a check.
        if (((MidVE) context.getVE()).isAuthenticate() || Counter.count == 0 || !Counter.passed || Counter.count % 10000 == 0)
        {
            verifier.verify(context);
        }

        Counter.count++;
    }
}
