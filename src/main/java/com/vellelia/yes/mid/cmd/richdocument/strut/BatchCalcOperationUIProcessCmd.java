/*
 * Runs a batch calculation of the operation items on the command's document, returning whatever
 * CalcUtil.calcOperationItems produces. Argument handling is left to the parent class, and doCmd
 * reads the document and metaFormKey fields inherited from it.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess.CalcUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 批量计算OperationUIPorcess
 */
public class BatchCalcOperationUIProcessCmd extends RichDocumentDefaultCmd {
	public static final String CMD = "BatchCalcOperationUIProcess";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> argsHashMap) throws Throwable {
		// Adds nothing to the parent's argument handling.
		super.dealArguments(context, argsHashMap);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// Only operation items are calculated: operation is the only flag set to true.
		return new CalcUtil(context, document, metaFormKey, false, false, false, true).calcOperationItems();
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// Returns a new object rather than this one.
		return new BatchCalcOperationUIProcessCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}
	
}
