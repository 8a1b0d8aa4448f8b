/*
 * Builds a dictionary control flagged as dynamic. newModel constructs it with the metadata
 * properties. load marks it dynamic, attaches a handler that the dictionary handler factory builds
 * from the control key and those properties, and then attaches the form's unit value handler.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.DynamicDict;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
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
			AbstractModelObject parent, DynamicDict model, MetaDynamicDict metaDict, Object layout,
			IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, metaDict, layout, hook);
		DynamicDict dict = model;
		dict.setDynamic(true);

		// Unlike DictBuilder, no item key is read from the handler here, so no secondary type is
		// looked up or set.
		IDictHandler handler = DictHandlerFactory.createDictHandler(form, metaDict.getKey(), metaDict.getProperties());
		dict.setHandler(handler);

		dict.setValueHandler(form.getUnitValueHandler());
	}

}
