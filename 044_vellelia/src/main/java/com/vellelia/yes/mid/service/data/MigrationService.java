/*
 * Serves the RollData command through a prototype map and may run LicenseChecker2 before a request
 * reaches the inherited process. The check is driven by the static Counter, which the query and
 * update services also read and increment.
 */
package com.vellelia.yes.mid.service.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.data.RollDataCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class MigrationService extends GeneralService<DefaultContext> {

	/**
	 * Filled at class load by initPrototype; it holds the single RollData entry that getPrototype
	 * reads.
	 */
	static private HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new MigrationService());
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new MigrationService();
	}

	@Override
	public String getServiceName() {
		return "Migration";
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] {
				{ "RollData", new RollDataCmd() }
		};
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	public Object process(DefaultContext context, String cmd, StringHashMap<Object> parameters) throws Throwable {
		LicenseChecker2 checker = new LicenseChecker2(this);
		checker.handler = new LicenseChecker2Handler();
		MidVE ctxt = (MidVE) context.getVE();
		// A check runs when the MidVE reports isAuthenticate, when Counter.count is 0, or when
		// Counter.passed is false; otherwise it runs only when count is a multiple of 10000.
		// Because count rises only after a check, count at 1 with passed true skips the check.
		if(ctxt.isAuthenticate() || Counter.count == 0 || !Counter.passed){
			checker.checkLicense(context);
			Counter.count ++;
		}else{
			if(Counter.count % 10000 == 0){
				checker.checkLicense(context);
				Counter.count ++;
			}
		}
		return super.process(context, cmd, parameters);
	}
	
}
