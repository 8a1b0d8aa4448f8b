/*
 * Answers the "SchemaMaintance" command with true, reads no arguments and does no other work;
 * newInstance returns a fresh instance.
 */
package com.vellelia.yes.mid.cmd.schema;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

public class SchemaMaintanceCmd extends DefaultServiceCmd {
	
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return true;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SchemaMaintanceCmd();
	}

	@Override
	public void dealArguments(DefaultContext defaultcontext,
			StringHashMap<Object> stringhashmap) throws Throwable {
	}

	@Override
	public String getCmd() {
		return "SchemaMaintance";
	}
}
