/*
 * Forwards dictionary handler creation to one shared, replaceable factory. setInstance must run
 * before createDictHandler because INSTANCE starts null, and each later call replaces it for all
 * callers.
 */
package com.vellelia.yes.view.handler;

import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;

public class DictHandlerFactory {
	public static IDictHandlerFactory INSTANCE = null;

	public static void setInstance(IDictHandlerFactory factory) {
		INSTANCE = factory;
	}

	public static IDictHandler createDictHandler(IForm form, String key, MetaDictProperties metaDict) throws Throwable {
		return INSTANCE.createDictHandler(form, key, metaDict);
	}

}
