package com.vellelia.yes.portal.service;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;

/**
 * The keys of the solution's forms of a type (argument "type", its name such as "Dict"), as an
 * array in the order of the form list.
 */
class PureGetFormByTypeImpl extends DefaultServiceCmd {

	private String type = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.type = TypeConvertor.toString(arguments.get("type"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The keys come back in the order getFormByType lists them. An empty list gives an empty
		// array.
		return new JSONArray(MetaUtil.getFormByType(context.getVE().getMetaFactory(), type));
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PureGetFormByTypeImpl();
	}

	@Override
	public String getCmd() {
		// Clients send "GetFormByType", which is not the class name.
		return "GetFormByType";
	}
}
