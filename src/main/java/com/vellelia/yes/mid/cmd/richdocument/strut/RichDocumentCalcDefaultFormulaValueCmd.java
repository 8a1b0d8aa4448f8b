/*
 * Evaluates the default-value formula of one field: the field key comes from the arguments, the
 * formula text from the IDLookup built for the rich document's meta form, and the mid parser
 * evaluates it.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yigo.mid.base.DefaultContext;

public class RichDocumentCalcDefaultFormulaValueCmd extends RichDocumentDefaultCmd{

	public static final String CMD = "RichDocumentCalcDefaultFormulaValue";
	private String fieldKey; 
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		super.dealArguments(context, arguments);
		this.fieldKey = (String)arguments.get("fieldKey");
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new RichDocumentCalcDefaultFormulaValueCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IDLookup lookup = IDLookup.getIDLookup(richDocument.getMetaForm());
		String value = lookup.getDefaultFormulaValueByFieldKey(fieldKey);
		// A field with no formula or an empty one yields null without any evaluation.
		if (value == null || value.length() <= 0) {
			return null;
		}
		// The formula is evaluated in a fresh scope with no parent.
		EvalScope evalScope = new EvalScope(null);
        Object defaultValue = context.getMidParser().eval(0,value, null, null,evalScope);
        return defaultValue;
	}


}
