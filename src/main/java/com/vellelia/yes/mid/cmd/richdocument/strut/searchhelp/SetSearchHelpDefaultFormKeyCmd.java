/*
 * Service command that records which form was last used for a search help. dealArguments reads
 * searchHelpKey and formKey from the arguments. doCmd hands them to SearchHelpMemory, which
 * inserts or updates the row for the current client and operator and then commits. The command
 * returns null.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.searchhelp;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class SetSearchHelpDefaultFormKeyCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "SetSearchHelpDefaultFormKey";
	private String searchHelpKey = "";
	private String formKey = "";	
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args)
			throws Throwable {
		searchHelpKey=TypeConvertor.toString(args.get("searchHelpKey"));
		formKey=TypeConvertor.toString(args.get("formKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		RichDocumentContext rdCtx = new RichDocumentContext(context);
		SearchHelpMemory sm = new SearchHelpMemory(rdCtx);
		sm.rememberLastUsingForm(this.searchHelpKey,this.formKey);
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SetSearchHelpDefaultFormKeyCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

}
