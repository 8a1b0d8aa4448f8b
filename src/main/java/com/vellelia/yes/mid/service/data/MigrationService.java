/*
 * Dispatches RollData and ReMigrate by cmdKey through a static prototype map. Each call is wrapped
 * in the license-check gate also used by DBQueryService and DBUpdateService, sharing their static
 * Counter. Unlike those two, it keeps the inherited security check.
 */
package com.vellelia.yes.mid.service.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.data.RollDataCmd;
import com.vellelia.yes.mid.cmd.migration.ReMigrateCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class MigrationService extends GeneralService<DefaultContext> {
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new MigrationService());
	}

	public String getServiceName() {
		return "Migration";
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { { "RollData", new RollDataCmd() }, { "ReMigrate", new ReMigrateCmd() }, };
	}

	@Override
	public Object process(DefaultContext context, String cmdKey, StringHashMap<Object> paraMap) throws Throwable {
		LicenseChecker2 checker = new LicenseChecker2(this);
		// Here the strings come from an EncodedConstants bound to this service, not from a field
		// of the checker.
		checker.strings = new EncodedStrings(new EncodedConstants(this));
		IServiceContext serviceContext = context;
		// unauthenticated requests are only re-checked every 10000 calls once a check has passed
		if (!(((MidVE) serviceContext.getVE()).isAuthenticate()) && Counter.count != 0) {
			// For an unauthenticated call after the first, with Counter.passed true only count
			// values such as 30000 trigger a check; with it false, every call is checked.
			if (Counter.passed) {
				if (Counter.count % 10000 == 0) {
					checker.checkLicense(serviceContext);
				}
			} else {
				checker.checkLicense(serviceContext);
			}
		} else {
			checker.checkLicense(serviceContext);
		}
		// Runs after any check. Because the counter is shared, a call here can shift which DBQuery
		// or DBUpdate call lands on a multiple of 10000.
		Counter.count++;
		return super.process(context, cmdKey, paraMap);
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
		return new MigrationService();
	}
}
