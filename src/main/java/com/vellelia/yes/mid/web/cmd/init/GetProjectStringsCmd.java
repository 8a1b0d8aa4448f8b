/*
 * Handles the "GetProjectStrings" service command, which returns the string table of the project
 * named by the request's projectKey as JSON, or null when the meta factory holds none.
 * dealArguments must run first to set projectKey.
 */
package com.vellelia.yes.mid.web.cmd.init;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetProjectStringsCmd extends DefaultServiceCmd {

	private String projectKey = null;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paraHashMap) throws Throwable {
		this.projectKey = TypeConvertor.toString(paraHashMap.get("projectKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		
		MetaStringTable table = factory.getProjectStrings(this.projectKey);
		
		// A missing table gives the client null instead of an empty JSON object.
		if (table != null) {
			return table.toJSON();
		}
		
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetProjectStringsCmd();
	}

	@Override
	public String getCmd() {
		return "GetProjectStrings";
	}

}
