/*
 * Service command that creates a new rich document: the inherited argument handling supplies the
 * form key, and doCmd passes it, with the context's current document, to
 * RichDocumentContext.newDocument.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

public class NewRichDocumentCmd extends RichDocumentDefaultCmd{
	public static final String CMD = "NewRichDocument";


	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		super.dealArguments(context, arguments);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		RichDocumentContext tmpContext = (RichDocumentContext)context;
		// The context must be a RichDocumentContext, or the cast throws ClassCastException.
		return tmpContext.newDocument(metaFormKey, context.getDocument());
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new NewRichDocumentCmd();
	}

	@Override
	public String getCmd() {
		return "NewDocument";
	}
}
