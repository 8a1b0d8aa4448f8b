/*
 * Script function that looks up a form by a type string, passing it and the form's meta factory to
 * MetaUtil.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class GetFormByTypeImpl extends BaseViewFunctionImpl {

	private ViewBasisFunction owner = null;

	GetFormByTypeImpl(ViewBasisFunction owner) {
		this.owner = owner;
	}

	@Override
	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		// With no arguments it throws ViewException 117 naming the function, and extra arguments
		// are ignored.
		if (args.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form, 117, new Object[] {name}));
		}
		// The value is cast, not converted, so a non-String first argument throws
		// ClassCastException.
		String type = (String) args[0];
		return MetaUtil.getFormByType(form.getVE().getMetaFactory(), type);
	}

}
