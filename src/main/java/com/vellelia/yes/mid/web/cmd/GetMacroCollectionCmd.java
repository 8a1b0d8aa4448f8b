/*
 * Returns the macro collection of one project's common definition as a JSON array. dealArguments
 * stores projectKey, and doCmd passes it to getCommondDef. When both the definition and its macro
 * collection exist, JSONHandlerUtil.buildKeyCollection converts the collection to JSON.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;

public class GetMacroCollectionCmd extends DefaultServiceCmd {

	private String projectKey = null;

	@Override
	public void dealArguments(DefaultContext cxt, StringHashMap<Object> args) throws Throwable {
		// A missing argument is passed on to getCommondDef as whatever TypeConvertor makes of it.
		this.projectKey = TypeConvertor.toString(args.get("projectKey"));
	}

	@Override
	public Object doCmd(DefaultContext cxt) throws Throwable {
		IMetaFactory metaFactory = cxt.getVE().getMetaFactory();
		MetaCommonDef commondef = null;
		MetaMacroCollection macroList = null;
		if ((commondef = metaFactory.getCommondDef(this.projectKey)) != null) {
			macroList = commondef.getMacroCollection();
		}
		JSONArray macroListJson = null;
		if (macroList != null) {
			// buildKeyCollection receives the VE and the collection, with its other two arguments
			// left null.
			macroListJson = JSONHandlerUtil.buildKeyCollection(cxt.getVE(), null, null, macroList);
		}
		// The result is null when either the common definition or its macro collection is absent,
		// otherwise the built array.
		return macroListJson;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetMacroCollectionCmd();
	}

	@Override
	public String getCmd() {
		return "GetMacroCollection";
	}
	
}
