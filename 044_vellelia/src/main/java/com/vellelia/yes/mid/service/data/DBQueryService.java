/*
 * Serves the DBQuery and DBNamedQuery commands through a prototype map built once from the command
 * table. Before a request reaches the inherited process it may run a license verification. That
 * verification uses the static Counter, which the update and migration services also read and
 * increment.
 */
package com.vellelia.yes.mid.service.data;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.data.DBNamedQueryCmd;
import com.vellelia.yes.mid.cmd.data.DBQueryCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.util.HashMap;

public class DBQueryService extends GeneralService<DefaultContext> {

	/**
	 * Filled at class load by initPrototype from a fresh instance. getPrototype reads it by
	 * command name and returns null for a name that is not in it.
	 */
	static public HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new DBQueryService());
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DBQueryService();
	}

	@Override
	public String getServiceName() {
		return "DBQuery";
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { { "DBQuery", new DBQueryCmd() }, { "DBNamedQuery", new DBNamedQueryCmd() } };
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}
	
	@Override
	public Object process(DefaultContext context, String cmd, StringHashMap<Object> parameters) throws Throwable {
		// A new verifier and handler are made for every request.
		LicenseVerifier verifier = new LicenseVerifier(this);
		verifier.handler = new LicenseVerifierHandler();
		MidVE ctxt = (MidVE) context.getVE();
		// The cast requires the context's VE to be a MidVE. A verification runs when
		// isAuthenticate is true, when Counter.count is still 0, or when Counter.passed is false;
		// otherwise it runs only when count is a multiple of 10000. count rises only after a
		// verification here, so with count at 1 and passed true an unauthenticated request goes
		// through with no verification.
		if(ctxt.isAuthenticate() || Counter.count == 0 || !Counter.passed){
			
			verifier.verify(context);
			Counter.count ++;
			
		}else{
			
			if(Counter.count % 10000 == 0){
				verifier.verify(context);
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
