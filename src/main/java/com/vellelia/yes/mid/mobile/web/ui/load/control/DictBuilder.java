/*
 * Builds a dictionary control. newModel creates a Dict seeded with the metadata properties. load
 * attaches a dictionary handler built from the control key and those properties, records the
 * dictionary data object's secondary type when the handler yields an item key, and wires in the
 * form's unit value handler.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.Dict;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;

public class DictBuilder extends BaseComponentBuilder<Dict, MetaDict> {

	
	public DictBuilder() {
		super();
	}

	@Override
	public Dict newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaDict meta, Object layout) throws Throwable {
		return new Dict(form, parent, meta.getProperties());
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, Dict model, MetaDict metaDict, Object layout,IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, metaDict, layout,hook);
		Dict dict = model;
		// The handler is built from the form, the control key and the metadata properties, the
		// same call whose result was passed to the Dict constructor.
		IDictHandler handler = DictHandlerFactory.createDictHandler(form, metaDict.getKey(), metaDict.getProperties());
		dict.setHandler(handler);
		// The handler is asked for its item key with a null argument. A null or empty result skips
		// the data object lookup and leaves the dict's secondary type untouched.
		String itemKey = handler.getItemKey(null);
		if (itemKey != null && !itemKey.isEmpty()) {
			int dictType = form.getVE().getMetaFactory().getDataObject(itemKey).getSecondaryType();
			dict.setSecondaryType(dictType);
		}
		dict.setValueHandler(form.getUnitValueHandler());
		
	}
}
