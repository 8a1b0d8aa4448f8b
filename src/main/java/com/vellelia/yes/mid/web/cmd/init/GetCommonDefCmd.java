/*
 * Handles the "GetCommonDef" service command, which looks up the common definition for the project
 * key taken from the request and serializes it to JSON for the client. dealArguments sets
 * projectKey, which doCmd then uses to query the meta factory.
 */
package com.vellelia.yes.mid.web.cmd.init;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.util.UIJSONHandlerUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetCommonDefCmd extends DefaultServiceCmd {

	private String projectKey = null;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paraHashMap) throws Throwable {
		this.projectKey = TypeConvertor.toString(paraHashMap.get("projectKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		
		MetaCommonDef commondDef = factory.getCommondDef(this.projectKey);
		
		// A project with no common definition yields null instead of a serialized object.
		if (commondDef != null) {
			// The serialization context wraps the same VE that supplied the meta factory.
			return UIJSONHandlerUtil.build(commondDef, new SolutionSerializeContext(context.getVE()));
		}
		
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetCommonDefCmd();
	}

	@Override
	public String getCmd() {
		return "GetCommonDef";
	}

}
