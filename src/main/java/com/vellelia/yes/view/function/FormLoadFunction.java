/*
 * Reloads the current form by running a LoadOpt on it at once, after setting the filter OID from
 * the optional first argument.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.opt.LoadOpt;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.opt.IOpt;

final class FormLoadFunction extends BaseViewFunctionImpl {

	private ViewDictFunction dictFunction;

	FormLoadFunction(ViewDictFunction func) {
		dictFunction = func;
	}

	public final Object evalImpl(String key, ViewEvalContext context, Object[] params, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		// With no argument, the OID already held in the filter map is left unchanged before the
		// load.
		if (params.length > 0) {
			Long oid = TypeConvertor.toLong(params[0]);
			form.getFilterMap().setOID(oid);
		}
		IOpt opt = new LoadOpt(form);
		opt.doOpt();
		return Boolean.TRUE;
	}

}
