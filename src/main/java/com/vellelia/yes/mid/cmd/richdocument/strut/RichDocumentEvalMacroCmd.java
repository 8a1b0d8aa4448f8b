/*
 * Runs a macro for a rich-document command. dealArguments reads the macro key and a JSON array of
 * arguments from the request. doCmd then looks the macro up through the meta factory for the
 * command's form and evaluates it in the context's scope. It returns the dirty JSON, so
 * dealArguments must run before doCmd.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.mid.base.DefaultContext;

import org.json.JSONArray;

/**
 * Runs a macro of the form (or of the project / global common definitions) on the document with the
 * arguments the client sent ("args", a JSON array), and returns the changes.
 */
public class RichDocumentEvalMacroCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "RichDocumentEvalMacro";

	private String macroKey = "";

	/**
	 * Stays empty when the request has no "args" or blank "args", so the macro is then evaluated
	 * with no arguments.
	 */
	private Object[] args = new Object[0];

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> param) throws Throwable {
		super.dealArguments(context, param);
		this.macroKey = TypeConvertor.toString(param.get("macroKey"));
		String strArgs = TypeConvertor.toString(param.get("args"));
		if (!StringUtil.isBlankOrNull(strArgs)) {
			JSONArray array = new JSONArray(strArgs);
			this.args = new Object[array.length()];
			for (int i = 0; i < array.length(); i++) {
				// JSONArray.get gives JSONObject.NULL for a JSON null, so isNull turns it into a
				// Java null. Other values, nested arrays and objects included, pass as org.json
				// returns them.
				this.args[i] = array.isNull(i) ? null : array.get(i);
			}
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaMacro macro = MacroUtils.findMacro(context.getVE().getMetaFactory(), this.metaForm, this.macroKey);
		if (macro == null) {
			// An unknown key fails the whole command instead of returning an empty change set.
			throw new RuntimeException("表单" + this.metaFormKey + "中不存在宏公式" + this.macroKey);
		}
		context.evalMacro(context, context.getScope(), this.macroKey, macro, this.args, null);
		return super.getDirtyJSON();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new RichDocumentEvalMacroCmd();
	}
}
