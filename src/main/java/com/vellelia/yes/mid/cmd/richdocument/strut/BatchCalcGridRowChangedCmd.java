/*
 * Server command that recalculates after the current row of a grid changes. dealArguments takes
 * gridKey and the single row bookmark from bkmk, and doCmd runs CalcUtil.calcGridRowChanged with
 * all three flags on.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess.CalcUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class BatchCalcGridRowChangedCmd extends RichDocumentDefaultCmd {
	public static final String CMD = "BatchCalcGridRowChanged";
	
	private String gridKey = "";

	private int bookmark = -1;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		super.dealArguments(context, paras);

		this.gridKey = (String) paras.get("gridKey");
		// bkmk is read without a presence check, so the initial -1 is overwritten on every
		// dealArguments call.
		this.bookmark = TypeConvertor.toInteger(paras.get("bkmk"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return new CalcUtil(context, metaForm, richDocument, true, true, true).calcGridRowChanged(gridKey, bookmark);
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// Each call yields a new command with its own gridKey and bookmark fields.
		return new BatchCalcGridRowChangedCmd();
	}

}
