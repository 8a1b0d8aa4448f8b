/*
 * Server command that runs CalcUtil.calcSubDetail for one row of one grid, named by gridKey and
 * the bookmark in bkmk, with all three flags on. dealArguments reads both after the base class has
 * set up metaForm and richDocument.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess.CalcUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class BatchCalcSubDetailCmd extends RichDocumentDefaultCmd {
	public static final String CMD = "BatchCalcSubDetail";

	private String gridKey = "";

	private int bookmark = -1;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		super.dealArguments(context, paras);

		this.gridKey = (String) paras.get("gridKey");
		// Unlike BatchCalcValueChangedCmd, bkmk is read without a presence check, so the initial
		// -1 is always overwritten here.
		this.bookmark = TypeConvertor.toInteger(paras.get("bkmk"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return new CalcUtil(context, this.metaForm, this.richDocument, true, true, true).calcSubDetail(gridKey, bookmark);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new BatchCalcSubDetailCmd();
	}

	@Override
	public String getCmd() {
		// Returns the same text as CMD; the two must stay equal.
		return "BatchCalcSubDetail";
	}
}
