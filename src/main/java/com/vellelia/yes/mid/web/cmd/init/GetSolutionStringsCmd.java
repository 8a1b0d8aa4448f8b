/*
 * Handles the "GetSolutionStrings" service command, which returns the solution-wide string table
 * from the meta factory as JSON. It reads no request parameters.
 */
package com.vellelia.yes.mid.web.cmd.init;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetSolutionStringsCmd extends DefaultServiceCmd {

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paraHashMap) throws Throwable {
		
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		
		MetaStringTable table = factory.getStrings();
		
		// toJSON is called without a null check, so the solution must have a string table.
		return table.toJSON();
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetSolutionStringsCmd();
	}

	@Override
	public String getCmd() {
		return "GetSolutionStrings";
	}

}
