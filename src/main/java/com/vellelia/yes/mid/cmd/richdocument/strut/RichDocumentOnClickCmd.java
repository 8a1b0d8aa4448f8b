package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Runs the OnClick formula of a button the client clicked (in the head, or at a grid row
 * "bkmk"), and returns the changes.
 */
public class RichDocumentOnClickCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "RichDocumentOnClick";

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
		this.document.fireOnClick((RichDocumentContext) context, this.fieldKey, this.bookmark);
		// Only the values the click formula changed go back to the client.
		return super.getDirtyJSON();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new RichDocumentOnClickCmd();
	}
}
