/*
 * Builds a dictionary control. newModel creates it with the metadata properties. load attaches a
 * handler from the shared dictionary factory, records the secondary type of the data object that
 * the handler names when there is one, and finally attaches the form's unit value handler.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.Dict;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;

public class DictBuilder extends BaseComponentBuilder<Dict, MetaDict> {

	@Override
	public Dict newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaDict meta, Object layout) throws Throwable {
		return new Dict(form, parent, meta.getProperties());
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, Dict model, MetaDict metaDict, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, metaDict, layout, hook);
		Dict dict = model;

		// The handler is built from the control key and the same properties that were passed to
		// the constructor, and it is set on the dict before its item key is read back.
		IDictHandler handler = DictHandlerFactory.createDictHandler(form, metaDict.getKey(), metaDict.getProperties());
		dict.setHandler(handler);
		String itemKey = handler.getItemKey(null);
		// Only a non-null, non-empty item key triggers the metadata lookup; otherwise this method
		// sets no secondary type.
		if (itemKey != null && !itemKey.isEmpty()) {
			MetaDataObject dataObject = form.getVE().getMetaFactory().getDataObject(itemKey);
			int type = dataObject.getSecondaryType();
			dict.setSecondaryType(type);
		}

		dict.setValueHandler(form.getUnitValueHandler());
	}
}
