/*
 * Reports whether the caller's session is still valid. It runs DefaultSessionCheck on the context
 * and returns TRUE, or logs any thrown error with the client ID and returns FALSE, so callers get
 * a boolean instead of an exception.
 */
package com.vellelia.yes.mid.auth;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.session.DefaultSessionCheck;
import com.vellelia.yigo.mid.base.DefaultContext;

public class CheckSessionCmd extends DefaultServiceCmd {

	@Override
	public void dealArguments(DefaultContext paramT, StringHashMap<Object> argsMap) throws Throwable {	
		
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {			
		DefaultSessionCheck sessionCheck = new DefaultSessionCheck();
		try {
			sessionCheck.check(context.getVE(), context.getEnv());	
		} catch (Throwable e) {
			LogSvr.getInstance().error("------ ServiceName:Authenticate Cmd:CheckSession clientID:" + context.getEnv().getClientID(), e);
			return Boolean.FALSE;			
		}
		return Boolean.TRUE;			
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new CheckSessionCmd();
	}

	@Override
	public String getCmd() {
		return "CheckSession";
	}

}
