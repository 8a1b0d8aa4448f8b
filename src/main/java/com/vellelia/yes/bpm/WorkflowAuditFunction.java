/*
 * Opens the WorkflowAudit form as a child of the current form. It looks up that form's metadata,
 * configures a builder with the current container, host and site, creates an empty form, copies
 * the call parameters into it, and then builds it.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.view.util.FormParasUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.component.container.IContainer;

final class WorkflowAuditFunction extends BPMFunctionBase {
	private BPMFunction bpmFunction;
	
	WorkflowAuditFunction(BPMFunction f) {
		super(f);
		this.bpmFunction = f;
	}
	
	@Override
	public Object evalImpl(String name, ViewEvalContext ctx, Object[] args, IExecutor executor) throws Throwable {
		IForm form = ctx.getForm();
		VE ve = form.getVE();
		IContainer container = form.getContainer();
		MetaForm metaForm = ve.getMetaFactory().getMetaForm("WorkflowAudit");
		// Without WorkflowAudit metadata, BPM error 18 is thrown before any builder is created.
		if(metaForm == null)
			throw BPMError.getBPMError(ctx.getEnv(), 18, new Object[0]);
			
		// The builder reuses the calling form's container, VE host and form site, and sets the
		// calling form as the parent, so the new form opens in the same container as that form.
		IFormBuilder builder = FormBuilderFactory.getInstance().newBuilder();
		builder.setContainer(container);
		builder.setTarget(2);
		builder.setMetaForm(metaForm);
		builder.setParentForm(form);
		builder.setVEHost(form.getVEHost());
		builder.setFormSite(form.getFormSite());
		
		// Parameters are copied into the empty form before build, so they are already set while
		// the form is being built.
		IForm newForm = builder.newEmpty();
		FormParasUtil.processCallParas(form, newForm);
		builder.build(newForm);
		
		return true;
	}

	@Override
	public String getFunctionName() {
		return "WorkflowAudit";
	}
}
