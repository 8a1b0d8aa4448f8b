/*
 * Contract for turning one metadata object into a model object under a given form and parent, with
 * the root builder and hook passed along for nested building.
 */
package com.vellelia.yes.mid.web.ui;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public interface IModelBuilder<M extends AbstractModelObject, T extends AbstractMetaObject> {

	AbstractModelObject build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form _form, AbstractModelObject _parent, T meta, Object control, IModelBuilderHook modelBuilderHook) throws Throwable;

}
