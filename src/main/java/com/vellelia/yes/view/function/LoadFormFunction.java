/*
 * Expression function that opens a form and loads an existing record into it.
 * FormBuilderContextCreator supplies the source form, candidate parent, site, host and container.
 * Optional call parameters are evaluated and stored on the source form. A new empty form in
 * operation state 0 then gets the OID on its filter map, a queued LoadOpt, and the copied call
 * parameters before it is built.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.opt.LoadOpt;
import com.vellelia.yes.view.util.FormParasUtil;
import com.vellelia.yes.view.util.ModalCallbackUtil;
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
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

import java.util.HashMap;
import java.util.Iterator;

final class LoadFormFunction extends BaseViewFunctionImpl {

	private ViewBasisFunction function;

	LoadFormFunction(ViewBasisFunction function) {
		this.function = function;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		FormBuilderContextCreator creator;
		IForm form = (creator = new FormBuilderContextCreator(context)).getForm();
		// The form key and the OID are both required, so fewer than two arguments raises
		// ViewException 117.
		if (args.length < 2) {
			throw new ViewException(117,
					ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			IForm parentForm = creator.getCandidateParent();
			FormSite formSite = creator.getFormSite();
			IVEHost veHost = creator.getVEHost();
			IContainer container = creator.getContainer();
			VE ve = veHost.getVE();
			String formKey = TypeConvertor.toString(args[0]);
			long oid = TypeConvertor.toLong(args[1]);
			// The target defaults to 1, and an optional third argument is parsed by
			// FormTarget.parse.
			int target = 1;
			if (args.length > 2) {
				target = FormTarget.parse(TypeConvertor.toString(args[2]));
			}

			String callParas = "";
			if (args.length > 3) {
				callParas = TypeConvertor.toString(args[3]);
			}

			HashMap paraMap = null;
			// A null result from split means there are no parameters, and the loop is skipped.
			if ((paraMap = ModalCallbackUtil.split(callParas)) != null) {
				Iterator keyIterator = paraMap.keySet().iterator();

				while (keyIterator.hasNext()) {
					String key = (String) keyIterator.next();
					// Each value is an expression evaluated against the context form, and the
					// result is stored as a call parameter on that same form rather than on the
					// new one.
					form.setCallParameter(key, form.eval(0, (String) paraMap.get(key), context, null));
				}
			}

			MetaForm metaForm = ve.getMetaFactory().getMetaForm(formKey);
			IFormBuilder builder = FormBuilderFactory.getInstance().newBuilder();
			builder.setContainer(container);
			builder.setParentForm(parentForm);
			builder.setVEHost(veHost);
			builder.setTarget(target);
			builder.setFormSite(formSite);
			builder.setMetaForm(metaForm);
			// The new form starts in operation state 0 whatever its metadata says.
			builder.setOperationState(0);
			IForm newForm;
			(newForm = builder.newEmpty()).getFilterMap().setOID(oid);
			newForm.setOptQueue(new OptQueue(new IOpt[] { new LoadOpt(newForm) }));
			// Parameters are copied from the context form that received them above.
			FormParasUtil.processCallParas(form, newForm);
			// Building happens last, after the parameters are copied, so the new form already
			// holds them when the builder processes it.
			builder.build(newForm);
			return Boolean.TRUE;
		}
	}
}
