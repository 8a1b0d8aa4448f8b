/*
 * Server command that recalculates UI processing for the whole rich document in one call, with
 * request flags choosing which parts to compute. dealArguments reads calcEnable, calcVisible and
 * calcCheckRule after the base class has taken its own arguments, and doCmd passes the three flags
 * with the inherited metaForm and richDocument to CalcUtil.calcAll.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess.CalcUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class BatchCalcAllUIProcessCmd extends RichDocumentDefaultCmd {
	public static final String CMD = "BatchCalcAllUIProcess";

	private boolean enable = true;

	private boolean visible = true;

	private boolean checkRule = true;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		super.dealArguments(context, paras);

		this.enable = TypeConvertor.toBoolean(paras.get("calcEnable"));
		this.visible = TypeConvertor.toBoolean(paras.get("calcVisible"));
		this.checkRule = TypeConvertor.toBoolean(paras.get("calcCheckRule"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return new CalcUtil(context, this.metaForm, this.richDocument, this.enable, this.visible, this.checkRule).calcAll();
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new BatchCalcAllUIProcessCmd();
	}

	@Override
	public String getCmd() {
		// Returns the same text as CMD; the two must stay equal.
		return "BatchCalcAllUIProcess";
	}
}
