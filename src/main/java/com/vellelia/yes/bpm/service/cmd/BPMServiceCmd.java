/*
 * Base for workflow commands that run against a BPMContext. Its checkSecurity body is empty, so a
 * subclass does no security check unless it overrides it. doCmd, getCmd and dealArguments stay
 * abstract.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.service.IServiceProvider;

public abstract class BPMServiceCmd implements IServiceCmd<BPMContext>{

	@Override
	public void checkSecurity(IServiceProvider<BPMContext> ctx, BPMContext parentBPMContext, String cmd,
			StringHashMap<Object> argsMap) throws Throwable {
	}
	
	@Override
	abstract public Object doCmd(BPMContext context) throws Throwable;

	@Override
	abstract public String getCmd();

	@Override
	abstract public void dealArguments(BPMContext context, StringHashMap<Object> args)
			throws Throwable;
}
