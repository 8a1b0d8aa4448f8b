/*
 * Looks up a system parameter by group and key in the shared ParaTableCollection. It uses the
 * parameter table of the current form's project and returns the result as a String.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.struct.syspara.ParaTableCollection;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class GetParaFunction extends BaseViewFunctionImpl {
	private ViewUtilFunction viewUtilFunction;

	GetParaFunction(ViewUtilFunction viewUtilFunction) {
		super();
		this.viewUtilFunction = viewUtilFunction;
	}

	@Override
	public final Object evalImpl(String funcName, ViewEvalContext context, Object[] args, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		if (args.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, funcName));
		}
		// Argument 0 is the group and argument 1 is the key.
		String sGroup = TypeConvertor.toString(args[0]);
		String sKey = TypeConvertor.toString(args[1]);
		ParaTableCollection ptc = ParaTableCollection.getInstance();
		String sPara;
		// When the context has no form, the table registered under an empty project key is used
		// instead of a project's table.
		if (form != null) {
			sPara = ptc.get(form.getMetaForm().getProject().getKey()).getPara(sGroup, sKey);
		} else {
			sPara = ptc.get("").getPara(sGroup, sKey);
		}
		return sPara;
	}
}
