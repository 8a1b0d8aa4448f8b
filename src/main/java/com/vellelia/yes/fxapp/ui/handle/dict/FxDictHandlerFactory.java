/*
 * Picks the dictionary handler for a field from its properties: composite is checked before
 * dynamic, and anything else gets the plain FxDictHandler. Each handler receives the root
 * expression plus the item key, or the reference key for dynamic ones.
 */
package com.vellelia.yes.fxapp.ui.handle.dict;

import com.vellelia.yes.view.handler.IDictHandlerFactory;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;
import com.vellelia.yigo.view.model.unit.dictfilter.DictItemFilterFactory;

public class FxDictHandlerFactory implements IDictHandlerFactory {

	public IDictHandler createDictHandler(IForm form, String fieldKey, MetaDictProperties meta) throws Throwable {
		IDictHandler dictHandler = null;
		String root = meta.getRoot();
		
		if (meta.isCompDict()) {
			dictHandler = new FxCompDictHandler(form);
			((FxCompDictHandler)dictHandler).setItemKey(meta.getItemKey());
			((FxCompDictHandler)dictHandler).setRoot(root);
		}
		else if (meta.isDynamic()) {
			dictHandler = new FxDynamicDictHandler(form);
			String refKey = meta.getRefKey();
			((FxDynamicDictHandler)dictHandler).setRefKey(refKey);
			((FxDynamicDictHandler)dictHandler).setRoot(root);
		}
		else {
			dictHandler = new FxDictHandler(form);
			((FxDictHandler)dictHandler).setItemKey(meta.getItemKey());
			((FxDictHandler)dictHandler).setRoot(root);
		}
		
		// Every handler type gets filters built from the field key and the properties' filter
		// definitions.
		dictHandler.setFilters(DictItemFilterFactory.getFilters(form, fieldKey, meta.getFilters()));
		return dictHandler;
	}
	
}
