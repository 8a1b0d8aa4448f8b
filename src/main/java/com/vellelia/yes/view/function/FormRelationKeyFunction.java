/*
 * Returns the form key that a form's relation collection holds for a given sub-form key, reading
 * the form's metadata through the meta factory.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaFormRelationCollection;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

final class FormRelationKeyFunction extends BaseViewFunctionImpl {

	private ViewDictFunction dictFunction;

	FormRelationKeyFunction(ViewDictFunction func) {
		dictFunction = func;
	}

	public final Object evalImpl(String key, ViewEvalContext context, Object[] params, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		// Needs the form key and the sub-form key; fewer arguments end in ViewException 117.
		if (params.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form,
					117, key));
		}
		String formKey = TypeConvertor.toString(params[0]);
		String subFormKey = TypeConvertor.toString(params[1]);
		MetaFormRelationCollection col = context.getVE().getMetaFactory().getMetaForm(formKey)
				.getFormRelationCollection();
		// Whatever getFormKey returns, null included, goes back to the caller unchanged.
		return col.getFormKey(subFormKey);
	}

}
