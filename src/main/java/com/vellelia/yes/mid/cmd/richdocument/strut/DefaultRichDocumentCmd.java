/*
 * Builds a new default document for the form named by metaFormKey through the RichDocumentContext,
 * runs the user-favorite processing on it and returns it as the command result; newInstance and
 * getCmd supply a fresh instance and the name DefaultRichDocument.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.userfavorite.UserFavoriteUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

public class DefaultRichDocumentCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "DefaultRichDocument";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argument) throws Throwable {
		super.dealArguments(context, argument);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The cast assumes the command runs with a RichDocumentContext; any other DefaultContext
		// fails here with a ClassCastException.
		RichDocumentContext contextImpl = (RichDocumentContext) context;
		DocumentRecordDirty documentRecordDirty = contextImpl.defaultDocument(this.metaFormKey);

		UserFavoriteUtil.processUserFavorite(contextImpl, documentRecordDirty);
		return documentRecordDirty;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DefaultRichDocumentCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

}
