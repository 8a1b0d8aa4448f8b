package com.vellelia.yigo.view.build;

import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.container.IContainer;

/**
 * Works out, from the context of a formula that opens a form, where the new form goes: a context
 * made for the active pane of a container (see ViewEvalContext.setContainer) opens it in that
 * container under the form that holds it; otherwise it opens in the form's default container (its
 * own container when it has none), under the form.
 */
public class FormBuilderContextCreator {

	private final IForm form;

	private final IForm candidateParent;

	private final IContainer container;

	public FormBuilderContextCreator(ViewEvalContext context) {
		IForm parent = context.getParent();
		// A context made for a container may have no form of its own; the holding form then stands
		// in.
		this.form = context.getForm() != null ? context.getForm() : parent;
		// The holding form is preferred as parent; without one, the form itself becomes the
		// parent.
		this.candidateParent = parent != null ? parent : context.getForm();
		IContainer container = context.getContainer();
		// A container given by the context is kept as it is; only without one are the form's
		// containers tried, the default first.
		if (container == null && this.form != null) {
			container = this.form.getDefaultContainer();
			if (container == null) {
				container = this.form.getContainer();
			}
		}
		this.container = container;
	}

	/** The form the formula runs on (its call parameters are evaluated there). */
	public IForm getForm() {
		return form;
	}

	/** The form the new form is opened under. */
	public IForm getCandidateParent() {
		return candidateParent;
	}

	public IContainer getContainer() {
		return container;
	}

	public FormSite getFormSite() {
		// Throws NullPointerException when the context had neither a form nor a parent.
		return candidateParent.getFormSite();
	}

	public IVEHost getVEHost() {
		return candidateParent.getVEHost();
	}
}
