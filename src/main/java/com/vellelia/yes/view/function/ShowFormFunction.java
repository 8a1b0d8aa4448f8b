/*
 * Task run by a RunExecutorFunction group that shows a form in new-record mode. call() reads an
 * optional target, 1 by default, and an optional call-parameter string from the arguments. It
 * evaluates each parameter onto the context form. For any target except 0, it builds a child form
 * from the key in the first argument, copies the parameters, and queues a NewOpt. Target 0 runs a
 * NewOpt on the current form right away instead.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.opt.NewOpt;
import com.vellelia.yes.view.task.AbstractFunctionExecutor;
import com.vellelia.yes.view.util.FormParasUtil;
import com.vellelia.yes.view.util.ModalCallbackUtil;
import com.vellelia.yigo.common.def.FormTarget;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

import java.util.HashMap;
import java.util.Iterator;

final class ShowFormFunction extends AbstractFunctionExecutor {
	private RunExecutorFunction group;

	ShowFormFunction(RunExecutorFunction group, IForm form, String name, ViewEvalContext context,
			Object[] args, IExecutor executor) {
		super(form, name, context, args, executor);
		this.group = group;
	}

	@Override
	public final boolean call() throws Throwable {
		IForm form;
		VE ve = (form = this.context.getForm()).getVE();
		IContainer container = form.getContainer();
		int target = 1;
		if (this.args.length > 1) {
			target = FormTarget.parse(TypeConvertor.toString(this.args[1]));
		}

		String callParas = "";
		if (this.args.length > 2) {
			callParas = TypeConvertor.toString(this.args[2]);
		}

		HashMap paraMap = null;
		if ((paraMap = ModalCallbackUtil.split(callParas)) != null) {
			Iterator keyIterator = paraMap.keySet().iterator();

			while (keyIterator.hasNext()) {
				String key = (String) keyIterator.next();
				// The values are expressions evaluated against the context form and stored there,
				// so they must be set before processCallParas copies them below.
				form.setCallParameter(key, form.eval(0, (String) paraMap.get(key), this.context, null));
			}
		}

		if (target != 0) {
			// The form key is read only in this branch, so with target 0 the first argument is not
			// used.
			String formKey = TypeConvertor.toString(this.args[0]);
			IFormBuilder builder = FormBuilderFactory.getInstance().newBuilder();
			MetaForm metaForm = ve.getMetaFactory().getMetaForm(formKey);
			builder.setContainer(container);
			builder.setTarget(target);
			builder.setMetaForm(metaForm);
			builder.setParentForm(form);
			builder.setVEHost(form.getVEHost());
			builder.setFormSite(form.getFormSite());
			IForm newForm = builder.newEmpty();
			// Parameters are copied onto the new form before the NewOpt is queued and before
			// build.
			FormParasUtil.processCallParas(form, newForm);
			newForm.setOptQueue(new OptQueue(new IOpt[] { new NewOpt(newForm) }));
			builder.build(newForm);
		} else {
			(new NewOpt(form, true)).doOpt();
		}

		// Both branches end here, so the task reports true whenever no exception is raised.
		return true;
	}
}
