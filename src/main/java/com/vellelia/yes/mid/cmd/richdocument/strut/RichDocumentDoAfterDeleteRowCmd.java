/*
 * Handles the step after a grid row is deleted: base argument handling loads the document,
 * deleteGridKey is read, doCmd has the document process the row change for that grid, and the
 * reply is the context's dirty JSON.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.mid.base.DefaultContext;

public class RichDocumentDoAfterDeleteRowCmd extends RichDocumentDefaultCmd {
	public static final String CMD = "RichDocumentDoAfterDeleteRow";
	private String deleteGridKey;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> param) throws Throwable {
		super.dealArguments(context, param);
		this.deleteGridKey = (String) param.get("deleteGridKey");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The returned lookup is not kept; the call is made for the document's form before the row
		// change is processed.
		IDLookup.getIDLookup(this.document.getMetaForm());
		this.document.deleteRowChanged((RichDocumentContext) context, this.deleteGridKey);

		return super.getDirtyJSON();
	}

	public String getCmd() {
		return "RichDocumentDoAfterDeleteRow";
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new RichDocumentDoAfterDeleteRowCmd();
	}

}
