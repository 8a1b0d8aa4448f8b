/*
 * Handles the "GetSolution" service command, which serializes the whole solution from the meta
 * factory to JSON for the client. It takes no request parameters.
 */
package com.vellelia.yes.mid.web.cmd.init;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.util.UIJSONHandlerUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetSolutionCmd extends DefaultServiceCmd {

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paraHashMap) throws Throwable {
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory factory = context.getVE().getMetaFactory();
		// The solution goes to the serializer without a null check, together with a context built
		// from the same VE.
		return UIJSONHandlerUtil.build(factory.getSolution(), new SolutionSerializeContext(context.getVE()));
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetSolutionCmd();
	}

	@Override
	public String getCmd() {
		return "GetSolution";
	}

}
