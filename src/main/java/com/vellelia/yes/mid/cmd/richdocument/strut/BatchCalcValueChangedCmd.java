/*
 * Server command that recalculates after a field's value changes. dealArguments always reads
 * fieldKey, while gridKey and bkmk are optional and keep their initial values when the request
 * lacks them; doCmd then runs CalcUtil.calcValueChanged with all three flags on.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess.CalcUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class BatchCalcValueChangedCmd extends RichDocumentDefaultCmd {

	private String gridKey = "";

	private String fieldKey = "";

	private int bookmark = -1;

	public static final String CMD = "BatchCalcValueChanged";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		super.dealArguments(context, paras);

		this.fieldKey = TypeConvertor.toString(paras.get("fieldKey"));

		// Only the presence of the key is tested, so a key sent with a null value is still
		// converted and replaces the initial value.
		if (paras.containsKey("gridKey")) {
			this.gridKey = TypeConvertor.toString(paras.get("gridKey"));
		}

		if (paras.containsKey("bkmk")) {
			this.bookmark = TypeConvertor.toInteger(paras.get("bkmk"));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		return new CalcUtil(context, this.metaForm, this.richDocument, true, true, true).calcValueChanged(gridKey, fieldKey, bookmark);
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// Each call yields a new command whose gridKey, fieldKey and bookmark start from their
		// initial values.
		return new BatchCalcValueChangedCmd();
	}
}
