/*
 * Contract for building one model object from a meta object under a parent, given the root
 * builder, form, layout and hook.
 */
package com.vellelia.yes.mid.mobile.web.ui;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

public interface IModelBuilder<M extends AbstractModelObject, T extends AbstractMetaObject> {
	
	/**
	 * The declared result is AbstractModelObject, not M.
	 */
	public AbstractModelObject build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, T meta, Object layout, IModelBuilderHook hook) throws Throwable;
		
}
