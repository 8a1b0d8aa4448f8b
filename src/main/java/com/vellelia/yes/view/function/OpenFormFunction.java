/*
 * Opens a form in new-record mode inside the calling form's container. When the active pane
 * already shows that form, it is reused and a NewOpt runs on it immediately; otherwise a new form
 * is built with a NewOpt queued. Pairs parsed from the optional third argument are first evaluated
 * on the calling form and stored as its call parameters. In both cases the target form's UI status
 * is reset with 7 afterwards.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.opt.NewOpt;
import com.vellelia.yes.view.util.FormParasUtil;
import com.vellelia.yes.view.util.ModalCallbackUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.model.component.container.IContainerPane;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

import java.util.HashMap;

final class OpenFormFunction extends BaseViewFunctionImpl {

	private ViewDictFunction dictFunction;

	OpenFormFunction(ViewDictFunction func) {
		dictFunction = func;
	}

	public final Object evalImpl(String key, ViewEvalContext context, Object[] params, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		// Only the form key is required; an empty argument list ends in ViewException 117.
		if (params.length <= 0) {
			throw new ViewException(117, ViewException.formatMessage(form,
					117, key));
		}
		String openFormKey = TypeConvertor.toString(params[0]);
		VE ve = form.getVE();
		IVEHost host = form.getVEHost();

		IContainer container = form.getDefaultContainer();
		if (container == null) {
			container = form.getContainer();
		}
		IContainerPane pane = container.getActivePane();
		boolean find = false;
		// 界面已经打开
		if (pane != null) {
			// 表格已经打开
			if (pane.getKey().equalsIgnoreCase(openFormKey)) {
				find = true;
			}
		}
		String arg = "";
		// The pairs come from the third argument, so they are read only when at least three
		// arguments are passed.
		if (params.length > 2) {
			arg = TypeConvertor.toString(params[2]);
		}
		HashMap<String, String> paras = ModalCallbackUtil.split(arg);
		if (paras != null) {
			for (String targetCode : paras.keySet()) {
				String sourceCode = paras.get(targetCode);
				Object value = form.eval(0, sourceCode, context, null);
				form.setCallParameter(targetCode, value);
			}
		}
		// The new form gets its NewOpt through an OptQueue set before build, and its UI status is
		// reset only after build returns.
		if (!find) {
			MetaForm openForm = ve.getMetaFactory().getMetaForm(openFormKey);
			IFormBuilder builder = FormBuilderFactory.getInstance().newBuilder();
			builder.setFormSite(form.getFormSite());
			builder.setContainer(container);
			builder.setParentForm(form);
			builder.setVEHost(host);
			builder.setMetaForm(openForm);
			IForm newForm = builder.newEmpty();
			IOpt newOpt = new NewOpt(newForm);
			newForm.setOptQueue(new OptQueue(new IOpt[] { newOpt }));

			FormParasUtil.processParas(form, newForm);
			builder.build(newForm);
			newForm.resetUIStatus(7);
		} else {
			IForm activeForm = (IForm) pane;
			// When the form site has an eval callback, it receives the reused form through
			// preTouch before that form's parameters are processed and the NewOpt runs.
			if (form.getFormSite().getEvalCallback() != null) {
				form.getFormSite().getEvalCallback().preTouch(activeForm);
			}
			FormParasUtil.processParas(form, activeForm);
			new NewOpt(activeForm).doOpt();
			activeForm.resetUIStatus(7);
			// Unlike the new-form branch, this branch shows the reused form explicitly with
			// showDocument.
			activeForm.showDocument();
		}
		return Boolean.TRUE;
	}

}
