/*
 * Answers the "KeepSession" command with true, ignores its arguments and does no other work;
 * newInstance hands back a new instance.
 */
package com.vellelia.yes.mid.cmd.session;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

public class KeepSessionCmd extends DefaultServiceCmd {

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return true;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {		
		return new KeepSessionCmd();
	}

	@Override
	public String getCmd() {
		return "KeepSession";
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args)
			throws Throwable {		
	}
}
