/*
 * Runs only a license check and returns null: doCmd builds a checker around this command and
 * validates on every call, except when the environment is unauthenticated, the shared static
 * Counter is nonzero and an earlier check passed. After the check it always increments that shared
 * count.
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

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PreDefinedQueryCmd();
	}

	@Override
	public String getCmd() {
		return null;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		LicenseChecker checker = new LicenseChecker(this);
		checker.delegate = new PreDefinedQueryCheckDelegate(checker.cmd);
		IServiceContext serviceContext = context;
		// 未认证且已通过检查时，每10000次调用才重新检查一次
		if (!((MidVE) serviceContext.getVE()).isAuthenticate() && Counter.count != 0L && Counter.passed) {
			if (Counter.count % 10000L == 0L) {
				checker.validate(serviceContext);
			}
		} else {
			checker.validate(serviceContext);
		}
		Counter.count += 1L;
		return null;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {

	}
}
