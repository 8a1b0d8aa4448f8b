/*
 * Fetches the entry item at the path given in the request and returns it serialized as JSON, or
 * null when no item exists at that path. The path is stored by dealArguments and read by doCmd.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.util.UIJSONHandlerUtil;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetEntryItemCmd extends DefaultServiceCmd {
	
	private String entryPath = null;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		// This is a direct cast rather than TypeConvertor, so a non-String value fails here with a
		// ClassCastException.
		this.entryPath = (String) args.get("entryPath"); 
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaEntryItem entryItem = null;
		if ((entryItem = context.getVE().getMetaFactory().getMetaEntryItem(this.entryPath)) != null) {
			return UIJSONHandlerUtil.build(entryItem, new SolutionSerializeContext(context.getVE()));
		}
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetEntryItemCmd();
	}
	
	@Override
	public String getCmd() {
		return "GetEntryItem";
	}
	
}
