/*
 * Dispatches DBUpdate and DBNamedUpdate by cmdKey through a static prototype map read by
 * getPrototype, and overrides the inherited security check with an empty body. process gates each
 * call with the same license-check pattern as DBQueryService, sharing the static Counter with it
 * and with MigrationService.
 */
package com.vellelia.yes.mid.service.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.data.DBNamedUpdateCmd;
import com.vellelia.yes.mid.cmd.data.DBUpdateCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class DBUpdateService extends GeneralService<DefaultContext> {
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<>();
		initPrototype(prototype, new DBUpdateService());
	}

	public String getServiceName() {
		return "DBUpdate";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { // cmdKey, serviceCmd
				{ "DBUpdate", new DBUpdateCmd() },
				{ "DBNamedUpdate", new DBNamedUpdateCmd() },
		};
	}

	@Override
	public void checkSecurity(DefaultContext context, String cmdKey, StringHashMap<Object> parameter)
			throws Throwable {
		// no permission check
	}

	@Override
	public Object process(DefaultContext context, String cmdKey, StringHashMap<Object> parameter) throws Throwable {
		LicenseChecker2 checker = new LicenseChecker2(this);
		// The checker's strings field is filled from the checker's own updateService before
		// checkLicense may be called.
		checker.strings = new EncodedStrings(checker.updateService);
		IServiceContext serviceContext = context;
		// unauthenticated requests are only re-checked every 10000 calls once a check has passed
		if (!(((MidVE) serviceContext.getVE()).isAuthenticate()) && Counter.count != 0) {
			// For an unauthenticated call after the first, once Counter.passed is true only
			// multiples of 10000 re-check: 20000 checks and 20001 does not. Before that, every
			// call checks.
			if (Counter.passed) {
				if (Counter.count % 10000 == 0) {
					checker.checkLicense(serviceContext);
				}
			} else {
				checker.checkLicense(serviceContext);
			}
		} else {
			// Authenticated calls, and the call seen at count 0, are checked every time.
			checker.checkLicense(serviceContext);
		}
		// The counter is shared; a throwing check skips both this increment and the update.
		Counter.count++;
		return super.process(context, cmdKey, parameter);
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdKey) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmdKey);
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DBUpdateService();
	}
}
