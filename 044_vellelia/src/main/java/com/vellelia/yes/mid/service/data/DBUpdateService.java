/*
 * Serves the DBUpdate and DBNamedUpdate commands through a prototype map built once from the
 * command table. Before a request reaches the inherited process it may run
 * LicenseChecker.checkLicense. The check is driven by the static Counter, which the query and
 * migration services also read and increment.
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
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class DBUpdateService extends GeneralService<DefaultContext> {

	/**
	 * Filled at class load by initPrototype from a fresh instance. getPrototype reads it by
	 * command name, and an unknown name gives null.
	 */
	static private HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new DBUpdateService());
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DBUpdateService();
	}

	@Override
	public String getServiceName() {
		return "DBUpdate";
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { { "DBUpdate", new DBUpdateCmd() }, { "DBNamedUpdate", new DBNamedUpdateCmd() } };
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}
	
	@Override
	public Object process(DefaultContext context, String cmd, StringHashMap<Object> parameters) throws Throwable {
		// A new checker and handler are made for every request.
		LicenseChecker checker = new LicenseChecker(this);
		checker.handler = new LicenseCheckerHandler();
		MidVE ctxt = (MidVE) context.getVE();
		// A check runs when the MidVE reports isAuthenticate, when Counter.count is 0, or when
		// Counter.passed is false; otherwise it runs only when count is a multiple of 10000. count
		// rises only after a check, so with count at 1 and passed true the else branch skips the
		// check.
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
	
	@Override
	public void checkSecurity(DefaultContext context, String cmd,
			StringHashMap<Object> parameters) throws Throwable {
	}

}
