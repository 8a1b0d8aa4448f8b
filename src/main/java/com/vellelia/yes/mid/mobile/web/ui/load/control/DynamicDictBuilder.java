/*
 * Builds a dynamic dictionary control much like DictBuilder, with two differences: the model is
 * flagged dynamic, and no secondary type is looked up from the handler's item key. newModel seeds
 * the DynamicDict with the metadata properties. load attaches a handler built from the control key
 * and those properties, plus the form's unit value handler.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.DynamicDict;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;

public class DynamicDictBuilder extends BaseComponentBuilder<DynamicDict, MetaDynamicDict> {

	@Override
	public DynamicDict newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaDynamicDict meta, Object layout) throws Throwable {
		return new DynamicDict(form, parent, meta.getProperties());
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, DynamicDict model, MetaDynamicDict metaDict, Object layout,IModelBuilderHook hook)
			throws Throwable {
		super.load(builder, form, parent, model, metaDict, layout,hook);
		DynamicDict dict = model;
		// Set unconditionally, so every model loaded through this builder is marked dynamic,
		// whatever its metadata holds.
		dict.setDynamic(true);
		IDictHandler handler = DictHandlerFactory.createDictHandler(form, metaDict.getKey(), metaDict.getProperties());
		dict.setHandler(handler);
		dict.setValueHandler(form.getUnitValueHandler());
	}
}
