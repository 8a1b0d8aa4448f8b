/*
 * Expression function that opens a detail form, not marked standalone, as a child of the context
 * form. From the arguments form key, OID and detail OID, it builds an empty form at target 2 and
 * sets its filter map to type 2 with that OID. It queues a LoadDetailInGridOpt for the detail OID
 * and then builds the form.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.opt.LoadDetailInGridOpt;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

final class LoadDetailInGridFunction extends BaseViewFunctionImpl {

	private ViewBasisFunction function;

	private LoadDetailInGridFunction(ViewBasisFunction function) {
		this.function = function;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		// All three arguments are read by index without a length check, so fewer than three raises
		// ArrayIndexOutOfBoundsException.
		String formKey = TypeConvertor.toString(args[0]);
		long oid = TypeConvertor.toLong(args[1]);
		long detailOid = TypeConvertor.toLong(args[2]);
		IForm form;
		VE ve = (form = context.getForm()).getVE();
		IVEHost veHost = form.getVEHost();
		MetaForm metaForm = ve.getMetaFactory().getMetaForm(formKey);
		IFormBuilder builder = FormBuilderFactory.getInstance().newBuilder();
		IContainer container;
		// The context form's own container is used only when it has no default container.
		if ((container = form.getDefaultContainer()) == null) {
			container = form.getContainer();
		}

		builder.setContainer(container);
		builder.setParentForm(form);
		builder.setVEHost(veHost);
		builder.setTarget(2);
		builder.setFormSite(form.getFormSite());
		builder.setMetaForm(metaForm);
		IImplForm newForm;
		(newForm = (IImplForm) builder.newEmpty()).getImplParas().setStandalone(false);
		FilterMap filterMap;
		(filterMap = newForm.getFilterMap()).setType(2);
		filterMap.setOID(oid);
		// The detail OID goes to the queued opt, and the plain OID goes to the filter map above.
		newForm.setOptQueue(new OptQueue(new IOpt[] { new LoadDetailInGridOpt(newForm, detailOid) }));
		builder.build(newForm);
		return Boolean.TRUE;
	}

	LoadDetailInGridFunction(ViewBasisFunction function, byte unused) {
		this(function);
	}
}
