package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Runs the value-changed formulas of a field whose value the client changed (in the head, or at a grid row
 * "bkmk"), and returns the changes.
 */
public class RichDocumentValueChangedCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "RichDocumentValueChanged";

	private String fieldKey = "";

	/**
	 * Stays -1 when no "bkmk" is sent, which is the head case; otherwise it names the grid row.
	 */
	private int bookmark = -1;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> param) throws Throwable {
		super.dealArguments(context, param);
		this.fieldKey = TypeConvertor.toString(param.get("fieldKey"));
		if (param.containsKey("bkmk")) {
			this.bookmark = TypeConvertor.toInteger(param.get("bkmk"));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The formulas run on the server copy of the document; only the values they made dirty are
		// returned.
		this.document.fireValueChanged((RichDocumentContext) context, this.fieldKey, this.bookmark, false);
		return super.getDirtyJSON();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new RichDocumentValueChangedCmd();
	}
}
