/*
 * Copies a source document of the same form into this command's document through the context. It
 * then fills the empty rows of independent grids and returns the resulting document itself, not
 * dirty JSON.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

public class CopyRichDocumentCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "CopyRichDocument";

	private RichDocument sourceDocument = null;

	/**
	 * The document to copy comes as "sourceDocument", a document of the same form.
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> parasMap) throws Throwable {
		super.dealArguments(context, parasMap);
		// Uses metaFormKey, which super.dealArguments sets, so that call has to run first.
		this.sourceDocument = DocumentRecordDirty.getDocumentFromString(new RichDocumentContext(context),
				(String) parasMap.get("sourceDocument"), metaFormKey);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		RichDocumentContext docContext = (RichDocumentContext) context;
		RichDocument rdSource = sourceDocument;

		RichDocument rdTarget = docContext.copyDocument(rdSource, document);

		// Passing no grid key and no flag map leaves the empty-row choice to the document and the
		// grids' own settings.
		rdTarget.calcEmptyRowIndependGrids(context, null, null);
		return rdTarget;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new CopyRichDocumentCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}
}
