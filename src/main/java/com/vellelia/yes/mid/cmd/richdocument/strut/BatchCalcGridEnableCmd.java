/*
 * Server command that recomputes the enabled state for chosen rows of one grid. dealArguments
 * needs gridKey and a comma-separated gridBookmarks string, and doCmd runs CalcUtil.calcGridEnable
 * with only the first flag on.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess.CalcUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class BatchCalcGridEnableCmd extends RichDocumentDefaultCmd {
	public static final String CMD = "BatchCalcGridEnable";

	private String gridKey = null;
	private int[] bookmarks = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		super.dealArguments(context, paras);

		this.gridKey = (String) paras.get("gridKey");

		// gridBookmarks must be present, since it is split directly: for example 5,9 splits into
		// two parts and becomes the array {5, 9}.
		String[] tmpBookmarks = ((String) paras.get("gridBookmarks")).split(",");
		int len = tmpBookmarks.length;
		this.bookmarks = new int[len];

		for (int i = 0; i < len; i++) {
			this.bookmarks[i] = TypeConvertor.toInteger(tmpBookmarks[i]);
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The flags sit in the positions BatchCalcAllUIProcessCmd uses for enable, visible and
		// checkRule, so only the enable part is computed.
		return new CalcUtil(context, this.metaForm, this.richDocument, true, false, false).calcGridEnable(gridKey, bookmarks);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new BatchCalcGridEnableCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}
}
