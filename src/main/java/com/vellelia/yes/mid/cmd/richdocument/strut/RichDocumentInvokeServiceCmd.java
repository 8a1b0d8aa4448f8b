/*
 * Evaluates the formula parameter with the context's mid parser after the document is loaded, and
 * returns the context's dirty JSON so the client gets what the formula changed.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yigo.mid.base.DefaultContext;

public class RichDocumentInvokeServiceCmd extends RichDocumentDefaultCmd {
	public final static String CMD = "RichDocumentInvokeService";
	private String formula;

	public void dealArguments(DefaultContext context, StringHashMap<Object> param) throws Throwable {
		super.dealArguments(context, param);
		
		this.formula = (String) param.get("formula");
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		// A new EvalScope with a null parent is created on each call.
		EvalScope evalContext = new EvalScope(null);
		
		context.getMidParser().eval(0, formula, null, null, evalContext);

		return super.getDirtyJSON();
	}

	public String getCmd() {
		return CMD;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new RichDocumentInvokeServiceCmd();
	}
}
