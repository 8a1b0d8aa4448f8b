/*
 * Builds a model object in two steps: build first asks newModel for a fresh model, then hands that
 * same instance to load to fill it, and returns it.
 */
package com.vellelia.yes.mid.mobile.web.ui;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public abstract class AbstractModelBuilder<M extends AbstractModelObject, T extends AbstractMetaObject> implements IModelBuilder<M, T> {

	/**
	 * Load always receives the exact object newModel returned, with the same arguments plus the
	 * hook; any Throwable from either step propagates and no model is returned.
	 */
	public M build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, T meta, Object layout, IModelBuilderHook hook)
			throws Throwable {
		M model = this.newModel(builder, form, parent, meta, layout);
		this.load(builder, form, parent, model, meta, layout, hook);
		return model;
	}

	public abstract M newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, T meta, Object layout)
			throws Throwable;

	public abstract void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, M model, T meta, Object layout,
			IModelBuilderHook hook) throws Throwable;

	
}
