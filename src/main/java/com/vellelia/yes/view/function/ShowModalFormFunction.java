/*
 * Implements a view-expression function that opens a form by key with target 2, as a child of the
 * current form. ModalCallbackUtil splits the optional second argument into parameter names and
 * expressions. Each expression is evaluated against the current form and stored on it as a call
 * parameter; FormParasUtil then passes these parameters to the new empty form before it is built.
 * The optional third argument goes to the builder as the callback list.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.util.FormParasUtil;
import com.vellelia.yes.view.util.ModalCallbackUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.component.container.IContainer;

import java.util.HashMap;

final class ShowModalFormFunction extends BaseViewFunctionImpl
{
	private ViewBasisFunction basisFunction;

	ShowModalFormFunction(ViewBasisFunction basisFunction)
	{
		this.basisFunction = basisFunction;
	}

	@Override
	public final Object evalImpl(final String name, final ViewEvalContext context, final Object[] paras,
			final IExecutor executor) throws Throwable
	{
		IForm formContext = context.getForm();
		if (paras.length <= 0)
		{
			throw new ViewException(117,
					ViewException.formatMessage(formContext, 117, new Object[] { name }));
		}
		VE ve = formContext.getVE();
		IContainer container = formContext.getContainer();
		String formKey = TypeConvertor.toString(paras[0]);

		// When no second argument is given, an empty string is passed to split; a null result from
		// split skips parameter evaluation.
		String paraMap = "";
		if (paras.length > 1)
		{
			paraMap = (String) paras[1];
		}
		HashMap<String, String> map = ModalCallbackUtil.split(paraMap);
		if (map != null)
		{
			for (String callParaKey : map.keySet())
			{
				String paraValue = map.get(callParaKey);
				// Each value is evaluated as an expression before the form is built, so call
				// parameters hold results rather than expression text. HashMap iteration order is
				// unspecified, so no parameter's expression can rely on another parameter having
				// been set first.
				Object obj = formContext.eval(0, paraValue, context, null);
				formContext.setCallParameter(callParaKey, obj);
			}
		}

		String callbackList = "";
		if (paras.length > 2)
		{
			callbackList = (String) paras[2];
		}

		IFormBuilder formBuilder = FormBuilderFactory.getInstance().newBuilder();
		MetaForm metaForm = ve.getMetaFactory().getMetaForm(formKey);

		formBuilder.setContainer(container);
		formBuilder.setTarget(2);
		formBuilder.setMetaForm(metaForm);
		formBuilder.setParentForm(formContext);
		formBuilder.setVEHost(formContext.getVEHost());
		formBuilder.setFormSite(formContext.getFormSite());
		formBuilder.setCallbackList(callbackList);

		IForm form = formBuilder.newEmpty();

		FormParasUtil.processCallParas(formContext, form);

		formBuilder.build(form);

		return Boolean.TRUE;
	}
}
