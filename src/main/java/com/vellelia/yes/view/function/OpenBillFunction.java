/*
 * Opens a bill form inside the calling form's container in one of three ways: as a new empty form,
 * as a new form loaded with a given OID, or by reloading the active pane when it already shows the
 * same form. Before opening, pairs parsed by ModalCallbackUtil.split from the fourth argument are
 * evaluated on the calling form and stored as its call parameters. In every branch a
 * ShowDocumentCallback is registered on the opened form under "ShowDocument", so that event resets
 * the calling form's UI status.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.opt.LoadOpt;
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

final class OpenBillFunction extends BaseViewFunctionImpl {

	private ViewDictFunction dictFunction;

	OpenBillFunction(ViewDictFunction func) {
		dictFunction = func;
	}

	public final Object evalImpl(String key, ViewEvalContext context, Object[] params, IExecutor executor)
			throws Throwable {
		IForm form = context.getForm();
		VE ve = form.getVE();
		IVEHost host = form.getVEHost();
		// Needs the form key and the OID; the third and fourth arguments are optional and default
		// to empty strings.
		if (params.length < 2) {
			throw new ViewException(117, ViewException.formatMessage(form,
					117, key));
		}
		String openFormKey = TypeConvertor.toString(params[0]);
		long oid = TypeConvertor.toLong(params[1]);
		String callnewoperation = "";
		if (params.length > 2) {
			callnewoperation = TypeConvertor.toString(params[2]);
		}
		String arg = "";
		if (params.length > 3) {
			arg = TypeConvertor.toString(params[3]);
		}
		// 回调的时候存储下参数
		HashMap<String, String> paras = ModalCallbackUtil.split(arg);
		// Each source expression is evaluated on the calling form, and its value is stored as a
		// call parameter of the calling form under the target name. This happens before any target
		// form is built or reused.
		if (paras != null) {
			for (String targetCode : paras.keySet()) {
				String sourceCode = paras.get(targetCode);
				Object value = form.eval(0, sourceCode, context, null);
				form.setCallParameter(targetCode, value);
			}
		}

		// Falls back to the form's own container when it has no default container; the opened form
		// is placed in whichever container is chosen.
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
		ShowDocumentCallback showCallback = new ShowDocumentCallback(this, form);
		// An OID of 0 or less builds a new empty form with no queued load, even when the active
		// pane already shows this form.
		if (oid <= 0) {
			MetaForm openForm = ve.getMetaFactory().getMetaForm(openFormKey);
			IFormBuilder builder = FormBuilderFactory.getInstance().newBuilder();
			builder.setOperationState(0);
			builder.setFormSite(form.getFormSite());
			builder.setContainer(container);
			builder.setParentForm(form);
			builder.setVEHost(host);
			builder.setMetaForm(openForm);
			IForm newForm = builder.newEmpty();
			newForm.regEventCallback("ShowDocument", showCallback);
			FormParasUtil.processParas(form, newForm);
			builder.build(newForm);
		} else if (!find) {
			MetaForm openForm = ve.getMetaFactory().getMetaForm(openFormKey);
			IFormBuilder builder = FormBuilderFactory.getInstance().newBuilder();
			builder.setFormSite(form.getFormSite());
			builder.setContainer(container);
			builder.setParentForm(form);
			builder.setVEHost(host);
			builder.setMetaForm(openForm);
			builder.setOperationState(0);
			IForm newForm = builder.newEmpty();

			// The OID is set on the new form's filter map before the LoadOpt is created and
			// queued, and before build runs.
			newForm.getFilterMap().setOID(oid);
			IOpt newOpt = new LoadOpt(newForm);
			newForm.setOptQueue(new OptQueue(new IOpt[] { newOpt }));
			newForm.regEventCallback("ShowDocument", showCallback);
			FormParasUtil.processParas(form, newForm);
			builder.build(newForm);
		} else {
			// Reached only when oid is positive and the active pane's key matches; the pane is
			// then cast to IForm.
			IForm activeForm = (IForm) pane;

			// This branch uses processCallParas instead of processParas, and the load runs at once
			// through doOpt rather than through a queue.
			FormParasUtil.processCallParas(form, activeForm);
			activeForm.getFilterMap().setOID(oid);

			activeForm.regEventCallback("ShowDocument", showCallback);
			IOpt newOpt = new LoadOpt(activeForm);
			newOpt.doOpt();
		}

		return Boolean.TRUE;
	}

}
