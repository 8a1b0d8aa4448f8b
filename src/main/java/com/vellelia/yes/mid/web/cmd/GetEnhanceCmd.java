/*
 * Looks up the enhance metadata for the project key given in the request and returns it serialized
 * as JSON, or null when the meta factory has none. dealArguments stores the key in a field that
 * doCmd reads, so it must run first.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.util.UIJSONHandlerUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetEnhanceCmd extends DefaultServiceCmd {

	private String projectKey = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.projectKey = TypeConvertor.toString(args.get("projectKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaEnhance enhance = null;
		
		// A missing enhance yields a null response rather than an error.
		if ((enhance = context.getVE().getMetaFactory().getEnhance(projectKey)) != null) {
			return UIJSONHandlerUtil.build(enhance, new SolutionSerializeContext(context.getVE()));
		}
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetEnhanceCmd();
	}

	@Override
	public String getCmd() {
		return "GetEnhance";
	}

}
