/*
 * Template for building a model object from metadata: build creates the model with newModel, then
 * fills it with load and returns it. The same root builder, form, parent, metadata and control go
 * to both steps, and load also gets the hook and the model that newModel created. Subclasses
 * implement only those two steps.
 */
package com.vellelia.yes.mid.web.ui;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public abstract class AbstractModelBuilder<M extends AbstractModelObject, T extends AbstractMetaObject> implements IModelBuilder<M, T> {

	@Override
	public M build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form _form, AbstractModelObject _parent, T meta, Object control, IModelBuilderHook modelBuilderHook) throws Throwable {
		M model = this.newModel(rootModelBuilder, _form, _parent, meta, control);
		this.load(rootModelBuilder, _form, _parent, model, meta, control, modelBuilderHook);
		return model;
	}

	public abstract M newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form _form, AbstractModelObject _parent, T meta, Object control) throws Throwable;

	public abstract void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form _form, AbstractModelObject _parent, M model, T meta, Object control, IModelBuilderHook modelBuilderHook) throws Throwable;

}
