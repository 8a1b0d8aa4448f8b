/*
 * Service command that returns the form key last remembered for a search help, for the current
 * client and operator. dealArguments reads searchHelpKey when present and leaves an empty string
 * otherwise. doCmd wraps the context and asks SearchHelpMemory. The result is an empty string when
 * nothing was remembered.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.searchhelp;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class GetSearchHelpDefaultFormKeyCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "GetSearchHelpDefaultFormKey";
	private String searchHelpKey = "";	
	
	@Override
	public void dealArguments(DefaultContext context,
			StringHashMap<Object> args) throws Throwable {
		if(args.containsKey("searchHelpKey"))
			searchHelpKey=TypeConvertor.toString(args.get("searchHelpKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		RichDocumentContext rdCtx = new RichDocumentContext(context);
		SearchHelpMemory sm = new SearchHelpMemory(rdCtx);
		return sm.getLastUsingForm(this.searchHelpKey);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetSearchHelpDefaultFormKeyCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

}
