/*
 * Implements a view-expression function that opens a form by key. FormBuilderContextCreator
 * derives the parent form, form site, VE host and container from the evaluation context. A new
 * builder is configured with these values, the form metadata and the target, and it creates an
 * empty form. FormParasUtil then passes the parent's call parameters into that form, and only
 * after that is the form built. The function returns true after the build.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.util.FormParasUtil;
import com.vellelia.yigo.common.def.FormTarget;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.build.FormBuilderContextCreator;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.component.container.IContainer;

final class OpenFormFunction2 extends BaseViewFunctionImpl
{
	private ViewBasisFunction basisFunction;

	OpenFormFunction2(ViewBasisFunction basisFunction)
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

		FormBuilderContextCreator context1 = new FormBuilderContextCreator(context);
		IForm parentForm = context1.getCandidateParent();
		FormSite formSite = context1.getFormSite();
		IVEHost host = context1.getVEHost();
		IContainer container = context1.getContainer();

		VE ve = host.getVE();
		String formKey = TypeConvertor.toString(paras[0]);
		// The target defaults to 1; when a second argument is given, FormTarget.parse reads it as
		// a string.
		int target = 1;
		if (paras.length > 1)
		{
			target = FormTarget.parse(TypeConvertor.toString(paras[1]));
		}

		IFormBuilder formBuilder = FormBuilderFactory.getInstance().newBuilder();
		// The metadata comes from the host's VE, not from the form that is evaluating the
		// expression.
		MetaForm metaForm = ve.getMetaFactory().getMetaForm(formKey);

		formBuilder.setContainer(container);
		formBuilder.setTarget(target);
		formBuilder.setMetaForm(metaForm);
		formBuilder.setParentForm(parentForm);
		formBuilder.setVEHost(host);
		formBuilder.setFormSite(formSite);

		// newEmpty must run before processCallParas and build, because the parameters are copied
		// onto the empty form so they are present when build runs.
		IForm form = formBuilder.newEmpty();

		FormParasUtil.processCallParas(parentForm, form);

		formBuilder.build(form);

		return Boolean.TRUE;
	}
}
