/*
 * Runs the action of one operation for a rich-document command. dealArguments stores the request's
 * optKey after the base arguments, then doCmd fires that action on the inherited document and
 * returns the dirty JSON.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Runs the action of one of the form's operations ("optKey") on the document, and returns the changes.
 */
public class RichDocumentOperationCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "RichDocumentOperationAction";

	private String optKey = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> param) throws Throwable {
		super.dealArguments(context, param);
		this.optKey = TypeConvertor.toString(param.get("optKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The cast requires the command to run with a RichDocumentContext; any other context type
		// throws ClassCastException.
		this.document.fireOperationAction((RichDocumentContext) context, this.optKey);
		return super.getDirtyJSON();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new RichDocumentOperationCmd();
	}
}
