/*
 * Creates a CompDict model and prepares it for dictionary lookups. The metadata's properties go to
 * the constructor. load then runs the shared base loading, sets the model's compDict flag to true,
 * gets a dictionary handler from DictHandlerFactory for the form, key and properties, and sets the
 * form's unit value handler.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.CompDict;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaCompDict;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;

public class CompDictBuilder extends BaseComponentBuilder<CompDict, MetaCompDict> {

	@Override
	public CompDict newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaCompDict metaObj, Object metaParent) throws Throwable {
		// The properties are handed in at construction, before load runs, unlike most builders
		// here, which pass only the form and parent.
		return new CompDict(form, parent, metaObj.getProperties());
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, CompDict model, MetaCompDict metaDict, Object metaParent,
			IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, metaDict, metaParent, hook);
		CompDict dict = model;
		// The flag is set every time, for each model this builder loads.
		dict.setCompDict(true);

		// The factory chooses the handler implementation, and this builder sees it only as an
		// IDictHandler.
		IDictHandler handler = DictHandlerFactory.createDictHandler(form, metaDict.getKey(), metaDict.getProperties());
		dict.setHandler(handler);
		dict.setValueHandler(form.getUnitValueHandler());
	}
}
