/*
 * Expression function that opens a detail form in the current form's container. It builds an empty
 * form from the metadata keyed by the first argument and points its filter at the OID given in the
 * second. It marks the form non-standalone and queues a NewDetailOpt with the parent document's
 * VERID and DVERID before building it. NewStandaloneDetailFunction differs only in setting the
 * standalone flag.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.opt.NewDetailOpt;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

final class NewDetailFunction extends BaseViewFunctionImpl {
	private ViewBasisFunction basisFunction;

	private NewDetailFunction(ViewBasisFunction function) {
		this.basisFunction = function;
	}

	public final Object evalImpl(String functionName, ViewEvalContext context, Object[] args, IExecutor exec) throws Throwable {
		// getting arguments
		String formKey = TypeConvertor.toString(args[0]);
		// With fewer than two arguments this indexing throws ArrayIndexOutOfBoundsException rather
		// than a ViewException.
		long oid = TypeConvertor.toLong(args[1]);

		IForm form = context.getForm();
		VE ve = form.getVE();
		IContainer container = form.getContainer();
		IFormBuilder formBuilder = FormBuilderFactory.getInstance().newBuilder();
		MetaForm metaForm = ve.getMetaFactory().getMetaForm(formKey);

		formBuilder.setContainer(container);
		// The builder is tied to the calling form as parent and reuses its container, VE host and
		// form site.
		formBuilder.setTarget(2);
		formBuilder.setMetaForm(metaForm);
		formBuilder.setParentForm(form);
		formBuilder.setVEHost(form.getVEHost());
		formBuilder.setFormSite(form.getFormSite());

		IImplForm detailForm = (IImplForm) formBuilder.newEmpty(); // 生成空Form
		FilterMap filterMap = detailForm.getFilterMap();
		filterMap.setType(2);
		filterMap.setOID(oid);
		// With this flag false, LoadDocumentCallback skips fetching when the detail form's type is
		// 4.
		detailForm.getImplParas().setStandalone(false); // isStandalone

		Document parentDoc = form.getDocument();
		// The version ids come from the parent's document, so the calling form must already hold
		// one.
		int verid = parentDoc.getVERID();
		int dverid = parentDoc.getDVERID();
		OptQueue queue = new OptQueue(new IOpt[] { new NewDetailOpt(detailForm, oid, verid, dverid) });
		detailForm.setOptQueue(queue);

		formBuilder.build(detailForm);
		return Boolean.TRUE;
	}

	/**
	 * Package-level entry point; the byte parameter is ignored and construction delegates to the
	 * private constructor.
	 */
	NewDetailFunction(ViewBasisFunction function, byte unused) {
		this(function);
	}
}
