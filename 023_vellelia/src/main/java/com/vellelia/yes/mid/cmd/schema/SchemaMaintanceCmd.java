/*
 * Declares the SchemaMaintance command. It takes no arguments, and its doCmd returns true without
 * doing any other work.
 */
package com.vellelia.yes.mid.cmd.schema;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

public class SchemaMaintanceCmd extends DefaultServiceCmd {

	public void dealArguments(DefaultContext context, StringHashMap<Object> params)
			throws Throwable {
	}
	@Override
	public String getCmd() {
		return "SchemaMaintance";
	}
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return true;
	}
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SchemaMaintanceCmd();
	}
}
